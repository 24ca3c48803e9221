/*
 * Shows the signed-in user's swing totals, medal progress and a friend ranking list, and lets the
 * user save a header card as a JPEG and share it. initUI sets up the RecyclerView, its adapter
 * with a header and a "no more" footer, pull-to-refresh, and a broadcast receiver. initTools then
 * starts the ranking request and the swing-count request. The swing-count reply chains into a
 * profile request that fills the avatar, signature, name and timestamp. All three calls run on the
 * io scheduler and deliver on the main thread, writing into views and into the rankingList that
 * backs the adapter.
 */
package com.belsatra.igolf.secondfragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.belsatra.igolf.Bean.MySwinCountBean;
import com.belsatra.igolf.Bean.SwingRankBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.PersonDataBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.picutil.UtilBitmap;
import com.belsatra.igolf.picutil.UtilScreenCapture;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.PullToRefreshAdapter;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.LevelProgressBar;
import com.belsatra.igolf.view.LoadDialog;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyTrainningTest extends BaseFragment implements View.OnClickListener {
    /**
     * Widgets of the inflated header; the share-prefixed ones sit inside shareLayout, the region
     * that viewSaveToImage turns into a picture.
     */
    private TextView allnumber, weeknumber, daynumber, ranknumber, diffenceNum, allLevelNum, metalIntro, medalName, selfIntro, shareName, shareTime, shareWeekNumber, shareTodayNumber;
    private CircleImageView userIcon, shareHead;
    private ImageView medalIv;
    private PullToRefreshAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LevelProgressBar levelProgressBar;
    /**
     * This exact list instance is handed to the adapter in initAdapter, so it is only mutated in
     * place (clear/add) and followed by notifyDataSetChanged; assigning a new list would leave the
     * adapter showing the old one.
     */
    private List<Dynamic> rankingList = new ArrayList<>();
    private LinearLayout headLayout, mMetalIntroLayout;
    private static final String TAG = "MyTrainningTest";
    private Handler handler = new Handler();
    /**
     * num is the page size sent with the ranking request (10); offs keeps the offset returned by
     * the last ranking reply.
     */
    private int num = 10, offs;
    private View footView;
    /**
     * Mirrors whether mMetalIntroLayout is visible, so onClick can toggle it without reading the
     * view state.
     */
    private boolean isShowMetalIntroLayout = false;
    /**
     * True only between registration in initUI and unregistration in onDestroy, so
     * unregisterReceiver is called only for a receiver that was registered.
     */
    private boolean mNetReceiverTag = false;
    private RelativeLayout shareLayout;
    private ImageView mShareIv;
    private NetWorkReceiver netWorkReceiver;
    /**
     * Path of the most recently saved share image, reused by the dialog preview and the share
     * buttons.
     */
    private File picFile;
    private String downFile;
    private boolean isShowShareView = false;

    @Override
    protected int getLayoutID() {
        return R.layout.my_train_test;
    }

    @Override
    protected void initUI() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initAdapter must run before addHeadView, because addHeadView calls addHeaderView and
        // addFooterView on mAdapter, which is still null until initAdapter assigns it.
        initAdapter();
        addHeadView();
        initRefreshLayout();
        // The null check keeps one registration per fragment instance; every broadcast with this
        // action triggers refresh().
        if (netWorkReceiver == null) {
            LogUtil.d("关注", "注册netWorkReceiver-----");
            mNetReceiverTag = true;
            netWorkReceiver = new NetWorkReceiver();
            IntentFilter networkFilter = new IntentFilter("com.belsatra.igolf.network");
            // Registered on the hosting activity, so it must be unregistered there as well, which
            // onDestroy does.
            getActivity().registerReceiver(netWorkReceiver, networkFilter);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowShareView) {
                    isShowShareView = false;
                }

            }
        });
    }

    /**
     * 重新刷新
     */
    private void refresh() {
        // Undoes the end-of-list state that getSwinRankList sets when a ranking page comes back
        // empty, so the next load starts fresh.
        footView.setVisibility(View.GONE);
        mAdapter.loadMoreComplete();
        mAdapter.setEnableLoadMore(true);
        // The reload runs after a 2000 ms delay. The list is cleared only when a network
        // connection is found at that moment; the spinner is stopped either way.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getActivity())) {
                    rankingList.clear();
                    mAdapter.notifyDataSetChanged();
                    initTools();

                }
                mSwipeRefreshLayout.setRefreshing(false);

            }
        }, 2000L);
    }


    @Override
    protected void initTools() {
        // Both refresh and this method empty the list first, so ranking replies are always
        // appended to an empty list rather than stacked on old rows.
        if (rankingList.size() != 0) {
            rankingList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // When nobody is logged in, no request is sent and the header keeps whatever values it
        // already shows.
        if (ExampleApplication.isLogin) {
            // The two requests are independent and their replies may arrive in either order; one
            // fills the rank and list, the other the counts, medal and profile.
            getRankData();
            getSwingCount();
        }

    }


    /**
     * 重新加载
     */
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

    }

    /**
     * 头视图
     */
    private void addHeadView() {
        // The RecyclerView's parent is passed only for layout parameters; attachToRoot is false
        // because the adapter attaches the header itself.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.my_trainning_head, (ViewGroup) mRecyclerView.getParent(), false);
        shareLayout = (RelativeLayout) headView.findViewById(R.id.share_train_layout);
        allnumber = (TextView) headView.findViewById(R.id.all_number);
        weeknumber = (TextView) headView.findViewById(R.id.week_number);
        daynumber = (TextView) headView.findViewById(R.id.today_number);
        ranknumber = (TextView) headView.findViewById(R.id.ranking);
        diffenceNum = (TextView) headView.findViewById(R.id.difference_num);
        allLevelNum = (TextView) headView.findViewById(R.id.all_num);
        medalIv = (ImageView) headView.findViewById(R.id.medal_iv);
        userIcon = (CircleImageView) headView.findViewById(R.id.user_head);
        levelProgressBar = (LevelProgressBar) headView.findViewById(R.id.level);
        mMetalIntroLayout = (LinearLayout) headView.findViewById(R.id.medal_tro_layout);
        headLayout = (LinearLayout) headView.findViewById(R.id.head_layout);
        shareWeekNumber = (TextView) headView.findViewById(R.id.share_week_count);
        shareTodayNumber = (TextView) headView.findViewById(R.id.share_today_count);
        shareHead = (CircleImageView) headView.findViewById(R.id.share_head);
        shareName = (TextView) headView.findViewById(R.id.share_name);
        shareTime = (TextView) headView.findViewById(R.id.date_time);
        selfIntro = (TextView) headView.findViewById(R.id.signature);
        TextView shareTv = (TextView) headView.findViewById(R.id.share_tv);
        medalName = (TextView) headView.findViewById(R.id.medal_name);
        metalIntro = (TextView) headView.findViewById(R.id.medal_intro);
        // Looked up in the fragment's root view, not in the header, unlike the widgets above.
        mShareIv = (ImageView) view.findViewById(R.id.share_iv);
        mShareIv.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        medalIv.setOnClickListener(this);
        shareTv.setOnClickListener(this);
        // The font asset is loaded once and applied to the five number fields, including the two
        // copies on the share card.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Google-spies.ttf");
        allnumber.setTypeface(typeFace);
        weeknumber.setTypeface(typeFace);
        daynumber.setTypeface(typeFace);
        shareWeekNumber.setTypeface(typeFace);
        shareTodayNumber.setTypeface(typeFace);
        mAdapter.addHeaderView(headView);
        // The "no more" footer stays hidden until a ranking reply with an empty list arrives.
        footView = getActivity().getLayoutInflater().inflate(R.layout.view_nomore, (ViewGroup) mRecyclerView.getParent(), false);
        mAdapter.addFooterView(footView);
        footView.setVisibility(View.GONE);


    }

    private void initAdapter() {
        mAdapter = new PullToRefreshAdapter(rankingList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override

            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }


    @Override
    protected void updateData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the header area only hides the medal intro panel; it never shows it.
            case R.id.head_layout:
                if (isShowMetalIntroLayout) {
                    isShowMetalIntroLayout = false;
                    mMetalIntroLayout.setVisibility(View.GONE);
                }
                break;
            // The medal icon toggles the intro panel, keeping isShowMetalIntroLayout in step with
            // its visibility.
            case R.id.medal_iv:
                if (isShowMetalIntroLayout) {
                    isShowMetalIntroLayout = false;
                    mMetalIntroLayout.setVisibility(View.GONE);
                } else {
                    isShowMetalIntroLayout = true;
                    mMetalIntroLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.share_tv:
                // Only shareLayout, the share card inside the header, is captured, not the whole
                // header or list.
                viewSaveToImage(shareLayout);
                break;
            default:
                break;
        }

    }

    private void getRankData() {
        // Always asks for the first page: count num (10) and offset 0, whatever offs holds.
        Observable<SwingRankBean> observable = ExampleApplication.rxJavaInterface.getSwingRankInfo("PlayerMsgHdr", "m_friend_rank", "all", num, 0);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxObserver<SwingRankBean>() {
            @Override
            public void onNext(SwingRankBean swingRankBean) {
                // A reply flagged as failed shows its exception text as a toast; a transport error
                // in onError is only logged.
                if (swingRankBean.isSuccess()) {
                    LogUtil.d(TAG, "排名路径内容===" + swingRankBean.toString());
                    getSwinRankList(swingRankBean);
                } else {
                    LogUtil.d(TAG, "排名路径内容===" + swingRankBean.getObject());
                    TextViewUtil.MyToaest(getContext(), swingRankBean.getException());

                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "排名路径内容===" + e.toString());
            }
        });

    }

    private void getSwinRankList(SwingRankBean swingRankBean) {
        // The rank reply fills the rank text, the stored offset and the list rows.
        offs = swingRankBean.getObject().getOffset();
        String rank = String.valueOf(swingRankBean.getObject().getRank());
        // A rank of 0 is shown as the "not ranked" text instead of the digit.
        if (swingRankBean.getObject().getRank() == 0) {
            ranknumber.setText("未上榜");

        } else {
            ranknumber.setText(rank);
        }
        if (swingRankBean.getObject().getSwingRankList().size() > 0) {
            // Each entry becomes a Dynamic row: the avatar URL is the fixed base URL with smallPic
            // appended, and the numeric user id is stored as a string.
            for (int i = 0; i < swingRankBean.getObject().getSwingRankList().size(); i++) {
                final String smallPic = swingRankBean.getObject().getSwingRankList().get(i).getSmallPic();
                final String name = swingRankBean.getObject().getSwingRankList().get(i).getName();
                final String swingCount = swingRankBean.getObject().getSwingRankList().get(i).getSwingCount();
                final int portalUserId = swingRankBean.getObject().getSwingRankList().get(i).getPortalUserId();
                Dynamic dynamic = new Dynamic();
                dynamic.setName(name);
                dynamic.setUserImage("http://webapi.swingtrack.example/" + smallPic);
                dynamic.setPublisherId(portalUserId + "");
                dynamic.setSwingCount(swingCount);
                rankingList.add(dynamic);

            }
        } else {
            // An empty page ends load-more, disables further loading and shows the footer; refresh
            // reverses all three.
            mAdapter.loadMoreEnd(false);
            mAdapter.setEnableLoadMore(false);
            footView.setVisibility(View.VISIBLE);

        }
        // Called on both branches so the adapter redraws after rows are appended or the footer is
        // shown.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 获取挥杆信息
     */
    private void getSwingCount() {
        Observable<MySwinCountBean> observable = ExampleApplication.rxJavaInterface.getSwiningCount("PlayerSwingLogMsgHdr", "m_swing_count");
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxObserver<MySwinCountBean>() {
            @Override
            public void onNext(MySwinCountBean mySwinCountBean) {
                if (mySwinCountBean.isSuccess()) {
                    LogUtil.d(TAG, "挥杆数内容内容===" + mySwinCountBean.toString());
                    getMySwinInfo(mySwinCountBean);
                } else {
                    LogUtil.d(TAG, "挥杆数内容内容===" + mySwinCountBean.getException());
                    TextViewUtil.MyToaest(getContext(), mySwinCountBean.getException());
                }

            }

            // Unlike the ranking and profile calls, a transport error here also shows the
            // server-error toast.
            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "挥杆数内容内容===" + e.toString());
                TextViewUtil.MyToaest(getContext(), R.string.server_error);

            }
        });

    }

    private void getMySwinInfo(MySwinCountBean mySwinCountBean) {
        // totle is kept as an int because it also feeds the medal calculation; today and week are
        // only displayed.
        int totle = mySwinCountBean.getObject().getSwingCount().getTotle();
        String today = String.valueOf(mySwinCountBean.getObject().getSwingCount().getToday());
        String week = String.valueOf(mySwinCountBean.getObject().getSwingCount().getWeek());
        int userId = mySwinCountBean.getObject().getUserId();
        allnumber.setText(String.valueOf(totle));
        daynumber.setText(today);
        weeknumber.setText(week);
        // The share card repeats the week and today counts so the captured image carries them.
        shareWeekNumber.setText(week);
        shareTodayNumber.setText(today);
        // Hands the total and the medal widgets (name, intro, progress bar, icon and two number
        // fields) to Utils.getMetalName, which fills them.
        Utils.getMetalName(totle, medalName, metalIntro, levelProgressBar, medalIv, diffenceNum, allLevelNum);
        // The profile request needs the userId from this reply, so the avatar and name load only
        // after a successful swing-count reply.
        getUserHead(userId);
    }

    /**
     * 获取用户头像
     * @param userId
     */
    private void getUserHead(final int userId) {
        Observable<PersonDataBean> observable = ExampleApplication.rxJavaInterface.getPersonInfoById("PlayerMsgHdr", "p_show_detail", String.valueOf(userId));
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxObserver<PersonDataBean>() {
            @Override
            public void onNext(PersonDataBean personDataBean) {
                if (personDataBean.isSuccess()) {
                    LogUtil.d(TAG, "个人资料路径内容===" + personDataBean.toString());
                    getPersonDetailInfo(personDataBean);
                } else {
                    LogUtil.d(TAG, "个人资料路径内容===" + personDataBean.getException());
                    TextViewUtil.MyToaest(getContext(), personDataBean.getException());
                }

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "个人资料路径内容===" + e.toString());
            }
        });

    }

    private void getPersonDetailInfo(PersonDataBean personDataBean) {
        String mUserHead = personDataBean.getObject().getSmallPic();
        // The same avatar URL is loaded into the header and the share card; if either load fails,
        // it shows the default icon instead.
        Picasso.with(getActivity()).load("http://webapi.swingtrack.example/" + mUserHead).error(R.mipmap.default_icon).into(userIcon);
        Picasso.with(getActivity()).load("http://webapi.swingtrack.example/" + mUserHead).error(R.mipmap.default_icon).into(shareHead);
        String selfString = personDataBean.getObject().getSelfIntro();
        // A null or empty signature hides the field entirely instead of showing a blank line.
        if (!TextUtils.isEmpty(selfString)) {
            selfIntro.setVisibility(View.VISIBLE);
            selfIntro.setText(selfString);

        } else {
            selfIntro.setVisibility(View.GONE);
        }
        String name = personDataBean.getObject().getName();
        shareName.setText(name);
        // The share card's timestamp is taken when the profile reply arrives, formatted as dotted
        // date, three spaces, then hours and minutes.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd   HH:mm");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String dateString = formatter.format(curDate);
        shareTime.setText(dateString);

    }

    /**
     * viewToPic--分享
     *
     * @param view
     */
    public void viewSaveToImage(View view) {
        // This dialog is dismissed in showShareView, which runs only after the file stream
        // opens and the bitmap is written, or when no storage exists or the file cannot be opened.
        LoadDialog.show(getActivity(), "正在生成图片...");
        // The drawing cache is enabled before the capture and destroyed after it, inside the
        // branch that found storage.
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(1024 * 1024);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 获取截屏
        Bitmap cachebmp = Utils.loadBitmapFromView(view, "fragment");
        // A null path means no external storage; the progress dialog is closed and nothing is
        // saved.
        String sdPath = Utils.getSDPath();
        if (sdPath == null) {
            LogUtil.d(TAG, "no sdcar");
            LoadDialog.dismiss(getActivity());
        } else {
            // mkdir creates only this one IGOLF folder level under the storage root.
            String savePath = sdPath + "/IGOLF/";
            File file = new File(savePath);
            LogUtil.d(TAG, "file =" + file);
            if (!file.exists()) {
                file.mkdir();
            }
            // The file name comes from Utils.getPhotoFileName, and the full path is kept in
            // downFile for the dialog and sharing.
            downFile = savePath + Utils.getPhotoFileName();
            LogUtil.d(TAG, "apkFile =" + downFile);

            picFile = new File(downFile);
            LogUtil.d(TAG, "ApkFile =" + picFile);
            try {
                FileOutputStream fos = new FileOutputStream(picFile);
                // Writes the captured bitmap at JPEG quality 100 into the opened stream.
                cachebmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // The media-scanner broadcast lets the gallery and other apps see the new picture.
                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                final Uri uri = Uri.fromFile(picFile);
                LogUtil.d(TAG, "URI==" + uri);
                intent.setData(uri);
                getActivity().sendBroadcast(intent);
                showShareView(downFile);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "FileNotFoundException:" + e.toString());
                LoadDialog.dismiss(getActivity());
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "IOException:" + e.toString());
            }
            // 销毁cache
            view.destroyDrawingCache();
        }

    }

    /**
     * Builds the share dialog for a saved image path: a blurred screenshot background, a preview
     * of the image, two share targets and a cancel button.
     */
    private void showShareView(final String downFile) {
        // Closes the progress dialog opened in viewSaveToImage before the share dialog appears.
        LoadDialog.dismiss(getActivity());
        final Dialog alertDialog = new Dialog(getActivity(), R.style.AlertDialog2);
        alertDialog.show();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        // The multiplier 1 makes the dialog exactly as tall as the default display.
        lp.height = display.getHeight() * 1;
        alertDialog.getWindow().setAttributes(lp);
        Window window = alertDialog.getWindow();
        // The content view is set after show(), so the views below are looked up on the dialog's
        // window.
        window.setContentView(R.layout.share_training_view);
        LinearLayout shareView = (LinearLayout) window.findViewById(R.id.share_view);
        // The background is a capture of the whole activity screen, then blurred by
        // UtilBitmap.blurImageView2 with the given radius and overlay colour.
        final Bitmap mBitmap = UtilScreenCapture.getDrawing(getActivity());//获取整个屏幕
        shareView.setBackground(new BitmapDrawable(mBitmap));
        UtilBitmap.blurImageView2(getActivity(), shareView, 5, 0xD2FFFFFF);
        ImageView imageView = (ImageView) window.findViewById(R.id.data_iv);
        ImageView mShareCancel = (ImageView) window.findViewById(R.id.share_cancel);
        LinearLayout shareWX = (LinearLayout) window.findViewById(R.id.share_wx);
        LinearLayout shareWXF = (LinearLayout) window.findViewById(R.id.share_wxf);
        // The preview loads the saved JPEG through a file URI and falls back to the default icon
        // if it cannot be read.
        Picasso.with(getActivity()).load("file://" + downFile).error(R.mipmap.default_icon).into(imageView);


        shareWX.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share button passes the same file path with a different target key ("wx" or
                // "wxf") and then closes the dialog.
                ShareUtil.SharePicture(getContext(), downFile, "wx");
                alertDialog.dismiss();
            }
        });
        shareWXF.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.SharePicture(getContext(), downFile, "wxf");
                alertDialog.dismiss();
            }
        });
        mShareCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Posts to the UI thread, so the background can be set from any thread.
     */
    private void showDrawable(final View view, final Bitmap newBitmap) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setBackground(new BitmapDrawable(newBitmap));
            }
        });
    }

    /**
     * 设置bitmap图片的透明度
     *
     * @param sourceImg--Bitmap源
     * @param number          参数(0-100)
     * @return Bitmap图片
     */
    public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        // Reads every pixel of sourceImg into one int array, using its width as the row stride.
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
                sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        // Maps the 0–100 percentage to an alpha byte with integer math, for example 50 becomes
        // 50*255/100 = 127.
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Masking with 0x00FFFFFF keeps the red, green and blue channels and replaces only the
            // alpha byte. A scaled value above 255 is not clamped: only its low 8 bits end up in
            // the alpha byte.
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 替换alpha通道
        }
        // Returns a new ARGB_8888 bitmap built from the array; the parameter is only reassigned,
        // and the caller's bitmap object is not changed.
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when initUI registered the receiver, then clears the flag so a repeated
        // call does nothing.
        if (mNetReceiverTag) {
            mNetReceiverTag = false;
            getActivity().unregisterReceiver(netWorkReceiver);
        }

    }

    /**
     * Each broadcast with the network action reloads the screen through refresh(); as it was
     * registered without a handler, onReceive runs on the main thread.
     */
    class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }
}
