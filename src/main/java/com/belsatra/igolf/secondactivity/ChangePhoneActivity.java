/*
 * Changes the user's phone number on a standalone screen that reuses the change_username layout
 * and shows its code row. The get-code view checks the number and starts a verification-code
 * request; the send view checks the number and the code and posts the bind request. Both run on a
 * background executor, parse the reply into the shared loginbean field and report an integer code
 * to myHandler on the main thread. On success, the activity returns result code 7 to its caller
 * with the new number under the personalString extra. Leaving with a typed number first asks for
 * confirmation.
 */
package com.belsatra.igolf.secondactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MaxLengthWatcher;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;

public class ChangePhoneActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "ChangePhoneActivity";
    private ImageView back;
    private TextView submit;
    private TextView title;
    private EditText username;
    private EditText code;
    private TextView getCode;
    private RelativeLayout codeLayout;
    private LoginBean loginbean;
    /**
     * Untrimmed number text captured when send is pressed and returned to the caller on success;
     * only another press of send changes it.
     */
    private String phoneNum;
    /**
     * Resend countdown created on a successful code request; held so onDestroy can cancel it.
     */
    private CountDownTimer cdt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_username);
        initUI();
    }

    private void initUI() {
        codeLayout = (RelativeLayout) findViewById(R.id.code_layout);
        codeLayout.setVisibility(View.VISIBLE);
        back = (ImageView) findViewById(R.id.left_icon);
        back.setImageResource(R.mipmap.back_icon_navbar);
        View backview = findViewById(R.id.left_view);
        username = (EditText) findViewById(R.id.editText1);
        title = (TextView) findViewById(R.id.title_name);
        submit = (TextView) findViewById(R.id.send);
        code = (EditText) findViewById(R.id.et_nummber);
        getCode = (TextView) findViewById(R.id.tv_getcode);
        title.setText("更改手机号");
        code.setHint("请输入验证码");
        username.setHint("请输入手机号");
        // MaxLengthWatcher gets the limit 11, the length the checks below require. It is
        // registered before this activity's own watcher on the same field.
        username.addTextChangedListener(new MaxLengthWatcher(11, username));
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        backview.setOnClickListener(this);
        // Both fields share this activity as their watcher, but onTextChanged looks only at the
        // number field.
        username.addTextChangedListener(this);
        getCode.setOnClickListener(this);
        code.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
            case R.id.left_view:
                // A non-empty number, even one of only spaces since it is not trimmed here, opens
                // the give-up dialog. Continue editing only closes the dialog.
                if(!username.getText().toString().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(R.string.Whether_to_give_up)
                            .setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChangePhoneActivity.this.finish();
                                }
                            }).setNegativeButton(R.string.Continue_editing,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).create().show();
                }else{
                    finish();
                }
                break;
            case R.id.send:
                // Checks run in this order: empty number, then empty code, then Utils.isPhone on
                // the untrimmed text, then a trimmed length of 11. Example: with a trailing space,
                // isPhone sees the text as typed, the request gets the trimmed number, and
                // phoneNum keeps the space.
                phoneNum=username.getText().toString();
                if (!TextUtils.isEmpty(username.getText().toString().trim()))
                {
                    if(!TextUtils.isEmpty(code.getText().toString().trim()))
                    {
                        if(Utils.isPhone(phoneNum)) {
                            if (username.getText().toString().trim().length() == 11) {
                                boundPhone(username.getText().toString().trim(), code.getText().toString().trim());
                            } else {
                                Toast.makeText(this, R.string.error_nummber, Toast.LENGTH_SHORT).show();

                            }
                        }else{
                            Toast.makeText(this, R.string.error_nummber, Toast.LENGTH_SHORT).show();

                        }
                    }
                    else
                    {
                        Toast.makeText(ChangePhoneActivity.this, R.string.code_null, Toast.LENGTH_SHORT).show();

                    }
                }else {
                    Toast.makeText(ChangePhoneActivity.this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_getcode:
                //获取验证码
                if(!TextUtils.isEmpty(username.getText().toString().trim()))
                {
                    if(Utils.isPhone(username.getText().toString().trim()))
                    {

                        if(username.getText().toString().trim().length()==11)
                        {
                            getcode(username.getText().toString().trim());
                        }
                        else
                        {
                            Toast.makeText(ChangePhoneActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();

                        }
                    }else {
                        Toast.makeText(ChangePhoneActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(ChangePhoneActivity.this, R.string.nummer_null, Toast.LENGTH_SHORT).show();

                }
                break;
        }
    }


    /**
     * The bind reply maps as follows: the first fixed failure string gives 4, the second gives 7,
     * an empty body gives 3 and unparseable or null JSON gives 3. Otherwise isSuccess gives 5, and
     * a rejection gives 2.
     */
    private void boundPhone(final String phoneNumber, final String verifyCode) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.appserver.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_bound_phone&mobilePhone="+Uri.encode(phoneNumber)+"&verf=";
                // logged without the verification code
                LogUtil.d(TAG,url);
                url += Uri.encode(verifyCode);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,result);
                if(!result.equals("网络异常")){
                    if(!result.equals("网络不给力")){
                        if(!TextUtils.isEmpty(result)){
                            Gson gson = new Gson();
                            // A JsonParseException is folded into the null case, so a malformed
                            // reply reports unknown_error instead of throwing on the worker
                            // thread.
                            try {
                                loginbean = gson.fromJson(result, new TypeToken<LoginBean>(){}.getType());
                            } catch (JsonParseException e) {
                                loginbean = null;
                            }
                            if(loginbean == null){
                                Message msg = new Message();
                                msg.what = 3;
                                myHandler.sendMessage(msg);
                            }else if(loginbean.isSuccess()){
                                Message msg = new Message();
                                msg.what = 5;
                                myHandler.sendMessage(msg);
                            }else {
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    }else{//网络不给力
                        Message msg = new Message();
                        msg.what = 7;
                        myHandler.sendMessage(msg);
                    }

                }else{
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Requests a verification code with busType=login for the number passed in. A success posts 1;
     * every other outcome uses the same codes as boundPhone.
     */
    private void getcode(final String codestring) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.appserver.example/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone="+Uri.encode(codestring)+"&busType=login";
                LogUtil.d(TAG,url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,result);
                if(!result.equals("网络异常")){
                    if(!result.equals("网络不给力")){
                        if(!TextUtils.isEmpty(result)){
                            Gson gson = new Gson();
                            try {
                                loginbean = gson.fromJson(result, new TypeToken<LoginBean>(){}.getType());
                            } catch (JsonParseException e) {
                                loginbean = null;
                            }
                            if(loginbean == null){
                                Message msg = new Message();
                                msg.what = 3;
                                myHandler.sendMessage(msg);
                            }else if(loginbean.isSuccess()){
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            }else {
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    }else{//网络不给力
                        Message msg = new Message();
                        msg.what = 7;
                        myHandler.sendMessage(msg);
                    }

                }else{
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Constructed during field initialisation on the main thread, so these cases can update views.
     * Code 1 is sent only by getcode and 5 only by boundPhone; 2, 3, 4 and 7 come from both.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    Toast.makeText(ChangePhoneActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                    // The timer runs 60000 ms with 1000 ms ticks; the pre-decremented count shows
                    // 59s on the first tick. getCode stays disabled until onFinish restores its
                    // label.
                    cdt = new CountDownTimer(60000, 1000) {
                        int count = 60;
                        @Override
                        public void onTick(long millisUntilFinished) {
                            count--;
                            getCode.setText((count)+"s"+"后重新发送");
                            getCode.setEnabled(false);
                        }
                        @Override
                        public void onFinish() {
                            getCode.setText(R.string.getcode);
                            getCode.setEnabled(true);
                        }
                    };
                    cdt.start();
                    break;
                case 2://失败
                    Toast.makeText(ChangePhoneActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(ChangePhoneActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(ChangePhoneActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(ChangePhoneActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
                    // Hands the number captured at send time back to the launching activity under
                    // result code 7 before closing.
                    Intent intent = new Intent();
                    intent.putExtra("personalString", phoneNum);
                    setResult(7, intent);
                    finish();
                    break;
                case 7:
                    Toast.makeText(ChangePhoneActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enabling tracks only the untrimmed number field, so the code field can still be empty;
        // the send branch rejects that case with code_null.
        if (!TextUtils.isEmpty(username.getText().toString())) {
            submit.setEnabled(true);
            submit.setTextColor(getResources().getColor(R.color.tab_text));
        }else {
            submit.setEnabled(false);
            submit.setTextColor(getResources().getColor(R.color.bottom_menu));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
