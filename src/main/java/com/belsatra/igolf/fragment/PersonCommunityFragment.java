/*
 * Shows a paged list of community posts for the publisher whose id the host activity supplies.
 * Requests run on background threads. They store the parsed response in shared fields and send a
 * numbered message to myHandler, whose handleMessage turns the stored JSON into Dynamic items on
 * the handler's thread. onResume clears the list and loads the first page. Later pages start at
 * the offset the last response returned. The current player's id is fetched once and compared with
 * each post's publisherId to flag deletable posts. A local broadcast, pull-to-refresh and the
 * list's load-more callback each trigger a reload.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.PersonDataBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.PersonCommunityAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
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

public class PersonCommunityFragment extends Fragment {

    private ListView listView;
	private String result, success, exception,difftime,removeStr,currenttime;
	private String sex,sex_way,porid,puid,releasetime;
	private JSONObject object = null;
	/**
	 * offs is set from the "offset" of every successful list response and is the offset getmore
	 * sends. num is the page size sent with each request. offset is the first-page offset that
	 * getdata sends, and nothing in this class changes it from 0.
	 */
	private int offs = 0,num=5,offset =0;///当前条目的offs
    //图片加载配置器
    private DisplayImageOptions imageLodeOoptions;
    private View view;
	private MyRecyclerView myRecyclerView;
	private int firstItemPosition;
	private float downX;
	private float downY;
	private BroadcastReceiver delectListClickReceiver;
	private List<Dynamic> datas =  new ArrayList<Dynamic>();
	private String approveId;
	private String favourId;
	private String typeId;
	private int to = 0;
	private LinearLayoutManager layout;
	private PersonCommunityAdapter madapter;
	private LinearLayout topload ;
	private RecyclerView  list;
	private int lastVisibleItem;
	private TextView  show_prompt,total;
	private SwipeRefreshLayout swipeRefreshLayout;
	private PersonDataBean persondatabean;
	private int orientation;
	private int mScrollThreshold;
	/**
	 * Created with no Looper argument, so it posts to the looper of the thread that constructs the
	 * fragment. It delays MyRecyclerView refresh and load-more work by 1.5 s.
	 */
	Handler h = new Handler();
	private static final String TAG = "PersonCommunityFragment";
	/**
	 * Carries results from the request threads back to the thread that owns this handler. Codes: 1
	 * = list response succeeded, 2 = server reported failure, 3 = the network-error marker string,
	 * 4 = empty body, 5 = player info loaded. Messages that arrive after the fragment has left its
	 * activity are dropped by the getActivity() check.
	 */
	Handler myHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null) return;
			switch(msg.what){
				case 1: {
					// Parses the JSON that pareJson stored in the object field. The most recent
					// response is therefore the one rendered.
					getQuxiuContentData();
					topload.setVisibility(View.GONE);
					break;
				}
				case 2:{
					// exception is whatever pareJson stored. It is null when the body was not
					// valid JSON.
					Toast.makeText(getActivity(), exception,Toast.LENGTH_SHORT).show();
					LogUtil.e("趣秀内容","网络错误！！！！！！！");
					topload.setVisibility(View.GONE);
					break;
				}
				case 3:{
					Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT).show();
					topload.setVisibility(View.GONE);
					break;
				}
				case 4:
					Toast.makeText(getActivity(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
					topload.setVisibility(View.GONE);
					break;
				case 5:{
					// porid must be set before a list page is parsed, or that page's items get no
					// delete flag. Requests run in parallel, so this order is not enforced.
					porid = String.valueOf(persondatabean.getObject().getPlayer().getPortalUserId());
                    LogUtil.e(TAG,"porid==="+porid);
					break;
				}
			}
		}
	};

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. A second call reuses it without
        // fetching the player again, rebuilding the UI or registering a second receiver.
        if (view == null ) {
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            // Casting requires the host activity to be UserNameFragmentActivity. Any other host
            // throws ClassCastException here.
            puid = ((UserNameFragmentActivity) getActivity()).getPublisherId();
            LogUtil.e(TAG, "puid====" + puid);
            if (Utils.isNetworkConnected(getActivity())) {
                // Only the player lookup starts here. The post list itself is first requested by
                // onResume.
                getpersondata();
            } else {
                Toast.makeText(getActivity(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
            }
            initUI();
            // Registered after initUI because the receiver calls refreshData, which uses
            // myRecyclerView and topload.
            getbroadcast();
        }
            return view;
	}

	private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        //刷新时，指示器的的显示颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
        //设置监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refreshData();
            }
        });
        removeStr = ".0";
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myrecycler);
        layout = new LinearLayoutManager(getActivity());
        // The adapter holds the same datas list. Every clear() or add() elsewhere changes what it
        // shows, so each change must be followed by a notify call.
        madapter = new PersonCommunityAdapter(datas );
        topload = (LinearLayout) view.findViewById(R.id.top_load);
        show_prompt = (TextView)view.findViewById(R.id.show_prompt);
        myRecyclerView.setLayoutManager(layout);
        myRecyclerView.setAdapter(madapter);
        myRecyclerView.addItemDecoration(new MyItemDecoration());

        myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
            @Override
            public void onRefresh() {

                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first and then calling getdata restarts paging at the
                        // first-page offset. The notify calls show an empty list until message 1
                        // adds the new page.
                        datas.clear();
                        getdata();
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
                        // getmore builds its URL from the field offs as it stands when the thread
                        // runs. That is the offset from the last successful response.
                        getmore(offs);
                        // Marked complete right after the request thread starts, so the indicator
                        // stops before the page arrives.
                        myRecyclerView.setLoadMoreComplete();
                    }
                }, 1500);
            }
        });

	}

    private void updataData() {

        // Records the press position on ACTION_DOWN and classifies the swipe on ACTION_UP.
        // mScrollThreshold becomes 1 only for a downward swipe ('b'). The scroll listener below
        // uses that value to choose between refreshing and loading more.
        list.addOnItemTouchListener(
                new RecyclerView.OnItemTouchListener() {
                    @Override
                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                        LogUtil.e(TAG, "terceptTouchEvent");
                        float x = event.getX();
                        float y = event.getY();
                        float dx, dy;
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downX = x;
                                downY = y;
                                LogUtil.e("Tag", "=======按下时X：" + x);
                                LogUtil.e("Tag", "=======按下时Y：" + y);
                                break;
                            case MotionEvent.ACTION_UP:
                                LogUtil.e("Tag", "=======抬起时X：" + x);
                                LogUtil.e("Tag", "=======抬起时Y：" + y);
                                dx = x - downX;
                                dy = y - downY;
                                int orientaion;
                                // Both axes must move more than 8 px. A swipe of dx = 3, dy = 40
                                // is not classified, and mScrollThreshold keeps its previous
                                // value.
                                if (Math.abs(dx) > 8 && Math.abs(dy) > 8) {// 在手指抬起的时候,就可以开始判断手势
                                    orientaion = Utils.getOrientation(dx, dy);
                                    switch (orientaion) {
                                        case 'r':
                                            //右滑
                                            mScrollThreshold = 2;

                                            break;
                                        case 'l':
                                            //左滑
                                            mScrollThreshold = 2;
                                            break;

                                        case 'b':
                                            //向下滑
                                            mScrollThreshold = 1;

                                            break;
                                        case 't':
                                            //向上滑
                                            mScrollThreshold = 2;

                                            break;
                                        default:
                                            mScrollThreshold = 2;
                                            break;
                                    }
                                }
                                break;
                        }
                        // Returning false never steals the gesture, so the list still scrolls
                        // normally.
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
                }

        );

        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // lastVisibleItem + 1 equals the item count when the last item is on screen. For
                // example, with 5 items the last visible index 4 gives 4 + 1 = 5.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == madapter.getItemCount()) {

                    // With fewer than 5 items the first page (num = 5) was not full. A downward
                    // swipe then reloads from the start instead of asking for a later page.
                    if (madapter.getItemCount() < 5 && mScrollThreshold == 1) {
                        topload.setVisibility(View.VISIBLE);
                        refreshData();
                    } else {
                        // The load-more request is delayed by 1 s and checks the network again
                        // when it runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkConnected(getActivity())) {
                                    getmore(offs);
                                } else {
                                    Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        orientation == 3
                        && firstItemPosition == 0  && mScrollThreshold == 1) {
                    // A second reload path: the list has stopped at the top (first item visible)
                    // after an upward-or-still scroll (orientation 3) that began as a downward
                    // swipe.
                    topload.setVisibility(View.VISIBLE);
                    refreshData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                //最后一个可见条目
                lastVisibleItem = layout.findLastVisibleItemPosition();

                //第一个可见条目的ID
                firstItemPosition = layout.findFirstVisibleItemPosition();

                // dy of 0 also counts as orientation 3, the same as scrolling toward the top.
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

    // 获取广播用的消息
    private void getbroadcast() {
        // Uses the local broadcast manager, so only broadcasts sent in-process through
        // LocalBroadcastManager reach this receiver.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter delectFilter = new IntentFilter();
        delectFilter.addAction("android.intent.action.DELECTCOMMUNITY");
        delectListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("android.intent.action.DELECTCOMMUNITY")) {
                    // Any matching broadcast, for example after a post is deleted, reloads the
                    // list from the first page.
                    refreshData();
                }
            }
        };
        // Paired with the unregister in onDestroy.
        broadcastManager.registerReceiver(delectListClickReceiver, delectFilter);
    }

    private void getpersondata() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override

            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.app.example/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";
                LogUtil.e(TAG, url);
                // Runs on the executor's thread, not the UI thread. The result comes back only
                // through myHandler.
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, result);
                // Checks run in this order: the network-error marker string gives message 3, an
                // empty body gives message 4, and otherwise the body is parsed.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // Written on the background thread and read later by handleMessage case 5.
                        persondatabean = gson.fromJson(result, new TypeToken<PersonDataBean>() {
                        }.getType());
                        if (persondatabean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            // Code 6 is sent when the server answers with success false.
                            msg.what = 6;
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
			    	
			    
	/**********************************获取数据将数据放入到适配器中**************************************/
	private void getQuxiuContentData() { 	
		try {
			// The "object" member is read as a string and parsed again as its own JSON object.
			JSONObject quxiuContentobject = new JSONObject(object.getString("object"));
			// offs is updated before the isNull check, so an empty page still moves the next
			// load-more offset to what the server returned.
			offs = quxiuContentobject.getInt("offset");
			if (quxiuContentobject.getBoolean("isNull")){
				// The prompt is shown and no items are added. Items from earlier pages stay in
				// datas.
				show_prompt.setVisibility(View.VISIBLE);
			}else{
				show_prompt.setVisibility(View.GONE);
				JSONArray communityList = quxiuContentobject.getJSONArray("communityList");
				if (communityList != null && communityList.length() > 0) {
                    for (int i = 0; i < communityList.length(); i++) {
                        JSONObject jsonobject = (JSONObject) communityList.opt(i);
                        String createTime = jsonobject.getString("createTimeText");// 日期
                        String publisher = jsonobject.getString("publisher");// 作者
                        String publisherPath = jsonobject.getString("publisherPath");//头像
                        String countVisit = jsonobject.getString("countVisit");//浏览次数
                        String content = jsonobject.getString("content");// 内容
                        String communityId = jsonobject.getString("communityId");
                        String countFavour = jsonobject.getString("countFavour");//点赞次数
                        String countAppr = jsonobject.getString("countAppr");//评论次数
                        String publisherId = jsonobject.getString("publisherId");//发表者ID
                        boolean isApprove = jsonobject.getBoolean("isApprove");//是否赞写过
                        // Reset for each post so an id from the previous post is not carried into
                        // one that has not approved.
                        approveId = null;
                        if (isApprove) {
                            approveId = jsonobject.getString("approveId");
                        }
                        boolean isFavour = jsonobject.getBoolean("isFavour");//是否赞过
                        // Reset for each post for the same reason as approveId.
                        favourId = null;
                        if (isFavour) {
                            favourId = jsonobject.getString("favourId");
                        }
                        typeId = jsonobject.getString("typeId");//typeid查看具体是什么类型    1--文字 2--视频 3--图片 4--资讯
                        Dynamic quxiuContentdata = new Dynamic();
                        quxiuContentdata.setName(publisher);
                        quxiuContentdata.setContent(content);
                        // Relative paths from the server are prefixed with the service host to
                        // make full image URLs.
                        quxiuContentdata.setUserImage("http://service.app.example" + publisherPath);
                        quxiuContentdata.setCommunityId(communityId);
                        quxiuContentdata.setDiftime(createTime);
                        quxiuContentdata.setCountFavour(countFavour);
                        quxiuContentdata.setCountAppr(countAppr);
                        sex = jsonobject.getString("sex");
                        quxiuContentdata.setCountVisit(countVisit);
                        quxiuContentdata.setTypeId(typeId);
                        quxiuContentdata.setApprove(isApprove);
                        quxiuContentdata.setApproveId(approveId);
                        quxiuContentdata.setFavour(isFavour);
                        quxiuContentdata.setFavourId(favourId);
                        if (typeId.equals("2")) {//视频
                            LogUtil.e("趣秀内容", "视频");
                            String videopath = jsonobject.getString("videoLogo");//视频缩略图
                            quxiuContentdata.setVideoPath("http://service.app.example" + videopath);
                        } else if (typeId.equals("3")) {//图片
                            LogUtil.e("趣秀内容", "图片");
                            List<String> PhotoList = new ArrayList<String>();
                            JSONArray photoList = jsonobject.getJSONArray("photoList");
                            for (int j = 0; j < photoList.length(); j++) {
                                JSONObject opt = (JSONObject) photoList.opt(j);
                                String path = opt.getString("path");
                                PhotoList.add("http://service.app.example" + path);
                                LogUtil.e("趣秀内容", "http://service.app.example" + path);
                            }
                            // objectId and objectTypeId come only from the first photo. With an
                            // empty photoList, opt(0) is null and both stay unset.
                            JSONObject opt = (JSONObject) photoList.opt(0);
                            if (opt != null) {
                                String objectId = opt.getString("objectId");
                                String objectTypeId = opt.getString("objectTypeId");
                                quxiuContentdata.setObjectId(objectId);
                                quxiuContentdata.setObjectTypeId(objectTypeId);
                            }
                            quxiuContentdata.setImageList(PhotoList);
                        } else if (typeId.equals("1")) {//文字
                            LogUtil.e("趣秀内容", "文字");
                        } else if (typeId.equals("4")) {//资讯
                            LogUtil.e(TAG, "资讯");
                            String newsId = jsonobject.getString("newsId");
                            quxiuContentdata.setNewsId(newsId);
                        }
                        quxiuContentdata.setSex(sex);
                        //是否显示删除
                        if (!TextUtils.isEmpty(porid)) {
                            if (porid.equals(publisherId)) {
                                LogUtil.e(TAG, "true");
                                quxiuContentdata.setShowDelect(true);
                            } else {
                                LogUtil.e(TAG, "false");
                                quxiuContentdata.setShowDelect(false);
                            }
                        }
                        quxiuContentdata.setPublisherId(publisherId);
                        datas.add(quxiuContentdata);
                    }
                }
                // Both the adapter and MyRecyclerView are notified, because the list is shown
                // through MyRecyclerView.
                madapter.notifyDataSetChanged();
                myRecyclerView.notifyDataSetChanged();
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
				


	/**********************************加载内容**************************************/
	private void getdata() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// Requests the first page: offset is the field that stays 0 here, and num = 5
				// posts.
				String url = "http://service.app.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_list&puId="+puid+"&offset="+offset+"&num="+num;
				LogUtil.e(TAG, "个人趣秀路径"+url);
				String result = okHttpUtil.SendResquestWithOkHttp(url);
				LogUtil.e(TAG, "个人趣秀路径内容"+result);
				System.out.println("=========================  "+result);
				// Same three-way check as in getpersondata. On success, pareJson fills object,
				// success and exception before the handler reads them.
				if(!result.equals("网络异常")){
					if(!TextUtils.isEmpty(result)){
						pareJson(result);
						System.out.println("=========================  "+result);
						//判断是否成功
						if ("true".equals(success)) {
							Message msg = new Message();
							msg.what = 1;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;
							myHandler.sendMessage(msg);
						}
					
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

				

	private void getmore(final int meesageoffs) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				OkHttpUtil okHttpUtil = new OkHttpUtil();
				// Differs from getdata only in the offset: here it comes from offs. For example, a
				// response that returned offset 5 makes this request ask for the next 5 posts
				// starting at 5.
				String url = "http://service.app.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_list&puId="+puid+"&offset="+offs+"&num="+num;
					LogUtil.e(TAG, "加载跟多趣秀内容路径"+url);
					String result = okHttpUtil.SendResquestWithOkHttp(url);
					LogUtil.e(TAG, "加载跟多趣秀内容"+result);
					if(!result.equals("网络异常")){
						if(!TextUtils.isEmpty(result)){
							pareJson(result);
							System.out.println("=========================  "+result);
							//判断是否成功
							if ("true".equals(success)) {
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								myHandler.sendMessage(msg);
							}
					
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

	/**********************************解析json**************************************/
	private void pareJson(String result) {
		// Writes the shared fields object, success and exception from the request thread.
		// handleMessage reads them later, and a later response overwrites them. On malformed JSON
		// success and exception stay null.
		success = null;
		exception = null;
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
     * Without a network connection, this shows a toast and hides the top loading bar that the
     * scroll listener may have shown.
     */
    private void refreshData() {
        if (Utils.isNetworkConnected(getActivity())) {
            // Posted 1 s later on a new Handler bound to the calling thread. The list is cleared
            // and the first page requested at that time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    LogUtil.e(TAG, "start---");
                    datas.clear();
                    getdata();
                    myRecyclerView.notifyDataSetChanged();
                }
            }, 1000);

        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            topload.setVisibility(View.GONE);
        }
    }

	/**********************************获取评论的时间差**************************************/
	private String getDifftime(Date ctime,String rtime) {
		//获取当前的系统的时间
		SimpleDateFormat formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");       
		// Formatting ctime and parsing it back with the same pattern drops its milliseconds, so
		// both dates are compared to the second.
		String date1 = formatter.format(ctime);   
		LogUtil.e("时间",date1);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		String d1 = date1;  
		String d2 = rtime;  
		String difftime = null;
		try {  
	      Date d1Date = df.parse(d1);  
	      Date d2Date = df.parse(d2);  
	      // Positive when rtime is earlier than ctime. rtime must match yyyy-MM-dd HH:mm:ss or
	      // parsing fails.
	      long diff = d1Date.getTime() - d2Date.getTime();//毫秒差值
	      long days = diff / (1000 * 60 * 60 * 24);  
	                
	      // hours and minutes are the remainders after whole days and whole hours are removed.
	      long hours = (diff-days*(1000 * 60 * 60 * 24))/(1000* 60 * 60);  
	      long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);      
	             
	      // Only the largest non-zero unit is reported. For example, diff = 90,061,000 ms is 1
	      // day, 1 hour and 1 minute, giving days = 1 and "1天前". A diff of 3,660,000 ms gives days
	      // = 0 and hours = 1, so "1小时前". A diff under a minute, or a negative one when rtime is
	      // later, falls through to "刚刚".
	      if (days > 0){
	    	  difftime = days+"天前";
	      }else if(hours > 0){
	    	  difftime = hours+"小时前";
	      }else if(minutes > 0){
	    	  difftime = minutes+"分钟前";
	      }else{
	    	  difftime = "刚刚";
	      }
		} catch (Exception e) {  
	     }  
		// Returns null when either date fails to parse, because the exception is swallowed before
		// difftime is set.
		return difftime;
	}
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so returning to this
        // screen always reloads from the first page.
        if (Utils.isNetworkConnected(getActivity())) {
            datas.clear();
            madapter.notifyDataSetChanged();
            myRecyclerView.notifyDataSetChanged();
            getdata();
        } else {
            Toast.makeText(getActivity(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is null only if onCreateView never built the view, so there is nothing to
        // unregister.
        if (delectListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(delectListClickReceiver);
        }
    }
}
