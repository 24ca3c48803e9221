/*
 * Loads a page of contacts from the web API on a pool thread, parses the JSON reply into a
 * FriendsListBean with Gson, and posts a numbered Message to myHandler, which runs on the main
 * thread. Code 1 turns each friend into a ContactData appended to datas, the list behind
 * ListViewAdapter, while codes 2 to 4 only show a toast. Pull-to-refresh waits two seconds, resets
 * offs and datas on the main thread and requests again. Tapping a row opens ChatContentActivity
 * with that contact's portal user id.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.FriendsListBean;
import com.belsatra.igolf.ContactData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人界面
 * 
 */
public class MessageContactActivity extends Activity implements View.OnClickListener {
	private final static String TAG = "MessageContactActivity";

	private TextView titlename;
	private ImageView back;
	private TextView addContactPeople;

	/**
	 * Holds the reply handed over by the handler for codes 1 and 2; getFriendsDetail reads from
	 * it, so it must be set before that call.
	 */
	private FriendsListBean friendlistbean;

	/**
	 * Rows shown by the list, changed only on the main thread by the handler and the refresh; item
	 * clicks index it by position, so it must stay in step with the adapter.
	 */
	private List<ContactData> datas;
	private ListViewAdapter mAdapter;
	private ListView contact;
	private SwipeRefreshLayout swipeRefreshLayout;
	private DisplayImageOptions imageLodeOoptions;
	/**
	 * Offset and page size sent as query parameters; offs is overwritten with the offset from each
	 * successful reply and set back to 0 by a refresh.
	 */
	private int offs = 0;
	private int num = 5;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_contact_content);
		// The request starts before init() runs. The reply is handled through myHandler on the
		// main thread, so it cannot run until onCreate returns and datas and mAdapter exist.
		// Without a network only a toast is shown, and the list stays empty until a refresh.
		if (Utils.isNetworkConnected(this)) {
			getContactList();
		} else {
			Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
		}

		init();
	}

	private void getContactList() {

		// Runs on a worker thread, so it does not touch views or datas; every outcome goes to
		// myHandler as a code: 1 success, 2 server-reported failure, 3 reply equal to the error
		// text, 4 empty reply.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				// 获取联系人列表
				OkHttpUtil okHttpUtil = new OkHttpUtil();

				// The URL is built inside the task, so it uses num and offs as they are when the
				// task runs; with the defaults it asks for 5 friends at offset 0.
				String url = "http://webapi.clubhouse.example/api/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_show_list&num=" + num + "&offset=" + offs;
				LogUtil.e(TAG, "联系人路径" + url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "联系人内容" + result);
				System.out.println("=========================  " + result);
				if (!(result.equals("网络异常"))) {
					if (!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						// The parsed bean travels with the message as msg.obj, so codes 1 and 2
						// read this reply's bean.
						FriendsListBean bean = gson.fromJson(result, new TypeToken<FriendsListBean>() {
						}.getType());

						if (bean.isSuccess()) {
							Message msg = new Message();
							msg.what = 1;
							msg.obj = bean;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = bean;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 4;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				}
			}
		});
	}

	private void init() {
		titlename = (TextView)findViewById(R.id.title_name);
		titlename.setText(R.string.message_contact);

		back = (ImageView) findViewById(R.id.back);
		addContactPeople = (TextView) findViewById(R.id.addcontact);
		datas = new ArrayList<ContactData>();
		// The adapter is given datas, so getFriendsDetail and the refresh change datas and then
		// call notifyDataSetChanged to redraw.
		mAdapter = new ListViewAdapter(this, datas);
		contact = (ListView) findViewById(R.id.contact_people_list);
		contact.setAdapter(mAdapter);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.colorPrimary));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		back.setOnClickListener(this);
		addContactPeople.setOnClickListener(this);
		contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes datas directly, which relies on the list showing datas in the
				// same order.
				ContactData mContactData = datas.get(position);
				Intent mIntent = new Intent();
				// The id travels as a String extra named puid; the + "" turns the int into text.
				mIntent.putExtra("puid", mContactData.getPortalUserId() + "");
				mIntent.setClass(view.getContext(), ChatContentActivity.class);
				view.getContext().startActivity(mIntent);
			}
		});
	}

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * handleMessage runs on the main thread, where views and datas may be touched.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:// 添加数据，刷新界面
					friendlistbean = (FriendsListBean) msg.obj;
					getFriendsDetail();
					break;
				case 2:
					friendlistbean = (FriendsListBean) msg.obj;
					Toast.makeText(MessageContactActivity.this, friendlistbean.getException(), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(MessageContactActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(MessageContactActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	private void getFriendsDetail() {

		// Stores the offset the server returned. With 3 friends in the reply, 3 ContactData rows
		// are appended after any rows already in datas.
		offs = friendlistbean.getObject().getOffset();
		for (int i = 0; i < friendlistbean.getObject().getFriendList().size(); i++) {

			String username = friendlistbean.getObject().getFriendList().get(i).getUser().getName();
			String userimage = friendlistbean.getObject().getFriendList().get(i).getUser().getSmallPic();
			int portalUserId = friendlistbean.getObject().getFriendList().get(i).getUser().getPortalUserId();
			ContactData dynamic = new ContactData();
			// The small picture path is appended to the host to form the avatar URL that the
			// adapter loads.
			dynamic.setLogoUrl("http://webapi.clubhouse.example/" + userimage);
			dynamic.setUsername(username);
			dynamic.setPortalUserId(portalUserId);
			datas.add(dynamic);
		}
		mAdapter.notifyDataSetChanged();
	}

	// 下拉刷新
	private void refreshData() {
		// Sleeping on a plain thread keeps the spinner visible for about two seconds without
		// blocking the main thread; an interrupt only prints the trace, and the reload still
		// happens.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 延时2秒
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 在主线程中重新加载列表
				MessageContactActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Resetting offs and clearing datas on the main thread, before the new
						// request, makes the reload start from offset 0 instead of appending to
						// old rows. notifyDataSetChanged shows the empty list at once and the
						// spinner stops before the reply arrives; the new rows come later through
						// the handler.
						offs = 0;
						datas.clear();
						getContactList();
						// 结束刷新动画

						mAdapter.notifyDataSetChanged();
						swipeRefreshLayout.setRefreshing(false);

					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// The back view's id closes the screen; other clicks reach default and change nothing.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest by adding 0.5 before truncation: 3 dp at density
	 * 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 初始化图片管理器
	 */
	private void initImageLoader() {

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		imageLodeOoptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_background).showImageOnFail(R.drawable.default_background)
				.cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 *
	 * 联系列表适配器
	 * 
	 */
	class ListViewAdapter extends ArrayAdapter<ContactData> {
		/**
		 * Resource id 0 is passed because getView inflates contact_item_list itself.
		 */
		public ListViewAdapter(Context context, List<ContactData> list) {
			super(context, 0, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row when the list supplies one and inflates only otherwise;
			// avatar and name are set on every call, so a reused row never keeps another contact's
			// data.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.contact_item_list, null);
			}
			// 设置资源
			CircleImageView imageLogo = (CircleImageView) convertView.findViewById(R.id.imageLogo);
			// Picasso loads the avatar asynchronously into the image view and shows default_icon
			// if the load fails.
			Picasso.with(convertView.getContext()).load(getItem(position).getLogoUrl()).error(R.mipmap.default_icon).into(imageLogo);
			TextView username = (TextView) convertView.findViewById(R.id.user_name);
			username.setText(getItem(position).getUsername());
			return convertView;
		}
	}
}
