/*
 * Shows a paged list of nearby practice venues loaded through RxJava, with pull-to-refresh,
 * load-more paging and a spinner that switches the city filter. onRefresh and onLoadMore each wait
 * two seconds on the Handler and check connectivity, then call getBallData with type 0 (first page
 * at offset 0, clearing the adapter) or 1 (next page at the stored offset). getBallDetailInfo
 * turns each response into NearBallData rows and saves the server's offset for the next load-more.
 * The nested location listener writes the device position into static fields of
 * ExampleApplication, which getBallDetailInfo reads to compute each row's distance.
 */
package com.belsatra.igolf.secondfragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.belsatra.igolf.Bean.VenuesBean;
import com.belsatra.igolf.NearBallData;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxObserver;
import com.belsatra.igolf.secondadapter.PracticeBallViewHolder;
import com.belsatra.igolf.util.BaiduLocationUtil;
import com.belsatra.igolf.util.Distance;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the adapter as its load-more listener and with the list as its refresh listener,
 * so both paging paths come back into this class.
 */
public class PracticeBallFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "PracticeBallFragment";
    private View view;
    private RecyclerArrayAdapter<NearBallData> adapter;
    private EasyRecyclerView stadiumList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Scratch buffer for one response: it is cleared before each request and after its rows are
     * copied into the adapter, which keeps the accumulated list.
     */
    private List<NearBallData> practiceBallList = new ArrayList<>();

    public TextView CityName;
    private Spinner spinner2;
    private String lng;
    private String lat;
    /**
     * Request filter written by the spinner; of the three, only cityId is passed to getVenuesList
     * in this class.
     */
    private String cityId;

    private String name;
    private String location;
    private String telephone;
    private String dist;
    private int mWidth;
    private String image;//图片地址
    private String desc;//简介
    private String km;
    private String city_name;
    /**
     * Page size sent with every venue request.
     */
    private int num = 5;
    /**
     * Offset taken from the last successful response and used as the start of the next load-more
     * request.
     */
    private int offs;
    /**
     * Runs the delayed refresh and load-more tasks on the main thread; its pending tasks are
     * dropped in onDestroy.
     */
    private Handler handler = new Handler();

    private boolean isVisible = false;
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener = new MyLocationListener();

    public PracticeBallFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so a later onCreateView on the same instance
        // reuses it and skips setup and the first refresh.
        if (view == null) {
            view = inflater.inflate(R.layout.practice_ball_main, container, false);
            lat = "";
            lng = "";
            cityId = "";
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen width in pixels, handed to every PracticeBallViewHolder.
            mWidth = dm.widthPixels;
            initViews();

            // Passes myListener to the location utility; when its callback fires it fills the
            // coordinates used for distances.
            BaiduLocationUtil.setLocationSetting(getActivity(), mLocationClient, myListener);

        }

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (isVisible) {
        }
    }

    private void initViews() {

        CityName = (TextView) view.findViewById(R.id.city_name);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        stadiumList = (EasyRecyclerView) view.findViewById(R.id.stadium_list);

        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        stadiumList.setLayoutManager(layout);
        // The adapter is created inline and assigned to the field in the same expression; every
        // row holder gets the screen width.
        stadiumList.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<NearBallData>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new PracticeBallViewHolder(parent, mWidth);
            }
        });
        // Passing this fragment makes the adapter call onLoadMore when the load-more footer comes
        // into view.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Returning true consumes the long press, so nothing else reacts to it.
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                return true;
            }
        });

        // Both showing and clicking the error footer resume load-more, so paging can be retried
        // after a pause.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {

            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        stadiumList.setRefreshListener(this);
        // Starts the first page load right away; it actually runs after the two-second delay in
        // onRefresh.
        onRefresh();

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tab_text));

        spinner2.setSelection(0);

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each known position sets lng, lat and cityId together; any position above 4
                // keeps the previous values but still refreshes.
                switch (position) {
                    case 0://当前城市
                        lng = "";
                        lat = "";
                        cityId = "";

                        break;
                    case 1://深圳市
                        lng = "114.06667";
                        lat = "22.61667";
                        cityId = "440300";
                        break;
                    case 2://广州市
                        lng = "113.23333";
                        lat = "23.16667";
                        cityId = "440100";
                        break;
                    case 3://北京市
                        lng = "116.41667";
                        lat = "39.91667";
                        cityId = "110100";
                        break;
                    case 4://上海市
                        lng = "121.43333";
                        lat = "31.23333";
                        cityId = "310100";
                        break;

                }
                // Refresh with the new filter; onRefresh clears the adapter first, so old rows are
                // not mixed with the new city's rows.
                onRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Type 0 always asks for offset 0, any other type for offs. Example: with num 5, if the first
     * response carries offset 5, the next load-more asks for 5 rows starting at 5.
     */
    private void getBallData(final int type) {
        Observable<VenuesBean> observable;
        if (type == 0) {
            observable = ExampleApplication.rxJavaInterface.getVenuesList("MediumMsgHdr", "p_nearby_medium", cityId, num, 0);
        } else {
            observable = ExampleApplication.rxJavaInterface.getVenuesList("MediumMsgHdr", "p_nearby_medium", cityId, num, offs);
        }
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the callbacks may touch the adapter directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new RxObserver<VenuesBean>() {
                            @Override
                            public void onNext(VenuesBean venuesBean) {
                                // A null context means the fragment is no longer attached, so the
                                // response is dropped without touching the UI.
                                if (getContext() == null) {
                                    return;
                                }
                                practiceBallList.clear();
                                // Only a refresh clears the adapter; a load-more response is
                                // appended after the rows already shown.
                                if (type == 0) {
                                    adapter.clear();
                                }
                                if (venuesBean.isSuccess()) {
                                    LogUtil.d(TAG, "附近球场路径内容===" + venuesBean.toString());
                                    getBallDetailInfo(venuesBean);
                                } else {
                                    // On a failed result the server's exception text is logged and
                                    // shown as a toast, and no rows are added.
                                    LogUtil.d(TAG, "附近球场路径内容===" + venuesBean.getException());
                                    TextViewUtil.MyToaest(getContext(), venuesBean.getException());

                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.e(TAG, "附近球场路径内容===" + e.toString());
                                // The error is logged before the attachment check so it is
                                // recorded even when no toast can be shown.
                                if (getContext() == null) {
                                    return;
                                }
                                TextViewUtil.MyToaest(getContext(), R.string.server_error);
                            }
                        }
                );

    }

    /**
     * Saves the response offset before anything else, so even an empty page moves the paging
     * position.
     */
    private void getBallDetailInfo(VenuesBean venuesBean) {
        offs = venuesBean.getObject().getOffset();
        boolean isNull = venuesBean.getObject().isNull();
        // When the object reports isNull, an empty list is added, so no rows appear but
        // notifyDataSetChanged still runs.
        if (!isNull) {
            if (venuesBean.getObject().getMediumList() != null && venuesBean.getObject().getMediumList().size() > 0) {

                // Copies each venue's fields into a new NearBallData; the rows are collected first
                // and handed to the adapter in one batch.
                for (int i = 0; i < venuesBean.getObject().getMediumList().size(); i++) {
                    name = venuesBean.getObject().getMediumList().get(i).getName();
                    LogUtil.i("Tag", name);
                    location = venuesBean.getObject().getMediumList().get(i).getLocation();
                    LogUtil.i("tag", location);
                    telephone = venuesBean.getObject().getMediumList().get(i).getTelephone();
                    LogUtil.i("tag", telephone);
                    dist = venuesBean.getObject().getMediumList().get(i).getDist();
                    LogUtil.i("tag", dist);
                    image = venuesBean.getObject().getMediumList().get(i).getSmallPic();
                    LogUtil.i("tag", image);
                    desc = venuesBean.getObject().getMediumList().get(i).getIntroduction();
                    LogUtil.i("tag", image);
                    city_name = venuesBean.getObject().getMediumList().get(i).getCityId_Name();
                    LogUtil.i("tag", city_name);
                    int mediumId = venuesBean.getObject().getMediumList().get(i).getMediumId();
                    double lati = venuesBean.getObject().getMediumList().get(i).getLat();
                    double lngi = venuesBean.getObject().getMediumList().get(i).getLng();

                    NearBallData nearBallData = new NearBallData();

                    // A latitude of exactly 0 is taken as no location fix and the journey text has
                    // no unit; otherwise the Distance result gets a kilometre suffix.
                    if (ExampleApplication.latitude == 0) {
                        km = "未知";
                        nearBallData.setJourney(km);
                    } else {
                        km = Distance.GetDistance(ExampleApplication.latitude, ExampleApplication.longitude, lati, lngi);
                        nearBallData.setJourney(km + "公里");
                    }
                    nearBallData.setBallName(name);
                    nearBallData.setAddresss(location);
                    nearBallData.setPhone(telephone);
                    // The image address is the server's relative path prefixed with a fixed base
                    // address.
                    nearBallData.setImageId("http://webapi.sample-host.example/" + image);
                    nearBallData.setDesc(desc);
                    nearBallData.setCityname(city_name);
                    nearBallData.setMediumId(mediumId);
                    // Coordinates are stored on the row as strings.
                    nearBallData.setLat(String.valueOf(lati));
                    nearBallData.setLng(String.valueOf(lngi));
                    practiceBallList.add(nearBallData);
                }
                adapter.addAll(practiceBallList);
            }

        } else {
            practiceBallList = new ArrayList<NearBallData>();
            adapter.addAll(practiceBallList);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Removes the pending delayed refresh or load-more so neither runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // After two seconds, pauses load-more when offline; otherwise requests the page at the
        // saved offset.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (!Utils.isNetworkConnected(getActivity())) {
                    adapter.pauseMore();
                } else {
                    practiceBallList.clear();
                    getBallData(1);
                }
            }
        }, 2000);

    }

    @Override
    public void onRefresh() {
        // The adapter is cleared before the connectivity check, so a refresh while offline leaves
        // the list empty and pauses paging.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                if (!Utils.isNetworkConnected(getContext())) {
                    adapter.pauseMore();
                } else {
                    practiceBallList.clear();
                    getBallData(0);
                }

            }
        }, 2000);
    }


    /**
     * Copies the fix into ExampleApplication's static fields, where getBallDetailInfo reads them
     * for distances.
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            ExampleApplication.latitude = location.getLatitude();
            ExampleApplication.longitude = location.getLongitude();
            ExampleApplication.cityName = location.getCity();  //获得当前城市信息
            //获得当前省份信息
            String province = location.getProvince();
            String district = location.getDistrict();
            // Full place name is province, city and district joined with no separator; a null part
            // is concatenated as the text null.
            ExampleApplication.allName = province + ExampleApplication.cityName + district;
            location.getRadius();   //获得当前精确度
            location.getCoorType(); //获得gps坐标类型

            //获取地址和国家
            location.getAddrStr();
            location.getCountry();

            //获取街道
            location.getStreet();

        }
    }
}
