/*
 * Shows a pull-to-refresh list of community posts that are fetched over HTTP, parsed from JSON
 * into Dynamic items and optionally filtered by a sex value received through a local broadcast.
 * onCreateView builds the views once, checks connectivity and calls getdata. getdata's worker
 * thread fetches the response, stores the parsed JSON and success flag in fields through pareJson,
 * then posts message 1 or 2 to myHandler. On message 1 the handler runs getQuxiuContentData, which
 * appends items to datas. refreshData waits two seconds off the main thread, then clears datas and
 * calls getdata again; the SEX and PRAISE broadcasts both lead to refreshData, and their receivers
 * are unregistered in onDestroy.
 */
package com.belsatra.igolf.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.QuxiuContentAdapter;
import com.belsatra.igolf.util.OkHttpUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuxiuContentFragment extends Fragment {


    private View view;
    private ListView listView;
    private TextView total;
    private String typeId;


    /**
     * Backing list shared by reference with the adapter, so clearing or appending here followed by
     * notifyDataSetChanged is what changes the screen.
     */
    private List<Dynamic> datas = new ArrayList<>();
    private String difftime;

    private String currenttime;

    private String result;
    private int to = 0;
    private String releasetime;
    /**
     * Whole parsed response; written by pareJson on the worker thread and read by
     * getQuxiuContentData on the handler's thread only after message 1 has been posted.
     */
    private JSONObject object = null;
    /**
     * Set to null at the start of each pareJson call, so a response that fails to parse leaves it
     * null and getdata posts message 2.
     */
    private String success;
    private String exception;
    private QuxiuContentAdapter madapter;
    private DisplayImageOptions imageLodeOoptions;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int lastVisibleItem;
    /**
     * Suffix stripped from each createTime so the text fits the "yyyy-MM-dd HH:mm:ss" pattern used
     * by getDifftime.
     */
    private String removeStr;
    private String sex;


    /**
     * Current sex filter: empty means every item is kept, otherwise only items whose "sex" equals
     * it are added.
     */
    private String sex_way;
    /**
     * Per-item scratch value, reset to null for each item so one item's id never carries over to
     * the next.
     */
    private String favourId;
    private String approveId;
    private BroadcastReceiver mItemViewListClickReceiver;
    private BroadcastReceiver priaseListClickReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so the setup below, including receiver registration, runs
        // once per fragment instance and later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.quxiu_contet_list, null);

            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            // Pushes the refresh spinner down by 24dp converted to pixels for the current screen
            // density.
            swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });
            // Must be set before getdata so the first parse can strip the suffix.
            removeStr = ".0";
            RecyclerView list = (RecyclerView) view.findViewById(R.id.listview);
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            list.setLayoutManager(layout);
            madapter = new QuxiuContentAdapter(datas);
            list.setAdapter(madapter);
             /*
             * 判断网络是否连接
             */
            if (isNetworkConnected(getActivity())) {
                getdata();
            } else {
                Toast.makeText(getActivity(), "请检查网络是否连接", Toast.LENGTH_SHORT).show();
            }
               /*
               * 使用自定义广播获取性别筛选分类条件
               */
            sex_way = "";
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SEX");
            mItemViewListClickReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("android.intent.action.SEX")) {

                        // Stores the new filter and reloads; getQuxiuContentData applies it to the
                        // refetched items.
                        sex_way = intent.getStringExtra("sex");
                        if(sex_way.equals("")) {
                            refreshData();
                        }else {
                            if(sex_way.equals(sex_way)){
                                refreshData();
                            }else {
                                Toast.makeText(getActivity(), "暂时没有该数据", Toast.LENGTH_SHORT).show();
                                datas.clear();
                                madapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
            };
            broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

            /*
            * 使用自定义广播获取点赞点赞功能
            */
            LocalBroadcastManager priaseBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter priaseFilter = new IntentFilter();
            priaseFilter.addAction("android.intent.action.PRAISE");
            // A praise broadcast reloads the whole list so the counts and flags shown come from
            // the server again.
            priaseListClickReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("android.intent.action.PRAISE")) {
                     refreshData();
                    }
                }
            };
            priaseBroadcastManager.registerReceiver(priaseListClickReceiver, priaseFilter);
        }

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both receivers registered in onCreateView; the null checks cover a fragment
        // whose view was never created.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        if (mItemViewListClickReceiver != null) {
            manager.unregisterReceiver(mItemViewListClickReceiver);
        }
        if (priaseListClickReceiver != null) {
            manager.unregisterReceiver(priaseListClickReceiver);
        }
    }


    /*
    * 界面刷新
     */


    private void refreshData() {
        // The refresh runs on a worker thread that sleeps 2000 ms before switching to the UI
        // thread, so the spinner stays visible for at least that long.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final FragmentActivity activity = getActivity();
                // The fragment can be detached during the sleep; without an activity there is no
                // UI thread to post to, so the refresh is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isNetworkConnected(activity)) {
                            // getdata is asynchronous, so this notify shows the emptied list; the
                            // new items arrive later through myHandler.
                            datas.clear();
                            getdata();
                            madapter.notifyDataSetChanged();//更新数据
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


    /*
    * 获取数据
     */
    private void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                OkHttpUtil okHttpUtil=new OkHttpUtil();

                String url = "http://webapi.sns-app.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_list&sex=";
                Log.e("趣秀内容路径",url);

                // This local result shadows the field of the same name. The reply text is checked
                // against two values: "网络异常" (network failure) and the literal "null". Only a
                // reply that matches neither and has success "true" posts message 1; every other
                // case posts message 2.
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                System.out.println("=========================  " + result);

                if (!result.equals("网络异常")) {

                    if (!result.equals("null")) {
                        // Fills the object and success fields that the handler and the check below
                        // read.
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
                        msg.what = 2;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();

    }


    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment, and worker threads hand results over through it. Message 1 builds the list items
     * and message 2 shows a network-error toast.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getQuxiuContentData();
                    break;
                case 2:
                    Toast.makeText(getActivity(), "网络错误!", Toast.LENGTH_SHORT).show();
                    Log.e("趣秀内容", "网络错误！！！！！！！");
                    break;
            }
        }
    };


    private void getQuxiuContentData() {

        try {
            // The "object" value is read as text and parsed again to reach the "communityList"
            // array.
            JSONObject objectJson = new JSONObject(object.getString("object"));
            JSONArray data = objectJson.getJSONArray("communityList");
            for (int i = 0; i < data.length(); i++) {
                JSONObject dateItem = (JSONObject) data.opt(i);
                String publisher = dateItem.getString("publisher");
                String publisherPath = dateItem.getString("publisherPath");
                String countVisit = dateItem.getString("countVisit");
                String content = dateItem.getString("content");
                String communityId = dateItem.getString("communityId");
                String countFavour = dateItem.getString("countFavour");
                String countAppr = dateItem.getString("countAppr");
                 String publisherId=dateItem.getString("publisherId");
                // approveId is read only when isApprove is true, and favourId only when isFavour
                // is true, so ids for the other state are not required.
                boolean isApprove = dateItem.getBoolean("isApprove");
                approveId = null;
                if (isApprove) {
                    approveId = dateItem.getString("approveId");
                }
                boolean isFavour = dateItem.getBoolean("isFavour");
                favourId = null;
                if (isFavour) {
                    favourId = dateItem.getString("favourId");
                }
                typeId = dateItem.getString("typeId");

                Date currentTime = new Date();

                Log.e("趣秀内容时间", dateItem.getString("createTime"));
                releasetime = dateItem.getString("createTime").replace(removeStr, "");
                Log.e("趣秀内容", releasetime);
                // The relative time is computed while parsing, against the moment each item is
                // built.
                String diftime = getDifftime(currentTime, releasetime);

                Dynamic dynamicData = new Dynamic();
                dynamicData.setName(publisher);
                dynamicData.setContent(content);
                dynamicData.setUserImage("http://webapi.sns-app.example/" + publisherPath);
                dynamicData.setCommunityId(communityId);
                dynamicData.setDiftime(diftime);
                dynamicData.setCountFavour(countFavour);
                dynamicData.setCountAppr(countAppr);
                // Kept in a field because the filter check at the end of the loop compares it with
                // sex_way.
                sex = dateItem.getString("sex");
                dynamicData.setCountVisit(countVisit);
                dynamicData.setTypeId(typeId);
                dynamicData.setApprove(isApprove);
                dynamicData.setApproveId(approveId);
                dynamicData.setFavour(isFavour);
                dynamicData.setFavourId(favourId);
                // typeId "2" adds a video thumbnail path, "3" adds the photo URLs plus ids taken
                // from the first photo, and "1" (text) adds nothing extra.
                if (typeId.equals("2")) {
                    Log.e("趣秀内容", "视频");
                    String videopath = dateItem.getString("videoLogo");
                    dynamicData.setVideoPath("http://webapi.sns-app.example/" + videopath);
                } else if (typeId.equals("3")) {
                    Log.e("趣秀内容", "图片");
                    List<String> PhotoList = new ArrayList<>();
                    JSONArray data1 = dateItem.getJSONArray("photoList");
                    for (int j = 0; j < data1.length(); j++) {
                        JSONObject photoLists = (JSONObject) data1.opt(j);
                        String path = photoLists.getString("path");
                        PhotoList.add("http://webapi.sns-app.example/" + path);
                        Log.e("趣秀内容", "http://webapi.sns-app.example/" + path);
                    }
                    String objectId;
                    String objectTypeId;
                    // Object ids come from the first photo entry only.
                    JSONObject dateItem1 = (JSONObject) data1.opt(0);
                    objectId = dateItem1.getString("objectId");
                    objectTypeId = dateItem1.getString("objectTypeId");
                    dynamicData.setObjectId(objectId);
                    dynamicData.setObjectTypeId(objectTypeId);
                    dynamicData.setImageList(PhotoList);

                } else if (typeId.equals("1")) {
                    Log.e("趣秀内容", "文字");

                }
                dynamicData.setSex(sex);
                dynamicData.setPublisherId(publisherId);

                // With an empty filter every item is added. Otherwise each item whose sex does not
                // match is skipped and shows its own toast, so three skipped items give three
                // toasts.
                if(sex_way.equals("")){
                    datas.add(dynamicData);
                    madapter.notifyDataSetChanged();
                }
                else if(sex.equals(sex_way)){
                    datas.add(dynamicData);
                    madapter.notifyDataSetChanged();
                }else {
                    Toast.makeText(getActivity(), "暂时没有该数据",Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the raw reply into the object and success fields. success is assigned before
     * "exception" is read, so a reply missing "exception" still keeps its success value.
     */
    private void pareJson(String result) {
        success = null;
        try {
            object = new JSONObject(result);
            success = object.getString("success");
            Log.e("success", success);
            exception = object.getString("exception");
            Log.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns how long ago rtime was, in its largest non-zero unit, or null if either string fails
     * to parse. Formatting and re-parsing the current time drops its milliseconds. Example: a gap
     * of 26 h 5 min gives days=1, so "1天前"; 90 min gives days=0, hours=1, so "1小时前"; 30 s gives
     * all zero, so "刚刚". A release time in the future also ends at "刚刚", because every unit is
     * zero or negative.
     */
    private String getDifftime(Date ctime, String rtime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String date1 = formatter.format(ctime);
        Log.e("时间", date1);

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = null;
        Date d2 = null;

        String difftime = null;
        try {

            d1 = df.parse(date1);
            d2 = df.parse(rtime);

            //Use time to get the time difference between milliseconds
            long diff = d1.getTime() - d2.getTime();
            //Whole days
            long days = diff / 3600L / 1000L / 24L;
            //Whole hours
            long hours = (diff - days * 1000 * 60 * 60 * 24) / (1000 * 60 * 60);
            //Whole minutes
            long minutes = (diff - days * 1000 * 60 * 60 * 24 - hours * 1000 * 60 * 60) / (1000 * 60);
            // Days are checked first, so once a gap reaches a full day the hours and minutes are
            // not shown.
            if (days > 0) {

                difftime = days + "天前";
            } else {
                if (hours > 0) {

                    difftime = hours + "小时前";
                } else {
                    if (minutes > 0) {

                        difftime = minutes + "分钟前";

                    } else {

                        difftime = "刚刚";
                    }
                }
            }

        } catch (Exception e) {
        }
        return difftime;
    }


    /**
     * Returns true only when there is an active network and it reports itself connected; with no
     * active network the result is false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

}
