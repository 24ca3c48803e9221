/*
 * Shows a remote web page in a WebView inside a pull-to-refresh layout, and lets that page call
 * back into Java. initUI binds the views, configures and loads the WebView through
 * setWebviewSetting, then creates the MediumEvent helper. The JavaScript bridge registered as
 * "jsi" routes page clicks either to that helper or back into the page's jsText function. A pull
 * to refresh reloads the same page after two seconds, and canChildScrollUp keeps the gesture from
 * starting until the page is at its top.
 */
package com.belsatra.igolf.threefragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.danikula.videocache.HttpProxyCacheServer;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.model.MediumEvent;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;

/**
 * 3主页--》 广场
 */
public class SquareMainFragment extends BaseItemFragment implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnChildScrollUpCallback {
    private static final String TAG = "SquareMainFragment";

    private WebView webView;
    private SharedPreferences personSharepreferences;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String port = "192.168.1.105";
    private String path = "http://" + port + ":8020/igolf/js_android.html";
    private String path2 = "http://demo.example/app/index.html";
    private boolean mNetReceiverTag = false;
    /**
     * Bound to the looper of the thread that constructs the fragment; onRefresh uses it to run its
     * delayed reload there.
     */
    protected Handler handler = new Handler();
    private String token;
    private HttpProxyCacheServer proxy;
    private String proxyUrl;
    /**
     * Assigned in initUI after the WebView has started loading; shareToast dereferences it on the
     * UI thread when the page asks to share.
     */
    private MediumEvent mediumEvent;
    private ProgressBar pb;

    @Override
    protected void initUI() {
        webView = (WebView) view.findViewById(R.id.webview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_fresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        View viewInfo = view.findViewById(R.id.layout);
        // The info layout and the progress bar from the shared layout are hidden, so only the web
        // page and its refresh wrapper stay visible.
        viewInfo.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        // Needs webView to be assigned already, since every setting and the first load go through
        // it.
        setWebviewSetting();
        // Without this callback the refresh layout could not see the WebView's own scroll position
        // and would start a refresh on every downward pull.
        swipeRefreshLayout.setOnChildScrollUpCallback(this);
        mediumEvent = new MediumEvent(getActivity());
        mediumEvent.initView();
        mediumEvent.getSwinData();
    }

    @Override
    protected void onIntentDate(Intent intent) {
    }

    @Override
    protected int getLayoutID() {
        return R.layout.information_content;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Turns on JavaScript, file access, single-column layout and script-opened windows, starts
     * loading the square page, then attaches the bridge and both clients. loadUrl returns before
     * the page loads, so the bridge and clients are attached within the same call.
     */
    @SuppressLint("JavascriptInterface")
    private void setWebviewSetting() {
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        proxy = ExampleApplication.getProxy(getContext());
        webView.loadUrl("http://webapi.example//view/square");
        // Page script reaches the JSInterface methods as window.jsi, for example
        // jsi.showToast('row'); only methods marked @JavascriptInterface are visible.
        webView.addJavascriptInterface(new JSInterface(), "jsi");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(final WebView view, String url, String message,
                                     final JsResult result) {
                // Keeps the default alert handling; the override is only a place to change it.
                return super.onJsAlert(view, url, message, result);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Every link the page follows loads in this same WebView instead of going to
                // another app, and returning true tells the WebView the navigation is handled.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
    }

    /**
     * 转义后放入 JS 单引号字符串
     */
    private static String escapeJs(String arg) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b. A null argument returns null, which the
        // callers' string concatenation turns into the text null.
        if (arg == null) {
            return null;
        }
        return arg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The WebView calls these methods on its own background thread and not on the UI thread, so
     * any work on views or on the page is handed over to the UI thread.
     */
    private final class JSInterface {
        @JavascriptInterface
        //与JS交互时用到的方法，在JS里直接调用的
        public void shareToast(final String arg) {
            Toast.makeText(getActivity().getApplicationContext(), "点击分享", Toast.LENGTH_SHORT).show();
            // The helper call reaches the UI thread through runOnUiThread; the extra thread only
            // issues that post.
            new Thread(new Runnable() {
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            mediumEvent.shareDataToWX();
                        }
                    });
                }
            }).start();
        }

        @JavascriptInterface
        public void portraitToast(final String arg) {
            ToastUtil.postShortToast(getActivity().getApplicationContext(), "点击头像");
            // WebView methods must run on the WebView's UI thread, so the call back into the page
            // is posted rather than made from the bridge thread.
            webView.post(new Runnable() {
                public void run() {
                    // Passes the argument back into the page's jsText as a quoted literal; for
                    // example, it's becomes javascript:jsText('it\'s').
                    webView.loadUrl("javascript:jsText('" + escapeJs(arg) + "')");
                }
            });
        }

        @JavascriptInterface
        public void showToast(final String arg) {
            ToastUtil.postShortToast(getActivity().getApplicationContext(), "点击列表");
            webView.post(new Runnable() {
                public void run() {
                    webView.loadUrl("javascript:jsText('" + escapeJs(arg) + "')");
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // After a two-second delay the page reloads only when a network is connected, and the
        // spinner is stopped in both cases.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getContext())) {
                    webView.loadUrl("http://webapi.example//view/square");
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public boolean canChildScrollUp(SwipeRefreshLayout parent, @Nullable View child) {
        // A scroll offset above zero means the page is not at its top, so the swipe scrolls the
        // page instead of starting a refresh.
        if (webView.getScrollY() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
