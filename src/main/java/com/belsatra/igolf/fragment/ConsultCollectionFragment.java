/*
 * Fetches the user's favourited entries from the server on a background thread, turns the JSON
 * into Dynamic items and shows them in a MyRecyclerView. onCreateView builds the UI once and calls
 * getdata. getdata's worker thread stores the parsed response in the object, success and exception
 * fields through pareJson, then posts a result code to myHandler. On code 1, getQuxiuContentData
 * reads that stored object and appends items to datas, the list the adapter shares. Both refresh
 * paths clear datas and call getdata again.
 */
package com.belsatra.igolf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.ConsultCollectionAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.MyRecyclerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultCollectionFragment extends Fragment {
	private static final String TAG = "ConsultCollectionFragment";
	private View view;
	private List<Dynamic> datas = new ArrayList<Dynamic>();
	private ConsultCollectionAdapter madapter;
	private ListView listView;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	private int lastVisibleItem;
	private MyRecyclerView myRecyclerView;
	
	private String sex_way, currenttime ,sex, releasetime, 
	difftime, result, success, exception, favourId, typeId, approveId, removeStr;
	private int to = 0;
	private TextView total;
	private DisplayImageOptions imageLodeOoptions;
	private JSONObject object = null;
	
	Handler h = new Handler();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so a later onCreateView returns the same layout
		// without refetching.
		if (view == null) {
			view = inflater.inflate(R.layout.quxiu_contet_list, null);
			initUI();
			if(Utils.isNetworkConnected(getActivity())){
	        getdata(); 
			}else{
				Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
			}
		}
		return view;
	}
	private void initUI() {
		swipeRefreshLayout = (SwipeRefreshLayout) this.view.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
		swipeRefreshLayout.setProgressViewOffset(false, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshData();
			}
		});
		// Every ".0" is stripped from favourDate so it fits the yyyy-MM-dd HH:mm:ss pattern that
		// getDifftime parses.
		removeStr = ".0";
		RecyclerView view  = (RecyclerView) this.view.findViewById(R.id.listview);
		myRecyclerView = (MyRecyclerView) this.view.findViewById(R.id.myrecycler);
		final LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
		myRecyclerView.setLayoutManager(linearLayout);
		// The adapter holds this same datas list, so every later clear or add must be followed by
		// notifyDataSetChanged.
		madapter = new ConsultCollectionAdapter(datas);
		myRecyclerView.setAdapter(madapter);
		myRecyclerView.addItemDecoration(new MyItemDecoration());
		myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
			
			@Override
			public void onRefresh() {
				// getdata only starts a thread, so this notify and setRefreshComplete run before
				// the new data arrives; the refilled list is shown later, when handler case 1
				// notifies.
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						datas.clear();
						getdata();
						myRecyclerView.notifyDataSetChanged();
						myRecyclerView.setRefreshComplete();
					}
				}, 1500);
			}
			
			@Override
			public void onLoadMore() {
				// Load-more fetches nothing; after the delay it only ends the loading state or
				// warns about the network.
				h.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(Utils.isNetworkConnected(getActivity())){
				             myRecyclerView.setLoadMoreComplete();
						}else{
							Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
						}
					}
				}, 1500);
			}
		});
	}
	/**
	 * A no-argument Handler uses the Looper of the thread that builds the fragment, which is how
	 * worker-thread results reach the UI code below.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes come from getdata: 1 when success is "true", 2 when the server reports
			// failure, 3 when the request returns "网络异常", 4 when the body is empty or names no
			// exception.
			switch (msg.what) {
			case 1:
				getQuxiuContentData();
				break;
			case 2:
				// Shows the server's own exception text that pareJson stored.
				Toast.makeText(getActivity(), exception, Toast.LENGTH_SHORT).show();
			    LogUtil.e("趣秀内容", "网络错误！！！！！！！");
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Uses the response that pareJson stored, whose "object" value is itself parsed as JSON. Items
	 * are only appended, so callers clear datas first. A missing key throws JSONException, which
	 * ends the loop, keeps the items already added and skips both notify calls.
	 */
	private void getQuxiuContentData() {
		try {
			JSONObject object2 = new JSONObject(object.getString("object"));
			  JSONArray  communityList = object2.getJSONArray("commonSnsFavourList");
			if (communityList!=null && communityList.length() > 0) {
				
				for (int i = 0; i < communityList.length(); i++) {
					// This local object hides the field of the same name inside the loop.
					JSONObject object = (JSONObject) communityList.opt(i);
					String createTime = object.getString("createTime");
					String publisher = object.getString("publisher");
					LogUtil.e(TAG , "被收藏求教姓名"+object.getString("publisher"));
					String publisherPath = object.getString("publisherPath");
					LogUtil.e(TAG , "被收藏趣秀头像"+publisherPath);
					String countVisit = object.getString("visitCount");
					LogUtil.e(TAG , "被收藏趣秀浏览数"+countVisit);
					String content = object.getString("content");
					
					String countAppr = object.getString("approveCount");
					LogUtil.e(TAG , "被收藏趣秀收藏数"+countAppr);
					String publisherId  = object.getString("publishId");
					
					LogUtil.e(TAG , "被收藏趣秀publisherId"+publisherId);
					// The current time is taken per entry and passed to getDifftime together with
					// favourDate.
					Date ctime=new Date();
					releasetime = object.getString("favourDate").replace(removeStr, "");
					LogUtil.e(TAG , "被收藏趣秀发布时间"+releasetime);
					String diftime = getDifftime(ctime, releasetime);
					LogUtil.e(TAG , "被收藏趣秀发布时间"+diftime);
					
					String objectId = object.getString("objectId");
					
					boolean isApprove = object.getBoolean("isApprove");
					boolean isFavour = object.getBoolean("isFavour");
					// favourId is a field reused across iterations, so it is reset to null when
					// the entry is not favourited.
					if(isFavour){
						favourId = object.getString("favourId");
					}else{
						favourId = null;
					}
				  Dynamic dynamicData = new Dynamic();
					dynamicData.setName(publisher);
					dynamicData.setContent(content);
					
					// publisherPath is relative, so the server base address is prefixed to form
					// the avatar URL.
					dynamicData.setUserImage("http://api.appserver.example/"+publisherPath);
					dynamicData.setCommunityId(objectId);
					dynamicData.setDiftime(diftime);
					dynamicData.setCountAppr(countAppr);
					dynamicData.setCountVisit(countVisit);
					dynamicData.setPublisherId(publisherId);
					dynamicData.setFavourId(favourId);
					dynamicData.setFavour(isFavour);
					dynamicData.setApprove(isApprove);
					datas.add(dynamicData);
				}
				
			} else {
				LogUtil.e(TAG, "暂时还没有收藏哦");
			}		
			madapter.notifyDataSetChanged();
			myRecyclerView.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new thread that shares the result fields with pareJson and the handler.
	 */
	private void getdata(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				String url = "http://api.appserver.example/api/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_show_list&objectTypeId=18";
			    LogUtil.e(TAG, "收藏的求教内容路径"+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "收藏的求教内容列表"+result);
				// The string "网络异常" is treated as the network-failure signal and sent as code 3,
				// before the empty check.
				if(!result.equals("网络异常")){
				if (!TextUtils.isEmpty(result)) {
					pareJson(result);
					
					System.out.println("=========================  "
							+ result);
					if ("true".equals(success)){
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);	
					}else{
						Message msg = new Message();
						// A failure with no exception text goes to the generic unknown-error case.
						msg.what = exception == null ? 4 : 2;
						myHandler.sendMessage(msg);
					}
				} else {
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
	/**
	 * success and exception are reset first, so a body that fails to parse leaves both null and
	 * getdata sends code 4. object is assigned before the getString calls, so it still holds the
	 * parsed body if a key is missing.
	 */
	private void pareJson(String result) {
		try {
			success = null;
			exception = null;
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
	 * Waits 2 seconds on a worker thread, then does the refetch on the UI thread. It returns early
	 * if the fragment is no longer attached and getActivity is null.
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
		final Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(Utils.isNetworkConnected(getActivity())){
				datas.clear();
				getdata();
				madapter.notifyDataSetChanged();
				// The spinner is turned off in both branches; otherwise the swipe indicator would
				// stay visible.
				swipeRefreshLayout.setRefreshing(false);
				}else{
					Toast.makeText(getActivity(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
					swipeRefreshLayout.setRefreshing(false);
				}
			 }
		  });
	     }
	   }).start();
    }
	/**
	 * Formats ctime and parses it back, which drops milliseconds. The difference is split into
	 * whole days, the remaining hours and the remaining minutes, and the largest non-zero unit is
	 * reported.
	 */
	private String getDifftime(Date ctime,String rtime){  
    	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    	String nowtime = formatter.format(ctime);
    	LogUtil.e("时间", nowtime);
        DateFormat  df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
    	String difftime = null;
        Date d1 = null;  
        Date d2 = null;  
          
        // 时间解析失败时返回 null
        try {
        d1 = df.parse(nowtime);
        d2 = df.parse(rtime);
        
       //差值单位为毫秒
        long diff = d1.getTime() - d2.getTime();  
        // 86,400,000 ms per day still fits in an int before the long division. Example: diff
        // 90,000,000 gives 1 day, 1 hour, 0 minutes, so the result is "1天前".
        long days = diff / (1000 * 60 * 60 * 24);  
       
        long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);  
       
        long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);  
       if(days>0){
    	   difftime = days+"天前";
       }else{
           // Example: diff 5,400,000 gives 0 days, 1 hour, 30 minutes, so the result is "1小时前".
           if(hours>0){
        	   difftime = hours+"小时前";
           }else{
    		   if(minutes>0){
            	   difftime = minutes+"分钟前";
               }else{
    		       // Reached under one minute, and also for any negative difference (favourDate
    		       // later than now), because truncated division never yields a positive unit
    		       // then.
    		       difftime = "刚刚";
               }
           }
       }    
        } catch (Exception e) {
        }
        return difftime;
       
    }  
}
