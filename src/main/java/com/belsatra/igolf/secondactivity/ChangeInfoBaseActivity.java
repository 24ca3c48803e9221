/*
 * Shared base for screens that edit one text value. onCreate inflates the change_username layout
 * and makes the back area finish the screen. The submit view is enabled only while the edit text
 * is non-empty, and a toast appears whenever the text reaches 140 characters or more. Subclasses
 * add the submit action through setSubmitOnClickListener and must implement
 * setBackOnClickListener.
 */
package com.belsatra.igolf.secondactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;

public abstract class ChangeInfoBaseActivity extends BaseAppComActivity implements TextWatcher ,View.OnClickListener{
	private EditText mContentText;
	/**
	 * Limit used by afterTextChanged. Rest_Length holds what remains: 140 characters leave 0 and
	 * show the toast, 141 leave -1 and show it again on that edit too.
	 */
	private int MAX_LENGTH = 140;
	private int Rest_Length = MAX_LENGTH;
	private TextView submit;
	private TextView title;
	private ImageView back;
	private View backview;
	private String contentText;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_username);
		initView();
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.left_icon);
		backview = findViewById(R.id.left_view);
		back.setImageResource(R.mipmap.back_icon_navbar);
		mContentText = (EditText) findViewById(R.id.editText1);
		title = (TextView) findViewById(R.id.title_name);
		submit = (TextView) findViewById(R.id.send);
		title.setText(R.string.change_username);
		mContentText.addTextChangedListener(this);
		backview.setOnClickListener(this);
	}
	/**
	 * submit is assigned in initView, which onCreate calls, so this must be called after onCreate
	 * has run.
	 */
	public void setSubmitOnClickListener(View.OnClickListener listener) {
		submit.setOnClickListener(listener);
	}

	public abstract void setBackOnClickListener(View.OnClickListener listener);
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		contentText = mContentText.getText().toString();
		// Empty text disables submit and shows it in the bottom_menu colour; any character, even a
		// space, enables it with the tab_text colour.
		if(!TextUtils.isEmpty(mContentText.getText().toString())){
			submit.setEnabled(true);
			submit.setTextColor(getResources().getColor(R.color.tab_text));
		}else {
			submit.setEnabled(false);
			submit.setTextColor(getResources().getColor(R.color.bottom_menu));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		Rest_Length = MAX_LENGTH - mContentText.getText().length();
		if (Rest_Length <= 0) {
			Toast.makeText(ChangeInfoBaseActivity.this, "已超过数量", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left_view:
				ChangeInfoBaseActivity.this.finish();
				break;

			default:
				break;
		}
	}

}
