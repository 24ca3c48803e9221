/*
 * Shows one news item in a WebView. onCreate wires the back button and the title, turns on
 * JavaScript, ties the page's load progress to a progress bar, and then loads the detail page for
 * the id passed in the intent. onBackPressed steps back through the pages opened inside the
 * WebView before it leaves the screen.
 */
package com.belsatra.igolf.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.OkHttpUtil;

/**
 * A news item (a post of typeId "4", or an advertised one), opened with its id as the
 * "communityId" extra. The app shows posts on the web through community_detail.jsp, so the item is
 * shown as that page.
 */
public class InformationActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar pb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_content);
        ImageView back = (ImageView) findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
        findViewById(R.id.left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title_name)).setText("资讯");
        pb = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100; a value of 60 fills the bar to 60 and keeps it
                // shown.
                pb.setProgress(newProgress);
                // The bar is hidden only at exactly 100, so it reappears when a later page starts
                // loading.
                pb.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // If the extra is absent, this is null and the string concatenation below puts the word
        // "null" into the query.
        String communityId = getIntent().getStringExtra("communityId");
        webView.loadUrl(OkHttpUtil.Picture_Url + "/wx2/community_detail.jsp?communityId=" + communityId + "&showH5=yes");
    }

    @Override
    public void onBackPressed() {
        // Back first goes through the WebView's own history, so only the first page's back closes
        // the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
