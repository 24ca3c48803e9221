/*
 * Shows a paged list of nearby community posts, fetched by the phone's last known latitude and
 * longitude, and keeps each shown post in step with likes, favourites and follows made elsewhere
 * in the app. A refresh or load-more request is posted to the main thread after a delay, then run
 * on a worker thread. The reply is parsed into the shared fields success, object and exception
 * under the fragment's lock, and passed to myHandler as a message code. myHandler then turns code
 * 1 into Dynamic rows for the adapter and shows a toast for the other codes. Local broadcasts
 * change rows in place, and global broadcasts or an EventBus event start a new refresh.
 */
package com.belsatra.igolf.relecy;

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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.AdvertisingPagerAdapter;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.newpage.LatLonBean;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondadapter.NearContentAdapter;
import com.belsatra.igolf.util.BaiduLocationUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself listens for both the adapter's load-more trigger and the list's
 * pull-to-refresh, so onLoadMore and onRefresh are the only two entry points for fetching pages.
 */
public class NearContentFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "NearContentFragment";
    private View view;
    private EasyRecyclerView list;
    private LinearLayoutManager layout;
    /**
     * The adapter holds every row on screen. Parsed pages are appended to it with addAll, and the
     * broadcast receivers read and change its rows in place.
     */
    private RecyclerArrayAdapter<Dynamic> madapter;
    private TextView load_more;
    /**
     * Holds only the page being parsed. It is cleared before each request, so addAll appends just
     * the newest page and not earlier ones again.
     */
    private List<Dynamic> datas = new ArrayList<>();

    /**
     * The last parsed reply. A worker thread writes it in pareJson and the main thread reads it in
     * getQuxiuContentData, so both sides touch it only while holding the fragment's lock.
     */
    private JSONObject object = null;

    private String sex_way, sex, sex2;//个人资料
    private List<String> pics;
    private Context mContext;
    private WindowManager windowManager;
    /**
     * The offset for the next load-more request, taken from the "offset" value of the last parsed
     * reply.
     */
    private int offs = 0;
    /**
     * The offset of the first page. Nothing in this class assigns it again, so every refresh asks
     * for the page at offset 0.
     */
    private int offset = 0;
    /**
     * The page size sent as num in both request URLs. For example, a first page of 5 rows that
     * replies with offset 5 makes the next load-more ask for offset 5 and num 5.
     */
    private int num = 5;//每次加载多少条
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set from the reply's "success" value. Only the exact text "true" counts as success in
     * sendParsed.
     */
    private String success;
    private String exception;
    private AdvertisingBean advertisingBean;
    private List<AdvertisingBean> adverPics;
    private AdvertisingPagerAdapter mscale;
    private RollPagerView mRollViewPager;
    /**
     * Scratch fields reused for each parsed post. approveId and favourId are reset to null
     * whenever the matching flag is false, so one post's id never carries over to the next.
     */
    private String approveId, favourId, typeId;
    private float downX;
    private float downY;
    private int mScrollThreshold;
    private int visibleCount;
    private int orientation;
    private NetWorkReceiver netWorkReceiver;
    private UpdateReceiver updateReceiver;
    /**
     * Every receiver registered through LocalBroadcastManager is added here, so onDestroy can
     * unregister all of them in one loop.
     */
    private final List<BroadcastReceiver> localReceivers = new ArrayList<>();
    private int firstItemPosition;//当前显示的第一个item的位置
    private int lastItemPosition;//当前显示的最后一个item的位置
    private int lastPosition;//最后一个item的位置
    private int login;
    /**
     * A list of LatLonBean objects, not touched by any method shown here.
     */
    private List<LatLonBean> lonBeanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("生命周期", "onCreateView");
        mContext = getContext();
        // The inflated view is kept in a field and reused. Only the first call registers EventBus,
        // sets up the UI and location and registers the receivers; later calls return the cached
        // view, so nothing is registered twice.
        if (view == null) {
            view = inflater.inflate(R.layout.community_content, null);
            EventBus.getDefault().register(this);
            windowManager = getActivity().getWindowManager();
            // Casting the host to FragmentMain means this fragment can only be attached to that
            // activity; any other host throws ClassCastException here.
            login = ((FragmentMain) getActivity()).getLoginSta();
            sex_way = "";
            initUI();
            BaiduLocationUtil.setLocationSetting(getActivity(), mLocationClient, myListener);
            // The first page is loaded only after initUI has created madapter, because the delayed
            // refresh calls madapter.clear().
            onRefresh();//加载数据
            getbroadcast();//接收广播
        }

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Hides the SwipeRefreshLayout and uses EasyRecyclerView's own refresh listener instead. It
     * also wires up the adapter's more, no-more and error footers.
     */
    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
        // Converts 24 dp to pixels for the refresh spinner's end offset. For example, at a display
        // density of 2.0 it becomes 48 px.
        final int mTouchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        swipeRefreshLayout.setProgressViewOffset(false, 0, mTouchSlop);
        swipeRefreshLayout.setVisibility(View.GONE);
        list = (EasyRecyclerView) view.findViewById(R.id.near_list);
        list.setVisibility(View.VISIBLE);
        layout = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layout);
        // setAdapterWithProgress shows a progress view until the first data reaches the adapter.
        // Each row is built by a NearContentAdapter view holder that gets the window manager.
        list.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<Dynamic>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NearContentAdapter(parent, windowManager);
            }
        });
        // When the "more" footer scrolls into view, the adapter calls this fragment's onLoadMore.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;//阻止弹出
            }
        });
        // Both showing and tapping the error footer resume load-more, so the footer retries the
        // next page instead of staying in the error state.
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
        list.setRefreshListener(this);
    }

    /**
     * Registers six local receivers, for like, unlike, favourite, unfavourite, follow and
     * unfollow. Each one finds matching rows by id and changes them in place, so the list agrees
     * with actions taken on other screens without a new fetch. It then registers two global
     * receivers that both trigger a full refresh.
     */
    private void getbroadcast() {
        //点赞
        final LocalBroadcastManager priaseBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter communityaddFilter = new IntentFilter();
        communityaddFilter.addAction("com.android.iglof.communityadd");
        BroadcastReceiver priaseListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each row whose communityId matches has its like count raised by one. The count
                // is stored as a string, so it is parsed, increased and written back; for example
                // "12" becomes 13 and is stored as "13". The row is then marked as liked.
                if (intent.getAction().equals("com.android.iglof.communityadd")) {
                    String commid = intent.getStringExtra("communityId");
                    Collection<Dynamic> datas = madapter.getAllData();
                    for (Dynamic dyn : datas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e(TAG, "integer-----" + integer);
                            integer = integer + 1;
                            LogUtil.e(TAG, "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(true);
                            // notifyDataSetChanged runs once per matching row, so every matching
                            // row is redrawn even if the same post appears more than once.
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        priaseBroadcastManager.registerReceiver(priaseListClickReceiver, communityaddFilter);
        localReceivers.add(priaseListClickReceiver);
        //点赞取消
        final LocalBroadcastManager redBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter communityredFilter = new IntentFilter();
        communityredFilter.addAction("com.android.iglof.communityred");
        BroadcastReceiver redListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.communityred")) {
                    String commid = intent.getStringExtra("communityId");
                    Collection<Dynamic> datas = madapter.getAllData();
                    for (Dynamic dyn : datas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            // Same as the like receiver but lowers the count by one and clears the
                            // liked flag. For example, "13" becomes "12".
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e(TAG, "integer-----" + integer);
                            integer = integer - 1;
                            LogUtil.e(TAG, "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        redBroadcastManager.registerReceiver(redListClickReceiver, communityredFilter);
        localReceivers.add(redListClickReceiver);
        //收藏
        final LocalBroadcastManager CaddBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter communityCaddFilter = new IntentFilter();
        communityCaddFilter.addAction("com.android.iglof.communitycadd");
        BroadcastReceiver CaddListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.communitycadd")) {
                    String commid = intent.getStringExtra("communityId");
                    Collection<Dynamic> datas = madapter.getAllData();
                    for (Dynamic dyn : datas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            // Raises the favourite count by one and sets both the favour and
                            // collection flags, so both getters report the post as saved.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer + 1;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        CaddBroadcastManager.registerReceiver(CaddListClickReceiver, communityCaddFilter);
        localReceivers.add(CaddListClickReceiver);
        //取消收藏
        final LocalBroadcastManager CredBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter communityCredFilter = new IntentFilter();
        communityCredFilter.addAction("com.android.iglof.communitycred");
        BroadcastReceiver CredListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.communitycred")) {
                    String commid = intent.getStringExtra("communityId");
                    Collection<Dynamic> datas = madapter.getAllData();
                    for (Dynamic dyn : datas) {
                        if (dyn.getCommunityId().equals(commid)) {
                            // Lowers the favourite count by one and clears both the favour and
                            // collection flags.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer - 1;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        CredBroadcastManager.registerReceiver(CredListClickReceiver, communityCredFilter);
        localReceivers.add(CredListClickReceiver);
        //关注
        final LocalBroadcastManager attentionAddBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter attentionAddFilter = new IntentFilter();
        attentionAddFilter.addAction("com.android.iglof.attentionadd");
        BroadcastReceiver attenAddListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.attentionadd")) {
                    // Follow state belongs to a publisher, not a post, so matching uses
                    // publisherId and every row by that publisher is marked as followed.
                    String commid = intent.getStringExtra("publisherId");
                    Collection<Dynamic> datas = madapter.getAllData();
                    for (Dynamic dyn : datas) {
                        if (dyn.getPublisherId().equals(commid)) {
                            dyn.setFocus(true);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        attentionAddBroadcastManager.registerReceiver(attenAddListClickReceiver, attentionAddFilter);
        localReceivers.add(attenAddListClickReceiver);
        //取消关注
        final LocalBroadcastManager attentionCredBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter attentionCredFilter = new IntentFilter();
        attentionCredFilter.addAction("com.android.iglof.attentionred");
        BroadcastReceiver attenCredListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.attentionred")) {
                    String commid = intent.getStringExtra("publisherId");
                    Collection<Dynamic> datas = madapter.getAllData();
                    for (Dynamic dyn : datas) {
                        // Clears the followed flag on every row whose publisherId matches the one
                        // in the broadcast.
                        if (dyn.getPublisherId().equals(commid)) {
                            dyn.setFocus(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        attentionCredBroadcastManager.registerReceiver(attenCredListClickReceiver, attentionCredFilter);
        localReceivers.add(attenCredListClickReceiver);

        // These receivers are registered through the activity with global filters, not
        // LocalBroadcastManager. The null checks make sure each one is registered only once, and
        // onDestroy unregisters them by hand.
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

    /**
     * Any broadcast matching the network filter reloads the list from the first page.
     */
    class NetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    /**
     * Any broadcast matching the dynamics-update filter reloads the list from the first page.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    //加載更多
    @Override
    public void onLoadMore() {
        // Waits 2000 ms on the main thread before fetching. The getActivity check drops the
        // request if the fragment was detached during the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                if (!Utils.isNetworkConnected(getActivity())) {
                    // When offline, the footer is paused instead of requesting, so the adapter can
                    // resume load-more later.
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    // Requests the page at offs, which was saved from the last parsed reply.
                    getmore(offs);
                }
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms on the main thread, then empties the adapter before checking the network.
        // An offline refresh therefore leaves an empty list with a paused footer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                madapter.clear();
                if (!Utils.isNetworkConnected(getContext())) {
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    getdata();
                    // Applies the location settings again after a refresh, so the listener can
                    // update the coordinates used by the next request.
                    BaiduLocationUtil.setLocationSetting(getActivity(), mLocationClient, myListener);
                }
            }
        }, 2000);
    }

    /**
     * 加载更多
     *
     * @param off
     */
    private void getmore(final int off) {
        // The HTTP call runs on a new thread. Its results reach the UI only through myHandler
        // messages or sendParsed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String onpathmore;
                OkHttpUtil okHttpUtils = new OkHttpUtil();

                // The query sends the latitude and longitude last stored by MyLocationListener, a
                // fixed range of 20000, the given offset and num rows.
                onpathmore = "http://service.appbackend.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_near&lat=" + ExampleApplication.latitude + "&lng=" + ExampleApplication.longitude + "&range=" + 20000 + "&offset=" + off
                        + "&num=" + num;
                LogUtil.e(TAG, "加载跟多趣秀内容路径" + onpathmore);
                String resultmore = okHttpUtils.SendResquestWithOkHttp(onpathmore);
                LogUtil.e(TAG, "加载跟多趣秀内容" + resultmore);
                // The reply is compared against two fixed error strings from OkHttpUtil. The first
                // maps to code 3 (server_error toast) and the second to code 7 (Network_anomalies
                // toast). Any other non-empty reply is parsed, and an empty reply maps to code 4
                // (unknown_error toast).
                if (resultmore.equals("网络异常")) {
                    Message network = new Message();
                    network.what = 3;
                    myHandler.sendMessage(network);

                } else if (resultmore.equals("网络不给力")) {
                    Message networkerror = new Message();
                    networkerror.what = 7;
                    myHandler.sendMessage(networkerror);

                } else if (!TextUtils.isEmpty(resultmore)) {
                    sendParsed(resultmore);
                } else {
                    Message unknownerror = new Message();
                    unknownerror.what = 4;
                    myHandler.sendMessage(unknownerror);
                }

            }
        }).start();
    }

    /**
     * 解析列表数据
     */
    private void getQuxiuContentData() {

        // The reply's "object" value is itself JSON text, so it is parsed a second time into
        // subObject. Its "offset" becomes the offset for the next load-more.
        try {
            String asString = object.getString("object");
            JSONObject subObject = new JSONObject(asString);
            offs = subObject.getInt("offset");
            boolean isNullstatus = subObject.getBoolean("isNull");
            // When the server reports isNull, an empty list is passed to addAll, so no rows are
            // added.
            if (isNullstatus) {
                datas = new ArrayList<>();
                madapter.addAll(datas);
            } else {
                JSONArray communityList = subObject.getJSONArray("communityList");
                // An empty communityList returns early, without changing offs again or touching
                // the adapter.
                if (communityList == null || communityList.length() <= 0) {
                    return;
                }
                for (int i = 0; i < communityList.length(); i++) {
                    // Reads each required field with getString or getBoolean. A missing key throws
                    // JSONException, which ends the loop, so rows built so far stay in datas but
                    // are never added to the adapter.
                    JSONObject data = (JSONObject) communityList.opt(i);
                    String publisher = data.getString("publisher");
                    String publisherPath = data.getString("publisherPath");
                    String countVisit = data.getString("countVisit");
                    String content = data.getString("content");
                    String communityId = data.getString("communityId");
                    String countFavour = data.getString("countFavour");
                    String countAppr = data.getString("countAppr");
                    String publisherId = data.getString("publisherId");
                    boolean isFocus = data.getBoolean("isFocus");

                    String openfireId = data.getString("openfire_username");
                    String countComment = data.getString("countComment");
                    String countShare = data.getString("countShare");
                    String mediumId = data.getString("mediumId");

                    boolean isApprove = data.getBoolean("isApprove");
                    // approveId and favourId are read only when the matching flag is true, since
                    // the reply's id fields are only used for items that are liked or saved.
                    if (isApprove) {
                        approveId = data.getString("approveId");
                    } else {
                        approveId = null;
                    }
                    boolean isFavour = data.getBoolean("isFavour");
                    if (isFavour) {
                        favourId = data.getString("favourId");
                    } else {
                        favourId = null;
                    }

                    typeId = data.getString("typeId");
                    String createTimeText = data.getString("createTimeText");
                    Dynamic dynamic_news = new Dynamic();
                    dynamic_news.setName(publisher);
                    dynamic_news.setContent(content);
                    // Server paths are relative, so the service base URL is put in front of the
                    // publisher avatar path, as it is for the video, source and photo paths below.
                    dynamic_news.setUserImage("http://service.appbackend.example" + publisherPath);
                    dynamic_news.setCommunityId(communityId);
                    dynamic_news.setDiftime(createTimeText);
                    dynamic_news.setCountFavour(countFavour);
                    dynamic_news.setCountAppr(countAppr);
                    boolean status = dynamic_news.getFavour();
                    dynamic_news.setCountVisit(countVisit);
                    dynamic_news.setTypeId(typeId);
                    dynamic_news.setApprove(isApprove);
                    dynamic_news.setApproveId(approveId);
                    dynamic_news.setFavour(isFavour);
                    dynamic_news.setFavourId(favourId);
                    dynamic_news.setFocus(isFocus);

                    dynamic_news.setOpenfireId(openfireId);
                    dynamic_news.setCountComment(countComment);
                    dynamic_news.setCountShare(countShare);
                    dynamic_news.setMediumId(mediumId);
                    // typeId decides which extra fields are read: "2" reads a video cover and
                    // source, "3" a photo list, "1" nothing more, and "4" a news id plus its photo
                    // list. Any other value adds only the common fields.
                    if (typeId.equals("2")) {
                        LogUtil.e(TAG, "视频");
                        String videopath = data.getString("videoLogo");
                        String source = data.getString("source");
                        dynamic_news.setVideoPath("http://service.appbackend.example" + videopath);
                        dynamic_news.setSource("http://service.appbackend.example" + source);

                    } else if (typeId.equals("3")) {
                        LogUtil.e(TAG, "图片");
                        List<String> PhotoList = new ArrayList<>();
                        JSONArray photoList = data.getJSONArray("photoList");
                        if (photoList != null && photoList.length() > 0) {
                            for (int j = 0; j < photoList.length(); j++) {
                                JSONObject photo = (JSONObject) photoList.opt(j);
                                String path = photo.getString("path");
                                String photopath = "http://service.appbackend.example" + path;
                                PhotoList.add(photopath);
                                LogUtil.e("趣秀内容", "http://service.appbackend.example" + path);
                            }
                            // The object id and object type id are taken from the first photo
                            // only. This is safe because the length check above ensures there is
                            // at least one.
                            JSONObject objectdata = (JSONObject) photoList.opt(0);
                            String objectId = objectdata.getString("objectId");
                            String objectTypeId = objectdata.getString("objectTypeId");
                            dynamic_news.setObjectId(objectId);
                            dynamic_news.setObjectTypeId(objectTypeId);
                            dynamic_news.setImageList(PhotoList);
                        }

                    } else if (typeId.equals("1")) {
                        LogUtil.e(TAG, "文字");
                    } else if (typeId.equals("4")) {
                        LogUtil.e(TAG, "资讯");
                        String newsId = data.getString("newsId");
                        dynamic_news.setNewsId(newsId);
                        // News items reuse the photoList key for their pictures and keep only the
                        // prefixed paths, not the object ids that photo posts keep.
                        List<String> PictureList = new ArrayList<>();
                        JSONArray pictureList = data.getJSONArray("photoList");
                        if (pictureList != null && pictureList.length() > 0) {
                            for (int j = 0; j < pictureList.length(); j++) {
                                JSONObject photo = (JSONObject) pictureList.get(j);
                                String picpath = photo.getString("path");
                                String photopath = "http://service.appbackend.example" + picpath;
                                PictureList.add(photopath);
                            }
                            dynamic_news.setImageList(PictureList);
                        }
                    }
                    dynamic_news.setPublisherId(publisherId);
                    datas.add(dynamic_news);
                }
                madapter.notifyDataSetChanged();
                // Appends this page to whatever the adapter already holds. After a refresh the
                // adapter was cleared first, so the result is one page; after a load-more it grows
                // by one page.
                madapter.addAll(datas);
                LogUtil.e(TAG, "datas==" + datas.toString());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getdata() {
        // Same flow as getmore, but it always asks for the first page, at offset, and always runs
        // after the adapter has been cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtils = new OkHttpUtil();
                String onpathfirst = "http://service.appbackend.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_near&lat=" + ExampleApplication.latitude + "&lng=" + ExampleApplication.longitude + "&range=" + 20000 + "&offset=" + offset
                        + "&num=" + num;
                LogUtil.d(TAG, "趣秀内容路径" + onpathfirst);
                String resultfirst = okHttpUtils.SendResquestWithOkHttp(onpathfirst);
                LogUtil.d(TAG, "趣秀内容路径" + resultfirst);
                if (resultfirst.equals("网络异常")) {
                    Message network = new Message();
                    network.what = 3;
                    myHandler.sendMessage(network);

                } else if (resultfirst.equals("网络不给力")) {
                    Message networkerror = new Message();
                    networkerror.what = 7;
                    myHandler.sendMessage(networkerror);

                } else if (!TextUtils.isEmpty(resultfirst)) {
                    sendParsed(resultfirst);
                } else {
                    Message unknownerror = new Message();
                    unknownerror.what = 4;
                    myHandler.sendMessage(unknownerror);
                }

            }
        }).start();
    }

    /** Parses a reply under the fragment's lock and hands myHandler its object (1) or its exception text (2). */
    private synchronized void sendParsed(String result) {
        pareJson(result);
        if ("true".equals(success)) {
            Message success = new Message();
            success.what = 1;
            success.obj = object;
            myHandler.sendMessage(success);
        } else {
            Message sbulist = new Message();
            sbulist.what = 2;
            sbulist.obj = exception;
            myHandler.sendMessage(sbulist);
        }
    }

    /**
     * 解析数据
     *
     * @param result
     */
    private void pareJson(String result) {
        // success is reset to null first, so a reply that fails to parse, or has no "success" key,
        // sends code 2 instead of reusing the previous reply's "true".
        try {
            success = null;
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            // If "exception" is missing, getString throws after success was already set. The
            // exception field then keeps its value from an earlier reply.
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler();
    /**
     * Handles the message codes on the main thread and returns early once the fragment has no
     * activity. Code 1 builds rows; codes 2, 3, 4 and 7 only show a toast, where code 2's text
     * comes from the server.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    // The message carries the object captured when it was sent. Putting it back
                    // into the field under the lock makes getQuxiuContentData parse this reply,
                    // even if another worker's pareJson replaced the field in the meantime.
                    synchronized (NearContentFragment.this) {
                        object = (JSONObject) msg.obj;
                        getQuxiuContentData();
                    }
                    break;
                case 2:
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    Toast.makeText(getActivity(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };
    /**
     * Passed to BaiduLocationUtil.setLocationSetting, together with myListener, each time location
     * is set up.
     */
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Saves each location fix into ExampleApplication's static fields. The next getdata or getmore
     * URL reads its latitude and longitude from there.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            ExampleApplication.latitude = location.getLatitude();
            ExampleApplication.longitude = location.getLongitude();
            ExampleApplication.cityName = location.getCity();
            String province = location.getProvince();
            String district = location.getDistrict();
            // The full place name is province, city and district joined with no separator.
            ExampleApplication.allName = province + ExampleApplication.cityName + district;
            float radius = location.getRadius();
            String coorType = location.getCoorType();
            String addrStr = location.getAddrStr();
            String country = location.getCountry();
            String street = location.getStreet();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("生命周期", "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the context captured in onCreateView to unregister both global receivers. The local
        // receivers are then removed through LocalBroadcastManager and the list is cleared, so
        // none can fire after the fragment is destroyed.
        mContext.unregisterReceiver(netWorkReceiver);
        mContext.unregisterReceiver(updateReceiver);
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(mContext);
        for (BroadcastReceiver receiver : localReceivers) {
            localManager.unregisterReceiver(receiver);
        }
        localReceivers.clear();
        // Unregisters from EventBus, matching the single register call in the first onCreateView.
        EventBus.getDefault().unregister(this);
    }

    //eventbus
    public void onEventMainThread(UpdateEvent event) {
        // EventBus delivers this on the main thread because the method name starts with
        // onEventMainThread. Only an UpdateEvent whose message is "0" reloads the list.
        if (event.getMessage().equals("0")) {
            LogUtil.d("eventbus", "---------");
            onRefresh();
        }
    }
}
