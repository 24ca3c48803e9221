/*
 * Edits one text field of the profile, either the user name or the invitation code, chosen by the
 * "type" extra that onIntentDate reads. The confirm button checks the trimmed input by the rules
 * for that type and starts the matching update. The invitation code is sent through
 * rxJavaInterface on the io scheduler; on success it is returned to the caller with result code 2
 * and the screen finishes. A user name is handed to ModificationInfoUtil.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MaxLengthWatcher;
import com.belsatra.igolf.util.ModificationInfoUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeUsernameActivity extends BaseTextActivity implements
		View.OnClickListener {
	private EditText username;
	/**
	 * Set from the intent and read by onClick, so it must be set before confirm is tapped; any
	 * value other than name or website makes confirm do nothing.
	 */
	private String type;
	/**
	 * The trimmed input captured when confirm is tapped; the post methods read this field instead
	 * of taking a parameter.
	 */
	private String name;
	private static final String TAG = "ChangeUsernameActivity";

	@Override
	protected void setTitleName(TextView leftText, TextView name,
			TextView titleName) {
		leftText.setText("取消");
		name.setText(R.string.change_username);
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
		username = (EditText) findViewById(R.id.editText1);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		// Confirm starts disabled and greyed out; changeTextColor receives the field together with
		// this button.
		rightText.setEnabled(false);
		rightText.setTextColor(getResources().getColor(R.color.bottom_menu));
		// The name branch needs at least 4 trimmed characters; the 10 passed here goes to
		// MaxLengthWatcher.
		username.addTextChangedListener(new MaxLengthWatcher(10, username));
		TextViewUtil.changeTextColor(this, username, rightText);
	}

	@Override
	protected void onIntentDate(Intent intent) {
		type = intent.getStringExtra("type");
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.change_username;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			// Leaving is handed to TextViewUtil.isGiveUpWrite along with the field.
			TextViewUtil.isGiveUpWrite(username, ChangeUsernameActivity.this);
			break;
		case R.id.right_text:
			name = username.getText().toString().trim();
			if (type.equals("name")) {
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(ChangeUsernameActivity.this,
							R.string.User_name_cannot_be_empty, 0).show();
				} else {
					// Example: "abc" is 3 characters after trimming and shows the too-short toast,
					// while "abcd" goes on to postUsername.
					if (name.length() >= 4) {
						postUsername();
					} else {
						Toast.makeText(ChangeUsernameActivity.this, "用户名不能太短", 0)
								.show();
					}
				}
			} else if (type.equals("website")) {
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(ChangeUsernameActivity.this, "邀请码不能为空", 0)
							.show();
				} else {
					// Utils.isWebsite decides whether the format is accepted; input that does not
					// match gets a toast and no request is sent.
					if (Utils.isWebsite(name)) {
						postWebsite();
					} else {
						TextViewUtil.MyToaest(ChangeUsernameActivity.this,
								"邀请码格式不对");
					}
				}
			}
			break;
		}
	}

	// 修改邀请码
	private void postWebsite() {
		Observable<MsgBean> modifiyWebsiteCallBack = ExampleApplication.rxJavaInterface
				.modifyWebSite("PlayerMsgHdr", "m_update_info", name);
		modifiyWebsiteCallBack.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<MsgBean>() {
					@Override
					public void onNext(MsgBean msgBean) {
						// On success the caller gets type website and the code under the website
						// extra, with result code 2; on failure the server's exception text is
						// shown.
						if (msgBean.isSuccess()) {
							LogUtil.d(TAG, "修改邀请码====" + msgBean.toString());
							Toast.makeText(ChangeUsernameActivity.this,
									"填写成功！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("type", "website");
							intent.putExtra("website", name);
							setResult(2, intent);
							finish();
						} else {
							LogUtil.d(TAG,
									"修改邀请码====" + msgBean.getException());
							TextViewUtil.MyToaest(ChangeUsernameActivity.this,
									msgBean.getException());
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.d(TAG, "修改邀请码====" + e.toString());
						TextViewUtil.MyToaest(ChangeUsernameActivity.this,
								R.string.server_error);
					}
				});
	}

	/**
	 * Delegates the update to ModificationInfoUtil under the attribute key "nickname", passing
	 * this activity.
	 */
	private void postUsername() {
		ModificationInfoUtil.modificaArrribute("nickname", name,
				ChangeUsernameActivity.this);
	}

	/**
	 * 修改用户名
	 */
	private void postUsername1() {
		// Same request shape as postWebsite but calls modifyUserName; success returns type name
		// and the nameString extra with result code 2.
		Observable<MsgBean> modifiyUserNameCallBack = ExampleApplication.rxJavaInterface
				.modifyUserName("PlayerMsgHdr", "m_update_info", name);
		modifiyUserNameCallBack.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<MsgBean>() {
					@Override
					public void onNext(MsgBean msgBean) {
						if (msgBean.isSuccess()) {
							LogUtil.d(TAG, "修改用户名====" + msgBean.toString());
							Toast.makeText(ChangeUsernameActivity.this,
									R.string.modify_success, 0).show();
							Intent intent = new Intent();
							intent.putExtra("type", "name");
							intent.putExtra("nameString", name);
							setResult(2, intent);
							finish();
						} else {
							LogUtil.d(TAG, "修改用户名====" + msgBean.getException());
							TextViewUtil.MyToaest(ChangeUsernameActivity.this,
									msgBean.getException());
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.d(TAG, "修改用户名====" + e.toString());
						TextViewUtil.MyToaest(ChangeUsernameActivity.this,
								R.string.server_error);
					}
				});
	}

}
