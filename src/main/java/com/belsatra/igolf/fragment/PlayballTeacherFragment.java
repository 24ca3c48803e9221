/*
 * Shows a pull-to-refresh, scroll-to-load list of coaches fetched from a web API by offset, page
 * size and latitude/longitude. Each load runs on a background thread, builds its URL from the
 * shared lat, lng, num and offset fields, and posts a result code to myHandler, which adds rows to
 * teacherData on the main thread. A reload comes from onResume, pull-to-refresh, the city-choice
 * and praise local broadcasts or a network broadcast, through getTeacherData or refreshData.
 * Scrolling to the last row instead calls getmore with the offset returned by the previous page.
 * Receivers are registered once in onCreateView and unregistered in onDestroy.
 */
package com.belsatra.igolf.fragment;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.PlayBallTeacherBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.TeacherData;
import com.belsatra.igolf.adapter.TeacherAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayballTeacherFragment extends Fragment {
    private final static String TAG = "PlayballTeacherFragment";
    private View view;
    private Context mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TeacherAdapter adapter;
    /**
     * Backing list shared with TeacherAdapter by reference; it is cleared and filled on the main
     * thread, and notifyDataSetChanged is called to redraw it.
     */
    private List<TeacherData> teacherData = new ArrayList<>();
    private JSONObject object = null;
    /**
     * Last visible adapter position, refreshed on every scroll and compared with the item count to
     * detect the end of the list.
     */
    private int lastVisibleItem;
    /**
     * Offset for the next getmore page; handleMessage sets it from the server's response and
     * refreshData resets it to 0.
     */
    private int offs = 0;
    /**
     * Page size sent as num in each request URL.
     */
    private int num = 5;
    /**
     * Written by pareJson and read right after it while holding this fragment's lock, so two
     * background loads can't interleave a parse and a read.
     */
    private String exception;
    /**
     * Set to empty strings in onCreateView and replaced by the city broadcast; appended to request
     * URLs as they are.
     */
    private String lat;
    private String lng;
    private PlayBallTeacherBean playBallTeacherBean;
    /**
     * Offset used by getTeacherData; nothing in this class changes it from 0, so that call asks
     * for the first page.
     */
    private int offset = 0;
    private JSONArray coachList;
    private JSONObject object2, object3;
    private TeacherData teacherdata;
    private NetWorkReceiver netWorkReceiver;
    private String result;
    private String teachername;
    private String sex;
    private String addresss;
    private String tel;
    private String coachYears;
    private String smallPic;
    private String coachId;
    private String portalUserId;
    private List<Tag> mTags = new ArrayList<>();
    private String BallName;
    private String success;
    private BroadcastReceiver chooseCityReceiver;
    private BroadcastReceiver praiseReceiver;

    private String coachNumber;
    private String name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once; mContext is captured here and later used by onDestroy to
        // unregister receivers.
        if (view == null) {
            mContext = getActivity();
            view = inflater.inflate(R.layout.playball_teacher_content, null);
            //设置下拉刷新
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }
            });

            RecyclerView teacherlist = (RecyclerView) view.findViewById(R.id.teacher_list);
            final LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            teacherlist.setLayoutManager(layout);
            adapter = new TeacherAdapter(teacherData);
            teacherlist.setAdapter(adapter);

            teacherlist.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Fires when scrolling stops with the last row visible; with 5 rows,
                    // lastVisibleItem 4 plus 1 equals the count of 5. After a one-second delay,
                    // the network is checked before the next page is requested.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount()) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Utils.isNetworkConnected(getActivity())) {
                                    // offs is read when the delayed task runs, not when the scroll
                                    // stopped.
                                    getmore(offs);


                                } else {
                                    Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Recorded on every scroll so onScrollStateChanged can compare it when the
                    // list settles.
                    lastVisibleItem = layout.findLastVisibleItemPosition();
                }
            });
            // Until a city broadcast arrives, requests carry lat= and lng= with no value.
            lat = "";
            lng = "";
            getbroadcase();
        }

        return view;
    }

    /**
     * Registers three receivers: the city-choice and praise actions through LocalBroadcastManager,
     * and the network action on the activity. Their references are kept in fields so onDestroy can
     * unregister them.
     */
    private void getbroadcase() {

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.iglof.choosecity");
        BroadcastReceiver MyItemViewListClickReceiver = new BroadcastReceiver() {
            //内部类 广播接收器
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("com.android.iglof.choosecity")) {
                    // The coordinates are stored before refreshData, so the reload's URL uses the
                    // new city.
                    lat = intent.getStringExtra("lat");

                    LogUtil.e(TAG, "lat==" + lat);
                    lng = intent.getStringExtra("lng");
                    LogUtil.e(TAG, "lng==" + lng);
                    refreshData();


                }
            }
        };
        //注册广播接收器
        localBroadcastManager.registerReceiver(MyItemViewListClickReceiver, intentFilter);
        chooseCityReceiver = MyItemViewListClickReceiver;

        LocalBroadcastManager local = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter inf = new IntentFilter();
        inf.addAction("android.intent.action.PRAISE");
        BroadcastReceiver priaseClick = new BroadcastReceiver() {
            //内部类 广播接收器
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                if (intent.getAction().equals("android.intent.action.PRAISE")) {
                    // The old rows are cleared and redrawn at once, so they vanish during
                    // refreshData's two-second wait.
                    teacherData.clear();
                    adapter.notifyDataSetChanged();
                    refreshData();

                }
            }
        };
        //注册广播接收器
        local.registerReceiver(priaseClick, inf);
        praiseReceiver = priaseClick;


        // Registered on the activity rather than through LocalBroadcastManager, so it hears
        // broadcasts with this action from outside the app's local channel.
        netWorkReceiver = new NetWorkReceiver();
        IntentFilter intentFilter1 = new IntentFilter("com.belsatra.igolf.network");
        getActivity().registerReceiver(netWorkReceiver, intentFilter1);


    }

    /**
     * Loads the page starting at offs on the executor. On success it posts what=1 with arg1=1, so
     * handleMessage appends instead of clearing. Success is judged from the success field read by
     * pareJson, and the list itself comes from a separate Gson parse.
     */
    private void getmore(final int offs) {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.example/api/send_message?msg_handler=CoachMsgHdr&opt_type=p_nearby_coach&offset="
                        + offs + "&num=" + num + "&lat=" + lat + "&lng=" + lng;
                LogUtil.e(TAG, "教练列表路径===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "教练列表路径内容===" + result);
                // A result equal to the 网络异常 text becomes code 3, an empty result code 4, and
                // anything else is parsed.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        boolean ok;
                        String error;
                        synchronized (PlayballTeacherFragment.this) {
                            pareJson(result);
                            // ok holds only when the success field's text is exactly "true"; a
                            // parse failure leaves success null and routes to code 2 with a null
                            // error.
                            ok = "true".equals(success);
                            error = exception;
                        }
                        System.out.println("=========================  " + result);
                        if (ok) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = 1;
                            msg.obj = new Gson().fromJson(result, PlayBallTeacherBean.class);
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = error;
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
     * Loads from offset on a plain new thread; what=1 with arg1 left at 0 makes handleMessage
     * replace the list. Unlike getmore, success comes from the bean's isSuccess, and pareJson runs
     * only to fetch the exception text for code 2.
     */
    private void getTeacherData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://webapi.example/api/send_message?msg_handler=CoachMsgHdr&opt_type=p_nearby_coach&offset="
                        + offset + "&num=" + num + "&lat=" + lat + "&lng=" + lng;
                LogUtil.e(TAG, "教练列表路径===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "教练列表路径内容===" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        PlayBallTeacherBean playBallTeacherBean = gson.fromJson(result, new TypeToken<PlayBallTeacherBean>() {
                        }.getType());
                        if (playBallTeacherBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = playBallTeacherBean;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            synchronized (PlayballTeacherFragment.this) {
                                pareJson(result);
                                msg.obj = exception;
                            }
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

    //子线程更新ui
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Code 1 replaces the list contents with the page in msg.obj (or appends it
                    // when arg1 is 1, as getmore sends) and stores the server's offset in offs
                    // for the next getmore.
                    PlayBallTeacherBean playBallTeacherBean = (PlayBallTeacherBean) msg.obj;
                    if (msg.arg1 != 1) {
                        teacherData.clear();
                    }
                    // When the object is flagged null, no rows are added and offs keeps its
                    // previous value.
                    boolean isNull = playBallTeacherBean.getObject().isNull();
                    if (!isNull) {
                       playBallTeacherBean.getObject().getTopCoachList();
                        offs = playBallTeacherBean.getObject().getOffset();
                        List<PlayBallTeacherBean.DataBody.DataBody3> coachList = playBallTeacherBean.getObject().getCoachList();
                        if (coachList != null && coachList.size() > 0) {
                            for (int i = 0; i < coachList.size(); i++) {

                                teachername = coachList.get(i).getName();
                                // Numeric fields are converted with String.valueOf because
                                // TeacherData stores every field as text.
                                sex = String.valueOf(coachList.get(i).getSex());
                                addresss = coachList.get(i).getAddress();
                                tel = coachList.get(i).getMobilePhone();
                                coachYears = String.valueOf(coachList.get(i).getCoachYears());
                                smallPic = coachList.get(i).getSmallPic();
                                coachId = String.valueOf(coachList.get(i).getCoachId());
                                portalUserId = String.valueOf(coachList.get(i).getPortalUserId());
                                teacherdata = new TeacherData();
                                teacherdata.setTeachername(teachername);
                                teacherdata.setSex(sex);
                                teacherdata.setAddresss(addresss);
                                teacherdata.setTel(tel);
                                teacherdata.setCoachYears(coachYears);
                                teacherdata.setCoachId(coachId);
                                teacherdata.setPortalUserId(portalUserId);
                                // smallPic is a relative path, joined to the API host to form the
                                // image URL.
                                teacherdata.setImageId("http://webapi.example/" + smallPic);
                                teacherData.add(teacherdata);

                            }
                            adapter.notifyDataSetChanged();
                        }


                    }

                    break;
                case 2:
                    // Falls back to the unknown_error string when no exception text came through,
                    // for example when pareJson hit a JSONException and left exception null.
                    String error = msg.obj != null ? (String) msg.obj : mContext.getString(R.string.unknown_error);
                    Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                    LogUtil.e("教练列表", error);
                    break;
                case 3:
                    // Code 3 means the request itself failed, and code 4 means an empty response
                    // body.
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * 解析json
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
     * Sleeps two seconds off the main thread, then, on the UI thread, clears the list, starts
     * getTeacherData, resets offs to 0 and stops the refresh spinner. If the fragment is detached
     * by then, getActivity is null and it returns without doing anything.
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
                        if (Utils.isNetworkConnected(activity)) {
                            // The list is emptied and redrawn right away; the new rows arrive
                            // later through myHandler.
                            teacherData.clear();
                            getTeacherData();
                            adapter.notifyDataSetChanged();
                            offs = 0;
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
        if (Utils.isNetworkConnected(getActivity())) {
            teacherData.clear();
            adapter.notifyDataSetChanged();
            getTeacherData();
        } else {
            Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Any broadcast with the network action triggers a delayed refresh, whatever its extras.
     */
    class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            refreshData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(netWorkReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(chooseCityReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(praiseReceiver);
    }
}
