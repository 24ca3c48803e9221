/*
 * Shows a paged list of teaching videos fetched from a web API, with pull-to-refresh, load-more
 * and an optional sex filter. Each fetch runs an HTTP request on a new worker thread. sendParsed
 * parses the reply under the fragment's lock and posts a result code to myHandler. On the main
 * thread, myHandler either fills teachdatas and notifies the views, or shows a toast. Broadcasts
 * for a sex choice or a network event clear the list and reload from the first page after a
 * one-second delay.
 */
package com.belsatra.igolf.fragment;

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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.TeachContentAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachContentFragment extends Fragment{

	/**
	 * The adapter is built on this same list instance, so clearing or adding here and then
	 * notifying is what changes the rows on screen.
	 */
	private List<Dynamic> teachdatas = new ArrayList<Dynamic>();
	private TeachContentAdapter madapter;
	private RecyclerView list;
	private LinearLayoutManager layout;

	private SwipeRefreshLayout swipeRefreshLayout;

	private View view;

	private JSONObject object = null;
	private String result;
	private String exception;
	private String success;
	/**
	 * Offset returned by the last parsed reply; load-more passes it on, so a reply carrying offset
	 * 5 makes the next request use offset=5&num=5.
	 */
	private int offs = 0;
	/**
	 * Page size sent as num on every request.
	 */
	private int num = 5;
	/**
	 * Filter value put into the sex query parameter: "", "1" or "0", set from the choose-sex
	 * broadcast.
	 */
	private String sex_way;
	private String sex2;
	private String approveId;
	private String favourId;
	/**
	 * Nothing reassigns this field, so getTeachData always requests the first page at offset=0.
	 */
	private int offset = 0;
	private MyRecyclerView myRecyclerView;
	/**
	 * Created during construction on the main thread, so runnables posted to it run on the UI
	 * thread after their delay.
	 */
	Handler h = new Handler();
	private NetWorkReceiver netWorkReceiver;
	private BroadcastReceiver mItemViewListClickReceiver;
	private LinearLayout topload;
	private Context mContext;
	private int lastVisibleItem;
	private int firstItemPosition;
	private int orientation;
	private static final String TAG = "TeachContentFragment";
	private float downX;
	private float downY;
	/**
	 * Set to 1 or 2 by the touch interceptor in updataData; the refresh branches of the scroll
	 * listener act only when it is 1.
	 */
	private int mScrollThreshold;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so a later call returns the same view without fetching
		// again or registering the receivers twice.
		if(view == null){
			mContext = getActivity();
			view = inflater.inflate(R.layout.quxiu_contet_list, null);
			sex_way = "";
			if(Utils.isNetworkConnected(getActivity())){
				// Clearing first keeps rows from an earlier load out of the fresh first page.
				teachdatas.clear();
				getTeachData();
			}else{
				Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
			}
			initUI();
			getbroadcast();
		}
		return view;
	}


	private void initUI() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		// Converts 24 dp to pixels for the spinner's end offset; on a screen with density 2.0 this
		// gives 48 px.
		swipeRefreshLayout.setProgressViewOffset(false, 0,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});

		list = (RecyclerView) view.findViewById(R.id.listview);
		layout = new LinearLayoutManager(getActivity());
		madapter = new TeachContentAdapter(teachdatas);
		topload = (LinearLayout) view.findViewById(R.id.top_load);
		myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myrecycler);
		myRecyclerView.setLayoutManager(layout);
		myRecyclerView.setAdapter(madapter);
		myRecyclerView.addItemDecoration(new MyItemDecoration());
		myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
			@Override
			public void onRefresh() {
				// After 1500 ms the list is cleared and the fetch starts, then the view is
				// notified at once, so it shows an empty list until myHandler case 1 adds the new
				// rows.
				h.postDelayed(new Runnable() {

					@Override
					public void run() {
						teachdatas.clear();
						getTeachData();
						myRecyclerView.notifyDataSetChanged();
						myRecyclerView.setRefreshComplete();

					}
				}, 1500);

			}

			@Override
			public void onLoadMore() {
				h.postDelayed(new Runnable() {

					@Override
					public void run() {
						if(Utils.isNetworkConnected(getActivity())){
							// Passes the offset from the most recent reply; load-more completion
							// is signalled right away, before the worker thread returns.
							getmore(offs);
							myRecyclerView.setLoadMoreComplete();
						}else{
							Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
							myRecyclerView.setLoadMoreComplete();
						}
					}
				}, 1500);
			}
		});
	}
	
	private void updataData() {
		// Records the touch-down point and, at touch-up, classifies the drag, leaving the result
		// in mScrollThreshold for the scroll listener.
		list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
				LogUtil.e(TAG, "terceptTouchEvent");
				float moveX;
				float moveY;
				float x = e.getX();
				float y = e.getY();
				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = x;
						downY = y;
						LogUtil.e("Tag", "=======按下时X："+x);
						LogUtil.e("Tag", "=======按下时Y："+y);
						break;
					case MotionEvent.ACTION_UP:
					LogUtil.e("Tag", "=======抬起时X："+x);
					LogUtil.e("Tag", "=======抬起时Y："+y);
					moveX = x - downX;
					moveY = y - downY;
					// A drag counts only when both axes moved more than 8 pixels; a straight
					// vertical swipe with under 9 pixels of sideways motion leaves
					// mScrollThreshold unchanged.
					if(Math.abs(moveX) > 8.0f && Math.abs(moveY) > 8.0f){
						int orientation = Utils.getOrientation(moveX, moveY);
						switch (orientation){
							// Of the codes from Utils.getOrientation, only 98 sets the threshold
							// to 1; every other code sets 2.
							case 98:
								mScrollThreshold = 1;
								break;
							case 108:
								mScrollThreshold = 2;
								break;
							case 114:
								mScrollThreshold = 2;
								break;
							case 116:
								mScrollThreshold = 2;
								break;
							default:
								mScrollThreshold = 2;
								break;
						}
					}
					break;
					default:
						break;
				}
				// Returning false never takes the gesture away from the list; the listener only
				// observes.
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rv, MotionEvent e) {
				LogUtil.e(TAG, "TouchEvent");
			}

			@Override
			public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
				LogUtil.e(TAG, "RequestDisallow");
			}
		});

		list.setOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// The last row is on screen when its index plus one equals the count, e.g. index 4
				// with 5 items.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == madapter.getItemCount()) {
					// A short list (under 5 rows) pulled with threshold 1 reloads from the top
					// instead of asking for more.
					if(madapter.getItemCount() < 5 && mScrollThreshold == 1){
						topload.setVisibility(View.VISIBLE);
						refreshData();
					}else{
						// Built inside a scroll callback on the UI thread, so this Handler also
						// posts to the main thread, one second later.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if(Utils.isNetworkConnected(getActivity())){
									getmore(offs);
								}else {
									Toast.makeText(getActivity(), R.string.check_network,
											Toast.LENGTH_SHORT).show();
								}
							}
						}, 1000);
					}
				} else if (newState == RecyclerView.SCROLL_STATE_IDLE && firstItemPosition == 0 && orientation == 3 && mScrollThreshold == 1) {
					// Idle at the first row after an upward scroll (orientation 3) with threshold
					// 1 shows the top loader and reloads.
					topload.setVisibility(View.VISIBLE);
					refreshData();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = layout.findLastVisibleItemPosition();
				firstItemPosition = layout.findFirstVisibleItemPosition();
				// dy of 0 also falls into the else branch, so a zero-distance scroll counts as
				// upward.
				if (dy > 0) {
					orientation = 0;
					LogUtil.e(TAG, "00000");
				} else {
					orientation = 3;
					LogUtil.e(TAG, "333333");
				}
			}
		});
	}

	
// 接收男女生的广播
	private void getbroadcast() {
		// The sex choice arrives over a local, in-process broadcast.
		LocalBroadcastManager	 broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.iglof.choosesex");
		mItemViewListClickReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");

				if (intent.getAction().equals("com.android.iglof.choosesex")) {
					
					sex2 = intent.getStringExtra("sex");
					// Only "", "1" and "0" change the filter and reload; any other value leaves
					// the current filter and list as they are.
					if(sex2.equals("")) {
						sex_way = "";
						refreshData();
					} else if(sex2.equals("1")){
						sex_way = "1";
						refreshData();
					} else if(sex2.equals("0")) {
						sex_way = "0";
						refreshData();
					}
				}
			}
		};
		broadcastManager.registerReceiver(mItemViewListClickReceiver,
				intentFilter);
		
		// This receiver is registered on the activity's context, not the local manager, so it is
		// unregistered separately in onDestroy.
		netWorkReceiver = new NetWorkReceiver();  
        IntentFilter networkFilter = new IntentFilter(  
                "com.belsatra.igolf.network");  
        getActivity().registerReceiver(netWorkReceiver, networkFilter);
	}
	
    class NetWorkReceiver extends BroadcastReceiver{    
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	// Any broadcast with the network action triggers a full reload, which shows a toast
        	// instead when offline.
        	refreshData();
        }    
    } 
	
    /**
     * The offset parameter hides the field of the same name, so the request uses the value passed
     * in, normally offs.
     */
    private void getmore(final int offset) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// With sex_way "1" and offset 5 the query ends in &sex=1&offset=5&num=5.
				String teachpath = "http://webapi.teachvideo.example/api/send_message?msg_handler=PlayerVideoMsgHdr&opt_type=p_show_list"+"&sex="+sex_way+"&offset="+offset+"&num="+num;
				LogUtil.e("加载跟多教球内容路径", teachpath);
				String result = okHttpUtil.SendResquestWithOkHttp(teachpath);
				System.out.println("=========================  "+result);
				// A reply equal to the error marker string goes to case 3, an empty reply goes to
				// case 4, and any other reply is parsed.
				if(!result.equals("网络异常")){
					if(!TextUtils.isEmpty(result)){
						sendParsed(result);
					}else{
						Message msg = new Message();
						msg.what = 4;
						myHandler.sendMessage(msg);
					}
				}else{
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private boolean isFirstInvisible = true;

	/**
	 * Same request and routing as getmore, but always with the offset field, so it is used for
	 * first loads and reloads after the list is cleared.
	 */
	private void getTeachData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String teachpath = "http://webapi.teachvideo.example/api/send_message?msg_handler=PlayerVideoMsgHdr&opt_type=p_show_list"+"&sex="+sex_way+"&offset="+offset+"&num="+num;
				LogUtil.e(TAG, teachpath);
				String result = okHttpUtil.SendResquestWithOkHttp(teachpath);
				System.out.println("=========================  "+result);
				LogUtil.e(TAG, result);
				if(!result.equals("网络异常")){
					if(!TextUtils.isEmpty(result)){
						sendParsed(result);
					}else{
						Message msg = new Message();
						msg.what = 4;
						myHandler.sendMessage(msg);
					}
				}else{
					Message msg = new Message();
					msg.what = 3;
					myHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private void getTeachContentData() {
		
		JSONObject object2;
		try {
			// The object value is itself a JSON string, so it is parsed a second time to reach
			// offset and the video list.
			object2 = new JSONObject(object.getString("object"));
			// Saved before the items are read, so load-more advances even if a later item fails to
			// parse.
			offs = object2.getInt("offset");
			JSONArray playerVideoList = object2.getJSONArray("playerVideoList");
			// A JSONException on any item stops the loop: earlier items stay in teachdatas, later
			// ones are dropped and the views are notified from the catch.
			for(int i=0;i<playerVideoList.length();i++){
				JSONObject object3 = (JSONObject) playerVideoList.opt(i);
				String smallPic = object3.getString("smallPic");
				LogUtil.e(TAG, "smallPic="+smallPic);
				String publishedTime = object3.getString("publishedTime");
				LogUtil.e(TAG, "publishedTime="+publishedTime);
				String playerId_Name = object3.getString("playerId_Name");
				String videoLogo = object3.getString("videoLogo");
				boolean isApprove = object3.getBoolean("isApprove");
				if(isApprove){
					approveId = object3.getString("approveId");
				}
				boolean isFavour = object3.getBoolean("isFavour");
				if(isFavour){
					favourId = object3.getString("favourId");
				}
				String videoId = object3.getString("videoId");
				String numOfApprove = object3.getString("numOfApprove");
				String numOfViewed = object3.getString("numOfViewed");
				// The value is discarded, but getString throws when the key is absent, so an item
				// lacking it ends the loop like any other missing field.
				object3.getString("mediumId_Name");
				Dynamic dynamic = new Dynamic();
				// Image and video fields hold paths that are joined to the server's base address.
				dynamic.setUserImage("http://webapi.teachvideo.example/"+smallPic);
				dynamic.setName(playerId_Name);
				dynamic.setVideoPath("http://webapi.teachvideo.example/"+videoLogo);
				dynamic.setApprove(isApprove);
				dynamic.setCountAppr(numOfApprove);
				dynamic.setCountVisit(numOfViewed);
				dynamic.setDiftime(publishedTime);
				dynamic.setVideoId(videoId);
				dynamic.setApprove(isApprove);
				dynamic.setFavour(isFavour);
				dynamic.setApproveId(approveId);
				dynamic.setFavourId(favourId);
				teachdatas.add(dynamic);
			}
			//更新UI
			madapter.notifyDataSetChanged();
			// Both the adapter and the custom list view are told, since the list is displayed
			// through myRecyclerView.
			myRecyclerView.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			// The rows added before the failure are still shown, followed by a generic error
			// toast.
			madapter.notifyDataSetChanged();
			myRecyclerView.notifyDataSetChanged();
			Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
		}
	}

	private void refreshData() {
		// When offline, the top loader is hidden at once, since no reply will arrive to hide it.
		if(Utils.isNetworkConnected(getActivity())){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.e(TAG, "start---");
					// Runs on the main thread after one second; the list is empty until the
					// worker's reply reaches myHandler.
					teachdatas.clear();
					getTeachData();
					myRecyclerView.notifyDataSetChanged();
				}
			}, 1000);
		}else{
			Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
			topload.setVisibility(View.GONE);
		}
	}
	
	/** Parses a reply under the fragment's lock and hands myHandler its object (1) or its exception text (2). */
	private synchronized void sendParsed(String result) {
		pareJson(result);
		System.out.println("=========================  "+result);
		// The constant is placed first so a null success, left by a failed parse, sends case 2
		// rather than throwing.
		if("true".equals(success)){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = object;
			myHandler.sendMessage(msg);
		}else{
			Message msg = new Message();
			msg.what = 2;
			msg.obj = exception;
			myHandler.sendMessage(msg);
		}
	}

	private void pareJson(String result) {
		// Reset so an unparsable reply cannot reuse an earlier "true" and be treated as a success.
		success = null;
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
	 * Created at field initialisation on the main thread, so results from worker threads are
	 * handled on the UI thread: 1 success, 2 server exception text, 3 network error marker, 4
	 * empty reply.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Restores the object that pareJson filled for this response on the worker
				// thread, then reads it.
				synchronized (TeachContentFragment.this) {
					object = (JSONObject) msg.obj;
					getTeachContentData();
				}
				// Every outcome hides the top loader that the scroll listener showed.
				topload.setVisibility(View.GONE);
				break;
			case 2:
				Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
				topload.setVisibility(View.GONE);
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
				topload.setVisibility(View.GONE);
				break;
			case 4:
				Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
				topload.setVisibility(View.GONE);
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers registered in getbroadcast are removed here; mContext is the same
		// activity they were registered with.
		mContext.unregisterReceiver(netWorkReceiver);
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mItemViewListClickReceiver);
	}
}
