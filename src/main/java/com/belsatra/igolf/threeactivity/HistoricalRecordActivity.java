/*
 * Fills a screen that holds only a RecyclerView with six sample history rows. The base class
 * passes its RecyclerView to initAdapter, which binds an adapter over rankingList. initData then
 * refills that same list and notifies mAdapter, so initAdapter must have run before it.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belsatra.igolf.TrainIndexData;
import com.belsatra.igolf.threeadapter.HistoricalRecordAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoricalRecordActivity extends BaseOnlyHasRecyclerviewActivity  {

    private HistoricalRecordAdapter mAdapter;
    private List<TrainIndexData> rankingList = new ArrayList<>();

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("历史记录");
    }

    @Override
    protected void initData() {
        rankingList.clear();
        for (int i = 0; i < 6; i++) {
            TrainIndexData trainIndexData=new TrainIndexData();
            // Only the first row gets display order 0, so the six rows read 0, 1, 1, 1, 1, 1.
            if (i==0){
                trainIndexData.setDisplayOrder(0);
            }else {
                trainIndexData.setDisplayOrder(1);
            }

            trainIndexData.setTitle("平行对齐和准备动作");
            rankingList.add(trainIndexData);
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initAdapter(RecyclerView mRecyclerView) {
        mAdapter = new HistoricalRecordAdapter(rankingList);
        mRecyclerView.setAdapter(mAdapter);
    }

}
