/*
 * Shows a paged feed of community posts in a recycler list, with an ad carousel above it. The
 * first onCreateView builds the carousel and starts the ad fetch, sets up the list and registers
 * local receivers that patch displayed items in place. getdata and getmore fetch a page on
 * background threads; sendParsed parses each reply into the shared fields object, success and
 * exception under the fragment's lock, then posts a code to myHandler, which turns the reply into
 * Dynamic rows or a toast. A refresh comes from the swipe gesture, an UpdateEvent on the event bus
 * or two app broadcasts registered in onAttach, and onDestroy unregisters all of these.
 */
package com.belsatra.igolf.relecy;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.AdvertisingPagerAdapter;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondadapter.FindContentAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own load-more listener, through madapter.setMore in initUI, and its own
 * refresh listener, through list.setRefreshListener.
 */
public class FindContentFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener ,SwipeRefreshLayout.OnRefreshListener{
    private EasyRecyclerView list;
    private TextView load_more;
    private RecyclerArrayAdapter<Dynamic> madapter;
    /**
     * Scratch list for one page. It is cleared before each request or parse, filled by
     * getQuxiuContentData and then appended to madapter, which holds all rows on screen.
     */
    private List<Dynamic> datas = new ArrayList<>();
    /**
     * object, success and exception are written by pareJson on a worker thread inside synchronized
     * sendParsed. myHandler's case 1 reads object under the same monitor.
     */
    private JSONObject object = null;
    private String success;
    private String exception;
    private LinearLayoutManager layout;
    private WindowManager windowManager;
    /**
     * Value sent as the sex query parameter: "" for no filter, or "1" or "0". Only the choosesex
     * local broadcast changes it.
     */
    private String sex_way;
    private String sex;
    private String sex2;
    private float downX;
    private float downY;
    private int lastPosition;
    private int lastItemPosition;
    /**
     * Cursor for the next page, copied from the server's "offset" field in every parsed reply and
     * passed to getmore.
     */
    private int offs = 0;
    /**
     * Page size sent as num on every feed request.
     */
    private int num = 5;
    /**
     * Never reassigned in this class, so getdata always asks for the first page.
     */
    private int offset = 0;
    /**
     * Runs the 2000 ms delayed bodies of onRefresh and onLoadMore. onDestroy drops its pending
     * callbacks.
     */
    private Handler handler = new Handler();
    private int orientation;
    private int visibleCount;
    private int firstItemPosition;
    private String typeId;
    private String approveId;
    private String favourId;
    private int login;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int mScrollThreshold;
    /**
     * 轮播图片
     */
    private RollPagerView mRollViewPager;
    /**
     * Carousel adapter built over pics and adverPics in initRollViewPager. Case 5 of myHandler
     * refreshes it.
     */
    private AdvertisingPagerAdapter mscale;
    /**
     * Root view kept across onCreateView calls. Setup runs only while it is null, so a re-created
     * view does not register EventBus or receivers a second time.
     */
    private View view;
    private Context mContext;
    private AdvertisingBean advertisingBean;
    private List<String> pics;
    private List<AdvertisingBean> adverPics;
    /**
     * 网络状态监听广播接收器
     * 设置是否是第一次注册接收器
     */
    private FindNetWorkReceiver netWorkReceiver;
    /**
     * Set when onAttach registers netWorkReceiver, so onDestroy unregisters it only once and only
     * if it was registered. mUpdateReceiver does the same for updateReceiver.
     */
    private boolean mNetReceiverTag = false;
    private boolean mUpdateReceiver = false;
    private UpdateReceiver updateReceiver;
    /**
     * Holds every receiver that getbroadcast registers with LocalBroadcastManager, so onDestroy
     * can unregister each one.
     */
    private final List<BroadcastReceiver> localReceivers = new ArrayList<>();
    private static final String TAG = "FindContentFragment";

   /**
    * Static, so it counts onCreateView calls across all instances of this fragment. It is only
    * used in log lines.
    */
   private static int findContentIndexNum = 0;

    /**
     * Created in a field initializer, so it binds to the looper of the thread that builds the
     * fragment. Codes: 1 is a parsed feed page, 2 is the server's exception text, 3, 4 and 7 are
     * fixed error toasts, 5 is ads loaded and 6 is an ad error.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity. Returning here avoids
            // building toasts or touching views with a null context.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1:
                    // The same monitor that synchronized sendParsed holds, so object cannot be
                    // replaced by another reply while this page is parsed.
                    synchronized (FindContentFragment.this) {
                        object = (JSONObject) msg.obj;
                        // Cleared so only the incoming page's items are handed to madapter.addAll.
                        datas.clear();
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
                case 5:
                    // The URL list is rebuilt from scratch on each ad reply. Each entry is the
                    // host prefix plus getSmallPic.
                    pics.clear();
                    if (advertisingBean.getObject().getAdNewsList() != null && advertisingBean.getObject().getAdNewsList().size() > 0) {
                        mRollViewPager.setVisibility(View.VISIBLE);
                        for (int i = 0; i < advertisingBean.getObject().getAdNewsList().size(); i++) {
                            String name = advertisingBean.getObject().getAdNewsList().get(i).getSmallPic();
                            LogUtil.d(TAG, "图片地址===" + name );
                            pics.add("http://service.teeshot.example" + name);
                        }
                        // adverPics is only appended to here. onRefresh and refreshData clear it
                        // before fetching ads again.
                        adverPics.add(advertisingBean);
                        mscale.notifyDataSetChanged();
                    } else {
                        mRollViewPager.setVisibility(View.GONE);
                    }
                    break;
                case 6:
                    // advertisingBean was filled by getAdit's worker before it posted this code,
                    // so its exception text is available here.
                    Toast.makeText(getActivity(), advertisingBean.getException(), Toast.LENGTH_SHORT).show();
                    mRollViewPager.setVisibility(View.GONE);
                    break;
                case 7:
                    Toast.makeText(getActivity(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("生命周期","onCreateView");
        // Incremented on every call, including calls that reuse the cached view.
        findContentIndexNum++;
        mContext = getActivity();
        if (view == null){
            view = inflater.inflate(R.layout.attention_content, null);
            //注册,准备接收信息
            EventBus.getDefault().register(this);
            windowManager = getActivity().getWindowManager();
            // The cast requires the host activity to be FragmentMain. Any other host throws
            // ClassCastException here.
            login = ((FragmentMain) getActivity()).getLoginSta();
            sex_way = "";
            // Must run before getAdit, because case 5 uses mRollViewPager, pics and mscale, which
            // this call creates.
            initRollViewPager();
            if (Utils.isNetworkConnected(getActivity())) {
                getAdit();
            } else {
                Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            }
            initUI();
            // Comes after initUI because most of these receivers walk madapter, which initUI
            // assigns.
            getbroadcast();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // onAttach can run again when the fragment is re-attached. The null checks keep each
        // activity-level receiver from being registered twice.
        if (netWorkReceiver == null) {
            LogUtil.d("刷新","注册netWorkReciver");
            mNetReceiverTag = true;
            //实例化网络监听广播接收器
            netWorkReceiver = new FindNetWorkReceiver();
            //实例化过滤器并设置要过滤的广播
            IntentFilter netWorkfilter = new IntentFilter("com.belsatra.igolf.network");
            //注册广播
            activity.registerReceiver(netWorkReceiver, netWorkfilter);
        }

        //动态更新的广播
        if (updateReceiver == null) {
            mUpdateReceiver = true;
            updateReceiver = new UpdateReceiver();
            IntentFilter filter = new IntentFilter("com.belsatra.igolf.dynamics.update");
            activity.registerReceiver(updateReceiver, filter);
        }
    }

    /**
     * Fetches the ad list on a worker thread from FixedThreadExecutorUtil and reports through
     * myHandler: 5 on success, 6 on a server-side failure, 4 on an empty reply.
     */
    private void getAdit() {
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {

            @Override
            public void addTask() {
                LogUtil.d(TAG,"Thread:" + Thread.currentThread().getId());
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.teeshot.example/send_message?msg_handler=ADMsgHdr&opt_type=p_show_adlist";
                LogUtil.d("QuxiuMainFragment", "广告图片路径==" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("QuxiuMainFragment","广告图片内容=="+result);
                // When the reply equals either of the two fixed network-error strings, no message
                // is posted, so the carousel keeps its current state and no toast appears.
                if(result.equals("网络异常")||result.equals("网络不给力")){

                }else{
                    if(!TextUtils.isEmpty(result)){
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto AdvertisingBean. The field is later read
                        // on the main thread by cases 5 and 6.
                        advertisingBean = gson.fromJson(result, new TypeToken<AdvertisingBean>() {}.getType());
                        LogUtil.d(TAG, "advertisingBean====" + advertisingBean);
                        if(advertisingBean.isSuccess()){
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }else{
                            Message msg = new Message();
                            msg.what = 6;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg = new Message();
                        msg.what = 4;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        });
    }

    /**
     * The carousel plays every 1000 ms with 500 ms transitions. Its adapter gets the pics and
     * adverPics lists that case 5 later refills before it calls notifyDataSetChanged.
     */
    private void initRollViewPager() {
        mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
        mRollViewPager.setVisibility(View.VISIBLE);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(1000);
        //设置动画时长
        mRollViewPager.setAnimationDurtion(500);
        //设置适配器
        pics = new ArrayList<String>();
        adverPics = new ArrayList<AdvertisingBean>();
        mscale = new AdvertisingPagerAdapter(getContext().getApplicationContext(), pics,adverPics);
        mRollViewPager.setAdapter(mscale);

        //设置颜色圆点指示器
        mRollViewPager.setHintView(new ColorPointHintView(getContext(), Color.WHITE,getResources().getColor(R.color.bla)));
    }

    /**
     * Builds the feed list. The SwipeRefreshLayout is styled and then hidden, so refreshes come
     * through EasyRecyclerView's own listener, set at the end of this method.
     */
    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        //设置颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
        //设置下拉范围  start  end
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //将下拉刷新的view设置为隐藏
        swipeRefreshLayout.setVisibility(View.GONE);

        list = (EasyRecyclerView) view.findViewById(R.id.find_list);
        list.setVisibility(View.VISIBLE);
        layout = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layout);
        // Rows use FindContentAdapter holders that receive windowManager. setAdapterWithProgress
        // shows the list's progress view until data arrives.
        list.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<Dynamic>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FindContentAdapter(parent, windowManager);
            }
        });
        // Scrolling to the footer calls onLoadMore. The no-more layout is shown once the adapter
        // is told there is nothing more to load.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {

                return true;
            }
        });
        // Both showing and tapping the error footer call resumeMore. This re-arms loading after
        // pauseMore was called in onLoadMore or onRefresh.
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
     * Registers six local receivers: the sex filter, like, unlike, favourite, unfavourite, follow
     * and unfollow. Each one is added to localReceivers. The post receivers patch matching rows in
     * madapter and redraw them without a network call.
     */
    private void getbroadcast() {
        // 性别选择器广播
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 广播接收者intent filter
        IntentFilter mItemViewListFilter = new IntentFilter();
        mItemViewListFilter.addAction("com.android.iglof.choosesex");
        // 为广播接收者intent filter添加广播接收者

        BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.choosesex")) {
                    sex2 = intent.getStringExtra("sex");
                    // Only "", "1" and "0" change sex_way, and any other value keeps the previous
                    // filter. The new filter is used by the next getdata or getmore. No refresh
                    // starts here.
                    if (sex2.equals("")) {
                        sex_way = "";
                    } else if (sex2.equals("1")) {
                        sex_way = "1";
                    } else if (sex2.equals("0")) {
                        sex_way = "0";
                    }
                }
            }
        };

        // 为本地广播添加接收者
        mLocalBroadcastManager.registerReceiver(mItemViewListClickReceiver, mItemViewListFilter);
        localReceivers.add(mItemViewListClickReceiver);


        //趣秀点赞广播
        LocalBroadcastManager mLocalBroadcastManager2 = LocalBroadcastManager.getInstance(getActivity());
        // 广播接收者intent filter
        IntentFilter mItemViewListFilter2 = new IntentFilter();
        mItemViewListFilter2.addAction("com.android.iglof.communityadd");
        // 为广播接收者intent filter添加广播接收者
        BroadcastReceiver mPriaseListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.communityadd")) {
                    String commid = intent.getStringExtra("communityId");
                    // Every row whose communityId matches is updated, not only the first one.
                    // countAppr is parsed, raised by one and stored back as text, so "12" becomes
                    // "13".
                    for (Dynamic dyn : madapter.getAllData()) {
                        if (dyn.getCommunityId().equals(commid)) {
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("FindContentFragment", "integer-----" + integer);
                            integer++;
                            LogUtil.e("FindContentFragment", "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(true);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // 为本地广播添加接收者
        mLocalBroadcastManager2.registerReceiver(mPriaseListClickReceiver, mItemViewListFilter2);
        localReceivers.add(mPriaseListClickReceiver);


        //趣秀取消点赞广播
        LocalBroadcastManager mLocalBroadcastManager6 = LocalBroadcastManager.getInstance(getActivity());
        // 广播接收者intent filter
        IntentFilter mItemViewListFilter6 = new IntentFilter();
        mItemViewListFilter6.addAction("com.android.iglof.communityred");
        // 为广播接收者intent filter添加广播接收者
        BroadcastReceiver mRedListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.communityred")) {
                    String commid = intent.getStringExtra("communityId");
                    // Mirror of the like receiver: each matching row's countAppr goes down by one,
                    // so "13" becomes "12", and the approve flag is cleared.
                    for (Dynamic dyn : madapter.getAllData()) {
                        if (dyn.getCommunityId().equals(commid)) {
                            int integer = Integer.valueOf(dyn.getCountAppr());
                            LogUtil.e("FindContentFragment", "integer-----" + integer);
                            integer--;
                            LogUtil.e("FindContentFragment", "integer-----" + integer);
                            dyn.setCountAppr(integer + "");
                            dyn.setApprove(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // 为本地广播添加接收者
        mLocalBroadcastManager6.registerReceiver(mRedListClickReceiver, mItemViewListFilter6);
        localReceivers.add(mRedListClickReceiver);

        //趣秀收藏广播
        LocalBroadcastManager mLocalBroadcastManager3 = LocalBroadcastManager.getInstance(getActivity());
        // 广播接收者intent filter
        IntentFilter mItemViewListFilter3 = new IntentFilter();
        mItemViewListFilter3.addAction("com.android.iglof.communitycadd");
        // 为广播接收者intent filter添加广播接收者
        BroadcastReceiver mCaddListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.communitycadd")) {
                    String commid = intent.getStringExtra("communityId");
                    // Raises countFavour by one and sets both the favour and collection flags, so
                    // both stay in step on the row.
                    for (Dynamic dyn : madapter.getAllData()) {
                        if (dyn.getCommunityId().equals(commid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer++;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(true);
                            dyn.setCollection(true);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // 为本地广播添加接收者
        mLocalBroadcastManager3.registerReceiver(mCaddListClickReceiver, mItemViewListFilter3);
        localReceivers.add(mCaddListClickReceiver);


        //趣秀取消收藏广播
        LocalBroadcastManager mLocalBroadcastManager4 = LocalBroadcastManager.getInstance(getActivity());
        // 广播接收者intent filter
        IntentFilter mItemViewListFilter4 = new IntentFilter();
        mItemViewListFilter4.addAction("com.android.iglof.communitycred");
        // 为广播接收者intent filter添加广播接收者
        BroadcastReceiver mCredListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.communitycred")) {
                    String commid = intent.getStringExtra("communityId");
                    // Lowers countFavour by one and clears both the favour and collection flags on
                    // each matching row.
                    for (Dynamic dyn : madapter.getAllData()) {
                        if (dyn.getCommunityId().equals(commid)) {
                            int integer = Integer.valueOf(dyn.getCountFavour());
                            integer--;
                            dyn.setCountFavour(integer + "");
                            dyn.setFavour(false);
                            dyn.setCollection(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // 为本地广播添加接收者
        mLocalBroadcastManager4.registerReceiver(mCredListClickReceiver, mItemViewListFilter4);
        localReceivers.add(mCredListClickReceiver);


        //关注广播
        LocalBroadcastManager mLocalBroadcastManager7 = LocalBroadcastManager.getInstance(getActivity());
        // 广播接收者intent filter
        IntentFilter mItemViewListFilter7 = new IntentFilter();
        mItemViewListFilter7.addAction("com.android.iglof.attentionadd");
        // 为广播接收者intent filter添加广播接收者
        BroadcastReceiver mAttenAddListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.attentionadd")) {
                    String commid = intent.getStringExtra("publisherId");
                    // Rows are matched by publisherId, so every loaded post from that publisher is
                    // marked as followed.
                    for (Dynamic dyn : madapter.getAllData()) {
                        if (dyn.getPublisherId().equals(commid)) {
                            dyn.setFocus(true);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // 为本地广播添加接收者
        mLocalBroadcastManager7.registerReceiver(mAttenAddListClickReceiver, mItemViewListFilter7);
        localReceivers.add(mAttenAddListClickReceiver);

        //取消关注广播
        LocalBroadcastManager mLocalBroadcastManager5 = LocalBroadcastManager.getInstance(getActivity());
        // 广播接收者intent filter
        IntentFilter mItemViewListFilter5 = new IntentFilter();
        mItemViewListFilter5.addAction("com.android.iglof.attentionred");
        // 为广播接收者intent filter添加广播接收者
        BroadcastReceiver mAttenCredListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.android.iglof.attentionred")) {
                    String commid = intent.getStringExtra("publisherId");
                    // Clears the follow flag on every loaded post whose publisherId matches.
                    for (Dynamic dyn : madapter.getAllData()) {
                        if (dyn.getPublisherId().equals(commid)) {
                            dyn.setFocus(false);
                            madapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        };
        // 为本地广播添加接收者
        mLocalBroadcastManager5.registerReceiver(mAttenCredListClickReceiver, mItemViewListFilter5);
        localReceivers.add(mAttenCredListClickReceiver);
    }

    /**
     * After a 2000 ms delay, either pauses the footer when offline, so the error view can resume
     * it, or requests the page that starts at offs. For example, if the last reply had offset 10,
     * getmore(10) asks for items from 10 with num 5.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("刷新", "下拉刷新---");
                if(!Utils.isNetworkConnected(getActivity())){
                    madapter.pauseMore();
                }else{
                        datas.clear();
                        getmore(offs);
                }
            }
        }, 2000);
    }


    /**
     * After a 2000 ms delay, empties the adapter even when offline. Offline, it pauses loading.
     * Online, it requests the first page and reloads the ads.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("刷新", "FindContentFragment_onRefresh：重新刷新数据 " + FragmentMain.indexNum + " findContentIndexNum = " + findContentIndexNum);
                madapter.clear();
                if(!Utils.isNetworkConnected(getActivity())){
                    madapter.pauseMore();
                }else{
                    datas.clear();
                    getdata();
                    adverPics.clear();
                    getAdit();
                    // The ad fetch is asynchronous, so this redraw shows the just-cleared
                    // adverPics. Case 5 fills the carousel again when the reply arrives.
                    mscale.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    /**
     * 订阅方法，当接收到事件的时候，会调用该方法
     *
     * @param event
     */
    public void onEventMainThread(UpdateEvent event) {
        if (event.getMessage().equals("0")) {
            LogUtil.d("eventbus", "---------");
            onRefresh();
        }
    }

    /**
     * Requests num items starting at offset i, using the current sex_way. An empty reply posts 4,
     * the second fixed error string posts 7 and the first posts 3. Any other reply goes to
     * sendParsed.
     */
    private void getmore(final int i) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.teeshot.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_hot&sex=" + sex_way + "&offset=" + i + "&num=" + num;
                LogUtil.e("FindContentFragment", "加载跟多趣秀内容路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("FindContentFragment", "加载跟多趣秀内容" + result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            sendParsed(result);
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
     * Runs on the main thread from case 1. A missing key throws JSONException, which stops the
     * loop, and rows built up to that point are never passed to madapter.
     */
    private void getQuxiuContentData() {
        try {
            // The payload under "object" is read as text and parsed again as its own JSON object.
            JSONObject dataJson = new JSONObject(object.getString("object"));
            // Stored before the isNull check, so the cursor moves even when the page turns out to
            // be empty.
            offs = dataJson.getInt("offset");
            if (dataJson.getBoolean("isNull") == true) {
                // An empty page hands the adapter an empty list, so no rows are appended.
                datas = new ArrayList<>();
                madapter.addAll(datas);
            } else {
                JSONArray communityList = dataJson.getJSONArray("communityList");
                if (communityList != null && communityList.length() > 0) {
                    for (int i = 0; i < communityList.length(); i++) {
                        JSONObject communityJson = (JSONObject) communityList.opt(i);
                        String publisher = communityJson.getString("publisher");
                        String publisherPath = communityJson.getString("publisherPath");
                        String countVisit = communityJson.getString("countVisit");
                        String content = communityJson.getString("content");
                        String communityId = communityJson.getString("communityId");
                        String countFavour = communityJson.getString("countFavour");
                        String countAppr = communityJson.getString("countAppr");
                        String countShare = communityJson.getString("countShare");
                        String publisherId = communityJson.getString("publisherId");
                        boolean isFocus = communityJson.getBoolean("isFocus");
                        String openfireId = communityJson.getString("openfire_username");

                        String countComment = communityJson.getString("countComment");
                        String mediumId = communityJson.getString("mediumId");
                        boolean isApprove = communityJson.getBoolean("isApprove");
                        // Reset for each item so an approveId from the previous item cannot stay
                        // on a row whose isApprove is false. favourId is reset the same way below.
                        approveId = null;
                        if (isApprove) {
                            approveId = communityJson.getString("approveId");
                        }
                        boolean isFavour = communityJson.getBoolean("isFavour");
                        favourId = null;
                        if (isFavour) {
                            favourId = communityJson.getString("favourId");
                        }
                        typeId = communityJson.getString("typeId");
                        String createTimeText = communityJson.getString("createTimeText");
                        Dynamic dynamicData = new Dynamic();
                        dynamicData.setName(publisher);
                        dynamicData.setContent(content);
                        dynamicData.setUserImage("http://service.teeshot.example" + publisherPath);
                        dynamicData.setCommunityId(communityId);
                        dynamicData.setDiftime(createTimeText);
                        dynamicData.setCountFavour(countFavour);
                        dynamicData.setCountAppr(countAppr);
                        dynamicData.getFavour();
                        dynamicData.setCountVisit(countVisit);
                        dynamicData.setTypeId(typeId);
                        dynamicData.setApprove(isApprove);
                        dynamicData.setApproveId(approveId);
                        dynamicData.setFavour(isFavour);
                        dynamicData.setFavourId(favourId);
                        dynamicData.setFocus(isFocus);
                        dynamicData.setOpenfireId(openfireId);
                        dynamicData.setCountComment(countComment);
                        dynamicData.setCountShare(countShare);
                        dynamicData.setMediumId(mediumId);
                        // typeId picks the extra fields. "2" adds the video logo and source, "3"
                        // adds photos, "4" adds a news id and pictures, and "1" adds nothing.
                        // Other values get only the common fields.
                        if (typeId.equals("2")) {
                            LogUtil.e("FindContentFragment", "视频");
                            String videopath = communityJson.getString("videoLogo");
                            String source = communityJson.getString("source");
                            dynamicData.setVideoPath("http://service.teeshot.example" + videopath);
                            dynamicData.setSource("http://service.teeshot.example" + source);
                        } else if (typeId.equals("3")) {
                            LogUtil.e("FindContentFragment", "图片");
                            List<String> PhotoList = new ArrayList<>();
                            JSONArray photoList = communityJson.getJSONArray("photoList");
                            if (photoList != null && photoList.length() > 0) {
                                for (int e = 0; e < photoList.length(); e++) {
                                    JSONObject photoJson = (JSONObject) photoList.opt(e);
                                    String path = photoJson.getString("path");
                                    PhotoList.add("http://service.teeshot.example" + path);
                                    LogUtil.e("趣秀内容", "http://service.teeshot.example" + path);
                                }
                                // objectId and objectTypeId are taken from the first photo only.
                                // This runs only when the list is non-empty.
                                JSONObject firstPhotoJson = (JSONObject) photoList.opt(0);
                                String objectId = firstPhotoJson.getString("objectId");
                                String objectTypeId = firstPhotoJson.getString("objectTypeId");
                                dynamicData.setObjectId(objectId);
                                dynamicData.setObjectTypeId(objectTypeId);
                                dynamicData.setImageList(PhotoList);
                            }

                        } else if (typeId.equals("1")) {
                            LogUtil.e("FindContentFragment", "文字");
                        } else if (typeId.equals("4")) {
                            LogUtil.e("FindContentFragment", "资讯");
                            String newsId = communityJson.getString("newsId");
                            dynamicData.setNewsId(newsId);
                            List<String> PictureList = new ArrayList<>();
                            JSONArray pictureList = communityJson.getJSONArray("photoList");
                            if (pictureList != null && pictureList.length() > 0) {
                                for (int j = 0; j < pictureList.length(); j++) {
                                    JSONObject pictureJson = (JSONObject) pictureList.get(j);
                                    String picpath = pictureJson.getString("path");
                                    PictureList.add("http://service.teeshot.example" + picpath);
                                }
                                dynamicData.setImageList(PictureList);
                            }

                        }
                        dynamicData.setPublisherId(publisherId);
                        datas.add(dynamicData);
                    }
                    // The whole page is added at once after the loop.
                    madapter.addAll(datas);
                    madapter.notifyDataSetChanged();
                    LogUtil.e("FindContentFragment", "datas==" + datas.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as getmore but always from offset, which is 0, so it loads the first page.
     */
    private void getdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                //sex_way为传设置性别参数
                String url = "http://service.teeshot.example/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_hot&sex=" + sex_way + "&offset=" + offset + "&num=" + num;
                LogUtil.d(TAG,"findContentIndexNum = " + findContentIndexNum + " .趣秀内容路径" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.d(TAG,"趣秀内容路径" + result);
                if (!result.equals("网络异常")) {
                    if (!result.equals("网络不给力")) {
                        if (!TextUtils.isEmpty(result)) {
                            sendParsed(result);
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

    /** Parses a reply under the fragment's lock and hands myHandler its object (1) or its exception text (2). */
    private synchronized void sendParsed(String result) {
        // pareJson resets success first, so a reply that fails to parse cannot reuse the previous
        // reply's "true".
        pareJson(result);
        // Comparing the literal against success also handles null. A null success falls through to
        // code 2.
        if ("true".equals(success)) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = object;
            myHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = exception;
            myHandler.sendMessage(msg);
        }
    }

    /**
     * Parses the raw reply into object and reads success and exception. getString turns a JSON
     * boolean into the text "true" or "false".
     */
    private void pareJson(String result) {
        try {
            success = null;
            object = new JSONObject(result);
            success = object.getString("success");
            LogUtil.e("success", success);
            // Read after success. If this key is missing, the JSONException leaves exception
            // holding the previous reply's text.
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 2000 ms on its own thread, then on the UI thread reloads the first page and the ads,
     * or shows a network toast when offline. The spinner stops right away, before either fetch has
     * answered.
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
                // After the sleep the fragment may have been detached, so a null activity ends the
                // work before runOnUiThread.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {// UI thread
                    @Override
                    public void run() {
                        if(!Utils.isNetworkConnected(activity)){
                            Toast.makeText(activity, R.string.check_network, Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }else{
                            datas.clear();
                            adverPics.clear();
                            getdata();
                            getAdit();
                            madapter.notifyDataSetChanged();
                            mscale.notifyDataSetChanged();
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
        LogUtil.e("生命周期","onResume");
        LogUtil.d("测试","onResume-------");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("刷新","正在销毁主界面_发现");
        // Passing null removes every pending callback on this handler, so a delayed onRefresh or
        // onLoadMore cannot run after destruction. myHandler is not cleared here.
        handler.removeCallbacksAndMessages(null);
        //广播接收者注销
        LocalBroadcastManager localManager = LocalBroadcastManager.getInstance(getActivity());
        for (BroadcastReceiver receiver : localReceivers) {
            localManager.unregisterReceiver(receiver);
        }
        localReceivers.clear();
        // Unregistered only if onAttach registered it, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        if (mNetReceiverTag) {
            getActivity().unregisterReceiver(netWorkReceiver);
            mNetReceiverTag = false;
        }
        if (mUpdateReceiver){
            getActivity().unregisterReceiver(updateReceiver);
            mUpdateReceiver = false;
        }
        //解除EventBus注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any broadcast with the dynamics update action starts a full refresh through onRefresh,
     * including its 2000 ms delay.
     */
    class UpdateReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    /**
     * 触发刷新广播接收器
     */
    class FindNetWorkReceiver extends BroadcastReceiver {
        /**
         * Each broadcast with the network action starts a full refresh, which reloads both the
         * feed and the ads.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("刷新","---------");
            onRefresh();
        }
    }

}
