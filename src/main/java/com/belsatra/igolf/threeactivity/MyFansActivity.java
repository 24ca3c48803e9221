/*
 * Reuses BaseFirendsActivity and only sets the fixed title text.
 */
package com.belsatra.igolf.threeactivity;

import android.widget.TextView;

public class MyFansActivity extends BaseFirendsActivity
{


    @Override
    protected void setTitleName(TextView titleName)
    {
        titleName.setText("我的粉丝");
    }
}
