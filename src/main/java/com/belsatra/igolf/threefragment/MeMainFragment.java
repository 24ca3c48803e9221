/*
 * Builds the golf app's personal "me" tab: a pull-to-refresh profile screen showing the user's
 * avatar, name, follower, following and post counts, swing totals, training value, level bar and
 * latest rank, plus a menu grid and icons that open other screens. initView binds the views and
 * wires the listeners, then getMineInfo fetches the profile on an IO thread and hands it to
 * getMineDetail on the main thread. getMineDetail fills the views, copies the avatar, name and
 * weekly swings into static fields of ExampleApplication, and saves the name and avatar to
 * preferences. The same fetch runs again on resume, on pull-down and on follow events. Recording
 * is gated by a runtime audio permission whose result comes back through
 * onRequestPermissionsResult.
 */
package com.belsatra.igolf.threefragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.belsatra.igolf.Bean.MineIndexBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.activity.AddFriendsActivity;
import com.belsatra.igolf.eventbus.DynamicOperationEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.AllRankActivity;
import com.belsatra.igolf.threeactivity.AwardDetailActivity;
import com.belsatra.igolf.threeactivity.CourseListActivity;
import com.belsatra.igolf.threeactivity.DataCenterActivity;
import com.belsatra.igolf.threeactivity.FateMainAciticity;
import com.belsatra.igolf.threeactivity.ModificationInfoActivity;
import com.belsatra.igolf.threeactivity.MyAttentionActivity;
import com.belsatra.igolf.threeactivity.MyCollectMainActivity;
import com.belsatra.igolf.threeactivity.MyDraftBoxActivity;
import com.belsatra.igolf.threeactivity.MyFansActivity;
import com.belsatra.igolf.threeactivity.PurchaseRecordsActivity;
import com.belsatra.igolf.threeactivity.QRScanActivity;
import com.belsatra.igolf.threeactivity.SearchActivity;
import com.belsatra.igolf.threeactivity.SettingsActivity;
import com.belsatra.igolf.threeactivity.ShootingActivity;
import com.belsatra.igolf.threeactivity.UserDynamicActivity;
import com.belsatra.igolf.threeadapter.MyGridMenuAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.GridViewInScroll;
import com.belsatra.igolf.view.LevelProgressBar;
import com.belsatra.igolf.view.LoadDialog;
import com.tencent.stat.StatService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Properties;

import retrofit2.Response;

/**
 * Answers both grid item taps and plain view taps itself. All profile data lives in the view
 * fields, plus userId, which is filled from the last successful response.
 */
public class MeMainFragment extends BaseIndexFragment implements AdapterView.OnItemClickListener, View.OnClickListener {


    private static final String TAG = "MeMainFragment";
    /**
     * Request code passed to requestPermissions when asking for the audio permission;
     * onRequestPermissionsResult matches it to show the denial toast.
     */
    private static final int RESULT_CODE_STARTAUDIO = 5;
    /**
     * Request code matched in onRequestPermissionsResult to the branches that open the shooting
     * screen when every permission is granted.
     */
    private static final int CAMERA_OK = 4;
    /**
     * Profile id from the last response, kept as a string. It stays null until the first fetch
     * returns, so a dynamics tap before then passes a null "userId" extra.
     */
    private String userId;
    private ImageView settingIcon, seachIcon, scanIcon, messageIcon;
    private CircleImageView myHead;
    private TextView myName, fansCount, attentionCount, dynamicCount, trainingVaule, totalTime, allSwinCount, weekCount, todayCount;
    private LinearLayout fansLayout, attentionLayout, dynamicLayout, watchWeekRankLayout;
    private RelativeLayout myInfoLayout, myVideoLayout, takePhotoLayout;
    private LevelProgressBar levelProgressBar;
    private GridViewInScroll gridView;
    private XRefreshView xRefreshView;
    private WebView webView;
    private LinearLayout nativeLayout;
    /**
     * Set by the WebView callbacks when a load fails or the page title reports an error. Nothing
     * in this class clears it, so once set it stays set for the fragment's life.
     */
    private boolean loadError = false;
    private TextView RankTxt;
    private CircleImageView MyselfImg;
    private LinearLayout RankLay;
    private RelativeLayout PhotoLay;


    /**
     * Android re-creates fragments by reflection, which needs a public no-argument constructor.
     */
    public MeMainFragment() {
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        // mView is the inflated root of the layout returned by getLayoutId, so every lookup here
        // needs that inflation to have run already.
        xRefreshView = (XRefreshView) mView.findViewById(R.id.message_xrf);
        settingIcon = (ImageView) mView.findViewById(R.id.setting_icon);
        seachIcon = (ImageView) mView.findViewById(R.id.search_icon);
        scanIcon = (ImageView) mView.findViewById(R.id.scan_icon);
        messageIcon = (ImageView) mView.findViewById(R.id.message_icon);
        webView = (WebView) mView.findViewById(R.id.webview);
        nativeLayout = (LinearLayout) mView.findViewById(R.id.native_layout);
        settingIcon.setOnClickListener(this);
        seachIcon.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        // Other views must be bound before getMineInfo, because its callback writes into them.
        initOtherView();
        getMineInfo();
    }

    /**
     * Sets up the WebView with JavaScript, file access, single-column layout and script-opened
     * windows. It then loads the page, keeping nativeLayout hidden or shown depending on whether
     * the load failed.
     */
    private void setWebViewConfig() {
        webView.requestFocusFromTouch();
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this same WebView; returning true tells the WebView the
                // host handled the navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //隐藏加载框
                if (loadError) {//加载异常
                    // Once a failed load finishes, the native section is hidden and a toast is
                    // shown. The loading dialog is dismissed either way.
                    nativeLayout.setVisibility(View.GONE);
                    TextViewUtil.MyToaest(getContext(), "您找的页面暂时走丢了...");
                }
                LoadDialog.dismiss(getContext());
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadError = true;

            }
        });
        //设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100% progress the native section appears only if no error was flagged. A load
                // that failed earlier therefore never shows it.
                if (newProgress == 100) {//加载完毕
                    if (!loadError) {
                        nativeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title check ignores case, so a title such as "404 Error" becomes "404
                // error", contains "error" and sets the flag.
                if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {//404加载异常
                    loadError = true;
                }
            }
        });

        //加载网页
        webView.loadUrl("https://blog.example/article/details/1");
    }

    //初始化其他的頁面
    private void initOtherView() {
        // Each field is looked up from mView by id, and the cast must match the widget type in the
        // layout, or a ClassCastException is thrown here.
        myHead = (CircleImageView) mView.findViewById(R.id.user_head);
        myName = (TextView) mView.findViewById(R.id.user_name);
        fansCount = (TextView) mView.findViewById(R.id.fans_count);
        attentionCount = (TextView) mView.findViewById(R.id.attention_count);
        dynamicCount = (TextView) mView.findViewById(R.id.dynamics_count);
        trainingVaule = (TextView) mView.findViewById(R.id.traing_vaule);
        totalTime = (TextView) mView.findViewById(R.id.total_time);
        allSwinCount = (TextView) mView.findViewById(R.id.all_number);
        weekCount = (TextView) mView.findViewById(R.id.week_number);
        todayCount = (TextView) mView.findViewById(R.id.today_number);
        fansLayout = (LinearLayout) mView.findViewById(R.id.fans_layout);
        attentionLayout = (LinearLayout) mView.findViewById(R.id.attention_layout);
        dynamicLayout = (LinearLayout) mView.findViewById(R.id.dynamics_layout);
        watchWeekRankLayout = (LinearLayout) mView.findViewById(R.id.watch_week_rank);
        myInfoLayout = (RelativeLayout) mView.findViewById(R.id.my_info_layout);
        myVideoLayout = (RelativeLayout) mView.findViewById(R.id.my_video_layout);
        takePhotoLayout = (RelativeLayout) mView.findViewById(R.id.take_photo_layout);
        levelProgressBar = (LevelProgressBar) mView.findViewById(R.id.level);
        gridView = (GridViewInScroll) mView.findViewById(R.id.menu_girdview);
        // images and text are instance fields declared further down. Field initializers run before
        // any method call, so both arrays are filled by the time this runs, and their orders must
        // stay matched.
        gridView.setAdapter(new MyGridMenuAdapter(getContext(), images, text));

        RankTxt = (TextView) mView.findViewById(R.id.myself_rank);
        MyselfImg = (CircleImageView) mView.findViewById(R.id.myself_img);
        RankLay = (LinearLayout) mView.findViewById(R.id.myself_ranklay);
        PhotoLay = (RelativeLayout) mView.findViewById(R.id.myself_photo);

        //设置字体
        TextViewUtil.setDINCondFont(getContext(), trainingVaule);
        TextViewUtil.setDINCondFont(getContext(), fansCount);
        TextViewUtil.setDINCondFont(getContext(), attentionCount);
        TextViewUtil.setDINCondFont(getContext(), dynamicCount);
        TextViewUtil.setDINCondFont(getContext(), allSwinCount);
        TextViewUtil.setDINCondFont(getContext(), weekCount);
        TextViewUtil.setDINCondFont(getContext(), todayCount);

        // The fragment itself is the listener. onClick tells the taps apart by view id, so each id
        // registered here needs a matching case there.
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
        myInfoLayout.setOnClickListener(this);
        myVideoLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);
        watchWeekRankLayout.setOnClickListener(this);
        RankLay.setOnClickListener(this);
        PhotoLay.setOnClickListener(this);

        gridView.setOnItemClickListener(this);

        setNewsXrf();

    }

    //设置刷新
    private void setNewsXrf() {
        // Keeps the content pinned while pulling and enables only pull-down refresh.
        xRefreshView.setPinnedContent(true);
        xRefreshView.setPullRefreshEnable(true);

        //下拉刷新
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // The fetch is asynchronous, so stopRefresh hides the indicator straight away
                // while the request keeps running. The views update only when the response
                // arrives.
                getMineInfo();
                xRefreshView.stopRefresh();
            }
        });
    }

    @Override
    protected void getPagerData() {

    }

    /**
     * Runs the profile request on the IO scheduler and delivers the result on the main thread,
     * since getMineDetail touches views. doOnNext and doNoHasData are hooks called by
     * RxJavaObserver.
     */
    private void getMineInfo() {
        Observable<Response<MineIndexBean>> observable = ExampleApplication.rxJavaInterface.getMySelfIndex();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<MineIndexBean>() {


                               @Override
                               protected void doOnNext(MineIndexBean mineIndexBean) {
                                   LogUtil.i(TAG, mineIndexBean.toString());
                                   if (mineIndexBean != null) {
                                       getMineDetail(mineIndexBean);
                                   }
                               }

                               @Override
                               protected void doNoHasData() {
                                   LogUtil.i(TAG, "没有数据---");
                               }

                           }

                );
    }

    private void getMineDetail(MineIndexBean mineIndexBean) {

        // Builds HTML so only the rank number is colored. For example, rank 12 gives "最新排名<font
        // color='#61c9c8'>12</font>名", and Html.fromHtml renders the 12 in teal.
        String num = "最新排名<font color='#61c9c8'>" + mineIndexBean.getRank() + "</font>名";
        RankTxt.setText(Html.fromHtml(num));


        totalTime.setText("总训练时间 " + mineIndexBean.getTrainingTime() + "分钟");
        // The same avatar URL feeds both the header image and the rank-row image.
        ViewUtil.setPicassoIcon(getContext(), ViewUtil.avatarUrlType(mineIndexBean.getAvatarUrl()), myHead);
        ViewUtil.setPicassoIcon(getContext(), ViewUtil.avatarUrlType(mineIndexBean.getAvatarUrl()), MyselfImg);
        myName.setText(mineIndexBean.getNickName());
        // Concatenating with "" turns the numeric counts into strings. Passing a bare int to
        // setText would be taken as a string resource id.
        fansCount.setText("" + mineIndexBean.getFans());
        attentionCount.setText("" + mineIndexBean.getFollowing());
        dynamicCount.setText("" + mineIndexBean.getActivity());
        allSwinCount.setText("" + mineIndexBean.getTotalSwing());
        weekCount.setText("" + mineIndexBean.getWeekSwing());
        todayCount.setText("" + mineIndexBean.getDaySwing());
        trainingVaule.setText("训练值  " + mineIndexBean.getTrainingValue());
        // Saved for the dynamics screen, which receives it as the "userId" extra.
        userId = String.valueOf(mineIndexBean.getId());
        // The training value comes back as text and is parsed to an int for the level bar. Text
        // that is not a whole number, such as "12.5" or an empty string, throws
        // NumberFormatException here.
        Utils.getMetalName(Integer.parseInt(mineIndexBean.getTrainingValue()), levelProgressBar);
        // Static fields in ExampleApplication let other screens read the current avatar, name and
        // weekly swings without fetching them again.
        ExampleApplication.myHead = mineIndexBean.getAvatarUrl();
        ExampleApplication.myName = mineIndexBean.getNickName();
        ExampleApplication.myWeekSwin = String.valueOf(mineIndexBean.getWeekSwing());

        //把头像和昵称存入SharedPreferences
        SharedPreferences sharedPreferences = ExampleApplication.mContext.getSharedPreferences("mineInfo",
                Context.MODE_APPEND);
        // commit writes synchronously and returns a success flag, which is ignored here. The keys
        // "nikeName" and "avatarUrl" must match whatever reads the "mineInfo" file.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString("nikeName", mineIndexBean.getNickName());
        edit.putString("avatarUrl", mineIndexBean.getAvatarUrl());
        edit.commit();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.myself_main_view;
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * Icons for the menu grid. Index i pairs with text[i], and the grid position of each pair is
     * the position that onItemClick switches on.
     */
    private int[] images = {
            R.mipmap.collect_icon_content,
            R.mipmap.activity_icon_content,
            R.mipmap.rankinglist_icon_content,
            R.mipmap.discountcoupon_icon_content,
            R.mipmap.record_icon_content
    };

    private String[] text = {
            "我的收藏", "我的活动", "排行榜", "优惠券", "购买记录"
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position-to-screen mapping follows the order of images and text. Changing either
        // array's order without changing these cases sends taps to the wrong screen.
        switch (position) {
            // 我的收藏
            case 0:
                // Each tracked entry sends a custom analytics event with empty properties before
                // opening the screen.
                StatService.trackCustomKVEvent(getActivity(), "m_collection", new Properties());
                Intent collectIntent = new Intent(getContext(), MyCollectMainActivity.class);
                getContext().startActivity(collectIntent);
                break;
            //我的活动
            case 1:
                StatService.trackCustomKVEvent(getActivity(), "m_events", new Properties());
                Intent intent = new Intent(getContext(), CourseListActivity.class);
                // The "myactivity" extra tells the course list to show the user's own activities.
                intent.putExtra("pageType", "myactivity");
                getContext().startActivity(intent);
                break;
            //排行榜
            case 2:
                StatService.trackCustomKVEvent(getActivity(), "m_rankingList", new Properties());
                Intent boardIntent = new Intent(getContext(), AllRankActivity.class);
                getContext().startActivity(boardIntent);
                break;
            //优惠券
            case 3:
                StatService.trackCustomKVEvent(getActivity(), "m_coupon", new Properties());
                Intent awardIntent = new Intent(getActivity(), AwardDetailActivity.class);
                startActivity(awardIntent);
                break;
            //购买记录
            case 4:
                StatService.trackCustomKVEvent(getActivity(), "m_purchaseHistory", new Properties());
                Intent buyRecordIntent = new Intent(getContext(), PurchaseRecordsActivity.class);
                getContext().startActivity(buyRecordIntent);
                break;
            case 5:
                Intent fateIntent = new Intent(getContext(), FateMainAciticity.class);
                getContext().startActivity(fateIntent);
                break;
            case 6:
                Intent dataIntent = new Intent(getContext(), DataCenterActivity.class);
                getContext().startActivity(dataIntent);
                break;

            default:
                break;
        }

    }


    @Override
    public void onClick(View v) {

        // These cases compare view ids against R.id constants, so any view registered with this
        // listener but missing here falls through to the default and does nothing.
        switch (v.getId()) {
            //搜索
            case R.id.search_icon:
                StatService.trackCustomKVEvent(getActivity(), "m_search", new Properties());
                Intent searchIntent = new Intent(getContext(), SearchActivity.class);
                getContext().startActivity(searchIntent);
                break;
            //设置
            case R.id.setting_icon:
                Intent settingIntent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(settingIntent);
                break;
            //扫描
            case R.id.scan_icon:
                StatService.trackCustomKVEvent(getActivity(), "m_richScan", new Properties());
                Intent scanIntent = new Intent(getContext(), QRScanActivity.class);
                getContext().startActivity(scanIntent);
                break;
            //添加好友
            case R.id.message_icon:
                Intent friendIntent1 = new Intent(getActivity(), AddFriendsActivity.class);
                // The "type" extra tells the opened screen which list to show: "friend" here and
                // for following, "fans" for followers.
                friendIntent1.putExtra("type", "friend");
                getActivity().startActivity(friendIntent1);
                break;

            //粉丝
            case R.id.fans_layout:
                Intent fansIntent = new Intent(getActivity(), MyFansActivity.class);
                fansIntent.putExtra("type", "fans");
                getActivity().startActivity(fansIntent);
                break;

            //关注
            case R.id.attention_layout:
                Intent friendIntent = new Intent(getActivity(), MyAttentionActivity.class);
                friendIntent.putExtra("type", "friend");
                getActivity().startActivity(friendIntent);
                break;

            //个人信息
            case R.id.my_info_layout:
                StatService.trackCustomKVEvent(getActivity(), "m_personalInfo", new Properties());
                Intent editIntent = new Intent(getActivity(), ModificationInfoActivity.class);
                startActivity(editIntent);
                break;

            //草稿箱
            case R.id.my_video_layout:
                StatService.trackCustomKVEvent(getActivity(), "m_videoData", new Properties());
                Intent videoIntent = new Intent(getActivity(), MyDraftBoxActivity.class);
                startActivity(videoIntent);
                break;

            //拍摄
            case R.id.take_photo_layout:
                StatService.trackCustomKVEvent(getActivity(), "m_shoot", new Properties());
                // Tapping shoot does not open the shooting screen directly. The permission check
                // decides whether to open it or to ask first.
                isHasPermissions();

                break;
            //我的动态
            case R.id.dynamics_layout:
                Intent dynamicIntent = new Intent(getActivity(), UserDynamicActivity.class);
                dynamicIntent.putExtra("userId", userId);
                getActivity().startActivity(dynamicIntent);
                break;

            //最新排名
            case R.id.myself_ranklay: {
                StatService.trackCustomKVEvent(getActivity(), "m_rankingList", new Properties());
                getContext().startActivity(new Intent(getContext(), AllRankActivity.class));
            }
            break;

            default:
                break;

        }

    }

    private void isHasPermissions() {
        // Runtime permissions exist from API 23, so SDK_INT > 22 selects that path. Older versions
        // open the shooting screen without any check.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("录像权限", "有该权限");
                Intent intent = new Intent(getActivity(), ShootingActivity.class);
                startActivity(intent);
            } else {
                LogUtil.i("录像权限", "没有权限");
                String[] perms = {Manifest.permission.RECORD_AUDIO};
                // After this request the result arrives with code 5. That branch only shows a
                // toast on denial and does not open the shooting screen, so the user has to tap
                // again once the permission is granted.
                requestPermissions(perms, RESULT_CODE_STARTAUDIO);
            }
        } else {
            Intent intent = new Intent(getActivity(), ShootingActivity.class);
            startActivity(intent);
        }
    }

    //检查权限
    private boolean checkPermissionAllGranted(String[] permissions) {

        // Returns false at the first permission not granted. An empty array returns true.
        for (String per : permissions)
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(getContext(), per)) {
                return false;
            }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("录像权限", "getChildFragmentManager().getFragments()");
        // Forwards the result to every non-null child fragment, so nested fragments that asked for
        // permissions through this one still get their callbacks.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
        if (requestCode == CAMERA_OK) {
            // Stays true unless some result is denied. An empty grantResults array, as when the
            // request is cancelled, leaves it true and opens the shooting screen.
            boolean isAllGranted = true;
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                Intent intent = new Intent(getActivity(), ShootingActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "请手动打开相机权限", Toast.LENGTH_SHORT).show();
            }
        }
        switch (requestCode) {
            case CAMERA_OK: {
                // An empty result array here leads to the unknown-error toast. Otherwise the first
                // denied result shows a toast and returns early, skipping the code after the
                // switch.
                if (grantResults.length > 0) {

                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            LogUtil.i("录像权限", "result != PackageManager.PERMISSION_GRANTED ");

                            Toast.makeText(getActivity(), "必须同意所有权限才能使用进行录像", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    LogUtil.i("录像权限", "requestCode dakai ");
                    Intent intent = new Intent(getActivity(), ShootingActivity.class);
                    startActivity(intent);

                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case RESULT_CODE_STARTAUDIO: {
                // A cancelled request gives an empty array and counts as denied. Only the first
                // result is checked, because only one permission was requested.
                boolean albumAccepted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!albumAccepted) {
                    TextViewUtil.MyToaest(getContext(), "请开启应用录音权限");
                }
            }
            break;

            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches every time the fragment resumes, so edits made on other screens, such as
        // profile changes, show up on return.
        getMineInfo();
    }

    //eventBus的接收方法
    public void onEventMainThread(DynamicOperationEvent event) {
        //如果eventBus的事件类型是关注减1或关注
        if (event.getEventType().equals("com.android.iglof.attentionadd") || event.getEventType().equals("com.android.iglof.attentionred")) {
            getMineInfo();

        }

    }


}
