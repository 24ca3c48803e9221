/*
 * A BaseFragmentViewHolder whose only change is to return true from isShowBtn. Everything else
 * comes from the base class.
 */
package com.belsatra.igolf.secondadapter;

import android.view.ViewGroup;
import android.view.WindowManager;

public class NearContentAdapter extends BaseFragmentViewHolder  {

    public NearContentAdapter(ViewGroup parent, WindowManager windowManager) {
        super(parent,windowManager);
    }

    @Override
    protected boolean isShowBtn() {
        
        return true;
    }
}
