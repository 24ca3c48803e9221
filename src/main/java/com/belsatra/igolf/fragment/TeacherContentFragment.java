/*
 * Loads community posts from an HTTP endpoint into a RecyclerView through CommunityContentAdapter,
 * keeping only posts whose sex matches the filter in sex_way. getdata fetches on a worker thread,
 * pareJson stores the parsed response and success flag, and myHandler handles the result code on
 * the main thread. Code 1 runs getQuxiuContentData, which rebuilds datas and turns each post's
 * createTime into a relative-age label through getDifftime. Swipe-to-refresh and two local
 * broadcasts, one for a sex filter change and one for a praise event, all reload through
 * refreshData, which waits two seconds before fetching again.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.CommunityContentAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherContentFragment extends Fragment {
    private CommunityContentAdapter madapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place.
     */
    private List<Dynamic> datas = new ArrayList<>();
    private DisplayImageOptions imageLodeOoptions;
    private String result, releasetime, difftime, currenttime, removeStr;
    private String typeId;
    private TextView total;
    private ListView listView;
    /**
     * lastVisibleItem and to are never read or written anywhere else in this fragment.
     */
    private int to = 0, lastVisibleItem;
    /**
     * Set on the fetch thread by pareJson and read on the main thread by getQuxiuContentData once
     * myHandler receives code 1.
     */
    private JSONObject object=null;
    /**
     * sex_way is the active filter, where an empty string means no filter; sex holds the sex of
     * the post parsed most recently.
     */
    private String success, sex_way, sex, exception;
    private BroadcastReceiver mItemViewListClickReceiver, priaseListClickReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setup, the first fetch and both receiver registrations
        // run once per fragment instance.
        if (view==null) {
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                            getResources().getDisplayMetrics()));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }

            });
            // trailing fraction stripped from server timestamps before parsing
            removeStr = ".0";
            // This local RecyclerView hides the view field inside this block; this.view still
            // refers to the inflated layout.
            RecyclerView view = (RecyclerView) this.view.findViewById(R.id.listview);
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            view.setLayoutManager(layout);
            madapter = new CommunityContentAdapter(datas);
            view.setAdapter(madapter);
            // The first fetch runs only when a network is available; offline, a toast is shown and
            // the list stays empty.
            if (Utils.isNetworkConnected(getActivity())) {
                getdata();
            } else {
                Toast.makeText(getActivity(),R.string.check_network,Toast.LENGTH_SHORT).show();
            }
            // Assigned after getdata starts, yet in time for filtering, because the fetched result
            // is handled on the main thread only after onCreateView returns.
            sex_way = "";
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SEX");
            mItemViewListClickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("android.intent.action.SEX")) {
                        // The broadcast's sex extra becomes the new filter, and the list is then
                        // reloaded through refreshData.
                        sex_way = intent.getStringExtra("sex");
                        if (sex_way.equals("")) {
                            refreshData();
                        } else if (sex_way.equals(sex_way)) {
                            refreshData();
                        } else {
                            Toast.makeText(getActivity(), "暂时没有该数据", Toast.LENGTH_SHORT).show();
                            datas.clear();
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            };
            broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

            LocalBroadcastManager broadcastManager2 = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter priaseFilter = new IntentFilter();
            priaseFilter.addAction("android.intent.action.PRAISE");
            // A praise broadcast triggers a full reload, so updated counts come back from the
            // server.
            priaseListClickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("android.intent.action.PRAISE")) {
                        refreshData();
                    }
                }
            };
            broadcastManager2.registerReceiver(priaseListClickReceiver, priaseFilter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was created, which happens only on the first
        // onCreateView.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        if (mItemViewListClickReceiver != null) {
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
        if (priaseListClickReceiver != null) {
            broadcastManager.unregisterReceiver(priaseListClickReceiver);
        }
    }

    /**
     * Parsed items replace the contents of datas. Each item's
     * timestamp is turned into a relative-age label.
     */
    private void getQuxiuContentData() {
        try {
            // The object key holds a JSON string, which is parsed again to reach communityList.
            JSONObject dataObject = new JSONObject(object.getString("object"));
            JSONArray communityList = dataObject.getJSONArray("communityList");
            // Clearing here makes every successful parse a full replacement, even if a caller did
            // not clear first.
            datas.clear();
            for (int i = 0; i < communityList.length(); i++) {
                JSONObject item = (JSONObject) communityList.opt(i);
                String publisher = item.getString("publisher");
                String publisherPath = item.getString("publisherPath");
                String countVisit = item.getString("countVisit");
                String content = item.getString("content");
                String communityId = item.getString("communityId");
                String countFavour = item.getString("countFavour");
                String countAppr = item.getString("countAppr");
                String publisherId = item.getString("publisherId");
                typeId = item.getString("typeId");
                Date currentTime = new Date();
                LogUtil.e("趣秀内容时间", item.getString("createTime"));
                // Example: a createTime ending in "10:05:30.0" becomes "10:05:30", which fits the
                // yyyy-MM-dd HH:mm:ss pattern used in getDifftime.
                releasetime = item.getString("createTime").replace(removeStr, "");
                LogUtil.e("趣秀内容", releasetime);
                String diftime = getDifftime(currentTime, releasetime);
                List<String> PhotoList = new ArrayList<>();
                JSONArray photoList = item.getJSONArray("photoList");
                for (int e = 0; e < photoList.length(); e++) {
                    JSONObject photo = (JSONObject) photoList.opt(e);
                    String path = photo.getString("path");
                    // Photo paths are relative to the server, so the service host is prefixed to
                    // each.
                    PhotoList.add("http://service.app.example" + path);
                    LogUtil.e("趣秀内容", "http://service.app.example" + path);
                }
                // objectId and objectTypeId are taken from the first photo only, although every
                // photo path is collected above; a post without photos has neither.
                JSONObject firstPhoto = (JSONObject) photoList.opt(0);
                String objectId = firstPhoto == null ? null : firstPhoto.getString("objectId");
                String objectTypeId = firstPhoto == null ? null : firstPhoto.getString("objectTypeId");
                sex = item.getString("sex");
                Dynamic dynamicData = new Dynamic();
                dynamicData.setName(publisher);
                dynamicData.setContent(content);
                dynamicData.setUserImage("http://service.app.example" + publisherPath);
                dynamicData.setImageList(PhotoList);
                dynamicData.setCommunityId(communityId);
                dynamicData.setDiftime(diftime);
                dynamicData.setCountFavour(countFavour);
                dynamicData.setCountAppr(countAppr);
                dynamicData.setObjectId(objectId);
                dynamicData.setCountVisit(countVisit);
                dynamicData.setTypeId(typeId);
                dynamicData.setSex(sex);
                dynamicData.setObjectTypeId(objectTypeId);
                dynamicData.setPublisherId(publisherId);
                // keep entries matching the selected sex, or all when none is selected
                if (sex.equals(sex_way)) {
                    datas.add(dynamicData);
                } else if (sex_way.equals("")) {
                    datas.add(dynamicData);
                }
            }
            // Any missing key throws JSONException, which skips this notify and leaves datas only
            // partly rebuilt.
            madapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // The request sends an empty sex parameter, so the server returns the unfiltered
                // list and filtering happens in getQuxiuContentData.
                String url = "http://service.app.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_list&sex=";
                LogUtil.e("趣秀内容路径", url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("趣秀内容列表", result);
                // A result equal to this literal gives code 3; an empty result gives code 4; a
                // non-empty result is parsed, giving code 1 when success is "true" and code 2
                // otherwise.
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
        }).start();
    }

    /**
     * Handler bound to the looper of the thread that builds the fragment; code 1 rebuilds the
     * list, and codes 2 to 4 show toasts.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getQuxiuContentData();
                    break;
                case 2:
                    // Code 2 shows the server's exception text, which stays null when the response
                    // has no exception key.
                    Toast.makeText(getActivity(), exception, Toast.LENGTH_SHORT).show();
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
     * Parses the response and stores object, success and exception; if success is missing, it
     * stays null, so getdata posts code 2.
     */
    private void pareJson(String result) {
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
     * Sleeps two seconds on a worker thread, then, if still attached, clears datas and refetches
     * on the UI thread.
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
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkConnected(activity)) {
                            datas.clear();
                            getdata();
                            // Notifying right after clearing shows an empty list until the fetched
                            // data arrives through myHandler.
                            madapter.notifyDataSetChanged();
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(activity,R.string.check_network,Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns a label for how long ago rtime was, or null if rtime does not match the pattern.
     */
    private String getDifftime(Date ctime, String rtime) {
        String difftime = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted and parsed again with the same pattern, so both dates are
        // whole seconds in the default time zone.
        String date1 = formatter.format(ctime);
        LogUtil.e("时间", date1);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(date1);
            Date d2 = df.parse(rtime);
            // 这样得到的差值是毫秒级别
            long diff = d1.getTime() - d2.getTime();
            // Example: a diff of 5,400,000 ms gives days 0, hours 1 and minutes 30, and the label
            // is "1小时前".
            long days = diff / (60 * 60 * 1000) / 24;
            long hours = (diff - days * (60 * 60 * 1000 * 24)) / (60 * 60 * 1000);
            long minutes = (diff - days * (60 * 60 * 1000 * 24) - hours * (60 * 60 * 1000)) / (60 * 1000);

            // Only the largest non-zero unit is shown; a zero or negative diff, from a timestamp
            // at or after now, falls through to "刚刚".
            if (days > 0) {
                difftime = (days + "天前");
            } else if (hours > 0) {
                difftime = (hours + "小时前");
            } else if (minutes > 0) {
                difftime = (minutes + "分钟前");
            } else {
                difftime = ("刚刚");
            }
        } catch (Exception e) {
        }
        return difftime;
    }
}
