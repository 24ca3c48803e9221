/*
 * Lets the user pick a sex filter with three radio buttons and saves the choice under key "way" in
 * the "sex" preferences as "1", "0" or an empty string. After each change the same value goes out
 * in a local SEX broadcast. onCreate calls init first, which checks EveryOne and attaches the
 * listener, then restores the saved value; a stored value outside the three leaves the default.
 * showPopwindow builds a bottom popup from choose_blacklist_popwindow whose click and dismiss
 * handlers have empty bodies.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsatra.igolf.R;

public class QuxiuScreenAcitivity extends Activity implements View.OnClickListener{
	private TextView titleName;
	private ImageView back;
	private RadioGroup ChooseSex;
	private RadioButton JustBoy;
	private RadioButton JustGirl;
	private RadioButton EveryOne;
	private String sex_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quxiu_screen_content);
		init();
       // A restored "1" or "0" checks a different button, which fires the listener set in init, so
       // the screen writes the same value again and sends the SEX broadcast on opening; a restored
       // "" changes nothing, since EveryOne is already checked.
       SharedPreferences senShared=getSharedPreferences("sex", MODE_APPEND);
		String chooseway=senShared.getString("way","");
		if(chooseway.equals("1")){
			JustBoy.setChecked(true);
		}else if(chooseway.equals("0")){
			JustGirl.setChecked(true);
		}else if (chooseway.equals("")){
			EveryOne.setChecked(true);
		}
	}
	private void init() {
		titleName=(TextView) findViewById(R.id.title_name);
		ChooseSex=(RadioGroup) findViewById(R.id.radioGroup);
		JustBoy=(RadioButton) findViewById(R.id.boy);
		JustGirl=(RadioButton) findViewById(R.id.girl);
		EveryOne=(RadioButton) findViewById(R.id.everyone);
		titleName.setText(R.string.quxiu_screen_setting);
		back=(ImageView) findViewById(R.id.back);
		// EveryOne is checked before the listener is attached, so this default writes nothing and
		// sends no broadcast.
		EveryOne.setChecked(true);
		sex_id="";
		back.setOnClickListener(this);
		ChooseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				SharedPreferences sts=QuxiuScreenAcitivity.this.getSharedPreferences("sex",MODE_APPEND);
				SharedPreferences.Editor editor=sts.edit();
				if(checkedId==R.id.boy){

					JustBoy.setChecked(true);
					sex_id="1";
					editor.putString("way",sex_id);
				}else if(checkedId==R.id.girl){

					JustGirl.setChecked(true);
					sex_id="0";
					editor.putString("way",sex_id);
				}else if(checkedId==R.id.everyone){

					EveryOne.setChecked(true);
					sex_id="";
					editor.putString("way",sex_id);
				}
				// commit writes to disk before the broadcast is sent, so a receiver reading the
				// preference sees the new value.
				editor.commit();
				Intent intent = new Intent("android.intent.action.SEX");
				intent.putExtra("sex",sex_id);
				LocalBroadcastManager.getInstance(QuxiuScreenAcitivity.this).sendBroadcast(intent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回
		
			finish();
			break;

		default:
			break;
		}
	}
	private void showPopwindow() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater)getSystemService(infService);
		 View popupView  = li.inflate(R.layout.choose_blacklist_popwindow, null);
		 // The popup is as wide as its parent and as tall as its content, and showAtLocation
		 // places it at the bottom of the window with no offset.
		 PopupWindow popWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popWindow.setFocusable(true);  
		popWindow.setOutsideTouchable(true);  
		popWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
		Button first=(Button)popupView.findViewById(R.id.first);
		first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
			});
	}
}
