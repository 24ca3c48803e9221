// Stand-in for the QR code scanner (the "扫一扫" entry of the Me page): no camera scanning
// library is available to this build, so the screen only says that scanning is not available
// and returns no result.
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.BaseActivity;

public class QRScanActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qr_scan_stand_in;
    }

    @Override
    protected void onIntentDate(Intent intent) {
    }

    @Override
    protected void setTitleName(TextView title) {
        title.setText("扫一扫");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
    }
}
