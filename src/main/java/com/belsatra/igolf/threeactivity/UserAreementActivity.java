/*
 * Shows the user agreement as scrollable text read from the user.txt asset, inside a layout shared
 * with a report view that is hidden here.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 用户协议页面
 */
public class UserAreementActivity extends BaseActivity {
    private TextView user;
    private TextView report;

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.user_agreement);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        report = (TextView) findViewById(R.id.report);
        user = (TextView) findViewById(R.id.user_tv);
        // The layout holds both the report view and the agreement view, and only the agreement one
        // is shown.
        report.setVisibility(View.GONE);
        user.setVisibility(View.VISIBLE);
        // ScrollingMovementMethod lets the TextView itself scroll long agreement text.
        user.setMovementMethod(ScrollingMovementMethod.getInstance());
        String data = readAssetsTxt(this);
        user.setText(data);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.report_should_know;
    }

    public String readAssetsTxt(Context context) {
        try {
            InputStream is = context.getAssets().open("user.txt");
            // available() sets the buffer size, so the whole asset is expected to arrive in this
            // single read.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, "utf-8");

            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On any IOException the stack trace is printed and this fixed message is shown in place
        // of the agreement.
        return "读取错误，请检查文件名";
    }
}
