/*
 * Shows a paged list of nearby players fetched from a remote service using the device's location.
 * initData starts Baidu location updates and requests the first page with the coordinates
 * currently stored in ExampleApplication; MyLocationListener overwrites those coordinates on each
 * fix. Each request runs on a background thread, parses the JSON with Gson and posts a Message to
 * myHandler, whose what code (1 to 5) selects between appending rows and showing a toast.
 * Pull-to-refresh reloads from offset 0, and load-more requests the next page from the offset the
 * last successful response returned.
 */
package com.belsatra.igolf.secondactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belsatra.igolf.Bean.NearPeopleBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.newpage.LatLonBean;
import com.belsatra.igolf.secondadapter.NearPeopleViewHolder;
import com.belsatra.igolf.util.BaiduLocationUtil;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.FixedThreadExecutorUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.OkHttpUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

//附近的人界面
public class NearPeopleActivity extends BaseActivity  implements  SwipeRefreshLayout.OnRefreshListener,RecyclerArrayAdapter.OnLoadMoreListener,View.OnClickListener{
    private final static String TAG="NearPeopleActivity";
    private Handler handler=new Handler();
    private EasyRecyclerView recyclerView;
    /**
     * Scratch list that holds only the rows converted from one response before they are appended
     * to the adapter.
     */
    private List<Dynamic> datas=new ArrayList<>();
    private RecyclerArrayAdapter<Dynamic> madapter;//附近的人列表适配器
    private List<LatLonBean> lonBeanList=new ArrayList<>();
    private NearPeopleBean nearPeopleBean;//附近的人的实体类
    private ImageView more;
    /**
     * Page size, sent as the num query parameter on every request.
     */
    private int num=10;
    /**
     * Offset for the first-page and refresh requests; nothing here changes it, so those requests
     * always start at 0.
     */
    private int offest=0;
    /**
     * Offset taken from the last successful response and passed to getmore for the next page.
     */
    private int offs=0;
    /**
     * Screen width in pixels, set in initView and passed to the sex-filter dialog.
     */
    private int mWidth;
    @Override
    protected void setTitleName(TextView tv_title) {
        tv_title.setText("附近的人");
    }
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();
    @Override
    protected void initEvent() {

    }

    /**
     * Registers the location listener, then requests data at once with whatever coordinates
     * ExampleApplication holds now, without waiting for a new fix.
     */
    private void getLocation() {
        BaiduLocationUtil.setLocationSetting(this,mLocationClient,myListener);
        getNearPeopleData(ExampleApplication.latitude,ExampleApplication.longitude);
    }

    @Override
    protected void initData() {
getLocation();
    }
    //监听定位后的数据
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location){
            double latitude=location.getLatitude();
            double longitude=location.getLongitude();
            ExampleApplication.latitude=latitude;
            ExampleApplication.longitude=longitude;
            ExampleApplication.cityName=location.getCity();
            String province=location.getProvince();
            String district=location.getDistrict();
            // The full place name is province, city and district joined with no separator.
            ExampleApplication.allName=province+ExampleApplication.cityName+district;
            String radius=location.getRadius()+"";//获取定位精度，默认值为0.0f

            String coorType=location.getCoorType();
            //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准

            String addr=  location.getAddrStr();//获取详细地址信息
            String clcountry=   location.getCountry();//获取国家
            String street=   location.getStreet();
        }
    }

    @Override
    protected void initView() {
        // The width is measured here because chooseSex needs it to size the dialog.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels; // 屏幕宽度（像素）
        more=(ImageView)findViewById(R.id.right_icon);
        more.setImageResource(R.mipmap.lianqiu_more);
        // The filter icon gets onClick as its listener below but starts hidden.
        more.setVisibility(View.GONE);
        recyclerView=(EasyRecyclerView)findViewById(R.id.near_people_list);

        LinearLayoutManager layout=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        // Shows a progress view until the first data arrives; every row is drawn by
        // NearPeopleViewHolder.
        recyclerView.setAdapterWithProgress(madapter=new RecyclerArrayAdapter<Dynamic>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NearPeopleViewHolder(parent);
            }
        });
        // Passing this registers onLoadMore, which runs when the list reaches the load-more
        // footer.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press without further action.
                return true;
            }
        });
        // Both showing and tapping the error footer call resumeMore, so a failed load can be
        // retried from the footer.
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
        recyclerView.setRefreshListener(this);
        more.setOnClickListener(this);
    }

    @Override
    protected void onIntentDate(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.near_people_main;
    }

    @Override
    public void onRefresh() {
        // The refresh runs after a 2000 ms delay and empties the adapter first; with no network it
        // only pauses load-more, leaving the list empty.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                madapter.clear();

                if (!Utils.isNetworkConnected(NearPeopleActivity.this)) {
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    // Reloads from offset 0 through getLocation; the new page is appended later,
                    // when myHandler receives the response.
                    getLocation();
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);

    }



    @Override
    public void onLoadMore() {
        // Also delayed 2000 ms; when offline it pauses load-more instead of sending a request.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(NearPeopleActivity.this)) {
                    madapter.pauseMore();
                } else {
                    datas.clear();
                    // Asks for the page at the offset the server returned last; for example, if
                    // the first response carried offset 10, this request sends offset=10&num=10.
                    getmore(offs);
                }
            }
        }, 2000);

    }
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Codes: 1 success with data, 2 server reported failure, 3 empty response, 4 and 5
            // OkHttpUtil's two network failure strings.
            switch (msg.what) {
                case 1:

                    nearPeopleBean=(NearPeopleBean)msg.obj;
                    // Saved before the rows are built, so the next load-more asks for the page
                    // after this one.
                    offs=nearPeopleBean.getObject().getOffset();
                    // datas is cleared before each page is added, so addAll only appends the page that
                    // just arrived.
                    datas.clear();
                    if(nearPeopleBean.getObject().getPlayerList().size()>0){
                        for (int i=0;i<nearPeopleBean.getObject().getPlayerList().size();i++){
                            String name=nearPeopleBean.getObject().getPlayerList().get(i).getName();
                            String userhead=nearPeopleBean.getObject().getPlayerList().get(i).getSmallPic();
                            String distance= nearPeopleBean.getObject().getPlayerList().get(i).getDistance();
                            int portalUserId=nearPeopleBean.getObject().getPlayerList().get(i).getPortalUserId();
                            Dynamic dynamic=new Dynamic();
                            // The avatar URL is the service base address with the player's
                            // small-picture path appended.
                            dynamic.setUserImage("http://service.example"+userhead);
                            dynamic.setName(name);
                            dynamic.setDistance(distance);
                            // The player id is stored as a string because Dynamic holds the
                            // publisher id as text.
                            dynamic.setPublisherId(portalUserId+"");
                            datas.add(dynamic);
                        }
                        madapter.addAll(datas);
                        madapter.notifyDataSetChanged();
                    }else{
                        // An empty player list is still passed to addAll as an empty list, so the
                        // adapter receives the page even though no rows are added.
                        datas=new ArrayList<>();
                        madapter.addAll(datas);
                        madapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    nearPeopleBean=(NearPeopleBean)msg.obj;
                    // Shows the exception text the server put in the failed response.
                    TextViewUtil.MyToaest(NearPeopleActivity.this, nearPeopleBean.getException());
                    break;
                case 3:
                    TextViewUtil.MyToaest(NearPeopleActivity.this, R.string.unknown_error);
                    break;
                case 4:
                    TextViewUtil.MyToaest(NearPeopleActivity.this, R.string.Network_anomalies);
                    break;
                case 5:
                    TextViewUtil.MyToaest(NearPeopleActivity.this, R.string.server_error);
                    break;
            }
        }
    };
    //获取附近球友的数据
    private void getNearPeopleData(final double latitude,final double longitude){
        // Runs the request on a background thread from FixedThreadExecutorUtil; the result reaches
        // the UI only through myHandler.
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                // Uses the first-page offset and the coordinates captured as parameters when the
                // method was called.
                String url = "http://service.example"+"/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_nearby&num="+num+"&offset="+offest+"&lat="+latitude+"&lng="+longitude;
                LogUtil.d(TAG, "near people===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "附近的人的数据===" + result);
                // OkHttpUtil's two failure strings are checked before the empty check; the first
                // maps to code 5 (server error toast) and the second to code 4 (network toast).
                if(!result.equals("网络异常")){
                    if(!result.equals("网络不给力")){
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            // Passed with the message so the handler reads the response that
                            // this request received.
                            NearPeopleBean bean = gson.fromJson(result,
                                    new TypeToken<NearPeopleBean>() {
                                    }.getType());
                            // The parsed success flag decides between code 1 (append rows) and
                            // code 2 (show the server's exception text).
                            if (bean.isSuccess()) {
                                Message msg=new Message();
                                msg.what=1;
                                msg.obj=bean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg=new Message();
                                msg.what=2;
                                msg.obj=bean;
                                myHandler.sendMessage(msg);
                            }
                        } else{
                            Message msg=new Message();
                            msg.what=3;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg=new Message();
                        msg.what=4;
                        myHandler.sendMessage(msg);
                    }
                }else{
                    Message msg=new Message();
                    msg.what=5;
                    myHandler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * Same request and handling as getNearPeopleData, except that the offset comes from the
     * argument and the coordinates are read from ExampleApplication when the task runs.
     */
    private void getmore(final int offs){
        new FixedThreadExecutorUtil().RunInBackGround2(new FixedThreadExecutorUtil.CallBack() {
            @Override
            public void addTask() {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                String url = "http://service.example"+"/send_message?msg_handler=PlayerMsgHdr&opt_type=m_show_nearby&num="+num+"&offset="+offs+"&lat="+ ExampleApplication.latitude+"&lng="+ ExampleApplication.longitude;
                LogUtil.d(TAG, "near people===" + url);
                String result = okHttpUtil.SendResquestWithOkHttp(url);
                LogUtil.e(TAG, "附近的人的数据===" + result);
                if(!result.equals("网络异常")){
                    if(!result.equals("网络不给力")){
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = new Gson();
                            NearPeopleBean bean = gson.fromJson(result,
                                    new TypeToken<NearPeopleBean>() {
                                    }.getType());
                            if (bean.isSuccess()) {
                                Message msg=new Message();
                                msg.what=1;
                                msg.obj=bean;
                                myHandler.sendMessage(msg);
                            } else {
                                Message msg=new Message();
                                msg.what=2;
                                msg.obj=bean;
                                myHandler.sendMessage(msg);
                            }
                        } else{
                            Message msg=new Message();
                            msg.what=3;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Message msg=new Message();
                        msg.what=4;
                        myHandler.sendMessage(msg);
                    }
                }else{
                    Message msg=new Message();
                    msg.what=5;
                    myHandler.sendMessage(msg);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the right-side icon is handled; it opens the sex-filter dialog.
        switch (v.getId()){
            case R.id.right_icon:
                chooseSex();
                break;
        }
    }
    /**
     * Compares the picked text with the same three string resources that chooseSex offers; each
     * match only shows a toast naming the choice, and text matching none of them does nothing.
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {

        @Override
        public void getSelectedItem(String content) {
            if (content.equals(getString(R.string.anyone))) {
                TextViewUtil.MyToaest(NearPeopleActivity.this, "你选择了" + getString(R.string.anyone));
            } else if (content.equals(getString(R.string.only_man))) {
                TextViewUtil.MyToaest(NearPeopleActivity.this, "你选择了" + getString(R.string.only_man));
            } else if (content.equals(getString(R.string.only_girl))) {
                TextViewUtil.MyToaest(NearPeopleActivity.this, "你选择了" + getString(R.string.only_girl));
            }
        }
    };
    private void chooseSex() {
        // The dialog lists the options in this order, and the listener matches each choice by its
        // text.
        String[] itemPhoto = {getString(R.string.anyone),getString(R.string.only_man), getString(R.string.only_girl)};
            DialogUtil.showItemSelectDialog( NearPeopleActivity.this, mWidth, onIllegalListener,itemPhoto);

    }
}
