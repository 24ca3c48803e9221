/*
 * Fills a dynamic feed with four sample entries built in place rather than fetched, and shows the
 * no-content layout at the top. A refresh rebuilds the same four entries by running initData
 * again.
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

public class HotMainFragment extends BaseDynamicFragment {
    private static final String TAG = "HotMainFragment";
    private List<DynamicBean> dynamicDatas = new ArrayList<>();

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Clearing both the adapter and the backing list first keeps a refresh from duplicating
        // the sample rows.
        madapter.clear();
        dynamicDatas.clear();
        for (int i = 0; i < 4; i++) {
            DynamicBean dynamic = new DynamicBean();
            dynamic.setNickName(getString(R.string.app_name) + i);
            dynamic.setUserImg(ExampleApplication.golfPic2);
            UserActivityBean userActivity = new UserActivityBean();
            // Even indexes (0 and 2) get one image and odd indexes (1 and 3) get two, so the
            // sample holds both single-image and two-image entries.
            if (i % 2 == 0) {
                userActivity.setImage1Url(ExampleApplication.golfPic);
            } else {
                userActivity.setImage1Url(ExampleApplication.golfPic);
                userActivity.setImage2Url(ExampleApplication.golfPic2);
            }
            userActivity.setText(getString(R.string.attend_success_communicate));
            userActivity.setCreateTime("9:57");
            dynamic.setUserActivity(userActivity);
            dynamicDatas.add(dynamic);
            LogUtil.i(TAG, "dynamic：" + dynamic.toString());
        }

        // The whole batch goes into the adapter in one addAll after the loop.
        madapter.addAll(dynamicDatas);
        madapter.notifyDataSetChanged();
    }

    @Override
    protected String setImageShowType() {
        return "0";
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, WindowManager windowManager) {
        // Every row uses AttentionDynamicViewHolder with the argument "other"; the WindowManager
        // parameter is not used here.
        return new AttentionDynamicViewHolder(parent, "other");
    }

    @Override
    protected void getTopLayout() {
        // Makes noContentLayout visible unconditionally, whatever the list holds.
        noContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void refreshDatas() {
        initData();
    }

    @Override
    protected void getMoreDatas() {
        dynamicDatas.clear();
        dynamicDatas = new ArrayList<>();
        madapter.addAll(dynamicDatas);
        madapter.notifyDataSetChanged();
    }
}
