/*
 * Shows a fixed about-us screen. onCreate inflates about_us_content, sets a hardcoded title, lets
 * the body text scroll and closes the screen when the back image is tapped.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

public class AboutUsActivity extends Activity{
    private ImageView back;
    private TextView content,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById calls below, because they search the inflated
        // layout.
        setContentView(R.layout.about_us_content);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title = (TextView)findViewById(R.id.title_name);
        title.setText("关于我们");
        content = (TextView)findViewById(R.id.tv_content);
        // Lets the TextView scroll its own text on touch, so long content can be read without a
        // surrounding ScrollView.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
    }


}
