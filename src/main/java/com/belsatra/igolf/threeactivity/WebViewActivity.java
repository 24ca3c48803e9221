package com.belsatra.igolf.threeactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;

/**
 * H5 page: shows the "pagerUrl" extra under the "titleName" extra. The one caller also sends
 * "type" = "normal"; no other type is ever sent, so it changes nothing here.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewsctivity);
        ImageView back = (ImageView) findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText(getIntent().getStringExtra("titleName"));

        WebView webView = (WebView) findViewById(R.id.webviews_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("pagerUrl"));
    }
}
