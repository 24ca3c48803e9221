/*
 * Shows a list of Dynamic entries, drawn by RecentlyGameListAdapter, with an edit mode and a
 * select-all toggle. initView builds the adapter over resultList and registers this activity for
 * the clicks. initData then refills that same list with five entries and notifies the adapter. The
 * right title text switches edit mode, which shows the operation bar and gives the list a bottom
 * margin. The check-all button sets every entry's approve flag to one value.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.threeadapter.RecentlyGameListAdapter;
import com.belsatra.igolf.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonResultActivity extends BaseTextActivity implements View.OnClickListener {
    private static final String TAG = "PersonResultActivity";
    private TextView checkAll, delect;
    private LinearLayout operationLayout;
    private LinearLayout listLayout;
    private RelativeLayout.LayoutParams layoutParams;
    private RecyclerView recyclerView;
    private RecentlyGameListAdapter recentlyGameListAdapter;
    private List<Dynamic> resultList = new ArrayList<>();
    /**
     * True while edit mode is on; the right title text toggles it.
     */
    private boolean isShowCancel = false;
    /**
     * Starts false regardless of the initial flags, so the first check-all click sets every entry
     * to approved.
     */
    private boolean isAllCheck = false;//是否全选

    @Override
    protected void setTitleName(TextView leftText, TextView name, TextView titleName) {
        name.setText("个人成绩库");
        titleName.setText("编辑");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Needs initView to have run first, since the adapter created there is notified below.
        resultList.clear();
        for (int i = 0; i < 5; i++) {
            Dynamic dynamic = new Dynamic();
            // Even indexes are approved: i = 0, 2 and 4 give true while 1 and 3 give false, so 3
            // of the 5 start checked.
            if (i % 2 == 0) {
                dynamic.setApprove(true);
            } else {
                dynamic.setApprove(false);
            }
            resultList.add(dynamic);
        }
        //数据填充
        recentlyGameListAdapter.notifyDataSetChanged();

    }

    @Override
    protected void initView() {
        leftIcon.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        rightText.setTextColor(getResources().getColor(R.color.whites));

        operationLayout = findViewById(R.id.operation_layout);
        listLayout = findViewById(R.id.list_layout);


        checkAll = (TextView) findViewById(R.id.check_all);
        delect = (TextView) findViewById(R.id.delect);
        recyclerView = (RecyclerView) findViewById(R.id.result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recentlyGameListAdapter = new RecentlyGameListAdapter(resultList, true);
        recyclerView.setAdapter(recentlyGameListAdapter);


        rightText.setOnClickListener(this);
        checkAll.setOnClickListener(this);
        delect.setOnClickListener(this);
        leftIcon.setOnClickListener(this);

        operationLayout.setVisibility(View.GONE);
        // Built once and reused on each edit-mode toggle; the px_28 side margins stay fixed and
        // only bottomMargin changes.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.px_28);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.px_28);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.person_result_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.right_text:
                // Leaving edit mode restores the 编辑 label, hides the operation bar and sets the
                // list's bottom margin to 0.
                if (isShowCancel) {
                    isShowCancel = false;
                    rightText.setText("编辑");
                    operationLayout.setVisibility(View.GONE);
                    layoutParams.bottomMargin = 0;
                    listLayout.setLayoutParams(layoutParams);
                } else {
                    isShowCancel = true;
                    rightText.setText(R.string.cancel);
                    operationLayout.setVisibility(View.VISIBLE);
                    // Entering edit mode reserves px_96 below the list while the operation bar is
                    // shown.
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.px_96);
                    LogUtil.i(TAG, "layoutParams.bottomMargin=" + layoutParams.bottomMargin);
                    listLayout.setLayoutParams(layoutParams);
                }
                break;
            case R.id.check_all:
                // Toggles on isAllCheck alone, not on the entries' current flags, and rewrites
                // every entry before redrawing.
                if (isAllCheck) {
                    isAllCheck = false;
                    for (Dynamic dynamic : resultList) {
                        dynamic.setApprove(false);
                    }
                    recentlyGameListAdapter.notifyDataSetChanged();
                } else {
                    isAllCheck = true;
                    for (Dynamic dynamic : resultList) {
                        dynamic.setApprove(true);
                    }
                    recentlyGameListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
