/*
 * Shows a paged list of nearby courses in a RecyclerView and keeps it in step with the server.
 * Requests run off the main thread. Their JSON replies pass through sendParsed into myHandler,
 * which appends entries to the shared list or shows a toast. A first load runs when the view is
 * built, and swipe-to-refresh or three broadcasts trigger a refresh that clears the list and
 * reloads from offset 0. Scrolling to the last item loads the next page from offs. isLoading
 * blocks a second page request until myHandler receives a reply or the network check fails.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.NearBallData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.BallAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearContentFragment extends Fragment {


    private View view;
    private NearBallData nearBallData;
    /**
     * The adapter is built on this same list object, so clear() and add() change what it shows in
     * place; notifyDataSetChanged must follow each change.
     */
    private List<NearBallData> nearBallDataList = new ArrayList<>();
    private RecyclerView nearBalllist;
    private BallAdapter nearBallAdapter;
    private NetWorkReceiver netWorkReceiver;
    private BroadcastReceiver mItemViewListClickReceiver, mItemViewListClickReceiver11;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rewritten on every scroll event and read when scrolling stops, to tell whether the last row
     * is on screen.
     */
    private int lastVisibleItem;// RecyclerView最后的条目

    /**
     * Empty until a city-choice broadcast supplies coordinates, so the first request sends lat=
     * and lng= with no values.
     */
    private String lat,lng;

    private String location, telephone, dist, image, name,desc,city_name,coachNumber;
    /**
     * Written by pareJson and read right after by sendParsed, both under the fragment's lock.
     */
    private JSONObject object = null; // 返回数据的第一层数据

    private String cityname;
    private JSONObject object2;//第二层



    private JSONArray mediumListArray;
    private JSONObject object3;//第三层

    /**
     * Offset for the next load-more page, taken from the reply's "offset" field and reset to 0 by
     * refreshData.
     */
    private int offs = 0;
    /**
     * Page size sent with every request.
     */
    private int num = 5;
    private String success,exception;
    private final static String TAG = "NearContentFragment";

    /**
     * Never reassigned here, so getData always asks for the first page.
     */
    private int offset =0;
    // Set while a load-more is pending, so the same page isn't asked for again meanwhile.
    private boolean isLoading = false;

    private Context mContext;
    private TextView Reason;

    private String lat2,lng2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached; when the fragment's view is rebuilt the same view is
        // returned and none of this setup, including receiver registration, runs again.
        if (view == null) {
            mContext = getActivity();
            view = inflater.inflate(R.layout.near_content, container, false);

            lat = "";
            lng = "";

            //初始化附近球场数据和网络请求

            if (Utils.isNetworkConnected(getActivity())) {
               // Cleared before the request so a fresh load never appends to stale rows.
               nearBallDataList.clear();
                getData();
            } else {
                Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            }

            //设定适配器
            nearBalllist = (RecyclerView) view.findViewById(R.id.near_list);
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            nearBalllist.setLayoutManager(layout);
            nearBallAdapter = new BallAdapter(nearBallDataList);
            nearBalllist.setAdapter(nearBallAdapter);


            cityname="11111";

            //设置recycler的监听事件
            //如果在最后一个item的时候开始加载更多
            nearBalllist.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    //判断是否滚动到底部

                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == nearBallAdapter.getItemCount() && !isLoading) {
                        isLoading = true;
                        //加载更多功能的代码
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if(Utils.isNetworkConnected(getActivity())){
                                    getmore(offs);

                                }else{
                                    isLoading = false;
                                    Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Tracked on every scroll so onScrollStateChanged has the current last visible
                    // position.
                    lastVisibleItem = layout.findLastVisibleItemPosition();
                }
            });

            //下拉刷新控件加载
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();

                }
            });
            // Called inside the view == null branch, so the receivers are registered only once per
            // fragment instance.
            getbroadcase();
            }

        return view;
    }

    /**
     * Registers two local receivers and one activity-level receiver; onDestroy unregisters all
     * three.
     */
    private void getbroadcase(){

        LocalBroadcastManager mLocalBroadcastManager1 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.android.iglof.choosecity");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                // The extras replace the coordinates that getData sends, and the refresh then
                // reloads from offset 0 with them.
                if (intent.getAction().equals("com.android.iglof.choosecity")) {

                    lat = intent.getStringExtra("lat");
                    LogUtil.e(TAG,"lat=="+lat);
                    lng = intent.getStringExtra("lng");
                    LogUtil.e(TAG,"lng=="+lng);
                    refreshData();
                }
            }
        };
        mLocalBroadcastManager1.registerReceiver(mItemViewListClickReceiver, mFilter);


        // 接收点赞广播，刷新附近球场数据
        LocalBroadcastManager mLocalBroadcastManager11 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter mFilter11 = new IntentFilter();
        mFilter11.addAction("android.intent.action.PRAISE");
        mItemViewListClickReceiver11 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("android.intent.action.PRAISE")) {
                    refreshData();
                }
            }
        };
        mLocalBroadcastManager11.registerReceiver(mItemViewListClickReceiver11, mFilter11);


        //广播接收器注册
        netWorkReceiver = new NetWorkReceiver();
        IntentFilter filter = new IntentFilter("com.belsatra.igolf.network");
        // Registered on the activity context rather than LocalBroadcastManager, so it gets
        // broadcasts sent with Context.sendBroadcast; mContext in onDestroy is the same activity.
        getActivity().registerReceiver(netWorkReceiver, filter);

    }


    //加载更多数据
    private void getmore(final int offs) {

        //后台线程请求附近球场
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {

                OkHttpUtil okHttpUtil = new OkHttpUtil();
                //发送获取数据的请求
                String address = "http://webapi.course-finder.example/api/send_message?msg_handler=MediumMsgHdr&opt_type=p_nearby_medium&lat="+lat+"&lng="+lng+"&offset="+offs+"&num="+num;
                LogUtil.e(TAG, "附近球场路径===" + address);
                String result = okHttpUtil.SendResquestWithOkHttp(address);

                LogUtil.e(TAG, "附近球场路径内容===" + result);

                // A reply equal to the fixed marker string gives message 3 (server error), an
                // empty reply gives 4 (unknown error), and anything else is parsed.
                if (!result.equals("网络异常")) {
                    //数据解析
                    if (!TextUtils.isEmpty(result)) {
                        sendParsed(result);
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
     * A no-argument Handler runs on the looper of the thread that creates the fragment. Every
     * message, including replies to refreshes, clears isLoading before the switch.
     */
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            isLoading = false;
            switch (msg.what) {

                case 1:
                    // Only case 1 adds rows; cases 2 to 4 leave the list as it was.
                    getBallData((JSONObject) msg.obj);
                    break;
                case 2:
                    Toast.makeText(getActivity(),(String) msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
                }
            }
        };



    /**
     * The "object" field holds a JSON string, so it is parsed a second time. A missing key in any
     * entry throws and ends the loop; rows added before it stay in the list, but
     * notifyDataSetChanged is not reached.
     */
    private void getBallData(JSONObject object){
        try {

            object2=new JSONObject(object.getString("object"));


            mediumListArray=object2.getJSONArray("mediumList");

            // The server's offset becomes the starting point of the next load-more request.
            offs=object2.getInt("offset");

            //循环读取数据
            for (int i = 0; i < mediumListArray.length(); i++) {

                object3= (JSONObject) mediumListArray.opt(i);

                name = object3.getString("name");
                LogUtil.e("Tag",name);

                location = object3.getString("location");
                LogUtil.e("tag",location);

                telephone = object3.getString("telephone");
                LogUtil.e("tag",telephone);
                dist = object3.getString("dist");
                LogUtil.e("tag",dist);

                image = object3.getString("smallPic");
                LogUtil.e("tag",image);
                desc=object3.getString("introduction");
                LogUtil.e("tag",image);
                city_name=object3.getString("cityId_Name");
                LogUtil.e("tag",city_name);

                coachNumber= object3.getString("coachNumber");
                LogUtil.e("tag",coachNumber);

                int mediumId = object3.getInt("mediumId");

                nearBallData = new NearBallData();
                nearBallData.setBallName(name);
                nearBallData.setAddresss(location);
                nearBallData.setJourney(dist);
                nearBallData.setPhone(telephone);
                // The reply gives a relative picture path, joined here to the server's base URL.
                nearBallData.setImageId("http://webapi.course-finder.example/"+image);
                nearBallData.setDesc(desc);
                nearBallData.setCityname(city_name);
                nearBallData.setCoachNumber(coachNumber);
                nearBallData.setMediumId(mediumId);
                nearBallDataList.add(nearBallData);
            }
            nearBallAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    //获取准备数据
    private void getData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                //发送获取数据的请求
                String address = "http://webapi.course-finder.example/api/send_message?msg_handler=MediumMsgHdr&opt_type=p_nearby_medium&lat="+lat+"&lng="+lng+"&offset="+offset+"&num="+num;
                LogUtil.e(TAG, "附近球场路径===" + address);
                String result = okHttpUtil.SendResquestWithOkHttp(address);

                LogUtil.e(TAG, "附近球场路径内容===" + result);

                if (!result.equals("网络异常")) {
                    //数据解析
                    if (!TextUtils.isEmpty(result)) {
                        sendParsed(result);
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
     * Parses a reply under the fragment's lock and hands myHandler its object (1), or its
     * exception text (2; 4 when it has none), so a refresh and a load-more never read each other's.
     */
    private synchronized void sendParsed(String result) {
        pareJson(result);
        System.out.println("========================= " + " " + result);
        if ("true".equals(success)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = object;
            myHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            // 4 makes the handler show the generic error instead of a toast with null text.
            msg.what = exception == null ? 4 : 2;
            msg.obj = exception;
            myHandler.sendMessage(msg);
        }
    }

    //解析一级Json数据
    private void pareJson(String result) {
        // Reset first so a reply that fails to parse leaves success null and ends in the error
        // branch of sendParsed.
        success = null;
        exception = null;
        try {
            object = new JSONObject(result);

            success = object.getString("success");
            LogUtil.e("success", success);

            // If "exception" is missing, getString throws after success is set. A reply with
            // success "true" and no exception key still counts as success.
            exception = object.getString("exception");
            LogUtil.e("exception", exception);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //刷新数据
    private void refreshData() {
        // The two-second wait runs off the main thread. The list work then runs on the UI thread,
        // so it does not race the adapter.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final FragmentActivity activity = getActivity();
                // The activity is null once the fragment is detached during the wait, so the
                // refresh is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (Utils.isNetworkConnected(activity)) {

                            nearBallDataList.clear();
                            // getData returns at once, so the list is shown empty until its reply
                            // arrives through myHandler case 1.
                            getData();
                            nearBallAdapter.notifyDataSetChanged();
                            offs = 0;

                            // The spinner stops when the request is sent, not when its reply is
                            // handled.
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }

                    }
                });
            }
        }).start();
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the three registrations made in getbroadcase.
        mContext.unregisterReceiver(netWorkReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mItemViewListClickReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mItemViewListClickReceiver11);
    }

    /**
     * Any broadcast with the network action refreshes, whatever its extras.
     */
    class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshData();

        }
    }
}
