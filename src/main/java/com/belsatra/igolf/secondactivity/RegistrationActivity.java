/*
 * Registration screen where the user enters a mobile number, requests a verification code, and
 * then submits both. Button clicks are routed through onClick, which checks the inputs before
 * starting either request on a background thread. The code request parses a MsgBean into a shared
 * field and posts a result code to myHandler, which shows a toast and, on success, starts the
 * countdown on the send-code view. The register request only logs its result and posts nothing
 * back. A single TextWatcher on both input fields keeps the two clear icons in step with the text.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;

public class RegistrationActivity extends Activity implements View.OnClickListener, TextWatcher {
    private ImageView back;//返回键
    private ImageView moblieDelect;//删除号码
    private ImageView codeDelect;//删除验证码
    private TextView title;//标题
    private EditText moblieEt;//输入号码
    private TextView getCodeTv;//获取验证码
    private EditText codeEt;//输入验证码
    private Button registBtn;//确定注册
    private Button cancelBtn;//取消注册
    private static final String TAG = "RegistrationActivity";
    /**
     * Written by the background task in getPhoneCode and read by myHandler for code 2.
     */
    private MsgBean msgbean;// javabean

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_content);
        initView();

    }


    private void initView() {
        back = (ImageView) findViewById(R.id.left_icon);
        back.setBackgroundResource(R.mipmap.back_icon_navbar);
        moblieDelect = (ImageView) findViewById(R.id.num_delect);
        codeDelect = (ImageView) findViewById(R.id.code_delect);
        title = (TextView) findViewById(R.id.title_name);
        getCodeTv = (TextView) findViewById(R.id.send_code_tv);
        registBtn = (Button) findViewById(R.id.regist_bt);
        cancelBtn = (Button) findViewById(R.id.cancel_bt);
        moblieEt = (EditText) findViewById(R.id.mobile_number_et);
        codeEt = (EditText) findViewById(R.id.mobile_code_et);
        title.setText(R.string.registration);

        back.setOnClickListener(this);
        moblieDelect.setOnClickListener(this);
        codeDelect.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        registBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The same watcher serves both fields, so onTextChanged cannot tell which one changed.
        moblieEt.addTextChangedListener(this);
        codeEt.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:// 返回键
                finish();
                break;
            case R.id.num_delect:// 删除号码
                moblieEt.setText("");
                break;
            case R.id.code_delect:// 删除验证码
                codeEt.setText("");
                break;
            case R.id.send_code_tv:// 获取验证码
                // The trimmed number is validated with Utils.isPhone before any request; an
                // invalid number only shows a toast.
                String phoneNum = moblieEt.getText().toString().trim();
                boolean isPhone = Utils.isPhone(phoneNum);
                if (isPhone) {
                    getPhoneCode(phoneNum);
                } else {

                    TextViewUtil.MyToaest(RegistrationActivity.this, R.string.input_correct_phone);
                }

                break;
            case R.id.regist_bt:// 确认注册
                // The phone is checked first, then that the code is non-empty; each failure shows
                // its own toast and nothing is sent.
                if (Utils.isPhone(moblieEt.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(codeEt.getText().toString().trim())) {

                        postRegisterData(moblieEt.getText().toString().trim(), codeEt.getText().toString().trim());
                    } else {
                        TextViewUtil.MyToaest(RegistrationActivity.this, R.string.input_correct_code);
                    }
                } else {
                    TextViewUtil.MyToaest(RegistrationActivity.this, R.string.input_correct_phone);
                }
                break;
            case R.id.cancel_bt:// 不用注册
                finish();
                break;
            default:
                break;
        }
    }

    /*****************
     * 根据号码和验证码 注册
     *******************/
    private void postRegisterData(final String phone, final String code) {

        // The response is only logged: no message is posted to myHandler, so the screen shows no
        // outcome of registration.
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {

                OkHttpUtil http = new OkHttpUtil();
                // 验证码不写入日志
                String basePath = "http://webapi.teeoff.example/api/send_message?msg_handler=SSOMsgHdr&opt_type=register&phone=" + phone;
                // Only the code is passed through Uri.encode, which percent-encodes characters
                // outside the unreserved set, e.g. "12 3" becomes "12%203"; the phone is appended
                // as entered.
                String loadPath = basePath + "&verf=" + Uri.encode(code);
                LogUtil.d(TAG, "上传注册信息路径" + basePath);
                String result = http.SendResquestWithOkHttp(loadPath);
                LogUtil.d(TAG, "上传注册信息结果" + result);

            }
        });

    }

    /********************
     * 获取验证码
     **********************/

    private void getPhoneCode(final String phoneNum) {
        // Requests a verification code on a background thread and reports the outcome to myHandler
        // as codes 1 to 5.
        FixedThreadExecutorUtil executorUtil = new FixedThreadExecutorUtil();
        executorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil http = new OkHttpUtil();
                String registPath = "http://webapi.teeoff.example/api/send_message?msg_handler=SSOMsgHdr&opt_type=verf&mobilePhone=" + phoneNum + "&busType=register";
                LogUtil.d(TAG, "获取验证码路径" + registPath);
                String result = http.SendResquestWithOkHttp(registPath);
                LogUtil.d(TAG, "获取验证码结果" + result);
                // The first fixed error string maps to code 4 (server_error toast), the second to
                // code 5 (Network_anomalies), and an empty body to code 3; the toasts match
                // ReceiveActivity although the numbers are swapped.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // Stored in the field before the message is sent, so code 2 reads the
                            // exception from this response.
                            msgbean = gson.fromJson(result, new TypeToken<MsgBean>() {
                            }.getType());
                            if (msgbean.isSuccess()) {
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

                    } else {


                        Message msg = new Message();
                        msg.what = 5;
                        myHandler.sendMessage(msg);
                    }


                } else {

                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created on the main thread at field initialisation, so the toasts and the countdown run on
     * the UI thread.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    TextViewUtil.MyToaest(RegistrationActivity.this, R.string.send_code_success);
                    // The countdown on the send-code view starts only after the server confirmed
                    // the code was sent.
                    TextViewUtil.countDown(getCodeTv);
                    break;
                case 2:
                    TextViewUtil.MyToaest(RegistrationActivity.this, msgbean.getException());
                    break;
                case 3:
                    TextViewUtil.MyToaest(RegistrationActivity.this, R.string.unknown_error);
                    break;
                case 4:
                    TextViewUtil.MyToaest(RegistrationActivity.this, R.string.server_error);
                    break;
                case 5:
                    TextViewUtil.MyToaest(RegistrationActivity.this, R.string.Network_anomalies);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both clear icons are re-evaluated on every change because the shared watcher does not
        // know which field changed.
        Utils.isShowImage(moblieEt, moblieDelect);
        Utils.isShowImage(codeEt, codeDelect);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
