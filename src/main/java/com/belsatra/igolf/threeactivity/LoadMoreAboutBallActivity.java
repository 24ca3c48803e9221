/*
 * Lists the "more" set of meet-ups, five per page, on top of AllAboutBallListActivity's screen,
 * adapter and localDynamicList. initData and refreshDatas clear both lists and load from offset
 * zero. getMoreDatas loads the next page from offs, which every response moves forward by num. An
 * UpdateEvent with the message "10" also triggers a reload from the start.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;

import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 加载更多约球列表
 */
public class LoadMoreAboutBallActivity extends AllAboutBallListActivity {

    private static final String TAG = "LoadMoreAboutBallActivity";
    @Override
    protected String setPagerType() {
        return "more";
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Page size for every request and the step by which offs grows after each response.
     */
    private int num = 5;

    private int offest = 0;

    /**
     * Next offset for load-more; it is advanced only inside the callbacks.
     */
    private int offs = 0;

    @Override
    protected void initData() {
        offest = 0;
        offs = 0;
        madapter.clear();
        localDynamicList.clear();
        // offest is zero here, so every reload starts at the first page.
        getBallInfo(offest);
    }
    private void getBallInfo(int offest) {
        Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> observable = ExampleApplication.rxJavaInterface.getMeetUpMore(offest, num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<MeetUpIndexBean.MeetUpModels>>() {
                    @Override
                    protected void doOnNext(List<MeetUpIndexBean.MeetUpModels> meetUpModels) {

                        if (meetUpModels.size() > 0) {
                            // For example, after the first page offs becomes 5, and the next
                            // getMoreDatas requests offset 5.
                            offs = offs + num;
                            LogUtil.i(TAG, "有数据：offest=" + offs);
                            localDynamicList.addAll(meetUpModels);
                            madapter.addAll(meetUpModels);
                            madapter.notifyDataSetChanged();
                        } else {
                            // An empty page still moves offs forward, so a later load-more asks
                            // for the page after it.
                            offs = offs + num;
                            LogUtil.i(TAG, "没有数据：size《0 offest=" + offs);
                            // This points localDynamicList at a new empty list, dropping the items
                            // it held before; madapter keeps them, and the addAll adds nothing.
                            localDynamicList = new ArrayList<MeetUpIndexBean.MeetUpModels>();
                            madapter.addAll(localDynamicList);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        offs = offs + num;
                        // offest here is the method parameter, the offset that was requested, not
                        // the advanced offs.
                        LogUtil.i(TAG, "没有数据：offest=" + offest);
                        localDynamicList = new ArrayList<MeetUpIndexBean.MeetUpModels>();
                        madapter.addAll(localDynamicList);
                        madapter.notifyDataSetChanged();

                    }
                });

    }

    @Override
    protected void onIntentDate(Intent intent) {

    }


    @Override
    protected void refreshDatas() {
        initData();
    }

    @Override
    protected void getMoreDatas() {
        LogUtil.i(TAG, "加载更多：offest=" + offs);
        // Uses offs as set by the last response; before any response arrives it is still 0.
        getBallInfo(offs);

    }

    /**
     * Only the message "10" causes a reload from offset zero, and any other message is ignored.
     * getMessage must not be null, since equals is called on it.
     */
    public void onEventMainThread(UpdateEvent event) {

        LogUtil.d("thread", "thread name:   " + Thread.currentThread().getName());
        if (event.getMessage().equals("10")){
            initData();
        }
    }
}
