/*
 * Collects a coach's application: the user picks a venue, then a coach listed for that venue,
 * enters an ID number and an optional recommendation code, and supplies four photos (ID front, ID
 * back, coaching certificate and personal photo) from the camera or the gallery. The venue list,
 * the coach list and the final submission are each handed to
 * FixedThreadExecutorUtil.RunInBackGround2. Each result is reported to myHandler as a numbered
 * message, which refills a picker list or shows a toast on the main thread. The field type, set by
 * whichever photo slot was tapped, tells onActivityResult which of path1 to path4 and which
 * ImageView receive the image. A venue must be chosen before a coach, because the coach request is
 * built from venueId.
 */
package com.belsatra.igolf.threeactivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.CoachBean;
import com.belsatra.igolf.Bean.VenuesBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.ReportData;
import com.belsatra.igolf.adapter.VenuesAdapter;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Layout, title texts and view lookup come through the BaseTextActivity hooks overridden below;
 * clicks from the photo slots, both pickers and the title bar all arrive at the single onClick
 * here.
 */
public class CoachAuditActivity extends BaseTextActivity implements View.OnClickListener {

    private static final String TAG ="CoachAuditActivity";
    private TextView coach_name;
    private TextView venues_name;
    private LinearLayout venues_choose;
    private LinearLayout coach_choose;
    /**
     * Last parsed venue response, assigned inside the getVenuesData task and read by myHandler for
     * messages 1 and 2, so it is always set before either message is sent.
     */
    private VenuesBean venuesbean;
    /**
     * Request codes for startActivityForResult: TAKE_PHOTO marks a camera capture and IMAGE_OPEN a
     * gallery pick; onActivityResult switches on them, so they must stay distinct.
     */
    public final int TAKE_PHOTO = 1;
    private final int IMAGE_OPEN = 0;
    /**
     * URI handed to the camera as its output target; reused after capture for the media-scanner
     * broadcast.
     */
    private Uri imageUri;
    /**
     * Absolute path of the file the camera writes to; set in takephoto and read back in
     * onActivityResult to decode the captured image.
     */
    private String mCrameraPath;
    /**
     * Turns background results into UI changes. Codes: 1 venue list loaded, 2 venue request
     * rejected, 3 empty response, 4 and 8 the two network-failure marker strings, 5 coach list
     * loaded, 6 coach or submission request rejected, 7 submission accepted.
     */
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //getVenuesData
                    if(venuesbean.getObject().getMediumList() != null && venuesbean.getObject().getMediumList().size() > 0){
                        venuesData.clear();
                        for(int i=0; i<venuesbean.getObject().getMediumList().size(); i++){
                            String venuesname = venuesbean.getObject().getMediumList().get(i).getName();
                            LogUtil.e(TAG,"venuesname=="+venuesname);
                            int venuesid = venuesbean.getObject().getMediumList().get(i).getMediumId();
                            LogUtil.e(TAG,"venuesid=="+venuesid);

                            // Each venue becomes a ReportData whose typeId carries its mediumId,
                            // which is copied into venueId when the row is tapped.
                            ReportData reportdata = new ReportData();
                            reportdata.setName(venuesname);
                            reportdata.setTypeId(venuesid);

                            venuesData.add(reportdata);
                        }
                        // Makes the already open venue dialog redraw with the new rows.
                        venuesAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    // Shows the server's exception text from the rejected venue response as it
                    // stands.
                    Toast.makeText(CoachAuditActivity.this,venuesbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(CoachAuditActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(CoachAuditActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    //getCoachData
                    if(coachbean.getObject().getCoachList() != null && coachbean.getObject().getCoachList().size() > 0) {
                        coachData.clear();
                        for (int i = 0; i < coachbean.getObject().getCoachList().size(); i++) {
                            String coachname = coachbean.getObject().getCoachList().get(i).getName();
                            LogUtil.e(TAG, "coachname==" + coachname);
                            int coachid = coachbean.getObject().getCoachList().get(i).getCoachId();
                            LogUtil.e(TAG, "coachid==" + coachid);

                            // typeId holds the coachId that is later sent with the submission.
                            ReportData reportdata = new ReportData();
                            reportdata.setName(coachname);
                            reportdata.setTypeId(coachid);

                            coachData.add(reportdata);
                        }
                        coachAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(CoachAuditActivity.this, R.string.no_coach, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    // Shared by the coach fetch and the submission, since both parse their
                    // response into coachbean.
                    Toast.makeText(CoachAuditActivity.this,coachbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(CoachAuditActivity.this,"提交成功!", Toast.LENGTH_SHORT).show();
                    // A successful submission closes the screen.
                    finish();
                    break;
                case 8:
                    Toast.makeText(CoachAuditActivity.this,R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Slot that the next picked or captured image belongs to: card_positive, card_back,
     * coach_certificate_positive or personal_picture, set in onClick just before showWays.
     */
    private String type;
    /**
     * Paths of the copies returned by Utils.saveBitmap: path1 is the ID front, path2 the ID back,
     * path3 the certificate and path4 the personal photo; all four must be non-empty before
     * submission.
     */
    private String path1, path2, path3, path4;
    private EditText recommended_code;
    private ImageView card_positive;
    private ImageView card_back;
    private ImageView coach_certificate_positive;
    private ImageView personal_picture;
    /**
     * Backing lists for the two picker dialogs; the adapters are built on these exact instances,
     * so the handler clears and refills them instead of reassigning.
     */
    private List<ReportData> venuesData = new ArrayList<ReportData>();
    private List<ReportData> coachData = new ArrayList<ReportData>();
    private VenuesAdapter venuesAdapter;
    private VenuesAdapter coachAdapter;
    /**
     * mediumId of the chosen venue; zero until a venue row is tapped, and read when the coach URL
     * is built.
     */
    private int venueId;
    /**
     * coachId of the chosen coach, passed as the first argument of PostAuditData.
     */
    private int coachId;
    private CoachBean coachbean;
    private TextView card_positive_tv;
    private TextView card_back_tv;
    private TextView coach_certificate_positive_tv;
    private TextView personal_picture_tv;
    /**
     * Permission request codes for onRequestPermissionsResult: CAMERA_OK follows a combined
     * request for camera and storage, STORAGE_OK a request for storage alone before opening the
     * gallery.
     */
    public final int CAMERA_OK = 2;
    public final int STORAGE_OK = 3;
    /**
     * Screen width in pixels, measured once in initView and passed to the photo-source dialog.
     */
    private int mWidth;
    private PopupWindow popupWindow;
    private String imageFilePath;
    private EditText Id_card;
    private EditText venues;

    @Override
    protected void setTitleName(TextView leftText, TextView name, TextView titleName) {
        leftText.setText(R.string.cancel);
        name.setText(R.string.coach_audit);
        titleName.setText(R.string.confirm_upload);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        // The width is read here, before any click can open the source dialog that uses mWidth.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;

        venues_name = (TextView) findViewById(R.id.venues_name);
        Id_card = (EditText) findViewById(R.id.Id_card);
        recommended_code = (EditText) findViewById(R.id.recommended_code);
        card_positive = (ImageView) findViewById(R.id.card_positive);
        card_back = (ImageView) findViewById(R.id.card_back);
        coach_certificate_positive = (ImageView) findViewById(R.id.coach_certificate_positive);
        personal_picture = (ImageView) findViewById(R.id.personal_picture);
        card_positive_tv = (TextView) findViewById(R.id.card_positive_tv);
        card_back_tv = (TextView) findViewById(R.id.card_back_tv);
        coach_certificate_positive_tv = (TextView) findViewById(R.id.coach_certificate_positive_tv);
        personal_picture_tv = (TextView) findViewById(R.id.personal_picture_tv);
        venues_choose = (LinearLayout) findViewById(R.id.venues_choose);
        coach_choose = (LinearLayout) findViewById(R.id.coach_choose);
        coach_name = (TextView) findViewById(R.id.coach_name);
        // Every clickable view shares this activity as its listener; onClick treats the ids
        // left_text and right_text as cancel and submit.
        card_positive.setOnClickListener(this);
        card_back.setOnClickListener(this);
        leftText.setOnClickListener(this);
        coach_certificate_positive.setOnClickListener(this);
        personal_picture.setOnClickListener(this);
        rightText.setOnClickListener(this);
        venues_choose.setOnClickListener(this);
        coach_choose.setOnClickListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.coach_audit_content;
    }

    @Override
    public void onClick(View v) {
        // Branches on the tapped view's id; each photo slot records its name in type before
        // calling showWays, so the later result knows where the image goes.
        switch(v.getId()){
            case R.id.card_back://上传身份证反面
                type = "card_back";
                showWays();
                break;
            case R.id.card_positive://上传身份证正面
                // Only this slot toggles its hint text: shown while no image is set, hidden once
                // one is.
                if(card_positive.getDrawable() == null) {
                    card_positive_tv.setVisibility(View.VISIBLE);
                }else {
                    card_positive_tv.setVisibility(View.GONE);
                }
                type = "card_positive";
                showWays();
                break;
            case R.id.coach_certificate_positive://上传教练证照片
                type = "coach_certificate_positive";
                showWays();
                break;
            case R.id.coach_choose://选择教练名称
                // The venue label is compared with its literal placeholder text; while it still
                // reads that, no venue has been picked and venueId is still zero, so the coach
                // list is not requested.
                if (venues_name.getText().toString().trim().equals("场馆选择")) {
                    Toast.makeText(CoachAuditActivity.this, R.string.choose_venues, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request starts before the dialog is built; the dialog opens empty or with
                // the previous rows and fills when message 5 arrives and notifies coachAdapter.
                getCoachData();
                final Dialog coachDialog = new Dialog(this,R.style.AlertDialog);
                coachDialog.show();

                WindowManager m2 = getWindowManager();
                Display d2 = m2.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p2 = coachDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                // Bottom sheet at half the display height and full width; on a 1920-pixel-tall
                // display the dialog is 960 pixels high.
                p2.height = (int) (d2.getHeight() * 0.5);   //高度设置为屏幕的一半
                p2.width = d2.getWidth() * 1;    //宽度设置为屏幕宽
                coachDialog.getWindow().setAttributes(p2);     //设置生效
                final Window coachwindow = coachDialog.getWindow();
                coachwindow.setGravity(Gravity.BOTTOM);
                coachwindow.setContentView(R.layout.venues_list);
                ListView coachlist = (ListView) coachwindow.findViewById(R.id.venues_list);
                // A new adapter is made on every open but wraps the same coachData list, so rows
                // from the previous fetch appear until the new response replaces them.
                coachAdapter = new VenuesAdapter(coachwindow.getContext(),R.layout.venues_item,coachData);
                coachlist.setAdapter(coachAdapter);
                coachlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The tapped row's name replaces the label, which the submit checks
                        // compare against its placeholder, and its typeId becomes coachId.
                        ReportData re = coachData.get(position);
                        String ve = re.getName();
                        coachId = re.getTypeId();
                        coach_name.setText(ve);
                        coachDialog.dismiss();
                    }
                });
                break;
            case R.id.left_text://取消
                finish();
                break;
            case R.id.personal_picture://上传个人免冠照片
                type = "personal_picture";
                showWays();
                break;
            case R.id.right_text:   //提交按钮
                // Validation runs in a fixed order and stops at the first failure with one toast:
                // venue, coach, ID present, ID length, no CJK ideographs, no emoji, then the four
                // images. For example, a 16-character ID passes the empty check but fails the
                // 15-or-18 length check.
                if (venues_name.getText().toString().trim().equals("场馆选择")) {
                    Toast.makeText(CoachAuditActivity.this, R.string.choose_venues, Toast.LENGTH_SHORT).show();
                } else if(coach_name.getText().toString().trim().equals("教练选择")) {
                    Toast.makeText(CoachAuditActivity.this, R.string.choose_coach, Toast.LENGTH_SHORT).show();
                } else if (Id_card.getText().toString().trim().equals("")) {
                    Toast.makeText(CoachAuditActivity.this, R.string.card_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
                }else if (Id_card.getText().toString().trim().length() != 15 && Id_card.getText().toString().trim().length() != 18) {
                    Toast.makeText(CoachAuditActivity.this, R.string.card_number_length_should_be_15_or_18, Toast.LENGTH_SHORT).show();
                } else if (isChinese(Id_card.getText().toString().trim())) {
                    Toast.makeText(CoachAuditActivity.this, R.string.Id_not_for_Chinese, Toast.LENGTH_SHORT).show();
                } else if (Utils.isEmoji(Id_card.getText().toString().trim())) {
                    Toast.makeText(CoachAuditActivity.this, "身份证号不能包含表情", Toast.LENGTH_SHORT).show();
                }else if(card_positive.getDrawable() == null) {
                    Toast.makeText(CoachAuditActivity.this, R.string.not_positive_photos_upload, Toast.LENGTH_SHORT).show();
                } else if(card_back.getDrawable() == null) {
                    Toast.makeText(CoachAuditActivity.this, "未上传身份证背面照片", Toast.LENGTH_SHORT).show();
                }else if(coach_certificate_positive.getDrawable() == null) {
                    Toast.makeText(CoachAuditActivity.this, "未上传教练证照片", Toast.LENGTH_SHORT).show();
                }else if(personal_picture.getDrawable() == null) {
                    Toast.makeText(CoachAuditActivity.this, "未上传个人免冠照片", Toast.LENGTH_SHORT).show();
                }else{
                    // The trimmed ID is sent, the same text the checks above validated; the
                    // recommendation code is sent untrimmed and may be empty.
                    String carnum = Id_card.getText().toString().trim();
                    String recommended = recommended_code.getText().toString();
                    LogUtil.e(TAG,carnum);
                    // A slot can show an image while its path is empty, when Utils.saveBitmap
                    // returned an empty value; this second check stops the submission in that
                    // case.
                    if (!TextUtils.isEmpty(path1) && !TextUtils.isEmpty(path2) && !TextUtils.isEmpty(path3) && !TextUtils.isEmpty(path4)) {
                        PostAuditData(coachId, carnum, path1, path2, path3, path4, recommended);
                    } else {
                        Toast.makeText(CoachAuditActivity.this, "请检查图片是否符合规范!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.venues_choose://选择场馆
                // Same pattern as the coach picker: start the fetch, show the dialog at once, and
                // let message 1 refill venuesData.
                getVenuesData();
              final Dialog alertDialog = new Dialog(this,R.style.AlertDialog);
                alertDialog.show();

                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.height = (int) (d.getHeight() * 0.5);   //高度设置为屏幕的一半
                p.width = d.getWidth() * 1;    //宽度设置为屏幕宽
                alertDialog.getWindow().setAttributes(p);     //设置生效
                final Window window = alertDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setContentView(R.layout.venues_list);
                ListView datalist = (ListView) window.findViewById(R.id.venues_list);
                venuesAdapter = new VenuesAdapter(window.getContext(),R.layout.venues_item,venuesData);
                datalist.setAdapter(venuesAdapter);
                datalist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Picking a venue stores its mediumId in venueId for getCoachData and
                        // replaces the placeholder, so the coach picker and the submit checks pass
                        // the venue test.
                        ReportData re = venuesData.get(position);
                        String ve = re.getName();
                        venueId = re.getTypeId();
                        venues_name.setText(ve);
                        alertDialog.dismiss();
                    }
                });
                break;
        }
    }

    //提交审核数据
    private void PostAuditData(final int coachId, final String carnum,
                               final String path1, final String path2,
                               final String path3, final String path4,
                               final String recommended) {
        // Submits the application through OkHttpUtil.PostAudit with the selected coachId, ID
        // number, the four saved image paths and the recommendation code. The response is parsed
        // as a CoachBean into the shared coachbean field, and the outcome goes to myHandler: 7 on
        // success, 6 on rejection, 3 on an empty body and 4 when the network-failure marker string
        // comes back.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack(){
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String result = okHttpUtil.PostAudit(coachId, carnum,path1,path2,path3,path4,recommended);
                LogUtil.e(TAG, result);
                // OkHttpUtil reports failure as a text marker rather than an exception, so the
                // marker is compared before the body is treated as JSON.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // Overwrites the same coachbean the coach picker uses; message 6 reads it,
                        // so it is assigned before that message is sent.
                        coachbean = gson.fromJson(result, new TypeToken<CoachBean>() {}.getType());
                        if(coachbean.isSuccess()){
                            //成功
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }else{
                            //失败
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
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
     * Loads the coaches for the chosen venue. venueId is read when the task runs and is appended
     * as mediumId, with offset 0 and num 10 in the query. It posts 5 on success, 6 on rejection, 3
     * on an empty body, and 4 or 8 for the two failure marker strings.
     */
    private void getCoachData() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack(){
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url="http://webapi.example/api/send_message?msg_handler=CoachMsgHdr&opt_type=p_show_list&showType=0&offset=0&num=10&mediumId="+venueId;
                LogUtil.e(TAG,url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                // The two marker strings are checked in turn, each mapped to its own message,
                // before the body is parsed.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // The handler reads coachbean only after message 5 or 6 is posted, and
                            // both are sent after this assignment.
                            coachbean = gson.fromJson(result, new TypeToken<CoachBean>() {}.getType());
                            if(coachbean.isSuccess()){
                                //成功
                                Message msg = new Message();
                                msg.what = 5;
                                myHandler.sendMessage(msg);
                            }else{
                                //失败
                                Message msg = new Message();
                                msg.what = 6;
                                myHandler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 3;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 8;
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
     * Loads the venue list with the same request-and-report steps as getCoachData but without a
     * venue filter, posting 1 or 2 instead of 5 or 6.
     */
    private void getVenuesData() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack(){
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.example/api/send_message?msg_handler=MediumMsgHdr&opt_type=p_show_list&showType=0&offset=0&num=10";
                LogUtil.e(TAG,url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // Assigned before message 1 or 2 is sent, since the handler reads
                            // venuesbean for both.
                            venuesbean = gson.fromJson(result, new TypeToken<VenuesBean>() {}.getType());
                            if(venuesbean.isSuccess()){
                                //成功
                                Message msg = new Message();
                                msg.what = 1;
                                myHandler.sendMessage(msg);
                            }else{
                                //失败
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
                        msg.what = 8;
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
    //展示方式
    private void showWays(){
        // Offers two sources; onIllegalListener compares against the same two literal labels, so
        // changing one without the other leaves that choice doing nothing.
        DialogUtil.showItemSelectDialog(this, mWidth, onIllegalListener, "拍照", "从相册中获取");
    }

    //选择图片来源的回调
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        // Routes the chosen source. The camera path needs camera and storage permission, the
        // gallery path only storage, and each ends in startActivityForResult once its permissions
        // are present.
        @Override
        public void getSelectedItem(String item) {

            if (item.equals("拍照")) {
                //打开相机权限，写入图片权限
                if (Build.VERSION.SDK_INT > 22) {
                    // Runtime permissions apply from API 23 (SDK_INT > 22). Only the missing ones
                    // are requested, together in one call under CAMERA_OK, and
                    // onRequestPermissionsResult resumes the capture.
                    List<String> permissionList = new ArrayList<>();
                    if (ContextCompat.checkSelfPermission(CoachAuditActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(Manifest.permission.CAMERA);
                    }
                    if (ContextCompat.checkSelfPermission(CoachAuditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (!permissionList.isEmpty()) {  //有未授予的权限则申请
                        String[] permissions = permissionList.toArray(new String[permissionList.size()]);  //将List转为数组
                        ActivityCompat.requestPermissions(CoachAuditActivity.this, permissions, CAMERA_OK);
                    } else {
                        //执行开启相机和文件存储的操作
                        takephoto();
                    }
                } else {
                    // Below API 23 permissions are granted at install, so opening and at once
                    // releasing the camera serves as a probe. If the camera cannot be opened, the
                    // exception is caught and a toast is shown instead of launching capture.
                    try {
                        Camera mCamera = Camera.open();
                        mCamera.release();
                        //执行开启相机和文件存储的操作
                        takephoto();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(CoachAuditActivity.this, R.string.open_camera, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (item.equals("从相册中获取")) {
                // The gallery needs only storage permission, requested alone under STORAGE_OK;
                // when it is already granted the pick intent starts right away.
                if (ContextCompat.checkSelfPermission(CoachAuditActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(CoachAuditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
                } else {
                    Toast.makeText(CoachAuditActivity.this, "添加图片", Toast.LENGTH_SHORT).show();
                    // ACTION_PICK on the external images collection returns a content URI, which
                    // onActivityResult resolves to a file path.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                }
            }
        }
    };

    /**
     * Resumes the action that was waiting for permission. For CAMERA_OK every requested permission
     * must be granted, so denying either one stops the capture, and an empty result array, as when
     * the request is interrupted, shows unknown_error. STORAGE_OK checks only the first entry
     * because only one permission was requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {
        switch (requestCode) {
            case CAMERA_OK:
                if (grandResults.length > 0) {
                    for (int result : grandResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "必须同意所有权限才能使用进行拍照", Toast.LENGTH_SHORT)
                                    .show();
                            return;
                        }
                    }
                    takephoto();
                } else {
                    Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case STORAGE_OK:
                if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "添加图片", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, IMAGE_OPEN);
                } else {
                    Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Prepares an output file and launches the camera; nothing happens when Utils.getSDPath
     * returns null. The directory is created if missing and the file name comes from
     * Utils.getPhotoFileName. The absolute path is kept in mCrameraPath because, with EXTRA_OUTPUT
     * set, the result intent does not carry the image.
     */
    private void takephoto() {
        String SDPath = Utils.getSDPath(this);
        if (SDPath != null) {
            imageFilePath = SDPath+"/Pictures/2131689536";
            LogUtil.e("imageFilePath", "imageFilePath = " + imageFilePath);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);

            File mPath1 = new File(imageFilePath);
            if (!mPath1.exists()) {
                mPath1.mkdirs();
            }
            File f = new File(imageFilePath, Utils.getPhotoFileName());
            mCrameraPath = f.getAbsolutePath();
            LogUtil.e("mCrameraPath", "mCrameraPath = " + mCrameraPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, "com.xlj.igolf.fileprovider", f);
            } else {
                imageUri = Uri.fromFile(f);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    //判断字符是不是 中文
    public boolean isChinese(char c) {
        // True only for the CJK Unified Ideographs range U+4E00 to U+9FA5; full-width punctuation,
        // full-width digits and ideographs outside this block give false.
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字符编码范围判断
    }

    //判断字符串中是否有 中文
    public boolean isChinese(String str) {
        // Returns true at the first ideograph found; null or empty input gives false. For "12a中"
        // the loop reaches 中 (U+4E2D) and returns true.
        boolean b = false;
        if (str != null) {
            char[] ch = str.toCharArray();
            for (char c : ch) {
                if (isChinese(c)) {
                    b = true;
                    return b;
                }
            }
        }
        return b;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code; a result other than RESULT_OK leaves the images and
        // paths unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_OPEN://相册
                if (resultCode == RESULT_OK) {
                    // A picked URI without an authority is skipped silently; otherwise the image's
                    // file path is read from the MediaStore DATA column of the first row.
                    Uri uri = data.getData();
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = getContentResolver().query(
                                uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null,
                                null,
                                null);
                        //返回 没找到选择图片
                        if (null == cursor) {
                            return;
                        }
                        //光标移动至开头 获取图片路径
                        cursor.moveToFirst();
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        // The extension is taken from the resolved path before the emptiness
                        // check, and the path then decides whether the image can be used at all.
                        String filestylr = Utils.getExtensionName(path);
                        if(!TextUtils.isEmpty(path)){
                            // Only these exact spellings pass.
                            if(filestylr.equals("jpg") || filestylr.equals("png") || filestylr.equals("jpeg") || filestylr.equals("JPG") ||  filestylr.equals("JPEG") || filestylr.equals("PNG")) {
                                // The image is decoded with 664 and 664 as size arguments and then
                                // saved through Utils.saveBitmap; the saved copy's path, not the
                                // gallery path, is what gets uploaded.
                                Bitmap addbmp = Utils.getBitmap(path, 664, 664);
                                LogUtil.e("picture file",  "path = " + path + "-----------");
                                // type picks the slot: the saved path goes to the matching path1
                                // to path4, the bitmap into that ImageView, and its hint text is
                                // cleared; gallery images keep the view's current scale type.
                                if (type.equals("card_positive")) {
                                    path1 = Utils.saveBitmap(this,addbmp);
                                    LogUtil.e(TAG,"path1=="+path1);
                                    card_positive.setImageBitmap(addbmp);
                                    card_positive_tv.setText("");
                                } else if (type.equals("card_back")) {
                                    path2 = Utils.saveBitmap(this,addbmp);
                                    LogUtil.e(TAG,"path2=="+path2);
                                    card_back.setImageBitmap(addbmp);
                                    card_back_tv.setText("");
                                } else if (type.equals("coach_certificate_positive")) {
                                    path3 = Utils.saveBitmap(this,addbmp);
                                    LogUtil.e(TAG,"path3=="+path3);
                                    coach_certificate_positive.setImageBitmap(addbmp);
                                    coach_certificate_positive_tv.setText("");
                                } else if (type.equals("personal_picture")) {
                                    path4 = Utils.saveBitmap(this,addbmp);
                                    LogUtil.e(TAG,"path4=="+path4);
                                    personal_picture.setImageBitmap(addbmp);
                                    personal_picture_tv.setText("");
                                }
                            }else{
                                Toast.makeText(CoachAuditActivity.this,R.string.no_pic, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(CoachAuditActivity.this,"图片无法打开!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case TAKE_PHOTO://拍照
                if (resultCode == RESULT_OK) {
                    // Decodes the file the camera wrote at mCrameraPath with the same 664 size
                    // arguments, saves a copy, and assigns it to the slot named by type; unlike
                    // gallery picks, these slots switch to CENTER_CROP.
                    Bitmap addbmp = Utils.getBitmap(mCrameraPath, 664, 664);
                    String pathr = Utils.saveBitmap(this,addbmp);
                    LogUtil.e("ddd","pathr"+pathr);
                    if (type.equals("card_positive")) {
                        path1 = pathr;
                        card_positive.setImageBitmap(addbmp);
                        card_positive.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        card_positive_tv.setText("");
                    }else if (type.equals("card_back")) {
                        path2 = pathr;
                        card_back.setImageBitmap(addbmp);
                        card_back.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        card_back_tv.setText("");
                    }else if (type.equals("coach_certificate_positive")) {
                        path3 = pathr;
                        coach_certificate_positive.setImageBitmap(addbmp);
                        coach_certificate_positive.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        coach_certificate_positive_tv.setText("");
                    }else if (type.equals("personal_picture")) {
                        path4 = pathr;
                        personal_picture.setImageBitmap(addbmp);
                        personal_picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        personal_picture_tv.setText("");
                    }
                    // Asks the media scanner to index the captured file so it shows up in the
                    // gallery; on API 24 and later imageUri is the FileProvider content URI.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    LogUtil.e("take photo", "save---------");
                }
                break;
        }

    }
}
