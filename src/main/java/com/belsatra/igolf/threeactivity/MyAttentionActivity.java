/*
 * Reuses the base friends screen and only sets its title to the people the user follows.
 */
package com.belsatra.igolf.threeactivity;

import android.widget.TextView;

public class MyAttentionActivity extends BaseFirendsActivity {
    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("我关注的人");
    }
}
