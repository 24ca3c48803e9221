/*
 * Shows one publisher's teaching videos in a pull-to-refresh list, loading them five at a time
 * from a remote API. Worker threads send each list request, parse the JSON reply into the shared
 * fields object, success and exception, and post a numbered message to myHandler. On the main
 * thread, message 1 appends Dynamic items to teachdatas, the list the adapter displays, and
 * messages 2 to 4 show an error toast and hide the top loading bar. The offset in each reply is
 * kept in offs so the next load-more request continues from there. A local broadcast and the pull
 * gestures all clear the list and request the first page again.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.PersonDataBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.PersonTeachAdapter;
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
 * Gets the publisher id from its host activity, which must be a UserNameFragmentActivity, and
 * shows one publisher's video list using the layout quxiu_contet_list.
 */
public class PersonTeachContentFragment extends Fragment {


    private View view;

    private DisplayImageOptions imageLodeOoptions;
    private MyRecyclerView myRecyclerView;
    private String puid;
    /**
     * Backing list shared with madapter, which is built on this same instance. It is cleared on
     * refresh and appended to only in getQuxiuContentData, so it always changes on the main
     * thread.
     */
    private List<Dynamic> teachdatas = new ArrayList<>();
    private String result;
    /**
     * Set by pareJson on a worker thread and read there before myHandler is notified; null when
     * the reply could not be parsed.
     */
    private String success;
    private String removeStr;
    private String releasetime;
    private String currenttime;
    private String difftime;
    /**
     * Server error text from the last reply, shown by message 2; it stays null when the reply had
     * no exception field.
     */
    private String exception;
    private PersonTeachAdapter madapter;
    private LinearLayoutManager layout;
    private int firstItemPosition;
    /**
     * 1 when the last gesture's direction code from Utils.getOrientation was 'b', otherwise 2.
     * Scroll-triggered refreshes only happen when it is 1.
     */
    private int mScrollThreshold;
    /**
     * 0 after a scroll step with dy > 0, 3 after any other step, including dy == 0.
     */
    private int orientation;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout topload;
    private RecyclerView list;
    private float downX;
    private float downY;
    private ListView listView;
    private String typeId;
    private String approveId;
    private String favourId;
    private int to = 0;
    /**
     * Last parsed reply envelope. It is written on a worker thread by pareJson and read on the
     * main thread by getQuxiuContentData after message 1.
     */
    private JSONObject object = null;
    private TextView total;
    private int lastVisibleItem;
    /**
     * Offset for the next page, copied from the "offset" field of the last successful reply; 0
     * until a page has been parsed.
     */
    private int offs = 0;
    /**
     * Page size sent as the num query parameter, so each request asks for at most 5 videos.
     */
    private int num = 5;
    /**
     * Offset used by getdata; nothing in this class changes it, so getdata always asks for the
     * page starting at 0.
     */
    private int offset = 0;
    private TextView show_prompt;
    private String sex;
    private String sex_way;
    private String porid;
    /**
     * Filled by the worker in getpersondata before message 5 is sent, so case 5 can read it.
     */
    private PersonDataBean persondatabean;
    /**
     * Runs the delayed refresh and load-more tasks for MyRecyclerView on the thread that created
     * the fragment.
     */
    Handler h = new Handler();
    private BroadcastReceiver priaseListClickReceiver;
    /**
     * Main-thread end of every request. Codes: 1 means list data arrived, 2 means the server
     * reported failure, 3 means the request helper returned its marker string, 4 means an empty
     * reply, and 5 means the person info was loaded.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, since the
            // toasts and views below need a live context.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what){
                case 1:

                    getQuxiuContentData();
                    break;
                case 2:
                    // exception may be null here if the reply lacked that field, and the toast
                    // then has no text to show.
                    Toast.makeText(getActivity(), exception, Toast.LENGTH_SHORT).show();
                    //刷新完成
                    topload.setVisibility(View.GONE);
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    //刷新完成
                    topload.setVisibility(View.GONE);
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    topload.setVisibility(View.GONE);
                    break;
                case 5:
                    // Reads the portal user id from the bean the worker stored before sending this
                    // message.
                    porid = String.valueOf(persondatabean.getObject().getPlayer().getPortalUserId());
                    LogUtil.e(TAG,"porid==="+porid);
                    break;
            }
        }
    };

    private static final String TAG = "PersonTeachContentFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so the loads, UI setup and receiver registration
        // run only the first time and a recreated view keeps its data.
        if (view == null) {
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            // puid must be set before getdata runs, because getdata builds the request URL from
            // it.
            puid = ((UserNameFragmentActivity) getActivity()).getPublisherId();
            if (Utils.isNetworkConnected(getActivity())) {
                // Both requests report back through myHandler on the main thread. Those messages
                // can only be handled after this method returns, so initUI has already created the
                // views they touch.
                getdata();
                getpersondata();
            } else {
                Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            }
            initUI();
            getbroadcast();

        }
        return view;
    }

    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // 设置下拉刷新的按钮的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        topload = (LinearLayout) view.findViewById(R.id.top_load);
        //设置刷新view距离顶部的高度
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        // 刷新时触发的时间
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });


        removeStr = ".0";

        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myrecycler);
        layout = new LinearLayoutManager(getActivity());
        // The adapter gets the same list object, so clearing or appending to teachdatas is enough
        // before calling notifyDataSetChanged.
        madapter = new PersonTeachAdapter(teachdatas);
        show_prompt = (TextView) view.findViewById(R.id.show_prompt);

        myRecyclerView.setLayoutManager(layout);
        myRecyclerView.setAdapter(madapter);

        myRecyclerView.addItemDecoration(new MyItemDecoration());

        myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // After 1.5 s the list is cleared and the first page is requested again. The
                // notify shows the empty list at once, and the new items appear only when message
                // 1 arrives. setRefreshComplete is called without waiting for them.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        teachdatas.clear();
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
                        // Requests the page after the last one received, using offs. When offline
                        // only a toast is shown and setLoadMoreComplete is not called.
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

    /**
     * Registers a LocalBroadcastManager receiver that reloads the list whenever the delete action
     * is broadcast; onDestroy unregisters it.
     */
    private void getbroadcast() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter priaseFilter = new IntentFilter();
        priaseFilter.addAction("android.intent.action.DELECTTEACHCOMMUNITY");
        priaseListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context mcontext, Intent mintent) {
                System.out.println("OK");
                if (mintent.getAction().equals("android.intent.action.DELECTTEACHCOMMUNITY")) {
                    refreshData();
                }
            }
        };
        broadcastManager.registerReceiver(priaseListClickReceiver, priaseFilter);
    }

    /**
     * Installs a touch listener that records the direction of each gesture and a scroll listener
     * that reloads or pages based on that direction and on the visible positions. Both act on the
     * RecyclerView held in list.
     */
    private void updateData() {
        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
                LogUtil.e("PersonTeachContentFragment", "terceptTouchEvent");
                float x = motionEvent.getX();
                float y = motionEvent.getY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        downX = x;
                        downY = y;
                        LogUtil.e("Tag", "=======按下时X：" + x);
                        LogUtil.e("Tag", "=======按下时Y：" + y);
                    }
                    break;

                    case MotionEvent.ACTION_UP: {
                        float upX = x;
                        float upY = y;

                        LogUtil.e("Tag", "=======抬起时X：" + x);
                        LogUtil.e("Tag", "=======抬起时Y：" + y);
                        float moveX = upX - downX;
                        float moveY = upY - downY;
                        // Both axes must move more than 8 px. A nearly straight gesture such as
                        // moveX 3 and moveY 40 leaves mScrollThreshold at its previous value.
                        if (Math.abs(moveX) > 8 && Math.abs(moveY) > 8) {
                            int type = Utils.getOrientation(moveX, moveY);// 判断滑动的方向
                            // 'b' 方向为 1，其余为 2
                            switch (type) {
                                case 'l':
                                    mScrollThreshold = 2;
                                    break;
                                case 't':
                                    mScrollThreshold = 2;
                                    break;
                                case 'r':
                                    mScrollThreshold = 2;
                                    break;
                                case 'b':
                                    mScrollThreshold = 1;
                                    break;
                                default:
                                    mScrollThreshold = 2;
                                    break;
                            }
                        }
                    }
                    break;
                }
                // Returning false never takes over the gesture, so the RecyclerView still scrolls
                // normally; the listener only observes.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
                LogUtil.e("PersonTeachContentFragment", "TouchEvent");
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
                LogUtil.e("PersonTeachContentFragment", "RequestDisallow");
            }
        });

        list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when scrolling stops on the last item. With 3 items, lastVisibleItem 2
                // gives 2 + 1 == 3. Fewer than 5 items after a 'b' gesture means the whole page is
                // visible, so it reloads; otherwise it loads the next page after 1 s.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        lastVisibleItem + 1 == madapter.getItemCount()) {
                    if (madapter.getItemCount() < 5 && mScrollThreshold == 1) {
                        topload.setVisibility(View.VISIBLE);
                        refreshData();
                    } else {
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
                    topload.setVisibility(View.VISIBLE);
                    refreshData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Positions are refreshed on every scroll step, so onScrollStateChanged sees where
                // the list settled.
                lastVisibleItem = layout.findLastVisibleItemPosition();
                firstItemPosition = layout.findFirstVisibleItemPosition();

                int y = dy;

                if (y > 0) {//y>0时为0，否则为3
                    orientation = 0;// 判断滑动的方向
                    LogUtil.e("PersonTeachContentFragment", "00000");
                } else {
                    orientation = 3;
                    LogUtil.e("PersonTeachContentFragment", "333333");
                }


            }
        });

    }

    /**
     * Loads the signed-in player's info on the executor's worker thread and hands the outcome to
     * myHandler. It sends 5 on success, 6 when the bean reports failure, 4 for an empty reply, and
     * 3 for the helper's marker string.
     */
    private void getpersondata() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            //新的线程中执行耗时操作
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String path = "http://api.teachvideo.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";
                LogUtil.e(TAG,path);
                String result = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG, result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto PersonDataBean, and case 5 then reads
                        // object.player.portalUserId from it.
                        persondatabean = gson.fromJson(result, new TypeToken<PersonDataBean>() {
                        }.getType());
                        //判断是否成功
                        if (persondatabean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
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

    /**
     * Runs on the main thread for message 1 and appends one Dynamic per entry of playerVideoList.
     * Existing items are kept, so a refresh must clear teachdatas first.
     */
    private void getQuxiuContentData() {
        try {
            // The payload under "object" is read as text and parsed again as its own JSON object.
            JSONObject objjson = new JSONObject(object.getString("object"));
            // offs is stored before the loop, so even if an entry fails to parse, the next
            // load-more still starts after this page.
            offs = objjson.getInt("offset");
            show_prompt.setVisibility(View.GONE);
            JSONArray playerVideoList = objjson.getJSONArray("playerVideoList");
            for (int i = 0; i < playerVideoList.length(); i++) {
                JSONObject obj = (JSONObject) playerVideoList.opt(i);
                String smallPic = obj.getString("smallPic");
                LogUtil.e("PersonTeachContentFragment", "smallPic=" + smallPic);
                String publishedTime = obj.getString("publishedTime");
                LogUtil.e("PersonTeachContentFragment", "publishedTime=" + publishedTime);
                String playerId_Name = obj.getString("playerId_Name");
                String videoLogo = obj.getString("videoLogo");
                boolean isApprove = obj.getBoolean("isApprove");
                // approveId and favourId are read only when their flag is true, because getString
                // would throw on an absent key. They are null otherwise and are reused for each
                // entry.
                approveId = isApprove ? obj.getString("approveId") : null;
                boolean isFavour = obj.getBoolean("isFavour");
                favourId = isFavour ? obj.getString("favourId") : null;
                String videoId = obj.getString("videoId");
                String numOfApprove = obj.getString("numOfApprove");
                String numOfViewed = obj.getString("numOfViewed");
                // The value is discarded, but getString still throws JSONException when the key is
                // absent. That ends the loop; items already added stay in the list and the catch
                // below still notifies both adapters.
                obj.getString("mediumId_Name");
                Dynamic dynamic = new Dynamic();
                // smallPic and videoLogo are paths relative to the API host, so the host prefix is
                // added to make full URLs.
                dynamic.setUserImage("http://api.teachvideo.example/" + smallPic);
                dynamic.setName(playerId_Name);
                dynamic.setVideoPath("http://api.teachvideo.example/" + videoLogo);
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
            madapter.notifyDataSetChanged();
            myRecyclerView.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            madapter.notifyDataSetChanged();
            myRecyclerView.notifyDataSetChanged();
        }

    }

    /**
     * Requests the first page on a new plain thread, then routes the outcome through pareJson and
     * myHandler like getmore.
     */
    private void getdata() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                OkHttpUtil okhttp = new OkHttpUtil();

                // With offset 0 and num 5 this asks the server for the publisher's first five
                // videos.
                String path = "http://api.teachvideo.example/api/send_message?msg_handler=PlayerVideoMsgHdr&opt_type=p_show_list&puId="
                        + puid + "&offset=" + offset + "&num=" + num;
                LogUtil.e("教球路径", path);
                String result = okhttp.SendResquestWithOkHttp(path);
                LogUtil.e("教球路径内容", result);
                System.out.println("=========================  " + result);
                // The marker string gives 3, an empty reply gives 4, and otherwise the parsed
                // success flag picks 1 or 2.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        pareJson(result);
                        System.out.println("=========================  " + result);
                        // Comparing against the literal tolerates a null success from a failed
                        // parse, which then yields message 2.
                        if ("true".equals(success)) {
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
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();

    }

    /**
     * Same request and dispatch as getdata, but it runs on the FixedThreadExecutorUtil worker and
     * uses the offset passed in. That offset is the caller's offs at the moment of the call.
     */
    private void getmore(final int offs) {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            //新的线程中执行耗时操作
            public void addTask() {
                OkHttpUtil okhttp = new OkHttpUtil();

                String path = "http://api.teachvideo.example/api/send_message?msg_handler=PlayerVideoMsgHdr&opt_type=p_show_list&puId="
                        + puid + "&offset=" + offs + "&num=" + num;
                LogUtil.e("PersonTeachContentFragment", "教球路径" + path);
                String result = okhttp.SendResquestWithOkHttp(path);
                LogUtil.e("PersonTeachContentFragment", "教球路径内容" + result);
                System.out.println("=========================  " + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        pareJson(result);
                        System.out.println("=========================  " + result);
                        if ("true".equals(success)) {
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
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        });

    }

    private void pareJson(String result) {
        // Clearing first stops a failed parse from reusing the previous reply's values. For
        // example, a prior "true" followed by unparsable text becomes null, and the caller sends
        // message 2.
        success = null;
        exception = null;
        try {
            // This fills object, success and exception, which the main thread reads when message 1
            // or 2 arrives, so parsing must finish before the message is sent. If a JSONException
            // is thrown, the fields not yet reached stay null.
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
     * When online, the list is cleared and reloaded after 1 s and the swipe spinner is stopped at
     * once. When offline, the spinner and top bar are dismissed right away so they do not stay
     * visible.
     */
    private void refreshData() {
        if (Utils.isNetworkConnected(getActivity())) {
            // The Handler is created on the calling thread; every caller here runs on the main
            // thread, so the runnable touches views there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("PersonTeachContentFragment", "start---");
                    teachdatas.clear();
                    getdata();
                    myRecyclerView.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();

            //刷新完成
            topload.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Turns the gap between ctime and the yyyy-MM-dd HH:mm:ss time rtime into a relative label
     * using the largest non-zero unit of days, hours or minutes. A parse failure is swallowed and
     * null is returned.
     */
    private String getDifftime(Date ctime, String rtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting ctime and parsing it back with the same pattern drops its milliseconds, so
        // both times have whole-second precision.
        String currenttime = formatter.format(ctime);
        LogUtil.e("时间", currenttime);
        String difftime = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // 获取当前时间
            Date d1 = df.parse(currenttime);
            Date d2 = df.parse(rtime);
            // 发表评论的时间
            // 获取两个时间的相差毫秒数
            long diff = d1.getTime() - d2.getTime();
            // 相差的天数
            long dayDiff = diff / 3600 / 1000 / 24;

            // 获取并计算出两个时间相差的 时、分
            long hourDiff = (diff - dayDiff * (1000 * 24 * 3600)) / (60 * 60 * 1000);
            // Example: a diff of 5,400,000 ms gives dayDiff 0, hourDiff 1 and minuteDiff 30, so
            // the hour label "1小时前" is chosen. 90,000,000 ms gives dayDiff 1.
            long minuteDiff = (diff - dayDiff * (1000 * 24 * 3600) - hourDiff * (60 * 60 * 1000)) / (60 * 1000);

            if (dayDiff > 0) {
                difftime = dayDiff + "天前";
            } else if (hourDiff > 0) {
                difftime = hourDiff + "小时前";
            } else if (minuteDiff > 0) {
                difftime = minuteDiff + "分钟前";
            } else {
                // Reached when the gap is under a minute, and also when rtime is later than ctime,
                // since all three parts are then zero or negative.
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
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created, because only the first
        // onCreateView registers the receiver.
        if (priaseListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(priaseListClickReceiver);
        }
    }
}
