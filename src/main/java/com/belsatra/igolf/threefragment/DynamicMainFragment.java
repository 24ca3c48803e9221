/*
 * Fills the inherited adapter with four dynamic items built locally, with no network request.
 * Refreshing rebuilds the same four, and load-more adds nothing.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.Bean.UserActivityBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.threeadapter.AttentionDynamicViewHolder;
import com.belsatra.igolf.util.LogUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态页-全部动态
 */

public class DynamicMainFragment extends BaseDynamicFragment {
    private static final String TAG = "DynamicMainFragment";

    private List<DynamicBean> dynamicDatas = new ArrayList<>();

    // 测试
    private String path = "http://files.example/uploadfiles/user/player/pu_1388/header/1388.jpg";


    @Override
    protected void onIntentDate(Intent intent) {

    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        LogUtil.i(TAG,"initData()----");
        // Both are cleared first, so a refresh replaces the four sample rows instead of adding
        // four more.
        madapter.clear();
        dynamicDatas.clear();


        for (int i = 0; i < 4; i++) {
            DynamicBean dynamic = new DynamicBean();
            // Each nickname is the app name with the loop index appended.
            dynamic.setNickName(getString(R.string.app_name)+i);
            dynamic.setUserImg(ExampleApplication.golfPic2);
            UserActivityBean activity = new UserActivityBean();
            // Even indexes (0 and 2) get one image, and odd indexes (1 and 3) get two, so the rows
            // alternate between the one-image and two-image layouts.
            if(i%2 == 0){
                activity.setImage1Url(ExampleApplication.golfPic);
            }else{
                activity.setImage1Url(ExampleApplication.golfPic);
                activity.setImage2Url(ExampleApplication.golfPic2);
            }

            activity.setText(getString(R.string.attend_success_communicate));
            // Every sample row shows the same fixed time text.
            activity.setCreateTime("9:57");
            dynamic.setUserActivity(activity);
            dynamicDatas.add(dynamic);
            LogUtil.i(TAG,"dynamic："+dynamic.toString());
        }


        madapter.addAll(dynamicDatas);
        madapter.notifyDataSetChanged();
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
        // Appends an empty list, so each load-more adds no rows.
        dynamicDatas.clear();
        dynamicDatas = new ArrayList<>();
        madapter.addAll(dynamicDatas);
        madapter.notifyDataSetChanged();
    }


}
