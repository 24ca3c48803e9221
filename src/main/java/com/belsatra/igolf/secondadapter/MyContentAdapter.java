/*
 * Reuses BaseFragmentAdapter's list rendering for Dynamic items.
 */
package com.belsatra.igolf.secondadapter;

import android.content.Context;
import android.view.WindowManager;

import com.belsatra.igolf.Dynamic;

import java.util.List;

public class MyContentAdapter extends BaseFragmentAdapter {

    public MyContentAdapter(WindowManager windowManager, Context context, List<Dynamic> lists) {
        super(windowManager, context, lists);
    }

    /**
     * Overrides the base hook so the follow button is shown.
     */
    @Override
    protected boolean isShowAttentionBtn() {
        return true;  //显示关注和取消关注按钮
    }
}
