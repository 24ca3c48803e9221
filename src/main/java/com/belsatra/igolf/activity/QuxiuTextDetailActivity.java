/*
 * Shows one community post in detail and lets the user like or favourite it. `onCreate` reads the
 * post id from the launching Intent, builds the views and starts a background request for the
 * detail. Each background thread reports back to the main thread through `myHandler`, using
 * message codes 1 to 8; the handler updates the views and the like and favourite flags. A loaded
 * detail then triggers a second request for the favourite state. The `object`, `success` and
 * `exception` fields are shared between worker threads and the main thread, and the activity's
 * monitor guards `object`.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.R;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuxiuTextDetailActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title,content, UserName,diftime;
	/**
	 * `communityId` comes from the Intent and is used in every request URL. `approveId` and
	 * `favourId` are filled from server replies and are needed later to cancel a like or a
	 * favourite.
	 */
	private String communityId, approveId, favourId, success, exception,
			typeIdString, publisher, contentstring, typeId, publisherPath,
			diftimeString, removeStr,publisherId;
	/**
	 * Holds the last parsed reply. It is written by `pareJson` on worker threads and by handler
	 * cases 1 and 7 on the main thread, so the detail and favour paths lock the activity around
	 * it.
	 */
	private JSONObject object = null;
	private CircleImageView userImg;
	private ImageView praise, share, collection, discuss,video_iv;
	/**
	 * These flags are set only by handler cases 3 to 6 and decide whether `onClick` posts an
	 * action or cancels it.
	 */
	private Boolean isPraise = false, isCollection = false;
	private GridViewInScroll gridView;
	private static final String TAG="QuxiuTextDetailActivity";
	/**
	 * The handler is created without a Looper argument, so it binds to the thread running field
	 * initialisation, which is the main thread; every view update goes through it. Codes 2 and 8
	 * show the current `exception` text in a toast.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				synchronized (QuxiuTextDetailActivity.this) {
					object = (JSONObject) msg.obj;
					// The favour check starts only after a detail reply has been applied, so the
					// two requests never overlap on `object` in the detail-then-favour sequence.
					getTextContentData();
				}
				checkFavour();
				break;
			case 2:
				Toast.makeText(QuxiuTextDetailActivity.this, exception, Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				praise.setImageResource(R.mipmap.praise_click);
				isPraise = true;
				break;
			case 4:
				praise.setImageResource(R.mipmap.praise);
				isPraise = false;
				break;
			case 5:
				collection.setImageResource(R.mipmap.collection_click);
				isCollection = true;
				break;
			case 6:
				collection.setImageResource(R.mipmap.collection);
				isCollection = false;
				break;
			case 7:
				Log.e(TAG, "start getfavour!!");
				synchronized (QuxiuTextDetailActivity.this) {
					// The reply object is passed in `msg.obj` and written back into the field,
					// because `getfavour` reads the field rather than taking a parameter.
					object = (JSONObject) msg.obj;
					getfavour();
				}
				break;
			case 8:
				Toast.makeText(QuxiuTextDetailActivity.this, exception, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * 检查是否收藏
	 */
	private void getfavour() {
		// The reply's `object` entry is a JSON string, not a nested object, so it is parsed a
		// second time here.
		JSONObject favourobject = null;
		
		try {
			favourobject=new JSONObject(object.getString("object"));
			boolean isFavour = favourobject.getBoolean("isFavour");
			Log.e(TAG, "isFavour=="+isFavour);
			if (isFavour) {
				Log.e(TAG, "isFavour is true");
				Message msg = new Message();
				msg.what = 5;
				myHandler.sendMessage(msg);
				// `favourId` is stored only when the post is already favourited;
				// `cancelCollection` puts it into its URL.
				favourId = favourobject.getString("favourId");
			} else {
				Log.e(TAG, "isFavour is false");
				Message msg = new Message();
				msg.what = 6;
				myHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 获取内容详情
	private void getTextContentData() {
		try {
			// As in `getfavour`, the detail lives in a string field that must be parsed again. If
			// any key read below is missing, the `JSONException` skips every later step and the
			// views keep their earlier content.
			JSONObject contentObject = new JSONObject(object.getString("object"));
			publisher = contentObject.getString("publisher");
			contentstring = contentObject.getString("content");
			publisherPath = contentObject.getString("publisherPath");
			typeId = contentObject.getString("typeId");
			publisherId = contentObject.getString("publisherId");
			Date currentTime = new Date();
			String releasetime = contentObject.getString("createTime")
					.replace(removeStr, "");
			Log.e(TAG, "时间==" + releasetime);
			// The like state is sent to this same handler, not applied directly, so the icon and
			// `isPraise` change in the same place as the replies to like and unlike clicks.
			boolean isApprove = contentObject.getBoolean("isApprove");
			if (isApprove) {
				Message msg = new Message();
				msg.what = 3;
				myHandler.sendMessage(msg);
				// 已点赞,记录点赞id
				approveId = contentObject.getString("approveId");
			} else {
				Message msg = new Message();
				msg.what = 4;
				myHandler.sendMessage(msg);
			}

		
			//求时间差
			diftimeString = getDifftime(currentTime, releasetime);
			
			// Type "1" hides both media views, "2" shows the video thumbnail, and "3" fills the
			// photo grid. Any other value leaves the visibility as it already was.
			if(typeId.equals("1")){
				//文字或表情
				gridView.setVisibility(View.GONE);
				video_iv.setVisibility(View.GONE);
			}
			else if(typeId.equals("2")){
				//视频
				gridView.setVisibility(View.GONE);
				video_iv.setVisibility(View.VISIBLE);
				String videoPath=contentObject.getString("videoLogo");
				Picasso.with(QuxiuTextDetailActivity.this)
				.load("http://webapi.demo-host.example/"+videoPath)
				.error(R.mipmap.default_icon)
				.into(video_iv);
			}
			else if(typeId.equals("3")){
				//图片
				video_iv.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
				List<String> PhotoList=new ArrayList<String>();
				// Each photo `path` is relative and is joined to the server base URL before it
				// goes to the adapter.
				JSONArray photoList=contentObject.getJSONArray("photoList");
				for (int i = 0; i < photoList.length(); i++) {
					JSONObject photo = (JSONObject) photoList.opt(i);
					String path=photo.getString("path");
					PhotoList.add("http://webapi.demo-host.example/"+path);
					Log.e(TAG, "图片路径==http://webapi.demo-host.example/"+path);
				}
				GridViewAdapter mAdapter=new GridViewAdapter(QuxiuTextDetailActivity.this, PhotoList);
				gridView.setAdapter(mAdapter);
			}
			UserName.setText(publisher);
			content.setText(contentstring);
			diftime.setText(diftimeString);
			
			// Picasso shows `default_icon` when the avatar load fails.
			Picasso.with(QuxiuTextDetailActivity.this)
					.load("http://webapi.demo-host.example/" + publisherPath)
					.error(R.mipmap.default_icon).into(userImg);
				
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quxiu_item_text_content_list);

		// `removeStr` has to be set before any detail reply is handled, and the background request
		// is only started on the next line.
		removeStr = ".0";
		getData();
		// The request starts before `initUI`. This still works because its result arrives as a
		// handler message, and the main thread handles that message only after `onCreate` returns
		// and the views exist.
		getTextContent();
		initUI();
	}

	// 检查是否已收藏
	private void checkFavour() {
		// Sends the favourite check on a worker thread. A successful reply goes to code 7 with the
		// parsed object; a failure goes to code 8.
		new Thread(new Runnable() {

			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://webapi.demo-host.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=p_check_favour&objectId="
						+ communityId + "&objectTypeId=15";
				Log.e(TAG, "检查是否已收藏路径=="+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				Log.e(TAG, "检查是否已收藏=="+result);
				if (!result.equals("网络异常")) {
					JSONObject parsed;
					boolean ok;
					// The reply is parsed and `object` and `success` are copied to locals under
					// the lock, so another thread's parse cannot change them before the message is
					// built.
					synchronized (QuxiuTextDetailActivity.this) {
						pareJson(result);
						parsed = object;
						ok = success.equals("true");
					}
					System.out
							.println("检查是否已收藏=========================  "
									+ result);
					if (ok) {
						Message msg = new Message();
						msg.what = 7;
						msg.obj = parsed;
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 8;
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

	// 请求内容详情
	private void getTextContent() {
		// Requests the post detail on a worker thread. A successful reply goes to code 1 with the
		// parsed object; a failure or the network-error text goes to code 2.
		new Thread(new Runnable() {

			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://webapi.demo-host.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_detail&communityId="
						+ communityId;
				Log.e(TAG, "内容详情路径=="+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				Log.e(TAG, "内容详情=="+result);
				if (!result.equals("网络异常")) {
					JSONObject parsed;
					boolean ok;
					synchronized (QuxiuTextDetailActivity.this) {
						pareJson(result);
						parsed = object;
						ok = success.equals("true");
					}
					System.out.println("内容详情=========================  "
							+ result);
					if (ok) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = parsed;
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 2;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 解析josn数据
	private synchronized void pareJson(String result) {
		try {
			// All three shared fields are replaced together. If `success` or `exception` is
			// absent, parsing stops early and the remaining fields keep their previous values.
			object = new JSONObject(result);
			success = object.getString("success");
			Log.e(TAG, "success="+success);
			exception = object.getString("exception");
			Log.e(TAG, "exception="+exception);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 上个界面传过来的数据
	private void getData() {
		Intent mintent = getIntent();
		// `communityId` must be read before `getTextContent` builds its URL, which is why
		// `getData` runs first in `onCreate`.
		communityId = mintent.getStringExtra("communityId");
		typeIdString = mintent.getStringExtra("typeId");
	}

	private void initUI() {
		back = (ImageView) findViewById(R.id.back);
		video_iv=(ImageView) findViewById(R.id.video_iv);
		title=(TextView) findViewById(R.id.title_name);
		title.setText(R.string.details);
		// Only the back, like and favourite views get click handling; share and discuss are looked
		// up but have no listener.
		back.setOnClickListener(this);
		userImg = (CircleImageView) findViewById(R.id.imageLogo);
		content = (TextView) findViewById(R.id.content);
		UserName = (TextView) findViewById(R.id.UserName);
		praise = (ImageView) findViewById(R.id.praise);
		share = (ImageView) findViewById(R.id.share);
		collection = (ImageView) findViewById(R.id.collection);
		discuss = (ImageView) findViewById(R.id.discuss);
		gridView=(GridViewInScroll) findViewById(R.id.gridView);
		diftime=(TextView) findViewById(R.id.diftime);
		praise.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.praise:
			// Chooses the action from the current flag. For example, with `isPraise` true a tap
			// sends the unlike request.
			if (isPraise) {
				cancelPraise();
			} else {
				postPraise();
			}
			break;
		case R.id.collection:
			if (isCollection) {
				cancelCollection();
			} else {
				postCollection();
			}
			break;
		default:
			break;
		}
	}

	// 收藏
	private void postCollection() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// Uses `publisherId`, which is set only when a detail reply has been applied. It
				// stays null until then.
				String url = "http://webapi.demo-host.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_make_favour&objectId="
						+ communityId
						+ "&objectTypeId=15&portalUserId="
						+ publisherId;
				
				Log.e(TAG, "收藏路径="+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				Log.e(TAG, "收藏内容="+result);
				if (!result.equals("网络异常")) {
					pareJson(result);
					System.out.println("=========================  " + result);
					if (success.equals("true")) {
						Message msg = new Message();
						msg.what = 5;
						myHandler.sendMessage(msg);
						// After a successful favourite, the state is checked again because the
						// make-favour reply is not read for `favourId`, and `cancelCollection`
						// needs that id.
						checkFavour();
					} else {
						// On a server refusal, the toast shows the server's `exception` and the
						// login screen is opened.
						myHandler.sendEmptyMessage(2);
						Intent personaData = new Intent(QuxiuTextDetailActivity.this,
								LoginActivity.class);
						startActivity(personaData);
					}
				} else {
					// On a network failure, the returned text itself becomes the toast message.
					exception = result;
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// 取消收藏
	private void cancelCollection() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// `favourId` comes only from `getfavour`, so cancelling works once a favour check
				// has reported the post as favourited.
				String url = "http://webapi.demo-host.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_delete_favour&favourId="
						+ favourId;
				
				Log.e(TAG, "取消收藏路径="+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				Log.e(TAG, "取消收藏内容="+result);
				if (!result.equals("网络异常")) {
					pareJson(result);
					System.out.println("=========================  " + result);
					if (success.equals("true")) {
						Message msg = new Message();
						msg.what = 6;
						myHandler.sendMessage(msg);
					} else {
						myHandler.sendEmptyMessage(2);
						Intent personaData = new Intent(QuxiuTextDetailActivity.this,
								LoginActivity.class);
						startActivity(personaData);
					}
				} else {
					exception = result;
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// 取消点赞
	private void cancelPraise() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// `approveId` is read from the detail reply, and `postPraise` refreshes that reply
				// after a like, so this id matches the newest like.
				String url = "http://webapi.demo-host.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_delete_approve&approveId="
						+ approveId;
				
				Log.e(TAG, "取消点赞路径="+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				Log.e(TAG, "取消点赞内容="+result);
				if (!result.equals("网络异常")) {
					pareJson(result);
					System.out.println("=========================  " + result);
					if (success.equals("true")) {
						Message msg = new Message();
						msg.what = 4;
						myHandler.sendMessage(msg);
					} else {
						myHandler.sendEmptyMessage(2);
						Intent personaData = new Intent(QuxiuTextDetailActivity.this,
								LoginActivity.class);
						startActivity(personaData);
					}
				} else {
					exception = result;
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// 点赞
	private void postPraise() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://webapi.demo-host.example/api/send_message?msg_handler=CommonSnsApproveMsgHdr&opt_type=u_make_approve&objectId="
						+ communityId + "&typeId=15&remark=";
				
				Log.e(TAG, "点赞路径="+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				Log.e(TAG, "点赞内容="+result);
				if (!result.equals("网络异常")) {
					pareJson(result);
					System.out.println("=========================  " + result);
					if (success.equals("true")) {
						Message msg = new Message();
						msg.what = 3;
						myHandler.sendMessage(msg);
						// Reloads the detail so `getTextContentData` picks up the new `approveId`
						// for a later unlike.
						getTextContent();
					} else {
						myHandler.sendEmptyMessage(2);
						Intent personaData = new Intent(QuxiuTextDetailActivity.this,
								LoginActivity.class);
						startActivity(personaData);
					}
				} else {
					exception = result;
					myHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	/**
	 * 加载GridView数据的adapter
	 * 
	 */
	class GridViewAdapter extends ArrayAdapter<String> {
		private DisplayImageOptions imageLodeOoptions;
		private Context  mcontext;
		public GridViewAdapter(Context context, List<String> datas) {
			// The resource id passed to the superclass is 0 because `getView` inflates its own
			// layout and never relies on the default text view.
			super(context, 0, datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.quxiu_gridview_item_layout, null);
			}
			String url = getItem(position);
			ImageView imageview = (ImageView) convertView
					.findViewById(R.id.imageview);
			
			int width = dip2px(
					getContext(),
					getContext()
							.getResources()
							.getDimension(
									R.dimen.gridview_item_width));
			new ImageSize(width, width);
			// Picasso loads each cell's URL into the cell's image view and shows `default_icon` on
			// error.
			Picasso.with(convertView.getContext()).load(url)
			.error(R.mipmap.default_icon).into(imageview);
			return convertView;
		}

	}
	/*
	 * 根据手机的分辨率从 dip 的单位 转成为 px
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Turns the gap between `ctime` and `rtime` into the largest whole unit. Both values go
	 * through the same pattern, so `ctime` loses its milliseconds. If parsing fails, the exception
	 * is caught and null is returned.
	 */
	private String getDifftime(Date ctime,String rtime) { 
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		String date1 = formatter.format(ctime);
		Log.e(TAG, "时间="+date1);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String difftime=null;
		try
		{   //根据日期格式，指定字符串的值  
		    Date d1 = df.parse(date1);   
		    //根据日期格式，指定字符串的值 转为date类型  
			Date d2 = df.parse(rtime);  
			
			//毫秒ms   
			long diff = d1.getTime() - d2.getTime();
			
			// Worked example: a gap of 1 day 3 hours gives days 1, so the result is "1天前". A gap
			// of 2 hours 45 minutes gives days 0 and hours 2, so the result is "2小时前". A gap of 40
			// seconds makes every unit 0 and falls through to "刚刚", and so does any negative gap.
			long days = diff / (1000 * 60 * 60 * 24);   
			
			long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);   
			
			long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60); 
			if(days>0){
				difftime=days+"天前";
			}else{
				if(hours>0){
					difftime=hours+"小时前";
				}else{
					if(minutes>0){
						difftime=minutes+"分钟前";
					}else{
						difftime="刚刚";
					}
				}
			} 
		}catch (Exception e){}
		return difftime; 
	}
	@Override
	protected void onResume() {
		super.onResume();
		// `onResume` also runs right after `onCreate`, so the detail is fetched again on every
		// return to this screen, including just after the start.
		getTextContent();
	}
}
