/*
 * Shows a paged list of posts from followed users, fetched over HTTP and displayed through an
 * EasyRecyclerView adapter. A refresh or a load-more waits two seconds on the main thread, then a
 * worker thread sends the request, parses the reply into shared fields and posts a message code to
 * myHandler. On the main thread, myHandler turns that code into either list rows or a toast. Local
 * broadcasts change like and favourite counts on rows already loaded or set the filter value, and
 * two activity-level broadcasts trigger a full reload. All receivers are registered once, when the
 * view is first created, and unregistered in onDestroy.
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

import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.LoginActivity;
import com.belsatra.igolf.adapter.AdvertisingPagerAdapter;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.secondadapter.AttentionContentAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 关注内容
 */
public class AttentionContentFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "AttentionContentFragment";

    private EasyRecyclerView list;
    private RecyclerArrayAdapter<Dynamic> madapter;
    private Context mContext;

    /**
     * Holds only the posts parsed from the latest response. Each fetch path clears it first, so
     * passing it to addAll appends just the new page.
     */
    private List<Dynamic> datas = new ArrayList<>();
    private View view;
    /**
     * Root JSON of the last parsed reply. It is written on the worker thread in pareJson and read
     * on the main thread in getQuxiuContentData once message 1 arrives.
     */
    private JSONObject object = null;
    /**
     * The reply's "success" value. It is reset to null before each parse, so null means the reply
     * could not be read as JSON with that key.
     */
    private String success;
    /**
     * Server error text, shown in the toast for message 2.
     */
    private String exception;
    /**
     * Offset for the next load-more request, copied from the "offset" the server returns with each
     * page.
     */
    private int offs = 0;
    /**
     * Page size sent as num on every request. For example, a first request uses offset 0 and num
     * 5; if the reply carries offset 5, the next load-more asks for offset=5&num=5.
     */
    private int num = 5;//加载个数
    private float downX;
    private float downY;


    private int firstItemPosition;
    private int orientation;
    private int lastVisibleItem;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView load_more;
    /**
     * First-page offset used by getdata. Nothing shown changes it, so a refresh restarts from the
     * top.
     */
    private int offset = 0;
    private int type = 15;
    private WindowManager windowManager;
    private LinearLayoutManager layout;

    private Handler handler = new Handler();
    /**
     * Collects every receiver registered through LocalBroadcastManager so onDestroy can unregister
     * each one.
     */
    private List<BroadcastReceiver> localReceivers = new ArrayList<>();
    private String sex;
    /**
     * Filter value sent as the sex query parameter. It starts as an empty string and is set by the
     * filter broadcast to "", "1" or "0".
     */
    private String sex_way;
    private String sex2;
    /**
     * Runs on the main thread and turns the worker's result codes into UI work. Code 1 builds rows
     * from the parsed reply, 2 shows the server's exception text and opens the login screen, and
     * 3, 4 and 7 show fixed error toasts. Any other code is ignored.
     */
    private Handler myHandler =   new  Handler(){
        @Override
        public   void  handleMessage(Message msg) {
            switch  (msg.what) {
                case 1:
                    getQuxiuContentData();
                    break;
                case 2:
                    Toast.makeText(getContext(),exception, Toast.LENGTH_SHORT).show();
                    Intent	personaData = new Intent(getContext(), LoginActivity.class);
                    startActivity(personaData);
                    break;

                case 3 :
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;

                case 4:
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;

                case 7:
                    Toast.makeText(getActivity(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;

                default :
                    break;
            }
        }
    };

    private AdvertisingPagerAdapter mscale;
    private List<AdvertisingBean> adverPics;
    private List<String> pics;
    private AdvertisingBean advertisingBean;
    private RollPagerView mRollViewPager;

    /**
     * Inflates the layout only the first time. When the fragment's view is created again, it
     * returns the same cached view, so initUI and receiver registration run once per fragment
     * instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("生命周期", "onCreateView");
        mContext = getActivity();
        windowManager = getActivity().getWindowManager();
        if (view == null) {
            view = inflater.inflate(R.layout.community_content, null);
            sex_way = "";
            initUI();
            getbroadcast();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (Utils.isNetworkConnected(getActivity())) {
                if (!ExampleApplication.isShowAtt) {
                    LogUtil.d("isshowAtt", "setUserVisibleHint---ExampleApplication.isShowAtt=" + ExampleApplication.isShowAtt);
                    //首选设置是 false 设置 刷新
                    ExampleApplication.isShowAtt = false;
                    onRefresh();
                }
            } else {
                Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wires the list to a RecyclerArrayAdapter whose rows are AttentionContentAdapter holders.
     * This fragment serves both as the load-more listener and as the pull-to-refresh listener.
     */
    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        // The separate swipe layout is hidden. Pull-to-refresh comes from the list's own listener,
        // which is set at the end of this method.
        swipeRefreshLayout.setVisibility(View.GONE);
        list = (EasyRecyclerView) view.findViewById(R.id.near_list);
        list.setVisibility(View.VISIBLE);
        layout = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layout);

        list.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<Dynamic>(getActivity()) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

                return new AttentionContentAdapter(parent,windowManager);
            }

        });
        // Reaching the load-more footer calls onLoadMore. The no-more layout appears when the
        // adapter decides there is nothing left to load.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {

                return true;
            }
        });
        // Showing or tapping the error footer calls resumeMore, which lets the adapter attempt
        // load-more again.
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
     * Registers five local receivers, for the filter choice, like added, like removed, favourite
     * added and favourite removed, plus two activity-level receivers. Each activity-level receiver
     * is guarded by its null check and flag, so it is registered at most once and onDestroy knows
     * whether to unregister it.
     */
    private void getbroadcast() {

        //请求筛选内容
        LocalBroadcastManager manager2 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction( "com.android.iglof.choosesex" );
        BroadcastReceiver mItemViewListClickReceiver2 = new BroadcastReceiver() {

            @Override
            public void onReceive(Context content2, Intent intent2) {

                if ((intent2.getAction().equals("com.android.iglof.choosesex"))) {

                    // The filter extra is compared against "", "1" and "0". Any other value leaves
                    // sex_way unchanged and triggers no refresh.
                    sex2 = intent2.getStringExtra("sex");
                    if (sex2.equals("")) {
                        sex_way = "";
                        onRefresh();
                    } else if (sex2.equals("1")) {
                        sex_way = "1";
                        onRefresh();
                    } else if (sex2.equals("0")) {
                        sex_way = "0";
                        onRefresh();
                    }

                }
            }
        };
        manager2.registerReceiver(mItemViewListClickReceiver2, filter2);
        localReceivers.add(mItemViewListClickReceiver2);

        //添加点赞
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction( "com.android.iglof.communityadd" );
        BroadcastReceiver priaseListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if((intent.getAction().equals("com.android.iglof.communityadd"))){
                    String commid= intent.getStringExtra("communityId");
                    // Every loaded row whose communityId equals the broadcast id is updated, and
                    // the adapter is notified after each match.
                    for (Dynamic dyn : madapter.getAllData()) {
                        if(dyn.getCommunityId().equals(commid)){
                            // The like count is stored as a string, so it is parsed, incremented
                            // and written back. For example, "12" becomes "13", and the row is
                            // marked as liked.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("AttentionContentFragment","integer-----"+integer);
                            integer = integer + 1;
                            LogUtil.e("AttentionContentFragment","integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(true);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        manager.registerReceiver(priaseListClickReceiver, filter);
        localReceivers.add(priaseListClickReceiver);

        //取消赞
        LocalBroadcastManager manager1 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction( "com.android.iglof.communityred" );
        BroadcastReceiver redListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if((intent.getAction().equals("com.android.iglof.communityred"))){
                    String commid= intent.getStringExtra("communityId");
                    for (Dynamic dyn : madapter.getAllData()) {
                        if(dyn.getCommunityId().equals(commid)){
                            // The reverse of the like-added receiver: for example, "13" becomes
                            // "12", and the row is marked as not liked.
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("AttentionContentFragment","integer-----"+integer);
                            integer = integer - 1;
                            LogUtil.e("AttentionContentFragment","integer-----"+integer);
                            dyn.setCountAppr(""+integer);
                            dyn.setApprove(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        manager1.registerReceiver(redListClickReceiver, filter1);
        localReceivers.add(redListClickReceiver);

        //收藏
        LocalBroadcastManager manager3 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction( "com.android.iglof.communitycadd" );
        BroadcastReceiver CaddListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if((intent.getAction().equals("com.android.iglof.communitycadd"))){
                    String commid= intent.getStringExtra("communityId");
                    for (Dynamic dyn : madapter.getAllData()) {
                        if(dyn.getCommunityId().equals(commid)){
                            // The favourite count is incremented the same way, and both the favour
                            // and collection flags are set on the row.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer + 1;
                            dyn.setCountFavour(""+integer);
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        manager3.registerReceiver(CaddListClickReceiver, filter3);
        localReceivers.add(CaddListClickReceiver);

        //取消收藏
        LocalBroadcastManager manager4 = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter4 = new IntentFilter();
        filter4.addAction( "com.android.iglof.communitycred" );
        BroadcastReceiver CredListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if((intent.getAction().equals("com.android.iglof.communitycred"))){
                    String commid= intent.getStringExtra("communityId");
                    for (Dynamic dyn : madapter.getAllData()) {
                        if(dyn.getCommunityId().equals(commid)){
                            // Decrements the favourite count and clears both the favour and
                            // collection flags on each matching row.
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer = integer - 1;
                            dyn.setCountFavour(""+integer);
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        manager4.registerReceiver(CredListClickReceiver, filter4);
        localReceivers.add(CredListClickReceiver);



        // Registered on the hosting activity rather than locally, so these two receivers get
        // broadcasts sent across the app. Each flag records that its receiver needs unregistering.
        if (netWorkReceiver == null) {
            LogUtil.d("关注","注册netWorkReceiver-----");
            mNetReceiverTag = true;
            netWorkReceiver = new NetWorkReceiver();
            IntentFilter filter5 = new IntentFilter("com.belsatra.igolf.network");
            getActivity().registerReceiver(netWorkReceiver, filter5);
        }
        if (updateReceiver == null) {
            LogUtil.d("关注","注册updateReceiver-----");
            mUpdateReceiver = true;
            updateReceiver = new UpdateReceiver();
            IntentFilter filter6 = new IntentFilter("com.belsatra.igolf.dynamics.update");
            getActivity().registerReceiver(updateReceiver, filter6);
        }
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(getActivity())) {
                    madapter.pauseMore();
                } else {
                    // Clearing datas here keeps getQuxiuContentData from appending rows from
                    // earlier pages a second time.
                    datas.clear();
                    getmore(offs);
                }
            }
        }, 2000);
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                madapter.clear();
                if (!Utils.isNetworkConnected(getContext())) {
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    getdata();
                    madapter.notifyDataSetChanged();
                }

            }
        }, 2000);
    }

    /**
     * Fetches the page starting at currentOffset on a new thread. It follows the same result-code
     * flow as getdata, so success ends in getQuxiuContentData appending the page.
     */
    private void getmore(final int currentOffset) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Offset, page size and filter are added as query parameters, and a null filter is
                // sent as an empty value.
                String url = "http://service.sports-app.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_focus_list" + "&offset=" + currentOffset + "&num=" + num+"&sex=" + (sex_way == null ? "" : sex_way);
                LogUtil.e("AttentionContentFragment", "加载跟多趣秀内容路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("AttentionContentFragment", "加载跟多趣秀内容" + result);
                // Two fixed failure strings from the HTTP helper are checked first. The first maps
                // to code 3 and the second to code 7. An empty body maps to code 4, and only a
                // parseable body reaches pareJson.
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            pareJson(result);
                            // pareJson must finish before this check, because it fills success,
                            // object and exception. Null gives code 4, "true" gives code 1, and
                            // any other value gives code 2.
                            if (success == null) {
                                myHandler.sendEmptyMessage(4);
                            } else if (success.equals("true")) {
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
                        msg.what = 7;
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
     * Per-item scratch values in getQuxiuContentData. approveId and favourId are reset to null for
     * each post so an earlier post's id is not carried over.
     */
    private String favourId;
    private String approveId;
    private String typeId;

    /**
     * Reads the "object" payload of the last reply and turns each entry of communityList into a
     * Dynamic row. It records the returned offset for the next load-more. Any missing key throws
     * JSONException, which is printed, and rows already collected in that call are then not added.
     */
    private void getQuxiuContentData() {
        try {
            JSONObject response = new JSONObject(object.getString("object"));
            // Stores the server's next offset before anything else is parsed, so the following
            // load-more starts where this page ended.
            offs = response.getInt("offset");
            boolean isNull = response.getBoolean("isNull");
            // If the server reports no data, datas is replaced with an empty list and passed to
            // addAll, so no rows are added.
            if (isNull) {
                datas = new ArrayList<>();

                madapter.addAll(datas);

            } else {
                JSONArray communityList = response.getJSONArray("communityList");
                if (communityList != null && communityList.length() > 0) {
                    for (int i = 0; i < communityList.length(); i++) {
                        JSONObject community = (JSONObject) communityList.opt(i);
                        String publisher = community.getString("publisher");
                        String publisherPath = community.getString("publisherPath");
                        String countVisit = community.getString("countVisit");
                        String content = community.getString("content");
                        String communityId = community.getString("communityId");//id
                        String countFavour = community.getString("countFavour");//收藏数
                        String countAppr = community.getString("countAppr");//赞
                        String countShare = community.getString("countShare");
                        String countComment = community.getString("countComment");
                        String mediumId = community.getString("mediumId");
                        //发布人id
                        String publisherId = community.getString("publisherId");
                        //判断是否已关注这个好友
                        boolean isFocus = community.getBoolean("isFocus");
                        String openfireId=community.getString("openfire_username");
                        //是否点赞
                        boolean isApprove = community.getBoolean("isApprove");
                        // The approve and favour ids are read only when the matching flag is true.
                        // Otherwise they stay null on the row.
                        approveId = null;
                        if (isApprove) {
                            approveId = community.getString("approveId");
                        }
                        //是否收藏
                        boolean isFavour = community.getBoolean("isFavour");
                        favourId = null;
                        if (isFavour) {
                            favourId = community.getString("favourId");
                        }
                        typeId = community.getString("typeId");
                        //发布时间
                        String createTimeText = community.getString("createTimeText");

                        //保存获取的值
                        Dynamic dynamicData = new Dynamic();
                        dynamicData.setName(publisher);
                        dynamicData.setContent(content);
                        // Paths in the reply are relative, so each one is prefixed with the server
                        // base address to form a full image or media address.
                        dynamicData.setUserImage("http://service.sports-app.example" + publisherPath);
                        dynamicData.setCommunityId(communityId);
                        dynamicData.setDiftime(createTimeText);
                        dynamicData.setCountFavour(countFavour);
                        dynamicData.setCountAppr(countAppr);
                        dynamicData.setFocus(isFocus);
                        dynamicData.setOpenfireId(openfireId);
                        dynamicData.setCountVisit(countVisit);
                        dynamicData.setTypeId(typeId);
                        dynamicData.setApprove(isApprove);
                        dynamicData.setApproveId(approveId);
                        dynamicData.setFavour(isFavour);
                        dynamicData.setFavourId(favourId);
                        dynamicData.setCountShare(countShare);
                        dynamicData.setCountComment(countComment);
                        dynamicData.setMediumId(mediumId);
                        // typeId decides the extra fields. Type "2" adds the video logo and
                        // source, "3" adds photos plus the first photo's objectId and
                        // objectTypeId, "1" adds nothing, and "4" adds newsId and its pictures.
                        if (typeId.equals("2")) {

                            LogUtil.e("AttentionContentFragment","视频");
                            String videopath = community.getString("videoLogo");
                            String source = community.getString("source");
                            dynamicData.setVideoPath("http://service.sports-app.example" + videopath);
                            dynamicData.setSource("http://service.sports-app.example" + source);
                        } else if (typeId.equals("3")) {

                            LogUtil.e("AttentionContentFragment","图片");

                            List<String> PhotoList = new ArrayList<>();
                            JSONArray photoList = community.getJSONArray("photoList");
                            if (photoList != null && photoList.length() > 0) {
                                for (int photoIndex = 0; photoIndex < photoList.length(); photoIndex++) {
                                    JSONObject photo = (JSONObject) photoList.opt(photoIndex);
                                    String path = photo.getString("path");
                                    PhotoList.add("http://service.sports-app.example" + path);
                                    LogUtil.e("趣秀内容","http://service.sports-app.example" + path);
                                }
                                // objectId and objectTypeId come only from the first photo, and
                                // are read only when the list has at least one entry.
                                JSONObject firstPhoto = (JSONObject) photoList.opt(0);

                                String objectId = firstPhoto.getString("objectId");
                                String objectTypeId = firstPhoto.getString("objectTypeId");
                                dynamicData.setObjectId(objectId);
                                dynamicData.setObjectTypeId(objectTypeId);
                                dynamicData.setImageList(PhotoList);
                            }
                        } else if (typeId.equals("1")) {

                            LogUtil.e("AttentionContentFragment","文字");

                        } else if (typeId.equals("4")) {

                            LogUtil.e("AttentionContentFragment","资讯");

                            String newsId = community.getString("newsId");
                            dynamicData.setNewsId(newsId);
                            List<String> PictureList = new ArrayList<>();
                            final JSONArray pictureList = community.getJSONArray("photoList");
                            if (pictureList != null && pictureList.length() > 0) {
                                for (int j = 0; j < pictureList.length(); j++) {
                                    JSONObject picture = (JSONObject) pictureList.get(j);
                                    String picpath = picture.getString("path");
                                    PictureList.add("http://service.sports-app.example" + picpath);
                                }
                                dynamicData.setImageList(PictureList);
                            }
                        }


                        dynamicData.setPublisherId(publisherId);
                        //数据保存
                        datas.add(dynamicData);
                    }
                    // After the loop, the collected page is appended to the adapter in one addAll
                    // call.
                    madapter.notifyDataSetChanged();
                    madapter.addAll(datas);
                    LogUtil.e("AttentionContentFragment", "datas==" + datas.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the first page using offset and num on a new thread. It maps the outcome to the same
     * handler codes as getmore: 1 for success, 2 for a server refusal, and 3, 4 or 7 for failures.
     */
    private void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.sports-app.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=m_focus_list" + "&offset=" + offset + "&num=" + num+"&sex=" + (sex_way == null ? "" : sex_way);
                LogUtil.d("AttentionContentFragment", "关注内容路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("AttentionContentFragment", "关注内容路径" + result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            pareJson(result);
                            if (success == null) {
                                myHandler.sendEmptyMessage(4);
                            } else if (success.equals("true")) {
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
                        msg.what = 7;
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
     * Parses the raw reply into object, success and exception. Parsing stops at the first missing
     * key, so a reply without "exception" still keeps a success value that was already read.
     */
    private void pareJson(String result) {
        // Resetting to null first means a parse failure is reported as code 4 instead of reusing
        // the previous reply's result.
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




    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("生命周期", "onResume");

    }

    /**
     * These flags record whether the two activity-level receivers were registered, so onDestroy
     * unregisters only those that were.
     */
    private boolean mNetReceiverTag = false;
    private NetWorkReceiver netWorkReceiver;
    private boolean mUpdateReceiver = false;
    private UpdateReceiver updateReceiver;

    @Override
    public void onDestroy() {
        // Unregisters all local receivers through mContext, the activity saved in onCreateView,
        // and empties the list. It then unregisters each activity-level receiver whose flag is
        // set, clearing that flag.
        super.onDestroy();
        for (BroadcastReceiver receiver : localReceivers) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }
        localReceivers.clear();
        if (mNetReceiverTag) {
            mNetReceiverTag = false;
            mContext.unregisterReceiver(netWorkReceiver);
        }
        if (mUpdateReceiver) {
            mUpdateReceiver = false;
            mContext.unregisterReceiver(updateReceiver);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2:
                if (data != null) {
                    if (Utils.isNetworkConnected(getActivity())) {
                        datas.clear();
                        getdata();
                    } else {
                        Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }

    }
    /**
     * Handles the app-wide update broadcast by emptying the adapter and the page buffer, then
     * running the delayed refresh.
     */
    class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("isshowAtt", "UpdateReceiver---ExampleApplication.isShowAtt=" + ExampleApplication.isShowAtt);
            LogUtil.d("关注","发表动态成功更新动态-----");
            madapter.clear();
            datas.clear();
            onRefresh();
            LogUtil.d("isshowAtt", "UpdateReceiver---ExampleApplication.isShowAtt=" + ExampleApplication.isShowAtt);
        }
    }
    /**
     * Handles the app-wide network broadcast by running the delayed refresh, which reloads the
     * first page when a connection is available.
     */
    class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("关注","更新动态-----");
            onRefresh();
        }
    }
}
