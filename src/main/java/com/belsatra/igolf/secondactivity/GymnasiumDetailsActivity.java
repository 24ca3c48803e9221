/*
 * Shows a venue's details (image carousel, name, address, phone and introduction) together with a
 * horizontal list of its coaches, and offers call and map-navigation actions. onIntentDate
 * supplies the venue id, and initView builds the views and the two adapters over the shared pics
 * and teacherData lists. initData then sends two RxJava requests whose main-thread results fill
 * those views and lists in getBallInfo and getCoachDetail, so it depends on the other two hooks
 * having run first. Tapping the phone or the address checks a runtime permission, finishing in
 * onRequestPermissionsResult when it has to ask. Navigation hands the coordinates to AMap or Baidu
 * Maps through a chooser dialog.
 */
package com.belsatra.igolf.secondactivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsatra.igolf.Bean.BallDetailBean;
import com.belsatra.igolf.Bean.CoachBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.TeacherData;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.BallAdvertiAdapter;
import com.belsatra.igolf.secondadapter.GymasiumCoachAdapter;
import com.belsatra.igolf.util.AMapUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GymnasiumDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "GymnasiumDetailsActivity";
    /**
     * Venue id parsed from the intent; both requests send it, so onIntentDate must run before
     * initData.
     */
    private int mediumId;
    /**
     * GymasiumCoachAdapter holds this same list, and getCoachDetail appends to it and then
     * notifies, so it must be changed in place and never reassigned.
     */
    private List<TeacherData> teacherData = new ArrayList<>();
    /**
     * Sent unchanged as the last argument of the coach-list request.
     */
    private int teacherNum = -1;
    private String bgImage;//广告图片
    private BallAdvertiAdapter mscale;
    private RollPagerView mRollViewPager;
    /**
     * Screen width in pixels, read in initView and passed to the map chooser dialog.
     */
    private int mWidth;
    /**
     * BallAdvertiAdapter holds this same list; getBallInfo clears and refills it rather than
     * replacing it.
     */
    private List<String> pics; //滚动图片地址
    private TextView BallName, Address, Phone, Introduction, noTeacherRemind;
    private GymasiumCoachAdapter adapter;
    private RecyclerView teacherlist; //教练列表
    private ImageView location, phone; //定位拨打电话
    /**
     * Set only when the venue details arrive; until then the call actions do nothing after the
     * permission check.
     */
    private String tel;
    /**
     * Request codes that route onRequestPermissionsResult back to the call action or the map
     * action, so the two must differ.
     */
    public final int CALL_OK = 1;
    public final int LOCATION_OK = 2;
    /**
     * Filled from the venue details; until they arrive both stay at 0 and navigation would target
     * 0,0.
     */
    private float lat, lng; //经纬度

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("场馆详情");

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The two requests start together and complete independently; their results write into the
        // views and adapters that initView created.
        getBallDetail();
        getTeacherData();
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        initRollViewPager();
        BallName = (TextView) findViewById(R.id.BallName);
        Address = (TextView) findViewById(R.id.address);
        Phone = (TextView) findViewById(R.id.tel);
        Introduction = (TextView) findViewById(R.id.ball_introduce);
        // Lets a long introduction scroll inside its TextView.
        Introduction.setMovementMethod(ScrollingMovementMethod.getInstance());
        location = (ImageView) findViewById(R.id.location);
        phone = (ImageView) findViewById(R.id.phone);
        noTeacherRemind = (TextView) findViewById(R.id.no_teacher);

        location.setOnClickListener(this);
        phone.setOnClickListener(this);
        Phone.setOnClickListener(this);
        Address.setOnClickListener(this);
        //教练头像列表
        teacherlist = (RecyclerView) findViewById(R.id.teacher_details_list);
        LinearLayoutManager layout = new LinearLayoutManager(GymnasiumDetailsActivity.this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        teacherlist.setLayoutManager(layout);
        teacherlist.setNestedScrollingEnabled(false);
        // bgImage is passed with whatever value it holds at this call, which is the intent's image
        // only if onIntentDate has already run.
        adapter = new GymasiumCoachAdapter(bgImage, teacherData);
        teacherlist.setAdapter(adapter);
        teacherlist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void onIntentDate(Intent intent) {
        // Integer.parseInt throws NumberFormatException when the mediumId extra is missing or not
        // numeric, and nothing here catches it.
        mediumId = Integer.parseInt(intent.getStringExtra("mediumId"));
        bgImage = intent.getStringExtra("image");
        LogUtil.d(TAG, "mediumId==" + mediumId);
        LogUtil.d(TAG, " bgImage==" + bgImage);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.gymnasium_details;
    }

    /**
     * 初始化轮播图
     */
    private void initRollViewPager() {
        mRollViewPager = (RollPagerView) findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(1000);
        mRollViewPager.setAnimationDurtion(500);
        pics = new ArrayList<>();
        // The adapter takes pics itself, so later updates only need the list refilled and
        // notifyDataSetChanged.
        mscale = new BallAdvertiAdapter(GymnasiumDetailsActivity.this, pics);
        mRollViewPager.setAdapter(mscale);
        //设置指示器（顺序依次）
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.WHITE, Color.GRAY));
    }

    @Override
    public void onClick(View v) {
        // The phone icon and the number text share one path, as do the location icon and the
        // address. Each checks its runtime permission: if it is missing, the permission is
        // requested and onRequestPermissionsResult finishes the action; if it is already granted,
        // the action runs at once.
        switch (v.getId()) {
            //  电话拨打
            case R.id.tel:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            CALL_OK);
                } else {
                    // A call starts only once tel holds the venue number; a tap before the details
                    // load does nothing.
                    if (!TextUtils.isEmpty(tel)) {
                        Utils.callPhone(this, tel);
                    }
                }
                break;
            case R.id.phone:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                            CALL_OK);
                } else {
                    if (!TextUtils.isEmpty(tel)) {
                        Utils.callPhone(this, tel);
                    }
                }
                break;
            case R.id.location:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            LOCATION_OK);
                } else {
                    showMapWay();
                }
                break;
            case R.id.address:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            LOCATION_OK);
                } else {
                    showMapWay();
                }
                break;
        }
    }

    /**
     * 获取教练列表数据
     */
    private void getTeacherData() {
        Observable<CoachBean> observable = ExampleApplication.
                rxJavaInterface.getCoachList("CoachMsgHdr", "p_show_list",
                mediumId, teacherNum);
        // The network work runs on the io scheduler and onNext runs on the main thread, which
        // getCoachDetail needs because it changes views.
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<CoachBean>() {
                    @Override
                    public void onNext(CoachBean coachBean) {
                        if (coachBean.isSuccess()) {
                            LogUtil.d(TAG, "教练列表内容：" + coachBean.toString());
                            getCoachDetail(coachBean);
                        } else {
                            // A response that is not successful shows the server's exception text
                            // as a toast.
                            LogUtil.d(TAG, "教练列表内容：" + coachBean.getException());
                            TextViewUtil.MyToaest(GymnasiumDetailsActivity.this,
                                    coachBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors are only logged here, whereas getBallDetail also shows
                        // a toast.
                        LogUtil.e(TAG, "教练列表内容:：" + e.toString());
                    }
                });
    }

    private void getCoachDetail(CoachBean coachBean) {
        // When isNull is true, the no-coach reminder shows and nothing is added. Otherwise each
        // coach becomes a TeacherData holding its name, its id as text, its level name and its
        // smallPic prefixed with the fixed server base. All of them are appended to teacherData
        // without clearing it, and the adapter is notified once after the loop.
        boolean isNull = coachBean.getObject().isNull();
        if (isNull) {
            noTeacherRemind.setVisibility(View.VISIBLE);
        } else {
            noTeacherRemind.setVisibility(View.GONE);
            if (coachBean.getObject().getCoachList() != null &&
                    coachBean.getObject().getCoachList().size() > 0) {
                for (int i = 0; i < coachBean.getObject().getCoachList().size(); i++) {
                    String smallPic = coachBean.getObject().getCoachList().get(i).getSmallPic();
                    String teachername = coachBean.getObject().getCoachList().get(i).getName();
                    String coachLevelId_Name = coachBean.getObject().getCoachList().get(i).
                            getCoachLevelId_Name();
                    String coachId = String.valueOf(coachBean.getObject().getCoachList().get(i).getCoachId());
                    TeacherData teacherdata = new TeacherData();
                    teacherdata.setTeachername(teachername);
                    teacherdata.setCoachId(coachId);
                    teacherdata.setImageId("http://webapi.venueserver.example/" + smallPic);
                    teacherdata.setCoachLevel(coachLevelId_Name);
                    teacherData.add(teacherdata);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 获取球馆详情信息
     */

    private void getBallDetail() {
        Observable<BallDetailBean> observable = ExampleApplication.
                rxJavaInterface.getVenuesInfo("MediumMsgHdr", "p_show_detail", mediumId);
        // On failure this path shows the server_error toast as well as logging, so a failed venue
        // load is visible to the user.
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxObserver<BallDetailBean>() {
                    @Override
                    public void onNext(BallDetailBean ballDetailBean) {
                        if (ballDetailBean.isSuccess()) {
                            LogUtil.d(TAG, "场馆详情：" + ballDetailBean.toString());
                            getBallInfo(ballDetailBean);
                        } else {
                            LogUtil.d(TAG, "场馆详情：" + ballDetailBean.getException());
                            TextViewUtil.MyToaest(GymnasiumDetailsActivity.this, ballDetailBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TextViewUtil.MyToaest(GymnasiumDetailsActivity.this, R.string.server_error);
                        LogUtil.d(TAG, "场馆详情：" + e.toString());
                    }
                });
    }

    /**
     * 球馆详情
     *
     * @param balldetailbean
     */
    private void getBallInfo(BallDetailBean balldetailbean) {
        // tel is kept for the call actions as well as being shown in Phone.
        tel = balldetailbean.getObject().getTelephone();
        BallName.setText(balldetailbean.getObject().getName());
        Address.setText(balldetailbean.getObject().getLocation());
        Phone.setText(balldetailbean.getObject().getTelephone());
        Introduction.setText(balldetailbean.getObject().getIntroduction());
        //纬度-> 众所周知，纬线是平行于赤道的圈，纬度就是该点与赤道构成的角度,
        // 范围为0至90，在北半球则称为北纬，在南半球则称为南纬
        //经度->某个地点与本初子午线在地球中心所成的夹角
        lat = balldetailbean.getObject().getLat();
        lng = balldetailbean.getObject().getLng();

        // Clearing first makes a repeated load replace the slides rather than add to them. Each
        // path is prefixed with the fixed server base, and the carousel is notified only when at
        // least one picture was added.
        pics.clear();
        if (balldetailbean.getObject().getBigPictureList() != null &&
                balldetailbean.getObject().getBigPictureList().size() > 0) {
            for (int i = 0; i < balldetailbean.getObject().getBigPictureList().size(); i++) {

                String name = balldetailbean.getObject().getBigPictureList().get(i).getPath();
                LogUtil.d(TAG, "图片地址===" + name);
                pics.add("http://webapi.venueserver.example/" + name);
            }
            mscale.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALL_OK:
                // Only grantResults[0] is checked because each request asks for a single
                // permission. An empty array, as when the request is interrupted, counts as a
                // denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功，可以拨打电话了
                    if (!TextUtils.isEmpty(tel)) {
                        Utils.callPhone(this, tel);
                    }
                } else {
                    Toast.makeText(this, R.string.open_call, Toast.LENGTH_SHORT).show();
                }
                break;
            case LOCATION_OK:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //申请成功，显示地图导航
                    showMapWay();
                } else {
                    Toast.makeText(this, "请打开定位权限！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 显示地图导航
     */
    private void showMapWay() {
        // Opens a chooser sized from mWidth with two labels taken from string resources; the
        // chosen label is handed to onIllegalListener.
        DialogUtil.showItemSelectDialog(this, mWidth, onIllegalListener, getString(R.string.navi_map),
                getString(R.string.baidu_map));
    }

    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            // Content is matched against two literal labels; any other text does nothing.
            if (content.equals("高德地图")) {
                LogUtil.d(TAG, "gaode");
                // Navigation is attempted only when the package is installed, otherwise the
                // load_navimap toast shows. lat and lng are turned into strings by concatenation,
                // so 22.5f becomes 22.5.
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    LogUtil.d(TAG, "gaode1");
                    AMapUtil.goToNaviActivity(GymnasiumDetailsActivity.this, "趣玩高球", null, "" + lat, "" + lng,
                            "1", "2");
                } else {
                    LogUtil.d(TAG, "no");
                    Toast.makeText(GymnasiumDetailsActivity.this, R.string.load_navimap,
                            Toast.LENGTH_SHORT).show();
                }
            } else if (content.equals("百度地图")) {
                if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                    LogUtil.d(TAG, "baidu");
                    Intent intent = null;
                    try {
                        // Builds an intent URI for the bdapp scheme with the destination as
                        // latlng:lat,lng, driving mode and a fixed region. With lat 22.5 and lng
                        // 113.9, the destination part reads latlng:22.5,113.9.
                        intent = Intent
                                .getIntent("intent://map/direction?" +
                                        "destination=latlng:" + lat + "," + lng + "|name:我的目的地" + //终点
                                        "&mode=driving&" +          //导航路线方式
                                        "region=北京" +
                                        "&src=趣玩高球#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent); //启动调用
                } else {
                    LogUtil.d(TAG, "no");
                    Toast.makeText(GymnasiumDetailsActivity.this, R.string.load_baidu_map,
                            Toast.LENGTH_SHORT).show();
                    // When the app is missing, the toast is followed by opening the store page for
                    // its package. ActivityNotFoundException is caught when no app handles market
                    // links, so in that case the tap only shows the toast.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

}
