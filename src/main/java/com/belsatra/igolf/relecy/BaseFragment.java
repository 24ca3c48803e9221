/*
 * A base fragment that inflates the layout a subclass names and registers itself with the default
 * EventBus, then unregisters in onDestroy. The view is built once and reused, but initUI runs on
 * every onCreateView, so subclasses set up their widgets there.
 */
package com.belsatra.igolf.relecy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment{

    private View view;
    private WindowManager windowManager;
    private Context mContext;
    /**
     * 初始化界面
     */
    protected abstract void initUI();

    /**
     * 初始化contentView 布局
     */
    protected abstract int getContentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        windowManager = getActivity().getWindowManager();
        // The cached view survives view recreation, so inflating and registering happen only on
        // the first call. A zero layout id throws IllegalArgumentException.
        if (view == null) {
            if (this.getContentLayoutId()==0) {
                throw new IllegalArgumentException("You must return a right contentView layout resource Id");
            }
            // With a null root, the layout's own root layout params are not resolved against the
            // container.
            this.view = inflater.inflate(this.getContentLayoutId(), null);
            EventBus.getDefault().register(this);
        }
        initUI();
        return view;
    }

    @Override
    public void onDestroy() {
        // Registration happens only inside onCreateView, so the fragment may not be registered
        // when it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
