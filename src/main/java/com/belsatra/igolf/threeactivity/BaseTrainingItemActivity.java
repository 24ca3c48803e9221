/*
 * Shows one training course: the coach, the price, the view count and two ViewPager tabs. When the
 * Intent arrives, the screen reports a view of the course to the server. initData then fetches the
 * course details, fills the header, decides whether the buy button is enabled and stores the video
 * list and detail image URL for the tabs before posting an UpdateEvent. The buy button calls
 * BuyCourseUtil.showBuyView and the share area calls ShareUtil; a PayResultEvent with isBuy set
 * reloads the details. Another path turns a server payment order into a WeChat PayReq, using the
 * phone IP fetched in the background.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.EnvUtils;
import com.belsatra.igolf.Bean.CourseDeataiBean;
import com.belsatra.igolf.Bean.WXPayMentBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.PayResultEvent;
import com.belsatra.igolf.eventbus.UpdateEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.threefragment.CouseListFragment;
import com.belsatra.igolf.threefragment.PictureItemFragment;
import com.belsatra.igolf.util.BuyCourseUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.IPUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.ShareUtil;
import com.belsatra.igolf.util.ViewPagerAdapterUtil;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import retrofit2.Response;

public class BaseTrainingItemActivity extends BaseActivity implements View.OnClickListener {
    private TextView coachName, coachCountry, coachHonor, coursePrice, coachLevel, trainingCourseCount, trainingPeopleCount,
            trainingName, paymentTv;
    private TextView buyCouse;
    private View rightView;
    private String title;
    private ImageView rightImage, trainingBg, coachSex,
            wechatPay, aliPay, fiveCoupons, noCoupons;
    private CircleImageView coachHead;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    /**
     * Tab order matters: index 0 is the course list and index 1 the course details, matching the
     * positions handled in getFragment.
     */
    private String[] titleNames = {"课程列表", "课程详情"};
    private CouseListFragment couseListFragment;
    private PictureItemFragment pictureItemFragment;
    private String courseId, titleString, info, mobileIP, backgroundIcon;
    private String result;
    /**
     * Holds 1.00 while the course still has to be bought and 0.00 otherwise; the real course price
     * is kept in price1.
     */
    private double price;
    /**
     * The first and last of these flags are passed to the purchase dialog as its starting coupon
     * and payment choices.
     */
    private boolean isChooseNoCoupons = true, isChooseFiveCoupons = false,
            isChooseWeChatPay = true;
    private List<CourseDeataiBean.TrainingCourseVideos> courseVideosList;
    private static final String TAG = "BaseTrainingItemActivity";
    private IWXAPI api;
    private String avatarUrl;
    private double price1;


    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("课程详情");
    }

    @Override
    protected void initView() {
        EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        // getMobileIp hands the lookup to FixedThreadExecutorUtil, so mobileIP is set whenever
        // that task finishes and may still be null when read.
        getMobileIp();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        rightView = findViewById(R.id.right_view);
        rightImage = (ImageView) findViewById(R.id.right_icon);
        rightImage.setImageResource(R.mipmap.share_icon_navbar);
        buyCouse = (TextView) findViewById(R.id.buy_couse);

        trainingBg = (ImageView) findViewById(R.id.bg_pic);
        coachSex = (ImageView) findViewById(R.id.sex_icon);
        coachHead = (CircleImageView) findViewById(R.id.user_head);
        trainingName = (TextView) findViewById(R.id.training_name);
        trainingCourseCount = (TextView) findViewById(R.id.taining_course_count);
        trainingPeopleCount = (TextView) findViewById(R.id.training_people_count);
        coachName = (TextView) findViewById(R.id.coach_name);
        coachCountry = (TextView) findViewById(R.id.coach_country);
        coachHonor = (TextView) findViewById(R.id.uesr_honor);
        coursePrice = (TextView) findViewById(R.id.course_price);

        coachLevel = (TextView) findViewById(R.id.coach_level);
        buyCouse.setOnClickListener(this);
        rightView.setOnClickListener(this);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator2);
        ViewUtil.setOverflowShowingAlways(this);
    }

    //获取手机IP地址
    private void getMobileIp() {
        FixedThreadExecutorUtil fixedThreadExecutorUtil = new FixedThreadExecutorUtil();
        fixedThreadExecutorUtil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                mobileIP = IPUtil.getNetIp2();
                LogUtil.i(TAG, "ip==" + mobileIP);
            }
        });
    }

    //接受Intent传递的值
    @Override
    protected void onIntentDate(Intent intent) {
        // courseId must be a decimal integer string, because addViewCount parses it with
        // Integer.parseInt, which throws NumberFormatException for null or for text such as "abc".
        courseId = intent.getStringExtra("courseId");
        titleString = intent.getStringExtra("titleName");
        //调用网络请求
        addViewCount(courseId);
    }

    @Override
    protected void initEvent() {
        ViewPagerAdapterUtil navigatorAdapter = new ViewPagerAdapterUtil() {
            @Override
            protected Fragment getFragment(int position) {
                // Each fragment is created on first request and cached in a field, so the adapter
                // gets the same instance every time; any position other than 0 or 1 returns null.
                Fragment fragment = null;
                switch (position) {
                    case 0:
                        if (couseListFragment == null) {
                            couseListFragment = new CouseListFragment();
                        }
                        fragment = couseListFragment;
                        break;
                    case 1:
                        if (pictureItemFragment == null) {
                            pictureItemFragment = new PictureItemFragment();
                        }
                        fragment = pictureItemFragment;
                        break;
                }
                return fragment;
            }
        };
        mViewPager.setAdapter(navigatorAdapter.getViewPagerAdapter(getSupportFragmentManager(), titleNames));
        // The indicator uses the same titleNames array as the pager adapter, so both show the two
        // tabs in the same order.
        ViewUtil.initMagicIndicator2(this, magicIndicator, titleNames, mViewPager, "#ffffff", "#999999", "#666666", "#666666", 14);
    }

    @Override
    protected void initData() {
        // Fetches the whole course again on each call, so a reload after purchase resets every
        // header field and the button.
        getCourseData(courseId);
    }

    //获取界面显示参数
    private void getCourseData(String courseId) {
        Observable<Response<CourseDeataiBean>> observable = ExampleApplication.rxJavaInterface.getCourseDeatilInfo(courseId);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<CourseDeataiBean>() {
                    @Override
                    protected void doOnNext(CourseDeataiBean courseDeataiBean) {
                        // A null body leaves the screen unchanged, and doNoHasData does nothing
                        // either.
                        if (courseDeataiBean != null) {
                            getCourseInfo(courseDeataiBean);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    //设置界面显示
    private void getCourseInfo(CourseDeataiBean courseDeataiBean) {
        String coachname = courseDeataiBean.getTrainer().getNickname();
        String coachcountry = courseDeataiBean.getTrainer().getNationality();

        boolean coachsex = courseDeataiBean.getTrainer().isGender();

        avatarUrl = courseDeataiBean.getTrainer().getAvatarUrl();
        courseDeataiBean.getTrainer().getId();
        // This local variable shadows the coachLevel field, so the TextView is reached below as
        // this.coachLevel.
        String coachLevel = courseDeataiBean.getTrainer().getCertification();

        info = courseDeataiBean.getTrainingCourse().getIntro();
        int couseDetailCount = courseDeataiBean.getTrainingCourseVideosNum();
        trainingCourseCount.setText(couseDetailCount + "节课程");
        coachName.setText(coachname);
        coachCountry.setText(coachcountry);
        coachHonor.setText(info);
        // The view is hidden when the certification is null or empty.
        if (!TextUtils.isEmpty(coachLevel) && coachLevel != null) {
            this.coachLevel.setText(coachLevel);
        } else {
            this.coachLevel.setVisibility(View.GONE);
        }
        ViewUtil.setCoachSexIcon(coachsex, coachSex);
        ViewUtil.setPicassoIcon(this, avatarUrl, coachHead);
        title = courseDeataiBean.getTrainingCourse().getTitle();
        price1 = courseDeataiBean.getTrainingCourse().getPrice();
        // Worked cases: price1 0.0 gives "免费" and a disabled button whatever isNeedBuy says;
        // price1 99.0 with isNeedBuy true gives "购买", an enabled button and price 1.00; with
        // isNeedBuy false it gives "已购买", a disabled button and price 0.00. Only a stored price of
        // exactly zero counts as free.
        boolean isbuy = courseDeataiBean.isNeedBuy();

        //判断该课程是否是免费课程以及是否购买
        if (price1 == 0.00) {
            setPrice(0.00);
            buyCouse.setText("免费");
            buyCouse.setEnabled(false);
        } else if (isbuy) {
            setPrice(1.00);
            buyCouse.setText("购买");
            buyCouse.setEnabled(true);
        } else {
            setPrice(0.00);
            buyCouse.setText("已购买");
            buyCouse.setEnabled(false);
        }

        String imageUrl = courseDeataiBean.getTrainingCourse().getDetailUrl();
        String trainingbg = courseDeataiBean.getTrainer().getBackgroundImageUrl();
        ViewUtil.setPicassoIcon(this, trainingbg, trainingBg);
        int couseCount = courseDeataiBean.getTrainingCourse().getViewCounts();
        trainingPeopleCount.setText(couseCount + "人正在练习");
        // Uses Java double formatting, so a price of 99 shows as "99.0".
        coursePrice.setText(price1 + "");
        trainingName.setText(title);
        // An empty video list keeps the previous value, which is null on the first load.
        if (courseDeataiBean.getTrainingCourseVideos().size() > 0) {
            setCourseVideosList(courseDeataiBean.getTrainingCourseVideos());
        }

        // An empty URL keeps the earlier value; the UpdateEvent below is posted only after both
        // the list and this URL are stored.
        if (!TextUtils.isEmpty(imageUrl)) {
            setBackgroundIcon(imageUrl);
        }
        //更新课程列表和课程详情的fragment
        EventBus.getDefault().post(new UpdateEvent("13"));
    }

    //浏览量更新
    private void addViewCount(String courseId) {
        // Fire-and-forget: the response body and any error are only logged, and nothing on the
        // screen waits for this call.
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.AddViewCount(Integer.parseInt(courseId));
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Response<String>>() {
                    @Override
                    public void onNext(Response<String> stringResponse) {
                        LogUtil.i(TAG, "更新课程浏览数结果：" + stringResponse.body());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "更新课程浏览数结果：" + e.toString());
                    }
                });

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.base_training_item_main;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_couse:
                // Compares against the exact label set in getCourseInfo, so that text must change
                // in both places together; the free and bought states also disable the button.
                if (buyCouse.getText().toString().equals("购买")) {
                    BuyCourseUtil buyCourseUtil = new BuyCourseUtil();
                    // Passes price1, the real price, not the price field.
                    buyCourseUtil.showBuyView(this, isChooseNoCoupons, isChooseWeChatPay, title, price1, ExampleApplication.mobileIP, courseId, api);
                }
                break;
            case R.id.right_view:
                // info, title and avatarUrl stay null until getCourseInfo has run.
                ShareUtil.shareStrategyOrCourse(this, info, "course", courseId, title, avatarUrl);
                break;
        }
    }

    private void submitPayMent(String courseId) {
        // mobileIP may still be null here if the background lookup has not finished.
        Observable<Response<WXPayMentBean>> observable = ExampleApplication.rxJavaInterface.wxPayCourse(courseId, mobileIP);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<WXPayMentBean>() {
                    @Override
                    protected void doOnNext(WXPayMentBean wxPayMentBean) {
                        LogUtil.i(TAG, wxPayMentBean.toString());
                        if (wxPayMentBean != null) {
                            getDetail(wxPayMentBean);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });

    }

    private void getDetail(WXPayMentBean wxPayMentBean) {
        // Copies the server-signed order fields into the request; packageValue and extData are
        // fixed strings, not values from the response.
        PayReq request = new PayReq();
        request.appId = wxPayMentBean.getAppid();
        request.nonceStr = wxPayMentBean.getNoncestr();
        request.packageValue = "Sign=WXPay";
        request.partnerId = wxPayMentBean.getPartnerid();
        request.prepayId = wxPayMentBean.getPrepayid();
        request.timeStamp = wxPayMentBean.getTimestamp();
        request.sign = wxPayMentBean.getSign();
        request.extData = "app data";
        // Hands the request to the WeChat client through the api created in initView.
        api.sendReq(request);
    }

    //获取当前课程价格
    public double getPrice() {
        return price;
    }

    //设置当前课程价格
    public void setPrice(double price) {

        this.price = price;
    }

    /**
     * Null until a load returns at least one video.
     */
    public List<CourseDeataiBean.TrainingCourseVideos> getCourseVideosList() {
        return courseVideosList;
    }

    public void setCourseVideosList(List<CourseDeataiBean.TrainingCourseVideos> courseVideosList) {
        this.courseVideosList = courseVideosList;
    }

    public String getBackgroundIcon() {
        return backgroundIcon;
    }

    public void setBackgroundIcon(String backgroundIcon) {
        this.backgroundIcon = backgroundIcon;
    }


    //Eventbu返回数据刷新
    public void onEventMainThread(PayResultEvent payResultEvent) {
        // A finished purchase fetches the details again, and the button switches to its bought
        // state once the server no longer reports isNeedBuy.
        if (payResultEvent.isBuy()) {
            initData();
        }
    }
}
