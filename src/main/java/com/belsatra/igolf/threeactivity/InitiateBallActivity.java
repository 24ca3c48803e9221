/*
 * Lists the meet-ups the user has sponsored, five per page, using the list screen, adapter and
 * localDynamicList provided by AllAboutBallListActivity with the page type "mine". initData and
 * refreshDatas reset paging and load from offset zero. getMoreDatas loads the next page from offs.
 * Each response appends its items to localDynamicList and the adapter, and advances offs by num.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;

import com.belsatra.igolf.Bean.MeetUpIndexBean;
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
 * 发起约球列表
 */
public class InitiateBallActivity extends AllAboutBallListActivity {


    private static final String TAG = "InitiateBallActivity";
    @Override
    protected String setPagerType() {
        return "mine";
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Always zero whenever it is passed to getInitiateBallData, so initData always requests the
     * first page.
     */
    private int offest=0;

    /**
     * Page size sent with every request and the step by which offs grows.
     */
    private int num=5;

    /**
     * Offset for the next load-more request, advanced in the callbacks rather than when a request
     * is sent.
     */
    private int offs=0;

    @Override
    protected void initData() {
        offest = 0;
        offs = 0;
        // The adapter and localDynamicList are emptied before the first page is requested, so a
        // refresh replaces the list instead of extending it.
        madapter.clear();
        localDynamicList.clear();
        getInitiateBallData(offest);
        madapter.notifyDataSetChanged();
    }
    private void getInitiateBallData(int offest) {
        Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> observable = ExampleApplication.rxJavaInterface.getMeetUpSponsor(offest, num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<MeetUpIndexBean.MeetUpModels>>() {
                    @Override
                    protected void doOnNext(List<MeetUpIndexBean.MeetUpModels> meetUpModels) {

                        if (meetUpModels.size() > 0 ) {

                            // For example, the first page is loaded at offset 0 and leaves offs at
                            // 5, so the next getMoreDatas asks for offset 5 and leaves offs at 10.
                            offs =offs+num;
                            LogUtil.i(TAG, "有数据：offest="+offs);
                            localDynamicList.addAll(meetUpModels);
                            // The adapter is handed its own copy of the page rather than the list
                            // received from the server.
                            madapter.addAll(new ArrayList<MeetUpIndexBean.MeetUpModels>(meetUpModels));
                            madapter.notifyDataSetChanged();
                        }else{
                            // An empty page still advances offs, so repeated load-more calls past
                            // the end ask for 10, 15 and so on.
                            offs =offs+num;
                            LogUtil.i(TAG, "没有数据：size《0 offest=" + offs);
                            // After this, localDynamicList no longer holds the items loaded
                            // earlier, while madapter still shows them; adding the empty list adds
                            // nothing.
                            localDynamicList = new ArrayList<MeetUpIndexBean.MeetUpModels>();
                            madapter.addAll(localDynamicList);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        offs =offs+num;
                        // This logs the method parameter, the offset that was requested, not the
                        // advanced offs.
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
        // Pages continue from offs, which the last response has already moved forward.
        getInitiateBallData(offs);
    }


}
