/*
 * A BaseFragmentAdapter that passes its arguments straight to the base class and returns false
 * from isShowAttentionBtn.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.view.WindowManager;

import com.belsatra.igolf.Dynamic;

import java.util.List;

public class PersonContentAdapter extends BaseFragmentAdapter {
    public PersonContentAdapter(WindowManager windowManager, Context context, List<Dynamic> dynamics)
    {
        super(windowManager,context,dynamics);

    }

    @Override
    protected boolean isShowAttentionBtn() {
        return false;
    }
}
