/*
 * Base fragment for second-level pages with lazy loading. The root view is inflated and
 * initialized once and then reused on later onCreateView calls. getPagerData runs when the page
 * first becomes visible and again on each later return to visibility, provided the network is
 * connected. The first load waits until both onActivityCreated and the first visible hint have
 * happened. initPrepare is where they meet, and it fires onFirstUserVisible on whichever call
 * comes second. A login event with a true flag also refetches.
 */
package com.belsatra.igolf.threefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.LoginMessageEvent;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;

import de.greenrobot.event.EventBus;

/*
*  二级主页面继承自Fragments
*/
public abstract class BaseIndexFragment extends Fragment {
    /**
     * Cached root view. Once it is non-null, later onCreateView calls skip inflation, EventBus
     * registration and initialization.
     */
    protected View mView;
    /**
     * Set by the first initPrepare call. The second call sees it set and triggers the first load.
     */
    private boolean isPrepared;
    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i("首次进入","onCreateView");
        if (mView == null) {
            LogUtil.i("findmain", "mView == null ");
            // 0 is never a valid layout resource, so it is rejected before inflating.
            if (getLayoutId() == 0) {
                throw new IllegalArgumentException("You must return a right contentView layout resource Id");
            }
            mView = inflater.inflate(getLayoutId(), container, false);
            // Done once per instance because it sits inside the null check, which matches the
            // single unregister in onDestroy.
            EventBus.getDefault().register(this);
            initView();
            initEvent();
        }
        // Runs on every onCreateView, rebinding views to the cached root.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogUtil.i("首次进入", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        ViewUtil.addStatusBar((ViewGroup) mView, getActivity(),1);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.i("首次进入", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * 预加载判断：第二次调用时才执行首次可见的处理
     */
    private synchronized void initPrepare() {
        // For example, if the pager marks the page visible before the activity is created, that
        // first call only sets isPrepared. onActivityCreated then makes the second call and runs
        // onFirstUserVisible.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.i("首次进入", "setUserVisibleHint");
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint goes through initPrepare. Every later one calls
        // onUserVisible, which refetches.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports invisibility on pause only if the page is currently marked visible.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * 第一次可以见执行
     */
    protected void onFirstUserVisible() {
        // When offline it shows a toast and makes no fetch. Nothing retries until the next
        // visibility change.
        if(Utils.isNetworkConnected(getActivity())){
            getPagerData();
        }else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 每次可以见时执行
     */
    protected void onUserVisible() {
        if(Utils.isNetworkConnected(getActivity())){
            getPagerData();
        }else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 第一次不可见执行
     */
    private void onFirstUserInvisible() {
    }

    /**
     * 每次不可见时执行
     */
    protected abstract void onUserInvisible();

    /**
     * 从网络获取数据
     */
    protected abstract void getPagerData();

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化事件，如 点击事件，状态监听等
     */
    protected abstract void initEvent();

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginMessageEvent message){
        // 重新获取数据
        if (message.isMes()){
            // Only a login message whose flag is true refetches the page data.
            getPagerData();
        }
    }
}
