/*
 * Shows the about screen: a title, the app version from Utils.getVersion, an underlined
 * user-agreement link and a customer phone number. All clicks go through onClick. The link opens
 * UserAreementActivity, either back control finishes the activity, and the phone row places a
 * call. Calling needs CALL_PHONE. When that permission is not yet granted, it is requested with
 * code CALL_OK, and onRequestPermissionsResult places the call once the user grants it.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.Utils;

public class AboutUsActivity extends BaseAppComActivity implements View.OnClickListener{

    private TextView titleName;
    private TextView customTel;
    private TextView version;
    private ImageView back;
    private View backview;
    private TextView userAgreement;
    private LinearLayout customLayout;
    private String number;
    /**
     * Request code that links the permission request made in onClick to its answer in
     * onRequestPermissionsResult.
     */
    private static final int CALL_OK = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        initViews();
    }

    private void initViews(){
        back = (ImageView) findViewById(R.id.left_icon);
        backview = findViewById(R.id.left_view);
        titleName = (TextView) findViewById(R.id.title_name);
        version = (TextView) findViewById(R.id.version_number);
        userAgreement = (TextView) findViewById(R.id.user_agreement);
        customLayout = (LinearLayout) findViewById(R.id.customer_tel);
        customTel = (TextView) findViewById(R.id.customer_number);
        // The number to dial is read once from the layout's text, so the number shown on screen is
        // the one that gets called.
        number = customTel.getText().toString();

        // setFlags replaces the paint's existing flags with the underline flag alone.
        userAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        back.setImageResource(R.mipmap.back_icon_navbar);
        titleName.setText(R.string.about_us);

        String str = Utils.getVersion(this);
        // When getVersion returns null or empty, the layout's default version text stays.
        if (!TextUtils.isEmpty(str)) {
            version.setText(str);
        }
        back.setOnClickListener(this);
        userAgreement.setOnClickListener(this);
        backview.setOnClickListener(this);
        customLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_agreement:
                Intent userIntent = new Intent(this , UserAreementActivity.class);
                startActivity(userIntent);
                break;
            // The back icon and the left view both close the screen.
            case R.id.left_icon:
            case R.id.left_view:
                finish();
                break;
            case R.id.customer_tel:
                // Without the permission, no call is made here. The request's answer arrives in
                // onRequestPermissionsResult, which dials if it was granted.
                if (ContextCompat.checkSelfPermission(this , Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this ,
                            new String[]{Manifest.permission.CALL_PHONE},
                            CALL_OK);
                } else {
                    // An empty number skips dialing without any message.
                    if (!TextUtils.isEmpty(number)) {
                        Utils.callPhone(this, number);
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case CALL_OK:
                // An empty grantResults, as when the request is interrupted, is handled like a
                // denial and shows the open_call toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (!TextUtils.isEmpty(number)) {
                        Utils.callPhone(this, number);
                    }
                } else {
                    Toast.makeText(this, R.string.open_call,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
