/*
 * Subclass of BaseDynamicViewHolder that passes parent and pagerType through unchanged and always
 * returns true from isShowBtn.
 */
package com.belsatra.igolf.threeadapter;

import android.view.ViewGroup;

public class RecommendDynamicViewHolder extends BaseDynamicViewHolder {

    public RecommendDynamicViewHolder(ViewGroup parent, String pagerType) {
        super(parent,pagerType);
    }

    @Override
    protected boolean isShowBtn() {
        return true;
    }
}
