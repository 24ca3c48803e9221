/*
 * Hosts a WebView page for the practice section, connects page JavaScript to native toasts and
 * sharing, and reloads the page when a custom network broadcast arrives. initUI wires the views,
 * configures the WebView through setWebviewSetting, asks MediumEvent for its data and registers
 * NetWorkReceiver. loadUrlData opens the online page when connected and a stored token exists, or
 * a local file when offline. onDestroy dismantles the WebView and unregisters the receiver only if
 * this fragment registered it.
 */
package com.belsatra.igolf.secondfragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.belsatra.igolf.update.DownRunnable;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;

public class PracticeH5Fragment extends BaseFragment {

    private static final String TAG = "PracticeH5Fragment";
    private WebView webView;
    private ProgressBar pb;
    private String port = "192.168.1.105";//用前确定是哪个地址
    private String path2 = "http://demo.sample-host.example/app/index.html";
    /**
     * Built once at construction from port's value at that moment; changing port later does not
     * change path.
     */
    private String path = "http://" + this.port + ":8020/igolf/js_android.html";


    private String token;
    private SharedPreferences personSharepreferences;
    private MediumEvent mediumEvent;

    /**
     * Obtained from ExampleApplication in setWebviewSetting; proxyUrl stores the proxied form of
     * the online page address.
     */
    private HttpProxyCacheServer proxy;
    private String proxyUrl;

    private NetWorkReceiver netWorkReceiver;
    /**
     * Set when the receiver is registered, so onDestroy unregisters only a receiver that was
     * actually registered.
     */
    private boolean mNetReceiverTag = false;

    @Override
    protected int getLayoutID() {
        return R.layout.information_content;
    }


    @Override
    protected void initTools() {

    }

    @Override
    protected void initUI() {

        mediumEvent = new MediumEvent(getActivity());
        mediumEvent.initView();
        webView = (WebView) view.findViewById(R.id.webview);
        pb = (ProgressBar) view.findViewById(R.id.pb);
        View titleView = view.findViewById(R.id.layout);
        // Hides the title layout and the progress bar, so only the page is shown.
        titleView.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);

        setWebviewSetting();

        mediumEvent.getSwinData();

        // Registers only while no receiver exists, so running initUI again on the same instance
        // does not register a second one.
        if (netWorkReceiver == null) {
            LogUtil.d("关注", "注册netWorkReceiver-----");
            mNetReceiverTag = true;
            netWorkReceiver = new NetWorkReceiver();
            /** 创建IntentFilter*/
            IntentFilter networkFilter = new IntentFilter("com.belsatra.igolf.network");
            /** 注册Broadcast Receiver*/
            getActivity().registerReceiver(netWorkReceiver, networkFilter);
        }
    }

    @SuppressLint("JavascriptInterface")
    private void setWebviewSetting() {
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//这里可以配置自适应html网页
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//JavaScript 是否可以打开窗口自动

        // Must be set before loadUrlData runs, because that method calls proxy.getProxyUrl.
        proxy = ExampleApplication.getProxy(getContext());

        // Logged-out users get no page at setup; a later network broadcast runs loadUrlData again.
        if (ExampleApplication.isLogin) {
            loadUrlData();
        }

        /**
         * js调到android
         */
        webView.addJavascriptInterface(new JSInterface(), "jsi");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every navigation is loaded inside this WebView, and returning true keeps it from
                // leaving the fragment.
                view.loadUrl(url);//访问网页，---跳转页面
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

    @SuppressLint("WrongConstant")
    private void loadUrlData() {
        //判断有无网络
        if (Utils.isNetworkConnected(getActivity())) {
            // An empty stored token means nothing is loaded online, so the WebView keeps whatever
            // it showed before.
            personSharepreferences = getActivity().getSharedPreferences("access_token", Context.MODE_APPEND);
            token = personSharepreferences.getString("token", "");
            if (!TextUtils.isEmpty(token)) {
                webView.loadUrl("http://webapi.sample-host.example//app/index_android.jsp");
                proxyUrl = proxy.getProxyUrl("http://webapi.sample-host.example//app/index_android.jsp");
                Thread downLoadThread = new Thread(new DownRunnable());
                downLoadThread.start();
            }

        } else {
            // With no network, a page file on external storage is loaded instead.
            webView.loadUrl("file:///storage/emulated/0/IGOLF/index_h5.jsp");
            LogUtil.d(TAG, "没网情况下");
        }

    }

    @Override
    protected void updateData() {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Blanks the page, clears history and detaches the view before destroy; setting the
            // field to null makes loadJsOnUi skip later calls.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;

        }

        if (mNetReceiverTag) {
            mNetReceiverTag = false;
            getActivity().unregisterReceiver(netWorkReceiver);
        }

        super.onDestroy();
    }

    /**
     * On each broadcast, fetches MediumEvent data again and re-runs loadUrlData, which picks the
     * online or offline page.
     */
    class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            mediumEvent.getSwinData();
            loadUrlData();
        }
    }

    /**
     * Exposed to the page as jsi; these methods are called on a WebView background thread, not the
     * UI thread.
     */
    private final class JSInterface {
        @JavascriptInterface
        public void shareToast(String str) {
            Toast.makeText(getActivity().getApplicationContext(), "点击分享", Toast.LENGTH_SHORT).show();
            // The share call is moved back to the UI thread through runOnUiThread before
            // MediumEvent shares.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mediumEvent.shareDataToWX();
                        }
                    });
                }
            }).start();
        }

        @JavascriptInterface
        public void portraitToast(String str) {
            Toast.makeText(getActivity().getApplicationContext(), "点击头像", Toast.LENGTH_SHORT).show();
            // Sends the received text back into the page's jsText function, escaped for a
            // single-quoted string.
            loadJsOnUi("javascript:jsText('" + quoteJs(str) + "')");
        }

        @JavascriptInterface
        public void showToast(String str) {
            Toast.makeText(getActivity().getApplicationContext(), "点击列表", Toast.LENGTH_SHORT).show();
            loadJsOnUi("javascript:jsText('" + quoteJs(str) + "')");
        }

        private void loadJsOnUi(final String js) {
            // A local copy keeps the posted task working on the same WebView even if onDestroy
            // nulls the field; once the field is null the call is dropped.
            final WebView wv = webView;
            if (wv == null) {
                return;
            }
            wv.post(new Runnable() {
                @Override
                public void run() {
                    wv.loadUrl(js);
                }
            });
        }

        // 转义后放入单引号的js字符串中
        private String quoteJs(String str) {
            // Backslashes are doubled first so the escapes added afterwards are not doubled again;
            // for example it's becomes it\'s. A null argument becomes the text null.
            return String.valueOf(str).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
        }
    }

}
