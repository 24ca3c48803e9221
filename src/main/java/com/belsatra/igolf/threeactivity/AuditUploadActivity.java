/*
 * Shows the audit_uploaded screen. It takes the title from the coach_audit string resource, sets
 * the back icon in code and finishes when the left area is tapped.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

public class AuditUploadActivity extends Activity{
    private ImageView back;
    private TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the id lookups below search it.
        setContentView(R.layout.audit_uploaded);
        back=(ImageView) findViewById(R.id.left_icon);
        View tb = findViewById(R.id.left_view);
        title = (TextView)findViewById(R.id.title_name);
        title.setText(R.string.coach_audit);
        back.setImageResource(R.mipmap.back_icon_navbar);
        // Tapping anywhere in the left container, not just on the icon, finishes this activity and
        // returns to the previous screen.
        tb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
