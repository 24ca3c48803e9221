/*
 * Shows the app version and lets the user tap a customer-service row to phone a fixed number. The
 * call needs the CALL_PHONE permission. If it is already granted, onClick dials at once. Otherwise
 * onClick requests it, and onRequestPermissionsResult dials or shows a toast depending on the
 * answer.
 */
package com.belsatra.igolf.threeactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.util.Utils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the permission request in onClick to its answer in
     * onRequestPermissionsResult.
     */
    private static final int CALL_OK = 1;
    private TextView version;
    private String number;
    private LinearLayout customLayout;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        version = (TextView) findViewById(R.id.version_number);
        customLayout = (LinearLayout) findViewById(R.id.customer_tel);
        String versionNum = Utils.getVersion(this);
        // If no version string is returned, the label keeps its layout text.
        if (!TextUtils.isEmpty(versionNum)) {
            version.setText("趣玩高球" + versionNum);
        }
        number = "012345678901";
        customLayout.setOnClickListener(this);
    }

    @Override
    protected void onIntentDate(Intent myIntent) {

    }

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText(R.string.about_us);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.about_us;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_tel:
                // Without the permission the call is not placed here; it is placed in
                // onRequestPermissionsResult only if the user grants it.
                if (ContextCompat.checkSelfPermission(AboutUsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AboutUsActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, CALL_OK);
                } else {
                    if (!TextUtils.isEmpty(number))
                        Utils.callPhone(this, number);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_OK:
                // An empty result array, which Android returns when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(number))
                        Utils.callPhone(this, number);
                } else {
                    Toast.makeText(this, R.string.open_call,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
