/*
 * Shows the static report-guidelines screen from report_should_know under a titled header whose
 * back icon closes the activity.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

public class ReportKnowActivity extends Activity {
    private ImageView back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_should_know);
        // The back icon image is set here in code, and its click simply finishes the activity,
        // returning to whichever screen launched it.
        back = (ImageView) findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.back_icon_navbar);
        title = (TextView) findViewById(R.id.title_name);
        title.setText(R.string.report_know);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
