/*
 * Lists the meet-ups the user attends, reusing the list screen of AllAboutBallListActivity with
 * pager type "attend". initData, which refreshDatas also calls, clears the inherited adapter and
 * list and asks for the first 5 entries. getMoreDatas asks from offs, and every answer advances
 * offs by num. Answers arrive on the main thread and are appended to both localDynamicList and the
 * adapter.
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
 * 参加的约球列表
 */

public class AttendBallActivity extends AllAboutBallListActivity {
    private static final String TAG="AttendBallActivity";
    /**
     * Never changes, so initData always requests the first page.
     */
    private int offest=0;
    private int num=5;
    /**
     * Next offset used by getMoreDatas; initData resets it to 0.
     */
    private int offs=0;
    @Override
    protected String setPagerType() {
        return "attend";
    }
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        offs=0;
        madapter.clear();
        localDynamicList.clear();
        getAttendBallData(offest);
        madapter.addAll(localDynamicList);
        madapter.notifyDataSetChanged();
    }

    private void getAttendBallData(final int offest) {
        final Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> observable= ExampleApplication.rxJavaInterface.getMeetUpAttend(offest,num);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<MeetUpIndexBean.MeetUpModels>>() {
                    @Override
                    protected void doOnNext(List<MeetUpIndexBean.MeetUpModels> meetUpModels) {
                          // offs grows by num whether or not the page had rows. Example: after a
                          // refresh it becomes 5; a load-more requests offset 5 and moves it to
                          // 10, even if that page comes back empty.
                          if(meetUpModels.size()>0){
                              offs=offs+num;
                              LogUtil.i(TAG,"有数据：offest="+offs);
                              localDynamicList.addAll(meetUpModels);
                              madapter.addAll(meetUpModels);
                              madapter.notifyDataSetChanged();
                          }else {
                              offs=offs+num;
                              LogUtil.i(TAG,"没有数据：size《0 offest="+offs);
                              // Here a fresh empty list is swapped in, so the adapter gains
                              // nothing and the rows already shown stay.
                              localDynamicList= new ArrayList<>();
                              madapter.addAll(localDynamicList);
                              madapter.notifyDataSetChanged();
                          }
                    }

                    @Override
                    protected void doNoHasData() {
                        offs=offs+num;
                        LogUtil.i(TAG,"没有数据：offest="+offs);
                        localDynamicList= new ArrayList<>();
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
        LogUtil.i(TAG,"加载更多：offest="+offs);
        getAttendBallData(offs);
    }


}
