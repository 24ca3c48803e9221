/*
 * Edits the user's personal signature. The text field is limited by MaxLengthWatcher with a limit
 * of 30, and the confirm text starts disabled before being handed to TextViewUtil.changeTextColor
 * together with the field. Cancel goes through TextViewUtil.isGiveUpWrite, and confirm submits
 * non-empty text under the attribute key "introduce" through ModificationInfoUtil.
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

//修改个性签名界面
public class ChangePersonalizedActivity extends BaseTextActivity implements
		View.OnClickListener {

	private EditText publish_et;
	private String personalizdString;

	private static final String TAG = "ChangePersonalizedActivity";

	@Override
	protected void setTitleName(TextView leftText, TextView name,
			TextView titleName) {

		leftText.setText("取消");
		name.setText(R.string.edit_the_individuality);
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
		publish_et = (EditText) findViewById(R.id.editText1);

		publish_et.addTextChangedListener(new MaxLengthWatcher(30, publish_et));

		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);

		// Starts disabled with the bottom_menu colour; later enabling depends on
		// TextViewUtil.changeTextColor.
		rightText.setEnabled(false);

		rightText.setTextColor(getResources().getColor(R.color.bottom_menu));
		TextViewUtil.changeTextColor(ChangePersonalizedActivity.this,
				publish_et, rightText);
	}

	@Override
	protected void onIntentDate(Intent intent) {

	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.change_username;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			TextViewUtil.isGiveUpWrite(publish_et, ChangePersonalizedActivity.this);//提示放弃编辑
			break;
		case R.id.right_text:
			// The text is not trimmed, so input made only of spaces passes the emptiness check and
			// is submitted.
			personalizdString = publish_et.getText().toString();
			if (TextUtils.isEmpty(personalizdString)) {
				Toast.makeText(ChangePersonalizedActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				postPersonalized();
			}
			break;
		default:
			break;
		}
	}

	// 提交个性签名
	private void postPersonalized() {
		// The shared helper receives the attribute key, the new value and this activity.
		ModificationInfoUtil.modificaArrribute("introduce",personalizdString,ChangePersonalizedActivity.this);
	}

	// 提交个性签名
	private void postPersonalized1() {

		// On success this variant returns result code 6 with the new text under "personalString"
		// and finishes; on failure it shows the server's exception text, or the server_error toast
		// on error.
		Observable<MsgBean> observable = ExampleApplication.rxJavaInterface.modifyPersonalized("PlayerMsgHdr","m_update_info", personalizdString);
		observable.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<MsgBean>() {
					@Override
					public void onNext(MsgBean msgBean) {
						if (msgBean.isSuccess()) {
							LogUtil.d(TAG, "修改个性签名====" + msgBean.toString());
							Toast.makeText(ChangePersonalizedActivity.this, R.string.modify_successs, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("personalString", personalizdString);
							setResult(6, intent);
							finish();
						} else {
							LogUtil.d(TAG, "修改个性签名====" + msgBean.getException());
							Toast.makeText(ChangePersonalizedActivity.this,msgBean.getException(), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onError(Throwable e) {
						LogUtil.d(TAG, "修改个性签名====" + e.toString());
						Toast.makeText(ChangePersonalizedActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
					}
		});
	}

}
