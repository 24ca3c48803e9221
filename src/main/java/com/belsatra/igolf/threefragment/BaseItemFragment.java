/*
 * Builds a fragment's root view once and loads its data lazily, only after the view exists and the
 * fragment first becomes visible. onCreateView inflates the layout from getLayoutID, then runs
 * initUI and initEvent, and keeps the view for later calls. initPrepare is reached from
 * onActivityCreated and from the first true visibility hint; the second of those calls starts the
 * first load. Every later true hint reloads through onUserVisible. Each load runs initData only
 * when the network is connected; otherwise it shows a toast.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;

public abstract class BaseItemFragment extends Fragment {
    private static final String TAG = "BaseItemFragment";
    // 根布局
    protected View view;
    /**
     * 标志位，标志Fragment是否已经初始化完成。
     */
    private boolean isPrepared;

    private boolean isFirstResume = true;
    /**
     * Only the first true hint goes through initPrepare; each later one goes straight to
     * onUserVisible.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The root view is cached, so when the view is built again the same tree is returned and
        // initUI and initEvent do not run a second time.
        if (view == null) {
            // A layout id of zero is rejected before inflating.
            if (getLayoutID() == 0) {
                throw new IllegalArgumentException("You must return a right contentView layout resource Id");
            }

            // Inflated with a null parent, so the root's layout params are not resolved against
            // the container.
            view = inflater.inflate(getLayoutID(), null);
            initUI();
            // Called each time a root view is first built, between initUI and initEvent; this is a
            // static switch on the map SDK's MapView.
            MapView.setMapCustomEnable(true);
            initEvent();
        }
        return view;
    }

    protected abstract int getLayoutID();

    protected abstract void initUI();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * 首次进入时调用此方法
     */
    protected void onFirstUserVisible() {
        // When offline no data is loaded, and the first-visible flag is already spent, so only a
        // later visibility hint can trigger a load.
        if(Utils.isNetworkConnected(getActivity())){
            initData();
        }else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 再次可见时刷新数据
     */
    protected void onUserVisible() {
        if(Utils.isNetworkConnected(getContext())){
            initData();
        }else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void onFirstUserInvisible() {
        // 第一次不可见
    }

    private void onUserInvisible() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.i("首次进入", "onActivityCreated");
        super.onActivityCreated(savedInstanceState);

        initPrepare();
    }

    /**
     * 初始化的时候去加载数据
     */
    private synchronized void initPrepare() {
        // Either order gives one first load. A visibility hint before onActivityCreated only sets
        // the flag, and onActivityCreated then loads. If onActivityCreated comes first, the first
        // true hint loads. A fragment that never gets a true hint does not load from here.
        if (isPrepared) {
            LogUtil.i("首次进入", "isPrepared=true");
            onFirstUserVisible();
        } else {
            LogUtil.i("首次进入", "isPrepared=fase");
            isPrepared = true;
        }
    }


    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.i("首次进入", "onViewCreated");
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            LogUtil.i("首次进入", "isVisibleToUser=true");
            if (isFirstVisible) {
                LogUtil.i("首次进入", "isFirstVisible=true");
                isFirstVisible = false;
                initPrepare();
            } else {
                LogUtil.i("首次进入", "isFirstVisible=fase");
                onUserVisible();
            }
        } else {
            LogUtil.i("首次进入", "isVisibleToUser=fase");
            if (isFirstInvisible) {
                LogUtil.i("首次进入", "isFirstInvisible=true");
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                LogUtil.i("首次进入", "isFirstInvisible=fase");
                onUserInvisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The invisible hook runs on pause only if the fragment was last marked visible.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * 获取Intent传递值时使用
     *
     * @param intent Intent
     */
    protected abstract void onIntentDate(Intent intent);
}
