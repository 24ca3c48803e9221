/*
 * Shows a swipe-to-refresh list of nearby players with a load-more footer. initData asks the
 * server for nearby players using the coordinates held in static fields on ExampleApplication, and
 * immediately fills the list with ten placeholder users. The server reply arrives later on the
 * main thread and goes through getNearPeopleInfo, which appends only the new rows. The datas list
 * is kept in step with the adapter's contents. MyLocationListener writes location results back
 * into those same static fields, which the next request reads.
 */
package com.belsatra.igolf.threeactivity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.belsatra.igolf.Bean.NearPeopleBean;
import com.belsatra.igolf.Dynamic;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.listenner.OnItemSelectedListener;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondactivity.BaseActivity;
import com.belsatra.igolf.secondadapter.NearPeopleViewHolder;
import com.belsatra.igolf.util.DialogUtil;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 可能感兴趣的人
 */
public class BeInterestedActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, View.OnClickListener {
    private static final String TAG = "BeInterestedActivity";
    private EasyRecyclerView recyclerView;
    /**
     * Created with the activity on the main thread, so the delayed refresh and load-more tasks run
     * there and may touch views.
     */
    private Handler handler = new Handler();
    private RecyclerArrayAdapter<Dynamic> madapter;
    /**
     * Mirrors the rows given to madapter; getNearPeopleInfo uses its size before appending to work
     * out which rows are new.
     */
    private List<Dynamic> datas = new ArrayList<>();
    private ImageView more;
    /**
     * Screen width in pixels, measured in initView and passed to the sex-choice dialog.
     */
    private int mWidth;
    /**
     * Page size sent with every request; offs holds the offset from the last server reply and is
     * sent only when type is not 0.
     */
    private int num=10;
    private int offs=0;
    /**
     * 性别选择监听
     */
    private OnItemSelectedListener onIllegalListener = new OnItemSelectedListener() {
        @Override
        public void getSelectedItem(String content) {
            // Compares the chosen text with the three string resources and only shows a toast
            // naming the choice; text matching none of them does nothing.
            if (content.equals(getString(R.string.anyone))) {
                TextViewUtil.MyToaest(BeInterestedActivity.this, "你选择了"+getString(R.string.anyone));
            } else if (content.equals(getString(R.string.only_man))) {
                TextViewUtil.MyToaest(BeInterestedActivity.this, "你选择了"+getString(R.string.only_man));
            } else if (content.equals(getString(R.string.only_girl))) {
                TextViewUtil.MyToaest(BeInterestedActivity.this, "你选择了"+getString(R.string.only_girl));
            }
        }
    };

    @Override
    protected void setTitleName(TextView titleName) {
        titleName.setText("可能感兴趣的人");
    }

    @Override
    protected void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        more = (ImageView) findViewById(R.id.right_icon);
        more.setImageResource(R.mipmap.lianqiu_more);
        // The icon starts hidden, so onClick and chooseSex are reached only after something makes
        // it visible again.
        more.setVisibility(View.GONE);
        recyclerView = (EasyRecyclerView) findViewById(R.id.near_people_list);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layout);
        // Each row is built by NearPeopleViewHolder for a Dynamic item.
        recyclerView.setAdapterWithProgress(madapter = new RecyclerArrayAdapter<Dynamic>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NearPeopleViewHolder(parent);
            }
        });
        // Registers this activity as the load-more listener, so reaching the footer calls
        // onLoadMore.
        madapter.setMore(R.layout.view_more, this);
        madapter.setNoMore(R.layout.view_nomore);
        madapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                // Returning true consumes the long press without doing anything.
                return true;
            }
        });
        // Both showing and clicking the error footer call resumeMore, so loading more can be
        // retried.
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
        // A swipe gesture calls onRefresh.
        recyclerView.setRefreshListener(this);
        more.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The request is asynchronous, so its rows are appended after the ten placeholders added
        // below. Type 0 always sends offset 0.
        getNearPeopleData(ExampleApplication.latitude,ExampleApplication.longitude,0);
        // Builds ten placeholder users. Even indexes use golfPic and odd ones golfPic2, and the
        // distance is the index as text, "0" to "9".
        for (int i = 0; i < 10; i++) {
            Dynamic dynamic = new Dynamic();
            dynamic.setName("用户" + i);
            if (i % 2 == 0) {
                dynamic.setUserImage(ExampleApplication.golfPic);
            } else {
                dynamic.setUserImage(ExampleApplication.golfPic2);
            }
            dynamic.setDistance(""+i);
            datas.add(dynamic);
        }
        // Adds the whole of datas, so datas must be empty on entry or old rows would be added
        // twice.
        madapter.addAll(datas);
        madapter.notifyDataSetChanged();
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
        // Waits 2000 ms. When offline it only pauses the load-more footer and leaves the list as
        // it is.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(BeInterestedActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // Both lists are cleared before initData, because initData adds everything in
                    // datas to the adapter.
                    madapter.clear();
                    datas.clear();
                    initData();
                    madapter.notifyDataSetChanged();
                }
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // Uses the same 2000 ms delay and offline check as onRefresh.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isNetworkConnected(BeInterestedActivity.this)) {
                    madapter.pauseMore();
                } else {
                    // datas is replaced by a new empty list, and that empty list is what gets
                    // passed to addAll, so no rows are appended here.
                    datas.clear();
                    datas = new ArrayList<>();
                    madapter.addAll(datas);
                    madapter.notifyDataSetChanged();

                }
            }
        }, 2000);
    }
    /*
* 附近的人
 */
    private void getNearPeopleData(double latitude, double longitude, int type) {
        Observable<NearPeopleBean> observable;
        // Type 0 asks for the first page at offset 0; any other type sends the offs value saved
        // from the previous reply.
        if (type == 0) {
            observable = ExampleApplication.rxJavaInterface.getNearPeopleList("PlayerMsgHdr", "m_show_nearby", latitude, longitude, num, 0);
        } else {
            observable = ExampleApplication.rxJavaInterface.getNearPeopleList("PlayerMsgHdr", "m_show_nearby", latitude, longitude, num, offs);
        }
        // The network call runs on an IO thread, and results are delivered on the main thread so
        // the callbacks can update views and show toasts.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<NearPeopleBean>() {
                    @Override
                    public void onNext(NearPeopleBean nearPeopleBean) {
                        // An unsuccessful reply shows the server's exception text; a transport
                        // failure in onError shows the generic server_error string instead.
                        if (nearPeopleBean.isSuccess()) {
                            LogUtil.d(TAG, "附近的人的数据===" + nearPeopleBean.toString());
                            getNearPeopleInfo(nearPeopleBean);
                        } else {
                            LogUtil.d(TAG, "附近的人的数据===" + nearPeopleBean.getException());
                            TextViewUtil.MyToaest(BeInterestedActivity.this, nearPeopleBean.getException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "附近的人的数据===" + e.toString());
                        TextViewUtil.MyToaest(BeInterestedActivity.this, R.string.server_error);
                    }
                });
    }

    //解析附近人数据
    private void getNearPeopleInfo(NearPeopleBean nearPeopleBean) {
        // offs is saved before the size check, so an empty page still updates the next offset.
        offs = nearPeopleBean.getObject().getOffset();//从off开始，多少条
        if (nearPeopleBean.getObject().getPlayerList().size() > 0) {
            // For example, with 10 placeholder rows and 5 players returned, start is 10 and
            // subList(10, 15) passes only the five new rows to the adapter.
            int start = datas.size();
            for (int i = 0; i < nearPeopleBean.getObject().getPlayerList().size(); i++) {
                String name = nearPeopleBean.getObject().getPlayerList().get(i).getName();
                String userhead = nearPeopleBean.getObject().getPlayerList().get(i).getSmallPic();
                String distance=nearPeopleBean.getObject().getPlayerList().get(i).getDistance();
                int portalUserId=nearPeopleBean.getObject().getPlayerList().get(i).getPortalUserId();
                Dynamic dynamic = new Dynamic();
                // The small picture path goes through ViewUtil.avatarUrlType before being stored
                // as the row image.
                dynamic.setUserImage(ViewUtil.avatarUrlType(userhead));
                dynamic.setName(name);
                dynamic.setDistance(distance);
                // The numeric user id is stored as text by concatenating it with an empty string.
                dynamic.setPublisherId(portalUserId + "");
                datas.add(dynamic);
            }
            madapter.addAll(datas.subList(start, datas.size()));
            madapter.notifyDataSetChanged();
        }else{
            // With no players, datas is replaced by an empty list and nothing is added. This also
            // drops the rows that datas held before.
            datas = new ArrayList<>();
            madapter.addAll(datas);
            madapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onClick(View v) {
        // Only the toolbar icon is handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.right_icon:
                chooseSex();
                break;
            default:
                break;
        }
    }

    private void chooseSex() {
        // Opens a dialog sized from mWidth with three options; the chosen text is delivered to
        // onIllegalListener.
        DialogUtil.showItemSelectDialog(this,
                mWidth,
                onIllegalListener, getString(R.string.anyone), getString(R.string.only_man), getString(R.string.only_girl));
    }

    /*
    定位结果监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Stores the latitude, longitude, city and combined place name in static fields, where
         * getNearPeopleData reads them the next time initData runs. The radius, coordinate type,
         * address, country and street are only read into local variables.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

            //获取纬度信息
            ExampleApplication.latitude=location.getLatitude();
            //获取经度信息
            ExampleApplication.longitude=location.getLongitude();
            ExampleApplication.cityName = location.getCity();
            String province = location.getProvince();
            String district = location.getDistrict();
            // The parts are joined by string concatenation, so a null province, city or district
            // shows up as the text "null".
            ExampleApplication.allName = province+ExampleApplication.cityName+district;
            //获取定位精度
            float radius = location.getRadius();
            //获取经纬度坐标类型
            String coorType = location.getCoorType();
            // 获取地址信息
            String addr = location.getAddrStr();
            //获取国家
            String country = location.getCountry();
            //获取街道信息
            String street = location.getStreet();
        }
    }
}
