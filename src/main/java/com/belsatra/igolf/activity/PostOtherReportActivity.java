/*
 * Lets the user attach pictures to a report and upload them with the user id and type id taken
 * from the launching intent. Pictures come from the camera, from a multi-image picker, or back
 * from a viewer screen that can delete them. Each one goes into two parallel lists: mPaths holds
 * the source paths that the grid shows, and Mpath holds the saved copies that are uploaded and
 * counted against the limit of nine. The send button starts disabled, and local broadcasts that
 * this activity sends to itself after the lists change switch it on or off. The upload runs on a
 * background task and reports back through myHandler, whose message codes drive the loading dialog
 * and the toasts.
 */
package com.belsatra.igolf.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.threeactivity.ShowPictureActivity;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PostOtherReportActivity extends Activity implements View.OnClickListener{

	private ImageView add_photo;
	private TextView back;
	private TextView title;
	private TextView report_know;
	private TextView send_tv;
	/**
	 * Absolute path of the file the camera app is told to write; takephoto sets it and the
	 * TAKE_PHOTO result reads it.
	 */
	private String mCrameraPath;
	/**
	 * Paths returned by Utils.saveBitmap for the decoded copies; this list is uploaded and checked
	 * against the nine-picture limit.
	 */
	private List<String> Mpath;
	/**
	 * Source picture paths, one per grid cell; the adapter and the viewer screen read it, and each
	 * add also adds to Mpath so both lists keep the same length.
	 */
	private List<String> mPaths;
	private ImgAdapter mAdapter;
	/**
	 * Uri passed to the camera as EXTRA_OUTPUT and later to the media scanner broadcast.
	 */
	private Uri imageUri;
	/**
	 * Latest picker result; it is also sent back to the picker as default_list if still set when
	 * the picker opens again.
	 */
	private ArrayList<String> mSelectPath;
	private int mWidth;
	private static final String TAG="PostOtherReportActivity";
	private  GridView gridView;
	private LoginBean loginBean;
	private String userid;
	private String typeId;
	/**
	 * setImageList stores a reference to Mpath itself, not a copy, so it stays null until the
	 * first picture change.
	 */
	private List<String> imageList;
	/**
	 * IMAGE_OPEN and TAKE_PHOTO tag activity results, CAMERA_OK and STORAGE_OK tag permission
	 * results; the viewer screen uses the literal 5.
	 */
	private final int IMAGE_OPEN = 0;
	public final int TAKE_PHOTO = 1; //拍照
	public final int CAMERA_OK = 2;
	public final int STORAGE_OK = 3;
	private String imageFilePath;
	private List<String> redata;
	/**
	 * Number of pictures the picker may still return, 9 minus the current size of Mpath.
	 */
	private int imgConut;
	private BroadcastReceiver delectListClickReceiver;
	private BroadcastReceiver priaseListClickReceiver;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_report);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, later handed to the choice dialog in showWays.
		mWidth = dm.widthPixels;
		getIntentData();
		init();
		// OTHERDELECT disables the send button and OTHERCHANGE enables it; onActivityResult sends
		// these after it changes the lists.
		LocalBroadcastManager mBroadcastManager1=LocalBroadcastManager.getInstance(PostOtherReportActivity.this);
		IntentFilter declectFilter=new IntentFilter();
		declectFilter.addAction("android.intent.action.OTHERDELECT");

		delectListClickReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				if (intent.getAction().equals("android.intent.action.OTHERDELECT")) {
					send_tv.setEnabled(false);
					send_tv.setTextColor(getResources().getColor(R.color.search_edit_gray));

				}
			}
		};
		mBroadcastManager1.registerReceiver(delectListClickReceiver, declectFilter);


		LocalBroadcastManager mBroadcastManager2=LocalBroadcastManager.getInstance(PostOtherReportActivity.this);
		IntentFilter priaseFilter=new IntentFilter();
		priaseFilter.addAction("android.intent.action.OTHERCHANGE");

		priaseListClickReceiver=new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				if (intent.getAction().equals("android.intent.action.OTHERCHANGE")) {
					send_tv.setEnabled(true);
					send_tv.setTextColor(getResources().getColor(R.color.tab_text));

				}
			}
		};
		mBroadcastManager2.registerReceiver(priaseListClickReceiver, priaseFilter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(PostOtherReportActivity.this);
		// Both receivers must be removed here; LocalBroadcastManager would otherwise keep them,
		// and through them this activity, after it is destroyed.
		manager.unregisterReceiver(delectListClickReceiver);
		manager.unregisterReceiver(priaseListClickReceiver);
		super.onDestroy();
	}
	private void getIntentData() {
		Intent mIntent=getIntent();
		// Either extra is null if the caller left it out; the values go to the upload unchanged.
		userid = mIntent.getStringExtra("userid");
		typeId = mIntent.getStringExtra("TypeId");
		LogUtil.e(TAG, "userid===" + userid);
		LogUtil.e(TAG, "typeId===" + typeId);
	}
	private void init() {
		back=(TextView) findViewById(R.id.back);
		add_photo=(ImageView) findViewById(R.id.add_photo);
		title= (TextView) findViewById(R.id.title_name);
		report_know= (TextView) findViewById(R.id.report_know);
		gridView = (GridView) findViewById(R.id.gridView1);
		send_tv= (TextView) findViewById(R.id.send_tv);
		// Send stays disabled until a picture is added and the OTHERCHANGE broadcast arrives.
		send_tv.setEnabled(false);
		send_tv.setTextColor(getResources().getColor(R.color.search_edit_gray));
		mPaths = new ArrayList<String>();
		Mpath = new ArrayList<String>();
		redata = new ArrayList<>();
		mAdapter = new ImgAdapter();
		gridView.setAdapter(mAdapter);
		// The viewer gets mPaths and the tapped index as a string; request code 5 brings back the
		// list that survives its deletions.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到图片浏览界面
				Intent intent=new Intent(PostOtherReportActivity.this,ShowPictureActivity.class);
				Bundle bundle=new Bundle();
				// The cast holds because init creates mPaths as an ArrayList just below.
				bundle.putStringArrayList("list", (ArrayList<String>) mPaths);
				intent.putExtras(bundle);
				intent.putExtra("currentPosition",""+position);
				intent.putExtra("currentView","PostOtherReportActivity");
				startActivityForResult(intent,5);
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
				finish();
				break;
			case R.id.report_know:
				Intent reportknow=new Intent(PostOtherReportActivity.this,ReportKnowActivity.class);
				startActivity(reportknow);
				break;
			case R.id.add_photo:
				// The limit is checked on Mpath; at nine, a toast is shown instead of the choice
				// dialog.
				if (Mpath.size()==9){
					Toast.makeText(PostOtherReportActivity.this,"\u56fe\u7247\u65709\u5f20\u5df2\u6ee1",Toast.LENGTH_SHORT).show();
				}else {
				showWays();
				}
				break;
			case R.id.send_tv:
				// The loading dialog is queued through the handler before the upload starts. Every
				// outcome dismisses it.
				Message msg=new Message();
				msg.what=5;
				myHandler.sendMessage(msg);
				// Mpath, the saved copies, is uploaded, not the source paths in mPaths.
				postpicture(userid,typeId,Mpath);
				break;
			default:
				break;
		}

	}

	/**
	 * Maps the upload outcome to handler codes: 1 on success, 2 when the server reports failure, 3
	 * on an empty response, 4 when the util returns its network-error text. loginBean is assigned
	 * on the pool thread before code 2 is posted, so the handler can read its exception message.
	 */
	private void postpicture(String userid, String typeId, List<String> mpath) {
		FixedThreadExecutorUtil poolManager=new FixedThreadExecutorUtil();
		poolManager.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okhttputil=new OkHttpUtil();
				String resString = okhttputil.PostReportForm(userid, typeId, mpath);
				// A response equal to this literal is treated as a network failure and sends code
				// 4.
				if(!resString.equals("网络异常")){//没超时
					if (!TextUtils.isEmpty(resString)) {
						Gson mGson = new Gson();
						loginBean = mGson.fromJson(resString, new TypeToken<LoginBean>() {
						}.getType());
						if (loginBean.isSuccess()) {
							Message msg = new Message();
							msg.what = 1;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;
							myHandler.sendMessage(msg);
						}
					}else{
						Message msg=new Message();
						msg.what=3;
						myHandler.sendMessage(msg);
					}
				}else{
					Message msg=new Message();
					msg.what=4;
					myHandler.sendMessage(msg);
				}

			}
		});
	}
	/**
	 * Created in a field initializer on the main thread, so it runs on the main looper; the toasts
	 * and the dialog are only touched here.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 发送成功
					LoadDialog.dismiss(PostOtherReportActivity.this);
					Toast.makeText(PostOtherReportActivity.this, "成功发送举报信息!", Toast.LENGTH_SHORT).show();
					// Only success closes the screen; every failure code keeps the pictures so
					// that send can be tapped again.
					finish();
					break;
				case 2://发送失败
					LoadDialog.dismiss(PostOtherReportActivity.this);
					Toast.makeText(PostOtherReportActivity.this, loginBean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					LoadDialog.dismiss(PostOtherReportActivity.this);
					Toast.makeText(PostOtherReportActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					LoadDialog.dismiss(PostOtherReportActivity.this);
					Toast.makeText(PostOtherReportActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					break;
				case 5:
					LoadDialog.show(PostOtherReportActivity.this);
					break;
				default:
					break;
			}
		}
	};



	private void showWays() {
		// The two labels are compared literally in onIllegalListener, so the text must match in
		// both places.
		DialogUtil.showItemSelectDialog(PostOtherReportActivity.this, mWidth, onIllegalListener, "拍照", "从相册中获取");
	}
	private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
		@Override
		public void getSelectedItem(String wayname) {
			if (wayname.equals("拍照")) {
				// 判断是否大于Android 6.0 以上  大于6.0 动态申请相机权限
				if (Build.VERSION.SDK_INT > 22) {
					List<String> permissionList = new ArrayList<>();
					if (ContextCompat.checkSelfPermission(PostOtherReportActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						permissionList.add(Manifest.permission.CAMERA);
					}
					if (ContextCompat.checkSelfPermission(PostOtherReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}
					if (!permissionList.isEmpty()) {// 存在未授予的权限，先申请
						String[] permissions = permissionList.toArray((new String[permissionList.size()]));
						ActivityCompat.requestPermissions(PostOtherReportActivity.this, permissions, CAMERA_OK);
					} else {
						takephoto();
					}
				} else {
					try {
						// Below API 23 there is no runtime prompt, so the camera is opened and
						// released once to test it; any exception shows the open_camera toast
						// instead of starting the capture.
						Camera camera = Camera.open();
						camera.release();
						takephoto();
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(PostOtherReportActivity.this, R.string.open_camera, Toast.LENGTH_SHORT).show();
					}
				}
			} else if (wayname.equals("从相册中获取")) {
				if (ContextCompat.checkSelfPermission(PostOtherReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//未授权权限，先申请权限
					ActivityCompat.requestPermissions(PostOtherReportActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_OK);
				} else {
					Toast.makeText(PostOtherReportActivity.this,"添加图片",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(PostOtherReportActivity.this, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					// 根据集合判断剩余可选数目
					if(Mpath != null && Mpath.size()>0){
						imgConut = 9-Mpath.size();
					}else {
						imgConut = 9;
					}
					intent.putExtra("max_select_count",imgConut);
					intent.putExtra("select_count_mode", 1);
					// Sends any pending picker result so it shows as preselected.
					if(mSelectPath != null && mSelectPath.size()>0){
						intent.putExtra("default_list",mSelectPath);
					}
					startActivityForResult(intent, IMAGE_OPEN);
						}
					}
				}

	};
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {

			case CAMERA_OK:

				// Every requested permission must be granted; one denial shows a toast and returns
				// without taking a photo, and an empty result array shows the unknown_error toast.
				if (grantResults.length > 0) {
					for (int result : grantResults) {
						if (result != PackageManager.PERMISSION_GRANTED) {
							Toast.makeText(PostOtherReportActivity.this, "必须同意所有权限才能使用进行拍照", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					takephoto();
				} else {
					Toast.makeText(PostOtherReportActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
				}
				break;
			case STORAGE_OK:
				// Only the first result is read, because only the storage permission was requested
				// under this code.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//已授权
					Toast.makeText(PostOtherReportActivity.this,"添加图片",Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);

					intent.putExtra("max_select_count", 9);
					intent.putExtra("select_count_mode", 1);
					if(mSelectPath != null && mSelectPath.size()>0){
						intent.putExtra("default_list",mSelectPath);
					}
					startActivityForResult(intent, IMAGE_OPEN);
				} else {//拒绝授权
					Toast.makeText(PostOtherReportActivity.this, R.string.open_save, Toast.LENGTH_SHORT).show();
				}
				break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IMAGE_OPEN: //打开相册
				if (resultCode == RESULT_OK){
					// The picker returns its chosen paths under select_result.
					mSelectPath = data.getStringArrayListExtra("select_result");
					LogUtil.e(TAG,"mSelectPath=="+mSelectPath.toString());
					if(mSelectPath != null && mSelectPath.size()>0){
						//图片处理
						for(int i=0;i<mSelectPath.size();i++){
							String path=mSelectPath.get(i);
							String filestylr = Utils.getExtensionName(path);
							if (!TextUtils.isEmpty(path)) {
								// Only jpg and png extensions pass; any other file gets a toast
								// and is skipped while the loop goes on.
								if (filestylr.equals("jpg") || filestylr.equals("png")) {//防止上传别的文件
									// A null bitmap means the file could not be decoded, and
									// nothing is added to either list.
									Bitmap addbmp = Utils.getBitmap(path, 664, 664);
									if (addbmp != null) {
										// The source path is added before the copy so mPaths and
										// Mpath stay aligned index by index.
										mPaths.add(path);//图片文件的路径
										LogUtil.e("picture file", "path = " + path + "-----------");
										String pathr = Utils.saveBitmap(this, addbmp);
										LogUtil.e("ddd", "pathr" + pathr);//图片返回路径
										Mpath.add(pathr);
										// The copy is already in Mpath when this runs; below ten
										// the stored list reference is refreshed, otherwise only
										// the toast is shown.
										if (Mpath.size() < 10) {
											setImageList(Mpath);
										} else {
											Toast.makeText(this, "\u56fe\u7247\u65709\u5f20\u5df2\u6ee1", Toast.LENGTH_SHORT).show();
										}
									}else {
										Toast.makeText(this, R.string.open_save, Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(this, "请选择图片文件！", Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(this, "图片无法打开!", Toast.LENGTH_SHORT).show();
							}
						}
						LogUtil.e(TAG,"Mpath="+Mpath.toString());
						// The receiver registered in onCreate enables the send button when this
						// broadcast arrives.
						Intent intent=new Intent("android.intent.action.OTHERCHANGE");
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

						mAdapter.notifyDataSetChanged();
						// Clearing the result stops it from being sent as default_list the next
						// time the picker opens.
						mSelectPath = null;
					}
				}
				break;
			case TAKE_PHOTO:
				if (resultCode == RESULT_OK) {
					// The camera wrote to mCrameraPath, which takephoto set; that path is kept as
					// is, and a copy decoded with 200, 200 goes into Mpath instead of the 664, 664
					// used for picker images.
					mPaths.add(mCrameraPath);//图片文件的路径
					Bitmap addbmp = Utils.getBitmap(mCrameraPath, 200, 200);
					String pathr =Utils.saveBitmap(this, addbmp);
					LogUtil.e("ddd", "pathr"+pathr);//图片返回路径
					Mpath.add(pathr);
					setImageList(Mpath);
					Intent intent=new Intent("android.intent.action.OTHERCHANGE");
					LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

					mAdapter.notifyDataSetChanged();//所有图片都存在集合中，添加完毕后才能刷新
					//让相册显示出来
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					LogUtil.e("take photo", "save---------");
				}
				break;
			case 5:
				//删除返回
				if (data != null) {
					// The viewer returns the paths the user kept, and both lists are rebuilt from
					// them, saving a new copy of each one.
					redata = data.getExtras().getStringArrayList("piclist");
					// An empty or missing list clears both lists and sends OTHERDELECT so send is
					// disabled again; a null data intent leaves everything as it was.
					if (redata != null && redata.size() > 0) {
						mPaths.clear();
						Mpath.clear();
						//图片处理
						for (int i = 0; i < redata.size(); i++) {
							mPaths.add(redata.get(i));
							Bitmap addbmp = Utils.getBitmap(redata.get(i), 664, 664);
							String pathr = Utils.saveBitmap(this, addbmp);
							LogUtil.e("ddd", "pathr" + pathr);//图片返回路径
							Mpath.add(pathr);
						}
						setImageList(Mpath);
						Intent intent = new Intent("android.intent.action.OTHERCHANGE");
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
						mAdapter.notifyDataSetChanged();
					} else {
						mPaths.clear();
						Mpath.clear();
						setImageList(Mpath);
						Intent intent = new Intent("android.intent.action.OTHERDELECT");
						LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
						mAdapter.notifyDataSetChanged();
					}
				}




				break;
		}
	}
	private void takephoto() {
		// Nothing happens when Utils.getSDPath returns null, so the camera is not started.
		String SDPath = Utils.getSDPath(this);
		if (SDPath != null) {
			imageFilePath = SDPath+"/Pictures/2131689536";
			LogUtil.e("imageFilePath", "imageFilePath = " + imageFilePath);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            File path = new File(imageFilePath);
            if(!path.exists()){
                path.mkdirs();
            }
            // The file name comes from Utils.getPhotoFileName, inside the directory made just
            // above when it does not exist.
            File f = new File(imageFilePath,Utils.getPhotoFileName());
            mCrameraPath =f.getAbsolutePath();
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
	 * Grid adapter over mPaths; getView inflates a new cell on every call and decodes the picture
	 * again, without using convertView.
	 */
	private  class ImgAdapter extends BaseAdapter {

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

			View view = View.inflate(PostOtherReportActivity.this, R.layout.griditem_addpic, null);
			ImageView view1 = (ImageView) view.findViewById(R.id.imageView1);
			// An empty path leaves the cell's image unset.
			if (!TextUtils.isEmpty(mPaths.get(position))) {
				LogUtil.e("ddd", "-----------");
				Bitmap addbmp = Utils.getBitmap(mPaths.get(position), 664, 664);
				view1.setImageBitmap(addbmp);
			}
			return view;
		}
	}

	/**
	 * Returns the list last stored by setImageList, which is Mpath itself after any picture
	 * change, or null before one.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
}
