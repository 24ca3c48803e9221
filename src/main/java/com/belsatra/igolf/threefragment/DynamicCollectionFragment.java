/*
 * Loads the user's collected dynamics from the server in pages of num items and appends them to
 * the madapter inherited from BaseDynamicFragment. Each request goes to
 * rxJavaInterface.getCollectDynamicList(offset, num) on the io scheduler, and results are handled
 * on the main thread. initData and refreshDatas reset the offset to 0 and clear the list;
 * getMoreDatas asks from the current offset. A DynamicUpdateEvent with mes 1 removes the matching
 * row.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.eventbus.DynamicUpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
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
 * 动态页-收藏
 */

public class DynamicCollectionFragment extends BaseDynamicFragment {
    private static final String TAG = "DynamicCollectionFragment";

    private List<DynamicBean> dynamicDatas = new ArrayList<>();
    /**
     * Offset for the next request; it grows by num after each response, including empty ones.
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
        // Back to zero so a refresh starts again from the first page.
        offs = 0;
        madapter.clear();
        dynamicDatas.clear();
        madapter.notifyDataSetChanged();

        getDynamicCollectData(0);
    }

    private void getDynamicCollectData(int offset){
        Observable<Response<List<DynamicBean>>> observable = ExampleApplication.rxJavaInterface.getCollectDynamicList(offset,num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<DynamicBean>>(){
                    @Override
                    protected void doOnNext(List<DynamicBean> dynamicBeans) {
                        // Example: initData asks for offset 0 and sets offs to 5; the next
                        // load-more asks for 5 and sets it to 10.
                        offs = offs+num;
                        if(dynamicBeans!=null && dynamicBeans.size()>0){
                            dynamicDatas.addAll(dynamicBeans);
                            // dynamicDatas is cleared before each request, so it holds only this
                            // page when its items are appended to the adapter.
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        }else{
                            // An empty or null page adds zero items, but the offset has still
                            // moved forward.
                            dynamicDatas.clear();
                            dynamicDatas = new ArrayList<>();
                            madapter.addAll(dynamicDatas);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // Same as an empty page: the offset advances and nothing is added.
                        offs = offs+num;
                        dynamicDatas.clear();
                        dynamicDatas = new ArrayList<>();
                        madapter.addAll(dynamicDatas);
                        madapter.notifyDataSetChanged();
                    }


                });
    }

    @Override
    protected String setImageShowType() {
        return "0";
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, WindowManager windowManager) {
        return new AttentionDynamicViewHolder(parent, "other");
    }

    @Override
    protected void getTopLayout() {
        noContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshDatas() {
        initData();
    }

    @Override
    protected void getMoreDatas() {
        dynamicDatas.clear();
        getDynamicCollectData(offs);

    }

    /**
     * 动态相关操作 取消收藏
     * @param dynamicUpdateEvent eventbus事件
     */
    @Override
    public void onEventMainThread(DynamicUpdateEvent dynamicUpdateEvent){
        // break stops at the first matching row, so removing inside the loop never skips an index
        // still to be checked, and at most one row goes.
        if(dynamicUpdateEvent.getMes() == 1){
            for (int i = 0; i <  madapter.getAllData().size(); i++) {
                if(madapter.getAllData().get(i).getUserActivity().getId() == dynamicUpdateEvent.getActivityId()){
                    LogUtil.i(TAG,"取消收藏");
                    madapter.remove(i);
                    madapter.notifyDataSetChanged();
                    break;
                }
            }

        }
    }

}
