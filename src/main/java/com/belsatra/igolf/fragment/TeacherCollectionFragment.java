/*
 * Loads a list of favourited entries from one HTTP endpoint and shows them in a MyRecyclerView
 * backed by TeachCollectionAdapter. getTeachData fetches on a worker thread, pareJson stores the
 * parsed response in object, success and exception, and a result code goes to myHandler. On the
 * main thread, code 1 makes getTeachContentData turn each list entry into a Dynamic and append it
 * to teachdatas, the list the adapter shows. Reloads come from swipe-to-refresh, the
 * MyRecyclerView pull gesture and a local broadcast. Each reload path clears teachdatas before
 * fetching again, because getTeachContentData only appends.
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
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.TeachCollectionAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCollectionFragment extends Fragment {
    private TeachCollectionAdapter madapter;
    /**
     * favourId is overwritten for every parsed entry and holds the value from the last entry
     * processed.
     */
    private String approveId,favourId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyRecyclerView myRecyclerView;
    private View view;
    private BroadcastReceiver priaseListClickReceiver;
    /**
     * The adapter is built over this same list instance, so it must be cleared and refilled in
     * place, never reassigned.
     */
    private List<Dynamic> teachdatas = new ArrayList<>();
    /**
     * Written on the fetch thread by pareJson and read on the main thread in getTeachContentData;
     * the handler message orders the write before the read.
     */
    private JSONObject object=null;
    /**
     * Both are reset by every pareJson call and decide which result code getTeachData posts.
     */
    private String exception, success;
    /**
     * Hidden when the fetched list has entries; shows the no-collection text when it is empty.
     */
    private TextView show_prompt;
    private static final String TAG = "TeacherCollectionFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses it and skips the
        // setup, the first fetch and the receiver registration.
        if (view==null) {
            view = inflater.inflate(R.layout.quxiu_contet_list, null);
            initUI();
            // The first fetch runs only when a network is available; otherwise only a toast is
            // shown and the list stays empty until a refresh.
            if (Utils.isNetworkConnected(getActivity())){
                getTeachData();
            }else {
                Toast.makeText(getActivity(),R.string.check_network,Toast.LENGTH_SHORT).show();
            }
            LocalBroadcastManager TCbroadcastManager = LocalBroadcastManager.getInstance(getActivity());
            IntentFilter TCFilter = new IntentFilter();
            TCFilter.addAction("android.intent.action.TCUDAPTER");
            // Any local broadcast with this action reloads the list through refreshData, with the
            // same delay and clearing as a swipe.
            priaseListClickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    System.out.println("OK");
                    if (intent.getAction().equals("android.intent.action.TCUDAPTER")) {
                        refreshData();
                    }
                }
            };
            // Registered once per fragment instance, because of the view cache above, and paired
            // with the unregister in onDestroy.
            TCbroadcastManager.registerReceiver(priaseListClickReceiver, TCFilter);
        }
        return view;
    }

    private void initUI() {
        show_prompt = (TextView) view.findViewById(R.id.show_prompt);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        // Spinner tint uses the primary colour; the progress offset ends at 24dp, converted to
        // pixels for the current display density.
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
        RecyclerView view = (RecyclerView) this.view.findViewById(R.id.listview);
        myRecyclerView= (MyRecyclerView) this.view.findViewById(R.id.myrecycler);
        LinearLayoutManager layout=new LinearLayoutManager(getActivity());
        myRecyclerView.setLayoutManager(layout);
        // The adapter receives teachdatas itself, so later changes to that list appear after a
        // notifyDataSetChanged call.
        madapter=new TeachCollectionAdapter(teachdatas);
        myRecyclerView.setAdapter(madapter);
        myRecyclerView.addItemDecoration(new MyItemDecoration());

        // Gesture callbacks from MyRecyclerView are handled through the handler h, each after a
        // 1500 ms delay on the main thread.
        myRecyclerView.setMyRecyclerViewListener(new MyRecyclerView.MyRecyclerViewListener() {
            @Override
            public void onRefresh() {
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is cleared and the fetch starts, but the new entries arrive
                        // later through myHandler; the notify and refresh-complete calls below run
                        // right away.
                        teachdatas.clear();
                        getTeachData();
                        myRecyclerView.notifyDataSetChanged();
                        myRecyclerView.setRefreshComplete();
                    }
                },1500);
            }

            @Override
            public void onLoadMore() {
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // When connected, this only marks load-more complete; no further page is
                        // requested. Offline, a toast is shown and the load-more state is left
                        // unchanged.
                        if (Utils.isNetworkConnected(getActivity())){
                            myRecyclerView.setLoadMoreComplete();
                        }else {
                            Toast.makeText(getActivity(),R.string.check_network,Toast.LENGTH_SHORT).show();
                        }
                    }
                },1500);
            }
        });
    }
    /**
     * Created while the fragment is constructed, so delayed runnables run on that thread's looper.
     */
    Handler h=new Handler();

    /**
     * Network I/O runs on a new thread. The outcome goes back to myHandler as a code: 1 means
     * parsed with success "true", 2 means parsed with any other success value, 3 means the
     * response equals the literal below, and 4 means an empty response or one without an
     * exception.
     */
    private void getTeachData(){
        // Runs off the main thread; nothing here touches views, and all UI work goes through
        // myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil=new OkHttpUtil();
                String url = "http://service.app.example/send_message?msg_handler=CommonSnsFavourMsgHdr&opt_type=u_show_list&objectTypeId=2";
                LogUtil.e(TAG,"收藏的教球内容路径"+url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG,"收藏的教球内容列表"+result);
                // A result equal to this literal maps to code 3 and a server-error toast; an empty
                // result maps to code 4.
                if (!result.equals("网络异常")){
                    if (!TextUtils.isEmpty(result)){
                        pareJson(result);
                        System.out.println("=========================  "+ result);
                        // Example: success "true" gives code 1 even when the exception key is
                        // missing, because success is assigned before getString("exception")
                        // throws.
                        if ("true".equals(success)){
                            Message msg=new Message();
                            msg.what=1;
                            myHandler.sendMessage(msg);
                        }else {
                            Message msg=new Message();
                            // Example: success "false" with an exception string gives code 2 and a
                            // toast of that string; a missing success, or a body that is not JSON,
                            // leaves both fields null and gives code 4.
                            msg.what = exception == null ? 4 : 2;
                            myHandler.sendMessage(msg);
                        }
                    }else {
                        Message msg=new Message();
                        msg.what=4;
                        myHandler.sendMessage(msg);
                    }
                }else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        }).start();
    }
    /**
     * Handler bound to the looper of the thread that builds the fragment; it turns each result
     * code into either list parsing or a toast.
     */
    Handler myHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    getTeachContentData();
                    break;
                case 2:
                    Toast.makeText(getActivity(),exception,Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.server_error,Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.unknown_error,Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private void getTeachContentData() {
        try {
            // The object key holds a JSON string, not a nested object, so it is parsed a second
            // time here.
            JSONObject object2= new JSONObject(object.getString("object"));
            JSONArray commonSnsFavourList=object2.getJSONArray("commonSnsFavourList");
            // An empty array shows the no-collection prompt; getJSONArray throws rather than
            // returning null when the key is absent.
            if (commonSnsFavourList != null &&  commonSnsFavourList.length()>0){
                show_prompt.setVisibility(View.GONE);
                for (int i = 0; i<commonSnsFavourList.length(); i++){
                  // Any entry missing one of these keys throws, which ends the loop; entries
                  // already appended stay in teachdatas, but the notify calls below are skipped.
                  JSONObject object3= (JSONObject) commonSnsFavourList.opt(i);
                    String smallPic=object3.getString("smallPic");
                    String createTime=object3.getString("createTime");
                    LogUtil.e(TAG,"被收藏教球发布的时间"+createTime);
                    String favourDate=object3.getString("favourDate");
                    LogUtil.e(TAG,"被收藏教球的时间"+favourDate);
                    String portalUserId=object3.getString("portalUserId");
                    LogUtil.e(TAG,"被收藏教球的portalUserId"+portalUserId);
                    String videoLogo=object3.getString("videoLogo");
                    String portalUserId_Name=object3.getString("portalUserId_Name");
                    LogUtil.e(TAG,"被收藏教球portalUserId_Name"+portalUserId_Name);
                    String objectId=object3.getString("objectId");
                    LogUtil.e(TAG,"被收藏教球objectId"+objectId);
                    boolean isApprove=object3.getBoolean("isApprove");
                    boolean isFavour=object3.getBoolean("isFavour");
                    // favourId is read only when isFavour is true; otherwise the Dynamic gets a
                    // null favourId.
                    favourId = isFavour ? object3.getString("favourId") : null;
                    Dynamic dynamic=new Dynamic();
                    dynamic.setDiftime(createTime);
                    dynamic.setPublisherId(portalUserId);
                    dynamic.setName(portalUserId_Name);
                    // Both image paths are relative to the server, so the service host is prefixed
                    // to each.
                    dynamic.setUserImage("http://service.app.example"+smallPic);
                    dynamic.setVideoPath("http://service.app.example"+videoLogo);
                    dynamic.setObjectId(objectId);
                    dynamic.setFavourId(favourId);
                    dynamic.setFavour(isFavour);
                    dynamic.setApprove(isApprove);
                    // Appends without clearing, so callers clear teachdatas before fetching to
                    // avoid duplicate rows.
                    teachdatas.add(dynamic);
                }
            }else {
                LogUtil.e(TAG,"暂时还没有收藏哦");
                show_prompt.setText(R.string.no_collection);
                show_prompt.setVisibility(View.VISIBLE);
            }
            // Both the adapter and MyRecyclerView are notified, so the wrapper view refreshes as
            // well.
            madapter.notifyDataSetChanged();
            myRecyclerView.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills object, success and exception in that order; if a step throws, the fields after it
     * keep the null set at the top.
     */
    private void pareJson(String result){
        // Resetting both fields first keeps values from an earlier response from deciding the code
        // for this one.
        success = null;
        exception = null;
        try {
            // A body that is not JSON throws here, leaving object as it was from the previous
            // successful parse.
            object=new JSONObject(result);
            success=object.getString("success");
            LogUtil.e("success",success);
            exception=object.getString("exception");
            LogUtil.e("exception",exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Sleeps two seconds off the main thread, then reloads on the UI thread if the fragment is
     * still attached.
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
                // getActivity returns null once the fragment is detached during the sleep, and
                // then nothing is done.
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isNetworkConnected(activity)){
                            teachdatas.clear();
                            getTeachData();
                            // The spinner stops as soon as the fetch starts, not when its data
                            // arrives.
                            swipeRefreshLayout.setRefreshing(false);
                        }else {
                            Toast.makeText(activity,R.string.check_network,Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in onCreateView, so no broadcast reaches this fragment
        // after it is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(priaseListClickReceiver);
    }
}
