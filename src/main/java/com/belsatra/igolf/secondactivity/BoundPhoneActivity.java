/*
 * Binds a mobile phone number to the logged-in account, using an SMS verification code. The
 * send-code view and the bind button each check the number field and then hand a request to a
 * background task from FixedThreadExecutorUtil. Each task fetches a URL through OkHttpUtil, parses
 * the reply into the shared loginbean field and posts an integer code to myHandler. myHandler
 * shows toasts and updates the views on the main thread. A successful bind sets
 * ExampleApplication.isBoundThePhone and finishes; until then, the back key is held while the user
 * is logged in. The activity does not require a code request before a bind.
 */
package com.belsatra.igolf.secondactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;

/**
 *  绑定手机号
 */
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "BoundPhoneActivity";

    private Button mBoundBtn;
    private TextView sendcode;
    private ImageView code_delect;
    private ImageView num_delect;
    private EditText number;
    private EditText code;
    /**
     * Written by whichever background task last parsed a reply and read by myHandler in case 6 for
     * the error text, so both tasks overwrite the same field.
     */
    private LoginBean loginbean;
    /**
     * Trimmed inputs captured when the bind button is pressed; the bind request is built from
     * these values, not from the live fields.
     */
    private String numberString;
    private String codeString;
    /**
     * Resend countdown created in myHandler after each successful code request; kept in a field so
     * onDestroy can cancel it.
     */
    private CountDownTimer cdt;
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
        setBackViewGone(true);
        mBoundBtn = (Button) findViewById(R.id.login_btn);
        number = (EditText) findViewById(R.id.mobile_number_et);
        code = (EditText) findViewById(R.id.mobile_code_et);
        sendcode = (TextView) findViewById(R.id.send_code_tv);
        code_delect = (ImageView) findViewById(R.id.code_delect);
        code_delect.setOnClickListener(this);
        num_delect = (ImageView) findViewById(R.id.num_delect);
        num_delect.setOnClickListener(this);
        // Both edit texts share this activity as their TextWatcher, so every edit in either field
        // recomputes the visibility of both clear icons.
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
    /**
     * Other keys, and the back key when the user is logged out or already bound, fall through to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // the back key is consumed while a logged-in user has no bound phone
                if(ExampleApplication.isLogin&&!ExampleApplication.isBoundThePhone){
                    TextViewUtil.MyToaest(BoundPhoneActivity.this,"请绑定手机号!");
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish callbacks from writing to sendcode after
        // the activity is gone.
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.num_delect:
                number.setText("");
                break;
            case R.id.code_delect:
                code.setText("");
                break;
            case R.id.send_code_tv:
                // Send-code checks only that the trimmed number is non-empty and exactly 11
                // characters; Utils.isPhone is applied only on bind. Example: "138 0000" stays 8
                // characters after trimming, because the inner space is kept, and gets the
                // error_nummber toast.
                if(!TextUtils.isEmpty(number.getText().toString().trim()))
                {
                    if(number.getText().toString().trim().length()==11)
                    {
                        LogUtil.e(TAG,number.getText().toString().trim());
                        getcode(number.getText().toString().trim());
                    }
                    else
                    {
                        Toast.makeText(BoundPhoneActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(this, R.string.nummer_null, Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.login_btn:
                // Checks run in this order: empty number, then empty code, then Utils.isPhone. The
                // request is sent only when all three pass, and each failure shows its own toast.
                numberString = number.getText().toString().trim();
                codeString = code.getText().toString().trim();
                if (TextUtils.isEmpty(numberString)) {
                    Toast.makeText(BoundPhoneActivity.this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(codeString))
                    {
                        Toast.makeText(BoundPhoneActivity.this, R.string.code_null, Toast.LENGTH_SHORT).show();
                    } else {
                        if (Utils.isPhone(numberString)) {
                            boundPhone(numberString,codeString);
                        } else {
                            Toast.makeText(BoundPhoneActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }
    //绑定手机
    private void boundPhone(final String numberString, final String codeString) {
        // Runs the network call off the main thread; results reach the UI only through myHandler
        // messages.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Uri.encode percent-escapes the number and the code, so characters such as & or
                // spaces cannot break the query string.
                String url = "http://api.appserver.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_bound_phone&mobilePhone="+Uri.encode(numberString)+"&verf=";
                // logged without the verification code
                LogUtil.d(TAG,url);
                url += Uri.encode(codeString);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,result);
                // The reply maps to a code as follows: the first fixed failure string gives 4, the
                // second gives 8 and an empty body gives 7. Otherwise the body is parsed, and
                // isSuccess picks 1 (bound) or 2 (rejected).
                if(!result.equals("网络异常")){
                    if(!result.equals("网络不给力")){
                        if(!TextUtils.isEmpty(result)){
                            Gson gson = new Gson();
                            loginbean = gson.fromJson(result, new TypeToken<LoginBean>(){}.getType());
                            if(loginbean.isSuccess()){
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
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }
                    }else{//网络不给力
                        Message msg = new Message();
                        msg.what = 8;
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
    //获取验证码
    private void getcode(final String numberString) {
        // Follows the same request pattern as boundPhone but asks for a verification code with
        // busType=login. The reply maps to 5 (sent), 6 (rejected, with the message taken from
        // loginbean), 7, 8 or 4.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://api.appserver.example/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone="+Uri.encode(numberString)+"&busType=login";
                LogUtil.e(TAG,url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,result);
                if(!result.equals("网络异常")){
                    if(!result.equals("网络不给力")){
                        if(!TextUtils.isEmpty(result)){
                            Gson gson = new Gson();
                            loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {}.getType());

                            if(loginbean.isSuccess()){
                                Message message=new Message();
                                message.what=5;
                                myHandler.sendMessage(message);
                            }else {
                                Message message=new Message();
                                message.what=6;
                                myHandler.sendMessage(message);
                            }
                        }else{
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }
                    }else{//网络不给力
                        Message msg = new Message();
                        msg.what = 8;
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
     * Created during field initialisation on the main thread, so handleMessage runs there and may
     * touch views. Codes 1 and 2 come only from boundPhone and 5 and 6 only from getcode; 4, 7 and
     * 8 come from both.
     */
    private Handler myHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1://绑定成功
                    Toast.makeText(BoundPhoneActivity.this, "绑定成功！", Toast.LENGTH_SHORT).show();
                    // Updates the application-wide flag that onKeyDown reads to decide whether the
                    // back key is held.
                    ExampleApplication.isBoundThePhone=true;
                    BoundPhoneActivity.this.finish();
                    break;
                case 2://绑定失败
                    Toast.makeText(BoundPhoneActivity.this, "绑定失败！", Toast.LENGTH_SHORT).show();
                    ExampleApplication.isBoundThePhone=false;
                    break;
                case 4:
                    Toast.makeText(BoundPhoneActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    LoadDialog.dismiss(BoundPhoneActivity.this);
                    break;
                case 5://验证码发送成功
                    Toast.makeText(BoundPhoneActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                    // The timer runs 60000 ms with 1000 ms ticks. count starts at 60 and is
                    // decremented before display, so the first tick shows 59s. onFinish restores
                    // the label and re-enables the view after about a minute. sendcode stays
                    // disabled while counting, so it cannot start a second request meanwhile.
                    cdt = new CountDownTimer(60000, 1000) {
                        int count = 60;
                        @Override
                        public void onTick(long millisUntilFinished) {
                            count--;
                            sendcode.setText((count)+"s"+"后重新发送");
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
                case 6:
                    // Shows the exception text carried in the reply that getcode parsed into
                    // loginbean just before posting this code.
                    Toast.makeText(BoundPhoneActivity.this, loginbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(BoundPhoneActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    LoadDialog.dismiss(BoundPhoneActivity.this);
                    break;
                case 8:
                    Toast.makeText(BoundPhoneActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    LoadDialog.dismiss(BoundPhoneActivity.this);
                    break;

            }
        }
    };
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each clear icon is shown only while its trimmed field is non-empty, so a field holding
        // only spaces hides its icon.
        if(!TextUtils.isEmpty(code.getText().toString().trim())) {
            code_delect.setVisibility(View.VISIBLE);
        } else{
            code_delect.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(number.getText().toString().trim())) {
            num_delect.setVisibility(View.VISIBLE);
        } else{
            num_delect.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
