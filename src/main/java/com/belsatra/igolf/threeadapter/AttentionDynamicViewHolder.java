/*
 * A dynamic list row whose isShowBtn always returns false, passing the parent and type straight to
 * BaseDynamicViewHolder.
 */
package com.belsatra.igolf.threeadapter;

import android.view.ViewGroup;

/**
 * 关注动态
 */

public class AttentionDynamicViewHolder extends BaseDynamicViewHolder {

    public AttentionDynamicViewHolder(ViewGroup parent, String type) {
        super(parent, type);
    }
    @Override
    protected boolean isShowBtn(){
        return false;
    }
}
