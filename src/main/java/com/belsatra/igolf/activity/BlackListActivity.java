/*
 * Shows the user's blacklist in a pull-to-refresh RecyclerView. On start it shows a loading dialog
 * and, after a 5-second delay, sends an XMPP query_blacklist IQ over the shared connection. A
 * com.android.iglof.queryblack broadcast then delivers the blocked ids. Each id is resolved to a
 * name and avatar through XmppUtil, and the load ends once dataList holds as many rows as there
 * were usable ids. Worker threads reach the UI through myHandler's numbered result codes, and
 * mHandler only closes a load. A local UNBUNDLING broadcast records which id to remove, and a
 * later delectblack broadcast drops the matching row.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.FromUserBean;
import com.belsatra.igolf.Bean.UserCallBack;
import com.belsatra.igolf.Bean.UserInfo;
import com.belsatra.igolf.BlackUserData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.BlackListAdapter;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.server.BlackPacket;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.XmppUtil;
import com.belsatra.igolf.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单界面
 */
public class BlackListActivity extends Activity implements View.OnClickListener {

	private EditText mEtSearch;
	private LinearLayout mLayoutDefaultText;
	private LinearLayout mBlackMain;
	private BlackListAdapter mAdapter;
	private ImageView back;
	private TextView title;
	private RecyclerView recyclerView;
	/**
	 * Rows shown in the list; mutated in place after the adapter is built, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<BlackUserData> dataList = new ArrayList<>();
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Last parsed HTTP reply; pareJson writes it and getBlackUserData reads it later, so the two
	 * must run in that order.
	 */
	private JSONObject object=null;
	/**
	 * Filled by pareJson from the same reply; if parsing fails they keep their earlier values, or
	 * null before any parse.
	 */
	private String success;
	private String exception;
	private String mUserName;
	private QueryBlackReceiver queryBlackReceiver;
	private AddBlackReceiver addBlackReceiver;
	private DelectBlackReceiver delectBlackReceiver;
	private Context mContext;
	/**
	 * Extras of the latest queryblack broadcast; result code 5 copies them into the row it builds.
	 */
	private String username;
	private TextView no_black;
	private FromUserBean fromuserbean;
	private String blackname;
	/**
	 * Ids still expected from the latest query; its size is the count that ends a load once
	 * dataList reaches it.
	 */
	private List<String> blackList;
	private List<String> UserNameList;
	/**
	 * Id chosen for unbinding, set by the local UNBUNDLING broadcast and matched by
	 * DelectBlackReceiver.
	 */
	private String BlackId;
	private BroadcastReceiver priaseListClickReceiver;
	private static final String TAG = "BlackListActivity";

	/**
	 * Result codes posted from worker threads: 1 list fetched, 2 failure reported by the server, 3
	 * server error, 4 empty reply, 5 user info fetched, 6 user info failure, 7 send the XMPP
	 * query, 8 slow network. The no-argument Handler binds to the looper of the thread building
	 * the activity, so every case runs on the UI thread.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 1://获取数据成功

					getBlackUserData();
					break;

				case 2://获取失败

					Toast.makeText(BlackListActivity.this, exception, Toast.LENGTH_SHORT).show();
					break;

				case 3://服务器异常

					Toast.makeText(BlackListActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
					break;

				case 4://未知异常

					Toast.makeText(BlackListActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
					break;

				case 5://获取数据成功

					no_black.setVisibility(View.GONE);
					// Reads the FromUserBean stored by getBlackName just before it posted code 5,
					// and pairs it with username and blackname from the last queryblack broadcast.
					String name = fromuserbean.getObject().getUser().getName();
					int portalUserId = fromuserbean.getObject().getUser().getPortalUserId();
					String fromhead = fromuserbean.getObject().getUser().getSmallPic();

					BlackUserData black = new BlackUserData();

					black.setUsername(name);
					black.setPortalUserId(String.valueOf(portalUserId));
					black.setOpenfireBlack(blackname);
					black.setOpenfireMe(username);
					black.setFromhead(fromhead);
					dataList.add(black);
					mAdapter.notifyDataSetChanged();

					break;

				case 6://获取失败

					Toast.makeText(BlackListActivity.this, fromuserbean.getException(), Toast.LENGTH_SHORT).show();
					break;

				case 7:// 发送和服务端交互，查询黑名单信息

					BlackPacket blackPacket = new BlackPacket();
					blackPacket.setType(IQ.Type.GET);
					blackPacket.setPacketID("queryblacklist");
					if (ExampleApplication.xmppConnection != null) {
						// The sender is the stored login name at the connection's service name,
						// e.g. name tom on service host gives tom@host; an empty stored name gives
						// @host.
						blackPacket.setFrom(mUserName + "@"
								+ ExampleApplication.xmppConnection.getServiceName());

						blackPacket.setAction("query_blacklist");
						ExampleApplication.xmppConnection.sendPacket(blackPacket);
						LogUtil.d("BlackListActivity",blackPacket.toXML());
					} else {
						// With no connection nothing will reply, so the spinner and dialog are
						// closed here rather than left waiting.
						Toast.makeText(BlackListActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
						swipeRefreshLayout.setRefreshing(false);
						LoadDialog.dismiss(BlackListActivity.this);
					}
					break;

				case 8://网络异常
					Toast.makeText(BlackListActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
					break;

			}

		}
	};
	/**
	 * Ends a load whatever message arrives: redraws rows and clears both spinner and dialog.
	 * Returning false lets Handler's own empty handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(final Message msg) {
			LogUtil.e(TAG,"mHandler----");

			mAdapter.notifyDataSetChanged();
			swipeRefreshLayout.setRefreshing(false);
			LoadDialog.dismiss(BlackListActivity.this);
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist);
		mContext = this;
		Intent intent=new Intent(this, MsfService.class);
		startService(intent);

		// Stored login name, empty if none was saved; it becomes the sender of the query IQ.
		SharedPreferences share=getSharedPreferences("userdata",MODE_APPEND);
		mUserName=share.getString("username","");

		queryBlackReceiver = new QueryBlackReceiver();
		addBlackReceiver = new AddBlackReceiver();
		delectBlackReceiver = new DelectBlackReceiver();
		// Registered context-wide here and unregistered in onDestroy, so they live exactly as long
		// as the activity.
		IntentFilter intentFilter = new IntentFilter("com.android.iglof.queryblack");
		registerReceiver(queryBlackReceiver, intentFilter);
		IntentFilter AddBlackFilter = new IntentFilter("com.android.iglof.addblack");
		registerReceiver(addBlackReceiver, AddBlackFilter);
		IntentFilter DelcetBlackFilter = new IntentFilter("com.android.iglof.delectblack");
		registerReceiver(delectBlackReceiver, DelcetBlackFilter);

		initUI();

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

		// Local-only broadcast; it only stores the id and does not touch the list, which waits for
		// the delectblack broadcast.
		IntentFilter priaseFilter = new IntentFilter();
		priaseFilter.addAction("android.intent.action.UNBUNDLING");
		priaseListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				if (intent.getAction().equals("android.intent.action.UNBUNDLING")){
					BlackId = intent.getStringExtra("blackid");
					LogUtil.e(TAG,"BlackId=="+BlackId);
				}
			}
		};
		broadcastManager.registerReceiver(priaseListClickReceiver, priaseFilter);

	}
	/**
	 * Posts code 7 after a fixed 5-second pause on a new thread, so the IQ is built and sent on
	 * the UI thread. Each call starts its own thread, so overlapping calls send overlapping
	 * queries.
	 */
	private void sendQuery() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);

					Message msg = new Message();
					msg.what = 7;
					myHandler.sendMessage(msg);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Fetches the list over HTTP on a new thread and reports only through myHandler codes; no view
	 * is touched off the UI thread.
	 */
	private void getBlackUser() {

		new Thread(new Runnable() {
			@Override

			public void run() {

				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.sample.example/send_message?msg_handler=CommonSnsFriendsMsgHdr&opt_type=m_show_blacklist";
				LogUtil.d(TAG,"黑名单列表路径"+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG,"黑名单列表路径内容"+result);

				// The reply text doubles as an error channel: 网络异常 posts 3, 网络不给力 posts 8, empty
				// text posts 4, and anything else is parsed.
				if (!result.equals("网络异常")){

					if (!result.equals("网络不给力")){

						if (!TextUtils.isEmpty(result)){//解析数据
							pareJson(result);

							// success must be the text true, e.g. {"success":"true",...} posts 1
							// and any other value posts 2, whose toast shows exception.
							if (success.equals("true")) {//查询成功

								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);

							} else {//查询失败

								Message msg = new Message();
								msg.what = 2;
								myHandler.sendMessage(msg);

							}
						}else {
							Message msg = new Message();
							msg.what = 4;//未知错误
							myHandler.sendMessage(msg);
						}

					}else {

						Message msg = new Message();
						msg.what = 8;//网络不给力
						myHandler.sendMessage(msg);

					}

				}else {

					Message msg = new Message();
					msg.what = 3;//服务器异常
					myHandler.sendMessage(msg);

				}
			}
		}).start();
	}
	private void initUI() {

		mEtSearch = (EditText) findViewById(R.id.et_search);
		mLayoutDefaultText = (LinearLayout) findViewById(R.id.layout_default);
		mBlackMain = (LinearLayout) findViewById(R.id.black_main);

		back= (ImageView) findViewById(R.id.left_icon);
		back.setImageResource(R.mipmap.back_icon_navbar);
		title= (TextView) findViewById(R.id.title_name);
		recyclerView= (RecyclerView) findViewById(R.id.black_list);
		no_black= (TextView) findViewById(R.id.no_black);

		LinearLayoutManager layout=new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layout);
		mAdapter=new BlackListAdapter(dataList);
		recyclerView.setAdapter(mAdapter);

		swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				refreshData();

			}
		});

		//初始化标题
		title.setText("黑名单");

		// The placeholder hides while the field has focus and returns on blur only if the field is
		// empty; typed text keeps it hidden.
		mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String name = mEtSearch.getText().toString();
					if ("".equals(name)) {
						mLayoutDefaultText.setVisibility(View.VISIBLE);
					}
				} else {
					mLayoutDefaultText.setVisibility(View.GONE);
				}
			}
		});
		mBlackMain.setOnClickListener(this);
		back.setOnClickListener(this);
		View leftView= findViewById(R.id.left_view);
		leftView.setOnClickListener(this);

		// Closed later by mHandler, by the no-connection branch of code 7, or by the receiver's
		// empty-list branches.
		LoadDialog.show(BlackListActivity.this,getString(R.string.to_load_a_life_in));
		dataList.clear();
		sendQuery();
	}

	/**
	 * Builds rows from the reply kept in object; isNull true means no entries and only shows the
	 * empty-list label.
	 */
	private void getBlackUserData() {
		try {
			// The object member holds JSON as a string, so it is parsed a second time; each
			// entry's user member is handled the same way.
			JSONObject object2=new JSONObject(object.getString("object"));
			boolean isNull=object2.getBoolean("isNull");
			if (isNull){

				no_black.setVisibility(View.VISIBLE);

			}else {

				no_black.setVisibility(View.GONE);
				JSONArray blacklist=object2.getJSONArray("blacklist");

				for (int i=0;i<blacklist.length();i++){
					JSONObject object3= (JSONObject) blacklist.opt(i);
					JSONObject object4=new JSONObject(object3.getString("user"));
					String smallPic=object4.getString("smallPic");
					String name=object4.getString("name");
					String portalUserId=object4.getString("portalUserId");

					BlackUserData black=new BlackUserData();

					black.setUsername(name);
					black.setPortalUserId(portalUserId);
					// smallPic is appended directly to the fixed API host with no separator added.
					black.setImageUri("http://api.sample.example"+smallPic);
					dataList.add(black);
				}
			}

			mAdapter.notifyDataSetChanged();
			swipeRefreshLayout.setRefreshing(false);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		// Tapping the main area hides the keyboard; either back control closes the screen.
		switch (v.getId()) {
			case R.id.black_main:
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				break;
			case R.id.left_icon:
			case R.id.left_view:
				finish();
				break;
		}
	}

	/*
  解析JSON字符串
 */
	private void pareJson(String result) {
		try {

			// object is assigned before the fields are read, so a reply lacking success or
			// exception still replaces object while the two strings keep earlier values.
			object=new JSONObject(result);

			success=object.getString("success");
			LogUtil.e("success",success);
			exception=object.getString("exception");
			LogUtil.e("exception",exception);


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pull-to-refresh waits 2 seconds off the UI thread, then on it either clears the rows and
	 * calls sendQuery, adding another 5 seconds, or warns and stops the spinner. A refresh
	 * therefore sends the query about 7 seconds after the pull.
	 */
	private void refreshData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					public void run() {//发起网络请求

						if (Utils.isNetworkConnected(BlackListActivity.this)){

							dataList.clear();
							mAdapter.notifyDataSetChanged();
							sendQuery();

						}else {
							Toast.makeText(BlackListActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
							swipeRefreshLayout.setRefreshing(false);
						}
					}
				});
			}
		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only warns; no reload is started when the screen returns.
		if (!Utils.isNetworkConnected(BlackListActivity.this)){
			Toast.makeText(BlackListActivity.this, R.string.check_network, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据openfire名字利用okhttp获取用户信息
	 * @param black
	 */
	private void getBlackName(final String black) {
		// Fetches one user's profile by name on a background executor and reports through codes 5,
		// 6, 3, 8 and 4, using the same sentinel checks as getBlackUser.
		FixedThreadExecutorUtil fixedThreadExecutorUtil=new FixedThreadExecutorUtil();
		fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
			@Override
			public void addTask() {
				OkHttpUtil okHttpUtil=new OkHttpUtil();
				String url = "http://api.sample.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_get_info&username="+black;
				LogUtil.e("BlackListActivity","fromUser url==="+url);
				String result=okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e("BlackListActivity","fromUser result==="+result);
				if (!result.equals("网络异常")){

					if (!result.equals("网络不给力")){
						if (!TextUtils.isEmpty(result)){
							Gson gson=new Gson();
							// Stored in a field because the handler reads it later on the UI
							// thread; a newer call overwrites it.
							fromuserbean=gson.fromJson(result,new TypeToken<FromUserBean>(){}.getType());
							if (fromuserbean.isSuccess()){//查询成功

								Message msg=new Message();
								msg.what=5;
								myHandler.sendMessage(msg);
							}else {//查询失败

								Message msg=new Message();
								msg.what=6;
								myHandler.sendMessage(msg);
							}
						}else {
							Message msg=new Message();
							msg.what=4;
							myHandler.sendMessage(msg);
						}

					}else {

						Message msg = new Message();
						msg.what = 8;
						myHandler.sendMessage(msg);

					}
				}else {
					Message msg=new Message();
					msg.what=3;
					myHandler.sendMessage(msg);
				}
			}
		});
	}

	class QueryBlackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Reply to the blacklist query; it replaces every row, since dataList is cleared
			// before any id is resolved.
			if (intent.getAction().equals("com.android.iglof.queryblack")) {

				String result=intent.getStringExtra("result");
				LogUtil.e(TAG,""+result);
				String msg=intent.getStringExtra("msg");
				LogUtil.e(TAG,""+msg);

				username=intent.getStringExtra("username");
				blackname=intent.getStringExtra("black");

				blackList = new ArrayList<>();
				UserNameList = new ArrayList<>();
				blackList.clear();
				UserNameList.clear();
				dataList.clear();

				// The freshly created lists are replaced by the extras, which may be null when an
				// extra is absent.
				UserNameList = intent.getStringArrayListExtra("openfireMe");
				blackList = intent.getStringArrayListExtra("openfireBlack");

				if (blackList != null && blackList.size() > 0) {

					no_black.setVisibility(View.GONE);
					LogUtil.e(TAG, "openfireBlack=====" + blackList.toString());

					for (int i = 0; i < blackList.size(); i++) {
						BlackUserData black = new BlackUserData();
						black.setOpenfireBlack(blackList.get(i));
						LogUtil.e(TAG, "(blackList.get(i))=" + blackList.get(i));
						String userId = blackList.get(i);
						// Each non-empty id is resolved asynchronously, and UserCallBackImpl adds
						// the row once its name arrives.
						if (!TextUtils.isEmpty(userId)) {
							//通过openfire的id获取好友name
							XmppUtil.getFriendname(blackList.get(i), new UserCallBackImpl(black));
						} else {
							swipeRefreshLayout.setRefreshing(false);
							LoadDialog.dismiss(BlackListActivity.this);
							Toast.makeText(BlackListActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
							// Removing shifts the next id into slot i, so i is stepped back to
							// visit it: ids [a, "", b] become [a, b] and the loop goes on with b.
							blackList.remove(i);
							i--;
							// Lets the load end when trailing ids are empty, e.g. ids [a, ""] with
							// a already added: removing "" leaves size 1, equal to dataList's 1.
							if (blackList.size() == dataList.size()) {
								mHandler.sendEmptyMessage(0);
							}
						}
					}
				} else {
					// A null or empty id list ends the load at once and shows the empty-list
					// label.
					swipeRefreshLayout.setRefreshing(false);
					LoadDialog.dismiss(BlackListActivity.this);
					no_black.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mContext is this activity, so these calls undo the registrations made in onCreate.
		mContext.unregisterReceiver(queryBlackReceiver);
		mContext.unregisterReceiver(addBlackReceiver);
		mContext.unregisterReceiver(delectBlackReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(priaseListClickReceiver);
	}

	class AddBlackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.android.iglof.addblack")) {
			}
		}
	}

	class DelectBlackReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.android.iglof.delectblack")) {

				// Removes the row whose openfireBlack equals BlackId; BlackId must already hold
				// the id from the UNBUNDLING broadcast.
				if (dataList != null && dataList.size() > 0){
					for (int i=0;i<dataList.size();i++){
						BlackUserData black=dataList.get(i);
						String blackListChild=black.getOpenfireBlack();
						LogUtil.e(TAG,"BlackId2=="+BlackId);
						LogUtil.e(TAG,"blackListChild=="+blackListChild);
						if (BlackId.equals(blackListChild)) {

							Toast.makeText(BlackListActivity.this, "解除成功！", Toast.LENGTH_SHORT).show();

							LogUtil.e(TAG, "remove");
							dataList.remove(i);
							mAdapter.notifyDataSetChanged();
							// After removal the empty-list label follows the remaining row count.
							if (dataList != null && dataList.size() > 0) {
								no_black.setVisibility(View.GONE);
							}else {
								no_black.setVisibility(View.VISIBLE);
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Carries one half-built row from the query loop to the XMPP name lookup and completes it when
	 * the lookup answers.
	 */
	public class UserCallBackImpl implements UserCallBack{
		BlackUserData black;

		private UserCallBackImpl(BlackUserData black) {
			this.black = black;
		}

		@Override
		public void succ(UserInfo info) {
			LogUtil.e(TAG,"succ------------"+info.toString());
			black.setUsername(info.getName());
			black.setFromhead(info.getFromhead());
			LogUtil.d(TAG,"succ by black:"+black.getUsername()+";"+black.getFromhead());

			if (UserNameList!=null&&UserNameList.size()>0){
				// Every row gets the first openfireMe entry from the broadcast, whatever its
				// position.
				black.setOpenfireMe(UserNameList.get(0));
			}
			dataList.add(black);
			// With 3 usable ids, the third answer makes both sizes 3 and ends the load; answers
			// that never arrive leave the dialog open.
			if (blackList.size() == dataList.size()){
				mHandler.sendEmptyMessage(0);
			}
		}


	}
}
