/*
 * Shows one venue's details screen. It reads a venue id from the launching intent and starts three
 * background HTTP requests: venue details, the venue's coaches and banner adverts. Each worker
 * stores its parsed response in a field and posts a numeric code to one main-thread Handler. The
 * handler reads those fields back to fill the text views, the coach list or the rolling banner, or
 * shows a toast on failure. The navigation button opens a picker of two map apps that route to the
 * venue coordinates from the loaded details.
 */
package com.belsatra.igolf.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.AdvertisingBean;
import com.belsatra.igolf.Bean.BallDetailBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.TeacherData;
import com.belsatra.igolf.adapter.AdvertisingPagerAdapter;
import com.belsatra.igolf.adapter.BallTeacherAdapter;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.util.AMapUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.Tag;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back and navigation buttons itself, which is why it implements
 * View.OnClickListener.
 */
public class BallDetailsActivity extends Activity implements View.OnClickListener {

    private RollPagerView mRollViewPager;
    /**
     * Banner adapter built over pics and adverPics, so the handler only has to change those lists
     * and call notifyDataSetChanged.
     */
    private AdvertisingPagerAdapter mscale;
    /**
     * Full banner image addresses, rebuilt by message code 7 from the advert response.
     */
    private List<String> pics;
    private List<AdvertisingBean> adverPics;

    private ImageView back;
    private ImageView navigation;
    private int mediumId;
    /**
     * Text of the coach response's "success" key, written on the worker thread by pareJson and
     * compared with "true" there.
     */
    private String success;
    private TextView Phone;
    private TextView Address;
    private TextView BallName;
    private TextView Introduction;
    /**
     * Server-supplied error text from the coach response, shown by message code 2.
     */
    private String exception;

    /**
     * Whole parsed coach response, kept so the handler can read its "object" member on the main
     * thread.
     */
    private JSONObject object = null;
    private TeacherData teacherdata;
    /**
     * Backing list shared with the coach adapter: message code 1 appends to it in place, so the
     * adapter sees new items without being rebuilt.
     */
    private List<TeacherData> teacherData = new ArrayList<>();

    private final List<Tag> mTags = new ArrayList<>();
    private BallDetailBean balldetailbean;
    private static final String TAG = "BallDetailsActivity";

    private BallTeacherAdapter adapter;
    /**
     * Sent unchanged as the num parameter of the coach list request.
     */
    private int teacherNum = -1;

    private RecyclerView teacherlist;

    private CircleImageView teacherImg;
    /**
     * Screen width in pixels, measured in onCreate and passed to the map picker dialog.
     */
    private int mWidth;
    /**
     * Raw venue detail response, assigned on the worker thread.
     */
    private String result;
    private ScrollView scrollview;
    /**
     * Parsed advert response, written by the getAdit worker and read by message code 7.
     */
    private AdvertisingBean advertisingBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ball_details_content);
        // Measures the display once so showMapWay does not need to query the window later.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        // Must run before getAdit: message code 7 writes into pics and mscale, which only exist
        // after this call.
        initRollViewPager();
        // The requests start before initUi, but this is safe. Their results arrive as Handler
        // messages, and the main thread can only handle those after onCreate returns, by which
        // time the views are bound.
        getData();
        if (Utils.isNetworkConnected(this)){
            getAdit();
        }else {
            Toast.makeText(this,R.string.check_network,Toast.LENGTH_SHORT).show();
        }
        initUi();
    }

    /**
     * Fetches the advert list on a background worker. A usable response posts code 7, an empty one
     * code 6, and the network-error marker string code 3. A parsed response whose success flag is
     * false posts nothing, so the banner keeps its current pictures.
     */
    private void getAdit() {
        FixedThreadExecutorUtil fixedthreadexecutorutil = new FixedThreadExecutorUtil();
        fixedthreadexecutorutil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                LogUtil.d(TAG,"Thread:"+Thread.currentThread().getId());
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.coachapp.example/send_message?msg_handler=ADMsgHdr&opt_type=p_show_adlist";
                LogUtil.d("QuxiuMainFragment", "广告图片路径==" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("QuxiuMainFragment", "广告图片内容==" + result);
                // The HTTP helper returns this fixed marker string instead of a body when the
                // request fails, so it is checked before the empty test.
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        // The bean is stored on the activity rather than in a local, because the
                        // main-thread handler reads it after the message arrives.
                        BallDetailsActivity.this.advertisingBean = gson.fromJson(result, new TypeToken<AdvertisingBean>() {
                        }.getType());
                        LogUtil.e("BallDetailsActivity", "advertisingBean====" + advertisingBean);
                        if (advertisingBean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 7;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);

                }
            }
        });

    }

    /**
     * Reads the venue id and starts the detail and coach requests, which run independently and may
     * complete in either order.
     */
    private void getData() {
        // The extra must be a decimal integer string. parseInt throws NumberFormatException
        // otherwise, before any request is sent.
        mediumId = Integer.parseInt(getIntent().getStringExtra("mediumId"));
        LogUtil.e(TAG, "mediumId==" + mediumId);
        getBallDetail();
        getTeacherData();
    }

    private void initUi() {
        BallName = (TextView) findViewById(R.id.BallName);
        Address = (TextView) findViewById(R.id.address);
        Phone = (TextView) findViewById(R.id.tel);
        Introduction = (TextView) findViewById(R.id.ball_introduce);
        // Lets the introduction text scroll inside its own view when it is longer than the view.
        Introduction.setMovementMethod(ScrollingMovementMethod.getInstance());

        back = (ImageView) findViewById(R.id.back);
        navigation = (ImageView) findViewById(R.id.navigation);
        back.setOnClickListener(this);
        navigation.setOnClickListener(this);
        teacherlist = (RecyclerView) findViewById(R.id.teacher_details_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        teacherlist.setLayoutManager(layout);
        // Keeps the RecyclerView out of nested scrolling, so scroll gestures are not claimed by
        // the list for nested scrolling with its parent.
        teacherlist.setNestedScrollingEnabled(false);
        // The adapter keeps the teacherData list itself, which is why later code appends to that
        // list rather than replacing it.
        adapter = new BallTeacherAdapter(teacherData);
        teacherlist.setAdapter(adapter);
        // Both callbacks only delegate to the base class, so this listener adds no scroll
        // behaviour.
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

    /**
     * Requests the venue's coaches on a plain thread. It parses the status through pareJson and
     * posts code 1 on success, 2 on a server-reported failure, 6 on an empty body or 3 on a
     * network failure.
     */
    private void getTeacherData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.coachapp.example/send_message?msg_handler=CoachMsgHdr&opt_type=p_show_list" + "&mediumId=" + mediumId + "&num=" + teacherNum;
                LogUtil.d("BallDetailsActivity", "教练列表" + url);

                String teacherresult = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e("BallDetailsActivity", "教练列表内容" + teacherresult);
                if (!teacherresult.equals("网络异常")) {
                    if (!TextUtils.isEmpty(teacherresult)) {
                        // Fills object, success and exception before the check below reads
                        // success.
                        pareJson(teacherresult);
                        if ("true".equals(success)) {
                            Message msg = new Message();
                            msg.what = 1;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            myHandler.sendMessage(msg);

                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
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
     * Loads the venue details through the executor helper. It posts code 4 when the parsed bean
     * reports success, 5 when it does not, 6 on an empty body or 3 on the network-error marker.
     */
    private void getBallDetail() {
        FixedThreadExecutorUtil fixedthreadexecutorutil = new FixedThreadExecutorUtil();
        fixedthreadexecutorutil.RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.coachapp.example/send_message?msg_handler=MediumMsgHdr&opt_type=p_show_detail" + "&mediumId=" + mediumId;
                LogUtil.d(TAG, "场馆详情路径" + url);

                result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "场馆详情" + result);
                if (!result.equals("网络异常")) {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        balldetailbean = gson.fromJson(result, new TypeToken<BallDetailBean>() {
                        }.getType());
                        if (balldetailbean.isSuccess()) {
                            Message msg = new Message();
                            msg.what = 4;
                            myHandler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 5;
                            myHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 6;
                        myHandler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Worker threads communicate with it only through msg.what codes 1 to 7.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The value under "object" is read as a string and parsed again. Its
                        // "isNull" flag being true means there are no coaches, and the list is
                        // left untouched.
                        JSONObject object2 = new JSONObject(object.getString("object"));
                        boolean isNull = object2.getBoolean("isNull");
                        if (!isNull) {
                            JSONArray coachList = object2.getJSONArray("coachList");
                            // Each coach becomes one TeacherData appended to the shared list. A
                            // missing key throws JSONException, which ends the loop and skips
                            // notifyDataSetChanged, leaving any earlier coaches added but not yet
                            // shown.
                            for (int i = 0; i < coachList.length(); i++) {
                                JSONObject object3 = (JSONObject) coachList.opt(i);
                                String teachername = object3.getString("name");
                                LogUtil.e("教练列表", teachername);
                                String sex = object3.getString("sex");
                                LogUtil.e("教练列表", sex);
                                String addresss = object3.getString("address");
                                LogUtil.e("教练列表", addresss);
                                String tel = object3.getString("mobilePhone");
                                LogUtil.e("教练列表", tel);
                                String coachYears = object3.getString("coachYears");
                                LogUtil.e("教练列表", coachYears);
                                String smallPic = object3.getString("smallPic");
                                LogUtil.e("教练列表", smallPic);
                                String coachId = object3.getString("coachId");
                                LogUtil.e("教练列表", coachId);
                                String portalUserId = object3.getString("portalUserId");

                                teacherdata = new TeacherData();
                                teacherdata.setTeachername(teachername);
                                teacherdata.setSex(sex);
                                teacherdata.setAddresss(addresss);
                                teacherdata.setTel(tel);
                                teacherdata.setCoachYears(coachYears);
                                teacherdata.setCoachId(coachId);
                                // smallPic is a path relative to the service host, so the host is
                                // prefixed to form a loadable image address.
                                teacherdata.setImageId("http://service.coachapp.example" + smallPic);
                                teacherdata.setPortalUserId(portalUserId);
                                teacherData.add(teacherdata);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Toast.makeText(BallDetailsActivity.this, exception, Toast.LENGTH_SHORT).show();
                    LogUtil.d("教练列表", exception);
                    break;
                case 3:
                    Toast.makeText(BallDetailsActivity.this, R.string.server_error, Toast.LENGTH_SHORT).show();
                    break;
                case 4:

                    // Code 4 is only posted after balldetailbean parsed and reported success, so
                    // its object is read directly here.
                    BallName.setText(balldetailbean.getObject().getName());
                    Address.setText(balldetailbean.getObject().getLocation());
                    Phone.setText(balldetailbean.getObject().getTelephone());
                    Introduction.setText(balldetailbean.getObject().getIntroduction());
                    break;
                case 5:
                    // Code 5 shows the exception text the venue detail response carried.
                    Toast.makeText(BallDetailsActivity.this, balldetailbean.getException(), Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(BallDetailsActivity.this,R.string.unknown_error,Toast.LENGTH_SHORT).show();
                    break;
                case 7:
                    // Clears the old addresses first, so a repeated advert response replaces the
                    // banner images instead of duplicating them. For example, three adverts give
                    // exactly three entries.
                    pics.clear();
                    for (int i = 0; i < advertisingBean.getObject().getAdNewsList().size(); i++) {
                        String name = advertisingBean.getObject().getAdNewsList().get(i).getSmallPic();
                        LogUtil.e("BallDetailsActivity", "图片地址===" + name);
                        pics.add("http://service.coachapp.example" + name);
                    }
                    // The adapter also receives the whole advert bean next to the image addresses.
                    adverPics.add(advertisingBean);
                    mscale.notifyDataSetChanged();
                    break;
            }
        }
    };

    @SuppressWarnings("deprecation")
    private void initRollViewPager() {

        mRollViewPager = (RollPagerView) findViewById(R.id.roll_view_pager);
        //设置播放时间间隔
        mRollViewPager.setPlayDelay(1000);
        // With a 1000 ms play delay and a 500 ms animation, the banner advances about every second
        // and each slide takes half of that.
        mRollViewPager.setAnimationDurtion(500);
        pics = new ArrayList<>();
        adverPics = new ArrayList<>();

        mscale = new AdvertisingPagerAdapter(getApplicationContext(), pics, adverPics);
        mRollViewPager.setAdapter(mscale);

        //设置圆点指示器颜色
        mRollViewPager.setHintView(new ColorPointHintView(this, Color.WHITE, Color.GRAY));

    }

    /**
     * Reads only the two status keys. If either key is missing, the catch leaves the remaining
     * fields at their earlier values, so a missing "success" key sends the caller to code 2.
     */
    private void pareJson(String teacherresult) {
        try {
            object = new JSONObject(teacherresult);

            success = object.getString("success");
            LogUtil.e("success", success);
            exception = object.getString("exception");
            LogUtil.e("exception", exception);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, because one listener serves both image buttons.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.navigation:
                showMapWay();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the label picked in the map dialog. It does nothing until the venue details have
     * loaded, since both routes need the venue's latitude and longitude.
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            if (balldetailbean == null || balldetailbean.getObject() == null) {
                return;
            }
            // Compared with fixed labels, so the navi_map and baidu_map string resources shown by
            // showMapWay must equal these literals for a choice to take effect.
            if (content.equals("高德地图")) {
                LogUtil.d("BallDetailsActivity", "gaode");
                // The first option checks whether that navigation app's package is installed. If
                // so, it hands the venue coordinates to it as strings, and if not, it only shows a
                // toast.
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    LogUtil.d("BallDetailsActivity", "gaode1");

                    AMapUtil.goToNaviActivity(BallDetailsActivity.this, "趣玩高球", null, balldetailbean.getObject().getLat() + "", balldetailbean.getObject().getLng() + "", "1", "2");
                } else {
                    LogUtil.d("BallDetailsActivity", "no");
                    Toast.makeText(BallDetailsActivity.this, R.string.load_navimap, Toast.LENGTH_SHORT).show();
                }
            } else if (content.equals("百度地图")) {
                if (AMapUtil.isInstallByRead("com.baidu.BaiduMap")) {
                    LogUtil.d("BallDetailsActivity", "baidu");
                    Intent intent = null;
                    try {
                        // Builds an intent URI that asks the second map app for a driving route to
                        // the venue's latitude and longitude.
                        intent = Intent.getIntent("intent://map/direction?" +
                                "destination=latlng:" +
                                balldetailbean.getObject().getLat() + "," + balldetailbean.getObject().getLng() +
                                "|name:我的目的地" + "&mode=driving" + "&region=北京" +
                                "&src=趣玩高球" + "#Intent;scheme=bdapp;" +
                                "package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                } else {
                    LogUtil.d("BallDetailsActivity", "no");
                    Toast.makeText(BallDetailsActivity.this, R.string.load_baidu_map, Toast.LENGTH_SHORT).show();
                    // When the second map app is missing, the user is sent to its store page
                    // through the market scheme after the toast.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent1);
                }
            }
        }
    };
    /**
     * Shows a picker with the two map options, sized by the screen width measured in onCreate. The
     * choice comes back through onIllegalListener.
     */
    private void showMapWay() {
        DialogUtil.showItemSelectDialog(this, mWidth, onIllegalListener,
                getString(R.string.navi_map), getString(R.string.baidu_map));
    }

    /**
     * Static banner adapter over four bundled images. Because getCount returns the array length,
     * getView only receives positions 0 to 3.
     */
    private class TestNormalAdapter extends StaticPagerAdapter {

        private int[] imgs = new int[]{
                R.mipmap.adphoto4,
                R.mipmap.adphoto1,
                R.mipmap.adphoto2,
                R.mipmap.adphoto3,
        };

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(container.getContext());
            view.setImageResource(imgs[position]);
            // CENTER_CROP fills the whole page, trimming image edges rather than leaving empty
            // bars.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            return view;
        }

        @Override
        public int getCount() {
            return imgs.length;
        }
    }

    // Forward down and move events to the coach list as well, so it can react inside the page.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Other actions, such as up and cancel, are not sent to the coach list. They only take the
        // normal path below.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d(TAG, "ACTION_DOWN");
                teacherlist.dispatchTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.d(TAG, "ACTION_MOVE");
                teacherlist.dispatchTouchEvent(ev);
                break;
        }
        // Whatever the list does with the forwarded event, the activity's usual dispatch still
        // runs and decides the returned value.
        return super.dispatchTouchEvent(ev);
    }
}
