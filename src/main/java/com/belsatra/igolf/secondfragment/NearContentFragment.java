/*
 * Shows a paged list of nearby community posts. Pull-to-refresh and load-more wait two seconds on
 * the main thread, then start a worker thread that asks the server for posts around the
 * coordinates stored in ExampleApplication. The worker passes the raw reply to sendParsed, which
 * parses it under the fragment's lock and posts a coded message to myHandler. Code 1 makes
 * getQuxiuContentData build Dynamic items for the adapter, and the other codes show toasts.
 * Broadcasts, EventBus events and location fixes feed back into onRefresh or into the shared
 * coordinates, while success, exception, object and offs are fields shared by the worker threads
 * and the main thread.
 */
package com.belsatra.igolf.secondfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondadapter.NearContentAdapter;
import com.belsatra.igolf.util.BaiduLocationUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listeners so that the adapter's load-more footer and the list's pull gesture
 * both call back into this fragment.
 */
public class NearContentFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private EasyRecyclerView list;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view;
    private RecyclerArrayAdapter<Dynamic> madapter;
    /**
     * Holds the items parsed from one reply only; it is cleared before each request and appended
     * to the adapter after parsing, so the adapter, not this list, holds every page shown.
     */
    private List<Dynamic> datas = new ArrayList<Dynamic>();

    /**
     * pareJson resets this to null before each parse, so a reply that fails to parse is routed to
     * code 2 by sendParsed.
     */
    private String success;//是否成功
    private String exception;//错误信息
    //返回json对象
    private JSONObject object = null;

    /**
     * Offset for the next load-more request, copied from the "offset" field of each parsed reply;
     * it starts at 0.
     */
    private int offs=0;
    /**
     * Page size sent as num by both getdata and getmore.
     */
    private int num=5;
    /**
     * Used only by getdata, and nothing here assigns it, so each refresh asks for the page
     * starting at 0.
     */
    private int offset=0;
    /**
     * favourId, approveId and typeId are overwritten for every post in the parse loop and serve
     * only as scratch values.
     */
    private String favourId;
    private String approveId;
    private String typeId;//文章内容类型

    private WindowManager windowManager;
    private static final String TAG = "NearContentFragment";
    /**
     * Posts the two-second delayed runnables of onLoadMore and onRefresh on the thread that
     * created the fragment.
     */
    private Handler handler=new Handler();

    private NetWorkReceiver netWorkReceiver;
    private UpdateReceiver updateReceiver;
    private Context mContext;
    private LocationClient mLocationClient = null;
    /**
     * Receives location fixes and writes them into ExampleApplication, where the request URLs read
     * them.
     */
    private MyLocationListener myListener = new MyLocationListener();

    private LinearLayoutManager layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("生命周期", "onCreateView");
            // Kept so that onDestroy can unregister the receivers that getbroadcast registered on
            // the activity.
            mContext = getContext();
            // The view is cached, so later calls return the same view, and EventBus registration,
            // receivers, location setup and the first refresh run only once, matching the single
            // cleanup in onDestroy.
            if (view == null) {
                view = inflater.inflate(R.layout.community_content, null);
                EventBus.getDefault().register(this);
                windowManager = getActivity().getWindowManager();
                initUI();
                BaiduLocationUtil.setLocationSetting(getActivity(), mLocationClient, myListener);
                // Must run after initUI, because the delayed refresh clears and fills madapter.
                onRefresh();
                getbroadcast();
            }
            return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The SwipeRefreshLayout stays hidden; pull-to-refresh comes from the EasyRecyclerView
        // through list.setRefreshListener instead.
        swipeRefreshLayout.setVisibility(View.GONE);
        list= (EasyRecyclerView) view.findViewById(R.id.near_list);
        list.setVisibility(View.VISIBLE);
        //设置线性布局
        layout = new LinearLayoutManager(getActivity());
        //设置item效果，使用默认效果
        list.setLayoutManager(layout);
        //设置适配器
        madapter=new RecyclerArrayAdapter<Dynamic>(getActivity()){
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                /**
                 * 适配适配器的布局
                 */
                return new NearContentAdapter(parent,windowManager);
            }
        };

        list.setAdapterWithProgress(madapter);
        // Reaching this footer calls onLoadMore on this fragment.
        madapter.setMore(R.layout.view_more,this);
        // When the server reports no more posts, getQuxiuContentData adds an empty list to the
        // adapter.
        madapter.setNoMore(R.layout.view_nomore);
        // Long clicks are consumed by returning true, and nothing else is done with them.
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // pauseMore, called by the delayed runnables when offline, stops the footer; both
        // callbacks call resumeMore so that a later scroll to the end can start onLoadMore again.
        madapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                madapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                madapter.resumeMore();
            }
        });

        // A pull on the list calls onRefresh.
        list.setRefreshListener(this);
    }
    /**
     * 注册广播接收
     */
    private void getbroadcast() {
        // The null checks keep each receiver registered at most once; both receivers only call
        // onRefresh.
        if (netWorkReceiver == null) {
            netWorkReceiver = new NetWorkReceiver();
            IntentFilter filter = new IntentFilter("com.belsatra.igolf.network");
            getActivity().registerReceiver(netWorkReceiver, filter);
        }
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter("com.belsatra.igolf.dynamics.update");
            getActivity().registerReceiver(updateReceiver, filter);
        }
    }
    @Override
    public void onLoadMore() {
        // Waits two seconds, then checks getActivity because the fragment may be detached by the
        // time the runnable runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if(!Utils.isNetworkConnected(getActivity())){
                    madapter.pauseMore();
                }else {
                    datas.clear();
                    // Requests the page at offs, the offset taken from the most recent parsed
                    // reply.
                    getmore(offs);
                }
            }
        },2000);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                // The adapter is cleared before the network check, so the list empties even when
                // the device is offline.
                madapter.clear();
                if (!Utils.isNetworkConnected(getContext())) {
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    getdata();
                    // Runs after getdata has started, so a new fix can only change the coordinates
                    // of later requests.
                    BaiduLocationUtil.setLocationSetting(getActivity(),mLocationClient,myListener);
                }
            }
        },2000);
    }

    /**
     * offs2 is captured when getmore is called, so a reply that updates offs while the request is
     * running does not change this request's offset.
     */
    private void getmore(final int offs2) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil http = new OkHttpUtil();
                // Asks for up to num posts within range 20000 of the stored latitude and
                // longitude, starting at offs2.
                String path = "http://webapi.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_near&lat="+ ExampleApplication.latitude+"&lng="+ExampleApplication.longitude+"&range=20000&offset="+offs2+"&num="+num;
                LogUtil.e(TAG, "加载跟多趣秀内容路径"+path);
                String result = http.SendResquestWithOkHttp(path);
                LogUtil.e(TAG,"加载跟多趣秀内容"+result);
                // Routes the reply: the first error string posts 3 (server_error), the second
                // posts 7 (Network_anomalies), an empty reply posts 4 (unknown_error), and any
                // other text is parsed by sendParsed.
                if(result.equals("网络异常")){
                    Message msg=new Message();
                    msg.what=3;
                    myHandler.sendMessage(msg);
                }else if(result.equals("网络不给力")){
                    Message msg=new Message();
                    msg.what=7;
                    myHandler.sendMessage(msg);
                }else{
                    if(!TextUtils.isEmpty(result)) {
                        sendParsed(result);
                    }else {
                        Message msg=new Message();
                        msg.what=4;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }
    /**
     * Runs on the thread that created the fragment; the getActivity check drops messages that
     * arrive after the fragment is detached.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    // Uses the same lock as sendParsed, so another worker's pareJson cannot
                    // replace object while getQuxiuContentData reads it.
                    synchronized (NearContentFragment.this) {
                        object = (JSONObject) msg.obj;
                        getQuxiuContentData();
                    }
                    break;
                case 2:
                    Toast.makeText(getActivity(),(String) msg.obj,Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(),R.string.server_error,Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(),R.string.unknown_error,Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(getActivity(),R.string.Network_anomalies,Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 获取发现—跟多趣秀页面数据
     */
    private void getQuxiuContentData() {
        try {
            // The reply's "object" field holds a JSON string, which is parsed a second time here.
            JSONObject objects = new JSONObject(object.getString("object"));
            // Stored before anything else, so the next load-more continues from the server's
            // offset even if this page adds nothing.
            offs=objects.getInt("offset");
            //获取是否还有更多内容
            if (objects.getBoolean("isNull")) {
                // When isNull is true, an empty list is added, so no rows change.
                datas=new ArrayList<Dynamic>();
                madapter.addAll(datas);
            } else {
                JSONArray communityList = objects.getJSONArray("communityList");
                // A missing or empty communityList adds nothing and leaves datas as it was.
                if (communityList != null && communityList.length() > 0) {
                    for (int i = 0; i < communityList.length(); i++) {
                        JSONObject community = (JSONObject) communityList.opt(i);
                        //名字
                        String publisher = community.getString("publisher");
                        String publisherPath = community.getString("publisherPath");
                        String countVisit = community.getString("countVisit");
                        String content = community.getString("content");
                        String communityId = community.getString("communityId");
                        String countFavour = community.getString("countFavour");
                        String countAppr = community.getString("countAppr");
                        String publisherId = community.getString("publisherId");
                        boolean isFocus = community.getBoolean("isFocus");
                        String openfireId = community.getString("openfire_username");
                        String countComment = community.getString("countComment");
                        String countShare = community.getString("countShare");
                        String mediumId = community.getString("mediumId");
                        boolean isApprove = community.getBoolean("isApprove");
                        // Reset for every post, so a post without approval carries a null id
                        // instead of the previous post's id; favourId below follows the same rule.
                        approveId = null;
                        if (isApprove) {

                            approveId = community.getString("approveId");
                        }
                        boolean isFavour = community.getBoolean("isFavour");
                        favourId = null;
                        if (isFavour) {

                            favourId = community.getString("favourId");
                        }
                        typeId = community.getString("typeId");
                        String createTimeText = community.getString("createTimeText");
                        Dynamic quxiu = new Dynamic();
                        quxiu.setName(publisher);
                        quxiu.setContent(content);
                        // The reply gives relative paths, so the server base is prefixed to
                        // publisherPath here and to every media path below.
                        quxiu.setUserImage("http://webapi.example/" + publisherPath);
                        quxiu.setCommunityId(communityId);
                        quxiu.setDiftime(createTimeText);
                        quxiu.setCountFavour(countFavour);
                        quxiu.setCountAppr(countAppr);
                        quxiu.getFavour();
                        quxiu.setCountVisit(countVisit);
                        quxiu.setTypeId(typeId);
                        quxiu.setApprove(isApprove);
                        quxiu.setApproveId(approveId);
                        quxiu.setFavour(isFavour);
                        quxiu.setFavourId(favourId);
                        quxiu.setFocus(isFocus);
                        quxiu.setOpenfireId(openfireId);
                        quxiu.setCountComment(countComment);
                        quxiu.setCountShare(countShare);
                        quxiu.setMediumId(mediumId);

                        // Branches on typeId: "2" adds a video logo and source, "3" adds pictures
                        // plus objectId and objectTypeId, "1" adds nothing, and "4" adds a newsId
                        // and pictures; any other value keeps only the common fields.
                        if (typeId.equals("2")) {
                            LogUtil.e(TAG, "视频");
                            String videopath = community.getString("videoLogo");
                            String source = community.getString("source");
                            quxiu.setVideoPath("http://webapi.example/" + videopath);
                            quxiu.setSource("http://webapi.example/" + source);
                        } else if (typeId.equals("3")) {
                            LogUtil.e(TAG, "图片");
                            List<String> PhotoList = new ArrayList<String>();
                            JSONArray photoList = community.getJSONArray("photoList");
                            if (photoList != null && photoList.length() > 0) {
                                for (int e = 0; e < photoList.length(); e++) {
                                    JSONObject pholist = (JSONObject) photoList.opt(e);

                                    String path = pholist.getString("path");
                                    PhotoList.add("http://webapi.example/" + path);
                                    LogUtil.e("趣秀内容", "http://webapi.example/" + path);
                                }
                                // The object ids come from the first photo only; the length check
                                // above ensures index 0 exists.
                                JSONObject pholist = (JSONObject) photoList.opt(0);

                                String objectId = pholist.getString("objectId");
                                String objectTypeId = pholist.getString("objectTypeId");
                                quxiu.setObjectId(objectId);
                                quxiu.setObjectTypeId(objectTypeId);
                                quxiu.setImageList(PhotoList);
                            }
                        } else if (typeId.equals("1")) {
                            LogUtil.e(TAG, "文字");
                        } else if (typeId.equals("4")) {
                            LogUtil.e(TAG, "资讯");
                            String newsId = community.getString("newsId");
                            quxiu.setNewsId(newsId);
                            List<String> PictureList = new ArrayList<String>();
                            JSONArray photoList = community.getJSONArray("photoList");
                            if (photoList != null && photoList.length() > 0) {
                                for (int j = 0; j < photoList.length(); j++) {
                                    JSONObject pictureList = (JSONObject) photoList.get(j);
                                    String picpath = pictureList.getString("path");
                                    PictureList.add("http://webapi.example/" + picpath);
                                }
                                quxiu.setImageList(PictureList);
                            }
                        }
                        quxiu.setPublisherId(publisherId);
                        datas.add(quxiu);
                    }

                    // addAll appends to what the adapter already holds, so load-more pages add up,
                    // while onRefresh's madapter.clear starts over.
                    madapter.notifyDataSetChanged();
                    madapter.addAll(datas);
                    LogUtil.e(TAG, "datas==" + datas.toString());
                }
            }
        } catch (JSONException e1) {
            // Any missing key throws and lands here, which only prints the error. Items parsed
            // before the throw stay in datas and are not added to the adapter.
            e1.printStackTrace();
        }
    }

    private void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil http = new OkHttpUtil();
                // Same request as getmore, but it starts at the offset field instead of offs.
                String path="http://webapi.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_near&lat="+ ExampleApplication.latitude+"&lng="+ExampleApplication.longitude+"&range=20000&offset="+offset+"&num="+num;
                LogUtil.d(TAG, "趣秀内容路径" + path);
                String result = http.SendResquestWithOkHttp(path);
                LogUtil.d(TAG, "趣秀内容路径"+result);
                if(result.equals("网络异常")){
                    Message msg=new Message();
                    msg.what=3;
                    myHandler.sendMessage(msg);
                }else if(result.equals("网络不给力")){
                    Message msg=new Message();
                    msg.what=7;
                    myHandler.sendMessage(msg);
                }else{
                    if(!TextUtils.isEmpty(result)) {
                        sendParsed(result);
                    }else {
                        Message msg=new Message();
                        msg.what=4;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
    }


    /** Parses a reply under the fragment's lock and hands myHandler its object (1) or its exception text (2). */
    private synchronized void sendParsed(String result) {
        pareJson(result);
        // Comparing with the literal copes with a null success; on failure, exception keeps its
        // previous value, because pareJson resets only success.
        if ("true".equals(success)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = object;
            myHandler.sendMessage(msg);
        }else{
            Message msg=new Message();
            msg.what=2;
            msg.obj = exception;
            myHandler.sendMessage(msg);
        }
    }

    private void pareJson(String json) {
        success = null;
        try {
            // Stored in the shared field, so sendParsed and myHandler see this reply's object.
            object = new JSONObject(json);
            // getString turns a boolean true into "true", so {"success":true} and
            // {"success":"true"} both pass. If "exception" is missing, the throw comes after
            // success is set, so {"success":"true"} alone still posts code 1.
            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Any broadcast with the custom network action triggers a refresh.
     */
    class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }
    /*
     *  广播接收更新页面
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NearContentFragment.this.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same activity context that getbroadcast registered on, matching the single
        // registration made in onCreateView.
        mContext.unregisterReceiver(netWorkReceiver);
        mContext.unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name; only the
     * message "0" triggers a refresh.
     */
    public void onEventMainThread(UpdateEvent event) {
        if (event.getMessage().equals("0")) {
            LogUtil.d("eventbus", "---------");
            onRefresh();
        }
    }

    /**
     * Applies the operation carried by the event to the adapter's items through
     * Utils.changeOperation.
     */
    public void onEventMainThread(OperationEvent event) {
        Utils.changeOperation(event, madapter);
    }

    /**
     * 监听器，获取经度和纬度
     */
    public class MyLocationListener extends BDAbstractLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
                ExampleApplication.latitude = location.getLatitude();
                ExampleApplication.longitude = location.getLongitude();
                //获取城市
                ExampleApplication.cityName = location.getCity();
                String provinceName = location.getProvince();
                String countyName = location.getDistrict();
                // Plain string concatenation, so a missing part becomes the text "null"; for
                // example, province "A", city null and district "C" give "AnullC".
                ExampleApplication.allName = provinceName+ExampleApplication.cityName+countyName;
                location.getRadius();
                location.getCoorType();
                location.getAddrStr();
                location.getCountry();
                location.getStreet();
        }
    }

}
