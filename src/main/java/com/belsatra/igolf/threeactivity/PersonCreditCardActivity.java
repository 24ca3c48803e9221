/*
 * Shows the integral_score_view layout under a fixed title, with a share icon in the right slot of
 * the title bar. Clicks on the right view reach onClick, whose switch has only a default branch,
 * so they do nothing.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;

/**
 * 个人记分卡
 */

public class PersonCreditCardActivity extends BaseActivity implements View.OnClickListener{





    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("球场名称");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // rightIcon and rightView come from BaseActivity.
        rightIcon.setBackgroundResource(R.mipmap.strategy_share_icon_navbar);
        rightView.setOnClickListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.integral_score_view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;
        }
    }
}
