/*
 * Shows the audit_success screen. It puts a back icon into the title bar's left image, sets a
 * literal title and finishes when the left area is tapped.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

public class AuditSuccessActivity extends Activity {
    private ImageView back;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audit_success);
        title=(TextView)findViewById(R.id.title_name);
        back=(ImageView) findViewById(R.id.left_icon);
        // The listener goes on this container, not on the icon, so a tap anywhere in the left area
        // closes the screen.
        View tb = findViewById(R.id.left_view);
        back.setImageResource(R.mipmap.back_icon_navbar);
        title.setText("教练审核");
        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
