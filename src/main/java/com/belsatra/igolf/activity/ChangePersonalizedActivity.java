/*
 * Lets the user edit a personal signature and send it to the server, returning the new text to the
 * calling screen when the server accepts it. The text field has two watchers: a length watcher
 * capped at 30, and this activity, which enables the send button only while there is text.
 * Pressing send copies the text into a field, and a background thread sends it URL-encoded as the
 * selfIntro query parameter. That thread parses the JSON reply into the success and exception
 * fields, then posts a numbered message to a main-thread Handler. The Handler shows a toast and,
 * on success, sets result code 6 and finishes.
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

import com.belsatra.igolf.R;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MaxLengthWatcher;
import com.belsatra.igolf.util.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个性签名的页面
 *
 * @Use 编辑个性签名的详细页面
 */
public class ChangePersonalizedActivity extends Activity implements View.OnClickListener, TextWatcher {
    private static final String TAG = "ChangePersonalizedActivity";
    private ImageView back;
    private TextView title;
    private TextView publish;
    private EditText publish_et;
    private String success;
    private String exception;
    private String personalizdString;
    private TextView residue;
    /**
     * Starting value for the remaining-characters countdown that Handler message 1 shows; each
     * such message lowers it by one before display, so the first one reads 10.
     */
    private int count = 11;
    /**
     * Holds the most recently parsed reply; each call to pareJson replaces it.
     */
    private JSONObject object = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the username screen; only the title set in initUI and the
        // watchers differ.
        setContentView(R.layout.change_username);
        initUI();
    }

    private void initUI() {
        back = (ImageView) findViewById(R.id.left_icon);
        // Both the icon and the wider left area route to the same back handling, so a tap on
        // either runs the discard check.
        View leftView = findViewById(R.id.left_view);
        leftView.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title_name);
        publish = (TextView) findViewById(R.id.send);
        publish_et = (EditText) findViewById(R.id.editText1);
        // The length watcher is added before this activity's own watcher at the end of initUI, and
        // 30 is the limit it is given.
        publish_et.addTextChangedListener(new MaxLengthWatcher(30, publish_et));
        title.setText(R.string.edit_the_individuality);
        back.setOnClickListener(this);
        publish.setOnClickListener(this);
        publish_et.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
            case R.id.left_view:
                // The comparison uses untrimmed text, so a field holding only spaces still asks
                // before discarding.
                if (!publish_et.getText().toString().equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangePersonalizedActivity.this);
                    builder.setMessage(R.string.Whether_to_give_up)
                            .setPositiveButton(R.string.give_up, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.Continue_editing, new DialogInterface.OnClickListener() {
                                // An empty handler only closes the dialog and leaves the text and
                                // the screen in place.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.create().show();
                } else {
                    finish();
                }
                break;
            case R.id.send:

                // Kept in a field because the background thread builds the URL from it and the
                // success message hands this same value back to the caller.
                personalizdString = publish_et.getText().toString();
                // Only an empty string is rejected here; spaces alone pass and are sent as they
                // are.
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


    private void postPersonalized() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String responseData;
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Uri.encode percent-escapes the text, so spaces, '&' or '=' typed by the user
                // cannot split or add query parameters.
                String url = "http://service.appserver.example/send_message?msg_handler=PlayerMsgHdr"
                        + "&opt_type=m_update_info" + "&selfIntro=" + Uri.encode(personalizdString);
                LogUtil.e("修改个性签名路径====", url);
                responseData = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("修改个性签名路径结果====", responseData);
                // Failures are recognised only by these exact strings. Codes sent: 网络异常 gives 4,
                // 网络不给力 gives 6, an empty or unparsable reply gives 5, success "true" gives 3, and anything else
                // gives 2.
                if (responseData.equals("网络异常")) {
                    Message msg = new Message();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } else if (responseData.equals("网络不给力")) {
                    Message msg = new Message();
                    msg.what = 6;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(responseData)) {
                        pareJson(responseData);
                        if ("true".equals(success)) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            // A reply that is valid JSON but has no success key also leaves
                            // success null, so it maps to 5 rather than 2.
                            msg.what = success == null ? 5 : 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 5;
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
        // Both fields are cleared first so a reply that fails to parse cannot reuse values from an
        // earlier submission. getString throws when a key is missing, so a reply with success but
        // no exception sets success and leaves exception null.
        success = null;
        exception = null;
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
     * Created during construction on the main thread, so handleMessage runs on the UI thread. That
     * is why the background request posts here instead of touching views itself.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count--;
                    residue.setVisibility(View.VISIBLE);
                    residue.setText("还剩余" + count + "个字数");
                    break;
                case 2:
                    // Shows the server's exception text captured by the last pareJson call; it may
                    // be null if the reply had no such key.
                    Toast.makeText(ChangePersonalizedActivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(ChangePersonalizedActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("personalString", personalizdString);
                    // The caller reads result code 6 and the personalString extra to pick up the
                    // new signature.
                    setResult(6, intent);
                    finish();
                    break;
                case 4:
                    Toast.makeText(ChangePersonalizedActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(ChangePersonalizedActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(ChangePersonalizedActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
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
        // Reads the field instead of s. Both hold the same content, so the button tracks whether
        // any text is present.
        if (!TextUtils.isEmpty(publish_et.getText().toString())) {
            publish.setEnabled(true);
            publish.setTextColor(getResources().getColor(R.color.tab_text));
        } else {
            publish.setEnabled(false);
            publish.setTextColor(getResources().getColor(R.color.bottom_menu));
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }


}
