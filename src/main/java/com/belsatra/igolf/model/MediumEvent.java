/*
 * Drives an activity screen's pop-ups and its shareable training card. Network calls run on the io
 * scheduler and deliver results on the main thread: activity listings, ball tickets, swing counts,
 * profile details and phone-binding status. The results are written into ExampleApplication
 * statics, SharedPreferences, or the views of an off-screen card. Call initView before getSwinData
 * or shareDataToWX, because both write into the card's views. shareDataToWX stamps the time on the
 * card, renders it to a JPEG on external storage, and opens a dialog that shares that file.
 * Construct the object on a Looper thread, because the myHandler field is created during
 * construction.
 */
package com.belsatra.igolf.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.ActInfoBean;
import com.belsatra.igolf.Bean.ActivityBean;
import com.belsatra.igolf.Bean.MySelfAttributeBean;
import com.belsatra.igolf.Bean.MySelfBean;
import com.belsatra.igolf.Bean.MySelfInfoBean;
import com.belsatra.igolf.Bean.MySwinCountBean;
import com.belsatra.igolf.Bean.MyTicketBean;
import com.belsatra.igolf.Bean.SwingRankBean;
import com.belsatra.igolf.PersonDataBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.picutil.UtilBitmap;
import com.belsatra.igolf.picutil.UtilScreenCapture;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.MediumActivityAdapter;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.LoadDialog;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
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

import retrofit2.Response;

public class MediumEvent {

    private static final String TAG = "MediumEvent";

    /**
     * Host activity used for inflating layouts, reading SharedPreferences, showing dialogs and
     * sending the media-scan broadcast.
     */
    private Activity mActivity;

    /**
     * Active campaigns collected from responses; the same list instance is handed to
     * MediumActivityAdapter in showDialog, so showDialog must run only after the list has been
     * filled.
     */
    private List<ActInfoBean> actInfoList = new ArrayList<>();

    private LayoutInflater mInflater;

    private static String result;

    /**
     * Response holders that myHandler reads when a matching message arrives; swingRankBean is
     * filled on a background thread by getSendBallInfo before it posts message 2.
     */
    private SwingRankBean swingRankBean;
    private ActivityBean activityBean;
    private MySelfBean myselfbean;
    private PersonDataBean personDataBean;
    private MySwinCountBean mySwinCountBean;
    private MyTicketBean myTicketBean;

    /**
     * Root of the inflated h5_share_view card, which is kept detached and used only as a source
     * for the share image.
     */
    private View view;

    private LinearLayout shareLayout;

    private TextView shareWeekNumber;
    private TextView shareTodayNumber;
    private TextView shareName;
    private TextView shareTime;
    private TextView selfIntro;

    /**
     * Absolute path of the last saved share JPEG, set in viewSaveToImage and passed on to
     * showShareView and ShareUtil.
     */
    private String downFile;

    private CircleImageView shareHead;

    private File picFile;

    /**
     * Passed to the ticket request after num; neither value is reassigned anywhere in this class,
     * so each call sends 5 and 0.
     */
    private int offest = 0;
    private int num = 5;

    /**
     * Only stores the activity and its inflater; views stay null until initView runs.
     */
    public MediumEvent(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * 初始化视图
     */
    public void initView() {
        // Inflates with a null parent, so the card never joins a window and has no layout
        // parameters from a parent.
        view = mInflater.inflate(R.layout.h5_share_view, null);
        // Both sizes log as 0 here because a freshly inflated view has not been measured or laid
        // out.
        LogUtil.d("view11", "view.getWidth()=" + view.getWidth()
                + "view.getHeight()" + view.getHeight());
        shareLayout = (LinearLayout) view.findViewById(R.id.share_train_layout);
        shareWeekNumber = (TextView) view.findViewById(R.id.share_week_count);
        shareTodayNumber = (TextView) view.findViewById(R.id.share_today_count);
        shareHead = (CircleImageView) view.findViewById(R.id.share_head);
        shareName = (TextView) view.findViewById(R.id.share_name);
        shareTime = (TextView) view.findViewById(R.id.date_time);
        selfIntro = (TextView) view.findViewById(R.id.signature);

        // Typeface.createFromAsset throws if this asset path is missing, so the font file must
        // ship in assets for initView to finish.
        Typeface typeFace =Typeface.createFromAsset(mActivity.getAssets(), "fonts/Google-spies.ttf");
        shareWeekNumber.setTypeface(typeFace);
        shareTodayNumber.setTypeface(typeFace);
    }

    /**
     * Relies on initView having run, since shareTime and shareLayout are null before it; only the
     * inner share_train_layout is captured, not the whole card.
     */
    public void shareDataToWX() {
        // Stamps date and time to the minute, with three spaces between the date and the time, so
        // each capture shows when it was made.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd   HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        // 获取当前时间
        String str = formatter.format(curDate);
        shareTime.setText(str);
        viewSaveToImage(shareLayout);
    }

    public void getActivityInfo() {
        getEventInfo();
    }

    /**
     * Fires two independent requests at once; their results arrive in no fixed order and touch
     * separate state, the phone flag and the cached identity.
     */
    public void getUserDetailData() {
        checkBindMobile();
        getMyInfo();
    }

    private void getMyInfo() {
        // Unlike the other requests, this one returns a Retrofit Response wrapped by
        // RxJavaObserver, which hands the unwrapped body to doOnNext.
        Observable<Response<MySelfInfoBean>> observable = ExampleApplication.rxJavaInterface.getMySelfInfo();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<MySelfInfoBean>() {
                    @Override
                    protected void doOnNext(MySelfInfoBean mySelfInfoBean) {
                        if (mySelfInfoBean != null) {
                            saveMyInfo(mySelfInfoBean);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    /**
     * Caches the avatar, nickname and id in ExampleApplication statics for immediate use and in
     * the "mineInfo" preferences for later launches. commit() writes synchronously on the main
     * thread.
     */
    private void saveMyInfo(MySelfInfoBean mySelfInfoBean) {
        ExampleApplication.myHead = mySelfInfoBean.getAvatarUrl();
        ExampleApplication.myName = mySelfInfoBean.getNikeName();
        ExampleApplication.portalUserId = mySelfInfoBean.getId();
        SharedPreferences.Editor editor = ExampleApplication.mContext.getSharedPreferences("mineInfo",Context.MODE_APPEND).edit();
        editor.putString("nikeName", mySelfInfoBean.getNikeName());
        // Concatenation with "" turns the numeric id into a string, so readers must use
        // getString("id") and parse the value.
        editor.putString("id", "" + mySelfInfoBean.getId());
        editor.putString("avatarUrl", mySelfInfoBean.getAvatarUrl());
        editor.commit();
    }

    private void checkBindMobile() {
        Observable<Response<MySelfAttributeBean>> observable = ExampleApplication.rxJavaInterface.getMySelfAttribute();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<MySelfAttributeBean>() {
                    @Override
                    protected void doOnNext(MySelfAttributeBean mySelfAttributeBean) {
                        if (mySelfAttributeBean != null) {
                            getPersonDetail(mySelfAttributeBean);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    /**
     * A non-empty mobile string counts as bound. Both branches write the same static flag and the
     * "isBound" preference so the two never disagree; only the unbound branch calls
     * showBoundPhone.
     */
    private void getPersonDetail(MySelfAttributeBean mySelfAttributeBean) {
        if (!TextUtils.isEmpty(mySelfAttributeBean.getMobile())) {
            ExampleApplication.isBoundThePhone = true;
            SharedPreferences.Editor editor = ExampleApplication.mContext.getSharedPreferences("isBoundThePhone",Context.MODE_APPEND).edit();
            editor.putBoolean("isBound", ExampleApplication.isBoundThePhone);
            editor.commit();
        } else {
            ExampleApplication.isBoundThePhone = false;
            SharedPreferences.Editor editor = ExampleApplication.mContext.getSharedPreferences("isBoundThePhone",Context.MODE_APPEND).edit();
            editor.putBoolean("isBound", ExampleApplication.isBoundThePhone);
            editor.commit();
            showBoundPhone();
        }

    }

    /**
     * The ticket response decides whether the prize dialog is shown, and it also triggers a
     * phone-binding refresh through getPersonData.
     */
    public void getSendBallData() {
        //获取球券，需要提示中奖时弹出对话框
        getMyTickets();
    }

    public void getSwinData() {
        //获取挥杆数
        getSwiningCount();
    }

    /**
     * 把视图生成图片，并保存到本地
     *
     * @param view
     */
    public void viewSaveToImage(View view) {
        LoadDialog.show(mActivity, "正在生成图片...");
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A white cache background keeps transparent areas of the card from turning black in the
        // JPEG, which has no alpha channel.
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片
        Bitmap cachebmp = Utils.loadBitmapFromView(view, "H5");
        String sdPath = Utils.getSDPath();
        if (sdPath == null) {
            LogUtil.d("MediumEvent", "no sdcar");
            LoadDialog.dismiss(mActivity);
        } else {
            String savePath = sdPath + "/IGOLF/";
            File file = new File(savePath);
            LogUtil.d("MediumEvent", "file =" + file);
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the storage root returned by
                // getSDPath must already exist.
                file.mkdir();
            }
            // A new name from Utils.getPhotoFileName is used for each capture, and the path is
            // remembered in downFile for the share dialog.
            downFile = savePath + Utils.getPhotoFileName();
            LogUtil.d("MediumEvent", "apkFile =" + downFile);

            picFile = new File(downFile);
            LogUtil.d("MediumEvent", "ApkFile =" + picFile);
            FileOutputStream fos;
            try {
                // Quality 100 is the highest JPEG setting the compress call accepts, from a range
                // of 0 to 100.
                fos = new FileOutputStream(picFile);
                // 把位图的压缩信息写入到一个指定的输出流中
                cachebmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                // 通知系统相册刷新
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri uri = Uri.fromFile(picFile);
                LogUtil.d("MediumEvent", "URI==" + uri);
                intent.setData(uri);
                mActivity.sendBroadcast(intent);

                // showShareView runs before the stream is closed; it closes the progress dialog
                // itself, so the success path needs no separate dismiss.
                showShareView(downFile);
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtil.d("MediumEvent", "FileNotFoundException:" + e.toString());
                LoadDialog.dismiss(mActivity);
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.d("MediumEvent", "IOException:" + e.toString());
            }
            // Frees the cached bitmap the view holds; this runs after both the success and the
            // exception paths, but not when there is no storage.
            view.destroyDrawingCache();
        }

    }

    /**
     * Builds a full-height dialog: a blurred capture of the current screen as the backdrop, a
     * preview of the saved JPEG, and buttons for the two share targets and cancel.
     */
    private void showShareView(final String downFile) {
        // Closes the progress dialog opened in viewSaveToImage once the image has been saved.
        LoadDialog.dismiss(mActivity);

        final Dialog alertDialog = new Dialog(mActivity, R.style.AlertDialog2);
        alertDialog.show();
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Multiplying by 1 keeps the full screen height; only the height is overridden, and the
        // width is left to the AlertDialog2 style.
        p.height = d.getHeight() * 1; // 高度设置为屏幕的高度
        alertDialog.getWindow().setAttributes(p);

        final Window window = alertDialog.getWindow();

        window.setContentView(R.layout.share_training_view);
        LinearLayout shareView = (LinearLayout) window.findViewById(R.id.share_view);

        // The screen is captured after alertDialog.show(), so the capture may already include the
        // dialog's own window if it has been drawn.
        Bitmap mBitmap = UtilScreenCapture.getDrawing(mActivity);

        shareView.setBackground(new BitmapDrawable(mBitmap));

        // Blurs the captured background with a radius of 5 and then applies the 0xd2ffffff
        // overlay; its alpha byte 0xd2 is 210 of 255, so the overlay is about 82% opaque and
        // mostly white.
        UtilBitmap.blurImageView2(mActivity, shareView, 5.0F, 0xd2ffffff);

        ImageView imageView = (ImageView) window.findViewById(R.id.data_iv);
        ImageView mShareCancel = (ImageView) window.findViewById(R.id.share_cancel);
        LinearLayout shareWX = (LinearLayout) window.findViewById(R.id.share_wx);
        LinearLayout shareWXF = (LinearLayout) window.findViewById(R.id.share_wxf);

        Picasso.with(mActivity).load("file://" + downFile).error(R.mipmap.default_icon).into(imageView);

        shareWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "wx" and "wxf" tags tell ShareUtil which target to use; each button closes
                // the dialog right after handing off the file path.
                ShareUtil.SharePicture(mActivity, downFile, "wx");
                alertDialog.dismiss();
            }
        });

        shareWXF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.SharePicture(mActivity, downFile, "wxf");
                alertDialog.dismiss();
            }
        });

        mShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    private void showBoundPhone() {
    }

    /**
     * Saves the current access token as "oldToken" before showing the prize dialog, so other code
     * can tell which login session already saw it.
     */
    private void showWindialog() {
        String token = mActivity.getSharedPreferences("access_token", Context.MODE_APPEND).getString("token", "");


        SharedPreferences.Editor editor = mActivity.getSharedPreferences("show_dialog", Context.MODE_APPEND).edit();
        editor.putString("oldToken", token);
        editor.commit();

        // The dialog is created by Utils.CreateAlertDialog, and its content is replaced with
        // show_win_info; the confirm text only closes it.
        final Dialog dialog = Utils.CreateAlertDialog(mActivity, "0.5");

        Window window = dialog.getWindow();
        window.setContentView(R.layout.show_win_info);

        TextView textView = (TextView) window.findViewById(R.id.confirm);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 获取当前时间日期
     *
     * @return
     */
    private String getDateString() {
        // Formats the date to day precision only, so two calls on the same calendar day return the
        // same string.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        LogUtil.d("MediumEvent", "当前时间=" + simpleDateFormat.format(date));
        return simpleDateFormat.format(date);

    }

    /**
     * Saves today's date under "show_dialog"/"date" before building the dialog, which lets callers
     * compare it with a stored date to show the campaign pop-up at most once per day.
     */
    private void showDialog() {
        String dateString = getDateString();
        SharedPreferences.Editor editor = mActivity.getSharedPreferences("show_dialog", Context.MODE_APPEND).edit();
        editor.putString("date", dateString);
        editor.commit();

        final Dialog dialog = Utils.CreateAlertDialog(mActivity, "1.0");
        Window window = dialog.getWindow();
        window.setContentView(R.layout.medium_activity_main);

        ImageView imageView = (ImageView) window.findViewById(R.id.cancel);
        RollPagerView mRollViewPager = (RollPagerView) window.findViewById(R.id.roll_view_pager);
        mRollViewPager.setPlayDelay(0);
        mRollViewPager.setAnimationDurtion(500);
        mRollViewPager.setHintView(new ColorPointHintView(mActivity, mActivity.getResources().getColor(R.color.tab_title), mActivity.getResources().getColor(R.color.background_color)));

        // The adapter receives the live actInfoList and the dialog, so pages come from whatever
        // the list holds at this point and can close the dialog.
        MediumActivityAdapter mediumActivityAdapter = new MediumActivityAdapter(mActivity, actInfoList , dialog);
        mRollViewPager.setAdapter(mediumActivityAdapter);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Fills the card's avatar, signature and name from the profile of the given user; it is
     * chained after getSwiningCount so that counts and identity on the card belong to the same
     * user.
     */
    private void getUserHead(int userId) {

        Observable<PersonDataBean> observable = ExampleApplication.rxJavaInterface.getPersonInfoById("PlayerMsgHdr", "p_show_detail", String.valueOf(userId));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<PersonDataBean>() {
                    @Override
                    public void onNext(PersonDataBean perData) {
                        if (perData.isSuccess()) {
                            LogUtil.d("MediumEvent", "获取个人资料=" + perData.toString());
                            String mUserHead = perData.getObject().getSmallPic();
                            // smallPic is a relative path appended to the fixed web host; if the
                            // load fails, default_icon appears in the card avatar.
                            Picasso.with(mActivity).load("http://webapi.sample-host.example/" + mUserHead).error(R.mipmap.default_icon).into(shareHead);
                            String selfString = perData.getObject().getSelfIntro();
                            LogUtil.d("MediumEvent", "个性签名==" + selfString);
                            // With an empty signature the view is set to GONE rather than left
                            // blank, so the captured card has no empty gap where the text would
                            // be.
                            if (!TextUtils.isEmpty(selfString)) {
                                selfIntro.setVisibility(View.VISIBLE);
                                selfIntro.setText(selfString);
                            } else {
                                selfIntro.setVisibility(View.GONE);
                            }

                            String name = perData.getObject().getName();
                            shareName.setText(name);
                        } else {
                            LogUtil.d("MediumEvent", "获取个人资料=" + perData.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("MediumEvent", "获取个人资料=" + e.toString());
                    }
                });
    }

    /**
     * Loads the swing counters and shows today's and this week's totals on the card, then asks for
     * that user's profile through getUserHead.
     */
    private void getSwiningCount() {
        Observable<MySwinCountBean> observable = ExampleApplication.rxJavaInterface.getSwiningCount("PlayerSwingLogMsgHdr", "m_swing_count");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MySwinCountBean>() {
                    @Override
                    public void onNext(MySwinCountBean mySwinCountBean) {
                        if (mySwinCountBean.isSuccess()) {
                            LogUtil.d("MediumEvent", "获取挥杆数信息=" + mySwinCountBean.toString());
                            // The total is fetched here, but its value is not stored or displayed.
                            mySwinCountBean.getObject().getSwingCount().getTotle();
                            // String.valueOf turns the numeric counts into display strings, so a
                            // count of 12 is shown as "12".
                            String todayCount = String.valueOf(mySwinCountBean.getObject().getSwingCount().getToday());
                            String weekCount = String.valueOf(mySwinCountBean.getObject().getSwingCount().getWeek());
                            int userId = mySwinCountBean.getObject().getUserId();

                            shareWeekNumber.setText(weekCount);
                            shareTodayNumber.setText(todayCount);
                            getUserHead(userId);
                        } else {
                            LogUtil.d("MediumEvent", "获取挥杆数信息=" + mySwinCountBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("MediumEvent", "获取挥杆数信息=" + e.toString());
                    }
                });
    }

    /**
     * 获取排行榜
     */
    private void getSendBallInfo() {
        // Runs the request on a worker from FixedThreadExecutorUtil rather than through Rx, so the
        // result reaches the UI only through myHandler.
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();

        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okhttpUtil = new OkHttpUtil();
                String path = "http://webapi.sample-host.example/api/" + "send_message?msg_handler=" + "PlayerMsgHdr" + "&opt_type="
                        + "m_friend_rank" + "&all=" + "all" + "&week=" + "last";
                LogUtil.d("MediumEvent", "送球路径==" + path);
                String result = okhttpUtil.SendResquestWithOkHttp(path);
                LogUtil.d("MediumEvent", "送球内容==" + result);
                // Results equal to OkHttpUtil's network-failure messages, or empty results, are
                // dropped without a callback.
                if (result.equals("网络异常") || result.equals("网络不给力") || TextUtils.isEmpty(result)) {

                } else {

                    Gson gson = new Gson();
                    swingRankBean = gson.fromJson(result, new TypeToken<SwingRankBean>() {
                    }.getType());
                    if (swingRankBean.isSuccess()) {
                        // Message 2 makes myHandler run its prize-check branch on the handler's
                        // thread; swingRankBean is assigned first, before the message is posted.
                        Message msg = new Message();
                        msg.what = 2;
                        myHandler.sendMessage(msg);

                    }

                }
            }
        });
    }

    /**
     * 获取我的球券
     */
    private void getMyTickets() {
        // Asks for one page of tickets using num then offest; the listing is only logged, and only
        // the advice flag affects the UI.
        Observable<MyTicketBean> observable = ExampleApplication.rxJavaInterface
                .getMyTickets("ThumbsForCouponMsgHdr", "m_show_list", num, offest);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MyTicketBean>() {
                    @Override
                    public void onNext(MyTicketBean ticketBean) {
                        if (ticketBean.isSuccess()) {
                            LogUtil.d("MediumEvent", "获取我的球券=" + ticketBean.toString());
                            getPersonData();
                            // When the advice flag is true, show_win_tip/isShow becomes "1" and
                            // the prize dialog opens; otherwise "0" is stored, so the preference
                            // always reflects the latest response.
                            boolean isPrize = ticketBean.getObject().isAdvice();
                            if (isPrize) {
                                SharedPreferences.Editor editor = mActivity.getSharedPreferences("show_win_tip", Context.MODE_APPEND).edit();
                                editor.putString("isShow", "1");
                                editor.commit();
                                showWindialog();
                            } else {
                                SharedPreferences.Editor editor = mActivity.getSharedPreferences("show_win_tip", Context.MODE_APPEND).edit();
                                editor.putString("isShow", "0");
                                editor.commit();
                            }
                        } else {
                            LogUtil.d("MediumEvent", "获取我的球券=" + ticketBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("MediumEvent", "获取我的球券=" + e.toString());
                    }
                });

    }

    /**
     * 活动信息，是否显示亊件
     */
    private void getEventInfo() {
        // Keeps only entries whose active flag is true, copies their image, info image and title
        // into ActInfoBean objects, and shows the campaign dialog when at least one was kept.
        Observable<ActivityBean> observable = ExampleApplication.rxJavaInterface
                .getEventInfo("MediumActMsgHdr", "p_show_list");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<ActivityBean>() {
                    @Override
                    public void onNext(ActivityBean actBean) {
                        if (actBean.isSuccess()) {
                            LogUtil.d("MediumEvent", "获取活动信息=" + actBean.toString());
                            boolean actIsNull = actBean.getObject().isNull();
                            if (!actIsNull) {
                                // For example, with three listed activities of which only the
                                // second is active, one bean is added and showDialog runs; with
                                // none active, nothing is shown.
                                for (int i = 0; i < actBean.getObject().getMediumActs().size(); i++) {
                                    boolean isActice = actBean.getObject().getMediumActs().get(i).isAct_active();
                                    if (isActice) {
                                        String actImg = actBean.getObject().getMediumActs().get(i).getActImg();
                                        String inforImg = actBean.getObject().getMediumActs().get(i).getInforImg();
                                        String titleName = actBean.getObject().getMediumActs().get(i).getActTitle();

                                        ActInfoBean actInfoBean = new ActInfoBean();
                                        actInfoBean.setActImg(actImg);
                                        actInfoBean.setInforImg(inforImg);
                                        actInfoBean.setActTitle(titleName);

                                        actInfoList.add(actInfoBean);

                                    }
                                }

                                if (actInfoList != null && actInfoList.size() > 0) {
                                    showDialog();
                                }

                            }


                        } else {
                            LogUtil.d("MediumEvent", "获取活动信息=" + actBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("MediumEvent", "获取活动信息=" + e.toString());
                    }
                });

    }


    /**
     * 获取个人信息
     */
    private void getPersonData() {
        // Re-reads whether the phone is bound from the m_show_info profile and updates
        // ExampleApplication.isBoundThePhone. Unlike getPersonDetail, it does not write the flag
        // to preferences.
        Observable<MySelfBean> observable = ExampleApplication.rxJavaInterface
                .getMySelfInfo("PlayerMsgHdr", "m_show_info");
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<MySelfBean>() {
                    @Override
                    public void onNext(MySelfBean myself) {
                        if (myself.isSuccess()) {
                            LogUtil.d("MediumEvent", "获取个人信息=" + myself.toString());
                            boolean isBoundPhone = myself.getObject().isBoundPhone();
                            if (!isBoundPhone) {
                                ExampleApplication.isBoundThePhone = false;
                                showBoundPhone();
                            } else {
                                ExampleApplication.isBoundThePhone = true;
                            }
                        } else {
                            LogUtil.d("MediumEvent", "获取个人信息=" + myself.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("MediumEvent", "获取个人信息=" + e.toString());
                    }
                });
    }


    /**
     * The no-argument Handler binds to the Looper of the thread running the constructor. Each
     * message code selects which cached bean is read, so the matching field must be set before
     * that code is sent.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 applies the same active-campaign filter as getEventInfo to activityBean.
                // It also reads the stored dialog date, but whether the dialog opens depends only
                // on the list being non-empty.
                case 1: {
                    //判断是否有活动，有活动，弹出对话框
                    boolean actIsNull = activityBean.getObject().isNull();
                    if (!actIsNull) {
                        for (int i = 0; i < activityBean.getObject().getMediumActs().size(); i++) {
                            boolean isActice = activityBean.getObject().getMediumActs().get(i).isAct_active();
                            if (isActice) {
                                String actImg = activityBean.getObject().getMediumActs().get(i).getActImg();
                                String inforImg = activityBean.getObject().getMediumActs().get(i).getInforImg();
                                String titleName = activityBean.getObject().getMediumActs().get(i).getActTitle();

                                ActInfoBean actInfoBean = new ActInfoBean();
                                actInfoBean.setActImg(actImg);
                                actInfoBean.setInforImg(inforImg);
                                actInfoBean.setActTitle(titleName);

                                actInfoList.add(actInfoBean);
                            }
                        }

                        String date = getDateString();

                        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("show_dialog",
                                Context.MODE_APPEND);
                        String oldDate = sharedPreferences.getString("date", "");
                        if (actInfoList != null && actInfoList.size() > 0) {
                            showDialog();
                        }

                    }

                }
                break;
                // Code 2 refreshes the phone-binding flag and applies the same prize-flag handling
                // as getMyTickets to myTicketBean.
                case 2: {
                    //判断是否需要提示中奖，需要则弹出对话窗
                    getPersonData();
                    boolean isPrize = myTicketBean.getObject().isAdvice();
                    if (isPrize) {

                        SharedPreferences.Editor editor = mActivity.getSharedPreferences("show_win_tip", Context.MODE_APPEND).edit();
                        editor.putString("isShow", "1");
                        editor.commit();

                        showWindialog();

                    } else {
                        SharedPreferences.Editor editor = mActivity.getSharedPreferences("show_win_tip", Context.MODE_APPEND).edit();
                        editor.putString("isShow", "0");
                        editor.commit();
                    }

                }
                break;
                // Code 3 repeats getSwiningCount's success branch from mySwinCountBean, including
                // the chained profile request.
                case 3: {
                    mySwinCountBean.getObject().getSwingCount().getTotle();
                    String todayCount = String.valueOf(mySwinCountBean.getObject().getSwingCount().getToday());
                    String weekCount = String.valueOf(mySwinCountBean.getObject().getSwingCount().getWeek());
                    int userId = mySwinCountBean.getObject().getUserId();

                    shareWeekNumber.setText(weekCount);
                    shareTodayNumber.setText(todayCount);

                    getUserHead(userId);
                }
                break;
                // Code 4 fills the card's avatar, signature and name from personDataBean, the same
                // way as getUserHead's success branch.
                case 4: {
                    String mUserHead = personDataBean.getObject().getSmallPic();
                    Picasso.with(mActivity).load("http://webapi.sample-host.example/" + mUserHead).error(R.mipmap.default_icon).into(shareHead);
                    String selfString = personDataBean.getObject().getSelfIntro();
                    LogUtil.d("MediumEvent", "个性签名==" + selfString);
                    if (!TextUtils.isEmpty(selfString)) {
                        selfIntro.setVisibility(View.VISIBLE);
                        selfIntro.setText(selfString);
                    } else {
                        selfIntro.setVisibility(View.GONE);
                    }

                    String name = personDataBean.getObject().getName();
                    shareName.setText(name);
                }
                break;
                // Code 5 sets the static phone-binding flag from myselfbean, the same way as
                // getPersonData.
                case 5: {
                    boolean isBoundPhone = myselfbean.getObject().isBoundPhone();
                    if (!isBoundPhone) {
                        ExampleApplication.isBoundThePhone = false;
                        showBoundPhone();
                    } else {
                        ExampleApplication.isBoundThePhone = true;
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

}
