/*
 * Shows a pull-to-refresh, load-more list of golf meet-ups headed by a rotating banner. The first
 * page and the banners come from one index request, and later pages come from an offset request.
 * initUI builds the adapter, the banner header and the menu button, and initEvent hooks up the
 * refresh gesture. Every onStart reloads the first page through initData. The field datas and the
 * offset offs are shared by the first-page load and load-more: each first-page load sets offs back
 * to 10, and each load-more response moves it on by num. EventBus events arrive on the main thread
 * and either rebind rows, reload the user's avatar data, or reload the list after a meet-up is
 * published.
 */
package com.belsatra.igolf.threefragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsatra.igolf.Bean.BannersBean;
import com.belsatra.igolf.Bean.MeetUpIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.MeetUpBallEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.eventbus.UpdateMineInfoEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.picutil.UtilBitmap;
import com.belsatra.igolf.picutil.UtilScreenCapture;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.CreateMeetUpBallActivity;
import com.belsatra.igolf.threeactivity.LoadMoreAboutBallActivity;
import com.belsatra.igolf.threeactivity.MeetUpListMainActivity;
import com.belsatra.igolf.threeadapter.BannersAdpter;
import com.belsatra.igolf.threeadapter.BaseAboutBallViewHolder;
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

public class MeetUpSectionFragment extends BaseItemFragment implements View.OnClickListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "MeetUpSectionFragment";

    private EasyRecyclerView aboutBallEasyRecyclerView;//约球列表
    private RollPagerView mRollViewPager;//轮播图
    /**
     * Banner adapter. It stays null until the list adapter first creates the header view, and it
     * reads adverPics directly, so refilling that list and notifying it updates the banner.
     */
    private BannersAdpter mscale;
    private List<BannersBean> adverPics = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;//刷新
    private Handler handler = new Handler();
    private RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels> madapter;
    /**
     * Working list. After an index load it holds the whole first page. During load-more it is
     * cleared first, so it holds only the newly fetched page, and that page is what gets appended
     * to madapter.
     */
    private List<MeetUpIndexBean.MeetUpModels> datas = new ArrayList<>();
    /**
     * Offset for the next load-more request. It is set to 10 whenever the first page reloads and
     * grows by num after every load-more response, empty ones included. With num 5 the requests
     * use offsets 10, 15, 20 and so on.
     */
    private int offs = 10;
    /**
     * Page size sent with each load-more request, and the step by which offs advances.
     */
    private int num = 5;
    private ImageView btnIv;
    private Dialog dialog;
    /**
     * Avatar URL and user id read from the "mineInfo" preferences and handed to each row holder
     * when it is created.
     */
    private String mineHead;
    private int mineId;


    @Override
    protected void onIntentDate(Intent intent) {
    }

    @Override
    protected void initEvent() {
        initRefreshLayout();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so coming back to this screen always refetches
        // the first page.
        initData();
    }

    //获取数据
    @Override
    protected void initData() {
        // Resetting offs here keeps load-more in step with the fresh first page. The adapter is
        // emptied before the asynchronous request, so old rows disappear at once and the response
        // fills the list later on the main thread.
        offs = 10;
        madapter.clear();
        datas.clear();
        getPlayBallData();
        madapter.notifyDataSetChanged();
    }

    @Override
    protected void initUI() {

        //获取用户的资料
        SharedPreferences preferences = ExampleApplication.mContext.getSharedPreferences("mineInfo", Context.MODE_APPEND);
        mineHead = preferences.getString("avatarUrl", "");
        // A missing id becomes 0; a stored value that is not numeric makes Integer.parseInt throw
        // NumberFormatException.
        mineId = Integer.parseInt(preferences.getString("id", "0"));
        ExampleApplication.myHead = mineHead;
        LogUtil.i(TAG, "用户的资料" + mineHead + "  " + mineId);

        // Registered here and unregistered only in onDestroy, so events still reach the fragment
        // while it is stopped.
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        btnIv = (ImageView) view.findViewById(R.id.menu_btn);
        btnIv.setVisibility(View.VISIBLE);
        //约球列表
        aboutBallEasyRecyclerView = (EasyRecyclerView) view.findViewById(R.id.about_ball_list);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        aboutBallEasyRecyclerView.setLayoutManager(layout);
        // OnCreateViewHolder reads mineHead and mineId at the moment each holder is built. Holders
        // that already exist keep the values they were given.
        madapter = new RecyclerArrayAdapter<MeetUpIndexBean.MeetUpModels>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseAboutBallViewHolder(parent, R.layout.about_ball_item_big_view, "more", mineHead, mineId);
            }
        };
        aboutBallEasyRecyclerView.setAdapterWithProgress(madapter);
        // onLoadMore is called when the list end is reached. An addAll with zero items after a
        // load-more is what makes the no-more layout appear.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });
        // Both error callbacks call resumeMore. Showing the error view, which follows pauseMore
        // when offline, re-arms load-more, and tapping it triggers another attempt.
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

        addHeaders();

        btnIv.setOnClickListener(this);
    }

    private void addHeaders() {
        //轮播图添加
        madapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_rollpagerview, parent, false);

                mRollViewPager = (RollPagerView) view.findViewById(R.id.about_ball_roll);

                mscale = new BannersAdpter(getActivity(), adverPics);
                ViewUtil.initRollViewPager(mRollViewPager, getActivity());
                mRollViewPager.setAdapter(mscale);

                return view;
            }

            @Override
            public void onBindView(View headerView) {

            }
        });

    }

    @Override
    protected int getLayoutID() {
        return R.layout.new_meetup_main_view;
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    //数据
    private void getPlayBallData() {
        // Single request whose response carries both the meet-up rows and the banner list.
        Observable<Response<MeetUpIndexBean>> observable = ExampleApplication.rxJavaInterface.getMeetUpIndex();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<MeetUpIndexBean>() {
                    @Override
                    protected void doOnNext(MeetUpIndexBean meetUpIndexBean) {
                        //MeetUp
                        if (meetUpIndexBean != null) {
                            // Clearing again here makes the response replace, rather than add to,
                            // whatever the adapter holds when the response arrives.
                            madapter.clear();
                            datas.clear();
                            datas.addAll(meetUpIndexBean.getMeetupModels());

                            madapter.addAll(datas);
                            madapter.notifyDataSetChanged();
                        }
                        //轮播图数据  MeetUpBanners
                        if (meetUpIndexBean.getMeetupBanners().size() > 0) {
                            adverPics.clear();
                            adverPics.addAll(meetUpIndexBean.getMeetupBanners());
                            // mscale is still null if the header has not been created yet.
                            // adverPics is filled anyway, so the banner shows the data once its
                            // adapter is built.
                            if (mscale != null) {
                                mscale.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                    }
                });
    }

    private void refresh() {
        //刷新数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getContext())) {
                    //获取数据
                    initData();
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // Every id except menu_btn belongs to the dialog built in showOptions, which is where
        // their listeners are set.
        switch (v.getId()) {
            case R.id.menu_btn://约球
                showOptions();
                break;
            case R.id.playball_watch_more_layout://查看更多
                Intent intent = new Intent(getContext(), LoadMoreAboutBallActivity.class);
                getContext().startActivity(intent);
                break;

            case R.id.release_layout://发布约球
                Intent playBallIntent = new Intent(getContext(), CreateMeetUpBallActivity.class);
                getContext().startActivity(playBallIntent);
                // dialog is assigned in showOptions before these listeners exist, so it is set
                // whenever these ids are clicked.
                dialog.dismiss();
                break;
            case R.id.meetup_layout://约球列表
                Intent meetUpIntent = new Intent(getContext(), MeetUpListMainActivity.class);
                getContext().startActivity(meetUpIntent);
                dialog.dismiss();
                break;
            case R.id.main_layout:
                dialog.dismiss();
                break;
            case R.id.close_btn:
                dialog.dismiss();
                break;

        }
    }

    //创建AlertDialog
    private void showOptions() {

        // A new dialog is built on every menu tap, and the field holds the latest one for onClick
        // to dismiss.
        dialog = Utils.CreateAlertDialog(getActivity(), "0");
        Window window = dialog.getWindow();
        window.setContentView(R.layout.meetup_dialog_view);

        LinearLayout releaseLayout = (LinearLayout) window.findViewById(R.id.release_layout);
        LinearLayout meetUpLayout = (LinearLayout) window.findViewById(R.id.meetup_layout);
        RelativeLayout mainLayout = (RelativeLayout) window.findViewById(R.id.main_layout);
        ImageView closeBtn = (ImageView) window.findViewById(R.id.close_btn);

        //截屏
        Bitmap bitmap = UtilScreenCapture.getDrawing(getActivity());
        // The activity's current drawing becomes the dialog background and is then blurred with a
        // translucent mask, so the options appear over a blurred copy of the page.
        mainLayout.setBackground(new BitmapDrawable(bitmap));
        //高斯模糊：设置透明遮罩
        UtilBitmap.blurImageView2(getActivity(), mainLayout, 10, 0xd2ffffff);

        mainLayout.setOnClickListener(this);
        releaseLayout.setOnClickListener(this);
        meetUpLayout.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, so MeetUpBallUtil
     * can change madapter safely.
     */
    public void onEventMainThread(MeetUpBallEvent event) {
        MeetUpBallUtil.doNextSetting(event, madapter);
    }

    //刷新用户头像
    public void onEventMainThread(UpdateMineInfoEvent event) {
        // Re-reads the same preferences as initUI. notifyDataSetChanged rebinds the rows, but
        // existing holders keep the avatar and id they were constructed with.
        if (event.isUpdate()) {
            //获取用户的资料
            SharedPreferences preferences = ExampleApplication.mContext.getSharedPreferences("mineInfo", Context.MODE_APPEND);
            mineHead = preferences.getString("avatarUrl", "");
            mineId = Integer.parseInt(preferences.getString("id", "0"));
            ExampleApplication.myHead = mineHead;
            LogUtil.i(TAG, "用户的资料" + mineHead + "  " + mineId);
            madapter.notifyDataSetChanged();
        }


    }

    //发布了约球后刷新列表
    public void onEventMainThread(UpdateEvent event) {
        // Any message other than "10" is ignored.
        switch (event.getMessage()) {
            // Message "10" follows publishing a meet-up. The first page is reloaded, like
            // initData, and offs is reset the same way.
            case "10"://发布了约球
                LogUtil.i(TAG, "发布新的约球-- ");
                offs = 10;
                madapter.clear();
                datas.clear();
                getPlayBallData();
                madapter.notifyDataSetChanged();
                break;
        }
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // After 2000 ms, being offline pauses load-more so the error view can offer a retry.
        // Otherwise datas is cleared, so it will hold only the next page when getMoreDatas appends
        // it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(getContext())) {
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    getMoreDatas(offs);
                }
            }
        }, 2000);
    }

    //加载更多
    private void getMoreDatas(int offset) {
        Observable<Response<List<MeetUpIndexBean.MeetUpModels>>> observable
                = ExampleApplication.rxJavaInterface.getMeetUpMore(offset, num);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<MeetUpIndexBean.MeetUpModels>>() {
                    @Override
                    protected void doOnNext(List<MeetUpIndexBean.MeetUpModels> meetUpModels) {
                        if (meetUpModels.size() > 0) {
                            // offs advances by num no matter how many rows came back. A short page
                            // of 3 rows still moves the offset from 10 to 15.
                            offs = offs + num;
                            LogUtil.i(TAG, "有数据：" + "offest=" + offs);
                            datas.addAll(meetUpModels);
                            madapter.addAll(datas);
                            madapter.notifyDataSetChanged();
                        } else {
                            offs = offs + num;
                            LogUtil.i(TAG, "没有数据：" + "size《0 offest=" + offs);
                            // A fresh empty list is added so the adapter receives zero items. That
                            // switches the list to its no-more layout and stops further load-more
                            // calls.
                            datas = new ArrayList<MeetUpIndexBean.MeetUpModels>();
                            madapter.addAll(datas);
                            madapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // An empty server result ends paging the same way as an empty list and
                        // still advances offs.
                        offs = offs + num;
                        LogUtil.i(TAG, "没有数据：" + "offest=" + offs);
                        datas = new ArrayList<MeetUpIndexBean.MeetUpModels>();
                        madapter.addAll(datas);
                        madapter.notifyDataSetChanged();
                    }
                });
    }
}
