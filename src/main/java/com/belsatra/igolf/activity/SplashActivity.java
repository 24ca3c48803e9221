/*
 * Entry screen that chooses between a first-run slide pager and a timed startup image. A flag in
 * shared preferences picks the path: empty means first run, which shows the auto-playing pager and
 * stores "0"; otherwise a background timer works with the main-thread handler. An asynchronous
 * startup request fills the image and link URL fields, which the handler and the image's click
 * listener both read. From the image path the screen moves on to the main screen, or to the events
 * screen if the user taps a loaded image.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.belsatra.igolf.Bean.StartUpBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.secondactivity.EventsActivity;
import com.belsatra.igolf.secondactivity.FragmentMain;
import com.belsatra.igolf.secondadapter.SplashAdapter;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.squareup.picasso.Picasso;
import com.yixia.camera.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class SplashActivity extends Activity {
    private boolean isFirstIn = true;
    private RollPagerView mRollViewPager;
    private String isFirst;
    private ImageView picBg;
    /**
     * ImgUrl and LinkUrl stay null if the response brings no data, which sends the timer path
     * straight to the main screen.
     */
    private String ImgUrl;
    private String LinkUrl;
    /**
     * Set when the startup image is tapped, so a later delayed message 2 does not open the main
     * screen on top of the events screen.
     */
    private boolean BtnTAG = false;
    //百度定位
    private LocationClient mLocationClient = null;
    /**
     * Handles location results by writing them to static fields on ExampleApplication.
     */
    private MyLocationListener myListener = new MyLocationListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_main);
        picBg = (ImageView) findViewById(R.id.picBg);
        SharedPreferences mySharedPreferences = getSharedPreferences("myActivityName", Activity.MODE_PRIVATE);
        // Any non-empty stored value, such as the "0" written below, means the app has started
        // before.
        isFirst = mySharedPreferences.getString("isFirst", "");
        // The startup image request is asynchronous. ImgUrl and LinkUrl are filled on the main
        // thread when the response arrives, and the timed check below reads whatever has arrived
        // by then.
        setStartUp();

        // initView must run before the branch below, because both branches change the pager's
        // visibility.
        initView();
        if (TextUtils.isEmpty(isFirst)) {
            isFirstIn = true;
            isFirst = "";
            mRollViewPager.setVisibility(View.VISIBLE);
            picBg.setVisibility(View.GONE);
            SharedPreferences pref = getSharedPreferences("myActivityName", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("isFirst", "0");
            // commit() writes synchronously, so the flag is stored before the pager shows. No
            // timer starts on this path, so nothing in this class opens the main screen here.
            editor.commit();
        } else {
            mRollViewPager.setVisibility(View.GONE);
            picBg.setVisibility(View.VISIBLE);
            picBg.setBackgroundResource(R.mipmap.login_img);
            // Timer thread. After 1 s it posts 291, which shows the image or leaves at once. Showing
            // the image posts 2 for 3 s later, so the image stays about 4 s from start.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(291);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
            picBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until the startup response has supplied both URLs; LinkUrl
                    // goes to the events screen as the "picUrl" extra.
                    if (!StringUtils.isEmpty(ImgUrl) && !StringUtils.isEmpty(LinkUrl)) {
                        BtnTAG = true;
                        Intent intent = new Intent(SplashActivity.this, EventsActivity.class);
                        intent.putExtra("tyle", "index");
                        intent.putExtra("picUrl", LinkUrl);
                        intent.putExtra("titleName", "趣玩活动");
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                }
            });
        }


    }

    private void setStartUp() {
        Observable<Response<StartUpBean>> observable = ExampleApplication.rxJavaInterface.getStartUp();

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<StartUpBean>() {
                    @Override
                    protected void doOnNext(StartUpBean startUpBean) {
                        // A null body leaves both URLs unset, so the timed check treats it like
                        // having no startup image.
                        if (null != startUpBean) {
                            ImgUrl = startUpBean.getImageUrl();
                            LinkUrl = startUpBean.getLinkUrl();
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    private void initView() {
        mRollViewPager = (RollPagerView) findViewById(R.id.roll_view_pager);
//        设置播放时间间隔
        mRollViewPager.setPlayDelay(3000);
// 设置动画时长
        mRollViewPager.setAnimationDurtion(500);
// 设置颜色指示器
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.WHITE, getResources().getColor(R.color.tab_title)));
// 设置适配器
        SplashAdapter mscale = new SplashAdapter(this);
        mRollViewPager.setAdapter(mscale);
    }

    /**
     * Built on the main thread with no looper argument, so it runs on the main looper; messages
     * sent from the timer thread are handled here on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Once the user has left (back), the timer's messages open nothing.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 291:
                    // The check runs once, so a response that arrives after the first second is
                    // not shown for this launch.
                    if (!StringUtils.isEmpty(ImgUrl)) {
                        // The server URL may carry a [platform] placeholder, which is filled with
                        // "android" before the request.
                        if (ImgUrl.contains("[platform]")) {
                            ImgUrl = ImgUrl.replace("[platform]", "android");
                        }
                        // Loads the image from a path on the API host; if the load fails, Picasso
                        // shows the bundled splash image instead.
                        Picasso.with(SplashActivity.this)
                                .load("http://api.app.example/" + ImgUrl)
                                .error(R.mipmap.splash)
                                .into(picBg);
                        sendEmptyMessageDelayed(2, 3000);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, FragmentMain.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                    break;
                default:
                    // Any other message (only 2 is ever sent) opens the main screen unless the
                    // image was already tapped.
                    if (!BtnTAG) {
                        Intent intent = new Intent(SplashActivity.this, FragmentMain.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                    break;
            }
        }

        ;
    };


    //百度定位回调
    public class MyLocationListener extends BDAbstractLocationListener {

        /**
         * Runs for each location fix. allName joins province, city and district with no separator,
         * and a null part appears as the text null.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取纬度信息
            ExampleApplication.latitude = location.getLatitude();
            //获取经度信息
            ExampleApplication.longitude = location.getLongitude();
            //获取城市
            ExampleApplication.cityName = location.getCity();
            String provinceName = location.getProvince();
            String district = location.getDistrict();
            ExampleApplication.allName = provinceName + ExampleApplication.cityName + district;
            //获取定位精准度
            float radius = location.getRadius();
            //获取坐标类型
            String coorType = location.getCoorType();
            //获取地址信息
            String addrStr = location.getAddrStr();
            //获取国家
            String country = location.getCountry();
            //获取街道信息
            String street = location.getStreet();
        }

    }


}
