/*
 * Loads the feed of followed users' dynamics in pages of five through getAttentionDynamicList and
 * feeds them into the pull-to-refresh and load-more list built by BaseDynamicFragment. initData
 * and refreshDatas clear the adapter, the buffer and offs, then fetch offset 0. getMoreDatas
 * clears the buffer and then fetches from offs. Each response, on the main thread, appends the
 * buffer to madapter, so emptying the buffer before each request keeps earlier pages from being
 * added again. The header's send button opens SendDynamicsActivity.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.SendDynamicsActivity;
import com.belsatra.igolf.threeadapter.AttentionDynamicViewHolder;
import com.belsatra.igolf.util.LogUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 关注主界面
 */

public class AttentionMainFragment extends BaseDynamicFragment implements View.OnClickListener {
    private static final String TAG = "AttentionMainFragment";
    /**
     * Holds only the page currently being loaded. It is cleared before each request, so
     * madapter.addAll(dynamicDatas) adds just the new rows.
     */
    private List<DynamicBean> dynamicDatas = new ArrayList<>();
    /**
     * Next load-more offset. It grows by num on every response, empty or not. For example, after
     * the first page it is 5, so the next request asks for offset 5.
     */
    private int offs = 0;
    private int num = 5;

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        offs = 0;
        madapter.clear();
        dynamicDatas.clear();
        getDynamicList(0);
        // Runs before the asynchronous response arrives, and the callback notifies again once rows
        // are added.
        madapter.notifyDataSetChanged();
    }

    /*
    * 设置 头部图片
    * */
    @Override
    protected String setImageShowType() {
        return "dynamic";
    }

    /*
    * 请求关注列表数据
    * */
    private void getDynamicList(int offset) {
        Observable<Response<List<DynamicBean>>> observable = ExampleApplication.rxJavaInterface
                .getAttentionDynamicList(offset, num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<DynamicBean>>() {

                    @Override
                    protected void doOnNext(List<DynamicBean> dynamicBeans) {
                        LogUtil.i(TAG,"关注列表："+dynamicBeans);
                        // A null or empty body takes the else branch. There offs still advances
                        // and an empty list is added, so the adapter is unchanged.
                        if (dynamicBeans != null && dynamicBeans.size() > 0) {
                            offs += num;
                            dynamicDatas.addAll(dynamicBeans);
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        } else {
                            offs += num;
                            dynamicDatas.clear();
                            dynamicDatas = new ArrayList<>();
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        offs += num;
                        dynamicDatas.clear();
                        dynamicDatas = new ArrayList<>();
                        madapter.addAll(dynamicDatas);
                        madapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, WindowManager windowManager) {
        // Every row uses AttentionDynamicViewHolder with the mode string "other".
        return new AttentionDynamicViewHolder(parent, "other");
    }


    /*
    * 设置头部view
    * */
    @Override
    protected void getTopLayout() {
        // Called from the base initUI after sendDynamic and noContentLayout are found, but before
        // madapter exists.
        sendDynamic.setVisibility(View.VISIBLE);
        sendDynamic.setOnClickListener(this);
        noContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshDatas() {
        initData();
    }

    @Override
    protected void getMoreDatas() {
        // Empties the buffer so the coming response adds only the next page.
        dynamicDatas.clear();
        getDynamicList(offs);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the send button is handled; clicks from other views do nothing.
            case R.id.send_dynamic:
                Intent sendIntent = new Intent(getContext(), SendDynamicsActivity.class);
                startActivity(sendIntent);
                break;
        }
    }
}
