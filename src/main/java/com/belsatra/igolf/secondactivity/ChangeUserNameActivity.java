/*
 * Subclass of ChangeInfoBaseActivity whose submit-listener hook shows a short toast and ignores
 * the listener it is given, and whose back-listener hook does nothing.
 */
package com.belsatra.igolf.secondactivity;

import android.view.View;
import android.widget.Toast;

public class ChangeUserNameActivity extends ChangeInfoBaseActivity{

    @Override
    public void setSubmitOnClickListener(View.OnClickListener onClickListener) {
        Toast.makeText(this,"sssssss",Toast.LENGTH_SHORT).show();

    }

    @Override
    public void setBackOnClickListener(View.OnClickListener onClickListener) {

    }
}
