/*
 * Lets the user attach up to six images to a report, from the camera or the gallery, and post them
 * with the user id and type id taken from the launching intent. Each picked image is kept twice:
 * its source path goes in mPaths, which the grid shows, and a 200x200 scaled copy written by
 * Utils.saveBitmap goes in Mpath, which is what gets uploaded. Local broadcasts sent after each
 * change of the lists switch the send button between enabled and greyed out. Sending runs on a
 * background thread and reports back through myHandler, and the scaled copies are deleted when the
 * page is left.
 */
package com.belsatra.igolf.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.LoginBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.LoadDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity-举报页面
 */
public class PostReportActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "PostReportActivity";
	private GridView gridView;
	private ImgAdapter mAdapter;
	private TextView title,report_know;
	private ImageView add_photo;
	/**
	 * Screen width in pixels, measured in onCreate and passed to the choice dialog in showWays.
	 */
	private int mWidth;
	private TextView back,send_tv;
	private LoginBean loginBean;
	/**
	 * mPaths holds source paths and Mpath the scaled copies at the same indices; redata holds the
	 * list the preview page returns.
	 */
	private List<String> mPaths,Mpath,redata;
	/**
	 * Request codes for startActivityForResult; the preview page uses the literal 4.
	 */
	private final int IMAGE_OPEN = 0;
    public final int TAKE_PHOTO = 1;
	/**
	 * Absolute path the camera is told to write to, set in takephoto and read back when the
	 * TAKE_PHOTO result arrives.
	 */
	private String mCrameraPath;
	private String imageFilePath;
	private String userid;
	private String typeId;
	/**
	 * File Uri of that same camera file, used as EXTRA_OUTPUT and for the media scan broadcast.
	 */
	private Uri imageUri;
	/**
	 * After each change of the images this refers to the Mpath list itself, not to a separate
	 * list.
	 */
	private List<String> imageList;
	private BroadcastReceiver delectListClickReceiver,priaseListClickReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_report);
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    mWidth = dm.widthPixels;
	    getIntentData();
		init();
		// Both receivers are registered with LocalBroadcastManager, so they only see broadcasts
		// sent inside this app, and onDestroy unregisters them.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);  
		IntentFilter declectFilter = new IntentFilter();  
		declectFilter.addAction("android.intent.action.REPORTDELECT");
		// REPORTDELECT is sent when the preview page leaves no images; it disables send and greys
		// its text.
		delectListClickReceiver = new BroadcastReceiver(){
            @Override  
            public void onReceive(Context context, Intent intent) {
            	if(intent.getAction().equals("android.intent.action.REPORTDELECT")){//删除图片的广播
            		send_tv.setEnabled(false);
                    send_tv.setTextColor(getResources().getColor(R.color.search_edit_gray));
            	}
            }  
            };  
		        broadcastManager.registerReceiver(delectListClickReceiver, declectFilter);
				
		LocalBroadcastManager broadcastManager2 = LocalBroadcastManager.getInstance(this);  
		IntentFilter priaseFilter = new IntentFilter();  
		priaseFilter.addAction("android.intent.action.REPORTCHANGE");
		// REPORTCHANGE is sent after an image is added or the preview returns a non-empty list,
		// re-enabling send.
		priaseListClickReceiver = new BroadcastReceiver(){
            @Override  
            public void onReceive(Context context, Intent intent) {
            	if(intent.getAction().equals("android.intent.action.REPORTCHANGE")){//选择图片的广播
            		send_tv.setEnabled(true);
                    send_tv.setTextColor(getResources().getColor(R.color.tab_text));
            	}
            }  
            };  
		        broadcastManager2.registerReceiver(priaseListClickReceiver, priaseFilter);
		 
	}
	/**
	 * Either extra may be null if the caller did not put it; it is then passed unchanged to
	 * postpicture.
	 */
	private void getIntentData() {
       Intent mIntent = getIntent();
       userid = mIntent.getStringExtra("userid");//用户id
       typeId = mIntent.getStringExtra("TypeId");
		LogUtil.e(TAG, "userid===" + userid);
		LogUtil.e(TAG, "typeId===" + typeId);
	}
	private void init() {
		back=(TextView)findViewById(R.id.back);
		add_photo=(ImageView)findViewById(R.id.add_photo);
		title=(TextView)findViewById(R.id.title_name);
		report_know=(TextView)findViewById(R.id.report_know);
		gridView=(GridView)findViewById(R.id.gridView1);
		send_tv=(TextView)findViewById(R.id.send_tv);
		// Send starts disabled and is only enabled by a REPORTCHANGE broadcast once an image
		// exists.
		send_tv.setEnabled(false);
		send_tv.setTextColor(getResources().getColor(R.color.search_edit_gray));
		mPaths=new ArrayList<String>();
		Mpath=new ArrayList<String>();
		redata = new ArrayList<String>();
		mAdapter = new ImgAdapter();
		gridView.setAdapter(mAdapter);
		 // Tapping a thumbnail opens the preview with its position as a string and the source
		 // paths; the edited list comes back under request code 4.
		 gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view,
                     int position, long id) {
                     Intent intent = new Intent(PostReportActivity.this,ReportShowPictureActivity.class);
                     intent.putExtra("position", ""+position);
                     LogUtil.e("发送图片", ""+position);
                     Bundle b = new Bundle();
                     // The cast holds because init creates mPaths as an ArrayList and it is only
                     // cleared and refilled, never replaced.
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
		switch(v.getId()){
		case R.id.back:
			// Only the scaled copies are deleted; the user's original images in mPaths are left
			// alone.
			if(Mpath!=null && Mpath.size()>0){
				Utils.delectFile(Mpath);
			}
			PostReportActivity.this.finish();
			break;
		case R.id.send_tv:
			// Message 5 shows the loading dialog through the handler; postpicture returns at once
			// because the upload runs on a worker thread.
			Message msg=new Message();
			msg.what=5;
			myHandler.sendMessage(msg);
			postpicture(userid,typeId,Mpath);
			break;
		case R.id.add_photo:
			 // The limit is checked on mPaths with equality, so the choice dialog opens for 0 to 5
			 // images and a toast shows at exactly 6.
			 if(mPaths.size()==6){
				 Toast.makeText(PostReportActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
			 }else{
				 showWays();
			 }
			break;
		case R.id.report_know:
			Intent reportknow = new Intent(PostReportActivity.this,ReportKnowActivity.class);
			startActivity(reportknow);
		    break;
		default:break;
		}
		
	}
	/**
	 * 提交举报信息
	 */
	private void postpicture(final String userid, final String typeId, final List<String> mpath) {
		// The worker maps the server reply to a handler code: the literal network-error string
		// gives 4, an empty reply 3, a parsed LoginBean with isSuccess 1, otherwise 2.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
             @Override
             public void addTask() {
            	 OkHttpUtil okHttpUtil=new OkHttpUtil();
	             String result =okHttpUtil.PostReportForm(userid,typeId,mpath);
	             if(!result.equals("网络异常")){
	               if(!TextUtils.isEmpty(result)){
	             	 Gson gson = new Gson();
	     			 // loginBean is written here on the worker thread and read by handler case 2
	     			 // for its error text, after the message is sent.
	     			 loginBean=gson.fromJson(result, new TypeToken<LoginBean>(){}.getType());
	       	         if(loginBean.isSuccess()){
	       	        	 Message msg=new Message();
		         		 msg.what=1;
		         		 myHandler.sendMessage(msg);
	       	         }else{
	       	        	 Message msg=new Message();
		         		 msg.what=2;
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
	 * 异步通知主线程
	 */
	Handler myHandler = new Handler(){
     	// Cases 1 to 4 all dismiss the dialog and delete the copies in Mpath. Only case 1 closes
     	// the page; cases 2 to 4 make the copies again so that send can be retried.
     	public void handleMessage(android.os.Message msg) {
     		switch(msg.what){
     		case 1://返回成功
     			LoadDialog.dismiss(PostReportActivity.this);
     			if(Mpath!=null && Mpath.size()>0){
    				Utils.delectFile(Mpath);
    			}
     			Toast.makeText(PostReportActivity.this, "成功发送举报信息!", Toast.LENGTH_SHORT).show();
     			PostReportActivity.this.finish();
     			break;
     		case 2://返回失败
     			LoadDialog.dismiss(PostReportActivity.this);
     			if(Mpath!=null && Mpath.size()>0){
     				Utils.delectFile(Mpath);
     				rebuildCopies();
     			}
      			// The toast text comes from the LoginBean parsed by the worker just before it sent
      			// message 2.
      			Toast.makeText(PostReportActivity.this, loginBean.getException(), Toast.LENGTH_SHORT).show();
      			break;
     		case 3://返回空
     			LoadDialog.dismiss(PostReportActivity.this);
      			Toast.makeText(PostReportActivity.this,R.string.unknown_error, Toast.LENGTH_SHORT).show();
      		    if(Mpath!=null && Mpath.size()>0){
    				Utils.delectFile(Mpath);
    				rebuildCopies();
    			}
      			break;
     		case 4://响应失败
     			LoadDialog.dismiss(PostReportActivity.this);
      			Toast.makeText(PostReportActivity.this,R.string.server_error, Toast.LENGTH_SHORT).show();
      			if(Mpath!=null && Mpath.size()>0){
    				Utils.delectFile(Mpath);
    				rebuildCopies();
    			}
      			break;
     		case 5://显示加载框
     			// Sent from onClick before the upload starts, so the dialog is up while the worker
     			// runs.
     			LoadDialog.show(PostReportActivity.this);
     			break;

     		}
     	};    	 
     };
    /**
     * Makes a fresh scaled copy for each source path in order, keeping Mpath the same length and
     * order as mPaths; with three images, Mpath ends with three new copy paths.
     */
    private void rebuildCopies(){
    	Mpath.clear();
    	for(int i=0;i<mPaths.size();i++){
    		Mpath.add(Utils.saveBitmap(this,Utils.getBitmap(mPaths.get(i),200,200)));
    	}
    }
    private void showWays(){
    	// The listener matches the chosen text against these same two literals, so they must stay
    	// identical.
    	DialogUtil.showItemSelectDialog(this,mWidth,onIllegalListener,"拍照","从相册中获取");
    }
    private OnItemSelectedListener onIllegalListener=new OnItemSelectedListener(){
		@Override
		public void getSelectedItem(String content) {
			if(content.equals("拍照")){
				// The camera writes under the external storage path, so write permission is needed
				// first; if it is missing, only the request is made and no photo is taken on this
				// tap.
				if (ContextCompat.checkSelfPermission(PostReportActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				    ActivityCompat.requestPermissions(PostReportActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				} else {
				    takephoto();
				}
				
			}else if(content.equals("从相册中获取")){
				Toast.makeText(PostReportActivity.this, "添加图片", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			    startActivityForResult(intent, IMAGE_OPEN);
			}
		}		
	};
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case IMAGE_OPEN:
            if (resultCode == RESULT_OK) {
                // The gallery returns a content Uri; the DATA column query turns it into a file
                // path that Utils can decode.
                Uri uri = data.getData();
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    //查询选择图片
                	Cursor cursor = getContentResolver().query(uri,
                            new String[] { MediaStore.Images.Media.DATA },
                            null,
                            null,
                            null);
                    //返回 没找到选择图片
                    if (null == cursor) {
                        return ;
                    }
                    //光标移动至开头 获取图片路径
                    cursor.moveToFirst();
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();
                    String filestylr = Utils.getExtensionName(path);
                    if(!TextUtils.isEmpty(path)){
                    	// Only these extension spellings are accepted, so for example an
                    	// upper-case PNG is rejected with the no_pic toast.
                    	if(filestylr.equals("jpg") || filestylr.equals("png") || filestylr.equals("jpeg") || filestylr.equals("JPG") || filestylr.equals("JPEG")){
                    		Bitmap addbmp =  Utils.getBitmap(path,200,200);
                    		// The source path is added before its copy so that index i in mPaths
                    		// and Mpath refers to the same image.
                    		mPaths.add(path);
        					LogUtil.e("picture file","path = "+ path+"-----------");
                    		String pathr= Utils.saveBitmap(this,addbmp);
        					LogUtil.e("ddd", "pathr"+pathr);
        					Mpath.add(pathr);
        					setImageList(Mpath);
        					 /*发送广播*/
							Intent intent = new Intent("android.intent.action.REPORTCHANGE");  
							 LocalBroadcastManager.getInstance(this).sendBroadcast(intent);  
							mAdapter.notifyDataSetChanged();
                    	}else{
                    		Toast.makeText(PostReportActivity.this,R.string.no_pic, Toast.LENGTH_SHORT).show();
                    	}
        				
                    }else{
                    	Toast.makeText(PostReportActivity.this, "图片无法打开!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        case TAKE_PHOTO:
        	// 将保存在本地的图片取出并缩小后显示在界面上
            if (resultCode == RESULT_OK) {
            	// The camera wrote the full image to mCrameraPath through EXTRA_OUTPUT, so the
            	// returned intent is not read here.
            	mPaths.add(mCrameraPath);
            	Bitmap addbmp =  Utils.getBitmap(mCrameraPath,200,200);
                String pathr= Utils.saveBitmap(this,addbmp);
				LogUtil.e("ddd", "pathr"+pathr);
				Mpath.add(pathr);
				setImageList(Mpath);
				 /*发送广播*/
				Intent intent = new Intent("android.intent.action.REPORTCHANGE");  
				LocalBroadcastManager localBroadcastManager= LocalBroadcastManager.getInstance(this);  
				localBroadcastManager.sendBroadcast(intent); 
                // 通知系统扫描新拍的照片
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
	              LogUtil.e("take photo", "save---------");
				mAdapter.notifyDataSetChanged();
            }
            break;
	       // The preview returns the remaining paths under piclist; the old copies are deleted
	       // first, then both lists are rebuilt from it, so removing one of four images leaves
	       // three entries in each.
	       case 4://图片预览返回
			if(data!=null){
				redata=data.getExtras().getStringArrayList("piclist");
				if(Mpath.size()>0){
					Utils.delectFile(Mpath);
				}
				if(redata!=null && redata.size()>0){
					mPaths.clear();
					Mpath.clear();
				   for(int i=0;i<redata.size();i++){
						mPaths.add(redata.get(i));
						Bitmap addbmp =  Utils.getBitmap(redata.get(i),200,200);
		                String pathr= Utils.saveBitmap(this,addbmp);
						LogUtil.e("ddd", "pathr"+pathr);
						Mpath.add(pathr);
				   }
				    setImageList(Mpath);
				  /*发送图片变更广播*/
				    LocalBroadcastManager et = LocalBroadcastManager.getInstance(this);  
					Intent intent = new Intent("android.intent.action.REPORTCHANGE");  
					et.sendBroadcast(intent);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
					mAdapter.notifyDataSetChanged();
				}else{
					 mPaths.clear();
					 Mpath.clear();
					 setImageList(Mpath);
					/*发送删除图片广播*/
					LocalBroadcastManager et = LocalBroadcastManager.getInstance(this);  
			        Intent intent = new Intent("android.intent.action.REPORTDELECT");  
			        et.sendBroadcast(intent);
	                mAdapter.notifyDataSetChanged();
				}
				
	          }
			
			break;
        default:
            break;
        }
    }
    /**
     * Grid adapter backed by mPaths, so it shows the source images, not the uploaded copies.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
    	 // A new view is inflated and the image decoded at 200x200 on every call; convertView is
    	 // not reused.
    	 View view =  View.inflate(PostReportActivity.this, R.layout.griditem_addpic, null);
         ImageView view1 = (ImageView)view.findViewById(R.id.imageView1);
         if(!TextUtils.isEmpty(mPaths.get(position))){
        	 LogUtil.e("ddd", "-----------");
             Bitmap addbmp =  Utils.getBitmap(mPaths.get(position),200,200);
             view1.setImageBitmap(addbmp);
         }

        return view;
    }
    }
    
    /**
     * 调用系统拍照功能
     */
    private void takephoto() {
		
      // When getSDPath returns null nothing happens and the camera is not started.
      String SDPath =   Utils.getSDPath(this);
      if(SDPath != null){
    	  imageFilePath = SDPath + "/Pictures/igolf";
    	  LogUtil.e("imageFilePath", "imageFilePath = " + imageFilePath);
    	  //调用系统拍照功能
    	  Intent intent = new Intent("android.media.action.IMAGE_CAPTURE",null);
    	  File mPath = new File(imageFilePath);
            if(!mPath.exists()){
				mPath.mkdirs();
			}
			// The photo gets a name from Utils.getPhotoFileName inside Pictures/igolf, created
			// just above if it does not exist yet.
			File f = new File(imageFilePath,Utils.getPhotoFileName());
			mCrameraPath = f.getAbsolutePath();
			LogUtil.e("mCrameraPath", "mCrameraPath = " + mCrameraPath);
			imageUri = Uri.fromFile(f);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		    startActivityForResult(intent,TAKE_PHOTO);
      }
		
	}
   public List<String> getImageList() {
		return imageList;
	}

	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			LogUtil.d(TAG, "onKeyDown KEYCODE_BACK");
			// Copies are deleted before finishing; super.onKeyDown is still called below for every
			// key, this one included.
			if(Mpath!=null && Mpath.size()>0){
				Utils.delectFile(Mpath);
			}
			PostReportActivity.this.finish();
			break;
		case KeyEvent.KEYCODE_HOME:
			LogUtil.d(TAG, "onKeyDown KEYCODE_HOME");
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
	        // Unregistering here pairs with the registrations in onCreate so the receivers do not
	        // outlive the activity.
	        LocalBroadcastManager.getInstance(this).unregisterReceiver(delectListClickReceiver);
	        LocalBroadcastManager.getInstance(this).unregisterReceiver(priaseListClickReceiver);
	        // Deleting again here covers closes that bypass the back button and back key.
	        if(Mpath!=null && Mpath.size()>0){
				Utils.delectFile(Mpath);
			}
	    }
}
