/*
 * Lets the user replace the account's phone number with a verified one. Tapping the get-code
 * button checks the typed number and asks the server for a verification code. A "true" reply posts
 * message 1 to myHandler, which shows a toast and starts the resend countdown kept in cdt. Tapping
 * confirm checks the number and the code, asks checkBindMobile whether the number is already
 * bound, and if it is not, calls boundPhone. A "true" reply from binding posts message 5, which
 * returns the number to the caller with result code 7 and finishes. Network calls run on the io
 * scheduler, and their replies are handled on the main thread.
 */
package com.belsatra.igolf.threeactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MaxLengthWatcher;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class ChangePhoneActivity extends BaseTextActivity implements
		View.OnClickListener {
	/**
	 * Holds the number exactly as typed when confirm is tapped, untrimmed; message 5 returns it to
	 * the caller as the personalString extra.
	 */
	private String phoneNum;
	private EditText username;
	private EditText code;
	private RelativeLayout codeLayout;
	private TextView getCode;
	/**
	 * Assigned only by boundPhone1 and getcode1, which parse each reply into it on their
	 * background thread.
	 */
	private LoginBean loginbean;
	/**
	 * Countdown started after a code is sent; it is kept so onDestroy can cancel it.
	 */
	private CountDownTimer cdt;
	private static final String TAG = "ChangePhoneActivity";
	/**
	 * Built while the activity is constructed, so it is tied to the main thread's looper and
	 * messages posted from background work are handled where toasts and finish() may run. Codes: 1
	 * code sent, 2 request rejected, 3 empty reply, 4 and 7 the two network-failure replies, 5
	 * number changed.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A duration of 0 is the value of Toast.LENGTH_SHORT.
				Toast.makeText(ChangePhoneActivity.this,
						R.string.send_code_success, 0).show();
				// Each send replaces the earlier timer reference, and the timer returned here is
				// the one onDestroy cancels.
				cdt = TextViewUtil.countDown(getCode);
				break;
			case 2:
				Toast.makeText(ChangePhoneActivity.this, "修改失败！", 0).show();
				break;
			case 3:
				Toast.makeText(ChangePhoneActivity.this,
						R.string.unknown_error, 0).show();
				break;
			case 4:
				Toast.makeText(ChangePhoneActivity.this,
						R.string.server_error, 0).show();
				break;
			case 5:
				Toast.makeText(ChangePhoneActivity.this,
						R.string.modify_success, 0).show();
				Intent intent = new Intent();
				intent.putExtra("personalString", phoneNum);
				// Result code 7 and the personalString extra are what the caller receives when the
				// change succeeds.
				setResult(7, intent);
				finish();
				break;
			case 7:
				Toast.makeText(ChangePhoneActivity.this,
						R.string.Network_anomalies, 0).show();
				break;
			}
		}
	};

	@Override
	protected void setTitleName(TextView leftText, TextView name,
			TextView titleName) {
		leftText.setText("取消");
		name.setText("更改手机号");
		titleName.setText(R.string.sure);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
		// The code row in the shared change_username layout is made visible here, because this
		// screen needs both a number field and a code field.
		codeLayout.setVisibility(View.VISIBLE);
		username = (EditText) findViewById(R.id.editText1);
		code = (EditText) findViewById(R.id.et_nummber);
		getCode = (TextView) findViewById(R.id.tv_getcode);
		code.setHint("请输入验证码");
		username.setHint("请输入手机号");
		// The 11 passed here matches the exact length that both onClick branches require.
		username.addTextChangedListener(new MaxLengthWatcher(11, username));
		// Confirm and get-code start disabled and greyed out. changeTextColor is handed each field
		// together with the button it governs: the code field with confirm, and the number field
		// with get-code.
		rightText.setEnabled(false);
		rightText.setTextColor(getResources().getColor(R.color.bottom_menu));
		getCode.setEnabled(false);
		getCode.setTextColor(getResources().getColor(R.color.bottom_menu));
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		getCode.setOnClickListener(this);
		TextViewUtil.changeTextColor(this, code, rightText);
		TextViewUtil.changeTextColor(this, username, getCode);

	}

	@Override
	protected void onIntentDate(Intent intent) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.change_username;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so it no longer drives getCode after the screen is destroyed.
		if (cdt != null) {
			cdt.cancel();
			cdt = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			// Only the number field decides whether to ask before leaving; text typed in the code
			// field alone does not trigger the dialog.
			if (!username.getText().toString().equals("")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.Whether_to_give_up)
						.setPositiveButton(R.string.give_up,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ChangePhoneActivity.this.finish();
									}
								})
						.setNegativeButton(R.string.Continue_editing,
								new DialogInterface.OnClickListener() {
									// The listener is empty, so the dialog just closes and the
									// user stays on the screen.
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								});
				builder.create().show();
			} else {
				finish();
			}
			break;
		case R.id.right_text:
			// phoneNum and the Utils.isPhone check use the untrimmed text, while the emptiness and
			// length checks and the values sent use the trimmed text.
			phoneNum = username.getText().toString();
			// Checks run in this order: number present, code present, valid phone format, exactly
			// 11 characters. The first check that fails shows its toast, and nothing is sent.
			if (!TextUtils.isEmpty(username.getText().toString().trim())) {
				if (!TextUtils.isEmpty(code.getText().toString().trim())) {
					if (Utils.isPhone(phoneNum)) {
						if (username.getText().toString().trim().length() == 11) {
							checkBindMobile(username.getText().toString()
									.trim(), code.getText().toString().trim());
						} else {
							Toast.makeText(this, R.string.error_nummber, 0)
									.show();
						}
					} else {
						Toast.makeText(this, R.string.error_nummber, 0).show();
					}
				} else {
					Toast.makeText(this, R.string.code_null, 0).show();
				}
			} else {
				Toast.makeText(this, R.string.nummer_null, 0).show();
			}
			break;
		case R.id.tv_getcode:
			// The same number checks as confirm, without the code check; only a number that passes
			// all three requests a code.
			if (!TextUtils.isEmpty(username.getText().toString().trim())) {
				if (Utils.isPhone(username.getText().toString().trim())) {
					if (username.getText().toString().trim().length() == 11) {
						getcode(username.getText().toString().trim());
					} else {
						Toast.makeText(this, R.string.error_nummber, 0).show();
					}
				} else {
					Toast.makeText(this, R.string.error_nummber, 0).show();
				}
			} else {
				Toast.makeText(this, R.string.nummer_null, 0).show();
			}
			break;
		}
	}

	/**
	 * 判断手机号码是否已经绑定
	 * 
	 * @param number
	 * @param verf
	 */
	private void checkBindMobile(final String number, final String verf) {
		// Asks the server whether the number already belongs to an account before trying to bind
		// it.
		Observable<Response<String>> checkNumberObservable = ExampleApplication.rxJavaInterface
				.isBindMobile(number);
		checkNumberObservable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						// Example: a reply of "true" shows the already-bound toast. A reply of
						// "false", an empty body or any other text goes on to boundPhone with the
						// same number and code.
						if (!TextUtils.isEmpty(s) && s.equals("true")) {
							TextViewUtil.MyToaest(ChangePhoneActivity.this,
									"该手机号已绑定其他账号！");
						} else {
							boundPhone(number, verf);
						}
					}

					@Override
					protected void doNoHasData() {
						TextViewUtil.MyToaest(ChangePhoneActivity.this,
								"绑定失败！");
					}
				});
	}

	/**
	 * 绑定手机号
	 * 
	 * @param number
	 * @param verf
	 */
	private void boundPhone(String number, String verf) {
		// Sends the number and the code to bind them; a body of exactly "true" counts as success.
		Observable<Response<String>> checkNumberObservable = ExampleApplication.rxJavaInterface
				.bindMobile(number, verf);
		checkNumberObservable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						if (!TextUtils.isEmpty(s) && s.equals("true")) {
							// Success is routed through myHandler so that case 5 sets the result
							// and finishes.
							Message msg = new Message();
							msg.what = 5;
							myHandler.sendMessage(msg);
						} else {
							TextViewUtil.MyToaest(ChangePhoneActivity.this,
									"修改失败！");
						}
					}

					@Override
					protected void doNoHasData() {
						TextViewUtil.MyToaest(ChangePhoneActivity.this,
								"修改失败！");
					}
				});
	}

	/**
	 * Sends the binding request with OkHttpUtil on a FixedThreadExecutorUtil thread and reports
	 * each outcome to myHandler by message code.
	 */
	private void boundPhone1(final String number, final String verf) {
		new FixedThreadExecutorUtil()
				.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

					@Override
					public void addTask() {
						OkHttpUtil okHttpUtil = new OkHttpUtil();
						String requestUrl = "http://webapi.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_bound_phone&mobilePhone="
								+ number + "&verf=" + verf;
						LogUtil.d(TAG, requestUrl);
						String result = okHttpUtil
								.SendResquestWithOkHttp(requestUrl);
						LogUtil.e(TAG, result);
						// The two fixed failure strings are checked before any JSON parsing; they
						// map to codes 4 and 7.
						if (result.equals("网络异常")) {
							Message msg = new Message();
							msg.what = 4;
							myHandler.sendMessage(msg);
						} else if (result.equals("网络不给力")) {
							Message msg = new Message();
							msg.what = 7;
							myHandler.sendMessage(msg);
						} else {
							// An empty reply becomes code 3; otherwise the JSON is parsed into
							// LoginBean, and isSuccess chooses between 5 and 2.
							if (!TextUtils.isEmpty(result)) {
								Gson gson = new Gson();
								loginbean = gson.fromJson(result,
										new TypeToken<LoginBean>() {
										}.getType());
								if (loginbean.isSuccess()) {
									Message msg = new Message();
									msg.what = 5;
									myHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 2;
									myHandler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 3;
								myHandler.sendMessage(msg);
							}
						}
					}
				});
	}

	/**
	 * Requests a verification code for the number. A reply of "true" posts code 1, which starts
	 * the countdown; any other reply, or no data, shows a send-failure toast.
	 */
	private void getcode(final String codestring) {
		Observable<Response<String>> checkNumberObservable = ExampleApplication.rxJavaInterface
				.getMobileVerf(codestring);
		checkNumberObservable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxJavaObserver<String>() {
					@Override
					protected void doOnNext(String s) {
						if (!TextUtils.isEmpty(s) && s.equals("true")) {
							Message msg = new Message();
							msg.what = 1;
							myHandler.sendMessage(msg);
						} else {
							TextViewUtil.MyToaest(ChangePhoneActivity.this,
									"发送失败！");
						}
					}

					@Override
					protected void doNoHasData() {
						TextViewUtil.MyToaest(ChangePhoneActivity.this,
								"发送失败！");
					}
				});
	}

	/**
	 * Uses the same OkHttp flow as boundPhone1 to request a code, with busType=login in the query;
	 * success maps to code 1 instead of 5.
	 */
	private void getcode1(final String codestring) {
		new FixedThreadExecutorUtil()
				.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

					@Override
					public void addTask() {
						OkHttpUtil okHttpUtil = new OkHttpUtil();
						String requestUrl = "http://webapi.example/api/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone="
								+ codestring + "&busType=login";
						LogUtil.d(TAG, requestUrl);
						String result = okHttpUtil
								.SendResquestWithOkHttp(requestUrl);
						LogUtil.e(TAG, result);
						if (result.equals("网络异常")) {
							Message msg = new Message();
							msg.what = 4;
							myHandler.sendMessage(msg);
						} else if (result.equals("网络不给力")) {
							Message msg = new Message();
							msg.what = 7;
							myHandler.sendMessage(msg);
						} else {
							if (!TextUtils.isEmpty(result)) {
								Gson gson = new Gson();
								loginbean = gson.fromJson(result,
										new TypeToken<LoginBean>() {
										}.getType());
								if (loginbean.isSuccess()) {
									Message msg = new Message();
									msg.what = 1;
									myHandler.sendMessage(msg);
								} else {
									Message msg = new Message();
									msg.what = 2;
									myHandler.sendMessage(msg);
								}
							} else {
								Message msg = new Message();
								msg.what = 3;
								myHandler.sendMessage(msg);
							}
						}

					}
				});
	}
}
