/*
 * Composes and publishes a post made of text plus either up to nine pictures or one video.
 * initView wires the text box, the picture grid and the title buttons. The add button opens a
 * photo/video choice dialog, whose listener checks storage permission and launches a picker.
 * onActivityResult turns each pick into a local compressed copy, kept in Mpath for pictures or in
 * v_path and p_path for a video. The send button uploads through postDynamicPicture or
 * postDynamicVideo, which run on the io scheduler and report back on the main thread. Local copies
 * are deleted on success, on leaving by the back key or left layout, and again in onDestroy.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.belsatra.igolf.Bean.DynamicBean;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.DynamicUpdateEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.ImgAdapter;
import com.belsatra.igolf.util.CompressPictureUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FormatTools;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.PictureCompressUtil;
import com.belsatra.igolf.util.PostFileToServerUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.VideoCompressUtil;
import com.belsatra.igolf.view.LoadDialog;
import com.tencent.stat.StatService;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import okhttp3.MultipartBody;

import retrofit2.Response;

/**
 * 发送动态界面
 * 
 */

public class SendDynamicsActivity extends BaseTextActivity implements View.OnClickListener
{

	private static final String TAG = "SendDynamicsActivity";
	/**
	 * Request codes shared by startActivityForResult and requestPermissions. STORAGE_OK (3) serves
	 * two roles: it is the storage permission request, and it is also the result code of the
	 * picture preview launched from the grid, so each callback reads it in its own sense. The
	 * video picker uses the bare literal 5, which must stay distinct from these values.
	 */
	private final int IMAGE_OPEN = 0;
	public  final int TAKE_PHOTO = 1;
	public  final int CAMERA_OK  = 2;
	public  final int STORAGE_OK = 3;
	public  final int STORAGE_OK_VIDEO = 4;
	private EditText mContentText;
	private GridView gridView1;
	private ImgAdapter mAdapter;
	private ArrayList<String> mSelectPath;
	private String imageFilePath;
	private String mCrameraPath;
	/**
	 * mPaths holds the paths the grid shows, and Mpath holds the recompressed copies that are
	 * uploaded and later deleted. Every branch that adds to one list adds to the other, so index i
	 * in each refers to the same picture.
	 */
	private List<String> mPaths;
	private List<String> Mpath;
	/**
	 * List returned by the preview activity under "piclist"; it replaces both picture lists when
	 * it comes back.
	 */
	private List<String> redata;
	private Uri imageUri;

	/**
	 * Remaining picture slots passed to the selector: 9 minus the number already attached.
	 */
	private int imgConut;
	private String contentText;
	private ImageView videoIcon; // 添加视频
	private ImageView addPhoto; // 添加照片
	private RelativeLayout videoLayout; // 视频布局
	private ImageView delVideo;  // 删除视频
	private VideoView shooting;
	/**
	 * 1 means picture mode and 2 means video mode. It starts at 1, so the first add is checked
	 * against the picture limit, and it changes only when a choice is made in the dialog.
	 */
	private int type=1;
	/**
	 * Screen width in pixels, handed to the choice dialog.
	 */
	private int mWidth;
	/**
	 * Set to the same list object as Mpath just before the uploaded copies are deleted.
	 */
	private List<String> picture=new ArrayList<String>();

	/**
	 * v_path is the local video path and p_path the second path from the compressor; both are
	 * uploaded together and deleted together. An empty v_path means no video is attached.
	 */
	private String v_path;
	private String p_path;


	@Override
	protected void setTitleName(TextView leftText, TextView name, TextView titleName) {
		name.setText(R.string.publish);
		titleName.setText(R.string.send);
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.send_dynamics;
	}

	@Override
	protected void onIntentDate(Intent intent) {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// Measures the screen width once for sizing the choice dialog.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		leftIcon.setVisibility(View.VISIBLE);
		leftText.setVisibility(View.GONE);
		// Send starts disabled and greyed; it is turned on once a picture, a video or text exists.
		rightText.setEnabled(false);
		rightText.setTextColor(getResources().getColor(R.color.bottom_menu));
		mContentText = (EditText) findViewById(R.id.editText1);
		gridView1 = (GridView) findViewById(R.id.dynamics_gridview);
		videoIcon = (ImageView) findViewById(R.id.add_video);
		addPhoto = (ImageView) findViewById(R.id.add_photo);
		videoLayout = (RelativeLayout) findViewById(R.id.choose_video_layout);
		delVideo = (ImageView) findViewById(R.id.delect_video);
		shooting = (VideoView) findViewById(R.id.shooting_video);
		shooting.requestFocus();
		mPaths = new ArrayList<String>();
		Mpath = new ArrayList<String>();
		redata = new ArrayList<String>();
		// The adapter is given the mPaths list itself, so adding to mPaths and calling
		// notifyDataSetChanged is enough to redraw the grid.
		mAdapter = new ImgAdapter(this, mPaths);
		gridView1.setAdapter(mAdapter);
		// Opens the preview with the full list and the tapped position as a string. It is launched
		// with STORAGE_OK, so the edited list returns in that branch of onActivityResult.
		gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SendDynamicsActivity.this, ShowPictureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArrayList("list", (ArrayList<String>) mPaths);
				intent.putExtras(bundle);
				intent.putExtra("currentPosition", "" + position);
				intent.putExtra("currentView", "SendDynamicsActivity");
				startActivityForResult(intent, STORAGE_OK);
			}
		});

		/**设置输入框上面和右上角内容的按钮是否可用，是否显示文本*/
		TextViewUtil.changeTextColor(this,mContentText,rightText);
		// Runs after the watcher above: an attached picture or video keeps send enabled when the
		// text is emptied.
		mContentText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (Mpath.size() > 0 || !TextUtils.isEmpty(v_path)) {
					rightText.setEnabled(true);
					rightText.setTextColor(getResources().getColor(R.color.tab_text));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		leftLayout.setOnClickListener(this);
		addPhoto.setOnClickListener(this);
		rightText.setOnClickListener(this);

		Utils.initSmallVideo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_photo:
				StatService.trackCustomKVEvent(
						this,
						"s_publish",
						new Properties());
				// In picture mode add is refused once 9 pictures are attached, and in video mode
				// once a video is attached. Because type only changes through the dialog, a user
				// holding 9 pictures in picture mode cannot reach the dialog to switch to video.
				if (type == 1){
					if (Mpath.size() == 9) {
						Toast.makeText(SendDynamicsActivity.this, "图片数9张已满", Toast.LENGTH_SHORT).show();
					}else{
						showWays();
					}
				}else if(type == 2){
					if (!TextUtils.isEmpty(v_path)) {
						Toast.makeText(SendDynamicsActivity.this, "只能添加一个视频", Toast.LENGTH_SHORT).show();
					}else{
						showWays();
					}
				}else {
					showWays();
				}
				break;
			case R.id.right_text:
				/** 发表动态的内容和标签 */
				LoadDialog.show(this);
				contentText =mContentText.getText().toString();
				// && binds tighter than ||, so this passes when there is at least one picture or a
				// non-empty video path; text alone is never posted.
				if (Mpath != null && Mpath.size() > 0 || v_path != null && !TextUtils.isEmpty(v_path)) {
					/** 选择图片发表图文动态 */
					if (type == 1 || TextUtils.isEmpty(v_path)){
						postDynamicPicture();
					}else{ // 选择视频发表动态
						postDynamicVideo();
					}
				}else{
					TextViewUtil.MyToaest(this,"至少添加一张图片或者一个视频!");
					LoadDialog.dismiss(this);
				}

				break;
			case R.id.left_layout:
				// Cancel deletes only the compressed copies and video files; the originals listed
				// in mPaths are left in place.
				if (Mpath != null && Mpath.size() > 0) {
					Utils.delectFile(Mpath);
				}
				if (!TextUtils.isEmpty(v_path)){
					Utils.delectVideo(v_path);
				}
				if (!TextUtils.isEmpty(p_path)) {
					Utils.delectVideo(p_path);
				}
				finish();
				break;
		}
	}

	/** Retrofit框架 发表视频动态*/
	private void postDynamicVideo() {
		// Packs the video and p_path into the multipart body; the text travels as a separate
		// argument to sendDynamic.
		MultipartBody body = PostFileToServerUtil.postDynamicVideoToServerConfig(v_path,p_path);
		Observable<Response<DynamicBean>> observable = ExampleApplication.rxJavaInterface.sendDynamic(contentText,body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<Response<DynamicBean>>() {
					@Override
					public void onNext(@NonNull Response<DynamicBean> dynamicBeanResponse) {
						// Only 200 and 500 are handled. Any other status just closes the loading
						// dialog, with no message, and leaves the screen open for another try.
						if (dynamicBeanResponse.code() == 200){
							TextViewUtil.MyToaest(SendDynamicsActivity.this,R.string.send_dynamics_sucess);
							// Subscribers to DynamicUpdateEvent refresh their lists. The files are
							// deleted before finish, and because the paths are not cleared,
							// onDestroy runs the same deletes again.
							EventBus.getDefault().post(new DynamicUpdateEvent(0));
							Utils.delectVideo(v_path);
							Utils.delectVideo(p_path);
							LogUtil.i(TAG,"CODE==200: "+ dynamicBeanResponse.body());

							finish();
						}else if (dynamicBeanResponse.code() == 500){
							TextViewUtil.MyToaest(SendDynamicsActivity.this,"发布失败！");
							LogUtil.i(TAG,"CODE==500: "+ dynamicBeanResponse.body());
						}
						LoadDialog.dismiss(SendDynamicsActivity.this);
					}
					@Override
					public void onError(@NonNull Throwable e) {
						LogUtil.e(TAG,"Throwable: "+e.toString());
						TextViewUtil.MyToaest(SendDynamicsActivity.this,R.string.server_error);
						LoadDialog.dismiss(SendDynamicsActivity.this);
					}
				});
	}

	/** Retrofit框架 选择图片发表图文动态*/
	private void postDynamicPicture() {
		// Builds the multipart body from the compressed copies only; mPaths is not uploaded.
		MultipartBody body = PostFileToServerUtil.postDynamicPictureToServerConfig(Mpath);
		Observable<Response<DynamicBean>> observable = ExampleApplication.rxJavaInterface.sendDynamic(contentText,body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<Response<DynamicBean>>() {
					@Override
					public void onNext(@NonNull Response<DynamicBean> dynamicBeanResponse) {
						if (dynamicBeanResponse.code() == 200){
							TextViewUtil.MyToaest(SendDynamicsActivity.this,R.string.send_dynamics_sucess);
							EventBus.getDefault().post(new DynamicUpdateEvent(0));
							LogUtil.i(TAG,"CODE==200: "+ dynamicBeanResponse.body());
							// This assigns the list reference rather than copying it, so the
							// delete acts on Mpath's entries.
							picture = Mpath;
							Utils.delectFile(picture);
							finish();
						}else if (dynamicBeanResponse.code() == 500){
							TextViewUtil.MyToaest(SendDynamicsActivity.this,"发布失败！");
							LogUtil.i(TAG,"CODE==500: "+ dynamicBeanResponse.body());
						}
						LoadDialog.dismiss(SendDynamicsActivity.this);
					}
					@Override
					public void onError(@NonNull Throwable e) {
						LogUtil.e(TAG,"Throwable: "+e.toString());
						TextViewUtil.MyToaest(SendDynamicsActivity.this,R.string.server_error);
						LoadDialog.dismiss(SendDynamicsActivity.this);
					}
				});
	}

	/** RxJava框架 选择视频发表动态*/
	private void postDynamicVideo1() {
		MultipartBody body = PostFileToServerUtil.postDynamicVideoToServerConfig(v_path,contentText);
		String url = "http://webapi.example//MsgHdr/CommonSnsCommunity/m_add_video";
		Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.postFileToServer(url,body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<LoginBean>() {
					@Override
					public void onNext(@NonNull LoginBean loginBean) {
						if (loginBean.isSuccess()){
							LogUtil.d(TAG,"发表视频=="+loginBean.toString());
							Toast.makeText(SendDynamicsActivity.this, R.string.send_dynamics_sucess, Toast.LENGTH_SHORT).show();
							Utils.delectVideo(v_path);
							Utils.delectVideo(p_path);
							LoadDialog.dismiss(SendDynamicsActivity.this);
							// On success it notifies in three ways: an app broadcast, an
							// UpdateEvent("2") on EventBus, and the isShowAtt flag on the
							// application.
							Intent videointent = new Intent("com.belsatra.igolf.dynamics.update");
							sendBroadcast(videointent);
							EventBus.getDefault().post(new UpdateEvent("2"));
							ExampleApplication.isShowAtt = true;
							finish();
						}else{
							LogUtil.d(TAG,"发表视频=="+loginBean.getException());
							LoadDialog.dismiss(SendDynamicsActivity.this);
							// On failure the server's exception text is shown as the toast.
							Toast.makeText(SendDynamicsActivity.this, loginBean.getException(), Toast.LENGTH_SHORT).show();
						}
					}
					@Override
					public void onError(@NonNull Throwable e) {
						LogUtil.e(TAG,"发表视频=="+e.toString());
						LoadDialog.dismiss(SendDynamicsActivity.this);
						TextViewUtil.MyToaest(SendDynamicsActivity.this,R.string.server_error);
					}
				});
	}

	/** RxJava框架 选择图片发表图文动态*/
	private void postDynamicPicture1() {
		// Same shape as postDynamicVideo1, but it sends the picture copies, and the text is not
		// placed in the body.
		MultipartBody body = PostFileToServerUtil.postDynamicPictureToServerConfig(Mpath);
		String url = "http://webapi.example/activitys/create";
		Observable<LoginBean> observable = ExampleApplication.rxJavaInterface.postFileToServer(url,body);
		observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new RxObserver<LoginBean>() {
					@Override
					public void onNext(@NonNull LoginBean loginBean) {
						if (loginBean.isSuccess()){
							// The loading dialog is closed before the notices and the file
							// deletion, so it disappears even if a later step throws.
							LoadDialog.dismiss(SendDynamicsActivity.this);
							Toast.makeText(SendDynamicsActivity.this, R.string.send_dynamics_sucess, Toast.LENGTH_SHORT).show();
							LogUtil.d(TAG,"发表图文=="+loginBean.toString());
							picture = Mpath;
							Utils.delectFile(picture);
							Intent broadintent = new Intent("com.belsatra.igolf.dynamics.update");
							sendBroadcast(broadintent);
							EventBus.getDefault().post(new UpdateEvent("2"));
							ExampleApplication.isShowAtt = true;
							finish();
						}else{
							LoadDialog.dismiss(SendDynamicsActivity.this);
							Toast.makeText(SendDynamicsActivity.this, loginBean.getException(), Toast.LENGTH_SHORT).show();
							LogUtil.d(TAG,"发表图文=="+loginBean.getException());
						}
					}
					@Override
					public void onError(@NonNull Throwable e) {
						LogUtil.e(TAG,"发表图文=="+e.toString());
						LoadDialog.dismiss(SendDynamicsActivity.this);
						TextViewUtil.MyToaest(SendDynamicsActivity.this,R.string.server_error);
					}
				});
	}

	/**
	 * 选择照片或者是视频
	 *
	 */
	private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
		@Override
		public void getSelectedItem(String content) {
			// The labels are compared against the same literals passed to showItemSelectDialog in
			// showWays, so both places must change together.
			if (content.equals("照片")){
				// type is set before the permission check, so it stays switched even if the
				// permission is then denied.
				type = 1;
				if (ContextCompat.checkSelfPermission(SendDynamicsActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					// When permission is missing, the selector launch is deferred:
					// onRequestPermissionsResult repeats it under STORAGE_OK if the user grants.
					ActivityCompat.requestPermissions(SendDynamicsActivity.this,
							new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
				}else {
					Toast.makeText(SendDynamicsActivity.this, "添加图片", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SendDynamicsActivity.this, MultiImageSelectorActivity.class);
					/**是否显示调用照相机*/
					intent.putExtra("show_camera", true);
					if (Mpath != null && Mpath.size() > 0) {
						// For example, with 3 pictures attached the selector allows 6 more.
						imgConut = 9 - Mpath.size();
					} else {
						imgConut = 9;
					}
					/** 选择图片上限 */
					intent.putExtra("max_select_count", imgConut);
					/**选择模式*/
					intent.putExtra("select_count_mode", 1);
					/**已经选择的图片*/
					if (mSelectPath != null && mSelectPath.size() > 0) {
						intent.putExtra("default_list", mSelectPath);
					}
					startActivityForResult(intent, IMAGE_OPEN);
				}
			}else if (content.equals("视频")){
				type = 2;
				if (ContextCompat.checkSelfPermission(SendDynamicsActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SendDynamicsActivity.this,
							new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK_VIDEO);
				} else {
					Intent intent = new Intent();
					intent.setType("video/*"); // 选择视频
					intent.setAction(Intent.ACTION_GET_CONTENT);
					// Result code 5 is handled by the video branch of onActivityResult.
					startActivityForResult(intent, 5);
				}
			}
		}
	};

	/**
	 * 显示动态弹出框
	 */
	private void showWays() {
		// Shows a two-item dialog whose selection arrives in onIllegalListener.getSelectedItem.
		DialogUtil.showItemSelectDialog( this,mWidth, onIllegalListener, "照片",  "视频");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		switch (requestCode) {
			case CAMERA_OK:
				// Every requested permission must be granted; the first denial shows a toast and
				// returns without taking a photo.
				if (grantResults.length > 0) {
					for (int result:grantResults){
						if(result != PackageManager.PERMISSION_GRANTED){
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
				// Repeats the selector launch from onIllegalListener for the case where permission
				// was just granted; keep the two copies in sync.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(this, "添加图片", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SendDynamicsActivity.this, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					if (Mpath != null && Mpath.size() > 0) {
						imgConut = 9 - Mpath.size();
					} else {
						imgConut = 9;
					}
					intent.putExtra("max_select_count", imgConut);
					intent.putExtra("select_count_mode", 1);
					if (mSelectPath != null && mSelectPath.size() > 0) {
						intent.putExtra("default_list", mSelectPath);
					}
					startActivityForResult(intent, IMAGE_OPEN);
				} else {
					Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
				}
				break;
			case STORAGE_OK_VIDEO:
				// Only the first result is checked, because only one permission is requested under
				// this code.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent();
					intent.setType("video/*"); // 选择视频
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 5);
				} else {
					Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * Prepares an output file and starts the camera. The absolute path is stored in mCrameraPath,
	 * where the TAKE_PHOTO branch of onActivityResult reads it back. If getSDPath returns null,
	 * nothing is launched.
	 */
	private void takephoto() {
		String filefold = Utils.getSDPath(this);
		if (filefold != null) {
			imageFilePath=filefold+"/Pictures/2131689536";
			LogUtil.e("imageFilePath", "imageFilePath = " +imageFilePath);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			File mPath1=new File(imageFilePath);
			if (!mPath1.exists()) {
				mPath1.mkdirs();
			}
			File f=new File(imageFilePath,Utils.getPhotoFileName());
			mCrameraPath=f.getAbsolutePath();
			LogUtil.e("mCrameraPath", "mCrameraPath = " +mCrameraPath);
			if (Build.VERSION.SDK_INT >= 24) {
				imageUri = FileProvider.getUriForFile(this, "com.xlj.igolf.fileprovider", f);
			}else {
				imageUri = Uri.fromFile(f);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, TAKE_PHOTO);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IMAGE_OPEN:
				if (resultCode == RESULT_OK) {
					// The callback receives a picked path. The path is added only when the
					// compressed bitmap decodes; the decoded bitmap is saved as a new file, and
					// that file's path goes into Mpath.
					new PictureCompressUtil(){
						@Override
						protected void doPictureNextConfig(String path) {
							Bitmap addbmp = CompressPictureUtil.getimage(path);
							if (addbmp !=null){
								mPaths.add(path);
								LogUtil.e("picture file", "path = " + path + "-----------");
								String pathr = Utils.saveBitmap(SendDynamicsActivity.this, addbmp);
								LogUtil.e("ddd", "pathr" + pathr);
								Mpath.add(pathr);
								rightText.setEnabled(true);
								rightText.setTextColor(getResources().getColor(R.color.tab_text));
								mAdapter.notifyDataSetChanged();
							}else {
								Toast.makeText(SendDynamicsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
							}
						}
					}.getMorePicturePath(mSelectPath,this,data);
				}
				break;
			case TAKE_PHOTO:
				if (resultCode == RESULT_OK) {
					mPaths.add(mCrameraPath);
					// The full photo path goes to mPaths, while a 664x664 decode of it is saved as
					// the upload copy.
					Bitmap addbmp = Utils.getBitmap(mCrameraPath, 664, 664);
					String pathr = Utils.saveBitmap(this, addbmp);
					LogUtil.e("ddd", "pathr" + pathr);
					Mpath.add(pathr);
					rightText.setEnabled(true);
					rightText.setTextColor(getResources().getColor(R.color.tab_text));
					mAdapter.notifyDataSetChanged();
					// Asks the media scanner to index the new photo under imageUri, so it appears
					// in the gallery.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
					sendBroadcast(intent);
					LogUtil.e("take photo", "save---------");
				}else {
					// A cancelled capture disables send regardless of what else is attached.
					rightText.setEnabled(false);
					rightText.setTextColor(getResources().getColor(R.color.bottom_menu));
				}
				break;
			case STORAGE_OK:
				// resultCode is not checked; any non-null data replaces the pictures. For example,
				// if 4 are attached and one is removed in the preview, 3 paths return. The 4 old
				// copies are deleted, and each of the 3 is decoded at 664x664 and saved again.
				if (data != null) {
					redata = data.getExtras().getStringArrayList("piclist");
					if (redata != null && redata.size() > 0) {
						mPaths.clear();
						Utils.delectFile(Mpath);
						Mpath.clear();
						for (int i = 0; i < redata.size(); i++) {
							mPaths.add(redata.get(i));
							Bitmap addbmp = Utils.getBitmap(redata.get(i), 664, 664);
							String pathr = Utils.saveBitmap(this, addbmp);
							LogUtil.e("ddd", "pathr" + pathr);
							Mpath.add(pathr);
						}
						rightText.setEnabled(true);
						rightText.setTextColor(getResources().getColor(R.color.tab_text));
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
						sendBroadcast(intent);
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty returned list clears both lists, deletes the copies and
						// disables send.
						mPaths.clear();
						Utils.delectFile(Mpath);
						Mpath.clear();
						rightText.setEnabled(false);
						rightText.setTextColor(getResources().getColor(R.color.bottom_menu));
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 5: // 视频返回
				if (resultCode == RESULT_OK) {
					// The compressor hands back the video path, a second file path and a size.
					Uri uri = data.getData();
					new VideoCompressUtil(){
						@Override
						protected void doVideoNextConfig(String videoPath,String picPath,double size) {
							v_path = videoPath;
							p_path = picPath;
							// The size is accepted only when greater than 0 and at most 20, in the
							// unit the compressor reports. Attaching the video clears any
							// pictures, but only when the thumbnail decodes.
							if (size > 0 && size <= 20) { // 视频大小不超过20
								videoLayout.setVisibility(View.VISIBLE);
								Bitmap videoBitmap = FormatTools.getLocalVideoThumbnail(v_path);
								if(videoBitmap != null){
									videoIcon.setImageBitmap(videoBitmap);
									if (Mpath != null && Mpath.size()>0){
										Mpath.clear();
										mPaths.clear();
										mAdapter.notifyDataSetChanged();
									}
								}
								// Removing the video sets v_path to "", so the send check and the
								// add guard see no video; p_path remains and is deleted on exit.
								// contentText holds the text captured at the last send press, not
								// the live text box.
								delVideo.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										videoIcon.setImageResource(0);
										videoLayout.setVisibility(View.GONE);
										Utils.delectVideo(v_path);
										v_path ="";
										if (TextUtils.isEmpty(contentText)){
											rightText.setEnabled(false);
											rightText.setTextColor(getResources().getColor(R.color.bottom_menu));
										}
									}
								});
								shooting.setVisibility(View.GONE);
								shooting.setVideoURI(Uri.parse(v_path));
								rightText.setEnabled(true);
								rightText.setTextColor(getResources().getColor(R.color.tab_text));
								mAdapter.notifyDataSetChanged();
							} else {
								TextViewUtil.MyToaest(SendDynamicsActivity.this,"视频过大!");
								// Only v_path is reset; p_path keeps its value, so the exit
								// cleanup still deletes that file.
								v_path = "";
							}
						}
					}.getVideoPath(this,uri);
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_HOME:
				LogUtil.d(TAG,"onKeyDown KEYCODE_HOME");
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back deletes the same files as the left-layout cancel and finishes; the key is
				// still forwarded to super afterwards.
				if (Mpath != null && Mpath.size() > 0) {
					Utils.delectFile(Mpath);
				}
				if (!TextUtils.isEmpty(v_path)){
					Utils.delectVideo(v_path);
				}
				if (!TextUtils.isEmpty(p_path)) {
					Utils.delectVideo(p_path);
				}
				finish();
				break;
			case KeyEvent.KEYCODE_MENU:
				LogUtil.d(TAG,"onKeyDown KEYCODE_MENU");
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Last cleanup on every exit route, whether after a successful send, after a cancel, or
		// when the system destroys the activity. Paths already deleted on success are passed to
		// the delete helpers again here.
		if (Mpath != null && Mpath.size() > 0) {
			Utils.delectFile(Mpath);
		}
		if (!TextUtils.isEmpty(v_path)){
			Utils.delectVideo(v_path);
		}
		if (!TextUtils.isEmpty(p_path)) {
			Utils.delectVideo(p_path);
		}
	}
}
