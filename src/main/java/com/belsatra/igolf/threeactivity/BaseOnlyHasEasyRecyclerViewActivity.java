/*
 * Base for screens built around a single EasyRecyclerView with a no-content label. initView first
 * lets the subclass build its header via getTopLayout, then binds the list and gives it a vertical
 * LinearLayoutManager. It then passes the list and the WindowManager to setAdapterConfig, where
 * the subclass creates and attaches its adapter. The refresh and load-more callbacks come from the
 * implemented interfaces; this class neither registers nor implements them.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 只带有recycleview的activity
 * 带有上拉加载，下拉刷新的监听，通过实现OnLoadMoreListener，OnRefreshListener来实现监听事件
 */

public abstract class BaseOnlyHasEasyRecyclerViewActivity extends BaseActivity implements
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    protected EasyRecyclerView dynamicEasyRecyclerView;
    protected TextView noContent; // 无数据提示
    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * activity; subclasses can use it for delayed work.
     */
    protected Handler handler = new Handler(); // handler对象
    private WindowManager windowManager;
    private LinearLayoutManager layout; // 配置recycleview

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.easyrecyclerview_activity;
    }

    @Override
    protected void initView() {
        // The header is built before the list is bound, so getTopLayout cannot use
        // dynamicEasyRecyclerView yet.
        getTopLayout(); // 获取头部
        windowManager = getWindowManager();
        dynamicEasyRecyclerView = (EasyRecyclerView) findViewById(R.id.dynamics_list);
        noContent = (TextView) findViewById(R.id.no_content);
        layout = new LinearLayoutManager(this); // 默认使用linearlayout
        // The layout manager is set before setAdapterConfig, so the subclass receives a list that
        // is ready to display.
        dynamicEasyRecyclerView.setLayoutManager(layout);
        // 设置adapter
        setAdapterConfig(dynamicEasyRecyclerView, windowManager);

    }

    @Override
    protected abstract void initData();

    @Override
    protected abstract void initEvent();

    @Override
    protected abstract void setTitleName(TextView titleName);

    @Override
    protected abstract void onIntentDate(Intent intent);

    /**
     * 配置头部
     */
    protected abstract void getTopLayout(); // 设置头部

    /**
     * 设置EasyRecyclerView的adapter相关配置
     *
     * @param easyRecyclerView
     * @param wm
     */
    protected abstract void setAdapterConfig(EasyRecyclerView easyRecyclerView, WindowManager wm);
}
