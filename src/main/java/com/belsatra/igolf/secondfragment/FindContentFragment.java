/*
 * Shows a paged feed of community posts above an auto-playing advertising carousel, and reloads
 * the feed on pull-to-refresh, on scrolling to the end, on an EventBus UpdateEvent or on either of
 * two global broadcasts. Refresh and load-more wait 2000 ms on handler, then getdata or getmore
 * fetch a page on a new thread and pass it to sendParsed. sendParsed reports the outcome to
 * myHandler as a numeric code. On code 1, myHandler calls getQuxiuContentData, which turns the
 * reply into Dynamic rows for madapter and stores the server's next offset in offs. The worker
 * threads and the main thread share object, success and exception, and both sides take the
 * fragment's lock to use them. Receivers and the EventBus subscription are registered in onAttach
 * and onCreateView and released in onDestroy.
 */
package com.belsatra.igolf.secondfragment;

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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.adapter.AdvertisingPagerAdapter;
import com.belsatra.igolf.eventbus.OperationEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondadapter.FindContentAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindContentFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Root view, cached so that a second onCreateView returns the same hierarchy and does not
     * repeat the one-time setup (EventBus registration, carousel, list, local receiver).
     */
    private View view;
    private WindowManager windowManager;
    /**
     * Row adapter created in initUI; getQuxiuContentData appends each parsed page to it, and
     * onRefresh empties it.
     */
    private RecyclerArrayAdapter<Dynamic> madapter;
    /**
     * Scratch list for one parsed page: it is cleared before each parse, filled item by item, then
     * handed to madapter.addAll.
     */
    private List<Dynamic> datas = new ArrayList<>();
    private LinearLayoutManager layout;
    /**
     * Last parsed reply, written by pareJson on a worker thread and read by getQuxiuContentData on
     * the main thread; both accesses happen while holding the fragment's monitor.
     */
    private JSONObject object = null;
    private String success;
    private String exception;
    /**
     * Next-page offset taken from the reply's "offset" field; getmore sends it, so load-more
     * continues from where the server says the last page ended.
     */
    private int offs = 0;
    /**
     * Page size sent as the num query parameter.
     */
    private int num = 5;
    /**
     * Per-item values reused across loop iterations in getQuxiuContentData.
     */
    private String typeId;
    private String approveId;
    private String favourId;
    /**
     * Sex filter sent with every request; set to "" in onCreateView and changed to "", "1" or "0"
     * by the local choosesex broadcast.
     */
    private String sex_way;
    private String sex2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EasyRecyclerView list;
    /**
     * Runs the 2000 ms delayed refresh and load-more runnables; onDestroy clears its queue so they
     * cannot fire after destruction.
     */
    private Handler handler = new Handler();
    private RollPagerView mRollViewPager;
    private AdvertisingPagerAdapter mscale;
    /**
     * These two lists are passed to AdvertisingPagerAdapter's constructor, and getAdvertisInfo and
     * onRefresh change them in place before calling notifyDataSetChanged.
     */
    private List<String> pics;
    private List<AdvertisingBean> adverPics;
    /**
     * First-page offset used by getdata; nothing in this class changes it, so every refresh asks
     * for the list from 0.
     */
    private int offset = 0;

    private FindNetWorkReceiver netWorkReceiver;
    private UpdateReceiver updateReceiver;
    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * Set when onAttach registers the matching receiver, so onDestroy unregisters only what was
     * actually registered.
     */
    private boolean mNetReceiverTag = false;
    private boolean mUpdateReceiver = false;
    private static final String TAG = "FindContentFragment";
    /**
     * Static count of onCreateView calls across all instances; it is only written to logs.
     */
    private static int findContentIndexNum = 0;

    /**
     * Inflates and wires the view only on the first call. initRollViewPager must run before
     * getAdit, because getAdit's result handler fills pics and mscale. No list request starts
     * here: rows arrive later through onRefresh or onLoadMore.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.e("生命周期", "onCreateView");
        findContentIndexNum++;
        if (view == null) {
            view = inflater.inflate(R.layout.attention_content, null);
            // Registered once, alongside the first inflation; onDestroy unregisters it. The
            // onEventMainThread methods receive events on the main thread.
            EventBus.getDefault().register(this);
            windowManager = getActivity().getWindowManager();
            sex_way = "";
            initRollViewPager();
            // Without a connection the carousel keeps its empty adapter and only a toast is shown.
            if (Utils.isNetworkConnected(getActivity())) getAdit();
            else Toast.makeText(getActivity(), R.string.check_network, Toast.LENGTH_SHORT).show();
            initUI();
            getbroadcast();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (netWorkReceiver == null) {
            LogUtil.d("刷新", "注册netWorkReciver");
            mNetReceiverTag = true;
            netWorkReceiver = new FindNetWorkReceiver();
            // Activity-wide broadcast; FindNetWorkReceiver answers any intent with this action by
            // calling onRefresh.
            IntentFilter networkFilter = new IntentFilter("com.belsatra.igolf.network");
            activity.registerReceiver(netWorkReceiver, networkFilter);
        }
        if (updateReceiver == null) {
            mUpdateReceiver = true;
            updateReceiver = new UpdateReceiver();
            IntentFilter updateFilter = new IntentFilter("com.belsatra.igolf.dynamics.update");
            activity.registerReceiver(updateReceiver, updateFilter);
        }
    }

    private void initRollViewPager() {
        mRollViewPager = (RollPagerView) view.findViewById(R.id.roll_view_pager);
        mRollViewPager.setVisibility(View.VISIBLE);
        // The carousel advances every 1000 ms, with a 500 ms page animation.
        mRollViewPager.setPlayDelay(1000);
        mRollViewPager.setAnimationDurtion(500);
        pics = new ArrayList<>();
        adverPics = new ArrayList<>();
        mscale = new AdvertisingPagerAdapter(getContext().getApplicationContext(), pics, adverPics);
        mRollViewPager.setAdapter(mscale);

        mRollViewPager.setHintView(new ColorPointHintView(getContext(), -1, getResources().getColor(R.color.bla)));

    }

    public void onEventMainThread(UpdateEvent event) {
        // Only the message "0" triggers a reload; any other message is ignored.
        if (event.getMessage().equals("0")) {
            LogUtil.d("eventbus", "---------");
            onRefresh();
        }
    }

    public void onEventMainThread(OperationEvent event) {
        // Post operations arriving by EventBus are applied to the current rows through
        // Utils.changeOperation.
        Utils.changeOperation(event, madapter);
    }

    private void initUI() {
        // The SwipeRefreshLayout is styled but then hidden; pull-to-refresh comes from the
        // EasyRecyclerView, whose listener is set at the end of this method.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));
        // Converts 24 dp to pixels for the spinner's end position, using the display's density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));
        swipeRefreshLayout.setVisibility(View.GONE);
        list = (EasyRecyclerView) view.findViewById(R.id.find_list);
        list.setVisibility(View.VISIBLE);
        layout = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layout);
        // Each row's holder is a FindContentAdapter built with the activity's WindowManager.
        list.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<Dynamic>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new FindContentAdapter(parent, windowManager);
            }
        });
        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes long clicks without taking any action.
                return true;
            }
        });

        // Both showing and clicking the error footer resume load-more, so a failed page can be
        // requested again.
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

    private void getbroadcast() {
        // Local broadcast within this app process. A new sex value only affects the next request,
        // because the receiver does not start a reload.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.iglof.choosesex");
        //建立广播接收器
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Values other than "", "1" and "0" leave sex_way unchanged.
                if (intent.getAction().equals("com.android.iglof.choosesex")) {
                    sex2 = intent.getStringExtra("sex");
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
        //注册广播
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

    }

    private void getAdit() {
        // The request runs on an IO thread and its result is handled on the main thread, so the
        // carousel views can be changed directly in onNext.
        Observable<AdvertisingBean> observable = ExampleApplication.rxJavaInterface.getAdvertisingList("ADMsgHdr", "p_show_adlist");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<AdvertisingBean>() {

                    @Override
                    public void onNext(AdvertisingBean advertisingBean) {
                        // A reply without success hides the carousel. A transport error in onError
                        // is only logged and leaves the carousel as it was.
                        if(advertisingBean.isSuccess()){
                            LogUtil.d(TAG,"广告图片内容=="+advertisingBean.toString());
                            getAdvertisInfo(advertisingBean);
                        }
                        else{
                            LogUtil.d(TAG,"广告图片内容=="+advertisingBean.getException());
                            mRollViewPager.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG,"广告图片内容=="+e.toString());
                    }
                });
    }

    private void getAdvertisInfo(AdvertisingBean advertisingBean) {
        // pics is rebuilt on each reply, but adverPics is only appended to, which is why onRefresh
        // clears adverPics before calling getAdit. Example: a reply with two ad entries leaves
        // pics with two URLs, each made from the server base and that entry's small picture path,
        // and adds the whole bean once to adverPics.
        pics.clear();
        if (advertisingBean.getObject().getAdNewsList() != null && advertisingBean.getObject().getAdNewsList().size() > 0) {
            mRollViewPager.setVisibility(View.VISIBLE);
            for (int i = 0; i < advertisingBean.getObject().getAdNewsList().size(); i++) {
                String picUrl = advertisingBean.getObject().getAdNewsList().get(i).getSmallPic();
                LogUtil.d(TAG,"图片地址==="+picUrl);
                pics.add("http://webapi.sample.example/" + picUrl);
            }
            adverPics.add(advertisingBean);
            mscale.notifyDataSetChanged();
        } else {
            // An empty or missing ad list hides the carousel.
            mRollViewPager.setVisibility(View.GONE);
        }
    }



    @Override
    public void onLoadMore() {
        // The 2000 ms delay lets the load-more footer show before the request starts; onDestroy
        // removes the runnable if it is still pending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("刷新", "下拉刷新---");
                if (!Utils.isNetworkConnected(getActivity())) {
                    // When offline, the footer is paused, and the error listener's resumeMore lets
                    // the user retry.
                    madapter.pauseMore();
                } else {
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
                LogUtil.d("刷新", "FindContentFragment_"+"onRefresh：重新刷新数据 "+FragmentMain.indexNum+" findContentIndexNum = " + findContentIndexNum);
                // The adapter is emptied before the network check, so an offline refresh leaves an
                // empty list with a paused footer.
                madapter.clear();
                if (!Utils.isNetworkConnected(getActivity())) {
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    getdata();
                    adverPics.clear();
                    getAdit();
                    // This notify runs right after adverPics is cleared, before getAdit's
                    // asynchronous reply arrives; getAdvertisInfo notifies again when the reply
                    // comes in.
                    mscale.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    /**
     * i is the server-supplied offset from the previous page. The response is reported to
     * myHandler as a code: 1 parsed with success "true", 2 parsed otherwise, 4 empty or not JSON.
     * Codes 3 and 7 mark the two failure strings returned by SendResquestWithOkHttp.
     */
    private void getmore(int i) {
        // The request blocks, so it runs on its own thread; Android does not allow network calls
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Requests num items starting at the server-given offset i, filtered by the
                // current sex_way.
                String path = "http://webapi.sample.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_hot&sex=" + sex_way + "&offset=" + i + "&num=" + num;
                LogUtil.e(TAG,"加载跟多趣秀内容路径"+path);
                String json = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.e(TAG,"加载跟多趣秀内容" + json);
                if (!json.equals("网络异常")) {
                    if (json.equals("网络不给力")) {
                        Message msg = new Message();
                        msg.what = 7;
                        myHandler.sendMessage(msg);
                    } else if (!TextUtils.isEmpty(json)) {
                        // pareJson runs on this worker thread and fills object, success and
                        // exception. myHandler receives the parsed values in the message.
                        sendParsed(json);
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

    //显示加载趣秀内容
    private void getQuxiuContentData() {
        // Runs on the main thread after sendParsed hands over a successful reply. It reads the
        // page's offset, then builds one Dynamic per communityList entry. Any missing or mistyped
        // field throws JSONException, which ends the whole page: for example, if the third entry
        // lacks "mediumId", the first two stay in datas but addAll is never reached, so no row
        // from that reply is shown.
        JSONObject communityList_obj = null;
        JSONArray communityList = null;
        JSONArray photoList = null;

        try {
            // getString also returns a nested object as its JSON text, so the "object" field is
            // read the same way whether the server sends it as an object or as a string.
            JSONObject surf_object = new JSONObject(object.getString("object"));
            // offs is updated for every parsed reply, including the first page from getdata, so
            // the next load-more starts where that page ended.
            offs = surf_object.getInt("offset");
            boolean isNull = surf_object.getBoolean("isNull");
            // When the server reports no data, an empty list is added, so the adapter gets no new
            // rows.
            if (isNull == true) {
                datas = new ArrayList<>();
                madapter.addAll(datas);
            } else {
                if ((communityList = surf_object.getJSONArray("communityList")) != null && communityList.length() > 0) {
                    for (int i = 0; i < communityList.length(); i++) {
                        communityList_obj = (JSONObject) communityList.opt(i);
                        String publisher = communityList_obj.getString("publisher");
                        String publisherPath = communityList_obj.getString("publisherPath");
                        String countVisit = communityList_obj.getString("countVisit");
                        String content = communityList_obj.getString("content");
                        String communityId = communityList_obj.getString("communityId");
                        String countFavour = communityList_obj.getString("countFavour");
                        String countAppr = communityList_obj.getString("countAppr");
                        String countShare = communityList_obj.getString("countShare");
                        String publisherId = communityList_obj.getString("publisherId");
                        boolean isFocus = communityList_obj.getBoolean("isFocus");
                        String openfireId = communityList_obj.getString("openfire_username");
                        String countComment = communityList_obj.getString("countComment");
                        String mediumId = communityList_obj.getString("mediumId");

                        boolean isApprove = communityList_obj.getBoolean("isApprove");
                        // Reset for every item, so an item that is not approved does not inherit
                        // the previous item's approveId; favourId below is handled the same way.
                        approveId = null;
                        if (isApprove) {
                            approveId = communityList_obj.getString("approveId");
                        }

                        boolean isFavour = communityList_obj.getBoolean("isFavour");
                        favourId = null;
                        if (isFavour) {
                            favourId = communityList_obj.getString("favourId");
                        }
                        typeId = communityList_obj.getString("typeId");
                        String createTimeText = communityList_obj.getString("createTimeText");
                        Dynamic attentionData = new Dynamic();
                        attentionData.setName(publisher);
                        attentionData.setContent(content);
                        attentionData.setUserImage("http://webapi.sample.example/" + publisherPath);
                        attentionData.setCommunityId(communityId);
                        attentionData.setDiftime(createTimeText);
                        attentionData.setCountFavour(countFavour);
                        attentionData.setCountAppr(countAppr);
                        attentionData.getFavour();

                        attentionData.setCountVisit(countVisit);
                        attentionData.setTypeId(typeId);
                        attentionData.setApprove(isApprove);
                        attentionData.setApproveId(approveId);
                        attentionData.setFavour(isFavour);
                        attentionData.setFavourId(favourId);
                        attentionData.setFocus(isFocus);
                        attentionData.setOpenfireId(openfireId);
                        attentionData.setCountComment(countComment);
                        attentionData.setCountShare(countShare);
                        attentionData.setMediumId(mediumId);

                        // typeId chooses the extra fields: "2" adds video logo and source URLs,
                        // "3" adds the photo list, "1" adds nothing, and "4" adds newsId and the
                        // photo list. Any other value keeps only the common fields.
                        if (typeId.equals("2")) {
                            LogUtil.e(TAG,"视频");
                            String videopath = communityList_obj.getString("videoLogo");
                            String source = communityList_obj.getString("source");
                            attentionData.setVideoPath("http://webapi.sample.example/" + videopath);
                            attentionData.setSource("http://webapi.sample.example/" + source);
                        }

                        //图片
                        else if (typeId.equals("3")) {
                            LogUtil.e(TAG,"图片");
                            List<String> PhotoList = new ArrayList<>();
                            if ((photoList = communityList_obj.getJSONArray("photoList")) != null && photoList.length() > 0) {
                                for (int j = 0; j < photoList.length(); j++) {
                                    JSONObject pathobj = (JSONObject) photoList.opt(j);
                                    String path = pathobj.getString("path");
                                    PhotoList.add("http://webapi.sample.example/" + path);
                                    LogUtil.e("趣秀内容", "http://webapi.sample.example/" + path);
                                }
                                // objectId and objectTypeId are taken from the first photo only,
                                // and only when the list has at least one photo.
                                JSONObject obj = (JSONObject) photoList.opt(0);
                                String objectId = obj.getString("objectId");
                                String objectTypeId = obj.getString("objectTypeId");
                                attentionData.setObjectId(objectId);
                                attentionData.setObjectTypeId(objectTypeId);
                                attentionData.setImageList(PhotoList);
                            }

                        }
                        //文字
                        else if (typeId.equals("1")) {
                            LogUtil.e(TAG,"文字");
                        }
                        //资讯
                        else if (typeId.equals("4")) {
                            LogUtil.e(TAG,"资讯");
                            String newsId = communityList_obj.getString("newsId");
                            attentionData.setNewsId(newsId);
                            List<String> PictureList = new ArrayList<>();
                            if ((photoList = communityList_obj.getJSONArray("photoList")) != null && photoList.length() > 0) {
                                for (int j = 0; j < photoList.length(); j++) {
                                    JSONObject pathobj = (JSONObject) photoList.get(j);
                                    String picpath = pathobj.getString("path");
                                    PictureList.add("http://webapi.sample.example/" + picpath);
                                }
                                attentionData.setImageList(PictureList);
                            }

                        }
                        attentionData.setPublisherId(publisherId);
                        datas.add(attentionData);
                    }
                    // The whole page is appended in one call after the loop completes.
                    madapter.addAll(datas);
                    madapter.notifyDataSetChanged();
                    LogUtil.e(TAG,"datas==" + datas.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //请求数据
    private void getdata() {
        // Loads the first page the same way getmore loads later pages, using the fixed offset
        // field instead of offs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String path = "http://webapi.sample.example/api/send_message?msg_handler=CommonSnsCommunityMsgHdr&opt_type=p_show_hot&sex=" + sex_way + "&offset=" + offset + "&num=" + num;
                LogUtil.d(TAG,"findContentIndexNum = "+findContentIndexNum + " ."+"趣秀内容路径" + path);
                String json = okHttpUtil.SendResquestWithOkHttp(path);
                LogUtil.d(TAG,"趣秀内容路径" + json);
                if (!json.equals("网络异常")) {
                    if (json.equals("网络不给力")) {
                        Message msg = new Message();
                        msg.what = 7;
                        myHandler.sendMessage(msg);
                    } else if (!TextUtils.isEmpty(json)) {
                        sendParsed(json);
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
     * Turns worker-thread result codes into UI work on the main thread. Messages that arrive after
     * the fragment has left its activity are dropped by the getActivity check.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return;
            switch (msg.what) {
                case 1: {
                    // The lock keeps sendParsed, which may be running at the same moment for
                    // another request, from replacing object while this page is parsed. Taking
                    // msg.obj rather than trusting the field restores the reply that belongs to
                    // this message.
                    synchronized (FindContentFragment.this) {
                        object = (JSONObject) msg.obj;
                        datas.clear();
                        getQuxiuContentData();
                    }
                }
                break;
                case 2: {
                    // msg.obj is the server's "exception" text saved by pareJson.
                    Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                case 3:
                    Toast.makeText(getActivity(), R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                    break;
                case 7: {
                    Toast.makeText(getActivity(), R.string.Network_anomalies, Toast.LENGTH_SHORT).show();
                }
                break;
                default:
                    break;
            }
        }
    };

    /** Parses a reply under the fragment's lock and hands myHandler its object (1), its exception text (2) or, for a reply that is not JSON, code 4. */
    private synchronized void sendParsed(String result) {
        // Synchronized with myHandler's code-1 block, so parsing and reading the shared fields
        // never interleave. Examples: {"success":"false","exception":"x"} gives code 2 with "x";
        // text that is not JSON leaves object null, so code 4 is sent; {"success":"true"} without
        // "exception" throws after success is set, so code 1 is still sent.
        pareJson(result);
        if (success.equals("true")) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = object;
            myHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = object == null ? 4 : 2;
            msg.obj = exception;
            myHandler.sendMessage(msg);
        }
    }

    //判断返回json数据对错
    private void pareJson(String json) {
        // object and success are reset first, so a parse failure leaves them null and "false"
        // instead of values from an earlier reply.
        try {
            object = null;
            success = "false";
            object = new JSONObject(json);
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
                            datas.clear();
                            adverPics.clear();
                            getdata();
                            getAdit();
                            madapter.notifyDataSetChanged();
                            mscale.notifyDataSetChanged();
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

    /**
     * Any broadcast with action "com.belsatra.igolf.network" triggers a full reload. The intent's
     * contents are not inspected.
     */
    class FindNetWorkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("刷新", "---------");
            onRefresh();
        }
    }

    class UpdateReceiver extends BroadcastReceiver {
        /**
         * Reloads the list for any broadcast with the dynamics update action registered in
         * onAttach.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("刷新", "正在销毁主界面_发现");
        handler.removeCallbacksAndMessages(null);
        myHandler.removeCallbacksAndMessages(null);
        if (mItemViewListClickReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
        }
        // The flags make each unregister match a registration from onAttach and keep it from
        // running twice.
        if (mNetReceiverTag) {
            getActivity().unregisterReceiver(netWorkReceiver);
            mNetReceiverTag = false;
        }

        if (mUpdateReceiver) {
            getActivity().unregisterReceiver(updateReceiver);
            mUpdateReceiver = false;
        }

        // Matches the single registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
