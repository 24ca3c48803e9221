/*
 * Signs the user in either by sending a WeChat authorization request or by a phone number plus SMS
 * code typed into a dialog. Phone requests run on background threads and report back to the UI
 * thread through myHandler with integer codes: 5/6 for the code request, 3/2 for the login, 4 for
 * the network-error reply and 7 for an empty reply. On a phone login, getToken saves the token in
 * the "access_token" preferences, passes the user tags to setTag, and goback broadcasts success
 * and finishes. The WeChat path finishes when a local "android.intent.action.TOKEN" broadcast
 * arrives, reading token and tags already stored in those same preferences. Tags reach JPush
 * through mHandler2, which also schedules a retry after a timeout.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAcitivity extends AppCompatActivity implements android.view.View.OnClickListener, TextWatcher {
    private ImageView back;
    private Button mobile;
    private LinearLayout wx_login, layout, mobile_login;
    private TextView sendcode;
    /**
     * number and code point at the fields of the most recently opened phone-login dialog and stay
     * null until that dialog is first shown.
     */
    private EditText mobile_number_et, mobile_code_et, number, code;
    private Button login, cancel, chat;
    private ImageView num_delect, code_delect, login_tv;
    private RelativeLayout bg_layout;
    private String headimgurl;
    private String nickname;
    private int sex;
    /**
     * Last parsed phone-login reply, written by pareJson on the worker thread and read by getToken
     * on the UI thread after message 3.
     */
    private JSONObject object = null;
    /**
     * The reply's "success" and "exception" strings; a null success counts as a failed login in
     * postNumber.
     */
    private String success, exception;
    /**
     * numberString and codeString are copied from the dialog on the UI thread before postNumber
     * reads them on its worker thread.
     */
    private String numberString;
    private String codeString;
    private String token;
    private String userTag;
    /**
     * Written by getcode's worker before it posts message 6, which then shows this bean's
     * exception text.
     */
    private LoginBean loginbean;
    private TextView userAgreement;
    /**
     * JPush registration id, read in onCreate and sent with the phone login request.
     */
    private String JPushId;
    private static final String TAG = "LoginAcitivity";
    private TextView title;
    private TextView send_code_tv;
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static LocalBroadcastManager broadcastManager;
    /**
     * The what value mHandler2 handles; the timeout retry reuses it.
     */
    private static final int MSG_SET_TAGS = 1002;
    private BroadcastReceiver mItemViewListClickReceiver;
    /**
     * Resend countdown for the code button; onDestroy cancels it.
     */
    private CountDownTimer cdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_pager);
        Utils.setMeizuStatusBarDarkIcon(LoginAcitivity.this, true);
        Utils.setMiuiStatusBarDarkMode(LoginAcitivity.this, true);
        // Read before any click so postNumber can include it in its URL.
        JPushId = JPushInterface.getRegistrationID(this);
        initUI();
        broadcastManager = LocalBroadcastManager.getInstance(LoginAcitivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.TOKEN");
        // Reads whatever is stored under "token" and "userTags", defaulting to empty strings; an
        // empty tag string only shows a toast in setTag, and goback still finishes the activity.
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("android.intent.action.TOKEN")) {
                    SharedPreferences dataSharepreferences = getSharedPreferences("access_token", MODE_APPEND);
                    String wxtoken = dataSharepreferences.getString("token", "");
                    String wxuserTag = dataSharepreferences.getString("userTags", "");
                    LogUtil.e(TAG, "login token present=" + !TextUtils.isEmpty(wxtoken));
                    LogUtil.e(TAG, "login userTag=" + wxuserTag);
                    setTag(wxuserTag);
                    goback(wxtoken);
                }
            }
        };
        // The same receiver instance is unregistered in onDestroy.
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bg_layout = (RelativeLayout) findViewById(R.id.bg_layout);
        ViewGroup.LayoutParams layoutParams = bg_layout.getLayoutParams();

        // The background block is sized to exactly the status bar height.
        layoutParams.height = Utils.getStatusHeightPx(LoginAcitivity.this);
        bg_layout.setLayoutParams(layoutParams);
        title = (TextView) findViewById(R.id.title_name);
        userAgreement = (TextView) findViewById(R.id.user_agreement);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wx_login = (LinearLayout) findViewById(R.id.wx_login);
        mobile_login = (LinearLayout) findViewById(R.id.mobile_login);

        back = (ImageView) findViewById(R.id.left_icon);
        layout = (LinearLayout) findViewById(R.id.layout);
        /**
         *设置监听
         */
        wx_login.setOnClickListener(this);
        back.setOnClickListener(this);
        layout.setOnClickListener(this);
        mobile_login.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering drops the reference the broadcast manager holds to this activity, and
        // cancelling the timer stops onTick from writing to sendcode after destruction.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mItemViewListClickReceiver);
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These two ids exist only in the phone dialog, so these cases run only after that
            // dialog has been built.
            case R.id.num_delect:
                number.setText("");
                break;

            case R.id.code_delect:
                code.setText("");
                break;

            // Back opens FragmentMain and finishes this screen instead of returning to the caller.
            case R.id.left_icon:
                Intent Index = new Intent(this, FragmentMain.class);
                startActivity(Index);
                this.finish();
                break;
            case R.id.layout:
                // Tapping the background layout hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.wx_login:
                // After sending the request, a token already stored in preferences ends the screen
                // at once with result code 2 and the token as an extra; with no stored token the
                // screen stays open for the TOKEN broadcast.
                reqtowx();

                SharedPreferences dataSharepreferences = getSharedPreferences("access_token", MODE_APPEND);
                token = dataSharepreferences.getString("token", "");
                LogUtil.e("onResp", "login token present=" + !TextUtils.isEmpty(token));
                if (!TextUtils.isEmpty(token)){
                    Intent broadintent = new Intent("com.belsatra.igolf.network");
                    sendBroadcast(broadintent);
                    token = dataSharepreferences.getString("token", "");
                    LogUtil.e("onResp", "login token present=" + !TextUtils.isEmpty(token));
                    Intent intent = new Intent();
                    intent.putExtra("token", token);
                    setResult(2, intent);
                    this.finish();
                }


                break;
            case R.id.mobile_login:
                /**
                 * 创建AlertDialog
                 * 设置布局
                 */
                //使用Activity的context这里的style 将继承Activity主题的风格
                final Dialog alertDialog = new Dialog(this, R.style.AlertDialog);
                alertDialog.show();//加上之前创建window才能显示出来

                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // Example: on a 1080×1920 display the dialog becomes 1026 px wide and 960 px tall,
                // since the int casts truncate 1080×0.95 and 1920×0.5.
                p.height = (int) (d.getHeight() * 0.5);   //高度设置为屏幕的0.5
                p.width = (int) (d.getWidth() * 0.95);    //宽度设置为屏幕的0.95
                alertDialog.getWindow().setAttributes(p);//设置生效
                Window window = alertDialog.getWindow();
                // The content is set after the attributes, and the views below are looked up in
                // this window, not in the activity layout.
                window.setContentView(R.layout.mobile_login);


                // A new dialog is built on each click, so these fields are rebound to the newest
                // dialog's views.
                number = (EditText) window.findViewById(R.id.mobile_number_et);
                code = (EditText) window.findViewById(R.id.mobile_code_et);
                // One watcher serves both fields, so onTextChanged re-checks both delete icons on
                // every edit.
                number.addTextChangedListener(this);
                code.addTextChangedListener(this);

                sendcode = (TextView) window.findViewById(R.id.send_code_tv);
                sendcode.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code request needs a trimmed number of exactly 11 characters; 10
                        // digits shows error_nummber, and blank input shows nummer_null.
                        if (!TextUtils.isEmpty(number.getText().toString().trim())) {//输入手机号才可以
                            if (number.getText().toString().trim().length() == 11) {

                                LogUtil.e(TAG, number.getText().toString().trim());

                                getcode(number.getText().toString().trim());
                            } else {
                                Toast.makeText(LoginAcitivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(LoginAcitivity.this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                login = (Button) window.findViewById(R.id.login_btn);
                cancel = (Button) window.findViewById(R.id.cancel_btn);
                cancel.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.cancel();
                    }
                });
                login.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order (empty number, Utils.isPhone, empty code, network),
                        // and postNumber starts only when every check passes.
                        numberString = number.getText().toString().trim();
                        codeString = code.getText().toString().trim();
                        if (TextUtils.isEmpty(numberString)) {
                            Toast.makeText(LoginAcitivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        } else if (!Utils.isPhone(numberString)) {
                            Toast.makeText(LoginAcitivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(codeString)) {
                            Toast.makeText(LoginAcitivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        } else if (Utils.isNetworkConnected(LoginAcitivity.this)) {

                            postNumber();
                        } else {
                            Toast.makeText(LoginAcitivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                code_delect = (ImageView) window.findViewById(R.id.code_delect);
                code_delect.setOnClickListener(this);
                num_delect = (ImageView) window.findViewById(R.id.num_delect);
                num_delect.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    private void reqtowx() {
        // The API object is recreated and the app id registered on each tap; sendReq's boolean
        // only tells whether the request was handed off, and it is logged.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "IgolfAPP";
        boolean send = api.sendReq(req);
        LogUtil.e("onResp", "====" + send + "============");
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs it; this field is
     * initialised while the activity is built on the UI thread, so workers post here instead of
     * touching views.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    Intent intent = new Intent();

                    intent.putExtra("token", token);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("headimgurl", headimgurl);
                    intent.putExtra("sex", sex);
                    LoginAcitivity.this.setResult(RESULT_CANCELED, intent);
                    LoginAcitivity.this.finish();
                    break;

                case 2:
                    Toast.makeText(LoginAcitivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(LoginAcitivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                    // getToken reads the object field that pareJson filled just before this
                    // message was sent.
                    getToken();
                    break;
                case 4:
                    Toast.makeText(LoginAcitivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(LoginAcitivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                    // Sixty one-second ticks; count drops before it is shown, so the first tick
                    // reads 59s, and the button stays disabled until onFinish restores its text.
                    cdt = new CountDownTimer(60000, 1000) {
                        int count = 60;
                        @Override
                        public void onTick(long l) {
                            count--;
                            sendcode.setText(count + "s后重新发送");
                            sendcode.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            sendcode.setText(R.string.getcode);
                            sendcode.setEnabled(true);
                        }
                    };
                    cdt.start();
                    break;

                case 6:
                    // loginbean was assigned by getcode's worker before this message was posted.
                    Toast.makeText(LoginAcitivity.this, loginbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(LoginAcitivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getToken() {
        try {
            // The "object" entry is parsed again as JSON; org.json's getString turns a nested
            // object into its text, so a nested object or a JSON string both work. A missing key
            // throws, the trace is printed and the screen stays open.
            JSONObject object2 = new JSONObject(object.getString("object"));
            token = object2.getString("token");
            String userTags = object2.getString("userTags");
            LogUtil.e(TAG, "userTags =" + userTags);
            SharedPreferences.Editor editor = getSharedPreferences("access_token", MODE_APPEND).edit();
            editor.putString("token", token);
            // commit writes synchronously, so the token is saved before setTag and goback run.
            editor.commit();
            LogUtil.e(TAG, "token saved");
            setTag(userTags);
            goback(token);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private void goback(String token) {
        LogUtil.d(TAG, "GOBACK-----");

        LogUtil.d("刷新", "loginacitivity guangbo---------");
        // Sent with the global sendBroadcast, not the local manager used for the TOKEN receiver,
        // and no result is set before finishing.
        Intent broadintent = new Intent("com.belsatra.igolf.loginsuccess");
        sendBroadcast(broadintent);
        LogUtil.e(TAG, "suess-----");

        this.finish();

    }

    private void setTag(String userTags) {

        // Push: 这里可以添加或删除标签。

        if (TextUtils.isEmpty(userTags)) {

            // An empty tag string skips JPush entirely.
            Toast.makeText(LoginAcitivity.this, R.string.error_tag_empty, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        LogUtil.e(TAG, "tag==" + userTags);
        // ","隔开的多个 转换成 Set
        String[] sArray = userTags.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArray) {
            // The first piece that fails validation aborts the whole set, so JPush gets either
            // every tag or none.
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(LoginAcitivity.this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // LinkedHashSet drops repeats but keeps first order, so "a,b,a" becomes [a, b].
            tagSet.add(sTagItme);
        }

        //调用JPush API设置Tag
        mHandler2.sendMessage(mHandler2.obtainMessage(MSG_SET_TAGS, tagSet));


    }

    private void postUserTag(String userTags) {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                String result;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone=" + codeString + "&busType=login";
                LogUtil.e(TAG, url);
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
            }
        });
    }

    private void getcode(final String numberString) {

        // Runs the request through FixedThreadExecutorUtil's background runner; the number is
        // URI-encoded before it is added to the URL.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                String result;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone=" + Uri.encode(numberString) + "&busType=login";
                LogUtil.e(TAG, url);
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                // The network-error reply maps to 4; any other non-empty reply goes through Gson
                // into a LoginBean, giving 5 on success and 6 otherwise; an empty reply maps to 7.
                if (result.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else if (!TextUtils.isEmpty(result)) {

                    Gson gson = new Gson();
                    loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {
                    }.getType());
                    boolean success = loginbean.isSuccess();
                    if (success) {
                        Message msg = new Message();
                        msg.what = 5;
                        myHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 7;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    private void postNumber() {
        // A plain new thread per login tap; code and number are encoded, while JPushId is appended
        // as is.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example/send_message?msg_handler=SSOMsgHdr&opt_type=loginWithPhone&userId=" + Uri.encode(numberString) + "&verf=" + Uri.encode(codeString) + "&registrationID=" + JPushId;
                // Only the part before "&verf=" is logged, so the verification code stays out of
                // the log.
                LogUtil.e("手机号登陆路径====", url.substring(0, url.indexOf("&verf=")));
                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("手机号登陆结果====", result);
                if (result.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else if (!TextUtils.isEmpty(result)) {
                    // pareJson fills success, exception and object before the check; "true".equals
                    // also handles a null success.
                    pareJson(result);
                    if ("true".equals(success)) {
                        Message msg = new Message();
                        msg.what = 3;
                        myHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 7;
                    myHandler.sendMessage(msg);

                }
            }
        }).start();
    }

    private void pareJson(String result) {
        // Both values are reset so a reply that fails to parse cannot reuse the previous attempt's
        // outcome.
        success = null;
        try {
            exception = null;
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            // If "exception" is missing, success keeps its value and exception becomes
            // unknown_error, so a reply with success "true" and no exception key still logs in.
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
            // This text is what message 2 shows when parsing fails.
            exception = getString(R.string.unknown_error);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each icon shows only when its trimmed text is non-empty; typing only spaces keeps it
        // hidden.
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

        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
                break;
            case KeyEvent.KEYCODE_MENU:
                LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
                break;
            case KeyEvent.KEYCODE_BACK:
                LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
                // Back opens FragmentMain and finishes, and super.onKeyDown still runs afterwards.
                Intent Index = new Intent(this, FragmentMain.class);
                startActivity(Index);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_TAGS:
                    LogUtil.d(TAG, "Set tags in handler.");
                    // The alias is passed as null and only the tag set from setTag or the retry is
                    // sent.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    LogUtil.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };

    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                // Code 0 only logs; nothing else waits for this result.
                case 0:
                    logs = "Set tag and alias success";
                    LogUtil.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogUtil.i(TAG, logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // On a timeout with network available, the same tags are sent again after
                        // 60000 ms; this repeats for as long as timeouts keep coming back.
                        mHandler2.sendMessageDelayed(mHandler2.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        LogUtil.i(TAG, "No network");
                    }
                    break;

                default:
                    // Other error codes are logged and not retried.
                    logs = "Failed with errorCode = " + code;
                    LogUtil.e(TAG, logs);
            }
        }

    };

}
