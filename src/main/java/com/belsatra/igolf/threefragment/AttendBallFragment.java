/*
 * Shows a paged list of meet-up items from the getMeetUpAttend request, five at a time, inside the
 * list screen supplied by BaseMeetUpListFragment. initData and refreshDatas reset offs, empty the
 * adapter and local list, then request from offset 0. getMoreDatas requests the next page from
 * offs. The request runs on an IO thread and its callbacks run on the main thread, where a page is
 * appended to both localDynamicList and madapter.
 */
package com.belsatra.igolf.threefragment;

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

public class AttendBallFragment extends BaseMeetUpListFragment {
    private static final String TAG = "AttendBallFragment";
    /**
     * Never reassigned here, so initData always requests from offset 0. The parameter of
     * getAttendBallData has the same name and shadows it.
     */
    private int offest = 0;
    /**
     * Page size sent with each request, and also the step by which offs grows.
     */
    private int num = 5;
    /**
     * Offset for the next load-more. initData resets it to 0, and every callback adds num. For
     * example, after two responses it is 10.
     */
    private int offs = 0;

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
        localDynamicList.clear();
        getAttendBallData(offest);
        madapter.addAll(localDynamicList);
        madapter.notifyDataSetChanged();
    }
    private void getAttendBallData(int offest) {
        Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> observable = ExampleApplication
                .rxJavaInterface.getMeetUpAttend(offest, num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<MeetUpIndexBean.MeetUpModels>>() {

                    @Override
                    protected void doOnNext(List<MeetUpIndexBean.MeetUpModels> meetUpModels) {
                        // An empty page still advances offs by num. It adds a fresh empty list to
                        // the adapter, so no rows change.
                        if (meetUpModels.size() > 0) {
                            offs += num ;
                            LogUtil.i(TAG,"有数据：offest="+offs);
                            localDynamicList.addAll(meetUpModels);
                            madapter.addAll(meetUpModels);
                            madapter.notifyDataSetChanged();
                        } else {
                            offs += num ;
                            LogUtil.i(TAG,"没有数据：size《0 offest="+offs);
                            localDynamicList = new ArrayList<>();
                            madapter.addAll(localDynamicList);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    // Handled like the empty-page branch: offs moves on and no rows are added.
                    @Override
                    protected void doNoHasData() {
                        offs += num ;
                        LogUtil.i(TAG,"没有数据：offest="+offs);
                        localDynamicList = new ArrayList<>();
                        madapter.addAll(localDynamicList);
                        madapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected String setPagerType() {
        return "attend";
    }

    @Override
    protected void refreshDatas() {
        initData();
    }

    @Override
    protected void getMoreDatas() {
        LogUtil.i(TAG,"加载更多：offest="+offs);
        // Continues from the count of pages already answered, not from the number of rows
        // received.
        getAttendBallData(offs);
    }

}
