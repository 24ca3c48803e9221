/*
 * Shows a web page inside this activity, choosing the page and the title from the "type" and "ids"
 * intent extras. onCreate reads the extras and builds url, then setWebViews loads it with
 * JavaScript on. Each link the page follows opens as a new instance of this activity with type 3.
 * Every click therefore stacks a new screen, and the back icon only finishes the current one.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.LogUtil;
import com.yixia.camera.util.StringUtils;

/**
 * 首页，详情，进入的H5页面
 */
public class WebViewsctivity extends AppCompatActivity {

    private ImageView back;
    private WebView webView;
    private TextView textView;

    private String url;
    private String ids = "";
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewsctivity);
        back = (ImageView) findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
        textView = (TextView) findViewById(R.id.title_name);
        webView = (WebView) findViewById(R.id.webviews_view);

        // For type 0, ids is an article id. For types 3 and 4, it is a full address. Types 1 and 2
        // do not use it in the URL.
        ids = getIntent().getStringExtra("ids");
        type = getIntent().getIntExtra("type", 0);
        // Any type outside 0 to 4 leaves the title text unchanged and url unassigned.
        if (type == 0) {
            textView.setText("详情");
            url = "http://webapi.sample-host.example" + "//view/strategy?id=" + ids;
        } else if (type == 1) {
            textView.setText("更多");
            url = "http://webapi.sample-host.example/" + "view/more?type=golfTop";
        } else if (type == 2) {
            textView.setText("更多");
            url = "http://webapi.sample-host.example/" + "view/more?type=golfHot";
        } else if (type == 3) {
            textView.setText("详情");
            // Type 3 is what the link handler below passes, so ids already holds the full address
            // here.
            url = ids;
        } else if (type == 4) {
            textView.setText("隐私政策");
            url = ids;
        }

        setWebViews();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setWebViews() {
        webView.loadUrl(url);
        LogUtil.e("发现-广场-连接", url + "|||communityId==" + ids);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 每个链接都在新的详情页中打开
                boolean isOk;
                // Prefixing "" turns a null url into the non-empty text "null", so this branch
                // runs whenever the check passes. Returning true keeps the current WebView on its
                // own page while the new activity loads the link.
                if (!StringUtils.isEmpty("" + url)) {
                    Intent intent = new Intent(WebViewsctivity.this, WebViewsctivity.class);
                    intent.putExtra("ids", "" + url);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    isOk = true;
                } else
                    isOk = super.shouldOverrideUrlLoading(view, url);
                return isOk;
            }
        });
    }
}
