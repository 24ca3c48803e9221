/*
 * Builds a local, same-city screen: a header with a map, an avatar pile, city counts and a
 * hot-venue list, above a two-column list of activities that pages in more items as the user
 * scrolls. onCreateView inflates everything once and caches the root view; initUI must run before
 * addHeadOrFootView, which needs the recycler and adapter, and getData runs last because it resets
 * the widgets built there. getLocalIndexData fills the header and the first activities and stores
 * cityCode, which paging and the map screen then use. Paging advances offs by num, and each
 * refresh bumps refreshCount so that late page responses from before it are dropped.
 */
package com.belsatra.igolf.threefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belsatra.igolf.Bean.LocalIndexBean;
import com.belsatra.igolf.Bean.RecommendDynamicBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.threeactivity.GaoDeMapActivity;
import com.belsatra.igolf.threeadapter.HotVenuesListAdapter;
import com.belsatra.igolf.threeadapter.LocalListAdapter;
import com.belsatra.igolf.util.Location;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.TextViewUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;
import com.belsatra.igolf.view.CircleImageView;
import com.belsatra.igolf.view.PileLayout;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MainLocalFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final static String TAG = "MainLocalFragment";
    /**
     * Passed to LocalListAdapter when it is built; the code changes this list in place and then
     * notifies mAdapter, so it must not be swapped for a new list.
     */
    private List<LocalIndexBean.ActivityModelList> picContentList = new ArrayList<>();
    private LocalListAdapter mAdapter;
    /**
     * Posts the 2-second delayed refresh and paging runnables on the main thread; onDestroy
     * removes any that are still pending.
     */
    private Handler handler = new Handler();
    private EasyRecyclerView easyRecyclerView;
    /**
     * view is the cached root, so a second onCreateView call skips setup and returns the same
     * tree.
     */
    private View headView, footView, view;
    private AMap aMap;
    private MapView mapView;
    private Location location;
    private CameraUpdate cameraUpdate;
    /**
     * Set only from the index response; until then paging requests and map intents carry null.
     */
    private String cityCode;
    private PileLayout pileLayout;
    private TextView cityName, venuesCount, clockCount;

    private List<LocalIndexBean.GolfCourseModelList> hotVenuesList = new ArrayList<>();
    private HotVenuesListAdapter hotVenuesListAdapter;
    private List<RecommendDynamicBean.UserAttributes> userHeadList = new ArrayList<>();
    /**
     * Offset of the next page. It starts at 10, goes back to 10 on refresh and grows by num on
     * each current page response, even an empty one: 10, then 16, then 22.
     */
    private int offs = 10;
    /**
     * Page size sent with every paging request.
     */
    private int num = 6;
    /**
     * Cleared in getData and set in loadMore just before the request is made.
     */
    private boolean canLoadMore = false;
    // Counts refreshes, so a paging response requested before the latest refresh is dropped.
    private int refreshCount = 0;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds the tree. Later calls reuse it and first detach it from its old
        // parent, since a view that still has a parent cannot be added to the new container.
        if (view == null) {
            view = inflater.inflate(R.layout.my_train_test, null);
            location = new Location(getActivity());
            getIntentData();
            initUI();
            // The header borrows the recycler's parent only for layout params and is not attached;
            // easyRecyclerView must already exist, which is why initUI runs first.
            headView = getActivity().getLayoutInflater().inflate(R.layout.local_main, (ViewGroup) easyRecyclerView.getParent(), false);
            LinearLayout mapLayout = (LinearLayout) headView.findViewById(R.id.map_layout);
            mapLayout.setVisibility(View.VISIBLE);
            mapView = (MapView) headView.findViewById(R.id.gaode_map);
            // The saved state goes to the map before addHeadOrFootView calls getMap on it.
            mapView.onCreate(savedInstanceState);
            addHeadOrFootView();
            // Runs last because it clears pileLayout, hotVenuesListAdapter and footView, all of
            // which are created in addHeadOrFootView.
            getData();
        } else {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        return view;
    }


    private void initUI() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // The plain swipe layout is hidden; pull-to-refresh comes through EasyRecyclerView, which
        // calls onRefresh on this fragment.
        swipeRefreshLayout.setVisibility(View.GONE);
        easyRecyclerView = (EasyRecyclerView) view.findViewById(R.id.easy_racycler);
        easyRecyclerView.setBackgroundColor(getResources().getColor(R.color.whites));
        // Two vertical columns with staggered item heights for the activity cards.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        easyRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        easyRecyclerView.setVisibility(View.VISIBLE);
        easyRecyclerView.setRefreshListener(this);
        mAdapter = new LocalListAdapter(getActivity(), picContentList);
        easyRecyclerView.setAdapter(mAdapter);
        // Load-more stays off until the index response arrives and enables it, so no page is
        // requested before cityCode is known.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }

        });
    }

    private void addHeadOrFootView() {
        pileLayout = (PileLayout) headView.findViewById(R.id.pile_layout);
        pileLayout.setVisibility(View.VISIBLE);
        TextView In_the_past = (TextView) headView.findViewById(R.id.In_the_past);
        TextView Clock_in = (TextView) headView.findViewById(R.id.Clock_in);
        cityName = (TextView) headView.findViewById(R.id.city_name);
        venuesCount = (TextView) headView.findViewById(R.id.venues_count);
        clockCount = (TextView) headView.findViewById(R.id.clock_count);
        TextViewUtil.setDINCondFont(getContext(), In_the_past);
        TextViewUtil.setDINCondFont(getContext(), Clock_in);
        TextViewUtil.setDINCondFont(getContext(), clockCount);
        RecyclerView venuesRecyclerView = (RecyclerView) headView.findViewById(R.id.hot_venues_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        venuesRecyclerView.setLayoutManager(linearLayoutManager);
        hotVenuesListAdapter = new HotVenuesListAdapter(hotVenuesList);
        venuesRecyclerView.setAdapter(hotVenuesListAdapter);
        //地图设置
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false); //不显示地图默认界面上的缩放按钮
        // Applies the custom style file, and the next call turns custom styling on.
        ViewUtil.setMapCustomStyleFile(getContext(), aMap, false);
        aMap.setMapCustomEnable(true);
        footView = getActivity().getLayoutInflater().inflate(R.layout.view_nomore, (ViewGroup) easyRecyclerView.getParent(), false);
        // The header holds the map and the counters. The "no more" footer is added now and hidden
        // by getData until paging runs out.
        mAdapter.addHeaderView(headView);
        mAdapter.addFooterView(footView);
        mapView.setOnClickListener(this);
        // Starts the reverse geocode; the marker is drawn only when its result arrives.
        getadress();
    }

    private void getData() {
        // Resets every list and the load-more state before fetching, so a refresh never shows
        // stale items next to new ones. Rerunning initPraises2 on the empty list clears the avatar
        // pile.
        userHeadList.clear();
        ViewUtil.initPraises2(userHeadList, pileLayout, getContext());
        hotVenuesList.clear();
        hotVenuesListAdapter.notifyDataSetChanged();
        mAdapter.setEnableLoadMore(false);
        footView.setVisibility(View.GONE);
        picContentList.clear();
        mAdapter.notifyDataSetChanged();
        canLoadMore = false;
        getLocalIndexData();
    }

    //位置打卡
    private void checkInAddress() {
        // Checks in at the coordinates currently held in ExampleApplication. The reply is only
        // logged, with success being the exact string "true".
        Observable<Response<String>> observable = ExampleApplication.rxJavaInterface.checkIn(ExampleApplication.latitude, ExampleApplication.longitude);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxJavaObserver<String>() {
            @Override
            protected void doOnNext(String result) {
                LogUtil.i(TAG, ("打卡结果：" + result));
                if (result.equals("true")) {
                    LogUtil.i(TAG, ("打卡成功！"));
                } else {
                    LogUtil.i(TAG, ("打卡失败！"));
                }
            }

            @Override
            protected void doNoHasData() {
            }
        });
    }

    //获取同城信息
    private void getLocalIndexData() {
        location.startLocation();
        // Reads the coordinates as they are right now; it does not wait for the location update
        // started on the line above.
        Observable<Response<LocalIndexBean>> observable = ExampleApplication.rxJavaInterface.getLocalIndex(ExampleApplication.latitude, ExampleApplication.longitude);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxJavaObserver<LocalIndexBean>() {
            @Override
            protected void doOnNext(LocalIndexBean localIndexBean) {
                LogUtil.i(TAG, localIndexBean.toString());
                if (localIndexBean != null) {
                    cityName.setText(localIndexBean.getCityName());
                    venuesCount.setText(localIndexBean.getCoursceNum() + "个球场");
                    clockCount.setText("" + localIndexBean.getUserNum());
                    cityCode = localIndexBean.getCityCode();
                    LogUtil.i(TAG, "cityCode=" + cityCode);
                    // Avatars are replaced only when the reply has some; otherwise the pile
                    // emptied in getData stays empty.
                    if (localIndexBean.getUserAvatar() != null && localIndexBean.getUserAvatar().size() > 0) {
                        userHeadList.clear();
                        userHeadList.addAll(localIndexBean.getUserAvatar());
                        ViewUtil.initPraises2(userHeadList, pileLayout, getContext());
                    }
                    if (localIndexBean.getGolfCourseModelList() != null && localIndexBean.getGolfCourseModelList().size() > 0) {
                        // Appends the venues, since getData already cleared the list.
                        hotVenuesList.addAll(localIndexBean.getGolfCourseModelList());
                        hotVenuesListAdapter.notifyDataSetChanged();
                    }
                    // The activities replace the list. An empty or missing list leaves it as
                    // getData cleared it.
                    if (localIndexBean.getActivityModelList() != null && localIndexBean.getActivityModelList().size() > 0) {
                        picContentList.clear();
                        picContentList.addAll(localIndexBean.getActivityModelList());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Turns paging on after any response, including one with a null bean.
                mAdapter.setEnableLoadMore(true);
            }

            @Override
            protected void doNoHasData() {
            }
        });
    }

    private void getadress() {
        // A latitude of 0 is treated as having no location yet. The query below is still built at
        // once from the current values.
        if (ExampleApplication.latitude == 0) {
            location.startLocation();
        }
        GeocodeSearch geocodeSearch = new GeocodeSearch(getContext());
        // Asks for the address within 200 metres of the point, using AMap coordinates.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(ExampleApplication.latitude, ExampleApplication.longitude), 200, GeocodeSearch.AMAP);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // With no result or address, no marker is drawn.
                if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                    return;
                }
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                LogUtil.e(TAG, "获得请求结果");
                // The address is only logged inside makepoint.
                makepoint(address);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    public void makepoint(String locality) {
        LogUtil.e(TAG, "开始绘图");
        LatLng latlng = new LatLng(ExampleApplication.latitude, ExampleApplication.longitude);
        LogUtil.e(TAG, locality);
        MarkerOptions markerOption = new MarkerOptions();
        // The marker layout is inflated against mapView for layout params only and is never
        // attached; it exists just to be rendered into a bitmap.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_mark_view, mapView, false);
        view.setVisibility(View.GONE);
        CircleImageView circleImageView = (CircleImageView) view.findViewById(R.id.user_head);
        // The first icon is drawn before the avatar loads. Both callbacks below redraw it, with
        // either the avatar or the error image.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        markerOption.position(new LatLng(ExampleApplication.latitude, ExampleApplication.longitude))
                .icon(bitmapDescriptor).perspective(true);
        final Marker marker = aMap.addMarker(markerOption);
        // The avatar loads asynchronously, so the icon is taken again once the image has arrived.
        Picasso.with(getContext()).load(ViewUtil.avatarUrlType(ExampleApplication.myHead))
                .error(R.mipmap.golf_bg).into(circleImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                    }

                    @Override
                    public void onError() {
                        marker.setIcon(BitmapDescriptorFactory.fromView(view));
                    }
                });
        // Targets the user's point at zoom 8, tilt 0 and bearing 30.
        cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latlng, 8, 0, 30));
        aMap.moveCamera(cameraUpdate);
        //显示marker的提示信息
        marker.showInfoWindow();
        //系统默认的marker点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning false hands the click to the map's default marker handling.
                return false;
            }
        });
        //点击地图打开地图页
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A map click and an info-window click start the same map screen, with the
                // coordinates as strings plus cityCode.
                Intent intent = new Intent(getContext(), GaoDeMapActivity.class);
                intent.putExtra("lat", "" + ExampleApplication.latitude);
                intent.putExtra("lng", "" + ExampleApplication.longitude);
                intent.putExtra("cityCode", cityCode);
                getContext().startActivity(intent);
            }
        });
        //设置点击marker上面的信息框监听
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent intent = new Intent(getContext(), GaoDeMapActivity.class);
                intent.putExtra("lat", "" + ExampleApplication.latitude);
                intent.putExtra("lng", "" + ExampleApplication.longitude);
                intent.putExtra("cityCode", cityCode);
                getContext().startActivity(intent);
            }
        });
    }

    private void loadMore() {
        // Waits 2 seconds, then checks the network before asking for a page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkConnected(getActivity())) {
                    canLoadMore = true;
                    if (canLoadMore) {
                        getLocalDynamicMore(offs);
                    }
                    // Marks the load finished as soon as the request is sent; the response later
                    // enables more paging or ends it.
                    mAdapter.loadMoreComplete();
                    mAdapter.notifyDataSetChanged();
                } else {
                    // When offline, the load is marked failed and offs stays the same, so the next
                    // attempt asks for the same page.
                    mAdapter.loadMoreFail();
                }
            }
        }, 2000);
    }

    //加载更多
    private void getLocalDynamicMore(final int offset) {
        // Records which refresh this request belongs to. For example, a page requested while
        // refreshCount is 0 is ignored if a refresh has since raised it to 1, so it neither adds
        // items to the new list nor moves the reset offs.
        final int generation = refreshCount;
        Observable<Response<List<LocalIndexBean.ActivityModelList>>> observable = ExampleApplication.rxJavaInterface.getLocalDynamicMore(cityCode, offset, num);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new RxJavaObserver<List<LocalIndexBean.ActivityModelList>>() {
                    @Override
                    protected void doOnNext(List<LocalIndexBean.ActivityModelList> activityModelLists) {
                        if (generation != refreshCount) {
                            return;
                        }
                        // offs moves forward before the items are checked, so an empty reply also
                        // shifts it by num.
                        offs = offs + num;
                        if (activityModelLists != null && activityModelLists.size() > 0) {
                            picContentList.addAll(activityModelLists);
                            mAdapter.setEnableLoadMore(true);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page ends paging and shows the "no more" footer until the
                            // next getData hides it.
                            mAdapter.loadMoreEnd(false);
                            mAdapter.setEnableLoadMore(false);
                            footView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void doNoHasData() {
                        // Same stale-response check as above; a current no-data reply also ends
                        // paging.
                        if (generation != refreshCount) {
                            return;
                        }
                        offs = offs + num;
                        mAdapter.loadMoreEnd(false);
                        mAdapter.setEnableLoadMore(false);
                        footView.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void getIntentData() {
        // Its only work is the location check-in.
        checkInAddress();
    }

    @Override
    public void onResume() {
        LogUtil.i("sys", "mf onResume");
        super.onResume();
        // The MapView is told of each lifecycle step so its rendering starts and stops with the
        // fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.i("sys", "mf onPause");
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogUtil.i("sys", "mf onSaveInstanceState");
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        LogUtil.i("sys", "mf onDestroy");
        super.onDestroy();
        // Drops pending delayed refresh or paging runnables so none run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        location.destroyLocation();
        mapView.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Location updates stop here and restart only when getLocalIndexData or getadress calls
        // startLocation again.
        location.stopLocation();
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After a 2-second delay the refresh resets paging to offset 10 and bumps
                // refreshCount before reloading, so the page requests started afterwards use the
                // new count.
                offs = 10;
                refreshCount++;
                checkInAddress();
                getData();
            }
        }, 2000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the map view is registered here. Unlike the map-click path, this intent does
            // not include cityCode.
            case R.id.gaode_map:
                Intent intent = new Intent(getContext(), GaoDeMapActivity.class);
                intent.putExtra("lat", "" + ExampleApplication.latitude);
                intent.putExtra("lng", "" + ExampleApplication.longitude);
                getContext().startActivity(intent);
                break;
            default:
                break;
        }
    }
}
