/*
 * Shows a web page in a WebView under a title, for a page opened from a push notification or from
 * another screen. onIntentDate picks the title and URL according to the tyle extra.
 * setWebviewSetting, called from initView, loads that URL and keeps link navigation inside the
 * WebView while a progress bar tracks loading. The toolbar back view and the hardware back key
 * both open FragmentMain when tyle is "index" and finish otherwise.
 */
package com.belsatra.igolf.secondactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.LogUtil;

/**
 * 点击推送进来的页面
 */
public class EventsActivity extends BaseActivity {
    private WebView webView;
    private String titleString;
    private String picUrl;
    private ProgressBar pb;
    /**
     * Read from the intent. "notice" selects the push notification extras, and "index" changes
     * what back does.
     */
    private String tyle;

    private static final String TAG = "EventsActivity";


    /*设置标题名字*/
    @Override
    protected void setTitleName(TextView titleName) {
        // titleString is null when tyle is empty or the extra is missing, so the fixed default
        // title is used.
        if (!TextUtils.isEmpty(titleString)) {
            titleName.setText(titleString);
        } else {
            titleName.setText("趣玩活动");

        }

    }

    /*所有组件的点击事件*/
    @Override
    protected void initEvent() {

    }

    /*
     * 运行时数据，相当于onCreat()方法
     * */
    @Override
    protected void initData() {


    }

    /*
    * 用来找到xml中的控件
    * */
    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.webview);
        pb = (ProgressBar) findViewById(R.id.pb);
        setWebviewSetting();

        // backview is inherited from BaseActivity.
        backview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //跳转到主页面
                // For "index", FragmentMain is started but this activity is not finished, so it
                // stays in the back stack.
                if ("index".equals(tyle)) {
                    Intent intent = new Intent(EventsActivity.this, FragmentMain.class);
                    startActivity(intent);
                } else {
                    finish();
                }

            }
        });
    }

    /*设置WebView的配置*/
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebviewSetting() {
        webView.requestFocusFromTouch();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);  //设置支持启用js
        settings.setAllowFileAccess(false);//不读取本地文件
        // A wide viewport with overview mode scales the page to screen width, and the
        // single-column layout reflows its text.
        settings.setUseWideViewPort(true);//自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(
                WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //按照列表方式
        // picUrl is null when tyle was empty, since onIntentDate then sets neither field.
        webView.loadUrl(picUrl);    //设置加载地址
        LogUtil.e(TAG, "url==" + picUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps navigation inside
                // this WebView and opens no other browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again when a later load reports less.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (pb.getVisibility() == View.GONE) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });
    }

    /*跳转页面时传递过来的意图*/
    @Override
    protected void onIntentDate(Intent intent) {
        tyle = intent.getStringExtra("tyle");
        if (!TextUtils.isEmpty(tyle)) {
            // For a notification, the title comes from the notification title and the URL from the
            // alert text, both read from the activity's intent extras.
            if (tyle.equals("notice")) {  //从推送通知进入时
                Bundle bundle = getIntent().getExtras();
                titleString = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
                picUrl = bundle.getString(JPushInterface.EXTRA_ALERT);
            } else {
                // Any other non-empty tyle takes the URL and title from plain extras.
                picUrl = intent.getStringExtra("picUrl");
                titleString = intent.getStringExtra("titleName");
            }
        }

    }

    /*ContentViewLayoutID*/
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.information_content;
    }

    /*
        * 监听手机返回键
        *
        * */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, returning true, in both branches; other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("index".equals(tyle)) {
                Intent intent = new Intent(EventsActivity.this, FragmentMain.class);
                startActivity(intent);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
