/*
 * Phone-number login. The user first requests an SMS code, which starts a 60-second countdown on
 * the code button. Login chains three server calls: verify the code, check whether the phone
 * number is bound, then either sign in by phone or switch to WeChat authorization. On success the
 * token is stored in "access_token" preferences, LoginActivity is closed, and a broadcast and a
 * LoginSuccessEvent are sent. Each request runs on the io scheduler and its reply is handled on
 * the main thread.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.LoginSuccessEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.ToastUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.stat.StatService;
import com.yixia.camera.util.StringUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Properties;

import retrofit2.Response;

public class LoginPhoneActivity extends Activity implements View.OnClickListener{
    private ImageView back;
    private EditText phone,code;
    private TextView codebtn,login;
    private IWXAPI api;
    /**
     * Static, and overwritten with the current field contents on every click, including back,
     * before the switch.
     */
    public static String number,codenum;
	private String TAG="LoginPhoneActivity";
	/**
	 * Set only when a code is sent successfully. onDestroy cancels it so later ticks do not update
	 * the button after the activity is gone.
	 */
	private CountDownTimer countDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
		setContentView(R.layout.activity_login_phone);
		back = (ImageView) findViewById(R.id.lophone_back);
		phone = (EditText) findViewById(R.id.lophone_phone);
		code = (EditText) findViewById(R.id.lophone_code);
		codebtn = (TextView) findViewById(R.id.lophone_codebtn);
		login = (TextView) findViewById(R.id.lophone_btn);
		back.setOnClickListener(this);
		codebtn.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		String phonestr = phone.getText().toString();
		String codes = code.getText().toString();
		number=phone.getText().toString();
		codenum=code.getText().toString();
		switch (v.getId()) {
		case R.id.lophone_back://返回
			finish();
			break;
		case R.id.lophone_codebtn://获取验证码
			// An empty number is rejected first, then an invalid format; only a number that passes
			// Utils.isPhone sends a request.
			if (StringUtils.isEmpty(phonestr)) {
				Toast.makeText(LoginPhoneActivity.this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
			} else if (!Utils.isPhone(phonestr)) {
				Toast.makeText(LoginPhoneActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
			} else {
				getcode(phonestr);
			}
			break;
		case R.id.lophone_btn://登录
			// The analytics event is logged on every login tap, with empty properties, before any
			// input is checked.
			Properties prop = new Properties();
			StatService.trackCustomKVEvent(this, "phoneNumLogin", prop);
			if (TextUtils.isEmpty(phonestr)) {
				Toast.makeText(LoginPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else if (! Utils.isPhone(phonestr)) {
				Toast.makeText(LoginPhoneActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
			}else if (TextUtils.isEmpty(codes)) {
				Toast.makeText(LoginPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else {
				// The loading dialog stays up through the verify step and is dismissed later in
				// the chain, on failure or before the final sign-in.
				LoadDialog.show(this,"正在登录...");
				getischeck(phonestr,codes);
			}
			break;

		default:
			break;
		}
	}
    /**
     * 获取验证码
     */
    private void getcode(String codeString){
        Observable<Response<String>> observable=ExampleApplication.rxJavaInterface.getMobileVerf(codeString);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String s) {
                        // Only the exact reply "true" counts as sent; any other string is reported
                        // as a failure.
                        if (s.equals("true")) {
                            Toast.makeText(LoginPhoneActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                            // 60 000 ms with 1 000 ms ticks. The button shows whole seconds left,
                            // for example 42 300 ms gives 42300/1000 = 42, shown as "42s". Each
                            // tick also keeps the button disabled. onFinish restores the original
                            // background, text and enabled state.
                            countDownTimer = new CountDownTimer(60 * 1000L, 1000L) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    codebtn.setBackgroundResource(R.drawable.login_phone_btn);
                                    codebtn.setText(millisUntilFinished / 1000 + "s");
                                    codebtn.setEnabled(false);
                                }

                                @Override
                                public void onFinish() {
                                    codebtn.setBackgroundResource(R.drawable.login_phone);
                                    codebtn.setText(getResources().getString(R.string.dialog_login_code));
                                    codebtn.setEnabled(true);
                                }
                            };
                            countDownTimer.start();
                        }else{
                            LoadDialog.dismiss(LoginPhoneActivity.this);
                            Toast.makeText(LoginPhoneActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        LoadDialog.dismiss(LoginPhoneActivity.this);
                        Toast.makeText(LoginPhoneActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * 验证验证码
     * @param phone
     * @param code
     */
    private void getischeck(final String phone, final String code){
        Observable<Response<String>> observable=ExampleApplication.rxJavaInterface.getIsCheck(phone,code);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String o) {
                        // Only "true" moves on to the binding check, and the dialog stays visible
                        // until that check replies.
                        if (o.equals("true")) {
                            getBindMobiles(phone,code);
                        }else {
                            LoadDialog.dismiss(LoginPhoneActivity.this);
                            ToastUtil.showShortToast(LoginPhoneActivity.this, "验证码错误");
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        LoadDialog.dismiss(LoginPhoneActivity.this);
                    }
                });
    }
    /**
     * 查询手机号是否已绑定，已绑定则手机号登录，否则转微信登录
     * @param phone
     * @param code
     */
    private void getBindMobiles(final String phone, final String code){
        Observable<Response<String>> observable=ExampleApplication.rxJavaInterface.isBindMobile(phone);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<String>() {
                    @Override
                    protected void doOnNext(String jsonObject) {
                        // A bound number goes on to phone sign-in; anything else, including an
                        // empty reply, switches to WeChat login. The dialog is dismissed in both
                        // branches because neither next step uses it.
                        if (!TextUtils.isEmpty(jsonObject) && jsonObject.equals("true")) {
                            LoadDialog.dismiss(LoginPhoneActivity.this);
                            postLoginData(phone,code);
                        }else {
                            LoadDialog.dismiss(LoginPhoneActivity.this);
                            // Set to true just before the WeChat request is started.
                            LoginActivity.Login=true;
                            reqtowx();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        LoadDialog.dismiss(LoginPhoneActivity.this);
                    }
                });
    }
    /**
     * 登录请求数据
     * @param username
     * @param password
     */
    private void postLoginData(String username, String password) {
        // The JPush registration ID is sent with the login, along with the stored coordinates and
        // the platform tag "ANDROID".
        final String JPushId = JPushInterface.getRegistrationID(this);
        Observable<Response<String>> observable=ExampleApplication.rxJavaInterface.signinByPhone(
                username,password, JPushId,ExampleApplication.latitude,ExampleApplication.longitude,"ANDROID");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<String>>() {

                    @Override
                    public void onNext(Response<String> s) {
                        if (s.code() == 200) {
                            LogUtil.e(TAG,"SUCCESS TOKEN=="+s);
                            String  token=s.body();
                            // Stored under key "token". commit writes synchronously, so the token
                            // is saved before goback notifies the rest of the app.
                            SharedPreferences.Editor editor = getSharedPreferences("access_token", MODE_APPEND).edit();
                            editor.putString("token", token);
                            editor.commit();
                            goback(token);
                        } else if (s.code()==500) {
                            LogUtil.e(TAG,"500 :"+s.body());
                            TextViewUtil.MyToaest(LoginPhoneActivity.this, "登录失败！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,"fail Throwable=="+e.getMessage());
                        TextViewUtil.MyToaest(LoginPhoneActivity.this,R.string.server_error);
                    }
                });
    }
    /**
     * 请求到微信登录的界面
     */
    private void reqtowx() {
        // A new API object is created on every call and registered only when WeChat is detected.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (isWeChatAppInstalled()) {
            api.registerApp("YOUR_WECHAT_APP_ID");

            // Requests the snsapi_userinfo scope with a fixed state. finish runs right after
            // sendReq, whatever sendReq returns.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "IgolfAPP";
            api.sendReq(req);
            finish();
        }else{
            TextViewUtil.MyToaest(this, "请安装微信!");
        }
    }
    /**
     * @return boolean
     * @Title: isWeChatAppInstalled
     * @Description: 判断是否安装了微信
     */
    private boolean isWeChatAppInstalled() {
        // Checks through the WeChat SDK first. If that fails, it scans installed packages for
        // "com.tencent.mm", ignoring case; a null package list returns false.
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0) {
            return true;
        } else {
            PackageManager manager = getPackageManager();
            List<PackageInfo> pinfo = manager.getInstalledPackages(0);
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
    /**
     * Closes LoginActivity if its static instance is set, then sends the login-success broadcast
     * and the EventBus event, clears isGoToLoginActivity and finishes. An exception at any step is
     * only logged, so the later steps in the block are skipped and this activity stays open.
     */
    private void goback(String token) {
        try {
            if (LoginActivity.instance != null) {
                LoginActivity.instance.finish();
            }
            LogUtil.d(TAG, "GOBACK-----");
            LogUtil.d("刷新", "LoginActivity guangbo---------");
            Intent broadintent = new Intent("com.belsatra.igolf.loginsuccess");
            sendBroadcast(broadintent);
            EventBus.getDefault().post(new LoginSuccessEvent( true));
            ExampleApplication.isGoToLoginActivity=false;
            LogUtil.e(TAG, "suess-----");
            finish();
        } catch (Exception e) {
            LogUtil.e("错误", "登录成功后返回出错：" + e.getMessage());
        }
    }
}
