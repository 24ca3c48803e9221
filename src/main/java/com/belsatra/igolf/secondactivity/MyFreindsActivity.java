/*
 * Shows the list of users the current user follows, fetched page by page over HTTP, sorted by the
 * pinyin initial of each name, filterable from a search box, and opening a chat when an entry is
 * tapped. onCreate starts MsfService and builds the views, then getFriends runs the request on a
 * background thread and posts a result code to myHandler on the main thread. For a successful
 * page, getFriendsInfo appends entries to childList and setAdapter turns them into sorted
 * ContactSortModel rows in a new SortAdapter. Pull-to-refresh clears childList and refetches,
 * while load-more requests the offset returned by the last response.
 */
package com.belsatra.igolf.secondactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.ContactSortModel;
import com.belsatra.igolf.Bean.UserCallBack;
import com.belsatra.igolf.Bean.UserInfo;
import com.belsatra.igolf.R;
import com.belsatra.igolf.secondactivity.ChatActivity;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.newpage.MyFriendsBean;
import com.belsatra.igolf.secondadapter.SortAdapter;
import com.belsatra.igolf.server.Child;
import com.belsatra.igolf.server.Group;
import com.belsatra.igolf.server.MsfService;
import com.belsatra.igolf.util.CurrenSession;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.PinyinComparator;
import com.belsatra.igolf.util.PinyinUtils;
import com.belsatra.igolf.view.CustomListView;
import com.belsatra.igolf.view.EditTextWithDel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;

public class MyFreindsActivity extends Activity implements View.OnClickListener,CustomListView.OnRefreshListener,CustomListView.OnLoadMoreListener{
private static final String TAG = "MyFreindsActivity";
	
	private ImageView back;
	private Context mContext;
	/**
	 * Rebuilt by every setAdapter call; filterData treats it as the full unfiltered list.
	 */
	private List<ContactSortModel> SourceDateList;//排序后的数据
	private EditTextWithDel mEtSearchName;
	/**
	 * Grows across pages until onRefresh clears it; findFriends replaces it with a new list for
	 * each roster group.
	 */
	private List<Child> childList = new ArrayList<Child>();
	private MyFriendsBean myFriendsBean;
	private CustomListView sortListView;
	private SortAdapter adapter;
	private TextView dialog;
	private TextView mTvTitle;
	private List<Group> listGroup;
	private Group mygroup;
	private Roster roster;
	private ArrayList<RosterEntry> friendlist;	
	/**
	 * Page size sent as num; offset is only ever 0 here, so the first load and each refresh ask
	 * for the first page.
	 */
	private int num = 20;
	private int offset = 0;
	/**
	 * Next offset reported by the last successful response, which onLoadMore passes to
	 * getMoreFriends.
	 */
	private int offs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_main);
		mContext=this;
		 // The service is started before the views are built, so it is requested even if the
		 // friend list fails to load.
		 Intent intent = new Intent(this, MsfService.class);
		 startService(intent);
		initViews();
	}
	private void initViews() {
        mEtSearchName=(EditTextWithDel) findViewById(R.id.et_search);
        dialog = (TextView) findViewById(R.id.dialog);
		mTvTitle = (TextView) findViewById(R.id.title_name);
		sortListView = (CustomListView) findViewById(R.id.lv_contact);
		sortListView.setOnRefreshListener(this);
		// Load-more stays off until getFriendsInfo sees a page with entries.
		sortListView.setCanLoadMore(false);
		sortListView.setCanRefresh(true);
		back=(ImageView) findViewById(R.id.left_icon);
		View leftView = findViewById(R.id.left_view);
		leftView.setOnClickListener(this);
		back.setImageResource(R.mipmap.back_icon_navbar);
		mTvTitle.setText("我关注的人");
		back.setOnClickListener(this);
		initDatas();
		initEvents();
	}
	/**
	 * 刷新好友列表
	 *
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			LogUtil.e(TAG, "mHandler----");
			if (childList != null && childList.size() > 0) {
				
			}
			setAdapter();
			return false;
		}
	});

	// 按拼音排序并设置适配器
	private void setAdapter() {
		// A new adapter is created on each call, so filterData's updateListView always works on
		// the adapter built most recently.
		SourceDateList = filledData(childList);
		if (SourceDateList != null && SourceDateList.size() > 0) {
			try {
				// If sorting throws, the error is logged and the rows stay in childList order.
				Collections.sort(SourceDateList, new PinyinComparator());
			} catch (Exception e) {
				LogUtil.e(TAG, e.toString());
			}
		}
		adapter = new SortAdapter(this, SourceDateList, childList,"friend");
		sortListView.setAdapter(adapter);
	}

	private void initEvents() {
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表头部占一个位置
				int pos = position-1;
				if(pos<0){
					pos = 0;
				}
				// fromId holds the Child name, which getFriendsInfo filled with the Openfire user
				// name, so the session and the chat use that id.
				CurrenSession.instance().setId(((ContactSortModel) adapter.getItem(pos)).getFromId());
				Intent intent = new Intent(mContext,
						ChatActivity.class);
				
				intent.putExtra("from",
						((ContactSortModel) adapter.getItem(pos)).getName());
				intent.putExtra("fromid",
						((ContactSortModel) adapter.getItem(pos)).getFromId());
				intent.putExtra("fromhead",
						((ContactSortModel) adapter.getItem(pos)).getHead());
				startActivity(intent);
			}
		});
		
		mEtSearchName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke refilters the current list.
				filterData(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	private void initDatas() {
		getFriends();
	}
	private void getFriends() {
		// The request runs off the main thread, and results reach the UI only through myHandler.
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
					@Override
					public void addTask() {
						OkHttpUtil okHttpUtil = new OkHttpUtil();
						String url = "http://api.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_show_list&num="+num+"&offset="+offset ;
						LogUtil.d(TAG, url);
						String result = okHttpUtil.SendResquestWithOkHttp(url);
						LogUtil.e(TAG, "好友列表" + result);

						// Codes sent to myHandler: 4 for the first error string, 5 for the second,
						// 3 for an empty body, 1 for a successful bean and 2 for a failed one that
						// carries its error text.
						if (!result.equals("网络异常")) {
							if (!result.equals("网络不给力")) {
								if (!TextUtils.isEmpty(result)) {
									Gson gson = new Gson();
									MyFriendsBean bean = gson.fromJson(result, new	TypeToken<MyFriendsBean>(){}.getType());
									if (bean.isSuccess() == true) {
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
									msg.what = 3;
									myHandler.sendMessage(msg);
								}

							} else {
								Message msg = new Message();
								msg.what = 5;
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
	 * 好友列表
	 */
	public void findFriends()  {
		// Copies each group from the shared XMPP roster into listGroup, one Group per roster
		// group; any exception is only printed. After it runs, childList refers to the list made
		// for the last group.
		try {
			listGroup = new ArrayList<Group>();
			XMPPConnection conn = ExampleApplication.xmppConnection;
			roster = conn.getRoster();
			Collection<RosterGroup> groups = roster.getGroups();
			for (RosterGroup group : groups) {
				mygroup = new Group();
				mygroup.setGroupName(group.getName());
				Collection<RosterEntry> entries = group.getEntries();
				childList = new ArrayList<Child>();
				friendlist = new ArrayList<RosterEntry>();
				for (RosterEntry entry : entries) {
					friendlist.add(entry);
					LogUtil.e(TAG, "情况" + entry.getType().name());
					Child child = new Child();
					LogUtil.e(TAG,
							"entry.getUser==" + entry.getUser() + "entry.getname=="
									+ entry.getName());
				}
				mygroup.setChildList(childList);
				listGroup.add(mygroup);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Created on the main thread during construction, so it handles messages on the main looper.
	 */
	private Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			// Only codes 1 and 2 carry a bean; for codes 3 to 5 the previous myFriendsBean is
			// kept.
			if (msg.obj instanceof MyFriendsBean) {
				myFriendsBean = (MyFriendsBean) msg.obj;
			}
			switch (msg.what) {
			case 1:
				getFriendsInfo();
				break;
			case 2:
				Toast.makeText(MyFreindsActivity.this, myFriendsBean.getException(), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(MyFreindsActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(MyFreindsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(MyFreindsActivity.this, R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
			
		}
	};
	private void getFriendsInfo() {
		boolean isNull = myFriendsBean.getObject().isNull();
		// The next offset is stored before either branch, so it is updated even when the page
		// reports no data.
		offs = myFriendsBean.getObject().getOffset();
		if (isNull == true) {
			setAdapter();
			adapter.notifyDataSetChanged();
		} else {
			if (myFriendsBean.getObject().getFocusList() != null) {
				if (myFriendsBean.getObject().getFocusList().size() > 0) {

					for (int i = 0; i < myFriendsBean.getObject().getFocusList().size(); i++) {
						String username = myFriendsBean.getObject().getFocusList().get(i)
								.getName();
						String name = myFriendsBean.getObject().getFocusList().get(i)
								.getOpenfireUserName();
						String fromhead = myFriendsBean.getObject().getFocusList().get(i)
								.getPath();
						int objectId = myFriendsBean.getObject().getFocusList().get(i)
								.getObjectId();
						Child child = new Child();
						// The Openfire user name goes into name and the display name into
						// username; filledData later maps them to fromId and to the row name.
						child.setName(name);
						child.setUsername(username);
						child.setFromhead(fromhead);
						child.setObjectId(objectId);
						childList.add(child);
					}
					setAdapter();
					adapter.notifyDataSetChanged();
				}
			}

		}
		// A non-empty page enables load-more, and an empty or null list turns it off, so paging
		// stops at the first empty page.
		if(myFriendsBean.getObject().getFocusList() != null && myFriendsBean.getObject().getFocusList().size()>0){
			sortListView.setCanLoadMore(true);
			sortListView.setOnLoadListener(this);
		}else{
			sortListView.setCanLoadMore(false);
		}

	}
	@Override
	public void onRefresh() {
		// Clearing first keeps the refetched first page from being appended to rows already shown.
		childList.clear();
		initDatas();
		sortListView.onRefreshComplete();
	}
	@Override
	public void onLoadMore() {
		// Uses the offset from the most recent response, so each load-more asks for the page after
		// the last one received.
		getMoreFriends(offs);
		sortListView.onLoadMoreComplete();
	}
	private void getMoreFriends(final int offs) {
		new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
					@Override
					public void addTask() {
						OkHttpUtil okHttpUtil = new OkHttpUtil();
						String url = "http://api.example/send_message?msg_handler=CommonSnsFocusMsgHdr&opt_type=u_show_list&num="+num+"&offset="+offs ;
						LogUtil.d(TAG, url);
						String result = okHttpUtil.SendResquestWithOkHttp(url);
						LogUtil.e(TAG, "好友列表" + result);

						if (!result.equals("网络异常")) {
							if (!result.equals("网络不给力")) {
								if (!TextUtils.isEmpty(result)) {
									Gson gson = new Gson();
									MyFriendsBean bean = gson.fromJson(result, new	TypeToken<MyFriendsBean>(){}.getType());
									if (bean.isSuccess() == true) {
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
									msg.what = 3;
									myHandler.sendMessage(msg);
								}

							} else {
								Message msg = new Message();
								msg.what = 5;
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
	 * 为ListView填充数据
	 *
	 * @param date
	 * @return
	 */
	private List<ContactSortModel> filledData(List<Child> date) {
		// Converts each Child into a row whose sort letter is the uppercased first letter of the
		// display name's pinyin.
		List<ContactSortModel> mSortList = new ArrayList<ContactSortModel>();
		ArrayList<String> indexString = new ArrayList<String>();
		if(date != null && date.size()>0){
			for (int i = 0; i < date.size(); i++) {
				ContactSortModel sortModel = new ContactSortModel();
				sortModel.setName(date.get(i).getUsername());
				sortModel.setFromId(date.get(i).getName());
				sortModel.setHead(date.get(i).getFromhead());
				sortModel.setObjectId(date.get(i).getObjectId());
				// 汉字转换成拼音
				String pinyin = PinyinUtils.getPingYin(date.get(i).getUsername());
				// For example, a pinyin of "wang" gives "W", and an empty pinyin gives "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
					if(!indexString.contains(sortString)){
						indexString.add(sortString);
					}
				} else {
					LogUtil.d(TAG, "表情名字-------");
					sortModel.setSortLetters("#");
					if(!indexString.contains(sortString)){
						indexString.add(sortString);
					}
				}

				mSortList.add(sortModel);
			}
		}
		
		Collections.sort(indexString);
		return mSortList;

	}
	private void filterData(String filterStr) {
		// Before the first setAdapter call there is nothing to filter, so input is ignored.
		if (SourceDateList == null || adapter == null) {
			return;
		}
		List<ContactSortModel> mSortList = new ArrayList<ContactSortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses SourceDateList itself, so the sort below reorders the full
			// list in place.
			mSortList = SourceDateList;
		} else {
			mSortList.clear();
			for (ContactSortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				// A row matches when its name contains the text anywhere or its pinyin starts with
				// it, both ignoring case; for example, "zh" matches a name whose pinyin begins
				// with "ZH".
				if (name.toUpperCase().indexOf(
						filterStr.toString().toUpperCase()) != -1
						|| PinyinUtils.getPingYin(name).toUpperCase()
						.startsWith(filterStr.toString().toUpperCase())) {
					mSortList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(mSortList, new PinyinComparator());
		adapter.updateListView(mSortList);
	}
	/**
	 * Fills the wrapped Child from a UserInfo result, adds it to childList and asks mHandler to
	 * rebuild the list.
	 */
	public class UserCallBackImpl implements UserCallBack {

		Child child;

		private UserCallBackImpl(Child child) {
			this.child = child;
		}

		@Override
		public void succ(UserInfo info) {
			LogUtil.e(TAG, "succ------------");
			child.setUsername(info.getName());
			child.setFromhead(info.getFromhead());
			child.setName(info.getId());
			childList.add(child);
			mHandler.sendEmptyMessage(0);
		}

	}
	@Override
	public void onClick(View v) {
		// Only the left_view id closes the screen; clicks from any other id fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.left_view:
			finish();
			break;

		default:
			break;
		}
	}
}
