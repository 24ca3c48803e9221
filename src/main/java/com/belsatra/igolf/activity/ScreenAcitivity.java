/*
 * Lets the user pick a gender filter of boys, girls or everyone, saves it to the "sex" preferences
 * under key "way" as "1", "0" or the empty string, and announces each change in an in-app local
 * broadcast carrying the same value under "sex". init checks EveryOne before attaching the change
 * listener, so that default is silent; onCreate then restores the saved choice after the listener
 * is attached.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belsatra.igolf.R;

public class ScreenAcitivity extends Activity implements View.OnClickListener {
    private TextView titleName;
    private ImageView back;
    private RadioGroup ChooseSex;
    private RadioButton JustBoy;
    private RadioButton JustGirl;
    private RadioButton EveryOne;

    /**
     * Value last broadcast: "1" for boys, "0" for girls, empty for everyone.
     */
    private String sex_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quxiu_screen_content);
        init();
        SharedPreferences preferences = getSharedPreferences("sex", MODE_APPEND);
        String chooseWay = preferences.getString("way", "");
        // Restoring boys or girls here changes the group's selection, so the listener runs and
        // saves and broadcasts the stored value again; any other stored value leaves the default
        // everyone selection in place.
        if (chooseWay.equals("1")) {
            JustBoy.setChecked(true);
        } else if(chooseWay.equals("0")) {
            JustGirl.setChecked(true);
        } else if (chooseWay.equals("")){
            EveryOne.setChecked(true);
        }
    }

    private void init() {
        titleName = (TextView) this.findViewById(R.id.title_name);
        ChooseSex = (RadioGroup) findViewById(R.id.radioGroup);
        JustBoy = (RadioButton) findViewById(R.id.boy);
        JustGirl = (RadioButton) findViewById(R.id.girl);
        EveryOne = (RadioButton) findViewById(R.id.everyone);
        titleName.setText(R.string.quxiu_screen_setting);
        back = (ImageView) this.findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.back_icon_navbar);
        // Set before the listener is attached a few lines below, so this default neither writes
        // preferences nor broadcasts.
        EveryOne.setChecked(true);
        sex_id = "";
        back.setOnClickListener(this);
        ChooseSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A new editor is taken on each change; commit below writes synchronously before
                // the broadcast goes out.
                SharedPreferences.Editor sharedPreferences = getSharedPreferences("sex", MODE_APPEND).edit();
                if (i == R.id.boy) {
                    JustBoy.setChecked(true);
                    sex_id = "1";
                    sharedPreferences.putString("way", "1");
                } else if (i == R.id.girl) {
                    JustGirl.setChecked(true);
                    sex_id = "0";
                    sharedPreferences.putString("way", "0");
                } else if (i == R.id.everyone) {
                    EveryOne.setChecked(true);
                    sex_id = "";
                    sharedPreferences.putString("way", "");
                }
                sharedPreferences.commit();
                // LocalBroadcastManager delivers only to receivers registered in this app's
                // process for this action.
                Intent intent = new Intent("com.android.iglof.choosesex");
                intent.putExtra("sex", sex_id);
                LocalBroadcastManager.getInstance(ScreenAcitivity.this).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_icon:
                finish();

                break;
        }
    }

    /**
     * Builds a full-width popup from choose_blacklist_popwindow shown at the bottom of the screen;
     * it is focusable and outside-touchable so a tap outside closes it.
     */
    private void showPopwindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.choose_blacklist_popwindow,null);
        final PopupWindow window = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        window.showAtLocation(view, Gravity.BOTTOM,0,0);
        Button first = (Button) view.findViewById(R.id.first);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }
}
