/*
 * Runs a login screen that offers WeChat authorization and phone-number login with an SMS code.
 * Worker threads call a remote endpoint through OkHttpUtil and report each outcome by sending a
 * numbered message to myHandler. On the main thread, myHandler shows a toast, starts the resend
 * countdown or calls getToken. On success, the token is stored in the "access_token" preferences,
 * the user's tags are queued to JPush through mHandler2, and goback broadcasts a login-success
 * action and finishes. A local TOKEN broadcast sends WeChat login down the same tag-then-finish
 * path, using a token and tags read from those preferences.
 */
package com.belsatra.igolf.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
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
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondactivity.UserAreementActivity;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private final static String TAG = "LoginActivity";
    private RelativeLayout bg_layout;
    private TextView title, userAgreement;
    private ImageView back, login_tv, code_delect, num_delect;
    private Button mobile, cancel, login, chat;
    private LinearLayout wx_login, mobile_login, layout;
    private IWXAPI api;
    private TextView sendcode;
    /**
     * success and exception are written by pareJson on a worker thread and read afterwards by
     * postNumber and by message 2 of myHandler; token holds whichever value was last read from
     * preferences or parsed by getToken.
     */
    private String token, success, exception, nickname, headimgurl, userTag;
    private EditText number, code;
    /**
     * Holds the whole parsed phone-login response from pareJson; getToken reads its nested
     * "object" field, so getToken only works after pareJson has parsed a response.
     */
    private JSONObject object = null;
    private int sex;
    /**
     * numberString and codeString are captured and trimmed by the login button click before
     * postNumber starts, so the worker thread reads exactly the validated values.
     */
    private String numberString;
    private String codeString;
    /**
     * Assigned by the getcode worker before it sends message 5 or 6, so message 6 can show the
     * server's exception text for the same response.
     */
    private LoginBean loginbean;
    private EditText mobile_number_et, mobile_code_et;
    private TextView send_code_tv;
    /**
     * Registration ID read in onCreate and sent as the registrationID query parameter of the phone
     * login request.
     */
    private String JPushId;
    /**
     * Resend countdown for the send-code button; onDestroy cancels it and clears the reference.
     */
    private CountDownTimer cdt;
    /**
     * 处理登录和验证码请求的结果
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 returns token and profile extras to the caller; 2 means the server
            // rejected the login; 3 means login succeeded; 4 and 8 are the two network error
            // strings from OkHttpUtil; 5 and 6 mean the code request was accepted or rejected; 7
            // means an empty response body. Codes 2, 3, 4, 7 and 8 dismiss the loading dialog.
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent();
                    intent.putExtra("token", token);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("headimgurl", headimgurl);
                    intent.putExtra("sex", sex);
                    // The extras go back to the starting activity as its result, and the screen
                    // closes right after.
                    setResult(RESULT_CANCELED, intent);
                    finish();
                    break;
                case 2://失败
                    Toast.makeText(LoginActivity.this, exception, Toast.LENGTH_SHORT).show();
                    LoadDialog.dismiss(LoginActivity.this);
                    break;
                case 3://成功
                    LoadDialog.dismiss(LoginActivity.this);
                    Toast.makeText(LoginActivity.this, R.string.login_sueccss, Toast.LENGTH_SHORT).show();
                    // Runs on the main thread after the worker's pareJson has filled object, which
                    // getToken parses further.
                    getToken();
                    break;
                case 4://服务器异常
                    Toast.makeText(LoginActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    LoadDialog.dismiss(LoginActivity.this);
                    break;
                case 5://获取验证码成功
                    Toast.makeText(LoginActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                    // 60-second timer with a 1-second tick. The first tick fires at start and
                    // count is decremented before display, so the label runs 59s, 58s and so on.
                    // Each tick keeps the button disabled until onFinish restores the label and
                    // enables it again.
                    cdt = new CountDownTimer(60*1000, 1000) {
                        private int count = 60;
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
                case 6://获取验证码失败
                    // loginbean was set by the same getcode run that sent this message.
                    Toast.makeText(LoginActivity.this, loginbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 7://返回数据为空
                    Toast.makeText(LoginActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    LoadDialog.dismiss(LoginActivity.this);
                    break;
                case 8://网络不稳定
                    Toast.makeText(LoginActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    LoadDialog.dismiss(LoginActivity.this);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 广播
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_login_pager);
        Utils.setMeizuStatusBarDarkIcon(this,true);
        Utils.setMiuiStatusBarDarkMode(this,true);
        JPushId=JPushInterface.getRegistrationID(this);
        //初始化控件
        initUI();
        // 注册广播
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager
                    .getInstance(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.TOKEN");
            if (mItemViewListClickReceiver == null) {
                mItemViewListClickReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Continues only when both the token and the userTags string stored in the
                        // "access_token" preferences are non-empty; otherwise it hides the loading
                        // dialog and shows a login failure toast.
                        if (intent.getAction().equals("android.intent.action.TOKEN")) {
                            LoadDialog.show(LoginActivity.this, "正在登录...");
                            SharedPreferences dataSharepreferences = getSharedPreferences("access_token", Context.MODE_APPEND);
                            String wxtoken = dataSharepreferences.getString("token", "");
                            String wxuserTag = dataSharepreferences.getString("userTags", "");
                            LogUtil.e(TAG, "login token empty=" + TextUtils.isEmpty(wxtoken));
                            LogUtil.e(TAG, "login userTag=" + wxuserTag);
                            // 更新到主界面
                            if (!TextUtils.isEmpty(wxtoken) && !TextUtils.isEmpty(wxuserTag)) {
                                // Tags are queued to JPush before goback finishes the activity.
                                setTag(wxuserTag);
                                goback(wxtoken);
                            } else {
                                LoadDialog.dismiss(LoginActivity.this);
                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                };
                broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
            }
        }
    }

    private void initUI() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bg_layout = (RelativeLayout) findViewById(R.id.bg_layout);
        ViewGroup.LayoutParams layoutParams = bg_layout.getLayoutParams();
        // Sets the background strip's height to the status bar height in pixels from Utils.
        layoutParams.height= Utils.getStatusHeightPx(this);
        bg_layout.setLayoutParams(layoutParams);
        title = (TextView) findViewById(R.id.title_name);
        userAgreement = (TextView) findViewById(R.id.user_agreement);
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        wx_login = (LinearLayout) findViewById(R.id.wx_login);
        mobile_login = (LinearLayout) findViewById(R.id.mobile_login);
        back = (ImageView) findViewById(R.id.left_icon);
        layout = (LinearLayout) findViewById(R.id.layout);
        // Only the top-level views are wired here; the phone dialog's views are looked up and
        // wired each time that dialog opens.
        wx_login.setOnClickListener(this);
        back.setOnClickListener(this);
        layout.setOnClickListener(this);
        mobile_login.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // Handles the activity's clickable views and also the two delete icons inside the phone
        // login dialog, which register this same listener.
        switch (v.getId()) {
            case R.id.user_agreement://用户协议
                Intent userIntent=new Intent(LoginActivity.this, UserAreementActivity.class);
                startActivity(userIntent);
                break;
            // number and code are assigned only when the phone dialog opens, and these icons exist
            // only inside that dialog, so these cases run after it has set them.
            case R.id.num_delect://清除手机号
                number.setText("");
                break;
            case R.id.code_delect://清除验证码
                code.setText("");
                break;
            // Back opens FragmentMain and finishes, the same as the hardware back key in
            // onKeyDown.
            case R.id.left_icon://返回
                Intent Index = new Intent(LoginActivity.this, FragmentMain.class);
                startActivity(Index);
                LoginActivity.this.finish();
                break;
            case R.id.layout:
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            //微信登陆
            case R.id.wx_login:
                // The token is read right after the authorization request is sent, so it holds
                // whatever token the preferences held at that moment and is only logged.
                reqtowx();
                SharedPreferences dataSharepreferences = getSharedPreferences("access_token", Context.MODE_APPEND);
                token = dataSharepreferences.getString("token", "");
                LogUtil.e("onResp", "login token empty=" + TextUtils.isEmpty(token));
                break;
            case R.id.mobile_login://手机号登陆
                // 获得一个Dialog对象
                final Dialog alertDialog = new Dialog(this,R.style.AlertDialog);
                // 显示Dialog
                alertDialog.show();
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();  // 为获取屏幕宽、高
                WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  // 获取对话框当前的参数值
                p.height = (int) (d.getHeight() * 0.5);   // 高度设置为屏幕的0.5
                p.width = (int) (d.getWidth() * 0.95);    // 宽度设置为屏幕的0.95
                alertDialog.getWindow().setAttributes(p);     // 设置生效
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.mobile_login);
                // The views are looked up from the dialog's window, so each opening rebinds
                // number, code and sendcode to the newest dialog.
                number = (EditText) window.findViewById(R.id.mobile_number_et);
                code = (EditText) window.findViewById(R.id.mobile_code_et);
                // The activity is the TextWatcher for both fields; its onTextChanged toggles the
                // two delete icons.
                number.addTextChangedListener(this);
                code.addTextChangedListener(this);
                sendcode = (TextView) window.findViewById(R.id.send_code_tv);
                sendcode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sending a code needs a non-empty trimmed number of exactly 11
                        // characters; the stricter Utils.isPhone check is applied only when
                        // logging in.
                        if(!TextUtils.isEmpty(number.getText().toString().trim())) {
                            if(number.getText().toString().trim().length() == 11) {
                                LogUtil.e(TAG, number.getText().toString().trim());
                                getcode(number.getText().toString().trim());
                            }else {
                                Toast.makeText(LoginActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(LoginActivity.this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                login = (Button) window.findViewById(R.id.login_btn);
                cancel = (Button) window.findViewById(R.id.cancel_btn);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.cancel();
                    }
                });
                login.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checks run in order: empty number, Utils.isPhone, empty code, then
                        // network. Only when all pass does it show the loading dialog and start
                        // postNumber.
                        numberString = number.getText().toString().trim();
                        codeString = code.getText().toString().trim();
                        if (TextUtils.isEmpty(numberString)) {
                            Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                        } else if (!Utils.isPhone(numberString)) {
                            Toast.makeText(LoginActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
                        } else if(TextUtils.isEmpty(codeString)){
                            Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }else {
                            if (Utils.isNetworkConnected(LoginActivity.this)) {
                                LoadDialog.show(LoginActivity.this, "正在登录...");
                                postNumber();
                            } else {
                                Toast.makeText(LoginActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // Both delete icons route to the activity's onClick cases, which clear the
                // matching field.
                code_delect = (ImageView) window.findViewById(R.id.code_delect);
                code_delect.setOnClickListener(this);
                num_delect = (ImageView) window.findViewById(R.id.num_delect);
                num_delect.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * 微信登陆
     */
    private void reqtowx() {
        // A new IWXAPI is created on each tap with signature checking enabled. The SendAuth
        // request asks for scope snsapi_userinfo. Nothing in this class handles the SDK response
        // directly; login continues here only when the TOKEN local broadcast arrives.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        if(isWeChatAppInstalled()) {
            api.registerApp("YOUR_WX_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "IgolfAPP";
            api.sendReq(req);
        }else {
            TextViewUtil.MyToaest(this,"请安装微信!");
        }
    }

    /**
     * 判断微信客户端是否安装
     */
    private boolean isWeChatAppInstalled(){
        // Trusts the SDK check first and otherwise scans installed packages for com.tencent.mm,
        // ignoring case. It needs api, so it must run after reqtowx creates it.
        if(api.isWXAppInstalled()&&api.getWXAppSupportAPI() > 0){
            return true;
        }else {
            final PackageManager packageManager = getPackageManager();// 获取packagemanager
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;
                    if (pn.equalsIgnoreCase("com.tencent.mm")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取用户的Token，包括手机登录方式
     */
    private void getToken() {
        try {
            // The "object" field is a JSON string that is parsed a second time. If it, "token" or
            // "userTags" is missing, the JSONException is only printed; because message 3 already
            // dismissed the loading dialog, the user stays on this screen.
            JSONObject object2 = new JSONObject(object.getString("object"));
            token = object2.getString("token");
            String userTags = object2.getString("userTags");
            LogUtil.e(TAG, "userTags =" + userTags);
            SharedPreferences dataSharepreferences = getSharedPreferences("access_token", Context.MODE_APPEND);
            SharedPreferences.Editor editor = dataSharepreferences.edit();
            //keep token as a global variable.
            editor.putString("token", token);
            // commit writes synchronously, so the token is stored before tags are set and the
            // login-success broadcast goes out.
            editor.commit();
            LogUtil.e(TAG, "token empty=" + TextUtils.isEmpty(token));
            setTag(userTags);
            goback(token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播并返回刚刚的界面
     */
    private void goback(String token) {
        try {
            LogUtil.d(TAG, "GOBACK-----");
            LogUtil.d("刷新", "LoginActivity guangbo---------");
            // Uses a global sendBroadcast with a custom action rather than the local manager, then
            // dismisses the loading dialog and finishes; any exception is only logged.
            Intent broadintent = new Intent("com.belsatra.igolf.loginsuccess");
            sendBroadcast(broadintent);
            LogUtil.e(TAG, "suess-----");
            LoadDialog.dismiss(LoginActivity.this);
            finish();
        } catch (Exception e) {
            LogUtil.e("错误", "登录成功后返回出错：" + e.getMessage());
        }
    }

    /**
     * 绑定标签
     */
    private void setTag(String userTags) {
        // An empty tag string shows error_tag_empty. Otherwise the tags are split on commas, and
        // the first one that fails ExampleUtil.isValidTagAndAlias aborts with a toast, so no tags
        // are set. The LinkedHashSet keeps first-seen order and drops duplicates, so "a,b,a"
        // becomes {a, b}. split drops trailing empty pieces, so "a,b," gives two tags, while
        // "a,,b" passes an empty piece to the validator.
        if(!TextUtils.isEmpty(userTags)) {
            LogUtil.e(TAG, "tag==" + userTags);
            // 检查tag的有效性
            String[] sArray = userTags.split(",");
            Set<String> tagSet = new LinkedHashSet<String>();
            for (String sTagItme : sArray) {
                if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                    Toast.makeText(this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                tagSet.add(sTagItme);
            }
            // 调用JPush API设置Tag
            mHandler2.sendMessage(mHandler2.obtainMessage(MSG_SET_TAGS, tagSet));
        }else {
            Toast.makeText(this, R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
        }

    }

    private void postUserTag(final String wxuserTag) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override
            public void addTask() {
                // Runs on the FixedThreadExecutorUtil background thread; the result is only
                // logged, and no handler message follows.
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.service.example/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone="+
                codeString+"&busType=login";
                LogUtil.e(TAG, url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
            }
        });
    }

    /**
     * 1：请求获取验证码接口
     */
    private void getcode(final String code) {
        // The code parameter holds the trimmed 11-character number from the send-code click and is
        // used as the mobilePhone query value.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.service.example/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone="+
                        code+"&busType=login";
                LogUtil.e(TAG, url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                // The two network error strings from OkHttpUtil are matched first (4 and 8). Next,
                // an empty body gives 7. Anything else is parsed by Gson into LoginBean, and
                // isSuccess selects 5 or 6.
                if (result.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else if (result.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(result)) {//返回解析内容不为空时
                        Gson gson = new Gson();
                        loginbean = gson.fromJson(result, new TypeToken<LoginBean>(){}.getType());
                        if (loginbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        }
                    } else {//返回数据为空
                        Message msg = new Message();
                        msg.what = 7;
                        myHandler.sendMessage(msg);
                    }

                }
            }
        });
    }

    /**
     * 获取手机号和验证码
     */
    private void postNumber() {
        // Uses a plain new Thread rather than the executor; the request carries the number, the
        // code and the JPush registration ID.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.service.example/send_message?msg_handler=SSOMsgHdr&opt_type=loginWithPhone" +
                        "&userId=" + numberString + "&verf=" + codeString + "&registrationID=" + JPushId;
                // Only the part of the URL before "&verf=" is logged, which leaves the code value
                // and registration ID out of the log.
                LogUtil.e("手机号登陆路径====", url.substring(0, url.indexOf("&verf=")));
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("手机号登陆结果====", result);
                if (result.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else if (result.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(result)) {//返回解析内容不为空时
                        // pareJson fills success, exception and object before they are read. Only
                        // the exact string "true" counts as success; anything else, including null
                        // after a parse failure, sends message 2.
                        pareJson(result);
                        if ("true".equals(success)) {//true 登陆成功
                            //发送广播并把登录界面取消
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        } else {//false 登陆失败
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {//返回数据为空
                        Message msg = new Message();
                        msg.what = 7;
                        myHandler.sendMessage(msg);
                    }

                }
            }
        }).start();

    }

    /**
     * 解析手机号Json
     */
    private void pareJson(String result) {
        // Resetting both fields first stops a failed parse from reusing values from an earlier
        // attempt. object is assigned before the lookups so getToken can read it. getString throws
        // on a missing key: a body with "success":"true" but no "exception" key lands in the
        // catch, gets the unknown_error text, and still goes to message 3.
        success = null;
        exception = null;
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
            exception = getString(R.string.unknown_error);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * del的显示和隐藏
     *
     * @param charSequence
     * @param i
     * @param i1
     * @param i2
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // One watcher serves both fields, so each change rechecks both. An icon is visible only
        // while its field's trimmed text is non-empty, so whitespace alone hides it.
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
    public void afterTextChanged(Editable editable) {

    }

    /**
     * onKeyDown()来捕捉用户键盘的操作，HOME键是捕获不到，因为这个是涉及到系统层面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key acts: it opens FragmentMain and finishes. Home and menu are only
        // logged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
                break;
            case KeyEvent.KEYCODE_BACK:
                LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
                Intent Index = new Intent(LoginActivity.this, FragmentMain.class);
                startActivity(Index);
                LoginActivity.this.finish();
                break;
            case KeyEvent.KEYCODE_MENU:
                LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
                break;
            default:
                break;
        }
        // The superclass call is made for every key, including after back has already finished the
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled before teardown so onTick no longer updates the dialog's
        // button. The receiver is then unregistered; broadcastManager is always set in onCreate.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        super.onDestroy();
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    // 设置极光标签
    private static final int MSG_SET_TAGS = 1002;
    private final Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_TAGS:
                    LogUtil.d(TAG, "Set tags in handler.");
                    // msg.obj is cast to a Set because both senders of MSG_SET_TAGS pass the
                    // LinkedHashSet or the tags set returned to the callback; the alias argument
                    // is null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
                default:
                    LogUtil.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
    /**
     * Code 0 only logs success; 6002 is a timeout; any other code is logged as an error with no
     * retry.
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
                        // Requeues the same tags after 60 seconds (1000 * 60 ms), but only while a
                        // network is connected. A further timeout schedules another retry, so
                        // retries repeat every 60 seconds while timeouts continue.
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
}
