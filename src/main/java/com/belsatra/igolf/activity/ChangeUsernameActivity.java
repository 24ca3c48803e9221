/*
 * Lets the user change either the display name or a value the screen calls an invitation code, and
 * returns the new value to the caller. The mode comes from the "type" extra ("name" or "website"),
 * and it sets the title, the validation rules and which request runs. A name is sent from a plain
 * thread and its reply parsed with org.json into the success and exception fields. A website value
 * is first checked by Utils.isWebsite, then sent through FixedThreadExecutorUtil, and its reply is
 * parsed with Gson into a MsgBean. Both paths post numbered messages to one main-thread Handler,
 * which toasts and, on success, sets result code 2 and finishes.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.MsgBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改名字
 */
public class ChangeUsernameActivity extends Activity implements View.OnClickListener, TextWatcher {
    private ImageView back;
    private TextView title;
    private TextView submit;
    private EditText username;
    private String success;
    private String exception;
    private JSONObject object = null;
    private String name;
    /**
     * Either "name" or "website"; with any other value the layout's own title stays and pressing
     * send does nothing.
     */
    private String type;
    /**
     * Filled only by the website request; Handler message 7 reads its exception text.
     */
    private MsgBean msgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_username);
        getIntentData();
        initUI();
    }

    //获取intent数据
    private void getIntentData() {
        // Read once at creation; later clicks rely on this value.
        type = getIntent().getStringExtra("type");
    }

    private void initUI() {
        back = (ImageView) findViewById(R.id.left_icon);
        View leftView = findViewById(R.id.left_view);
        leftView.setOnClickListener(this);
        back.setImageResource(R.mipmap.back_icon_navbar);
        username = (EditText) findViewById(R.id.editText1);
        title = (TextView) findViewById(R.id.title_name);
        submit = (TextView) findViewById(R.id.send);
        // The emptiness check comes first so a missing extra keeps the layout's default title
        // instead of failing on equals.
        if (!TextUtils.isEmpty(type)) {
            if (type.equals("name")) {
                title.setText(R.string.change_username);
            } else if (type.equals("website")) {
                title.setText(R.string.website_number);
            }
        }
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        username.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
            case R.id.left_view:
                // The untrimmed text decides whether to ask first, so spaces alone still bring up
                // the discard dialog.
                if (!username.getText().toString().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangeUsernameActivity.this);
                    builder.setMessage(R.string.Whether_to_give_up)
                            .setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.Continue_editing, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                } else {
                    finish();
                }
                break;
            case R.id.send:
                // Trimmed, so whitespace-only input counts as empty and any leading or trailing
                // spaces are never sent.
                name = username.getText().toString().trim();
                if (type.equals("name")) {
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(ChangeUsernameActivity.this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        postUsername();
                    }
                } else if (type.equals("website")) {
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(ChangeUsernameActivity.this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // The format check runs locally before any request; a rejected value only
                        // shows a toast and no request is made.
                        boolean isRightWebsite = Utils.isWebsite(name);
                        if (isRightWebsite) {
                            postWebsite();
                        } else {
                            TextViewUtil.MyToaest(ChangeUsernameActivity.this, "邀请码格式不对");
                        }

                    }
                }


                break;

            default:
                break;
        }
    }

    /**
     * Sends the website value as the website query parameter on the executor's background thread.
     * It maps the network-failure strings to 3 and 5, an empty or unparsable reply to 4, and a
     * parsed reply to 6 or 7 according to its success flag.
     */
    private void postWebsite() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                String responseData;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.appserver.example/send_message?msg_handler=PlayerMsgHdr"
                        + "&opt_type=m_update_info" + "&website=" + Uri.encode(name);
                LogUtil.e("修改邀请码路径====", url);
                responseData = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("修改邀请码结果====", responseData);
                if (responseData.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } else if (responseData.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(responseData)) {
                        Gson gson = new Gson();
                        try {
                            // The anonymous TypeToken subclass supplies MsgBean's type to Gson. A
                            // parse error is turned into null so it follows the same path, code 4,
                            // as an empty reply.
                            msgBean = gson.fromJson(responseData, new TypeToken<MsgBean>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            msgBean = null;
                        }
                        if (msgBean == null) {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        } else if (msgBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * Sends the trimmed name as the name query parameter on a new thread. It uses the same codes
     * as postWebsite for network and unknown failures, but 1 for success and 2 for a server
     * refusal.
     */
    private void postUsername() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String responseData;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.appserver.example/send_message?msg_handler=PlayerMsgHdr"
                        + "&opt_type=m_update_info" + "&name=" + Uri.encode(name);
                LogUtil.e("修改个人姓名路径====", url);
                responseData = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("修改个人姓名路径结果====", responseData);
                if (responseData.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } else if (responseData.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 5;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(responseData)) {
                        pareJson(responseData);
                        // Null success means the reply was unparsable or lacked the key, so it
                        // gets code 4. Exactly "true" gives 1, and any other value gives 2, which
                        // shows the exception text.
                        if (success == null) {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        } else if (success.equals("true")) {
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
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    /**
     * 解析json数据
     */
    private void pareJson(String responseData) {
        // Only success is cleared here; exception is replaced only when the new reply contains
        // that key.
        success = null;
        try {
            object = new JSONObject(responseData);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives results from both request paths on the UI thread. Codes 1 and 6 finish the screen,
     * while 2 through 5 and 7 only toast and leave the text editable for another try.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(ChangeUsernameActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("type", "name");
                    intent.putExtra("nameString", name);
                    // Both modes return result code 2, so the caller tells them apart by the type
                    // extra and then reads nameString or website.
                    setResult(2, intent);
                    finish();
                    break;
                case 2:
                    Toast.makeText(ChangeUsernameActivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(ChangeUsernameActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(ChangeUsernameActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(ChangeUsernameActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(ChangeUsernameActivity.this, "填写成功！", Toast.LENGTH_SHORT).show();
                    Intent intent2 = new Intent();
                    intent2.putExtra("type", "website");
                    intent2.putExtra("website", name);
                    setResult(2, intent2);
                    finish();

                    break;
                case 7:
                    // Code 7 is posted only after msgBean was parsed to a non-null bean, so
                    // getException is called on a filled object.
                    Toast.makeText(ChangeUsernameActivity.this, msgBean.getException(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Enables submit only while the field has text, e.g. deleting the last character disables
        // it and switches its colour.
        if (!TextUtils.isEmpty(username.getText().toString())) {
            submit.setEnabled(true);
            submit.setTextColor(getResources().getColor(R.color.tab_text));
        } else {
            submit.setEnabled(false);
            submit.setTextColor(getResources().getColor(R.color.bottom_menu));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
