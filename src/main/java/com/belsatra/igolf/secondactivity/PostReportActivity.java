/*
 * Lets a user build a report of up to six pictures, taken with the camera or picked from the
 * gallery, and upload it with the user and type ids from the starting intent. A picked image is
 * kept twice: its source path goes in mPaths, which the grid shows and the preview screen
 * receives, and the path returned by Utils.saveBitmap goes in Mpath, which is what gets uploaded.
 * The send button starts disabled and is switched by two local broadcasts that this activity sends
 * to itself from onActivityResult. The saved copies listed in Mpath are deleted on back, in
 * onDestroy and after a successful upload.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.ReportKnowActivity;
import com.belsatra.igolf.activity.ReportShowPictureActivity;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.PictureCompressUtil;
import com.belsatra.igolf.util.PostFileToServerUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * onClick handles the back, add, notice and send views that init registers on this activity.
 */
public class PostReportActivity extends Activity implements View.OnClickListener{
    private static final String TAG = "PostReportActivity";
    private TextView back;
    private ImageView add_photo;
    private TextView send_tv;
    private TextView title;
    private TextView  report_know;
    private GridView gridView;
    private ImgAdapter mAdapter;
    /**
     * Source paths, kept in step with Mpath so that index i in both lists refers to the same
     * picture and to grid position i.
     */
    private  List<String> mPaths; // 初始化装图片路径的集合
    /**
     * Paths returned by Utils.saveBitmap for each picture; postPicture uploads these, and
     * Utils.delectFile removes them from disk.
     */
    private  List<String> Mpath;
    /**
     * List the preview screen returns under "piclist"; it replaces both picture lists in
     * onActivityResult.
     */
    private  List<String> redata;
    private String userid;
    private String typeId;

    /**
     * Set by takephoto before the camera starts and read when the TAKE_PHOTO result arrives; the
     * camera writes its image there through EXTRA_OUTPUT.
     */
    private String  mCrameraPath;// 照相图片路径
    /**
     * Screen width in pixels, measured in onCreate and passed to the option dialog.
     */
    private int mWidth;
    private String imageFilePath;
    /**
     * setImageList stores the Mpath reference itself, so this field points at the same list rather
     * than a snapshot of it.
     */
    private List<String> imageList;
    /**
     * File Uri of the camera output; it is also sent with the media scanner broadcast.
     */
    private Uri  imageUri;
    /**
     * Kept in fields so that onDestroy can unregister the same receiver objects.
     */
    private BroadcastReceiver delectListClickReceiver, priaseListClickReceiver;

    /**
     * Request codes: 0 for the gallery, 1 for the camera, and the literal 4 for the preview
     * screen.
     */
    private final int IMAGE_OPEN = 0; // 打开图库
    public final int TAKE_PHOTO = 1;// 拍照
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_report);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Measured before init and before the dialog needs it.
        mWidth = dm.widthPixels;
        getIntentData();
        init();
        // Registered after init because both receivers change send_tv, which init assigns.
        setBroadcase();
    }

    /**
     * REPORTDELECT disables and greys the send button, and REPORTCHANGE enables and recolours it,
     * so sending is possible only after a picture has been added.
     */
    private void setBroadcase() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(PostReportActivity.this);
        IntentFilter declectFilter = new IntentFilter();
        declectFilter.addAction("android.intent.action.REPORTDELECT");
        delectListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive (Context context, Intent intent){
                if(intent.getAction().equals("android.intent.action.REPORTDELECT")) {
                    send_tv.setEnabled(false);
                    send_tv.setTextColor(getResources().getColor(R.color.search_edit_gray));
                }

            }
        };
        broadcastManager.registerReceiver(delectListClickReceiver,declectFilter);

        // getInstance returns the same process-wide manager, so both receivers share one
        // LocalBroadcastManager.
        LocalBroadcastManager broadcastManager2 = LocalBroadcastManager.getInstance(PostReportActivity.this);
        IntentFilter priaseFilter = new IntentFilter();
        priaseFilter.addAction("android.intent.action.REPORTCHANGE");
        priaseListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive (Context context, Intent intent){
                if(intent.getAction().equals("android.intent.action.REPORTCHANGE")) {
                    send_tv.setEnabled(true);
                    send_tv.setTextColor(getResources().getColor(R.color.tab_text));
                }
            }
        };
        broadcastManager2.registerReceiver(priaseListClickReceiver,priaseFilter);
    }

    /**
     * Missing extras leave userid or typeId null; they are passed to the upload unchanged.
     */
    private void getIntentData() {
        Intent mIntent = getIntent();
        userid = mIntent.getStringExtra("userid");
        typeId = mIntent.getStringExtra("TypeId");
        LogUtil.e(TAG, "userid===" + userid);
        LogUtil.e(TAG, "typeId===" + typeId);
    }

    private void init() {
        back = (TextView) findViewById(R.id.back);
        add_photo = (ImageView) findViewById(R.id.add_photo);
        title = (TextView) findViewById(R.id.title_name);
        report_know = (TextView) findViewById(R.id.report_know);
        gridView = (GridView) findViewById(R.id.gridView1);
        send_tv = (TextView) findViewById(R.id.send_tv);
        // Stays disabled until the first added picture triggers REPORTCHANGE.
        send_tv.setEnabled(false);
        send_tv.setTextColor(getResources().getColor(R.color.search_edit_gray));
        mPaths = new ArrayList<>();
        Mpath = new ArrayList<>();
        redata = new ArrayList<>();
        mAdapter = new ImgAdapter();
        gridView.setAdapter(mAdapter);
        // Tapping a thumbnail opens the preview with its position and all source paths, using
        // request code 4; the returned list is handled in onActivityResult.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PostReportActivity.this, ReportShowPictureActivity.class);
                // The position is sent as a string, so position 2 is sent as "2".
                intent.putExtra("position", "" + position);
                LogUtil.e("发送图片", "" + position);
                Bundle b = new Bundle();
                // The cast works because init creates mPaths as an ArrayList.
                b.putStringArrayList("list", (ArrayList<String>) mPaths);
                intent.putExtras(b);
                startActivityForResult(intent, 4);
            }
        });
        title.setText(R.string.report_info);
        back.setOnClickListener(this);
        add_photo.setOnClickListener(this);
        report_know.setOnClickListener(this);
        send_tv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaving through the back view removes the saved copies before the activity
                // closes.
                if (Mpath!= null && (Mpath.size() > 0)) {
                    Utils.delectFile(Mpath);
                }
                finish();
                break;
            case R.id.add_photo:
                // Adding is refused once six pictures are held, before the option dialog is shown.
                if(mPaths.size() == 6){
                    Toast.makeText(PostReportActivity.this,"图片数6张已满",Toast.LENGTH_SHORT).show();
                    return;
                }
                showWays();
                break;
            case R.id.report_know:
                Intent reportknow = new Intent(PostReportActivity.this,ReportKnowActivity.class);
                startActivity(reportknow);
                break;
            case R.id.send_tv:
                // Without a login the pictures are kept and the login screen opens, so the user
                // can send after returning.
                if(ExampleApplication.isLogin){
                    // Shown before the request; the observer below closes it.
                    LoadDialog.show(PostReportActivity.this);
                    postPicture(userid,typeId,Mpath);
                }else {
                    TextViewUtil.MyToaest(PostReportActivity.this, R.string.login_first);
                    Intent loginIntent = new Intent(PostReportActivity.this, LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a multipart body from the saved copies, calls the report service on an io thread and
     * handles the result on the main thread. On success it deletes the copies, shows a toast and
     * finishes; on a failed result it shows the server's exception text, and on error a generic
     * server message.
     */
    private void  postPicture(String userid,String typeid,List<String> Mpath){
        MultipartBody body = PostFileToServerUtil.postReportFormToServerConfig(Mpath);
        Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.postReportFormToServer(userid,typeid, body);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxObserver<LoginBean>() {

            @Override
            public void onNext(LoginBean loginBean) {
                if(loginBean.isSuccess()){
                    // The loading dialog is closed on success, on a failed result and on error
                    // alike. The copies are deleted only on success, so a retry still has them.
                    delectPicture();
                    TextViewUtil.MyToaest(PostReportActivity.this,"成功发送举报信息!");
                    LogUtil.d(TAG, "上传举报内容="+loginBean.toString());
                    finish();
                }else {
                    LoadDialog.dismiss(PostReportActivity.this);
                    TextViewUtil.MyToaest(PostReportActivity.this,loginBean.getException());
                    LogUtil.d(TAG, "上传举报内容="+loginBean.getException());
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.dismiss(PostReportActivity.this);
                TextViewUtil.MyToaest(PostReportActivity.this, R.string.server_error);
                LogUtil.e(TAG, "上传举报内容="+e.toString());
            }
        });
    }

    /**
     * Closes the loading dialog, then removes the saved copies if there are any.
     */
    private void delectPicture() {
        LoadDialog.dismiss(PostReportActivity.this);
        if (Mpath!= null && (Mpath.size() > 0)) {
            Utils.delectFile(Mpath);
        }
    }

    private void showWays() {
        // The two labels passed here must match the strings compared in onIllegalListener.
        DialogUtil.showItemSelectDialog(PostReportActivity.this,mWidth,onIllegalListener,"拍照","从相册中获取");
    }

    /**
     * Chooses by the label text. The camera starts only when storage write permission is already
     * granted; otherwise permission is requested with code 1, and the user has to pick the option
     * again.
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (content.equals("拍照")) {
                if (ContextCompat.checkSelfPermission(PostReportActivity.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {// 未授予存储权限
                    ActivityCompat.requestPermissions(
                            PostReportActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                } else {
                    takephoto();
                }
            } else if (content.equals("从相册中获取")) {
                Toast.makeText(PostReportActivity.this,"添加图片",Toast.LENGTH_SHORT).show();
                // Opens the system picker over external images; the result comes back with
                // IMAGE_OPEN.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE_OPEN);
            }
        }
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The gallery result intent goes to getPicturePath, and the override below handles the
            // path it yields.
            case IMAGE_OPEN://打开相册
                if (resultCode == RESULT_OK) {
                    new PictureCompressUtil() {
                        @Override
                        protected void doPictureNextConfig(String path) {
                            Bitmap addbmp = Utils.getBitmap(path, 200, 200);
                            // The picture is added only if its bitmap loads; otherwise an error
                            // toast is shown and both lists stay unchanged.
                            if (addbmp != null) {
                                    // Both lists are appended together so that their indexes stay
                                    // matched.
                                    mPaths.add(path);
                                    LogUtil.e("picture file", "path = " + path + "-----------");
                                    String pathr = Utils.saveBitmap(PostReportActivity.this,addbmp);
                                    LogUtil.e("ddd", "pathr" + pathr);
                                    Mpath.add(pathr);
                                    setImageList(Mpath);
                                    // Enables the send button through the receiver registered in
                                    // setBroadcase.
                                    Intent intent = new Intent("android.intent.action.REPORTCHANGE");
                                    LocalBroadcastManager.getInstance(PostReportActivity.this).sendBroadcast(intent);
                                    mAdapter.notifyDataSetChanged();
                            } else {
                                TextViewUtil.MyToaest(PostReportActivity.this,R.string.unknown_error);
                            }
                        }
                    }.getPicturePath(PostReportActivity.this, data);
                }
                break;
            case TAKE_PHOTO://打开相机
                if (resultCode == RESULT_OK) {
                    // mCrameraPath was fixed in takephoto, so the photo's source path is known
                    // without reading data.
                    mPaths.add(mCrameraPath);
                    Bitmap addbmp = Utils.getBitmap(mCrameraPath,200,200);
                    String pathr = Utils.saveBitmap(PostReportActivity.this,addbmp);
                    LogUtil.e("ddd", "pathr" + pathr);
                    Mpath.add(pathr);
                    setImageList(Mpath);
                    Intent intent = new Intent("android.intent.action.REPORTCHANGE");
                    LocalBroadcastManager.getInstance(PostReportActivity.this).sendBroadcast(intent);
                    mAdapter.notifyDataSetChanged();
                    // Goes through the system broadcast, not the local manager, so the media
                    // scanner sees the new photo file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    LogUtil.e("take photo", "save---------");
                }
                break;
            // Preview result: a null intent leaves everything unchanged; otherwise the old copies
            // are deleted and both lists are rebuilt from "piclist".
            case 4:
                if(data!=null){
                    redata = data.getExtras().getStringArrayList("piclist");
                    Utils.delectFile(Mpath);
                    // For example, with three pictures and one removed in the preview, piclist
                    // holds two paths, so mPaths gets those two and two new copies are saved into
                    // Mpath.
                    if (redata != null && (redata.size() > 0)) {
                        mPaths.clear();
                        Mpath.clear();
                        for (int i = 0; i < redata.size(); i++) {
                            mPaths.add(redata.get(i));
                            Bitmap addbmp = Utils.getBitmap(redata.get(i),200,200);
                            String pathr = Utils.saveBitmap(PostReportActivity.this,addbmp);
                            LogUtil.e("ddd", "pathr" + pathr);
                            Mpath.add(pathr);
                         }
                        setImageList(Mpath);
                        Intent intent = new Intent("android.intent.action.REPORTCHANGE");
                        LocalBroadcastManager.getInstance(PostReportActivity.this).sendBroadcast(intent);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                        mAdapter.notifyDataSetChanged();

                    }else{
                        mPaths.clear();
                        Mpath.clear();
                        setImageList(Mpath);
                        Intent intent = new Intent("android.intent.action.REPORTDELECT");
                        LocalBroadcastManager.getInstance(PostReportActivity.this).sendBroadcast(intent);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Grid adapter over mPaths; it inflates a new item on every getView call and loads the
     * thumbnail from the source path each time.
     */
    private class ImgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPaths != null ? mPaths.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mPaths != null ? mPaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(PostReportActivity.this,
                    R.layout.griditem_addpic, null);
            ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);

            // An empty path leaves the item's image blank.
            if (!TextUtils.isEmpty(mPaths.get(position))) {
                LogUtil.e("ddd", "-----------");
                Bitmap addbmp = Utils.getBitmap(mPaths.get(position),200,200);
                view1.setImageBitmap(addbmp);
            }

            return view;
        }

    }

    /**
     * 调用相机拍照
     */
    private void takephoto() {
        String SDPath = Utils.getSDPath(PostReportActivity.this);
        if (SDPath != null) {
            imageFilePath = SDPath + "/Pictures/igolf";
            LogUtil.e("imageFilePath", "imageFilePath = " + imageFilePath);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            File mPath1 = new File(imageFilePath);
            if (!mPath1.exists()) {
                mPath1.mkdirs();
            }
            File f = new File(imageFilePath, Utils.getPhotoFileName());
            mCrameraPath = f.getAbsolutePath();
            LogUtil.e("mCrameraPath", "mCrameraPath = " + mCrameraPath);
            imageUri = Uri.fromFile(f);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Called with Mpath after every change, so imageList stays the same list object.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
                break;
            case KeyEvent.KEYCODE_BACK:
                LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
                if (Mpath!= null && (Mpath.size() > 0)) {
                    Utils.delectFile(Mpath);
                }
                finish();
                break;
            case KeyEvent.KEYCODE_HOME:
                LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(delectListClickReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(priaseListClickReceiver);
        if (Mpath!= null && (Mpath.size() > 0)) {
            Utils.delectFile(Mpath);
        }
    }
}
