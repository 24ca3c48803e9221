/*
 * Shows a paged feed of community posts in a MyRecyclerView and keeps it in step with broadcasts
 * from elsewhere in the app. getdata and getmore send an HTTP GET on a worker thread, and pareJson
 * stores the parsed reply in shared fields while holding the fragment's lock. A Handler message
 * then carries the outcome to the fragment's thread, where getQuxiuContentData turns each list
 * entry into a Dynamic and appends it to datas. Local broadcasts change the sex filter or flip the
 * approve and favour state of posts already loaded, and a global network broadcast reloads the
 * list. All receivers are registered once, on the first view build, and removed in onDestroy.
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

public class CommunityContentFragment extends Fragment {


    private static final String TAG = "CommunityContentFragment";
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新的swipeRefresh
    private View view;
    private Context mContext;
    private ListView listView;
    private RecyclerView list;
    /**
     * Posts parsed so far, in server order. The receivers search it by communityId, and every full
     * reload clears it before requesting again.
     */
    private List<Dynamic> datas = new ArrayList<Dynamic>();
    private LinearLayout topload;
    private String currenttime;
    private String releasetime;
    private String difftime;
    private int to = 0;
    /**
     * Set by pareJson from the reply's success field and reset to null at the start of each parse,
     * so a reply that cannot be parsed counts as not successful.
     */
    private String success;
    /**
     * Parsed reply shared by the worker threads and myHandler; both sides read and write it only
     * while holding the fragment's lock.
     */
    private JSONObject object = null;
    private String exception;
    /**
     * Offset the server reported in the last page it returned; onLoadMore passes it to getmore so
     * the next page starts after the posts already shown.
     */
    private int offs = 0;
    /**
     * Page size sent as the num parameter of every request.
     */
    private int num = 5;
    /**
     * sex_way is the value sent in the sex query parameter: empty for no filter, or "1" or "0" as
     * set by the choosesex receiver.
     */
    private String sex, sex2, sex_way;
    private DisplayImageOptions imageLodeOoptions;
    /**
     * Only ever holds 0 here, so getdata always asks for the first page.
     */
    private int offset = 0;
    private String typeId;
    private String removeStr;
    private TextView total, load_more;
    private String result;
    private String approveId;
    private String favourId;
    /**
     * Touch-down position recorded by the touch listener in updatedata and compared with the
     * position on lift.
     */
    private float downX;
    private float downY;
    /**
     * Bound to the looper of the thread that constructs the fragment, so the delayed refresh and
     * load-more runnables run on that thread.
     */
    Handler handler = new Handler();
    private int lastVisibleItem;
    private LinearLayoutManager layout;
    private MyRecyclerView myRecyclerView;
    private boolean isFirstInvisible = true;
    private NetWorkReceiver netWorkReceiver;
    /**
     * Every receiver registered with LocalBroadcastManager in getbroadcast, kept so onDestroy can
     * unregister each one.
     */
    private List<BroadcastReceiver> localReceivers = new ArrayList<BroadcastReceiver>();
    /**
     * Set on finger lift to 1 for a downward swipe and to 2 for any other direction.
     */
    private int mScrollThreshold;//界定是否滑动
    private int firstItemPosition;//item的第一个位置
    private int orientation;//滑动方向

    /**
     * Builds the view only on the first call and returns the cached view after that. The first
     * load, the list setup and the broadcast registration therefore happen once per fragment
     * instance, even if the view is requested again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("生命周期", "onCreateView");

        if (view == null) {
            mContext = getActivity();
            // Inflated without a parent, so the layout's root params are not resolved against
            // container.
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            sex_way = "";
            // The reply comes back through myHandler on the main thread, which cannot run before
            // this method returns, so initUI has set load_more, topload and myRecyclerView by the
            // time the reply is handled.
            if (Utils.isNetworkConnected(getActivity())) {
                datas.clear();
                getdata();
            } else {
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(getActivity(), R.string.check_network, 0).show();
            }
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
            // The spinner's end position is 24dp below the top, converted to pixels for the
            // current screen density.
            swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            // Disabled, so this layout's own swipe gesture does nothing; pull to refresh comes
            // through MyRecyclerView's onRefresh callback set in initUI.
            swipeRefreshLayout.setEnabled(false);

            removeStr = ".0";

            initUI();
            // Runs after initUI because every receiver it registers calls myRecyclerView.
            getbroadcast();
        }

        return view;
    }

    /**
     * Finds the views, gives myRecyclerView a vertical LinearLayoutManager (also kept in layout
     * for the scroll listener), and hooks its refresh and load-more callbacks. Both callbacks wait
     * 1.5 s on handler before acting.
     */
    private void initUI() {
        list = (RecyclerView) view.findViewById(R.id.listview);
        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myrecycler);
        layout = new LinearLayoutManager(getActivity());
        myRecyclerView.setLayoutManager(layout);
        //最低部加载更多时显示
        topload = (LinearLayout) view.findViewById(R.id.top_load);
        load_more = (TextView) view.findViewById(R.id.load_more);

        myRecyclerView.addItemDecoration(new MyItemDecoration());
        myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Clears datas and starts a first-page request. notifyDataSetChanged shows the
                // emptied list at once, and setRefreshComplete ends the indicator right away; the
                // new posts are appended later, when myHandler gets the reply.
                handler.postDelayed(new Runnable() {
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
                // Requests the page that starts at offs, the offset from the last reply. Without a
                // network it shows a toast and does not call setLoadMoreComplete.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (Utils.isNetworkConnected(getActivity())) {
                            getmore(offs);
                            myRecyclerView.setLoadMoreComplete();
                        } else {
                            Toast.makeText(getActivity(), R.string.check_network, 0).show();
                        }
                    }
                }, 1500);
            }
        });
    }

    //广播接收者

    private void getbroadcast() {
        // Registers five local receivers that share one pattern: filter on a single action, then
        // change sex_way or the matching posts in datas and notify the list. A sixth, global
        // receiver for the network action triggers refreshData.
        LocalBroadcastManager mInstance = null;
        IntentFilter mItemViewListClickFilter;
        BroadcastReceiver mItemViewListClickReceiver;
        LocalBroadcastManager mInstance1 = null;
        IntentFilter mItemViewListClickFilter1;
        BroadcastReceiver mItemViewListClickReceiver1;
        LocalBroadcastManager mInstance2 = null;
        IntentFilter mItemViewListClickFilter2;
        BroadcastReceiver mItemViewListClickReceiver2;
        LocalBroadcastManager mInstance3 = null;
        IntentFilter mItemViewListClickFilter3;
        BroadcastReceiver mItemViewListClickReceiver3;
        LocalBroadcastManager mInstance4 = null;
        IntentFilter mItemViewListClickFilter4;
        BroadcastReceiver mItemViewListClickReceiver4;
//	    注册本地广播监听器
        {
            mInstance = LocalBroadcastManager.getInstance(getActivity());
//       设置广播监听动作
            mItemViewListClickFilter = new IntentFilter();
            mItemViewListClickFilter.addAction("com.android.iglof.choosesex");
//       实现的监听广播
            mItemViewListClickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("com.android.iglof.choosesex")) {

                        // An empty value removes the filter, and "1" or "0" selects one. Any other
                        // value leaves sex_way unchanged and triggers no reload.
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
//        注册广播
            mInstance.registerReceiver(mItemViewListClickReceiver, mItemViewListClickFilter);
            localReceivers.add(mItemViewListClickReceiver);

        }
        {
            //	    注册本地广播监听器
            mInstance1 = LocalBroadcastManager.getInstance(getActivity());
//       设置广播监听动作
            mItemViewListClickFilter1 = new IntentFilter();
            mItemViewListClickFilter1.addAction("com.android.iglof.communityadd");
//       实现的监听广播
            mItemViewListClickReceiver1 = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("com.android.iglof.communityadd")) {
                        // Every post whose communityId matches gets one more approval and is
                        // marked approved. The count is stored as text, so it is parsed, raised
                        // and written back: "7" becomes "8".
                        String commid = intent.getStringExtra("communityId");
                        for (Dynamic dyn : datas) {
                            if (dyn.getCommunityId().equals(commid)) {
                                // Integer.valueOf throws NumberFormatException if the stored count
                                // is not a decimal integer.
                                int integer = Integer.valueOf(dyn.getCountAppr());
                                LogUtil.e(TAG, "integer-----" + integer);
                                integer++;
                                LogUtil.e(TAG, "integer-----" + integer);
                                dyn.setCountAppr("" + integer);
                                dyn.setApprove(true);
                                myRecyclerView.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
//        注册广播
            mInstance1.registerReceiver(mItemViewListClickReceiver1, mItemViewListClickFilter1);
            localReceivers.add(mItemViewListClickReceiver1);
        }
        {
            //	    注册本地广播监听器
            mInstance2 = LocalBroadcastManager.getInstance(getActivity());
//       设置广播监听动作
            mItemViewListClickFilter2 = new IntentFilter();
            mItemViewListClickFilter2.addAction("com.android.iglof.communityred");
//       实现的监听广播
            mItemViewListClickReceiver2 = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("com.android.iglof.communityred")) {
                        // Mirror of the approve receiver: each matching post loses one approval
                        // and is marked not approved, so "7" becomes "6".
                        String commid = intent.getStringExtra("communityId");
                        for (Dynamic dyn : datas) {
                            if (dyn.getCommunityId().equals(commid)) {
                                int integer = Integer.valueOf(dyn.getCountAppr());
                                LogUtil.e(TAG, "integer-----" + integer);
                                integer--;
                                LogUtil.e(TAG, "integer-----" + integer);
                                dyn.setCountAppr("" + integer);
                                dyn.setApprove(false);
                                myRecyclerView.notifyDataSetChanged();

                            }
                        }
                    }
                }
            };
//        注册广播
            mInstance2.registerReceiver(mItemViewListClickReceiver2, mItemViewListClickFilter2);
            localReceivers.add(mItemViewListClickReceiver2);
        }
        {
            //	    注册本地广播监听器
            mInstance3 = LocalBroadcastManager.getInstance(getActivity());
//       设置广播监听动作
            mItemViewListClickFilter3 = new IntentFilter();
            mItemViewListClickFilter3.addAction("com.android.iglof.communitycadd");
//       实现的监听广播
            mItemViewListClickReceiver3 = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("com.android.iglof.communitycadd")) {
                        // Marks each matching post as both favoured and collected; no count
                        // changes.
                        String commid = intent.getStringExtra("communityId");
                        for (Dynamic dyn : datas) {
                            if (dyn.getCommunityId().equals(commid)) {
                                dyn.setFavour(true);
                                dyn.setCollection(true);
                                myRecyclerView.notifyDataSetChanged();

                            }
                        }
                    }
                }
            };
//        注册广播
            mInstance3.registerReceiver(mItemViewListClickReceiver3, mItemViewListClickFilter3);
            localReceivers.add(mItemViewListClickReceiver3);
        }
        {
            //	    注册本地广播监听器
            mInstance4 = LocalBroadcastManager.getInstance(getActivity());
//       设置广播监听动作
            mItemViewListClickFilter4 = new IntentFilter();
            mItemViewListClickFilter4.addAction("com.android.iglof.communitycred");
//       实现的监听广播
            mItemViewListClickReceiver4 = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("com.android.iglof.communitycred")) {
                        // Clears both the favour and the collection flags on each matching post.
                        String commid = intent.getStringExtra("communityId");
                        for (Dynamic dyn : datas) {
                            if (dyn.getCommunityId().equals(commid)) {
                                dyn.setFavour(false);
                                dyn.setCollection(false);
                                myRecyclerView.notifyDataSetChanged();

                            }
                        }
                    }
                }
            };
//        注册广播
            mInstance4.registerReceiver(mItemViewListClickReceiver4, mItemViewListClickFilter4);
            localReceivers.add(mItemViewListClickReceiver4);
        }
        // Registered on the activity rather than through LocalBroadcastManager, so it receives
        // system-wide broadcasts with this action. onDestroy unregisters it through mContext, the
        // same activity.
        netWorkReceiver = new NetWorkReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belsatra.igolf.network");
        getActivity().registerReceiver(netWorkReceiver, intentFilter);
    }


    private void updatedata() {
        // Touch and scroll listeners for list, the plain RecyclerView. The touch listener always
        // returns false, so it never consumes events, and scrolling and clicks still reach the
        // list; it only records where a touch starts and classifies the swipe on lift.
        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                LogUtil.e(TAG, "terceptTouchEvent");
                String action = "";
                float currentX = e.getX();
                float currentY = e.getY();
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //获取屏幕的触摸事件
                        downX = currentX;
                        downY = currentY;
                        LogUtil.e("Tag", "=======按下时X：" + currentX);
                        LogUtil.e("Tag", "=======按下时Y：" + currentY);
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        //获取屏幕的触摸事件
                        LogUtil.e("Tag", "=======抬起时X：" + currentX);
                        LogUtil.e("Tag", "=======抬起时Y：" + currentY);
                        float dX = currentX - downX;
                        float dY = currentY - downY;
                        // Both axes must move more than 8 pixels. A nearly straight swipe such as
                        // dX 50, dY 3 is ignored and shows no toast.
                        if (Math.abs(dX) > 8 && Math.abs(dY) > 8) {
                            // The result is compared with the character codes 'r', 'l', 't' and
                            // 'b'. Any other value reaches default, which leaves action empty.
                            int orientation = Utils.getOrientation(dX, dY);
                            switch (orientation) {
                                case 'r'://右
                                    action = "右";
                                    mScrollThreshold = 2;
                                    break;
                                case 'l'://左
                                    action = "左";
                                    mScrollThreshold = 2;
                                    break;
                                case 't'://上
                                    action = "上";
                                    mScrollThreshold = 2;
                                    break;
                                // Only a downward swipe sets the threshold to 1.
                                case 'b'://下
                                    action = "下";
                                    mScrollThreshold = 1;
                                    break;
                                default:
                                    mScrollThreshold = 2;
                                    break;
                            }
                            Toast.makeText(getActivity(), "向" + action + "滑动", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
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
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e(TAG, dy + "dy");
                // Positions come from layout, the manager created in initUI.
                lastVisibleItem = layout.findLastVisibleItemPosition();
                firstItemPosition = layout.findFirstVisibleItemPosition();
                // A positive dy means the content moved up as the user scrolled toward later
                // items, giving orientation 0; zero or negative dy gives 3.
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


    /**
     * Same request as getdata, except that the offset comes from the argument. The outcome is
     * posted to myHandler as code 1 (parsed reply), 2 (server exception text), 3 (network error
     * text) or 4 (empty reply).
     */
    private void getmore(final int offset) {
        // 获取更多数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // sex comes from sex_way, offset from the argument and num from the page-size
                // field. The values are appended without URL encoding.
                String path = "http://webapi.community.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_list&sex=" + sex_way + "&offset=" + offset + "&num=" + num;
                LogUtil.e(TAG, "加载跟多趣秀内容路径" + path);
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "加载跟多趣秀内容" + result);
                // A reply equal to the network-error text maps to code 3 before any parsing is
                // tried.
                if (result.equals("网络异常")) {//网络异常

                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        // pareJson writes success, object and exception, which the main thread
                        // also reads. Holding the fragment's lock from the parse to the send keeps
                        // another worker from overwriting them in between.
                        synchronized (CommunityContentFragment.this) {
                            pareJson(result);
                            System.out.println("=========================  " + result);
                            if ("true".equals(success)) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = object;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = exception;
                                myHandler.sendMessage(msg);
                            }
                        }
                    } else {//服务器请求数据失败
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        }).

                start();

    }


    /**
     * Handles the four outcome codes on the thread that constructs the fragment. Once the fragment
     * is detached, getActivity is null and the message is dropped, so late replies touch no views
     * and show no toasts.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    load_more.setVisibility(View.GONE);
                    synchronized (CommunityContentFragment.this) {
                        // Copies the message's reply back into object because getQuxiuContentData
                        // reads the field, and another request may have replaced the field since
                        // this message was sent.
                        object = (JSONObject) msg.obj;
                        getQuxiuContentData();
                    }
                    topload.setVisibility(View.GONE);
                    break;
                case 2:
                    load_more.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), (String) msg.obj, 0).show();
                    topload.setVisibility(View.GONE);
                    break;
                case 3:

                    // Codes 3 and 4 only show a toast and hide topload; load_more is left as it
                    // is.
                    Toast.makeText(getActivity(), R.string.server_error, 0).show();
                    topload.setVisibility(View.GONE);
                    break;
                case 4:

                    Toast.makeText(getActivity(), R.string.unknown_error, 0).show();
                    topload.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Appends the posts of one page to datas; it never replaces the list, so callers that want a
     * fresh list clear datas before requesting. A JSONException on any entry stops the loop there:
     * posts added before it stay in datas, but the final notifyDataSetChanged is skipped.
     */
    private void getQuxiuContentData() {

        try {
            // The page body sits under the reply's object key and is parsed from its text.
            JSONObject body = new JSONObject(object.getString("object"));
            // offs is updated before isNull is checked, so even an empty page moves the next
            // load-more offset to the server's value.
            offs = body.getInt("offset");
            boolean isnull = body.getBoolean("isNull");
            if (!isnull) { // 判断是否有数据
                JSONArray array = body.getJSONArray("communityList");

                if (array != null && array.length() > 0) {

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject array_object = (JSONObject) array.opt(i);
                        String name = array_object.getString("publisher");
                        String image = array_object.getString("publisherPath");
                        String visitcount = array_object.getString("countVisit");
                        String content = array_object.getString("content");
                        String id = array_object.getString("communityId");
                        String favourCount = array_object.getString("countFavour");
                        String approvecount = array_object.getString("countAppr");
                        String userid = array_object.getString("publisherId");
                        boolean isApprove = array_object.getBoolean("isApprove");
                        // approveId and favourId are read only when their flag is true; otherwise
                        // the post stores null.
                        approveId = isApprove ? array_object.getString("approveId") : null;
                        boolean isFavour = array_object.getBoolean("isFavour");
                        favourId = isFavour ? array_object.getString("favourId") : null;
                        typeId = array_object.getString("typeId");

                        // createTimeText is stored as the display time exactly as sent.
                        String time = array_object.getString("createTimeText");
                        final Dynamic smallImage = new Dynamic();
                        smallImage.setName(name);
                        smallImage.setContent(content);
                        // The server sends relative paths; the base address is put in front of the
                        // user image, the video logo and each photo.
                        smallImage.setUserImage("http://webapi.community.example/" + image);
                        smallImage.setCommunityId(id);
                        smallImage.setDiftime(time);
                        smallImage.setCountFavour(favourCount);
                        smallImage.setCountAppr(approvecount);
                        smallImage.setCountVisit(visitcount);
                        smallImage.setTypeId(typeId);

                        smallImage.setApprove(isApprove);
                        smallImage.setApproveId(approveId);

                        smallImage.setFavour(isFavour);
                        smallImage.setFavourId(favourId);
                        // typeId selects the extra fields: "2" carries a video logo, "3" a photo
                        // list, "1" text only, and "4" a newsId with optional photos. Any other
                        // value adds nothing beyond the common fields.
                        if (typeId.equals("2")) {
                            LogUtil.e(TAG, "视频");
                            String videopath = array_object.getString("videoLogo");
                            smallImage.setVideoPath("http://webapi.community.example/" + videopath);
                        } else if (typeId.equals("3")) {
                            LogUtil.e(TAG, "图片");
                            // 设置图片
                            List<String> PhotoList = new ArrayList<String>();

                            JSONArray photo = array_object.getJSONArray("photoList");
                            if (photo != null && photo.length() > 0) {

                                for (int k = 0; k < photo.length(); k++) {
                                    JSONObject item = (JSONObject) photo.opt(k);

                                    String path = item.getString("path");
                                    PhotoList.add("http://webapi.community.example/" + path);

                                    LogUtil.e("趣秀内容", "http://webapi.community.example/" + path);


                                }
                                // objectId and objectTypeId come from the first photo only. With
                                // three photos, all three paths go into the list, but the ids come
                                // from photo 0.
                                JSONObject item = (JSONObject) photo.opt(0);
                                String objectId = item.getString("objectId");
                                String objectTypeId = item.getString("objectTypeId");
                                smallImage.setObjectId(objectId);
                                smallImage.setObjectTypeId(objectTypeId);
                                smallImage.setImageList(PhotoList);
                            }
                        } else if (typeId.equals("1")) {
                            LogUtil.e(TAG, "文字");

                        } else if (typeId.equals("4")) {
                            LogUtil.e(TAG, "资讯");
                            String newsId = array_object.getString("newsId");
                            smallImage.setNewsId(newsId);
                            List<String> PictureList = new ArrayList<String>();

                            JSONArray picture = array_object.getJSONArray("photoList");
                            if (picture != null && picture.length() > 0) {

                                for (int j = 0; j < picture.length(); j++) {
                                    JSONObject obj = (JSONObject) picture.get(j);
                                    String picpath = obj.getString("path");
                                    PictureList.add("http://webapi.community.example/" + picpath);
                                }
                                smallImage.setImageList(PictureList);

                            }
                        }
                        smallImage.setPublisherId(userid);
                        datas.add(smallImage);
                    }
                    // Notified once, after the whole page has been appended.
                    myRecyclerView.notifyDataSetChanged();
                    LogUtil.e(TAG, "datas==" + datas.toString());
                }
            }
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }

    }

    /**
     * Loads the first page. It matches getmore but sends the offset field, which stays 0, so it
     * always asks for the first num posts with the current sex_way.
     */
    private void getdata() {
        //启动线程获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String path = "http://webapi.community.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_list&sex=" + sex_way + "&offset=" + offset + "&num=" + num;
                LogUtil.e(TAG, "趣秀内容路径" + path);
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, "趣秀内容路径" + result);
                // The same mapping to codes 1 to 4 as in getmore.
                if (result.equals("网络异常")) {//网络异常

                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } else {
                    if (!TextUtils.isEmpty(result)) {
                        synchronized (CommunityContentFragment.this) {
                            pareJson(result);
                            System.out.println("=========================  " + result);
                            if ("true".equals(success)) {
                                Message msg = new Message();
                                msg.what = 1;
                                msg.obj = object;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = exception;
                                myHandler.sendMessage(msg);
                            }
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        }).

                start();
    }

    /**
     * Parses a reply into the shared fields. success is reset first, so input that is not JSON or
     * has no success key leaves it null and the caller sends code 2. success is assigned before
     * exception is read, so a reply that has success but no exception key still counts as
     * successful.
     */
    private void pareJson(String json) {
        success = null;
        try {
            object = new JSONObject(json);
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called by the sex-filter receiver and the network receiver. After 1 s it clears datas and
     * loads the first page with the current sex_way. The Handler is created on the calling thread,
     * which for those receivers is the main thread.
     */
    private void refreshData() {
        //发送下拉刷新的请求
        if (Utils.isNetworkConnected(getActivity())) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LogUtil.e(TAG, "start---");
                    //当下拉刷新时，移除之前数据将数据全部重新加载
                    datas.clear();
                    getdata();
                    myRecyclerView.notifyDataSetChanged();
                }
            }, 1000);
        } else {
            Toast.makeText(getActivity(), R.string.check_network, 0).show();
            // Offline, the list is left as it was and only the top loader is hidden.
            topload.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a release time in yyyy-MM-dd HH:mm:ss form into a relative label: whole days if any,
     * else hours, else minutes, else the just-now text. The current date is formatted and parsed
     * again with the same pattern, which drops its milliseconds. A release time that fails to
     * parse returns null. A future time gives a negative diff, none of the units is above zero,
     * and the result is the just-now text.
     */
    private String getDifftime(Date date, String releasetime) {
        final String[] currenttime = {""};

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        currenttime[0] = formatter.format(date);
        LogUtil.e("时间", currenttime[0]);

        String difftime = null;

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // 获得两个时间的毫秒时间差异
            Date d1 = df.parse(currenttime[0]);
            Date d2 = df.parse(releasetime);
            long diff = d1.getTime() - d2.getTime();

            // The products use long arithmetic because day and hour are long. Example: a diff of
            // 93,600,000 ms (26 h) gives day 1, hour 2 and min 0, so the label is 1天前; 5,400,000
            // ms (90 min) gives day 0 and hour 1, so 1小时前.
            long day = diff / (60 * 60 * 1000) / 24;
            long hour = (diff - day * 60 * 60 * 1000 * 24) / (60 * 60 * 1000);
            long min = (diff - day * 60 * 60 * 1000 * 24 - hour * 60 * 60 * 1000) / (60 * 1000);

            if (day > 0) {
                difftime = (day) + "天前";
            } else if (hour > 0) {
                difftime = (hour) + "小时前";
            } else if (min > 0) {
                difftime = (min) + "分钟前";
            } else {
                difftime = "刚刚";
            }

        } catch (Exception e) {
        }
        return difftime;
    }

    /**
     * Requires a LinearLayoutManager, since the cast fails for any other manager. It returns true
     * only when at least one child is laid out, the last visible position is the final item, and
     * scrolling has stopped. With 20 items and position 19 visible, it is true while idle and
     * false while still flinging.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = layoutManager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = layoutManager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("生命周期", "onResume");
    }

    /**
     * Unregisters the global receiver from mContext and every local receiver. Both were registered
     * during onCreateView's first build, which also set mContext, so this expects that build to
     * have run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(netWorkReceiver);
        for (BroadcastReceiver receiver : localReceivers) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }
    }

    // 继承BroadcastReceiver，重写onReceive方法,添加事件
    class NetWorkReceiver extends BroadcastReceiver {
        /**
         * Any broadcast with the network action triggers refreshData, whatever its extras;
         * refreshData then checks connectivity itself.
         */
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            refreshData();
        }
    }
}
