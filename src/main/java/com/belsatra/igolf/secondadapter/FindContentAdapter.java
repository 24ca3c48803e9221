/*
 * A BaseFragmentViewHolder that passes its parent and window manager straight through and answers
 * true to isShowBtn.
 */
package com.belsatra.igolf.secondadapter;

import android.view.ViewGroup;
import android.view.WindowManager;

public class FindContentAdapter extends BaseFragmentViewHolder{


    public FindContentAdapter(ViewGroup parent, WindowManager windowManager) {
        super(parent, windowManager);
    }

    @Override
    protected boolean isShowBtn() {
        return true;
    }
}
