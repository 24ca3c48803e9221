/*
 * Binds a mobile number to the current account through a two-step flow. The send-code button
 * checks the number, requests a code from the server and, on a "true" reply, starts a 60-second
 * countdown on the button. The bind button checks that number and code are filled in and pass
 * Utils.isPhone, asks the server whether the number is already bound, and submits number and code
 * only when that reply is not "true". A successful bind sets ExampleApplication.isBoundThePhone to
 * true and closes the screen. The cdt timer is shared between the code request and onDestroy, and
 * the bind button's enabled state follows the code field through this class's TextWatcher.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

	/**
	 * Enabled and recoloured by onTextChanged, so it can only be tapped while the code field holds
	 * non-blank text.
	 */
	private TextView mBoundBtn;
	private EditText number,code;
	private String numberString,codeString;
	private LoginBean loginbean;
	private TextView sendcode;
	/**
	 * Countdown that locks the send-code button; replaced on each successful code request and
	 * cancelled in onDestroy.
	 */
	private CountDownTimer cdt;
	
	private static final String TAG = "BoundPhoneActivity";

	@Override
	protected void setTitleName(TextView titleName) {
		titleName.setText(R.string.bound_phone);
	}

	@Override
	protected void initEvent() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setBackViewGone(false);
		back.setBackgroundResource(R.mipmap.cancel_icon_navbarss);
		
		titleName.setText("绑定手机号");
		mBoundBtn = (TextView) findViewById(R.id.login_btn);
		number = (EditText) findViewById(R.id.mobile_number_et);
		code = (EditText) findViewById(R.id.mobile_code_et);
		sendcode = (TextView) findViewById(R.id.send_code_tv);
		
		// Both fields share this watcher, so an edit in either one re-runs the bind-button check
		// in onTextChanged.
		number.addTextChangedListener(this);
		code.addTextChangedListener(this);
		
		mBoundBtn.setOnClickListener(this);
		sendcode.setOnClickListener(this);
	}

	@Override
	protected void onIntentDate(Intent intent) {
		
	}
	
	@Override
	protected int getContentViewLayoutID() {
		return R.layout.bound_phone_view;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps msg.what codes to feedback: 1 and 2 record the bind outcome in
	 * ExampleApplication.isBoundThePhone, and only 1 closes the screen; 5 starts a countdown; 4, 7
	 * and 8 also dismiss LoadDialog.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(BoundPhoneActivity.this, "绑定失败！", Toast.LENGTH_SHORT).show();
				ExampleApplication.isBoundThePhone = false;
				
				break;
			case 1:
				Toast.makeText(BoundPhoneActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
				ExampleApplication.isBoundThePhone = true;
				finish();
				break;
			case 6:
				Toast.makeText(BoundPhoneActivity.this, loginbean.getException(), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(BoundPhoneActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
				// count starts at 60 and is decremented before it is shown, so the first tick
				// displays "59s后重新发送".
				cdt = new CountDownTimer(60000, 1000) {
					int count = 60;
					@Override
					public void onTick(long millisUntilFinished) {
						count--;
						sendcode.setText(count+"s后重新发送");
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
			case 4:
				Toast.makeText(BoundPhoneActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
				LoadDialog.dismiss(BoundPhoneActivity.this);
				break;
			case 7:
				Toast.makeText(BoundPhoneActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
				LoadDialog.dismiss(BoundPhoneActivity.this);
				break;
			case 8:
				Toast.makeText(BoundPhoneActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
				LoadDialog.dismiss(BoundPhoneActivity.this);
				break;
			default:
				break;
			}
		};
	};
	
	
	
	@Override
	protected void onDestroy() {
		// Cancelling here stops later ticks from writing to sendcode after the activity is gone;
		// nulling the field drops the reference.
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			// Trimmed values are kept in fields; the checks run in order empty number, empty code,
			// then Utils.isPhone, and each failure shows its own toast.
			numberString = number.getText().toString().trim();
			codeString = code.getText().toString().trim();
			if(!TextUtils.isEmpty(numberString)){
				if(!TextUtils.isEmpty(codeString)){
					if(Utils.isPhone(numberString)){
						checkBindMobile(numberString,codeString);
					}else{
						Toast.makeText(this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, R.string.code_null, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
			}
			
			break;
			
		case R.id.send_code_tv://获取验证码

			// This path checks only for exactly 11 characters after trimming, not Utils.isPhone,
			// before requesting a code.
			if(!TextUtils.isEmpty(number.getText().toString().trim())){
				if(number.getText().toString().trim().length() == 11){
					LogUtil.e(TAG, number.getText().toString().trim());
					getcode(number.getText().toString().trim());
				}else{
					Toast.makeText(this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Pre-check step: asks the server whether the number is already bound before sending number
	 * and code to boundPhone.
	 */
	private void checkBindMobile(final String number,final String verf){
		Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.isBindMobile(number);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						// A reply of exactly "true" means the number is already in use and stops
						// the flow; any other value, including an empty one, goes on to the bind
						// request.
						if(!TextUtils.isEmpty(s) && s.equals("true")){
							TextViewUtil.MyToaest(BoundPhoneActivity.this, "该手机号已绑定其他账号！");
						}else{
							boundPhone(number,verf);
						}
					}

					// The no-data path reports a failed bind and does not attempt the bind
					// request.
					@Override
					protected void doNoHasData() {
						TextViewUtil.MyToaest(BoundPhoneActivity.this,"绑定失败！");
					}
				});
	}
	
	/**
	 * Sends number and code to the server; only a "true" reply counts as bound, and anything else
	 * leaves isBoundThePhone false and keeps the screen open.
	 */
	private void boundPhone(String numberString,String codeString){
		Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.bindMobile(numberString,codeString);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						if(!TextUtils.isEmpty(s) && s.equals("true")){
							Toast.makeText(BoundPhoneActivity.this, R.string.bound_success, Toast.LENGTH_SHORT).show();
							ExampleApplication.isBoundThePhone = true;
							finish();
						}else{
							TextViewUtil.MyToaest(BoundPhoneActivity.this,"绑定失败！");
							ExampleApplication.isBoundThePhone = false;
						}
					}

					@Override
					protected void doNoHasData() {
						TextViewUtil.MyToaest(BoundPhoneActivity.this,"绑定失败！");
						ExampleApplication.isBoundThePhone = false;
					}
				});
	}

	/**
	 * Variant bind request that sends fixed header and action strings and reads a LoginBean; its
	 * isSuccess flag decides the outcome, and errors show the server_error toast.
	 */
	private void boundPhone1(String numberString,String codeString){
		Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.boundPhone("PlayerMsgHdr", "m_bound_phone", numberString, codeString);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<LoginBean>() {
					@Override
					public void onNext(LoginBean loginBean) {
						if (loginBean.isSuccess()) {
							LogUtil.d(TAG, "绑定手机号结果==" + loginBean.toString());
							Toast.makeText(BoundPhoneActivity.this, R.string.bound_success, Toast.LENGTH_SHORT).show();
							ExampleApplication.isBoundThePhone = true;
							finish();
						} else {
							LogUtil.d(TAG, "绑定手机号结果==" + loginBean.getException());
							TextViewUtil.MyToaest(BoundPhoneActivity.this,loginBean.getException());
							ExampleApplication.isBoundThePhone = false;
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.e(TAG, "绑定手机号结果==" + e.toString());
						TextViewUtil.MyToaest(BoundPhoneActivity.this,R.string.server_error);
						ExampleApplication.isBoundThePhone = false;
					}
		});
	}
	
	//获取是验证码
	private void getcode(String codeString){
		// The parameter receives the trimmed phone number from onClick, despite its name.
		Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.getMobileVerf(codeString);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						// Only an exact "true" starts the countdown; any other reply shows
						// "获取失败！".
						if(s.equals("true")){
							Toast.makeText(BoundPhoneActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
							// The label shows whole seconds left through integer division, e.g.
							// 42,700 ms remaining displays "42s", and the button stays disabled
							// until onFinish.
							cdt = new CountDownTimer(60000, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
									sendcode.setBackgroundResource(R.drawable.login_phone_btn);
									sendcode.setText(millisUntilFinished/1000+"s");
									sendcode.setEnabled(false);
								}
								@Override
								public void onFinish() {
									// Restores the idle background and label and re-enables the
									// button so a new code can be requested.
									sendcode.setBackgroundResource(R.drawable.login_phone);
									sendcode.setText(getResources().getString(R.string.dialog_login_code));
									sendcode.setEnabled(true);
								}
							};
							cdt.start();
						}else{
							Toast.makeText(BoundPhoneActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					protected void doNoHasData() {
						Toast.makeText(BoundPhoneActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
					}
				});
	}

	//获取是验证码
	private void getcode1(String codeString){
		// Variant code request that uses the "login" purpose string and hands the button to
		// TextViewUtil.countDown, so cdt is not set on this path.
		Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.getCodeData("SSOMsgHdr", "verf", codeString, "login");
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<LoginBean>() {
					@Override
					public void onNext(LoginBean loginBean) {
						if (loginBean.isSuccess()) {
							LogUtil.d(TAG, "获取验证码==" + loginBean.toString());
							Toast.makeText(BoundPhoneActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
							TextViewUtil.countDown(sendcode);
						} else {
							LogUtil.d(TAG, "获取验证码==" + loginBean.getException());
							TextViewUtil.MyToaest(BoundPhoneActivity.this,loginBean.getException());
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.e(TAG, "获取验证码==" + e.toString());
						TextViewUtil.MyToaest(BoundPhoneActivity.this,R.string.server_error);
					}
				});
	}
	
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the code field decides whether the bind button is enabled; its background stays the
		// same in both branches and only the text colour changes.
		if (!TextUtils.isEmpty(code.getText().toString().trim())) {
			mBoundBtn.setBackgroundResource(R.drawable.login_login);
			mBoundBtn.setTextColor(getResources().getColor(R.color.whites));
			mBoundBtn.setEnabled(true);
		} else {
			mBoundBtn.setBackgroundResource(R.drawable.login_login);
			mBoundBtn.setTextColor(getResources().getColor(R.color.color_959595));
			mBoundBtn.setEnabled(false);
		}
		if (!TextUtils.isEmpty(number.getText().toString().trim())) {

		}
	}

}
