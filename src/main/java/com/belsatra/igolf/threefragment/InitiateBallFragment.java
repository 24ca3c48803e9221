/*
 * Loads the meet-up list from getMeetUpSponsor page by page through an RxJava request, asking for
 * five items per page. initData resets paging and the list, then fetches from offset 0; a refresh
 * reruns initData, and load-more fetches at the offset held in offs. Each reply, whether or not it
 * has items, advances offs by the page size. Items are appended to both localDynamicList and the
 * adapter on the main thread.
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

public class InitiateBallFragment extends BaseMeetUpListFragment {
    private static final String TAG = "InitiateBallFragment";
    private int offest = 0;
    /**
     * Page size sent as the count, and also the step that offs moves by after each reply.
     */
    private int num = 5;
    /**
     * Offset for the next load-more request. For example, initData fetches at 0 and a reply sets
     * offs to 5; the next load-more fetches at 5, and its reply sets offs to 10.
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
        offest = 0;
        offs = 0;
        madapter.clear();
        localDynamicList.clear();
        getInitiateBallData(offest);

        // The request is asynchronous, so this notify only shows the cleared list; rows arrive
        // later in doOnNext.
        madapter.notifyDataSetChanged();
    }


    private void getInitiateBallData(int offest) {
        Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> observable = ExampleApplication.rxJavaInterface.getMeetUpSponsor(offest, num);
        // The network call runs on the io scheduler and the callbacks on the Android main thread,
        // where the adapter may be changed.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<MeetUpIndexBean.MeetUpModels>>() {
                    @Override
                    protected void doOnNext(List<MeetUpIndexBean.MeetUpModels> meetUpModels) {
                        if (meetUpModels.size() > 0) {
                            // The offset advances by num, not by the size of the reply, so a short
                            // final page of 2 still moves it by 5.
                            offs += num;
                            LogUtil.i(TAG, "有数据：offest=" + offs);
                            localDynamicList.addAll(meetUpModels);
                            madapter.addAll(meetUpModels);
                            madapter.notifyDataSetChanged();
                        } else {
                            // An empty reply also advances the offset, so the next load-more asks
                            // for the range after it.
                            offs += num;
                            LogUtil.i(TAG, "没有数据：size《0 offest=" + offs);
                            localDynamicList = new ArrayList<MeetUpIndexBean.MeetUpModels>();
                            madapter.addAll(localDynamicList);

                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        offs += num;
                        LogUtil.i(TAG, "没有数据：offest=" + offest);
                        localDynamicList = new ArrayList<MeetUpIndexBean.MeetUpModels>();
                        madapter.addAll(localDynamicList);

                        madapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected String setPagerType() {
        return "mine";
    }

    @Override
    protected void refreshDatas() {
        initData();
    }

    @Override
    protected void getMoreDatas() {
        LogUtil.i(TAG, "加载更多：offest=" + offs);
        // Uses offs rather than the offest field, which stays 0 after initData.
        getInitiateBallData(offs);
    }
}
