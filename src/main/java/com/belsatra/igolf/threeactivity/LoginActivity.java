/*
 * Login screen that starts a WeChat OAuth request or opens phone login, and finishes once a login
 * token is available. A token reaches the screen in two ways. A local
 * "android.intent.action.TOKEN" broadcast makes the receiver read it from the "access_token"
 * preferences, and a WXLoginSuccessEvent on EventBus carries it directly. Both paths end in
 * goback, which announces success and finishes the activity. The phone-login helpers save the
 * token to the same preferences and may queue JPush tag registration through mHandler2, which
 * retries after 60 s on a timeout. The static instance, the EventBus registration and the local
 * receiver are set up in onCreate and released in onDestroy.
 */
package com.belsatra.igolf.threeactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.LoginPhoneActivity;
import com.belsatra.igolf.eventbus.LoginSuccessEvent;
import com.belsatra.igolf.eventbus.WXLoginSuccessEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.jpush.ExampleUtil;
import com.belsatra.igolf.listenner.AMapListener;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.util.AMapLocationUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {

    /**
     * Source for getToken, which reads its "object" entry as a nested JSON string holding token
     * and userTags; getToken fails with an exception while this is null.
     */
    private JSONObject object = null;
    private static final String TAG = "LoginActivity";
    private LinearLayout wx_login;
    private TextView mobile_login;
    private ImageView back;
    private TextView userAgreement;
    private RelativeLayout bg_layout;
    private IWXAPI api;

    private LinearLayout layout;
    private EditText code, number;
    private ImageView code_delect, num_delect;
    private TextView sendcode;
    private Button cancel, login;
    private String token, userTag, JPushId, codeString, numberString;
    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy; it is null
     * whenever no LoginActivity exists.
     */
    public static LoginActivity instance = null;
    private ExampleApplication exampleApplication;
    /**
     * Starts at 0, so the first back press always finds more than 2000 ms elapsed and only shows
     * the prompt.
     */
    private long firstPressedTime; //记录第一次点击Back按键的System.currentTimeMillis())
    public static boolean Login = false;
    /**
     * Created once in onCreate together with the receiver below; onDestroy unregisters the
     * receiver through this manager.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is locked before the layout is inflated, so the screen is never laid out
        // in landscape first.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.new_login_pager);
        instance = this;
        Utils.setMeizuStatusBarDarkIcon(this, true);      //魅族状态栏修改
        Utils.setMiuiStatusBarDarkMode(LoginActivity.this, true);   //小米状态栏修改
        // Read once here; the phone-login requests send it as the device identifier.
        JPushId = JPushInterface.getRegistrationID(this);               //获取极光推送id
        // Needed for onEventMainThread to receive WXLoginSuccessEvent; onDestroy unregisters it to
        // match.
        EventBus.getDefault().register(this);
        initUI();
        // The null checks keep the receiver from being created or registered twice on the same
        // instance.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.TOKEN");
            if (mItemViewListClickReceiver == null) {
                mItemViewListClickReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals("android.intent.action.TOKEN")) {
                            LoadDialog.show(LoginActivity.this, "正在登录...");
                            // The default of "" means a missing token falls to the else branch,
                            // which closes the dialog opened just above and shows a failure toast.
                            SharedPreferences sp = getSharedPreferences("access_token", Context.MODE_APPEND);                   //从preferences获取token
                            String wxtoken = sp.getString("token", "");
                            LogUtil.e("LoginActivity", "has login token=" + !TextUtils.isEmpty(wxtoken));
                            if (!TextUtils.isEmpty(wxtoken)) {
                                // goback dismisses the loading dialog and finishes the screen.
                                goback(wxtoken);
                            } else {
                                LoadDialog.dismiss(LoginActivity.this);
                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
                // 注册广播接收者
                broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
            }
        }
    }
    //初始化ui
    private void initUI() {
        bg_layout = (RelativeLayout) findViewById(R.id.bg_layout);
        // Sets the top spacer's height to the status bar height in pixels, so the layout below
        // starts under the status bar.
        ViewGroup.LayoutParams layoutParams = bg_layout.getLayoutParams();
        layoutParams.height = Utils.getStatusHeightPx(this);
        bg_layout.setLayoutParams(layoutParams);

        userAgreement = (TextView) findViewById(R.id.user_agreement);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //给下划线
        wx_login = (LinearLayout) findViewById(R.id.wx_login);
        mobile_login = (TextView) findViewById(R.id.mobile_login);
        back = (ImageView) findViewById(R.id.left_icon);
        layout = (LinearLayout) findViewById(R.id.layout);
        wx_login.setOnClickListener(this);
        back.setOnClickListener(this);
        layout.setOnClickListener(this);
        mobile_login.setOnClickListener(this);
        userAgreement.setOnClickListener(this);

        //加载地图和定位信息
        AMapListener aMapListener = new AMapListener();
        // The location client lives for the activity; onStop stops it.
        mLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        AMapLocationUtil.setLocationSetting(this, mLocationClient, mLocationOption, aMapListener);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_login:
                startActivity(new Intent(this, LoginPhoneActivity.class));

                break;
            case R.id.wx_login:
                // Records the custom analytics event before the auth request is sent.
                StatService.trackCustomKVEvent(this, "wechatLogin", new Properties());
                reqtowx();
                // reqtowx writes nothing to these preferences, so this reads the token stored
                // before the request, not a result of it.
                SharedPreferences sp = getSharedPreferences("access_token", Context.MODE_APPEND);
                token = sp.getString("token", "");
                LogUtil.e("onResp", "has login token=" + !TextUtils.isEmpty(token));
                break;
            case R.id.left_icon:
                // The back icon leaves for the main screen only once the app-wide login flag is
                // set; otherwise the user stays here with a prompt.
                if (ExampleApplication.isLogin) {
                    Intent Index = new Intent(this, FragmentMain.class);
                    startActivity(Index);
                    finish();
                } else {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.num_delect:
                number.setText("");
                break;
            case R.id.code_delect:
                code.setText("");
                break;
            case R.id.layout:
                // Tapping the background layout hides the soft keyboard for the focused window.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.user_agreement:
                Intent userIntent = new Intent(this, UserAreementActivity.class);
                startActivity(userIntent);

                break;
        }
    }

    /**
     * Creates the WeChat API object on each call and registers the app id only after WeChat is
     * detected. The auth result arrives outside this method.
     */
    private void reqtowx() {
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        if (isWeChatAppInstalled()) {
            api.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for the user's profile; WeChat returns the state
            // value unchanged in the auth response.
            req.scope = "snsapi_userinfo";
            req.state = "IgolfAPP";
            api.sendReq(req);

        } else {
            TextViewUtil.MyToaest(this, "请安装微信!");
        }
    }

    /**
     * Checks the SDK first. If the SDK reports no install or an API level of 0, it falls back to
     * scanning every installed package for "com.tencent.mm", ignoring case. It returns false when
     * the package list is null or no name matches.
     */
    private boolean isWeChatAppInstalled() {
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0) {
            return true;
        } else {
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    if (pinfo.get(i).packageName.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void getToken() {

        try {
            // The "object" field holds JSON as a string, so it is parsed a second time. A missing
            // "object", "token" or "userTags" key throws JSONException, which is only printed, so
            // no token is saved and the screen stays open.
            JSONObject object2 = new JSONObject(object.getString("object"));
            token = object2.getString("token");
            String userTags = object2.getString("userTags");
            LogUtil.e(TAG, "userTags =" + userTags);
            SharedPreferences.Editor editor = getSharedPreferences("access_token", Context.MODE_APPEND).edit();
            editor.putString("token", token);
            // commit writes synchronously, so the token is stored before goback finishes the
            // activity.
            editor.commit();
            LogUtil.e(TAG, "token saved");
            // setTag only queues a handler message, so JPush registration runs after goback has
            // already finished the screen.
            setTag(userTags);
            goback(token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Message code that mHandler2 maps to the JPush tag call; the 6002 retry reuses it.
     */
    private static final int MSG_SET_TAGS = 1002;

    /**
     * Announces a completed login and closes the screen. The token argument is not read here: the
     * system-wide broadcast and LoginSuccessEvent tell other screens, isGoToLoginActivity is
     * cleared, and then the dialog is dismissed and the activity finished. Any exception is
     * logged, and the activity then stays open.
     */
    private void goback(String token) {
        try {
            LogUtil.d(TAG, "GOBACK-----");

            LogUtil.d("刷新", "LoginActivity guangbo---------");
            Intent broadintent = new Intent("com.belsatra.igolf.loginsuccess");
            // 发送广播
            sendBroadcast(broadintent);
            EventBus.getDefault().post(new LoginSuccessEvent(true));
            ExampleApplication.isGoToLoginActivity = false;

            LogUtil.e(TAG, "suess-----");
            LoadDialog.dismiss(LoginActivity.this);
            finish();
        } catch (Exception e) {
            LogUtil.e("错误", "登录成功后返回出错：" + e.getMessage());
        }

    }


    // 设置好极光推送 tag
    private void setTag(String userTags) {
        // A null or empty tag string shows an error toast and sets nothing.
        String tag = userTags;
        // 检查 tag 的有效性
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(LoginActivity.this, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // ","隔开的多个 转换成 Set
        LogUtil.e(TAG, "tag==" + tag);
        // Splits on commas into a LinkedHashSet, which keeps the order and drops duplicates:
        // "a,b,a" becomes {a, b}. A single invalid item aborts the whole call with a toast, and no
        // tags are sent.
        String[] sArray = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(LoginActivity.this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            tagSet.add(sTagItme);
        }
        //调用JPush API设置Tag
        mHandler2.sendMessage(mHandler2.obtainMessage(MSG_SET_TAGS, tagSet));
    }

    /**
     * A Handler made without a Looper binds to the thread that builds the activity, the main
     * thread, so handleMessage runs there.
     */
    private final Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_TAGS:
                    LogUtil.d(TAG, "Set tags in handler.");
                    // Passes null as the alias and the queued tag set; JPush reports the outcome
                    // to mTagsCallback.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);

                    break;
                default:
                    LogUtil.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Code 0 only logs. Code 6002, a timeout, queues the same tags again after 1000 * 60 = 60000
     * ms, but only while the network is connected. Any other code is logged as an error.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {

            String logs;
            switch (code) {

                case 0:
                    logs = "Set tag and alias success";
                    LogUtil.i(TAG, logs);

                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // The retry has no limit, so repeated timeouts while online keep
                        // rescheduling every minute.
                        mHandler2.sendMessageDelayed(mHandler2.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        LogUtil.i(TAG, "No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogUtil.e(TAG, logs);
            }

        }

    };

    //获取验证码
    private void getcode(String codeString) {
        // The request runs on the io scheduler, and its result is handled on the main thread so
        // toasts and the countdown can touch views.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.getMobileVerf(codeString);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        // Success only when the body is exactly "true"; any other text, such as
                        // "false" or "", counts as a failure.
                        if (s.equals("true")) {
                            Toast.makeText(LoginActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                            TextViewUtil.countDown(sendcode);
                        } else {
                            Toast.makeText(LoginActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        Toast.makeText(LoginActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                    }


                });
    }

    //获取验证码2
    private void getcode2(String codeString) {
        // Same threading as getcode, but the reply is a LoginBean. A failed bean shows the
        // server's exception text, and a network error shows server_error.
        Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.getCodeData("SSOMsgHdr", "verf", codeString, "login");

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (loginBean.isSuccess()) {
                            LogUtil.d("获取Info", "获取验证码==" + loginBean.toString());
                            Toast.makeText(LoginActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                            TextViewUtil.countDown(sendcode);
                        } else {
                            Toast.makeText(LoginActivity.this, loginBean.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d("获取Info", "获取验证码==" + loginBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(LoginActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                        LogUtil.d("获取Info", "获取验证码==" + e.toString());
                    }
                });
    }

    // 手机登录连接
    private void postLoginData() {
        // Sends the entered number and code, the push id, the app-wide latitude and longitude, and
        // "ANDROID". A 200 reply with a non-empty body is the token: it is saved and goback runs.
        // A 200 reply with an empty body, or any status other than 200 or 500, changes nothing. A
        // 500 reply or a network error shows a toast and dismisses the dialog.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.signinByPhone(numberString, codeString, JPushId, ExampleApplication.latitude, ExampleApplication.longitude, "ANDROID");

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<String>>() {

                    @Override
                    public void onNext(Response<String> s) {

                        if (s.code() == 200) {
                            if (!TextUtils.isEmpty(s.body())) {
                                LogUtil.i(TAG, "SUCCESS TOKEN==" + s);

                                token = s.body();
                                SharedPreferences.Editor editor = getSharedPreferences("access_token", Context.MODE_APPEND).edit();
                                editor.putString("token", token);
                                editor.commit();
                                goback(token);
                            }


                        } else if (s.code() == 500) {
                            LogUtil.e(TAG, "500 :" + s.body());
                            TextViewUtil.MyToaest(LoginActivity.this, "登录失败！");
                            LoadDialog.dismiss(LoginActivity.this);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "fail Throwable==" + e.getMessage());
                        TextViewUtil.MyToaest(LoginActivity.this, R.string.server_error);
                        LoadDialog.dismiss(LoginActivity.this);
                    }

                });


    }

    // 手机登录连接
    private void postLoginData1() {
        // Calls a different endpoint with fixed literal arguments instead of the entered number
        // and code; it handles the response exactly as postLoginData does.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.postLogionApp("android", "123456", JPushId, ExampleApplication.latitude, ExampleApplication.longitude);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<String>>() {

                    @Override
                    public void onNext(Response<String> s) {

                        if (s.code() == 200) {
                            if (!TextUtils.isEmpty(s.body())) {
                                LogUtil.i(TAG, "SUCCESS TOKEN==" + s);

                                token = s.body();
                                SharedPreferences.Editor editor = getSharedPreferences("access_token", Context.MODE_APPEND).edit();
                                editor.putString("token", token);
                                editor.commit();
                                goback(token);
                            }


                        } else if (s.code() == 500) {
                            LogUtil.e(TAG, "500 :" + s.body());
                            TextViewUtil.MyToaest(LoginActivity.this, "登录失败！");
                            LoadDialog.dismiss(LoginActivity.this);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "fail Throwable==" + e.getMessage());
                        TextViewUtil.MyToaest(LoginActivity.this, R.string.server_error);
                        LoadDialog.dismiss(LoginActivity.this);
                    }

                });


    }

    private void postNumber() {

        // Logs in with the entered number and code through the header-based service. A successful
        // bean dismisses the dialog and passes the bean to getToken2, and a failed one shows its
        // exception text. A network error only shows a toast.
        Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.getLoginData("SSOMsgHdr", "loginWithPhone", numberString, codeString);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<LoginBean>() {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        if (loginBean.isSuccess()) {
                            LoadDialog.dismiss(LoginActivity.this);
                            Toast.makeText(LoginActivity.this, R.string.login_sueccss, Toast.LENGTH_SHORT).show();
                            getToken2(loginBean);
                            LogUtil.d("获取Info", loginBean.toString());

                        } else {
                            LoadDialog.dismiss(LoginActivity.this);
                            Toast.makeText(LoginActivity.this, loginBean.getException(), Toast.LENGTH_SHORT).show();
                            LogUtil.d("获取Info", "" + loginBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        Toast.makeText(LoginActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    }

                });


    }

    /**
     * Same steps as getToken, but the token and tags come from the typed bean, so no JSON parsing
     * can fail. The token is saved before tags are queued and before goback finishes the screen.
     */
    private void getToken2(LoginBean loginBean) {

        token = loginBean.getObject().getToken();
        String userTags = loginBean.getObject().getUserTags();
        LogUtil.e(TAG, "userTags =" + userTags);
        SharedPreferences.Editor editor = getSharedPreferences("access_token", Context.MODE_APPEND).edit();
        editor.putString("token", token);
        editor.commit();
        LogUtil.e(TAG, "token saved");
        setTag(userTags);
        goback(token);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each clear icon follows its own field after trimming, so text of only spaces hides the
        // icon just as an empty field does.
        if (!TextUtils.isEmpty(code.getText().toString().trim())) {
            code_delect.setVisibility(View.VISIBLE);
        } else {
            code_delect.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(number.getText().toString().trim())) {
            num_delect.setVisibility(View.VISIBLE);
        } else {
            num_delect.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exit and is consumed, so the default behaviour of finishing the
        // activity never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键

            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mLocationClient = null;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * EventBus 2 delivers events to a method with this name on the main thread, so goback can
     * touch the dialog and finish the activity.
     */
    public void onEventMainThread(WXLoginSuccessEvent event) {
        goback(event.getToken());
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stops location updates whenever the screen leaves view; the client itself is kept.
        if (mLocationClient != null) {
            // 停止定位
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // broadcastManager is always set in onCreate, so this releases the receiver registered
        // there.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);

        // Clearing the static handle keeps the destroyed activity from staying reachable.
        LoginActivity.instance = null;
    }

    private void exit() {
        // Presses 2000 ms or less apart exit. For a first press at t, a second press at t+1500
        // exits, while one at t+2500 shows the prompt again and restarts the timer from t+2500.
        if ((System.currentTimeMillis() - firstPressedTime) > 2000) { //如果两次按键时间间隔大于2秒，则不退出
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            firstPressedTime = System.currentTimeMillis();  //更新firstTime
        } else { //两次按键小于2秒时，退出应用
            // The application is fetched only on the first exit; removeALLActivity closes the
            // other screens, and then this one finishes.
            if (exampleApplication == null)
                exampleApplication = (ExampleApplication) getApplication();
            exampleApplication.removeALLActivity();  //结束所有activity
            this.finish();
        }
    }
}
