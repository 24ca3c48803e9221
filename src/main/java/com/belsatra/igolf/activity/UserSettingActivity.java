/*
 * Runs the user settings screen. It fetches the signed-in player's profile over HTTP and lets the
 * user change avatar, name, phone, sex, region and signature, log out, or open the coach-audit
 * screens. Each server call runs on a background thread and parses the JSON reply into shared
 * fields such as object, loginbean or headerBean. It then posts a numbered message to myHandler,
 * which updates views or shows toasts on the main thread. The avatar change is a chain: gallery
 * pick, scale and rotate to about 200 px, save a local copy, upload it, then a second call binds
 * the uploaded file and the local copy is deleted. The same bytes also go into the XMPP vCard, and
 * region and sex are picked in wheel dialogs whose confirm buttons post messages that start the
 * update calls.
 */
package com.belsatra.igolf.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AuditBean;
import com.belsatra.igolf.Bean.HeaderBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.Bean.UpdateHeaderBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.threeactivity.AuditSuccessActivity;
import com.belsatra.igolf.threeactivity.AuditUploadActivity;
import com.belsatra.igolf.threeactivity.ChangePersonalizedActivity;
import com.belsatra.igolf.threeactivity.CoachAuditActivity;
import com.belsatra.igolf.util.FileSizeUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.widget.ArrayWheeladapter;
import com.belsatra.igolf.widget.OnWheelChangedListener;
import com.belsatra.igolf.widget.Wheelview;
import com.squareup.picasso.Picasso;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelChangedListener so the three region wheels built in case_Region report back to
 * onChanged. That callback keeps the province, city and district names consistent with each other.
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener{

    private CircleImageView userimag;
    private ImageView change_avatar,coach_audit,change_username, number_iv,
            sex_iv,region_iv,personalized_iv,back;
    private EditText et_code,et_phone,et_name;
    private TextView number_tv, sex_tv, region_tv,personalized_tv, change_username_tv,tv_getcode,tv_modify,
            tv_personlized,tv_modify_name,tv_before_name,title;
    private Button Logout;
    private TextView tv_sex,tv_region;
    /**
     * Request code for the gallery pick; onActivityResult matches it to run the avatar pipeline,
     * so it must stay distinct from the codes 2 and 6 also handled there.
     */
    private final int IMAGE_OPEN = 0; // 打开图片标记
    /**
     * Filesystem path of the picked image as reported by the MediaStore DATA column; set in
     * onActivityResult before the image is scaled.
     */
    private String path; // 图片文件路径
    /**
     * Reply parsed last by postUsername, boundPhone, getcode, LogOut or UpdateAddress; written on
     * a worker thread and read by handler cases 5 and 10 for the server's error text.
     */
    private LoginBean loginbean;
    /**
     * The two sex options in wheel order; a wheel position indexes directly into this list, and
     * handler case 1 maps the first entry to 1 and the second to 2.
     */
    private List list = new ArrayList<>();
    /**
     * String form of the reply's success flag, set by pareJson; it is "false" whenever parsing
     * fails.
     */
    private String success;
    /**
     * Server error text stored by pareJson and shown by handler case 4.
     */
    private String exception;
    /**
     * Whole reply from the last pareJson call; getpersondetail reads the profile from it, so it
     * must hold the m_show_info reply when message 6 is handled.
     */
    private JSONObject object = null;
    private SharedPreferences personSharepreferences;
    /**
     * Holds the chat account data; mUserName read from it forms the vCard owner as user@service.
     */
    private SharedPreferences openfireSharepreferences;
    private String mUserName;
    private LinearLayout tel_layout;
    /**
     * Each isShow flag tracks whether its section is expanded; onClick flips the flag and swaps
     * the arrow icon and the section's visibility together, so flag and view stay in step.
     */
    private boolean isShowTel = false;
    private boolean isShowSex = false;
    private boolean isShowRegion = false;
    private boolean isShowName = false;
    private boolean isShowPersonlized = false;
    private String headimgurl;
    private String selfIntro;
    private String nickname;
    private String sex_Name;
    private String address;
    private RelativeLayout changeHead;
    /**
     * Reply to the image upload; handler case 13 passes its path, name and size on to
     * updateHeader.
     */
    private HeaderBean headerBean;
    /**
     * Reply to u_update_header; case 14 reads the server-side path from it to load the new avatar,
     * and case 15 reads its error text.
     */
    private UpdateHeaderBean updateheaderbean;
    /**
     * Permission request code; onRequestPermissionsResult opens the gallery only for this code.
     */
    public final int STORAGE_OK=3;
    /**
     * Local JPEG written by saveBitmap for upload; it is deleted in case 14 once the server
     * accepts the new avatar.
     */
    private String pathr;
    /**
     * Label last selected on the sex wheel; it stays unset until the wheel reports a selection.
     */
    private String choose_sex;
    private String regionString;
    private Wheelview mViewProvince;
    private Wheelview mViewCity;
    private Wheelview mViewDistrict;
    /**
     * Numeric code sent by postSex: 1 for the first list entry, 2 for the second. It keeps its
     * previous value (0 before any choice) when the label matches neither.
     */
    private int Sex;
    private RelativeLayout coach_layout;
    /**
     * Set from the profile reply; until getpersondetail succeeds it is false, so tapping the coach
     * row runs checkIsCoach.
     */
    private boolean isCoach;
    private RelativeLayout name_layout;
    /**
     * Audit status reply from checkIsCoach, read by handler cases 17 and 18.
     */
    private AuditBean auditbean;
    private static final String TAG = "UserSettingActivity";
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views, while workers only fill fields and send a what code. Codes: 1 sex chosen, 2 region
     * chosen, 3 logged out, 4/5/10/15/18 server error text, 6 profile loaded, 7/12/14/16 update
     * success, 8 network failure, 9 code sent, 11 empty reply, 13 image uploaded, 17 audit status
     * known.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    tv_sex.setText(choose_sex);
                    // The labels compared here must match the list entries exactly; otherwise Sex
                    // keeps its old value when postSex sends it.
                    if (choose_sex.equals("男")) {
                        Sex = 1;
                    } else if (choose_sex.equals("女")) {
                        Sex = 2;
                    }
                    postSex(); // 上传选择的性别
                    break;
                case 2:
                    // Joined as province-city-district, so names P, C and D give "P-C-D". The
                    // current names were last set by the wheels through updateCities, updateAreas
                    // and onChanged.
                    regionString = (mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                    UpdateAddress(regionString);
                    break;
                case 3:
                    // Local session data is wiped first, so the token and chat account are gone
                    // even if the presence or service calls below throw.
                    personSharepreferences.edit().clear().commit();
                    openfireSharepreferences.edit().clear().commit();
                    try {
                        // Any failure in these two calls is caught and ignored so that finish
                        // still runs.
                        XmppUtil.setPresence(ExampleApplication.xmppConnection, 5);
                        MsfService.getInstance().stopSelf();
                    }catch (Exception e){
                    }
                    finish();
                    break;
                case 4:
                    // Shows the exception text pareJson stored; reached from failed getPersonData
                    // and postSex replies.
                    Toast.makeText(UserSettingActivity.this, exception, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(UserSettingActivity.this, loginbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    // Runs on the main thread because it writes views and starts Picasso loads
                    // from the fields pareJson stored.
                    getpersondetail();
                    break;
                case 7:
                    Toast.makeText(UserSettingActivity.this,R.string.modify_success,Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(UserSettingActivity.this,R.string.server_error,Toast.LENGTH_SHORT).show();
                    // The region, name and signature get placeholders and the avatar falls back to
                    // the default icon. This happens whenever any request here reports network
                    // failure, not only the profile fetch.
                    tv_region.setText(R.string.no_login);
                    tv_before_name.setText(R.string.no_login);
                    tv_personlized.setText(R.string.no_login);
                    userimag.setImageResource(R.mipmap.default_icon);
                    break;
                case 9:
                    Toast.makeText(UserSettingActivity.this, R.string.send_code_success, Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    Toast.makeText(UserSettingActivity.this, loginbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 11:
                    Toast.makeText(UserSettingActivity.this,R.string.unknown_error,Toast.LENGTH_SHORT).show();
                    break;
                case 12:
                    Toast.makeText(UserSettingActivity.this,R.string.modify_success,Toast.LENGTH_SHORT).show();
                    // Copies the accepted name from the input field before clearing it; the text
                    // is read at reply time.
                    tv_before_name.setText(et_name.getText().toString().trim());
                    et_name.setText("");
                    break;
                case 13:
                    // 上传个人头像获取到图片的PATH
                    String imagpath = headerBean.getPath();
                    // These bean fields are forwarded as strings to the second call, which binds
                    // the uploaded file as the avatar.
                    String imagename = headerBean.getName();
                    String imagesize = headerBean.getSize();
                    updateHeader(imagpath,imagename,imagesize);
                    break;
                case 14:
                    Toast.makeText(UserSettingActivity.this, R.string.modify_success, Toast.LENGTH_SHORT).show();
                    LogUtil.e("UserSettingActivity","String pathr1==="+pathr);
                    // The scaled temp copy is deleted only after the server has confirmed the
                    // header; on failure (case 15) the file stays on disk.
                    if (!TextUtils.isEmpty(pathr)) {
                        File file = new File(pathr);
                        file.delete();
                        LogUtil.e("UserSettingActivity","String pathr2==="+pathr);
                    }
                    String imagepa = updateheaderbean.getObject().getPath();
                    // The server returns a path relative to the API host, so the host prefix is
                    // added before loading; Picasso shows default_icon if the load fails.
                    Picasso.with(UserSettingActivity.this).load("http://webapi.appserver.example/"+imagepa).
                            error(R.mipmap.default_icon).into(userimag);
                    break;
                case 15:
                    Toast.makeText(UserSettingActivity.this,updateheaderbean.getException(),Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    Toast.makeText(UserSettingActivity.this,R.string.modify_success,Toast.LENGTH_SHORT).show();
                    // Rebuilt from the current wheel names, the same ones that case 2 sent.
                    regionString = (mCurrentProviceName + "-" + mCurrentCityName + "-" + mCurrentDistrictName);
                    tv_region.setText(regionString);
                    break;
                case 17:
                    // Users who already submitted audit material go to the upload screen; everyone
                    // else goes to the audit form.
                    if(auditbean.getObject().isHasAudit()){
                        Intent coachIntent = new Intent(UserSettingActivity.this, AuditUploadActivity.class);
                        startActivity(coachIntent);
                    }else{
                        Intent coachIntent = new Intent(UserSettingActivity.this, CoachAuditActivity.class);
                        startActivity(coachIntent);
                    }
                    break;
                case 18:
                    Toast.makeText(UserSettingActivity.this,auditbean.getException(),Toast.LENGTH_SHORT).show();
                    break;
                case 19:
                    Toast.makeText(UserSettingActivity.this, "upload success!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters here. Preferences are read first so mUserName is ready for vCard calls, the
     * sex list is filled before any dialog, and the profile request starts before init. Its reply
     * is handled on the main thread only after onCreate returns, by which point init has bound
     * every view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting);
        personSharepreferences = getSharedPreferences("access_token",
                Context.MODE_APPEND);
        openfireSharepreferences = getSharedPreferences("userdata",
                Context.MODE_APPEND);
        mUserName = openfireSharepreferences.getString("username", "");
        Intent intent = new Intent(this, MsfService.class);
        startService(intent);
        //初始化性别选择的list
        list.add("男");
        list.add("女");
        //数据请求
        if (Utils.isNetworkConnected(this)){
            getPersonData();
        }else{
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        init();
    }

    /**
     * Uses a plain Thread and pareJson instead of Gson, because getpersondetail later walks the
     * raw JSONObject. Outcomes: success true posts 6, false posts 4 with the server's exception
     * text, an empty reply posts 11, and the failure literal posts 8.
     */
    private void getPersonData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?" + "msg_handler=PlayerMsgHdr" + "&opt_type=m_show_info";
                LogUtil.e("UserSettingActivity",url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity",result);
                // A reply equal to this literal is treated as a transport failure and routed to
                // message 8; it is checked before the emptiness test.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        pareJson(result);
                        // pareJson presets success to "false" and only overwrites it on a good
                        // parse, so this comparison never sees null.
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Binds views and routes every clickable one to onClick; it must run before any handler
     * message touches views.
     */
    private void init() {
        number_tv = (TextView) findViewById(R.id.number_tv);
        sex_tv = (TextView) findViewById(R.id.sex_tv);
        region_tv = (TextView) findViewById(R.id.region_tv);
        personalized_tv = (TextView) findViewById(R.id.personalized_tv);

        change_avatar = (ImageView) findViewById(R.id.change_user_avatar);
        coach_audit = (ImageView) findViewById(R.id.coach_audit);
        change_username = (ImageView) findViewById(R.id.change_username);
        number_iv = (ImageView) findViewById(R.id.number_iv);
        sex_iv = (ImageView) findViewById(R.id.sex_iv);
        region_iv = (ImageView) findViewById(R.id.region_iv);
        personalized_iv = (ImageView) findViewById(R.id.personalized_iv);

        userimag = (CircleImageView) findViewById(R.id.imageLogo);
        change_username_tv = (TextView) findViewById(R.id.change_username_tv);
        Logout = (Button) findViewById(R.id.log_out);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_sex = (TextView) findViewById(R.id.choose_sex);
        tv_region = (TextView) findViewById(R.id.choose_region);
        et_code = (EditText) findViewById(R.id.et_code);
        et_phone = (EditText) findViewById(R.id.et_nummber);
        tel_layout = (LinearLayout) findViewById(R.id.tel_layout);
        tv_modify_name = (TextView) findViewById(R.id.tv_modify_name);
        tv_personlized = (TextView) findViewById(R.id.tv_personlized);
        title = (TextView) findViewById(R.id.title_name);
        back = (ImageView) findViewById(R.id.back);

        et_name = (EditText) findViewById(R.id.et_name);
        tv_before_name = (TextView) findViewById(R.id.tv_before_name);
        name_layout = (RelativeLayout) findViewById(R.id.name_layout);
        changeHead = (RelativeLayout) findViewById(R.id.change_Image_layout);
        coach_layout = (RelativeLayout) findViewById(R.id.coach_layout);
        title.setText("用户设置");
        //**************************设置按钮的监听
        change_avatar.setOnClickListener(this);
        coach_audit.setOnClickListener(this);
        change_username.setOnClickListener(this);
        number_iv.setOnClickListener(this);
        sex_iv.setOnClickListener(this);
        region_iv.setOnClickListener(this);
        personalized_iv.setOnClickListener(this);
        number_tv.setOnClickListener(this);
        sex_tv.setOnClickListener(this);
        region_tv.setOnClickListener(this);
        personalized_tv.setOnClickListener(this);
        Logout.setOnClickListener(this);
        tv_region.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        tv_sex.setOnClickListener(this);
        et_code.setOnClickListener(this);
        et_phone.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_modify_name.setOnClickListener(this);
        tv_personlized.setOnClickListener(this);
        coach_layout.setOnClickListener(this);
        changeHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids registered in init that have no case below fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.change_Image_layout:
                // Goes through the permission check first; the gallery opens either from
                // case_image or later from onRequestPermissionsResult.
                case_image();
                break;
            case R.id.change_username:
                // Same toggle pattern as the other sections: the flag, the arrow icon and the
                // visibility change together.
                if (isShowName) {
                    isShowName = false;
                    change_username.setImageResource(R.mipmap.up);
                    name_layout.setVisibility(View.GONE);
                } else {
                    isShowName = true;
                    change_username.setImageResource(R.mipmap.down);
                    name_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.choose_region:
                case_Region();
                break;
            case R.id.choose_sex:
                case_Sex();
                break;
            case R.id.coach_layout:
                // isCoach comes from the profile reply. When it is false the server is asked for
                // the audit status, and handler case 17 chooses the screen.
                if (isCoach) {
                    Intent coachIntent = new Intent(UserSettingActivity.this, AuditSuccessActivity.class);
                    startActivity(coachIntent);
                } else {
                    checkIsCoach();
                }
                break;

            case R.id.log_out:
                LogOut();
                break;
            case R.id.number_iv:
                if (isShowTel) {
                    isShowTel = false;
                    number_iv.setImageResource(R.mipmap.up);
                    tel_layout.setVisibility(View.GONE);
                } else {
                    isShowTel = true;
                    number_iv.setImageResource(R.mipmap.down);
                    tel_layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.personalized_iv:
                if (isShowPersonlized) {
                    isShowPersonlized = false;
                    personalized_iv.setImageResource(R.mipmap.up);
                    tv_personlized.setVisibility(View.GONE);
                } else {
                    isShowPersonlized = true;
                    personalized_iv.setImageResource(R.mipmap.down);
                    tv_personlized.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.region_iv:
                if (isShowRegion) {
                    isShowRegion = false;
                    region_iv.setImageResource(R.mipmap.up);
                    tv_region.setVisibility(View.GONE);
                } else {
                    isShowRegion = true;
                    region_iv.setImageResource(R.mipmap.down);
                    tv_region.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.sex_iv:
                if (isShowSex) {
                    isShowSex = false;
                    sex_iv.setImageResource(R.mipmap.up);
                    tv_sex.setVisibility(View.GONE);
                } else {
                    isShowSex = true;
                    sex_iv.setImageResource(R.mipmap.down);
                    tv_sex.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_getcode: // 获取验证码
                // The phone must be non-empty and exactly 11 characters after trimming; eleven
                // digits with surrounding spaces pass, and ten digits show error_nummber.
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    if (et_phone.getText().toString().trim().length() == 11) {
                        getcode(et_phone.getText().toString().trim());
                    } else {
                        Toast.makeText(UserSettingActivity.this, R.string.error_nummber, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UserSettingActivity.this, R.string.nummer_null, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_modify:// 修改电话
                // Checks run in this order: phone present, code present, phone length 11. Only
                // then is the bind request sent.
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    if (!TextUtils.isEmpty(et_code.getText().toString().trim())) {
                        if (et_phone.getText().toString().trim().length() == 11) {
                            boundPhone(et_phone.getText().toString().trim(),
                                    et_code.getText().toString().trim());
                        } else {
                            Toast.makeText(UserSettingActivity.this, R.string.error_nummber,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(UserSettingActivity.this, R.string.code_null, Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(UserSettingActivity.this, R.string.nummer_null, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.tv_modify_name: // 修改姓名
                if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    // The name must be 1 to 8 characters after trimming; 9 or more is rejected
                    // locally before any request is made.
                    if (et_name.getText().toString().trim().length() < 9) {
                        postUsername(et_name.getText().toString().trim());
                    } else {
                        Toast.makeText(UserSettingActivity.this, R.string.length_cannot_9,
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(UserSettingActivity.this, R.string.User_name_cannot_be_empty,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_personlized: // 修改个性签名
                Intent personalized = new Intent(UserSettingActivity.this, ChangePersonalizedActivity.class);
                // Request code 6 makes onActivityResult read the personalString extra that this
                // screen returns.
                startActivityForResult(personalized, 6);
                break;
            default:
                break;
        }
    }

    //授予权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only STORAGE_OK is handled. An empty grantResults array, which the framework passes when
        // the request is cancelled, counts as a denial.
        switch (requestCode){
            case STORAGE_OK:
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // 打开图片(相当于窗体二跳转到窗体一事件)
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }else {
                    Toast.makeText(this,R.string.open_save,Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks the server for the audit status. Success stores auditbean and posts 17, failure posts
     * 18 with its error text, an empty reply posts 11 and the failure literal posts 8.
     */
    private void checkIsCoach() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?" + "msg_handler=OfficialAuditMsgHdr" + "&opt_type=m_check_audit";
                LogUtil.e("UserSettingActivity","判断是否上传审核路径===="+url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity","判断是否上传审核结果===="+result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        auditbean = gson.fromJson(result, new TypeToken<AuditBean>() {}.getType());
                        if (auditbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 17;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 18;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends the name URL-encoded with Uri.encode so spaces and non-ASCII characters survive the
     * query string. Success posts 12, which shows the new name; failure posts 5 with the server's
     * text.
     */
    private void postUsername(final String trim) { // 上传用户名
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?" + "msg_handler=PlayerMsgHdr" + "&opt_type=m_update_info" + "&name=" + Uri.encode(trim);
                LogUtil.e("UserSettingActivity", "修改个人姓名路径====" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity", "修改个人姓名路径结果====" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {}.getType());
                        if (loginbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 12;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Binds the new phone number together with its verification code. A reply with success false
     * posts 11, the generic error, rather than the server's own message.
     */
    private void boundPhone(final String trim, final String trim1) { // 上传用户更改后电话
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url ="http://webapi.appserver.example/api/send_message?" + "msg_handler=PlayerMsgHdr" + "&opt_type=m_bound_phone" + "&mobilePhone=" + Uri.encode(trim)
                        + "&verf=" + Uri.encode(trim1);
                // 验证码不写入日志
                LogUtil.e("UserSettingActivity",url.substring(0, url.indexOf("&verf=")));
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity",result);
                if (!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {}.getType());

                        if (loginbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 11;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                }else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Requests a verification code for the number with busType=login. Success posts 9; a rejected
     * request posts 10 carrying loginbean's error text.
     */
    private void getcode(final String codestring) { // 获取验证码
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?" + "msg_handler=SSOMsgHdr" + "&opt_type=verf" + "&mobilePhone=" + Uri.encode(codestring)
                        + "&busType=login";
                LogUtil.e("UserSettingActivity",url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity",result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {}.getType());
                        if (loginbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 9;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 10;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Reads the Sex field when the thread runs, so handler case 1 must set it before calling this.
     * The reply goes through pareJson, so a failure shows the exception field via case 4.
     */
    private void postSex(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?"+"msg_handler=PlayerMsgHdr"+"&opt_type=m_update_info"+"&sex="+Sex;
                LogUtil.e("修改个人性别路径====",url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("修改个人性别结果====",result);
                if (!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)) {
                        pareJson(result);
                        if (success.equals("true")) {
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                }else{
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Reads the profile from object, which pareJson filled from the m_show_info reply: its object
     * member contains player, which holds the fields. Any missing key makes getString throw, and
     * the catch then leaves every later field and view unchanged. For example, a reply without
     * address skips isCoach and all of the view updates.
     */
    private void getpersondetail() {
        try {
            // Nested members are fetched with getString and parsed again. This works whether the
            // server sends them as JSON objects or as JSON text.
            JSONObject detail = new JSONObject(object.getString("object"));
            JSONObject detail2 = new JSONObject(detail.getString("player"));
            headimgurl = detail2.getString("smallPic");
            LogUtil.e("UserSettingActivity","头像路径==="+headimgurl);
            selfIntro = detail2.getString("selfIntro");
            LogUtil.e("UserSettingActivity","个性签名==="+selfIntro);
            sex_Name = detail2.getString("sex_Name");
            LogUtil.e("UserSettingActivity","http://webapi.appserver.example/"+ headimgurl);
            nickname = detail2.getString("name");
            LogUtil.e("UserSettingActivity", nickname);
            address = detail2.getString("address");
            // isCoach sits on the outer object next to player, not inside it.
            isCoach = detail.getBoolean("isCoach");
            Picasso.with(this).load("http://webapi.appserver.example/"+ headimgurl).
                    error(R.mipmap.default_icon).into(userimag);
            tv_before_name.setText(nickname);
            tv_personlized.setText(selfIntro);
            tv_sex.setText(sex_Name);
            tv_region.setText(address);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server to end the session. Only on success does case 3 clear local preferences,
     * drop chat presence, stop MsfService and close the screen; a rejected logout keeps local data
     * and shows the error via case 5.
     */
    private void LogOut() { // 退出登录
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?" + "msg_handler=SSOMsgHdr" + "&opt_type=logout";
                LogUtil.e("UserSettingActivity", "退出登录路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity", "退出登录结果" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {}.getType());
                        if (loginbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Sends the joined region URL-encoded. Success posts 16, which shows the region; failure posts
     * 5.
     */
    private void UpdateAddress(final String regionString) { // 提交修改的地址
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?" + "msg_handler=PlayerMsgHdr" + "&opt_type=m_update_info" + "&address="
                        + Uri.encode(regionString);
                LogUtil.e("UserSettingActivity", "修改地址路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity", "修改地址结果" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        loginbean = gson.fromJson(result, new TypeToken<LoginBean>() {}.getType());
                        if (loginbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 16;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Needs the wheels already bound by case_Region. initProvinceDatas fills mProvinceDatas and
     * the city, district and zip maps that updateCities and updateAreas read; updateCities itself
     * ends by calling updateAreas.
     */
    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheeladapter<>(this, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    private void setUpListener() {
        // All three wheels report to the same onChanged, which tells them apart by reference.
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Avatar pipeline: resolve the picked Uri to a file path, accept only jpg or png, then
            // decode to about 200x200 with EXIF rotation. It then saves a local copy, starts the
            // HTTP upload and pushes the same bitmap bytes to the XMPP vCard.
            case IMAGE_OPEN:
                if (resultCode == Activity.RESULT_OK) {
                    // data is only read once resultCode is RESULT_OK; a cancelled pick leaves
                    // everything unchanged.
                    Uri uri = data.getData();
                    // A Uri without an authority is skipped with no message.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        // 查询选择图片
                        Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        // 返回 没找到选择图片
                        if (cursor == null) {
                        }
                        // 光标移动至开头，获取图片路径获取第一列
                        else {
                            // Only the first row is read; the query asks for a single column, the
                            // DATA path.
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            FileSizeUtil fileSizeUtil = new FileSizeUtil();
                            String filestylr = Utils.getExtensionName(path);
                            if (!TextUtils.isEmpty(path)) {
                                // Only the jpg and png extensions continue; any other, such as
                                // gif, shows the choose-image toast.
                                if (filestylr.equals("jpg") || filestylr.equals("png")) {
                                    LogUtil.e("picture file", "path = " + path + "-----------");
                                    // A 200x200 target only sets the subsample factor, so the
                                    // result is near that size but not exact.
                                    Bitmap addbmp = getBitmap(path, 200, 200);
                                    if (addbmp != null) {
                                        // pathr is kept so that case 14 can delete this file after
                                        // the server accepts it.
                                        pathr = saveBitmap(addbmp);
                                        String size = String.valueOf(fileSizeUtil.getFileOrFilesSize(pathr, 3));
                                        Double.parseDouble(size);
                                        // Starts the upload thread, which runs alongside the vCard
                                        // update below; their order of completion is not fixed.
                                        postImage(pathr);
                                        byte[] userbitmap = FormatTools
                                                .getInstance().Bitmap2Bytes(addbmp);
                                        LogUtil.e("UserSettingActivity","picture byte=="+userbitmap);
                                        if (userbitmap != null && userbitmap.length > 0) {
                                            try {
                                                // setUserImage returns at once for a null
                                                // connection; otherwise it loads and saves the vCard
                                                // on its own thread.
                                                setUserImage(ExampleApplication.xmppConnection,
                                                        userbitmap);
                                            } catch (XMPPException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(this, "图片无法打开!",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(this, R.string.open_save,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "请选择图片文件！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "图片无法打开!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case 2:
                if (data != null) {
                    // Reads the nameString extra into change_username_tv when a result arrives
                    // with data.
                    String nameString = data.getExtras().getString("nameString");
                    change_username_tv.setText(nameString);
                }
                break;
            case 6:
                if (data != null) {
                    // An empty signature hides the signature view with INVISIBLE, which keeps its
                    // space, rather than showing blank text.
                    String personalString = data.getExtras().getString("personalString");
                    if (!TextUtils.isEmpty(personalString)) {
                        tv_personlized.setText(personalString);
                    } else {
                        tv_personlized.setVisibility(View.INVISIBLE);
                    }
                }
            default:
                break;
        }
    }

    /**
     * Replaces the avatar field of the user's vCard with the Base64 of bytes, shows the decoded
     * bitmap in change_username, then saves the card. It runs on the calling thread; a null
     * connection does nothing, and any exception is printed.
     */
    public void changeImage(XMPPConnection connection, byte[] bytes) {
        if (connection != null) {
            try {
                VCard vcard = new VCard();
                vcard.load(connection, mUserName + "@"
                        + connection.getServiceName());
                // Here the vCard IQ provider is registered after load, whereas setUserImage
                // registers it before loading.
                ProviderManager.getInstance().addIQProvider("vCard",
                        "vcard-temp", new VCardProvider());
                String encodedImage = StringUtils.encodeBase64(bytes);
                vcard.setField("avatar", encodedImage);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                Bitmap bitmap = FormatTools.getInstance().
                        InputStream2Bitmap(bais);
                change_username.setImageBitmap(bitmap);
                vcard.save(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the avatar bytes to the signed-in user's vCard on a new thread so the network round
     * trips stay off the caller's thread. XMPPException is caught inside the thread, so callers
     * see nothing on failure.
     */
    private void setUserImage(final XMPPConnection connection, final byte[] image)
            throws XMPPException {
        if (connection == null) {
            return;
        }
        final VCard card = new VCard();
        // Registered before the thread starts so that vCard replies can be parsed into VCard
        // objects.
        ProviderManager.getInstance().addIQProvider("vCard", "vcard-temp",
                new VCardProvider());

        new Thread() {
            public void run() {
                PacketCollector collector = null;
                try {
                    // The card is loaded first so that saving sends the user's existing fields
                    // back with only the avatar changed.
                    card.load(connection, mUserName + "@"
                            + connection.getServiceName());
                    // The filter keys on the card's packet id after load; the collector is
                    // cancelled in finally so it does not keep collecting.
                    PacketFilter filter = new AndFilter(new PacketIDFilter(
                            card.getPacketID()), new PacketTypeFilter(
                            IQ.class));
                    collector = connection.createPacketCollector(filter);
                    String encodeImage = StringUtils.encodeBase64(image);
                    // setAvatar is given both the raw bytes and the Base64 string computed just
                    // above.
                    card.setAvatar(image, encodeImage);
                    String sml = card.toXML();
                    LogUtil.e("UserSettingActivity", "sml=========" + sml);
                    Log.i("other", "上传头像的方法！");
                    card.save(connection);
                    ByteArrayInputStream bais = new ByteArrayInputStream(card.getAvatar());
                    FormatTools.getInstance().InputStream2Bitmap(bais);
                } catch (XMPPException e) {
                    e.printStackTrace();
                } finally {
                    if (collector != null) {
                        collector.cancel();
                    }
                }
            }
        }.start();
    }

    /**
     * Uploads the file at path with OkHttpUtil.Postheader. Any non-empty reply is parsed into
     * headerBean and posts 13 without a success check, so handler case 13 always goes on to
     * updateHeader.
     */
    private void postImage(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String result = okHttpUtil.Postheader(path);
                LogUtil.e("UserSettingActivity", "上传个人头像结果====" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        headerBean = gson.fromJson(result, new TypeToken<HeaderBean>() {}.getType());
                        Message msg = new Message();
                        msg.what = 13;
                        myHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Second avatar step: tells the server to use the uploaded file identified by path, name and
     * size, passed into the query exactly as the upload reply gave them. Success posts 14 and
     * failure posts 15.
     */
    private void updateHeader(final String imagpath,final String imagename,final String imagesize) { // 更新个人头像
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.appserver.example/api/send_message?" + "msg_handler=CommonPictureMsgHdr"
                        + "&opt_type=u_update_header" + "&path=" + imagpath + "&name="+imagename+"&size="+imagesize;
                LogUtil.e("UserSettingActivity", "更新个人头像路径==" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("UserSettingActivity", "更新个人头像内容==" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        updateheaderbean = gson.fromJson(result, new TypeToken<UpdateHeaderBean>() {}.getType());
                        if (updateheaderbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 14;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 15;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 11;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 8;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 根据本地图片路径加载缩放并按拍摄方向旋转后的位图
     *
     * @param filePath
     * @return
     */
    public Bitmap getBitmap(String filePath, int width, int height) {

        // The EXIF degree is read before decoding so the final bitmap can be turned upright.
        int degree = readPictureDegree(filePath);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        // The larger ratio wins so both sides fit. A 1000x800 photo at 200x200 gives x=5, y=4 and
        // scale=5; a 150x150 image gives 0, which the decoder treats as full size.
        int x = opts.outWidth / width;
        int y = opts.outHeight / height;
        int scale;
        if (x > y) {
            scale = x;
        } else {
            scale = y;
        }

        // Calls the static two-argument overload, which does the real decode with this sample size
        // and returns null if the file cannot be decoded.
        Bitmap bitmap = getBitmap(filePath, scale);
        if (degree != 0) {
            bitmap = this.rotaingImageView(degree, bitmap);
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into Pictures/igolf under external storage with a
     * timestamp name and returns its absolute path. It returns null when storage is not mounted or
     * an IOException occurs.
     */
    public String saveBitmap(Bitmap mBitmap) {
        String path = null;
        String sdPath = getSDPath();
        if (sdPath != null) {
            File filePic;
            String savePath = sdPath + "/Pictures/igolf/";
            try {
                filePic = new File(savePath, getPhotoFileName());
                if (!filePic.exists()) {
                    // mkdirs creates any missing folders, and createNewFile makes the empty target
                    // before the stream opens it.
                    filePic.getParentFile().mkdirs();
                    filePic.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(filePic);
                try {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } finally {
                    // close runs in finally so the descriptor is released even if compress or
                    // flush throws.
                    fos.close();
                }
                path = filePic.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /*
     * 获取SDCard的目录路径功能
     */
    public String getSDPath() {
        // Returns the external storage root only when its state is MEDIA_MOUNTED; otherwise it
        // shows a toast and returns null, which makes saveBitmap skip writing.
        String sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory().toString();// 获取根目录
        } else {
            Toast.makeText(this,"没有内存",Toast.LENGTH_SHORT).show();
            LogUtil.i("Send", "can not get sd path!");
        }
        return sdDir;
    }

    /**
     * 使用当前系统时间作为照片的名称
     */
    private String getPhotoFileName() {
        // The millisecond timestamp keeps names distinct between picks, for example IMG_ followed
        // by the millis and .png.
        long date = System.currentTimeMillis();
        // 时间戳
        String time = "IMG_" + date + ".png";
        return time;
    }

    /**
     * 旋转图片
     *
     * @param angle
     * @param bitmap
     * @return Bitmap
     */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 旋转图片 动作
        Matrix matrix = new Matrix();
        // The rotation is applied through createBitmap with filtering on and yields a new bitmap;
        // width and height swap for 90 or 270 degrees.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Static decode with the given subsample factor; the instance getBitmap calls it after
     * computing scale.
     */
    public static Bitmap getBitmap(String filePath, int scale) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path
     *            图片绝对路径
     * @return degree旋转的角度
     */
    public int readPictureDegree(String path) {
        // The default 0 is also the result when EXIF cannot be read, so unreadable files are not
        // rotated.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL); // 读取图片中相机方向信息
            // Only the three pure rotations map to degrees; mirrored or transposed orientations
            // fall to default and give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    @Override
    public void onChanged(Wheelview wheel, int oldValue, int newValue) {
        // A province change cascades to cities and areas, and a city change to areas. A district
        // change only updates the district name and zip code for the current city.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            int pCurrent = mViewDistrict.getCurrentItem();
            mCurrentDistrictName = mDistrictDatasMap
                    .get(mCurrentCityName)[pCurrent];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    // 根据当前city,更新区/县的列表
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        // A missing or empty list is padded to one empty entry so that index 0 below is valid.
        if (areas == null || areas.length == 0) {
            areas = new String[] { "" };
        }
        mViewDistrict.setViewAdapter(new ArrayWheeladapter<>(this, areas
        ));

        // The district resets to the first entry whenever the city changes.
        mViewDistrict.setCurrentItem(0);

        int rCurrent = mViewDistrict.getCurrentItem();
        mCurrentDistrictName = areas[rCurrent];
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    // 根据当前Province,更新city的列表
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);

        // Unlike updateAreas, only null is padded here, not an empty array.
        if (cities == null) {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheeladapter<>(this, cities
        ));
        // The city resets to the first entry, then updateAreas refreshes the districts for it.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /** 解析json类型数据 */
    private void pareJson(String result) {
        // Preset before parsing so that any JSONException, including a missing success key, leaves
        // success as "false". If only the exception key is missing, exception keeps its earlier
        // value.
        success = "false";
        try {
            // Kept for getpersondetail, which reads the profile from this object.
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // ***********************************检查是否有读写权限************************

    /**
     * 是否打开相册
     */
    private void case_image() {
        // Checks write access to external storage, which saveBitmap needs; the result of the
        // request arrives in onRequestPermissionsResult under STORAGE_OK.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);

        }else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, IMAGE_OPEN);
        }
    }
    /**
     * 选择地区Case
     */
    private void case_Region() {
        // Inflated fresh on each open, so the wheel fields always point at the views in the
        // current dialog.
        View outerView = LayoutInflater.from(this).inflate(R.layout.test_wheel, null);
        mViewProvince = (Wheelview)outerView.findViewById(R.id.id_province);
        mViewCity = (Wheelview)outerView.findViewById(R.id.id_city);
        mViewDistrict = (Wheelview)outerView.findViewById(R.id.id_district);
        setUpListener();
        setUpData();
        //地区选择对话框
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_resgion)
                .setView(outerView)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the OK button posts 2; dismissing the dialog leaves the
                                // region unchanged.
                                Message msg = new Message();
                                msg.what = 2;
                                myHandler.sendMessage(msg);
                            }
                        }).show();
    }
    /**
     * 选择性别的case
     */
    private void case_Sex() {
        View outerView = LayoutInflater.from(this).inflate(R.layout.wheelview_sex, null);
        WheelView wv = (WheelView)outerView.findViewById(R.id.wheel_sex);
        wv.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wv.setWheelClickable(true);
        // Three rows are visible; the data comes from list, so positions match its order.
        wv.setWheelSize(3);
        wv.setWheelData(list);// 数据集合
        wv.setSkin(WheelView.Skin.Holo); // holo皮肤
        wv.setExtraText(null, R.color.text_color, R.dimen.dp_14, R.dimen.dp_1);
        wv.setOnWheelItemClickListener(new WheelView.OnWheelItemClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                // A tap only shows a toast; the value used later is the one set by onItemSelected
                // below.
                String s = list.get(position).toString();
                Toast.makeText(UserSettingActivity.this, "你选择了"+s, Toast.LENGTH_SHORT).show();
            }
        });
        wv.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Stores the label, not the index; handler case 1 maps it back to a number.
                choose_sex = list.get(position).toString();
            }
        });
        new AlertDialog.Builder(this).setTitle(R.string.choose_sex).setView(outerView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Message msg = new Message();
                // OK posts 1, which shows choose_sex, maps it to Sex and calls postSex.
                msg.what = 1;
                myHandler.sendMessage(msg);
            }
        }).show();
    }
}
