/*
 * Shows a paged, filterable list of community posts fetched as JSON from a server and lets other
 * screens update the shown posts through broadcasts. onCreateView starts getdata on a background
 * thread; sendParsed and pareJson store the reply in the shared fields object, success and
 * exception under the fragment's lock, then post a message to myHandler, whose case 1 runs
 * getQuxiuContentData on the main thread to append Dynamic items to teacherdatas and refresh the
 * adapter. Paging reuses offs from the last reply, and refreshes clear teacherdatas before
 * refetching. Receivers registered in getboradcast change the sex filter or flip like and
 * favourite flags, and onDestroy unregisters them.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.ConsultContentAdapter;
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

/**
 * Holds one list, teacherdatas, that the adapter reads directly, so every change needs a notify
 * call on the main thread to show.
 */
public class ConsultContentFragment extends Fragment {
    private static final String TAG = "ConsultContentFragment";
    private Context mContext;
    private ListView listView;
    private float downX;
    private float downY;
    private int to = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    /**
     * Shared with ConsultContentAdapter by reference; cleared before each full reload and appended
     * to page by page in getQuxiuContentData.
     */
    private List<Dynamic> teacherdatas = new ArrayList<Dynamic>();
    private DisplayImageOptions imageLodeOoptions;
    private LinearLayout topload;
    private String result;
    /**
     * Last parsed reply; written by pareJson on a worker thread and read by myHandler, both while
     * holding the fragment's lock.
     */
    private JSONObject object = null;
    /**
     * Reply status text; sendParsed treats only the exact string "true" as success.
     */
    private String success;
    /**
     * Server error text that case 2 of myHandler shows in a toast.
     */
    private String exception;
    /**
     * Offset for the next page, copied from the server's "offset" field in every reply and passed
     * to getmore.
     */
    private int offs = 0;
    private RecyclerView list;
    private MyRecyclerView myRecyclerView;
    private ConsultContentAdapter madapter;
    private String difftime;
    private String currenttime;
    private String releasetime;
    private String typeId;
    private String sex;
    private String removeStr;
    /**
     * Page size sent as num in both request URLs; also the item count below which a swipe in
     * updateData triggers a refresh.
     */
    private int num = 5;
    /**
     * The shown code only ever reads this, so getdata always asks for the page at offset 0.
     */
    private int offset = 0;
    Handler handler = new Handler();
    private boolean isFirstInvisible = true;
    /**
     * Sex filter put into the query string; set to "", "1" or "0" by the choosesex broadcast.
     */
    private String sex_way;
    private String sex2;
    private NetWorkReceiver netWorkReceiver;
    /**
     * Every receiver registered with LocalBroadcastManager, kept so onDestroy can unregister each
     * one.
     */
    private List<BroadcastReceiver> localReceivers = new ArrayList<BroadcastReceiver>();
    private String favourId;
    private String approveId;
    private LinearLayoutManager layout;
    private TextView total;
    private int lastVisibleItem;
    private int firstItemPosition;
    private int mScrollThreshold;
    private int orientation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later calls, so the first load and the receiver
        // registration happen only once per fragment instance.
        if (view == null) {
            this.mContext = getActivity();
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            sex_way = "";
            //首次请求数据
            if (Utils.isNetworkConnected(getActivity())) {
                // Emptied so the first page does not stack on items kept from an earlier load.
                teacherdatas.clear();
                getdata();
            } else {
                Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            }
            //获得视图
            initUI();
            // Registers the broadcast receivers that onDestroy later removes through
            // localReceivers and netWorkReceiver.
            getboradcast();
        }
        return view;
    }


    /*
    * 初始化视图
    * */
    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Moves the spinner's end position 24dp down, converted to pixels, e.g. 48px at a density
        // of 2.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // A pull on the outer SwipeRefreshLayout reloads the first page through refreshData.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新请求数据
                refreshData();
            }
        });
        // Stripped from each createTime string before parsing so it matches the pattern yyyy-MM-dd
        // HH:mm:ss; String.replace removes every occurrence, not only the trailing one.
        removeStr = ".0";
        // Only updateData attaches listeners to this view; the adapter is bound to myRecyclerView
        // instead.
        list = (RecyclerView) view.findViewById(R.id.listview);
        layout = new LinearLayoutManager(getActivity());

        // The adapter wraps teacherdatas itself, not a copy, so clearing or appending the list
        // changes what it shows.
        madapter = new ConsultContentAdapter(teacherdatas);
        topload = (LinearLayout) view.findViewById(R.id.top_load);
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myrecycler);
        myRecyclerView.setLayoutManager(layout);
        myRecyclerView.setAdapter(madapter);
        myRecyclerView.addItemDecoration(new MyItemDecoration());
        // The custom view's own pull and load-more gestures wait 1.5 seconds, then reload or page.
        myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
            @Override
            public void onRefresh() {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Clearing and notifying before the reply arrives shows an empty list
                        // until case 1 of myHandler appends the new page.
                        teacherdatas.clear();
                        getdata();
                        myRecyclerView.notifyDataSetChanged();
                        // Marked complete as soon as the request thread starts, not when its data
                        // arrives.
                        myRecyclerView.setRefreshComplete();

                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Pages from offs, the offset the previous reply returned; without a
                        // connection only a toast is shown and load-more is not marked complete.
                        if (Utils.isNetworkConnected(getActivity())) {
                            getmore(offs);
                            myRecyclerView.setLoadMoreComplete();
                        } else {
                            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 1500);
            }
        });
    }

    private void updateData() {
        // Watches raw touches on list to classify the last swipe into mScrollThreshold, which the
        // scroll listener below uses to choose between refreshing and paging.
        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                LogUtil.e("ConsultContentFragment", "terceptTouchEvent");
                float x = e.getX();
                float y = e.getY();
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 手指按下
                        // The down position is kept so the up event can compute how far the finger
                        // moved.
                        downX = x;
                        downY = y;
                        if (true) {
                            LogUtil.e("Tag", "=======按下时X：" + x);
                            LogUtil.e("Tag", "=======按下时Y：" + y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:// 手指抬起
                        if (true) {
                            LogUtil.e("Tag", "=======抬起时X：" + x);
                            LogUtil.e("Tag", "=======抬起时Y：" + y);
                        }
                        float upX = x - downX;
                        float upY = y - downY;
                        // Both distances must exceed 8 pixels; e.g. a swipe of dx 3 and dy 200
                        // fails the test and leaves mScrollThreshold at its previous value.
                        if (Math.abs(upX) > 8 && Math.abs(upY) > 8) {
                            // Only code 98 from Utils.getOrientation sets mScrollThreshold to 1;
                            // every other code sets it to 2.
                            int reslut = Utils.getOrientation(upX, upY);
                            switch (reslut) {
                                case 98: {
                                    mScrollThreshold = 1;
                                    break;
                                }
                                case 108: {
                                    mScrollThreshold = 2;
                                    break;
                                }
                                case 114: {
                                    mScrollThreshold = 2;
                                    break;
                                }
                                case 116: {
                                    mScrollThreshold = 2;
                                    break;
                                }
                                default:
                                    mScrollThreshold = 2;
                            }

                        }
                        break;
                }
                // Returning false lets the RecyclerView keep handling every touch, so this
                // listener only observes.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                LogUtil.e("ConsultContentFragment", "TouchEvent");
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                LogUtil.e("ConsultContentFragment", "RequestDisallow");
            }
        });
        topload = (LinearLayout) view.findViewById(R.id.top_load);
        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滑到最后一条时加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == madapter.getItemCount()) {
                    // A short list (under 5 items) swiped with code 98 reloads from the start
                    // instead of paging.
                    if (madapter.getItemCount() < 5 && mScrollThreshold == 1) {
                        //列表不足5条且手势为98方向时执行刷新功能
                        topload.setVisibility(View.VISIBLE);
                        refreshData();
                    } else {
                        // Otherwise the next page is requested after a 1 second delay using offs.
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
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && firstItemPosition == 0 && orientation == 3 && mScrollThreshold == 1) {
                    //滑到第一条时执行刷新功能
                    topload.setVisibility(View.VISIBLE);
                    refreshData();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                /*
                * 记录列表的滚动方向
                * */
                lastVisibleItem = layout.findLastVisibleItemPosition();
                firstItemPosition = layout.findFirstVisibleItemPosition();
                // Positive dy scrolls toward later items; dy of 0 also falls into the else branch
                // and sets 3.
                if (dy > 0) {
                    orientation = 0;
                    LogUtil.e("ConsultContentFragment", "00000");
                } else {
                    orientation = 3;
                    LogUtil.e("ConsultContentFragment", "333333");
                }

            }
        });
    }

    /*
    *
    * 消息广播
    * */
    private void getboradcast() {


        // 实例化本地广播
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // Five local actions are registered, each with its own receiver, plus one global action at
        // the end.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.iglof.choosesex");
        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                // An empty, "1" or "0" sex extra stores the filter and reloads from the first
                // page; any other value changes nothing.
                if (intent.getAction().equals("com.android.iglof.choosesex")) {
                    sex2 = intent.getStringExtra("sex");
                    if (sex2.equals("")) {
                        sex_way = "";
                        refreshData();
                    } else if (sex2.equals("1")) {
                        sex_way = "1";
                        refreshData();
                    } else if (sex2.equals("0")) {
                        sex_way = "0";
                        refreshData();
                    }

                }

            }
        };
        // 注册广播接收器
        localBroadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
        // Kept so onDestroy can unregister it.
        localReceivers.add(mItemViewListClickReceiver);


        // 实例化本地广播
        LocalBroadcastManager localBroadcastManager1 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter consultaddFilter = new IntentFilter();
        consultaddFilter.addAction("com.android.iglof.consultadd");
        BroadcastReceiver priaseListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("com.android.iglof.consultadd")) {
                    String commid = intent.getStringExtra("communityId");
                    // The loop does not stop at the first match, so every item with that
                    // communityId is updated.
                    for (Dynamic dyn : teacherdatas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            // The count is stored as text, so it is parsed, increased and written
                            // back, e.g. "7" becomes "8", and the item is marked approved.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("ConsultContentFragment", "integer-----" + integer);
                            integer = integer + 1;
                            LogUtil.e("ConsultContentFragment", "integer-----" + integer);
                            dyn.setCountAppr("" + integer + "");
                            dyn.setApprove(true);
                            myRecyclerView.notifyDataSetChanged();
                        }
                    }


                }

            }
        };
        // 注册广播接收器
        localBroadcastManager1.registerReceiver(priaseListClickReceiver, consultaddFilter);
        localReceivers.add(priaseListClickReceiver);


        // 实例化本地广播
        LocalBroadcastManager localBroadcastManager2 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter consultredFilter = new IntentFilter();
        consultredFilter.addAction("com.android.iglof.consultred");
        BroadcastReceiver redListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("com.android.iglof.consultred")) {
                    String commid = intent.getStringExtra("communityId");
                    for (Dynamic dyn : teacherdatas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            // Same lookup as the add receiver but decreasing, e.g. "8" becomes
                            // "7", and the approved flag is cleared.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("ConsultContentFragment", "integer-----" + integer);
                            integer = integer - 1;
                            LogUtil.e("ConsultContentFragment", "integer-----" + integer);
                            dyn.setCountAppr("" + integer + "");
                            dyn.setApprove(false);
                            myRecyclerView.notifyDataSetChanged();
                        }
                    }


                }

            }
        };
        // 注册广播接收器
        localBroadcastManager2.registerReceiver(redListClickReceiver, consultredFilter);
        localReceivers.add(redListClickReceiver);

        // 实例化本地广播
        LocalBroadcastManager localBroadcastManager3 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter consultCaddFilter = new IntentFilter();
        consultCaddFilter.addAction("com.android.iglof.consultcadd");
        BroadcastReceiver CaddListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("com.android.iglof.consultcadd")) {
                    String commid = intent.getStringExtra("communityId");
                    for (Dynamic dyn : teacherdatas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            // Both the favour and collection flags are set on each matching item
                            // before the list redraws.
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            myRecyclerView.notifyDataSetChanged();
                        }
                    }

                }

            }
        };
        // 注册广播接收器
        localBroadcastManager3.registerReceiver(CaddListClickReceiver, consultCaddFilter);
        localReceivers.add(CaddListClickReceiver);

        // 实例化本地广播
        LocalBroadcastManager localBroadcastManager4 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter consultCredFilter = new IntentFilter();
        consultCredFilter.addAction("com.android.iglof.consultcred");
        BroadcastReceiver CredListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("com.android.iglof.consultcred")) {
                    String commid = intent.getStringExtra("communityId");
                    for (Dynamic dyn : teacherdatas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            // Clears the flags set by the consultcadd receiver.
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            myRecyclerView.notifyDataSetChanged();
                        }
                    }

                }

            }
        };
        // 注册广播接收器
        localBroadcastManager4.registerReceiver(CredListClickReceiver, consultCredFilter);
        localReceivers.add(CredListClickReceiver);

        // Registered on the activity, not through LocalBroadcastManager, so onDestroy removes it
        // with mContext.unregisterReceiver.
        netWorkReceiver = new NetWorkReceiver();
        IntentFilter networkFilter = new IntentFilter("com.belsatra.igolf.network");
        getActivity().registerReceiver(netWorkReceiver, networkFilter);
    }


    /**
     * The parameter shadows the field offs and fixes the offset when the request is built; the
     * callback runs through FixedThreadExecutorUtil.
     */
    private void getmore(final int offs) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Same request as getdata except the offset comes from the previous reply instead
                // of the field offset.
                String path = "http://api.backend.example/api/send_message?msg_handler=CommonTeachCommunityMsgHdr&" +
                        "opt_type=p_show_list&sex=" + sex_way + "&offset=" + offs + "&num=" + num + "";
                LogUtil.e("ConsultContentFragment", "求教路径" + path);
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e("ConsultContentFragment", "求教路径内容" + result);
                System.out.println("=========================  " + result);
                // The fixed error marker string leads to case 3, an empty body to case 4, and
                // anything else goes through sendParsed to case 1 or 2.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        sendParsed(result);
                    } else {
                        Message msg4 = new Message();
                        msg4.what = 4;
                        myHandler.sendMessage(msg4);
                    }
                } else {
                    Message msg3 = new Message();
                    msg3.what = 3;
                    myHandler.sendMessage(msg3);
                }

            }

        });
    }

    /*
    * 在handleMessage()中刷新列表
    * */
    Handler myHandler = new Handler() {
        // Runs on the main thread; every case hides the topload indicator, and only case 1 changes
        // the list.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Holding the same lock as sendParsed keeps a second reply from replacing
                    // object while this page is parsed.
                    synchronized (ConsultContentFragment.this) {
                        object = (JSONObject) msg.obj;
                        getQuxiuContentData();
                    }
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
            }
        }
    };

    /*
    *
    * 解析数据
    * */
    private void getQuxiuContentData() {
        // Reads the nested JSON held under "object"; the offset is saved before the isNull check,
        // so paging advances even when a page has no items.
        try {
            JSONObject object2 = new JSONObject(object.getString("object"));
            offs = object2.getInt("offset");
            // When isNull is true nothing is appended and no notify is sent.
            if (!(object2.getBoolean("isNull"))) {
                JSONArray list1 = object2.getJSONArray("communityList");
                for (int i = 0; i < list1.length(); i++) {
                    JSONObject object3 = (JSONObject) list1.opt(i);
                    String publisher = object3.getString("publisher");
                    String publisherPath = object3.getString("publisherPath");
                    String countVisit = object3.getString("countVisit");
                    String content = object3.getString("content");
                    String communityId = object3.getString("teachCommunityId");
                    String countFavour = object3.getString("countFavour");
                    String countAppr = object3.getString("countAppr");
                    String publisherId = object3.getString("portalUserId");

                    // approveId and favourId are cleared per item and filled only when the
                    // matching flag is true, so an unapproved item gets a null id.
                    boolean isApprove = object3.getBoolean("isApprove");
                    approveId = null;
                    if (isApprove) {
                        approveId = object3.getString("approveId");
                    }

                    boolean isFavour = object3.getBoolean("isFavour");
                    favourId = null;
                    if (isFavour) {
                        favourId = object3.getString("favourId");
                    }

                    typeId = object3.getString("typeId");
                    Date currentTime = new Date();
                    LogUtil.e("趣秀内容时间", object3.getString("createTime"));
                    // The relative time from getDifftime is discarded; the shown time is
                    // createTimeText, set below with setDiftime.
                    releasetime = object3.getString("createTime").replace(removeStr, "");
                    LogUtil.e("趣秀内容", releasetime);
                    //当前时间与发布时间差
                    getDifftime(currentTime, releasetime);

                    //直接显示时间
                    String createTimeText = object3.getString("createTimeText");

                    Dynamic dynamicData = new Dynamic();
                    dynamicData.setName(publisher);
                    dynamicData.setContent(content);
                    // Relative paths from the reply are prefixed with the server base address.
                    dynamicData.setUserImage("http://api.backend.example/" + publisherPath);
                    dynamicData.setCommunityId(communityId);
                    dynamicData.setDiftime(createTimeText);
                    dynamicData.setCountFavour(countFavour);
                    dynamicData.setCountAppr(countAppr);
                    sex = object3.getString("sex");
                    dynamicData.setCountVisit(countVisit);
                    dynamicData.setTypeId(typeId);
                    dynamicData.setApprove(isApprove);
                    dynamicData.setApproveId(approveId);
                    dynamicData.setFavour(isFavour);
                    dynamicData.setFavourId(favourId);
                    // typeId "2" adds a video cover, "3" adds every photo URL and takes objectId
                    // and objectTypeId from the first photo, and "1" adds nothing extra.
                    if (typeId.equals("2")) {
                        LogUtil.e("趣秀内容", "视频");
                        String videopath = object3.getString("videoLogo");
                        dynamicData.setVideoPath("http://api.backend.example/" + videopath);

                    } else if (typeId.equals("3")) {
                        LogUtil.e("趣秀内容", "图片");
                        List<String> PhotoList = new ArrayList<>();
                        JSONArray list2 = object3.getJSONArray("photoList");
                        for (int e = 0; e < list2.length(); e++) {
                            JSONObject object4 = (JSONObject) list2.opt(e);
                            String path = object4.getString("path");
                            PhotoList.add("http://api.backend.example/" + path);
                            LogUtil.e("趣秀内容", "http://api.backend.example/" + path);
                        }
                        JSONObject object5 = (JSONObject) list2.opt(0);
                        String objectId = object5.getString("objectId");
                        String objectTypeId = object5.getString("objectTypeId");
                        dynamicData.setObjectId(objectId);
                        dynamicData.setObjectTypeId(objectTypeId);
                        dynamicData.setImageList(PhotoList);
                    } else if (typeId.equals("1")) {
                        LogUtil.e("趣秀内容", "文字");
                    }
                    dynamicData.setPublisherId(publisherId);

                    // Items are appended in reply order after any already present, which is why
                    // full reloads clear the list first.
                    teacherdatas.add(dynamicData);

                }
                madapter.notifyDataSetChanged();
                myRecyclerView.notifyDataSetChanged();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /*
    * 从服务器请求数据
    * */
    private void getdata() {

        // Uses a plain thread and the field offset, which stays 0, so this always fetches the
        // first page with the current sex filter.
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String path = "http://api.backend.example/api/send_message?msg_handler=CommonTeachCommunityMsgHdr&" +
                        "opt_type=p_show_list&sex=" + sex_way + "&offset=" + offset + "&num=" + num + "";
                LogUtil.e("ConsultContentFragment", "求教路径" + path);
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e("ConsultContentFragment", "求教路径内容" + result);
                System.out.println("=========================  " + result);
                // Same branching as getmore: marker string to case 3, empty body to case 4,
                // otherwise sendParsed.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        sendParsed(result);
                    } else {
                        Message msg4 = new Message();
                        msg4.what = 4;
                        myHandler.sendMessage(msg4);
                    }
                } else {
                    Message msg3 = new Message();
                    msg3.what = 3;
                    myHandler.sendMessage(msg3);
                }

            }
        }).start();

    }

    /** Parses a reply under the fragment's lock and hands myHandler its object (1) or its exception text (2). */
    private synchronized void sendParsed(String result) {
        pareJson(result);
        System.out.println("=========================  " + result);
        // Comparing from the literal side handles a null success, so a reply that is not valid
        // JSON or lacks "success" goes to case 2.
        if ("true".equals(success)) {
            Message msg1 = new Message();
            msg1.what = 1;
            msg1.obj = object;
            myHandler.sendMessage(msg1);
        } else {
            Message msg2 = new Message();
            msg2.what = 2;
            msg2.obj = exception;
            myHandler.sendMessage(msg2);

        }
    }

    /*
    *
    * 解析Json字符串
    * */
    private void pareJson(String result) {
        // Reset so a failed parse cannot reuse the previous reply's status.
        success = null;
        try {
            // object is replaced before any key is read, so even a reply without "success"
            // overwrites the previous one.
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            // If "exception" is missing, getString throws after success is already set, so a reply
            // with success "true" but no exception key still reaches case 1.
            exception = object.getString("exception");
            LogUtil.e("exception", exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
    * 刷新数据
    * */
    private void refreshData() {
        // With a connection it waits 1 second, clears the list, starts getdata and redraws the
        // now-empty list; without one it shows a toast and hides topload.
        if (Utils.isNetworkConnected(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("ConsultContentFragment", "start---");
                    teacherdatas.clear();
                    getdata();
                    myRecyclerView.notifyDataSetChanged();
                }
            }, 1000);
        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            topload.setVisibility(View.GONE);
        }
    }

    /*
     * 获得当前时间和发布时间的时间差
	 */
    private String getDifftime(Date currentTime, String releasetime2) {
        // Current time is formatted and parsed back so both dates share the same second-level
        // precision and default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date1 = formatter.format(currentTime);
        LogUtil.e("时间", date1);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String difftime = null;
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(releasetime2);
            // Example: a difference of 90,061,000 ms gives 1 day, 1 hour, 1 minute and returns the
            // days text with 1; 3,661,000 ms gives 0 days and 1 hour and returns the hours text.
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                    / (1000 * 60);
            // Only the largest nonzero unit is used; a release time in the future makes diff
            // negative and falls to the last branch.
            if (days > 0) {
                difftime = days + "天前";
            } else if (hours > 0) {
                difftime = hours + "小时前";
            } else if (minutes > 0) {
                difftime = minutes + "分钟前";
            } else {
                difftime = "刚刚";
            }
        } catch (Exception e) {
        }
        return difftime;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mContext is the activity captured in onCreateView, the same one used to register the
        // receivers.
        mContext.unregisterReceiver(netWorkReceiver);
        for (BroadcastReceiver receiver : localReceivers) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    /**
     * Reloads the first page on every broadcast matching the network action registered in
     * getboradcast.
     */
    class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            refreshData();

        }

    }
}
