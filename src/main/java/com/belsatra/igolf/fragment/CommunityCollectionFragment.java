/*
 * Shows the user's favourited community posts in a pull-to-refresh RecyclerView. onCreateView
 * inflates the layout once, wires both refresh widgets and starts getdata when a network is
 * available. getdata fetches the list on a worker thread and pareJson stores the parsed JSON in
 * shared fields. It then posts a result code to myHandler, which runs getQuxiuContentData to
 * append Dynamic rows to datas, the list the adapter displays. Both refresh paths clear datas
 * before calling getdata again, because parsing only appends.
 */
package com.belsatra.igolf.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.belsatra.igolf.adapter.CommunityCollectionAdapter;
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

public class CommunityCollectionFragment extends Fragment {
    private String exception;
    private String success;
    private String typeId;
    private String result;
    private String sex_way;
    private String sex;
    private ListView listView;
    private String releasetime;
    private View view;
    private String difftime;
    private String currenttime;
    private DisplayImageOptions imageLodeOoptions;
    /**
     * Written by pareJson on the worker thread and read later by getQuxiuContentData through
     * myHandler, so it holds the most recent response until the next request replaces it.
     */
    private JSONObject object = null;
    /**
     * The adapter is built on this same list, so clearing or appending here changes what is shown
     * once a notify call runs.
     */
    private List<Dynamic> datas = new ArrayList<Dynamic>();
    private TextView total;
    private int to = 0;
    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructs the
     * fragment; the delayed refresh and load-more runnables run there.
     */
    Handler h = new Handler();
    private String removeStr;
    private CommunityCollectionAdapter madapter;
    private MyRecyclerView myRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int lastVisibleItem;
    private static final String TAG = "CommunityCollectionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is recreated it reuses the old
        // view and neither rebuilds the UI nor fetches the list again.
        if (view == null) {
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            initUI();
            if (Utils.isNetworkConnected(getActivity())) {
                getdata();
            } else {
                Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    private void initUI() {

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        //设置加载图标的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        //设置加载的图标displacement参数设置为true（默认false）会改变触发下拉刷新的view的高度，
        //此外进入和刷新时显示的位置参数start和end也会变大。
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //设置一个监听器，当列表刷新的时候会被回调。
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        // Must be set before any response is parsed, because getQuxiuContentData strips this
        // suffix from each favourDate.
        removeStr = ".0";
        RecyclerView view = (RecyclerView) this.view.findViewById(R.id.listview);
        myRecyclerView = (MyRecyclerView) this.view.findViewById(R.id.myrecycler);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        myRecyclerView.setLayoutManager(layout);
        madapter = new CommunityCollectionAdapter(datas);
        myRecyclerView.setAdapter(madapter);
        myRecyclerView.addItemDecoration(new MyItemDecoration());
        myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // After 1.5 s, datas is cleared and a new fetch starts; the new rows arrive later
                // through myHandler and notify the list again.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        datas.clear();
                        getdata();
                        myRecyclerView.notifyDataSetChanged();
                        //结束下拉刷新
                        myRecyclerView.setRefreshComplete();
                    }
                }, 1500);
            }

            @Override
            public void onLoadMore() {
                // Load-more fetches nothing: it only ends the loading state when a network is
                // available, and otherwise shows a toast and leaves the state as it is.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkConnected(getActivity())) {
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
     * Message codes: 1 means success is "true" and the rows are parsed; 2 shows the server's
     * exception text; 3 means the request returned the string 网络异常; 4 means an empty response or
     * no exception. The Handler is bound to the Looper of the thread that constructs the fragment.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getQuxiuContentData();
                    break;
                case 2:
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

    //解析收藏的趣秀列表，并显示
    private void getQuxiuContentData() {
        try {
            // The "object" value is read as a string and parsed again as its own JSON object
            // before the list is taken from it.
            JSONObject object2 = new JSONObject(object.getString("object"));
            JSONArray communityList_array = object2.getJSONArray("commonSnsFavourList");

            // Rows are appended, never replaced. A missing key or wrong type throws JSONException,
            // which ends the loop and skips both notify calls, while rows added before it stay in
            // datas.
            for (int i = 0; i < communityList_array.length(); i++) {
                JSONObject object3 = (JSONObject) communityList_array.opt(i);

                String createTime = object3.getString("createTime");
                LogUtil.e(TAG, "被收藏趣秀发布时间" + object3.getString("createTime"));

                String publisher = object3.getString("publisher");
                LogUtil.e(TAG, "被收藏趣秀姓名" + object3.getString("publisher"));

                String publisherPath = object3.getString("publisherPath");
                LogUtil.e(TAG, "被收藏趣秀头像" + object3.getString("favourDate"));

                String countVisit = object3.getString("visitCount");
                LogUtil.e(TAG, "被收藏趣秀浏览数" + countVisit);

                String content = object3.getString("content");

                String name = object3.getString("portalUserId_Name");

                String countAppr = object3.getString("approveCount");
                LogUtil.e(TAG, "被收藏趣秀收藏数" + countAppr);

                String publisherId = object3.getString("publishId");
                LogUtil.e(TAG, "被收藏趣秀publisherId" + publisherId);

                Date currentTime = new Date();
                releasetime = object3.getString("favourDate");//收藏时间
                // Every ".0" in the string is removed so the date matches the yyyy-MM-dd HH:mm:ss
                // pattern; for example, a seconds field of "05.0" becomes "05".
                releasetime = releasetime.replace(removeStr, "");
                LogUtil.e(TAG, "被收藏趣秀发布时间" + releasetime);
                // Turns the favourite time into a relative label; it is null if either date fails
                // to parse.
                String aaa = getDifftime(currentTime, releasetime);
                LogUtil.e(TAG, "被收藏趣秀发布时间" + aaa);
                String objectId = object3.getString("objectId");
                boolean isApprove = object3.getBoolean("isApprove");//是否赞
                String favourId = object3.getString("favourId");
                boolean isFavour = object3.getBoolean("isFavour");//是否收藏

                Dynamic dynamicData = new Dynamic();

                dynamicData.setName(publisher);
                dynamicData.setContent(content);
                // The relative publisherPath is joined to the service host to build the avatar
                // URL.
                dynamicData.setUserImage("http://service.teeclub.example" + publisherPath);
                dynamicData.setCommunityId(objectId);
                dynamicData.setDiftime(aaa);
                dynamicData.setCountAppr(countAppr);
                dynamicData.setCountVisit(countVisit);
                dynamicData.setPublisherId(publisherId);
                dynamicData.setApprove(isApprove);
                dynamicData.setFavourId(favourId);
                dynamicData.setFavour(isFavour);

                datas.add(dynamicData);
            }
            madapter.notifyDataSetChanged();
            myRecyclerView.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取数据
    private void getdata() {
        // Runs on a worker thread so the blocking request stays off the UI thread; results return
        // only through myHandler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String recommend_url = "http://service.teeclub.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_show_list&objectTypeId=15";

                LogUtil.e(TAG, "收藏的趣秀内容路径" + recommend_url);
                String result = okHttpUtil.SendResquestWithOkHttp(recommend_url);
                LogUtil.e(TAG, "收藏的趣秀内容列表" + result);
                // The literal string returned by OkHttpUtil on failure is compared here and mapped
                // to code 3; an empty result becomes code 4.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        pareJson(result);
                        if ("true".equals(success)) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            // When success is not "true", code 2 shows the server's exception
                            // text, and code 4 is used when no exception text was parsed.
                            msg.what = exception == null ? 4 : 2;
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
     * 解析json数据
     *
     * @param response
     */
    private void pareJson(String response) {
        // Both fields are reset first so values from an earlier response cannot decide the outcome
        // of this one.
        success = null;
        exception = null;
        try {
            object = new JSONObject(response);
            // getString throws if the key is absent, so a missing "success" also leaves exception
            // null, and the caller then sends code 4.
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 2 s before reloading; the fragment may be detached by then, which is
                    // why getActivity is checked next.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //切换到UI线程更新界面
                final FragmentActivity activity = getActivity();
                // A null activity means the fragment is no longer attached, so the reload and the
                // spinner update are dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里可以进行UI操作
                        if (Utils.isNetworkConnected(activity)) {
                            // 重新加载数据
                            datas.clear();
                            // getdata only starts the request; this notify runs on the now-empty
                            // list, and the new rows are shown when myHandler later receives code
                            // 1.
                            getdata();
                            madapter.notifyDataSetChanged();
                            // 关闭刷新事件
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            Toast.makeText(activity, R.string.check_network, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        }).start();
    }

    private String getDifftime(Date ctime, String rtime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formats the current time and parses it back in the next block, so both dates carry
        // whole-second precision before they are subtracted.
        String c = formatter.format(ctime);
        LogUtil.e("时间", c);
        //计算当前时间与收藏时间的时间差
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String difftime = null;
        try {
            Date d1 = df.parse(c);
            Date d2 = df.parse(rtime);
            // The difference is in milliseconds and is split into whole days, then the remaining
            // hours, then the remaining minutes.
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            // Worked example: a difference of 90,000,000 ms gives 1 day (86,400,000 ms), and the
            // remaining 3,600,000 ms gives 1 hour. Only the largest non-zero unit is used, so the
            // label reports days.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            // A difference under one minute, or a favourite time later than now, leaves all three
            // values at zero or below and falls through to the last branch.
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
        // Any parse failure is swallowed by the empty catch block above, so null is returned and
        // stored as the row's time label.
        return difftime;
    }
}
