/*
 * A BaseFragmentViewHolder variant that passes its arguments straight through and only turns
 * isShowBtn off.
 */
package com.belsatra.igolf.secondadapter;

import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Description ：关注
 */
public class AttentionContentAdapter extends BaseFragmentViewHolder {

    public AttentionContentAdapter(ViewGroup parent, WindowManager windowManager) {
        super(parent,windowManager);
    }

    /**
     * 是否显示按钮
     */
    @Override
    protected boolean isShowBtn() {
        return false;
    }

}
