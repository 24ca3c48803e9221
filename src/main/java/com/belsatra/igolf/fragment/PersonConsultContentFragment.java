/*
 * Shows one publisher's posts in a paged list. The publisher id comes from the host activity,
 * pages are fetched over HTTP on background threads, and the results come back as Message codes on
 * myHandler. A first request loads the current user's portal id into porid, which then decides
 * whether each post shows a delete control. Each page request runs pareJson under a lock on the
 * fragment and passes the parsed JSON to handleMessage, whose case 1 turns communityList entries
 * into Dynamic items in datas. Refreshes clear datas and fetch from offset 0, while load-more uses
 * offs, the offset returned by the previous response.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.PersonDataBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.PersonConsultAdapter;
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

public class PersonConsultContentFragment extends Fragment {

    private static final String TAG = "PersonConsultContentFragment";

    private View view;
    private RecyclerView list;

    private String puid;
    /**
     * Backing list shared with PersonConsultAdapter; it is changed only from myHandler and posted
     * runnables, never from the worker threads, and parsing only appends, so callers clear it
     * before refetching.
     */
    private List<Dynamic> datas = new ArrayList<>();
    private String result;
    private String removeStr;
    private String sex;
    private TextView total;
    private DisplayImageOptions imageLodeOoptions;
    private String typeId;
    private String success;
    private String exception;
    private String releasetime;
    private String approveId;
    private String favourId;
    private String currenttime;
    private String difftime;
    private int to = 0;
    private LinearLayout topload;
    private TextView show_prompt;
    /**
     * Response most recently parsed by pareJson; worker threads write it and handleMessage reads
     * it, both while holding the fragment's monitor.
     */
    private JSONObject object = null;
    //用来记录显示的最后一个item的索引
    private int lastVisibleItem;
    /**
     * Offset for the next load-more request, copied from the server's "offset" field on each
     * successful page; starts at 0.
     */
    private int offs = 0;
    /**
     * Page size sent as num in every list request.
     */
    private int num = 5;
    /**
     * Offset used by refresh requests; nothing in this class reassigns it, so getdata always asks
     * for the first page.
     */
    private int offset = 0;
    /**
     * Created with the fragment, so the delayed runnables from the list listener run on that
     * thread's looper.
     */
    Handler h = new Handler();
    private SwipeRefreshLayout swipeRefreshLayout;
    private int firstItemPosition;
    /**
     * Set by onScrolled: 0 after a scroll with dy > 0, and 3 for dy of zero or less; read once
     * scrolling goes idle.
     */
    private int orientation;

    private String sex_way;

    private LinearLayoutManager layout;
    private PersonConsultAdapter madapter;
    private MyRecyclerView myRecyclerView;
    /**
     * Written by the getpersondata worker before it posts what 5; the handler reads it in case 5.
     */
    private PersonDataBean persondatabean;
    private String porid;
    /**
     * Set from the last swipe direction code in updateData's touch listener: 1 for code 98 and 2
     * otherwise. The scroll listener refreshes only when it is 1.
     */
    private int mScrollThreshold;
    private float downX;
    private float downY;
    /**
     * Kept so that onDestroy can unregister the same instance.
     */
    private BroadcastReceiver delectListClickReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so a fragment whose view already exists returns it
        // unchanged, and the request, listeners and receiver below are set up only once per
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            // Requires the host to be a UserNameFragmentActivity; the id is read once and used in
            // every list URL.
            puid = ((UserNameFragmentActivity) getActivity()).getPublisherId();
            // Only the porid lookup starts here; the list itself is first loaded by onResume.
            if (Utils.isNetworkConnected(getActivity())) {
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
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Moves the spinner's end position to 24dp converted to pixels for the current density,
        // e.g. 72px at density 3.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        removeStr = ".0";

        myRecyclerView = (MyRecyclerView) view.findViewById(R.id.myrecycler);
        layout = new LinearLayoutManager(getActivity());
        // The adapter holds the same datas list, so each later clear or add needs a notify before
        // it shows.
        madapter = new PersonConsultAdapter(datas);
        topload = (LinearLayout) view.findViewById(R.id.top_load);
        show_prompt = (TextView) view.findViewById(R.id.show_prompt);

        myRecyclerView.setLayoutManager(layout);
        myRecyclerView.setAdapter(madapter);
        myRecyclerView.addItemDecoration(new MyItemDecoration());
        //监听下拉刷新和加载更多
        myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
            @Override
            public void onRefresh() {
                //在这里可以发送网络请求获取数据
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
                //在这里可以发送网络请求获取数据
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Requests the page at offs. Without a connection only a toast is shown
                        // and setLoadMoreComplete is not called.
                        if (Utils.isNetworkConnected(getActivity())) {
                            getmore(offs);
                            myRecyclerView.setLoadMoreComplete();
                        } else {
                            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }, 1500);
            }
        });
    }

    private void getbroadcast() {
        LocalBroadcastManager broadcastManager2 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter delectFilter = new IntentFilter();
        // Any local broadcast with this action reloads the list from the first page.
        delectFilter.addAction("android.intent.action.DELECTTEACHCOMMUNITY");
        delectListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("android.intent.action.DELECTTEACHCOMMUNITY")) {
                    refreshData();
                }
            }
        };
        // Registered with the activity's LocalBroadcastManager; onDestroy unregisters this same
        // receiver.
        broadcastManager2.registerReceiver(delectListClickReceiver, delectFilter);
    }


    /**
     * Attaches gesture and scroll listeners to list. The touch listener records the last swipe
     * direction in mScrollThreshold, and the scroll listener combines that with the scroll
     * position to choose between refresh and load-more.
     */
    private void updateData() {

        list.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {

                LogUtil.e(TAG, "terceptTouchEvent");
                String action = "";
                float x = event.getX();
                float y = event.getY();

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
                        float dx1 = x - downX;
                        float dy1 = y - downY;

                        // Both axes must move more than 8 pixels, so a swipe of 30px down with 5px
                        // sideways is ignored and mScrollThreshold keeps its previous value.
                        if (Math.abs(dx1) > 8 && Math.abs(dy1) > 8) {

                            // This local orientation shadows the field that onScrolled sets; the
                            // code from Utils.getOrientation only picks the toast text and
                            // mScrollThreshold.
                            int orientation = Utils.getOrientation(dx1, dy1);
                            switch (orientation) {
                                case 116:
                                    action = "上";
                                    mScrollThreshold = 2;
                                    break;
                                case 108:
                                    action = "左";
                                    mScrollThreshold = 2;
                                    break;
                                case 98:
                                    action = "下";
                                    mScrollThreshold = 1;
                                    break;
                                case 114:
                                    action = "右";
                                    mScrollThreshold = 2;
                                    break;
                                default:
                                    mScrollThreshold = 2;
                            }
                            Toast.makeText(getActivity(), "向" + action + "滑动", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        break;
                }
                // Returning false never intercepts, so the RecyclerView still gets every touch for
                // scrolling.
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
                //  newState：有三种状态：1.Fling这个是手指抬起时发生的状态。2.Touch这个是touch滚动屏幕时发生的状态。3.正常的Idle状态。
                //判断上滚是否到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 1 == madapter.getItemCount()) {
                    // A short list (under 5 items) after a code 98 swipe is refreshed rather than
                    // paged. Otherwise the page at offs is requested after one second.
                    if (madapter.getItemCount() < 5
                            && mScrollThreshold == 1) {
                        topload.setVisibility(View.VISIBLE);
                        refreshData();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkConnected(getActivity())) {
                                    getmore(offs);
                                } else {
                                    Toast.makeText(getActivity(), R.string.check_network,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE && firstItemPosition == 0
                        && orientation == 3 && mScrollThreshold == 1) {

                    topload.setVisibility(View.VISIBLE);
                    refreshData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtil.e(TAG, dy + "dy");
                LogUtil.e(TAG, dx + "dx");
                // Positions are cached here because onScrollStateChanged needs them when the state
                // reaches idle.
                lastVisibleItem = layout.findLastVisibleItemPosition();
                firstItemPosition = layout.findFirstVisibleItemPosition();
                //dy>0上滚，dy<0下拉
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
     * Fetches the current player's info on a worker and parses it with Gson into persondatabean.
     * The handler reads that field, so it is assigned before the what 5 message is sent.
     */
    private void getpersondata() {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url =
                        "http://webapi.sample-host.example/api/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_info";

                LogUtil.e(TAG, url);

                String result = okHttpUtil.SendResquestWithOkHttp(url);

                LogUtil.e(TAG, result);

                // The response is first compared with a fixed error string, which maps to what 3;
                // an empty body maps to what 4.
                if (!result.equals("网络异常")) {

                    if (!TextUtils.isEmpty(result)) {

                        Gson gson = new Gson();

                        persondatabean = gson.fromJson(result, new TypeToken<PersonDataBean>() {
                        }.getType());

                        // Of these codes, what 5 copies the player's portal user id into porid.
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
                        //解析json数据为空需要提示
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
     * Bound to the looper of the thread that creates the fragment, so every UI change after a
     * request happens here. Codes: 1 page parsed, 2 server reported failure, 3 error string from
     * the request, 4 empty body, 5 player info loaded.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Holds the same lock as the workers, so no other pareJson can replace object
                    // while this page is read.
                    synchronized (PersonConsultContentFragment.this) {
                        object = (JSONObject) msg.obj;
                        getQuxiuContentData();
                    }
                    // Cases 1 to 4 all hide the top loading bar that the scroll listener may have
                    // shown.
                    topload.setVisibility(View.GONE);
                    break;
                case 2:
                    // Shows the exception text stored by the latest pareJson.
                    Toast.makeText(getActivity(), exception, Toast.LENGTH_SHORT).show();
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
                case 5:
                    // Until this runs porid is null, and items parsed before then get no
                    // setShowDelect call.
                    porid = String.valueOf(persondatabean.getObject().getPlayer().getPortalUserId());
                    LogUtil.e(TAG, "porid===" + porid);
                    break;
            }

        }
    };

    /**
     * Appends one Dynamic per communityList entry from the response held in object; callers clear
     * datas first when they want a fresh list.
     */
    private void getQuxiuContentData() {
        try {
            JSONObject object2 = new JSONObject(object.getString("object"));

            // offs is updated before the isNull check, so even an empty page moves the next
            // load-more offset to the server's value.
            offs = object2.getInt("offset");
            boolean isnull = object2.getBoolean("isNull");
            // An empty page shows the prompt and leaves datas and the adapter untouched.
            if (isnull) {
                show_prompt.setVisibility(View.VISIBLE);
            } else {

                show_prompt.setVisibility(View.GONE);
                JSONArray communityList = object2.getJSONArray("communityList");
                if (communityList != null && communityList.length() > 0) {
                    for (int i = 0; i < communityList.length(); i++) {
                        JSONObject object3 = (JSONObject) communityList.opt(i);

                        //							|createTimeText	发布时间
                        String createTime = object3.getString("createTimeText");
                        //							|publisher	发布用户
                        String publisher = object3.getString("publisher");
                        //							|publisherPath	用户头像
                        String publisherPath = object3.getString("publisherPath");
                        //							|countVisit	访问次数
                        String countVisit = object3.getString("countVisit");
                        //							|content	正文
                        String content = object3.getString("content");
                        //							|teachCommunityId	求教路id
                        String communityId = object3.getString("teachCommunityId");
                        String countFavour = object3.getString("countFavour");
                        String countAppr = object3.getString("countAppr");
                        //							|portalUserId	用户id
                        String publisherId = object3.getString("portalUserId");
                        boolean isApprove = object3.getBoolean("isApprove");
                        // approveId and favourId are fields overwritten for each entry. They are
                        // null whenever the matching flag is false, so an item never keeps an id
                        // from an earlier entry.
                        approveId = isApprove ? object3.getString("approveId") : null;
                        boolean isFavour = object3.getBoolean("isFavour");
                        favourId = isFavour ? object3.getString("favourId") : null;
                        typeId = object3.getString("typeId");

                        Dynamic dynamicData = new Dynamic();

                        dynamicData.setName(publisher);
                        dynamicData.setContent(content);
                        String img = "http://webapi.sample-host.example/";
                        String path = "";
                        // A missing or empty avatar path leaves just the base URL.
                        if (!TextUtils.isEmpty(publisherPath)) path = publisherPath;
                        String sPath = img + path;
                        dynamicData.setUserImage(sPath);
                        dynamicData.setCommunityId(communityId);
                        dynamicData.setDiftime(createTime);
                        dynamicData.setCountFavour(countFavour);
                        dynamicData.setCountAppr(countAppr);
                        sex = object3.getString("sex");
                        dynamicData.setCountVisit(countVisit);
                        dynamicData.setTypeId(typeId);
                        dynamicData.setApprove(isApprove);
                        dynamicData.setApproveId(approveId);
                        dynamicData.setFavour(isFavour);
                        dynamicData.setFavourId(favourId);
                        //视频
                        if (typeId.equals("2")) {
                            LogUtil.e("趣秀内容", "视频");
                            String videopath = object3.getString("videoLogo");
                            String svideo = "http://webapi.sample-host.example/";
                            dynamicData.setVideoPath(svideo + videopath);
                            //图文
                        } else if (typeId.equals("3")) {
                            LogUtil.e("趣秀内容", "图片");
                            List<String> PhotoList = new ArrayList<>();
                            JSONArray photoList = object3.getJSONArray("photoList");

                            for (int e = 0; e < photoList.length(); e++) {

                                JSONObject object4 = (JSONObject) photoList.opt(e);
                                String img2 = object4.getString("path");
                                String path1 = "http://webapi.sample-host.example/";
                                PhotoList.add(path1 + img2);
                                LogUtil.e("趣秀内容", "http://webapi.sample-host.example/" + img2);
                            }

                            // opt(0) is null for an empty photoList, and then objectId and
                            // objectTypeId stay unset.
                            JSONObject object4 = (JSONObject) photoList.opt(0);
                            if (object4 != null) {
                                String objectId = object4.getString("objectId");
                                String objectTypeId = object4.getString("objectTypeId");
                                dynamicData.setObjectId(objectId);
                                dynamicData.setObjectTypeId(objectTypeId);
                            }

                            dynamicData.setImageList(PhotoList);

                        } else if (typeId.equals("1")) {
                            LogUtil.e("趣秀内容", "文字");
                        }

                        dynamicData.setSex(sex);

                        // Marks the item deletable only when its portalUserId equals porid,
                        // compared as strings. When porid is empty the flag is left at the Dynamic
                        // default.
                        if (!TextUtils.isEmpty(porid)) {
                            if (porid.equals(publisherId)) {
                                LogUtil.e(TAG, "true");
                                dynamicData.setShowDelect(true);
                            } else {
                                LogUtil.e(TAG, "false");
                                dynamicData.setShowDelect(false);
                            }
                        }

                        dynamicData.setPublisherId(publisherId);

                        datas.add(dynamicData);
                    }
                }
                //刷新数据
                madapter.notifyDataSetChanged();
                //刷新item
                myRecyclerView.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            // Any missing key or wrong type ends parsing here: entries added before it stay in
            // datas, but the notify calls are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Requests the first page on a new thread using offset and num; the outcome reaches
     * handleMessage as code 1, 2, 3 or 4.
     */
    private void getdata() {


        //发送网络请求
        new Thread(new Runnable() {
            @Override
            public void run() {

                //向服务器发送请求
                OkHttpUtil okHttpUtil = new OkHttpUtil();

                String url =
                        "http://webapi.sample-host.example/api/send_message?msg_handler=CommonTeachCommunityMsgHdr&opt_type=p_show_list&puId="
                                + puid + "&offset=" + offset + "&num=" + num;

                LogUtil.e("求教路径", url);

                String result = okHttpUtil.SendResquestWithOkHttp(url);

                LogUtil.e("求教路径内容", result);

                System.out.println("=========================  " + result);

                if (!result.equals("网络异常")) {

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject parsed;
                        String parsedSuccess;
                        // pareJson writes shared fields, so the call and the reads of object and
                        // success run under one lock. The local copies keep this response's values
                        // even if another request parses later.
                        synchronized (PersonConsultContentFragment.this) {
                            pareJson(result);
                            parsed = object;
                            parsedSuccess = success;
                        }
                        System.out.println("=========================  " + result);
                        // Comparing from the literal also covers a null success left by a missing
                        // key, which sends what 2.
                        if ("true".equals(parsedSuccess)) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = parsed;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        //解析json数据为空需要提示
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
     * Same request and message flow as getdata, but run through FixedThreadExecutorUtil; the
     * offset parameter, normally offs, shadows the field offset.
     */
    private void getmore(final int offset) {

        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.sample-host.example/api/send_message?" +
                        "msg_handler=CommonTeachCommunityMsgHdr&opt_type=p_show_list&puId=" + puid +
                        "&offset=" + offset + "&num=" + num;

                LogUtil.e(TAG, "求教路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "求教路径内容" + result);
                System.out.println("=========================  " + result);

                if (!result.equals("网络异常")) {

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject parsed;
                        String parsedSuccess;
                        synchronized (PersonConsultContentFragment.this) {
                            pareJson(result);
                            parsed = object;
                            parsedSuccess = success;
                        }
                        System.out.println("=========================  " + result);
                        if ("true".equals(parsedSuccess)) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = parsed;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        //解析json数据为空需要提示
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
     * Writes the shared fields object, success and exception from the worker thread; myHandler
     * reads them later on the main thread. If a key is missing, the fields after it stay null.
     */
    private void pareJson(String result) {
        // Reset first so that a value from an earlier response cannot survive a parse that fails
        // before reaching its key.
        success = null;
        exception = null;
        try {
            // If the body is not valid JSON, object keeps the previous response and success stays
            // null, so callers send what 2.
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
     * With a connection, clears and refetches page one after a one-second delay; without one it
     * only shows a toast and hides topload.
     */
    private void refreshData() {
        //[1] 判断网络是否可用
        if (Utils.isNetworkConnected(getActivity())) {
            // new Handler() binds to the calling thread's looper, so the runnable runs on the
            // thread that called refreshData.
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

    /**
     * Formats ctime and parses it back, which drops milliseconds, then subtracts the parsed rtime
     * and reports the largest non-zero unit. Example: 90,061,000 ms gives days = 1 and "1天前";
     * 3,900,000 ms gives days 0 and hours 1. A negative difference truncates every part to zero or
     * less and returns "刚刚".
     */
    private String getDifftime(Date ctime, String rtime) {
        // 获得两个时间的毫秒时间差异

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date1 = formatter.format(ctime);
        LogUtil.e("时间", date1);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String difftime = null;
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(rtime);
            long diff = d1.getTime() - d2.getTime();
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes =
                    (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);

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
        // A failure to parse rtime is swallowed, and null is returned.
        return difftime;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Every resume clears the list and reloads page one, so returning to the fragment starts
        // again from the first page.
        if (Utils.isNetworkConnected(getActivity())) {
            datas.clear();
            // Notifies before the asynchronous fetch, so the views stop showing items already
            // removed from datas.
            madapter.notifyDataSetChanged();
            myRecyclerView.notifyDataSetChanged();
            getdata();
        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment whose view was never created, where no receiver was
        // registered.
        if (delectListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(delectListClickReceiver);
        }
    }
}
