/*
 * Base for screens with a single RecyclerView: initView binds it, sets a vertical
 * LinearLayoutManager and hands it to initAdapter, where the subclass attaches its adapter. The
 * title and data loading are left to subclasses, and initEvent does nothing by default.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;

/**
 * 只带有RecyclerView的页面的父类
 */

public abstract class BaseOnlyHasRecyclerviewActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.only_recycleview;
    }

    @Override
    protected abstract void setTitleName(TextView titleName);

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The layout manager is already in place when initAdapter runs.
        initAdapter(mRecyclerView);
    }

    @Override
    protected abstract void initData();

    @Override
    protected void initEvent() {
    }

    @Override
    protected abstract void onIntentDate(Intent intent);

    /**
     * 初始化适配器
     *
     * @param recyclerView
     */
    protected abstract void initAdapter(RecyclerView recyclerView);
}
