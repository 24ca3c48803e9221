/*
 * Lets the user write a post of text plus up to nine photos or one video, then uploads it. Photos
 * come from a multi-image selector, the camera, or the preview screen. Each is kept twice: the
 * original path in mPaths feeds the grid adapter, and a compressed copy saved by Utils.saveBitmap
 * goes in Mpath, which postpicture uploads. A picked video is compressed on a worker thread and,
 * if small enough, replaces any photos; postQuxiuVideo uploads it. Both uploads run off the main
 * thread and report back to myHandler by message code, and temporary copies are deleted on back,
 * on destroy and after a successful upload.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.activity.ShowPictureActivity;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.newpage.GetPathFromUri4kitkat;
import com.belsatra.igolf.secondadapter.ImgAdapter;
import com.belsatra.igolf.util.CompressPictureUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FileSizeUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送动态信息
 */

public class SendDynamicsActivity extends Activity implements View.OnClickListener,TextWatcher {
    private static final String TAG = "SendDynamicsActivity";
    private ImageView back,addPhoto;
    private EditText mContentText;
    private TextView send;
    /**
     * 图片文件路径的存储
     */
    private GridView gridView1;
    /**
     * mPaths holds the paths shown in the grid and sent to the preview screen, and Mpath holds the
     * compressed copies in the same order; every add or rebuild below changes both together.
     * Mpath's size caps photos at nine. redata receives the list returned from the preview screen.
     */
    private List<String> mPaths, Mpath, redata;
    /**
     * takephoto sets imageFilePath (the camera's output folder) and mCrameraPath (the full file
     * path) before launching the camera, so the TAKE_PHOTO result can find the file the camera
     * wrote.
     */
    private String imageFilePath, mCrameraPath;
    /**
     * Photos the selector may still add: 9 minus the compressed copies already held, so 3 held
     * gives 6.
     */
    private int imgConut;
    private ImgAdapter mAdapter;
    /**
     * Uri given to the camera as EXTRA_OUTPUT; it is also sent in the media-scan broadcasts after
     * a capture and after the preview screen returns.
     */
    private Uri imageUri;
    /**
     * Selection returned by the multi-image selector; it is cleared once its paths are processed
     * in onActivityResult.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Screen width in pixels, measured in onCreate and passed to the photo/video choice dialog in
     * showWays.
     */
    private int mWidth;
    private JSONObject object = null;
    /**
     * Latest editor text, copied in onTextChanged; both upload methods send this field, so it
     * stays null until the user types.
     */
    private String contentText;
    /**
     * Filled by pareJson from the picture-upload response; success is compared with "true" on the
     * upload thread, and handler case 2 shows exception.
     */
    private String success, exception;
    /**
     * IMAGE_OPEN and TAKE_PHOTO are activity request codes. CAMERA_OK, STORAGE_OK and
     * STORAGE_OK_VIDEO match the permission request codes, because the photo branch requests with
     * 3 and the video branch with 4. STORAGE_OK is also the request code for the preview screen,
     * so that result lands in onActivityResult's STORAGE_OK case.
     */
    private final int IMAGE_OPEN = 0;// 打开图库
    public final int TAKE_PHOTO = 1;// 拍照
    public final int CAMERA_OK = 2;// 拍照权限返回结果
    public final int STORAGE_OK = 3;// 打开图库权限返回结果
    public final int STORAGE_OK_VIDEO = 4;// 打开图库权限返回结果(视频)
    /**
     * 1 for photos, 2 for video. The choice dialog sets it, and onClick reads it to pick the
     * upload method and the add limit; it starts as photos.
     */
    private int type = 1;
    /**
     * Written on the upload worker just before message 7 or 8 is sent; handler case 8 reads its
     * exception text on the main thread.
     */
    private LoginBean loginBean;
    private ImageView videoIcon,delVideo;
    /**
     * Each rejection path and the remove button reset v_path to "", and onClick and onTextChanged
     * treat an empty v_path as "no video". After a successful compression both fields point at
     * compressed output, which the cleanup code deletes.
     */
    private String v_path,p_path;//视频文件路径和视频缩略图路径
    private VideoView shooting;//播放
    private MediaController mediaCtlr;//控制器
    private RelativeLayout videoLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_dynamics);
        // The width in pixels is kept only for sizing the selection dialog in showWays.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        initViews();
        //小视频初始化
        Utils.initSmallVideo();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        back = (ImageView) findViewById(R.id.left_icon);
        mContentText = (EditText) findViewById(R.id.editText1);
        send = (TextView) findViewById(R.id.send);
        gridView1 = (GridView) findViewById(R.id.dynamics_gridview);
        videoIcon = (ImageView)findViewById(R.id.add_video);
        addPhoto = (ImageView)findViewById(R.id.add_photo);
        //视频
        videoLayout = (RelativeLayout)findViewById(R.id.choose_video_layout);
        delVideo = (ImageView)findViewById(R.id.delect_video);

        shooting = (VideoView) findViewById(R.id.shooting_video);
        shooting.requestFocus();

        // The adapter is built from mPaths; later code edits mPaths and then calls
        // notifyDataSetChanged to refresh the grid.
        mPaths = new ArrayList<String>();
        Mpath = new ArrayList<String>();
        redata = new ArrayList<String>();
        mAdapter = new ImgAdapter(this, mPaths);
        gridView1.setAdapter(mAdapter);
        // Tapping a thumbnail opens the preview screen with every shown path and the tapped
        // position as a string. Its result comes back under STORAGE_OK and may replace both photo
        // lists.
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SendDynamicsActivity.this, ShowPictureActivity.class);
                Bundle bundle = new Bundle();
                // The cast holds because mPaths is created as an ArrayList just above.
                bundle.putStringArrayList("list", (ArrayList<String>) mPaths);
                intent.putExtras(bundle);
                intent.putExtra("currentPosition", "" + position);

                intent.putExtra("currentView", "SendDynamicsActivity");
                startActivityForResult(intent, STORAGE_OK);
            }
        });
        // Send starts disabled in the inactive colour; typed text, an added photo or an accepted
        // video enables it.
        send.setEnabled(false);
        send.setTextColor(getResources().getColor(R.color.bottom_menu));
        mContentText.addTextChangedListener(this);
        back.setOnClickListener(this);
        addPhoto.setOnClickListener(this);
        send.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                // Leaving through the back icon discards the draft: the compressed photo copies,
                // the compressed video and its thumbnail are deleted before finishing.
                if(Mpath!=null&&Mpath.size()>0){
                    Utils.delectFile(Mpath);
                }
                if(!TextUtils.isEmpty(v_path)){
                    Utils.delectVideo(v_path);
                }
                if(!TextUtils.isEmpty(p_path)){
                    Utils.delectVideo(p_path);
                }
                finish();
                break;
            case R.id.send:
                // The loading dialog is shown first, and every handler result code dismisses it
                // except 4. Photos are uploaded when type is 1 or no video path is set, so a
                // text-only post also goes through postpicture.
                LoadDialog.show(this);
                if(type==1 || TextUtils.isEmpty(v_path)){
                    postpicture();
                }else{
                    postQuxiuVideo(0);
                }

                break;
            case R.id.add_photo:
                // Limits follow the last chosen media type: nine compressed photos for type 1, one
                // video for type 2. When the limit isn't reached, the choice dialog opens again,
                // so the user can still switch type there.
                if(type==1){
                    if (Mpath.size()==9){
                        Toast.makeText(this,"图片数9张已满",Toast.LENGTH_SHORT).show();
                    }else{
                        showWays();
                    }
                }else if(type==2){
                    if (!TextUtils.isEmpty(v_path)){
                        Toast.makeText(this,"只能添加一个视频",Toast.LENGTH_SHORT).show();
                    }else{
                        showWays();
                    }
                }else{
                    showWays();
                }

                break;
        }
    }




    /**
     * 发布视频动态
     */
    private void postQuxiuVideo(final int i) {
        // Runs on the FixedThreadExecutorUtil background. A result equal to "false" maps to
        // message 3 and an empty result to 5. Otherwise the result is parsed with Gson into
        // loginBean, and isSuccess selects message 7 or 8.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // The argument i is passed straight to PostquxiuVideo; onClick always passes 0.
                // v_path is the compressed file when compression succeeded.
                String result = okHttpUtil.PostquxiuVideo(i,v_path,contentText);
                LogUtil.e(TAG,"getImageList().size()="+v_path);
                LogUtil.e(TAG,"result=="+result);
                if (!result.equals("false")) {
                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        loginBean = gson.fromJson(result, new TypeToken<LoginBean>() {
                        }.getType());
                        if (loginBean.isSuccess()){
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }else{
                            Message msg = new Message();
                            msg.what = 8;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 5;
                        myHandler.sendMessage(msg);
                    }
                }else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * 发布动态
     */
    private void postpicture() {
        // A plain thread sends the text and the compressed copies in Mpath. A response equal to
        // the network-error string maps to message 3, an empty one to 5. Otherwise pareJson fills
        // success and exception, and "true" maps to 1 while anything else maps to 2.
        new Thread(new Runnable() {

            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String result = okHttpUtil.PostDataForm(contentText, Mpath);
                LogUtil.e(TAG, result);
                if (!result.equals("网络异常")) {
                    if(!TextUtils.isEmpty(result)){
                        // If parsing fails before success is read, success keeps its earlier
                        // value, null on the first attempt; that is not "true", so message 2 is
                        // sent.
                        pareJson(result);
                        if ("true".equals(success)) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 5;
                        myHandler.sendMessage(msg);
                    }
                }else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * 选择照片或视频
     */
    private void showWays() {
        // The dialog offers two labels; onIllegalListener compares the chosen label text with the
        // same two strings to decide between photos and video.
        DialogUtil.showItemSelectDialog(this, mWidth, onIllegalListener, "照片", "视频");
    }

    /**
     * Handles the dialog choice. It first sets type, then either requests storage permission (code
     * 3 for photos, 4 for video, answered in onRequestPermissionsResult) or opens the matching
     * picker at once.
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {

        @Override
        public void getSelectedItem(String content) {
            if(content.equals("照片")){
                type=1;
                int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(SendDynamicsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SendDynamicsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                } else {
                    Toast.makeText(SendDynamicsActivity.this, "添加图片", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SendDynamicsActivity.this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    // Remaining slots are passed to the selector as max_select_count: with 2
                    // compressed copies held, 7 more may be chosen; with none, 9.
                    if (Mpath != null && Mpath.size() > 0) {
                        imgConut = 9 - Mpath.size();
                    }else{
                        imgConut = 9;
                    }
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", imgConut);
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    // 默认选择
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                    }

                    startActivityForResult(intent, IMAGE_OPEN);

                }

            }else if(content.equals("视频")){
                type=2;

                // The video branch also checks WRITE_EXTERNAL_STORAGE; request code 4 sends the
                // answer to the STORAGE_OK_VIDEO case.
                int hasCameraPermission = ContextCompat.checkSelfPermission(SendDynamicsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SendDynamicsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                } else {
                    Intent intent = new Intent();
                    // Any video type is accepted here through ACTION_GET_CONTENT; request code 5
                    // reaches the video case of onActivityResult, which does the format filtering.
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 5);
                }
            }
        }
    };

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_OK:
                // Every requested permission must be granted before takephoto runs. An empty
                // result array shows the unknown-error message instead.
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "必须同意所有权限才能使用进行拍照", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    takephoto();
                } else {
                    Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case STORAGE_OK:
                // Only the first grant result is checked, matching the single permission
                // requested. The body then launches the selector exactly as the photo branch of
                // onIllegalListener does, with the same nine-slot limit.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "添加图片", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    if (Mpath != null && Mpath.size() > 0) {
                        imgConut = 9 - Mpath.size();
                    }else{
                        imgConut = 9;
                    }
                    // 最大可选择图片数量
                    intent.putExtra("max_select_count", imgConut);
                    // 选择模式
                    intent.putExtra("select_count_mode", 1);
                    // 默认选择
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        intent.putExtra("default_list", mSelectPath);
                    }

                    startActivityForResult(intent, IMAGE_OPEN);
                } else {
                    Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            case STORAGE_OK_VIDEO:
                // Once granted, the same video picker as in onIllegalListener is opened with
                // request code 5.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent =new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 5);
                } else {
                    Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 拍照
     */

    private void takephoto() {
        // If Utils.getSDPath returns null, nothing happens and no camera is started.
        String SDPath = Utils.getSDPath(this);
        if (SDPath != null) {
            // Fixed folder under Pictures on the storage root; it is created if missing before the
            // camera is told to write a new timestamped file there.
            imageFilePath = SDPath + "/Pictures/2131296281";
            LogUtil.e("imageFilePath", "imageFilePath = " + imageFilePath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            File mPath = new File(imageFilePath);
            if (!mPath.exists()) {
                mPath.mkdirs();
            }
            File f = new File(imageFilePath, Utils.getPhotoFileName());
            mCrameraPath = f.getAbsolutePath();
            LogUtil.e("mCrameraPath", "mCrameraPath = " + mCrameraPath);
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(this, "com.xlj.igolf.fileprovider", f);
            } else {
                imageUri = Uri.fromFile(f);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        }
    }

    /**
     * 返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMAGE_OPEN:
                // Each selected path must be non-empty and have the extension jpg, png, jpeg, JPG
                // or JPEG; anything else gets a toast and is skipped. Each accepted image is
                // loaded by CompressPictureUtil.getimage and saved with Utils.saveBitmap, adding
                // to mPaths and Mpath together. A null bitmap skips that file with a toast.
                if (resultCode == Activity.RESULT_OK) {
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    LogUtil.d(TAG, "mSelectPath==" + mSelectPath);
                    if (mSelectPath != null && mSelectPath.size() > 0) {
                        for (int i = 0; i < mSelectPath.size(); i++) {
                            String path = mSelectPath.get(i);
                            String filestylr = Utils.getExtensionName(path);
                            if (!TextUtils.isEmpty(path)) {
                                if (filestylr.equals("jpg") || filestylr.equals("png") || filestylr.equals("jpeg") || filestylr.equals("JPG")
                                        || filestylr.equals("JPEG")) {

                                    Bitmap addbmp = CompressPictureUtil.getimage(path);
                                    if (addbmp != null) {
                                        mPaths.add(path);
                                        LogUtil.e("picture file", "path = " + path + "-----------");
                                        String pathr = Utils.saveBitmap(SendDynamicsActivity.this, addbmp);
                                        LogUtil.e("ddd", "pathr" + pathr);
                                        Mpath.add(pathr);
                                        send.setEnabled(true);
                                        send.setTextColor(getResources().getColor(R.color.tab_text));
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(SendDynamicsActivity.this, R.string.open_save, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(SendDynamicsActivity.this, R.string.no_pic, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SendDynamicsActivity.this, "图片无法打开!", Toast.LENGTH_SHORT).show();
                            }
                        }

                        LogUtil.e(TAG, "Mpath=" + Mpath.toString());
                        mSelectPath.clear();
                    }
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera's full-size file is shown in the grid. A bitmap loaded with
                    // Utils.getBitmap at 664 by 664 is saved as the copy queued for upload.
                    mPaths.add(mCrameraPath);
                    Bitmap addbmp = Utils.getBitmap(mCrameraPath, 664, 664);
                    String pathr = Utils.saveBitmap(SendDynamicsActivity.this, addbmp);
                    LogUtil.e("ddd", "pathr" + pathr);
                    Mpath.add(pathr);
                    send.setEnabled(true);
                    send.setTextColor(getResources().getColor(R.color.tab_text));
                    mAdapter.notifyDataSetChanged();
                    // Media-scanner broadcast so the new photo shows up in the device gallery.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                    LogUtil.e("take photo", "save---------");
                } else {
                    send.setEnabled(false);
                    send.setTextColor(getResources().getColor(R.color.bottom_menu));
                }
                break;
            case STORAGE_OK:
                // The preview screen's list replaces everything. Old compressed copies are
                // deleted, then each returned path is reloaded at 664 by 664 and saved again, so
                // both lists follow the preview's order. An empty or missing list clears both
                // lists and disables send.
                if (data != null) {
                    redata = data.getExtras().getStringArrayList("piclist");
                    if (redata != null && redata.size() > 0) {
                        mPaths.clear();
                        Utils.delectFile(Mpath);
                        Mpath.clear();
                        for (int i = 0; i < redata.size(); i++) {
                            String item = redata.get(i);
                            mPaths.add(item);
                            Bitmap addbmp = Utils.getBitmap(item, 664, 664);
                            String pathr = Utils.saveBitmap(SendDynamicsActivity.this, addbmp);
                            LogUtil.e("ddd", "pathr" + pathr);
                            Mpath.add(pathr);
                        }
                        send.setEnabled(true);
                        send.setTextColor(getResources().getColor(R.color.tab_text));
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mPaths.clear();
                        Utils.delectFile(Mpath);
                        Mpath.clear();
                        send.setEnabled(false);
                        send.setTextColor(getResources().getColor(R.color.bottom_menu));
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 5://视频
                if(resultCode==Activity.RESULT_OK){
                    // The picked Uri becomes a file path: from API 19 via GetPathFromUri4kitkat.
                    // Below that, the first cursor row is read, column 1 as the path, while
                    // columns 2 and 3 are only logged.
                    Uri uri = data.getData();
                    if (Build.VERSION.SDK_INT >= 19) {  // api >= 19
                        v_path = GetPathFromUri4kitkat.getPath(this, uri);

                    } else {  // api < 19
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        cursor.moveToFirst();
                        cursor.getString(0);
                        v_path = cursor.getString(1);
                        String v_size = cursor.getString(2);
                        String v_name = cursor.getString(3);
                        cursor.close();

                        LogUtil.e("视频","v_path="+v_path);
                        LogUtil.e("视频","v_size="+v_size);
                        LogUtil.e("视频","v_name="+v_name);
                    }
                    FileSizeUtil fileSizeUtil = new FileSizeUtil();
                    // The local getExtensionName returns the text after the last dot, so
                    // "clip.mp4" gives "mp4". With no dot it returns the whole name, which then
                    // fails the format check. A null or empty path gives the cannot-open toast.
                    // Matching is case-sensitive, so "clip.MP4" is rejected.
                    String   filename = getExtensionName(v_path);

                    if(!TextUtils.isEmpty(filename)){
                        if(!filename.equals("avi")){
                            if(filename.equals("mp4")||filename.equals("3gp")){
                                // Compression settings: AutoVBRMode(28) with the "veryfast"
                                // preset, 15 frames per second, scale 1.0, and a thumbnail
                                // captured at time 1.
                                LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
                                AutoVBRMode mode = new AutoVBRMode(28);
                                mode.setVelocity("veryfast");

                                final LocalMediaConfig config2 = buidler
                                        .setVideoPath(v_path)
                                        .captureThumbnailsTime(1)
                                        .doH264Compress(mode)
                                        .setFramerate(15)
                                        .setScale(1.0F)
                                        .build();
                                // Compression runs on a worker thread and its result is handled on the main thread. On a
                                // null result nothing further happens and no message is shown.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config2).startCompress();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (onlyCompressOverBean != null) {
                                                    LogUtil.i("www", "文件路径" + onlyCompressOverBean.getVideoPath()+"======"+onlyCompressOverBean.getPicPath());
                                                    // Only a non-empty output path continues. v_path and
                                                    // p_path are then switched to the compressed video
                                                    // and its thumbnail, so later uploads and deletions
                                                    // use those files.
                                                    if(!TextUtils.isEmpty(onlyCompressOverBean.getVideoPath())){
                                                        v_path = onlyCompressOverBean.getVideoPath();
                                                        p_path = onlyCompressOverBean.getPicPath();
                                                        // Size is measured with unit code 3, while the logs
                                                        // below use 1, 2 and 4 for B, KB and GB. The video
                                                        // is kept only when the value is above 0 and at most
                                                        // 20; otherwise v_path is cleared and the too-large
                                                        // toast shows.
                                                        double size = fileSizeUtil.getFileOrFilesSize(v_path, 3);
                                                        LogUtil.i("www", "文件大小==" + size);
                                                        LogUtil.e("视频","videosize="+size);
                                                        if(size>0&&size<=20) {
                                                            LogUtil.e("视频","size="+size);
                                                            LogUtil.e("视频","videosize="+fileSizeUtil.getAutoFileOrFilesSize(v_path));
                                                            LogUtil.e("视频","videosize="+fileSizeUtil.getFileOrFilesSize(v_path, 1)+"B");
                                                            LogUtil.e("视频","videosize="+fileSizeUtil.getFileOrFilesSize(v_path, 2)+"KB");
                                                            LogUtil.e("视频","videosize="+fileSizeUtil.getFileOrFilesSize(v_path, 4)+"GB");
                                                            LogUtil.e("视频","视频长度："+shooting.getDuration()/1024+"M");
                                                            LogUtil.e("视频","filename"+filename);
                                                            // When accepted, the video panel appears. If a
                                                            // thumbnail can be made, any photos are cleared from
                                                            // both lists so the post carries the video alone.
                                                            videoLayout.setVisibility(View.VISIBLE);
                                                            Bitmap videoBitmap = FormatTools.getLocalVideoThumbnail(v_path);
                                                            if (videoBitmap!=null){
                                                                videoIcon.setImageBitmap(videoBitmap);
                                                                if(Mpath!=null&&Mpath.size()>0){
                                                                    Mpath.clear();
                                                                    mPaths.clear();
                                                                    mAdapter.notifyDataSetChanged();
                                                                }
                                                            }
                                                            // Removing the video hides the panel, deletes the
                                                            // compressed file and clears v_path. Send is
                                                            // disabled only if no text was typed.
                                                            delVideo.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    videoIcon.setImageResource(0);
                                                                    videoLayout.setVisibility(View.GONE);
                                                                    Utils.delectVideo(v_path);
                                                                    v_path = "";
                                                                    if(TextUtils.isEmpty(contentText)){
                                                                        send.setEnabled(false);
                                                                        send.setTextColor(getResources().getColor(R.color.bottom_menu));
                                                                    }
                                                                }
                                                            });

                                                            // The VideoView is given the URI but stays hidden.
                                                            shooting.setVisibility(View.GONE);
                                                            shooting.setVideoURI(Uri.parse(v_path));
                                                            send.setEnabled(true);
                                                            send.setTextColor(getResources().getColor(R.color.tab_text));
                                                            mAdapter.notifyDataSetChanged();
                                                        }else{
                                                            Toast.makeText(SendDynamicsActivity.this,"视频过大！",Toast.LENGTH_SHORT).show();
                                                            v_path = "";
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }).start();
                            }else{
                                Toast.makeText(SendDynamicsActivity.this,"不支持该格式类型的视频！",Toast.LENGTH_SHORT).show();
                                v_path = "";
                            }
                        }else{
                            Toast.makeText(SendDynamicsActivity.this,"不支持该格式类型的视频！",Toast.LENGTH_SHORT).show();
                            v_path = "";
                        }

                    }else{
                        Toast.makeText(SendDynamicsActivity.this,"文件无法打开！",Toast.LENGTH_SHORT).show();
                        v_path = "";
                    }

                }
                break;
        }
    }

    /**
     * Runs on the main thread and turns worker results into UI. Codes 1 and 7 are photo and video
     * success, 2 and 8 are server refusals that open the login screen, 3 is a network failure, 5
     * an empty response, and 4 only shows the loader.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    LoadDialog.dismiss(SendDynamicsActivity.this);
                    // picture now refers to the same list object as Mpath, so the compressed
                    // copies just uploaded are deleted.
                    picture = Mpath;
                    Utils.delectFile(picture);
                    Toast.makeText(SendDynamicsActivity.this, R.string.send_dynamics_sucess, Toast.LENGTH_SHORT).show();
                    // Other screens learn of the new post from both a broadcast with this action
                    // and an EventBus UpdateEvent. ExampleApplication.isShowAtt is also set before
                    // finishing.
                    Intent broadintent = new Intent("com.belsatra.igolf.dynamics.update");
                    SendDynamicsActivity.this.sendBroadcast(broadintent);
                    EventBus.getDefault().post(new UpdateEvent("2"));
                    ExampleApplication.isShowAtt = true;
                    SendDynamicsActivity.this.finish();
                    break;
                case 2:
                    LoadDialog.dismiss(SendDynamicsActivity.this);
                    // exception holds the text pareJson read from the response.
                    Toast.makeText(SendDynamicsActivity.this, exception, Toast.LENGTH_SHORT).show();
                    Intent personaData = new Intent(SendDynamicsActivity.this, LoginActivity.class);
                    SendDynamicsActivity.this.startActivity(personaData);
                    break;
                case 3:
                    LoadDialog.dismiss(SendDynamicsActivity.this);
                    Toast.makeText(SendDynamicsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    LoadDialog.show(SendDynamicsActivity.this);
                    break;
                case 5:
                    LoadDialog.dismiss(SendDynamicsActivity.this);
                    Toast.makeText(SendDynamicsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // After a successful video upload, the compressed video and its thumbnail are
                    // deleted before the same notifications as case 1.
                    Utils.delectVideo(v_path);
                    Utils.delectVideo(p_path);
                    LoadDialog.dismiss(SendDynamicsActivity.this);
                    Toast.makeText(SendDynamicsActivity.this, R.string.send_dynamics_sucess, Toast.LENGTH_SHORT).show();

                    Intent videointent = new Intent("com.belsatra.igolf.dynamics.update");
                    SendDynamicsActivity.this.sendBroadcast(videointent);
                    EventBus.getDefault().post(new UpdateEvent("2"));
                    ExampleApplication.isShowAtt = true;
                    SendDynamicsActivity.this.finish();
                    break;
                case 8:
                    LoadDialog.dismiss(SendDynamicsActivity.this);
                    // loginBean was set on the worker thread before this message was sent, so it
                    // is non-null here.
                    Toast.makeText(SendDynamicsActivity.this, loginBean.getException(), Toast.LENGTH_SHORT).show();
                    Intent personaData2 = new Intent(SendDynamicsActivity.this, LoginActivity.class);
                    SendDynamicsActivity.this.startActivity(personaData2);

                    break;
            }
        }
    };
    /**
     * Set to Mpath in handler case 1 just before its files are deleted.
     */
    List<String> picture = new ArrayList<String>();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cached because the upload threads read contentText rather than the EditText.
        contentText = mContentText.getText().toString();
        // Any text enables send; empty text disables it only when no photo or video is attached.
        if (!TextUtils.isEmpty(mContentText.getText().toString())) {
            send.setEnabled(true);
            send.setTextColor(getResources().getColor(R.color.tab_text));
        } else if (Mpath.isEmpty() && TextUtils.isEmpty(v_path)) {
            send.setEnabled(false);
            send.setTextColor(getResources().getColor(R.color.bottom_menu));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 解析json串
     *
     * @param result json串
     */
    private void pareJson(String result) {
        // Both keys must be present. A missing key or malformed JSON is only printed, leaving
        // success and exception as they were.
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used for video paths. "a.3gp" gives "3gp", while "a." and "a" are returned unchanged because
     * no text follows a dot; null and "" are also returned as given.
     */
    public String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back deletes the temporary files and finishes, just like the back icon; Home and Menu
        // are only logged. super.onKeyDown still runs for every key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
                break;
            case KeyEvent.KEYCODE_BACK:
                if(Mpath!=null&&Mpath.size()>0){
                    Utils.delectFile(Mpath);
                }
                if(!TextUtils.isEmpty(v_path)){
                    Utils.delectVideo(v_path);
                }
                if(!TextUtils.isEmpty(p_path)){
                    Utils.delectVideo(p_path);
                }
                finish();
                break;
            case KeyEvent.KEYCODE_MENU:
                LogUtil.d(TAG, "onKeyDown KEYCODE_MENU");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the temporary files again on destroy, which covers exits that don't pass through
        // the back icon or the back key.
        if(Mpath!=null&&Mpath.size()>0){
            Utils.delectFile(Mpath);
        }
        if(!TextUtils.isEmpty(v_path)){
            Utils.delectVideo(v_path);
        }
        if(!TextUtils.isEmpty(p_path)){
            Utils.delectVideo(p_path);
        }
    }
}
