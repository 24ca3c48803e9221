/*
 * Shows a paged list of posts in an EasyRecyclerView with pull-to-refresh and a load-more footer.
 * Refresh and load-more each wait 2000 ms and then start a worker thread that sends an HTTP GET
 * through OkHttpUtil. pareJson stores the reply in shared fields, and a result code goes to
 * myHandler. On success, getQuxiuContentData turns the reply into Dynamic items and appends them
 * to the adapter. Local and global broadcasts (a sex filter, a network signal, an update signal)
 * trigger refreshes, and EventBus OperationEvents are handed to Utils with the adapter. The fields
 * success, object and exception are written on the worker thread and read later on the handler's
 * thread.
 */
package com.belsatra.igolf.secondfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondadapter.AttentionContentAdapter;
import com.belsatra.igolf.threeactivity.LoginActivity;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener types, so the adapter's load-more footer and the list's refresh gesture
 * both call back into this fragment.
 */
public class AttentionContentFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
	private static final String TAG = "AttentionContentFragment";
	private RecyclerArrayAdapter<Dynamic> madapter;
	/**
	 * Collects the items parsed from one reply before they are added to madapter. It is cleared
	 * before each request, so each addAll appends only the newest page.
	 */
	private List<Dynamic> datas = new ArrayList<Dynamic>();
	private String success;
	private JSONObject object = null;
	private String exception;
	/**
	 * offs is the next offset reported by the server and is only used by load-more. offset is
	 * never reassigned, so getdata always asks for the first page. num = 5 items are requested per
	 * call.
	 */
	private int offs = 0, num = 5, offset = 0;
	private String approveId, favourId, typeId;
	/**
	 * A Handler built with no looper binds to the looper of the thread that constructs the
	 * fragment. The delayed runnables of onLoadMore and onRefresh run there.
	 */
	private Handler handler = new Handler();
	private EasyRecyclerView list;
	private LinearLayoutManager layout;
	private Context mContext;
	private View view;
	private WindowManager windowManager;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * sex_way is sent as the sex query parameter: "" for no filter, or "1" or "0". sex2 holds the
	 * raw broadcast extra.
	 */
	private String sex, sex_way, sex2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.e("生命周期", "onCreateView");
		mContext = getActivity();
		windowManager = getActivity().getWindowManager();
		// The view is cached, so inflation, EventBus registration and receiver registration happen
		// once per fragment instance, even when onCreateView runs again.
		if (view == null) {
			view = inflater.inflate(R.layout.community_content, null);
			// Paired with the unregister call in onDestroy. While registered, OperationEvents
			// reach onEventMainThread.
			EventBus.getDefault().register(this);
			sex_way = "";
			initUI();
			getbroadcast();
		}
		return view;
	}

	private BroadcastReceiver mItemViewListClickReceiver;

	// 选择性别属性
	private void getbroadcast() {
		// The sex-choice receiver goes through LocalBroadcastManager, so it only hears broadcasts
		// sent inside this app process. The network and update receivers further down are
		// registered on the activity.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// 添加sex值的改变
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.iglof.choosesex");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Only the extras "", "1" and "0" change the filter and start a refresh. Any other
				// value leaves sex_way and the list untouched.
				if (action.equals("com.android.iglof.choosesex")) {
					sex2 = intent.getStringExtra("sex");
					if (sex2.equals("")) {
						sex_way = "";
						onRefresh();
					} else if (sex2.equals("1")) {
						sex_way = "1";
						onRefresh();
					} else if (sex2.equals("0")) {
						sex_way = "0";
						onRefresh();
					}
				}
			}
		};
		localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
		// The null checks keep each receiver registered at most once. The boolean flags tell
		// onDestroy which receivers to unregister.
		if (netWorkReceiver == null) {
			LogUtil.d("关注", "注册netWorkReceiver-----");
			mNetReceiverTag = true;
			netWorkReceiver = new NetWorkReceiver();
			IntentFilter mFilter = new IntentFilter("com.belsatra.igolf.network");
			getActivity().registerReceiver(netWorkReceiver, mFilter);
		}
		if (updateReceiver == null) {
			LogUtil.d("关注", "注册updateReceiver-----");
			mUpdateReceiver = true;
			updateReceiver = new UpdateReceiver();
			IntentFilter mFilter = new IntentFilter("com.belsatra.igolf.dynamics.update");
			getActivity().registerReceiver(updateReceiver, mFilter);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the page becomes visible with a network connection, it refreshes only while
		// ExampleApplication.isShowAtt is false. Without a connection it shows a toast instead.
		if (isVisibleToUser) {
			if (!Utils.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
			} else {
				if (!ExampleApplication.isShowAtt) {
					LogUtil.d("isshowAtt", "setUserVisibleHint---ExampleApplication.isShowAtt=" + ExampleApplication.isShowAtt);
					ExampleApplication.isShowAtt = false;
					onRefresh();
				}
			}
		}
	}

	private void initUI() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		// The 24 dp progress offset is converted to pixels for the current screen. For example, at
		// density 2.0 it becomes 48 px.
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
		swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		// This SwipeRefreshLayout stays hidden. The refresh gesture comes from the
		// EasyRecyclerView's own listener, set at the end of initUI.
		swipeRefreshLayout.setVisibility(View.GONE);
		list = (EasyRecyclerView) view.findViewById(R.id.near_list);
		list.setVisibility(View.VISIBLE);
		layout = new LinearLayoutManager(getActivity());
		list.setLayoutManager(layout);
		// Each row gets an AttentionContentAdapter view holder, which receives the fragment's
		// WindowManager.
		madapter = new RecyclerArrayAdapter<Dynamic>(getActivity()) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				return new AttentionContentAdapter(parent, windowManager);
			}
		};
		list.setAdapterWithProgress(madapter);
		// Reaching the "more" footer calls onLoadMore. The "no more" footer is used once a page
		// adds no items.
		madapter.setMore(R.layout.view_more, this);
		madapter.setNoMore(R.layout.view_nomore);
		madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(int position) {
				// Returning true consumes the long click, so nothing else handles it.
				return true;
			}
		});
		// Both showing and tapping the error footer resume loading more, so another load-more
		// attempt can start.
		madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
			@Override
			public void onErrorShow() {
				madapter.resumeMore();
			}

			@Override
			public void onErrorClick() {
				madapter.resumeMore();
			}
		});
		list.setRefreshListener(this);
	}

	@Override
	public void onLoadMore() {
		// After 2000 ms, without a network connection the footer is paused. With a connection, the
		// next page is fetched from offs, the offset saved from the last successful reply.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!Utils.isNetworkConnected(getActivity())) {
					madapter.pauseMore();
				} else {
					datas.clear();
					getmore(offs);
				}
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The adapter is emptied when the delayed runnable runs, before any reply arrives.
				// The notifyDataSetChanged below therefore only redraws the emptied list, and the
				// new page is added later by getQuxiuContentData.
				madapter.clear();
				if (!Utils.isNetworkConnected(getActivity())) {
					madapter.pauseMore();
				} else {
					datas.clear();
					getdata();
					madapter.notifyDataSetChanged();
				}
			}
		}, 2000);
	}

	/**
	 * Runs the request off the main thread and reports one code to myHandler. The two fixed
	 * strings checked first map to 7 and 3, and an empty reply maps to 4. After parsing, a null
	 * success maps to 4, "true" maps to 1, and any other value maps to 2.
	 */
	private void getmore(final int offset) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String path = "http://webapi.sportsapp.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_focus_list" + "&offset=" + offset + "&num=" + num + "&sex=" + sex_way;
				LogUtil.e(TAG, "加载跟多趣秀内容路径" + path);
				String responseData2 = okHttpUtil.SendResquestWithOkHttp(path);
				LogUtil.e(TAG, "加载跟多趣秀内容" + responseData2);
				if (!responseData2.equals("网络异常")) {
					if (!responseData2.equals("网络不给力")) {
						if (!TextUtils.isEmpty(responseData2)) {
							pareJson(responseData2);
							if (success == null) {
								myHandler.sendEmptyMessage(4);
							} else if (success.equals("true")) {
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 4;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 7;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Dispatches the worker's codes on the main thread. Code 1 parses and shows the page. Code 2
	 * shows the server's exception text and opens LoginActivity. Codes 3, 4 and 7 show fixed
	 * toasts. A duration of 0 equals Toast.LENGTH_SHORT.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				getQuxiuContentData();
				break;
			case 2:
				Toast.makeText(getContext(), exception, 0).show();
				Intent intent = new Intent(getContext(), LoginActivity.class);
				startActivity(intent);
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
				break;
			case 7:
				Toast.makeText(getActivity(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Reads the payload from the "object" key of the reply saved by pareJson. The offset it holds
	 * is stored in offs for the next load-more. Any missing key throws JSONException and ends
	 * parsing, and because addAll runs after the loop, none of that page's items are shown.
	 */
	private void getQuxiuContentData() {
		try {
			JSONObject object2 = new JSONObject(object.getString("object"));
			offs = object2.getInt("offset");
			boolean isempty = object2.getBoolean("isNull");
			if (isempty) {
				// Adding an empty collection reports a page with no items, which shows the "no
				// more" footer set up in initUI.
				datas = new ArrayList<Dynamic>();
				madapter.addAll(datas);
			} else {
				JSONArray jsonArray = object2.getJSONArray("communityList");
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject arrayObject = (JSONObject) jsonArray.opt(i);
						String username = arrayObject.getString("publisher");
						String publisherPath = arrayObject.getString("publisherPath");
						String countVisit = arrayObject.getString("countVisit");
						String content = arrayObject.getString("content");
						String group_id = arrayObject.getString("communityId");
						String countFavour = arrayObject.getString("countFavour");
						String countAppr = arrayObject.getString("countAppr");
						String countShare = arrayObject.getString("countShare");
						String countComment = arrayObject.getString("countComment");
						String mediumId = arrayObject.getString("mediumId");
						String publisherId = arrayObject.getString("publisherId");
						boolean isFocus = arrayObject.getBoolean("isFocus");
						final String openfireId = arrayObject.getString("openfire_username");
						// 是否点赞
						boolean isApprove = arrayObject.getBoolean("isApprove");
						// Both ids are reset for every item, so one post's approveId or favourId
						// never carries over to the next post that has no such flag.
						approveId = null;
						if (isApprove) {
							approveId = arrayObject.getString("approveId");
						}
						boolean isFavour = arrayObject.getBoolean("isFavour");
						favourId = null;
						if (isFavour) {
							favourId = arrayObject.getString("favourId");
						}
						typeId = arrayObject.getString("typeId");
						String diftime = arrayObject.getString("createTimeText");
						Dynamic quxiudata = new Dynamic();
						quxiudata.setName(username);
						quxiudata.setContent(content);
						quxiudata.setUserImage("http://webapi.sportsapp.example/" + publisherPath);
						quxiudata.setCommunityId(group_id);
						quxiudata.setDiftime(diftime);
						quxiudata.setCountFavour(countFavour);
						quxiudata.setCountAppr(countAppr);
						quxiudata.setFocus(isFocus);
						quxiudata.setOpenfireId(openfireId);
						quxiudata.setCountVisit(countVisit);
						quxiudata.setTypeId(typeId);
						quxiudata.setApprove(isApprove);
						quxiudata.setApproveId(approveId);
						quxiudata.setFavour(isFavour);
						quxiudata.setFavourId(favourId);
						quxiudata.setCountShare(countShare);
						quxiudata.setCountComment(countComment);
						quxiudata.setMediumId(mediumId);
						// The typeId decides the extra fields. "2" adds a video logo and source,
						// and "3" adds the photo list plus objectId and objectTypeId from the
						// first photo. "4" adds newsId and photos, while "1" and any other type
						// keep only the common fields. Paths in the reply are relative, so the
						// server base is put in front of each one.
						if (typeId.equals("2")) {
							LogUtil.e(TAG, "视频");
							String videopath = arrayObject.getString("videoLogo");
							String source = arrayObject.getString("source");
							quxiudata.setVideoPath("http://webapi.sportsapp.example/" + videopath);
							quxiudata.setSource("http://webapi.sportsapp.example/" + source);
						} else if (typeId.equals("3")) {
							LogUtil.e(TAG, "图片");
							List<String> imageList = new ArrayList<String>();
							JSONArray photoArray = arrayObject.getJSONArray("photoList");
							if (photoArray != null && photoArray.length() > 0) {
								for (int k = 0; k < photoArray.length(); k++) {
									JSONObject pathObject = (JSONObject) photoArray.opt(k);
									String path = pathObject.getString("path");
									imageList.add("http://webapi.sportsapp.example/" + path);
									LogUtil.e("趣秀内容", "http://webapi.sportsapp.example/" + path);
								}
								// Only the first photo supplies objectId and objectTypeId. The
								// loop above has already checked that at least one photo exists.
								JSONObject firstpath = (JSONObject) photoArray.opt(0);
								String objectId = firstpath.getString("objectId");
								String objectTypeId = firstpath.getString("objectTypeId");
								quxiudata.setObjectId(objectId);
								quxiudata.setObjectTypeId(objectTypeId);
								quxiudata.setImageList(imageList);
							}
						} else if (typeId.equals("1")) {
							LogUtil.e(TAG, "文字");
						} else if (typeId.equals("4")) {
							LogUtil.e(TAG, "资讯");
							String newsId = arrayObject.getString("newsId");
							quxiudata.setNewsId(newsId);
							List<String> PhotoLists = new ArrayList<String>();
							JSONArray photoArray = arrayObject.getJSONArray("photoList");
							if (photoArray != null && photoArray.length() > 0) {
								for (int k = 0; k < photoArray.length(); k++) {
									JSONObject pathObject = (JSONObject) photoArray.get(k);
									String path = pathObject.getString("path");
									PhotoLists.add("http://webapi.sportsapp.example/" + path);
								}
								quxiudata.setImageList(PhotoLists);
							}
						}
						quxiudata.setPublisherId(publisherId);
						datas.add(quxiudata);
					}
					madapter.notifyDataSetChanged();
					madapter.addAll(datas);
					LogUtil.e(TAG, "datas==" + datas.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow and result codes as getmore, but it uses the field offset, which stays 0, so it
	 * always loads the first page.
	 */
	private void getdata() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String path = "http://webapi.sportsapp.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_focus_list" + "&offset=" + offset + "&num=" + num + "&sex=" + sex_way;
				LogUtil.d(TAG, "关注内容路径" + path);
				String responseData2 = okHttpUtil.SendResquestWithOkHttp(path);
				LogUtil.e(TAG, "关注内容路径" + responseData2);
				if (!responseData2.equals("网络异常")) {
					if (!responseData2.equals("网络不给力")) {
						if (!TextUtils.isEmpty(responseData2)) {
							pareJson(responseData2);
							if (success == null) {
								myHandler.sendEmptyMessage(4);
							} else if (success.equals("true")) {
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								myHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 4;
							myHandler.sendMessage(msg);
						}
					} else {
						Message msg = new Message();
						msg.what = 7;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * success is reset first, so a reply that cannot be parsed, or has no "success" key, leaves it
	 * null and yields code 4. For example, {"success":"true"} with no "exception" key sets
	 * success, then throws on the second getString. The result is code 1, while exception keeps
	 * its previous value.
	 */
	private void pareJson(String responseData2) {
		success = null;
		try {
			object = new JSONObject(responseData2);
			success = object.getString("success");
			LogUtil.e("success", success);
			exception = object.getString("exception");
			LogUtil.e("exception", exception);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread. The event and the adapter
	 * go to Utils.changeOperation.
	 */
	public void onEventMainThread(OperationEvent event) {
		Utils.changeOperation(event, madapter);
	}

	private UpdateReceiver updateReceiver;
	private NetWorkReceiver netWorkReceiver;
	private boolean mNetReceiverTag = false;
	private boolean mUpdateReceiver = false;

	/**
	 * Clears the list at once on an update broadcast, then reloads the first page after
	 * onRefresh's delay.
	 */
	class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			LogUtil.d("isshowAtt", "UpdateReceiver---ExampleApplication.isShowAtt=" + ExampleApplication.isShowAtt);
			LogUtil.d("关注", "发表动态成功更新动态-----");
			madapter.clear();
			datas.clear();
			onRefresh();
			LogUtil.d("isshowAtt", "UpdateReceiver---ExampleApplication.isShowAtt=" + ExampleApplication.isShowAtt);
		}
	}

	/**
	 * Every network broadcast starts a refresh. onRefresh itself checks the connection before
	 * fetching.
	 */
	class NetWorkReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			LogUtil.d("关注", "更新动态-----");
			onRefresh();
		}
	}

	/**
	 * mContext is the activity that registered the global receivers, so the same context
	 * unregisters them. The flags are cleared so each receiver is unregistered only once.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (mItemViewListClickReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mItemViewListClickReceiver);
		}
		if (mNetReceiverTag) {
			mNetReceiverTag = false;
			mContext.unregisterReceiver(netWorkReceiver);
		}
		if (mUpdateReceiver) {
			mUpdateReceiver = false;
			mContext.unregisterReceiver(updateReceiver);
		}
		EventBus.getDefault().unregister(this);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 with non-null result data fetches the first page again. It runs
		// right away, without onRefresh's delay and without clearing the adapter.
		switch (requestCode) {
		case 2:
			if (data != null) {
				if (Utils.isNetworkConnected(getActivity())) {
					datas.clear();
					getdata();
				} else {
					Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

}
