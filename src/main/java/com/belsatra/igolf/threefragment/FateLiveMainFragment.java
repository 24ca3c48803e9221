/*
 * Fills the inherited adapter with four default-constructed DynamicBeans, drawn by
 * FateLiveDynamicViewHolder, and reports the image show type "live". getTopLayout switches the
 * send button to the live issue icon and shows it. Refreshing rebuilds the four rows, and
 * load-more adds none.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeadapter.FateLiveDynamicViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播动态页
 */

public class FateLiveMainFragment extends BaseDynamicFragment {


    private List<DynamicBean> dynamicDatas = new ArrayList<>();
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
        // The adapter is cleared first, so a refresh replaces the four rows instead of adding four
        // more.
        madapter.clear();
        dynamicDatas.clear();
        madapter.notifyDataSetChanged();

        // Each row gets a bean with no fields set, so the holder renders only its defaults.
        for (int i = 0; i < 4; i++) {
            DynamicBean dynamicBean = new DynamicBean();
            dynamicDatas.add(dynamicBean);
        }
        madapter.addAll(dynamicDatas);
        madapter.notifyDataSetChanged();
    }


    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent, WindowManager windowManager) {
        return new FateLiveDynamicViewHolder(parent);

    }

    @Override
    protected void getTopLayout() {
        // Uses the live issue icon; the other dynamic pages here leave the send button unchanged.
        sendDynamic.setImageResource(R.mipmap.live_n_issue_btn_content);
        sendDynamic.setVisibility(View.VISIBLE);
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

    @Override
    protected String setImageShowType() {
        // "live" here, where the other dynamic pages here return "0".
        return "live";
    }
}
