/*
 * Shows the meet-up home screen: a header with a horizontal list and a banner pager, and a footer
 * holding a paged list of meet-up entries, both attached to the base class's main list. The steps
 * rely on an order: initAdapter creates the outer adapter, addHeadOrFootView builds the header,
 * footer, entries adapter and banner adapter on it, and initData then fetches the first page. The
 * first page comes from getMeetUpIndex, and later pages come from getMeetUpMore at offset offs,
 * which is advanced by num. EventBus events trigger entry updates, user-info reloads and a refetch
 * after a new meet-up is published. A share icon opens a dialog whose buttons lead to the list
 * screen or the create screen.
 */
package com.belsatra.igolf.threefragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsatra.igolf.Bean.BannersBean;
import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.MeetUpBallEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.eventbus.UpdateMineInfoEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.CreateMeetUpBallActivity;
import com.belsatra.igolf.threeactivity.LoadMoreAboutBallActivity;
import com.belsatra.igolf.threeactivity.MeetUpListMainActivity;
import com.belsatra.igolf.threeadapter.BannersAdpter;
import com.belsatra.igolf.threeadapter.BaseAboutBallViewHolder;
import com.belsatra.igolf.threeadapter.EventDynamicAdpter;
import com.belsatra.igolf.threeadapter.IgolfEventListAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.MeetUpBallUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.rollviewpager.RollPagerView;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Acts as the click listener for the share icon, the dialog buttons and the footer's watch-more
 * row, and as the load-more listener for the entries adapter.
 */
public class MeetUpMainFragment extends BaseHasHeadViewFragment implements View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG ="MeetUpMainFragment";
    private RecyclerView quwanRecyclerView;
    /**
     * bgList is shared by reference between the horizontal quwan adapter and the outer adapter, so
     * items placed in it reach both.
     */
    private List<Dynamic> bgList = new ArrayList<>();
    private List<Dynamic> bgList2 = new ArrayList<>();
    private IgolfEventListAdapter quwanAdapter;
    private EasyRecyclerView aboutBallEasyRecyclerView;
    private RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels> madapter;
    private EventDynamicAdpter eventDynamicAdpter;
    private RollPagerView mRollViewPager;
    private String mineHead;
    /**
     * Staging list: after getPlayBallData it holds the first page, but onLoadMore clears it, so
     * during paging it holds only the page just fetched before that page is appended to madapter.
     */
    private List<MeetUpIndexBean.MeetUpModels> datas = new ArrayList<>();
    private int mineId;
    /**
     * Set at the end of addHeadOrFootView from the display width; on a 1080-pixel screen mMinWidth
     * is 194 (1080 × 0.18 = 194.4, truncated) and mMaxWidth is 1080 − 2 × 194 = 692.
     */
    private int mScreenWidth;// 屏幕的宽度
    private int mMinWidth;// 缩放后最小宽度
    private int mMaxWidth;// 缩放后的最大宽度

    private static final float MIN_SCALE = 0.95f;// 缩小后中间View的大小
    private static final float MAX_SCALE = 1.15f;// 放大后中间View的大小

    /**
     * Handed to BannersAdpter and cleared and refilled in place, so the adapter keeps reading the
     * same list.
     */
    private List<BannersBean> adverPics =new ArrayList<>();
    private BannersAdpter mscale;
    private Dialog dialog;
    private ImageView btnIv;
    /**
     * Offset of the next load-more request: it starts at 10, grows by num (5) after each answer,
     * and is reset to 10 by initData and by the publish event.
     */
    private int offs =10;
    private int num = 5;

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {

        // Needs mscale and madapter from addHeadOrFootView; banners and entries are emptied before
        // the fetch so stale items are not shown while the request is in flight.
        offs =10;
         adverPics.clear();
        mscale.notifyDataSetChanged();
        madapter.clear();
        datas.clear();

        getPlayBallData();
        madapter.notifyDataSetChanged();
    }

    /**
     * Fetches on an IO thread and handles the answer on the main thread; a non-null answer
     * replaces madapter's content, and the banners are replaced only when the answer has at least
     * one, so an empty banner list keeps the current ones.
     */
    private void getPlayBallData(){
        Observable<Response<MeetUpIndexBean>> observable = ExampleApplication.rxJavaInterface.getMeetUpIndex();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<MeetUpIndexBean>(){
                    @Override
                    protected void doOnNext(MeetUpIndexBean meetUpIndexBean) {
                        if(meetUpIndexBean!=null){
                            madapter.clear();

                            datas.clear();
                            datas.addAll(meetUpIndexBean.getMeetupModels());
                            madapter.addAll(datas);
                            madapter.notifyDataSetChanged();

                            if (meetUpIndexBean.getMeetupBanners().size()>0){
                                adverPics.clear();
                                adverPics.addAll(meetUpIndexBean.getMeetupBanners());
                                mscale.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
        }
    @Override
    protected void addHeadOrFootView() {
        btnIv = (ImageView) view.findViewById(R.id.share_iv);
        btnIv.setVisibility(View.VISIBLE);
        btnIv.setOnClickListener(this);

        // A missing id defaults to "0", so mineId becomes 0, while a stored id that is not a
        // decimal integer makes parseInt throw NumberFormatException.
        SharedPreferences mineInfo = ExampleApplication.mContext.getSharedPreferences("mineInfo", Context.MODE_APPEND);
        mineHead = mineInfo.getString("avatarUrl","");
        mineId = Integer.parseInt(mineInfo.getString("id","0"));
        ExampleApplication.myHead=mineHead;
        LogUtil.i(TAG,"用户的资料"+mineHead+"  "+mineId);

        // Registered here and unregistered in onDestroy; the onEventMainThread methods receive
        // events only between those two calls.
        EventBus.getDefault().register(this);
        // Inflated against the main list's parent for layout params but not attached, because they
        // are added later as the header and footer of eventDynamicAdpter.
        View headview = getActivity().getLayoutInflater().inflate(R.layout.about_ball_main, (ViewGroup) mRecyclerView.getParent(), false);
        View footview = getActivity().getLayoutInflater().inflate(R.layout.about_ball_foot, (ViewGroup) mRecyclerView.getParent(), false);

        quwanRecyclerView=(RecyclerView) headview.findViewById(R.id.quwan_list);
        LinearLayoutManager layoutManagerquwan = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        quwanRecyclerView.setLayoutManager(layoutManagerquwan);
        quwanAdapter=new IgolfEventListAdapter(bgList,"quwan");
        quwanRecyclerView.setAdapter(quwanAdapter);

        mRollViewPager = (RollPagerView)headview.findViewById(R.id.roll_view_pager);

        mscale =new BannersAdpter(getContext(), adverPics);

        ViewUtil.initRollViewPager(mRollViewPager,getContext());
        mRollViewPager.setAdapter(mscale);
        // The banner pager starts hidden; getPlayBallData only refreshes its adapter.
        mRollViewPager.setVisibility(View.GONE);

        LinearLayout ballWatchMore = (LinearLayout) footview.findViewById(R.id.playball_watch_more_layout);
        ballWatchMore.setOnClickListener(this);

        aboutBallEasyRecyclerView = (EasyRecyclerView) footview.findViewById(R.id.about_ball_list);

        LinearLayoutManager playballLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        aboutBallEasyRecyclerView.setLayoutManager(playballLayoutManager);

        // Each view holder gets mineHead and mineId as they stand when it is created, so a holder
        // made before a user-info update keeps the earlier values.
        madapter=new RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseAboutBallViewHolder(parent, R.layout.about_ball_item_big_view, "more",mineHead,mineId);

            }
        };
        aboutBallEasyRecyclerView.setAdapterWithProgress(madapter);

        // Registers this fragment as the load-more callback with its footer layout, and sets the
        // layout shown when no more items exist.
        madapter.setMore(R.layout.view_more,this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // Both showing and tapping the error view call resumeMore, so the load-more footer is
        // re-armed and paging can be retried.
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
        // eventDynamicAdpter must already exist here, which holds only if initAdapter has run
        // first.
        eventDynamicAdpter.addHeaderView(headview);
        eventDynamicAdpter.addFooterView(footview);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mMinWidth = (int) (mScreenWidth * 0.18f);
        mMaxWidth = mScreenWidth - mMinWidth * 2;
    }
    @Override
    protected void initAdapter() {
        // Passed bgList2 and bgList by reference; header and footer are added to it later in
        // addHeadOrFootView.
        eventDynamicAdpter=new EventDynamicAdpter(bgList2, bgList);
        mRecyclerView.setAdapter(eventDynamicAdpter);
    }
    @Override
    protected RecyclerView.LayoutManager getLayoutManagerWay() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        return layoutManager;
    }

    @Override
    public void onClick(View v) {
        // dialog is only assigned in showOptions, so the three dialog cases rely on the dialog
        // having been shown first; the watch-more case comes from the footer and leaves the dialog
        // alone.
        switch (v.getId()){
            case R.id.share_iv:
                showOptions();
                break;
            case R.id.meetup_layout:{
                Intent intent =new Intent(getContext(),MeetUpListMainActivity.class);
                getContext().startActivity(intent);
                dialog.dismiss();
            }

                break;
            case R.id.release_layout:
            {
                Intent intent =new Intent(getContext(),CreateMeetUpBallActivity.class);
                getContext().startActivity(intent);
                dialog.dismiss();
            }
                break;
            case R.id.close_btn:
             dialog.dismiss();
                break;
            case R.id.playball_watch_more_layout: {
                Intent intent = new Intent(getContext(), LoadMoreAboutBallActivity.class);
                getContext().startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    private void showOptions(){

       // A new dialog is created on each tap and replaces the stored reference; the three views
       // found in its window send their clicks back to onClick.
       dialog = Utils.CreateAlertDialog(getActivity(), "0");
        Window window =dialog.getWindow();
        window.setContentView(R.layout.meetup_dialog_view);

        LinearLayout releaseLayout =(LinearLayout) window.findViewById(R.id.release_layout);
        LinearLayout meetUpLayout =(LinearLayout) window.findViewById(R.id.meetup_layout);
        ImageView closeIv =(ImageView) window.findViewById(R.id.close_btn);

        releaseLayout.setOnClickListener(this);
        meetUpLayout.setOnClickListener(this);
        closeIv.setOnClickListener(this);

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in addHeadOrFootView, so the bus holds no reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers onEventMainThread methods on the main thread, so these handlers may touch
     * the adapters directly.
     */
    public void onEventMainThread(MeetUpBallEvent event) {
        // Hands the event and the entries adapter to MeetUpBallUtil to apply.
        MeetUpBallUtil.doNextSetting(event,madapter);
    }

    /**
     * Re-reads the stored avatar and id with the same defaults and parse rules as
     * addHeadOrFootView, then redraws the entries.
     */
    public void onEventMainThread(UpdateMineInfoEvent event) {
        if(event.isUpdate()){
            SharedPreferences mineInfo = ExampleApplication.mContext.getSharedPreferences("mineInfo", Context.MODE_APPEND);
            mineHead = mineInfo.getString("avatarUrl","");
            mineId = Integer.parseInt(mineInfo.getString("id","0"));
            ExampleApplication.myHead=mineHead;
            LogUtil.i(TAG,"用户的资料"+mineHead+"  "+mineId);
            madapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(UpdateEvent event) {
        // Message "10" marks a newly published meet-up; the first page is fetched again, and
        // offs goes back to its first-page value.
        if (event.getMessage().equals("10")) {
            LogUtil.i(TAG,"发布新的约球-- ");
            offs =10;
            madapter.clear();
            datas.clear();
            getPlayBallData();
            madapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore() {
        // Waits two seconds through the base class's handler; with no network it pauses the
        // load-more footer instead of requesting, otherwise it empties datas so that only the next
        // page is appended.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!Utils.isNetworkConnected(getContext())) {
                    madapter.pauseMore();
                }else{
                    datas.clear();
                    getMoreDatas(offs);
                }
            }
        },2*1000);
    }

    /**
     * Requests num entries starting at offset; the answer is appended to madapter rather than
     * replacing it, so pages build up below the first page.
     */
    private void getMoreDatas(int offset){
        Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> observable = ExampleApplication.rxJavaInterface.getMeetUpMore(offset,num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<MeetUpIndexBean.MeetUpModels>>(){
                    @Override
                    protected void doOnNext(List<MeetUpIndexBean.MeetUpModels> meetUpModels) {
                      if (meetUpModels.size()>0){
                          // The offset moves forward by num on every answer, empty or not, so it
                          // runs 10, 15, 20… and never goes back here; only a fresh first-page load resets it.
                          offs = offs +num;

                          LogUtil.i(TAG,"有数据：offest="+offs);
                          datas.addAll(meetUpModels);
                          // datas was cleared in onLoadMore, so only this page is appended;
                          // without that clear every earlier page would be added again.
                          madapter.addAll(datas);
                          madapter.notifyDataSetChanged();

                      }else{
                          offs = offs +num;

                          LogUtil.i(TAG,"没有数据：size《0"+" offest="+offs);
                          // An empty list is still passed to addAll, so the adapter receives a
                          // zero-item result for this load.
                          datas = new ArrayList<>();
                          madapter.addAll(datas);
                          madapter.notifyDataSetChanged();
                      }
                    }

                    @Override
                    protected void doNoHasData() {
                        // Reached when the base observer reports no data; it is handled like an
                        // empty page, including the advance of offs.
                        offs = offs +num;
                        LogUtil.i(TAG,"没有数据：offest="+offs);
                        datas = new ArrayList<>();
                        madapter.addAll(datas);
                        madapter.notifyDataSetChanged();
                    }
                });
    }
}
