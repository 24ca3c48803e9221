/*
 * Shows a custom-styled map of check-ins around a position passed in the launching intent.
 * onCreate reads the city code and the lat/lng strings, builds a small box around that point, sets
 * up the map and, when the network is up, asks the server for check-ins inside the box.
 * ViewUtil.getadress draws the reply, with the check-in list when the reply has entries and
 * without it otherwise. The activity forwards its lifecycle calls to the MapView, and a
 * LoginSuccessEvent whose isMes is true reloads the data.
 */
package com.belsatra.igolf.threeactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.belsatra.igolf.Bean.CheckinsBean;
import com.belsatra.igolf.R;
import com.belsatra.igolf.eventbus.LoginSuccessEvent;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.rxjavaUtil.RxJavaObserver;
import com.belsatra.igolf.util.LogUtil;
import com.belsatra.igolf.util.Utils;
import com.belsatra.igolf.util.ViewUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class GaoDeMapActivity extends Activity {
    private static final String TAG = "GaoDeMapActivity";
    private ExampleApplication exampleApplication;

    private MapView mapView;//声明地图控件对象 需要重写方法
    private AMap aMap;//地图对象，实例化后赋值

    private TextView titleName;
    private ImageView back;
    private View backview;
    private String cityCode;
    private double latitude, longitude, minLat, minLng, maxLat, maxLng;
    /**
     * Half-width of the query box in degrees: for a latitude of 30.0 the box runs from 29.9997 to
     * 30.0003.
     */
    private double poor = 0.0003;  //查询范围的经纬度偏移量
    private HashMap<Double, Double> map = new HashMap<>();
    private List<CheckinsBean> checkinsBeansList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gaode_map_view);
        mapView = (MapView) findViewById(R.id.gaode_map);
        // MapView gets onCreate with the saved state before initView calls getMap; the lifecycle
        // overrides below keep it in step after that.
        mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Runs before initView and initData, so cityCode and the box bounds are set when
        // getAllPeople builds its query.
        if (intent != null) {
            onIntentDate(intent);
        }
        // Registered here and unregistered in onDestroy, so LoginSuccessEvent reloads reach only a
        // live activity.
        EventBus.getDefault().register(this);
        back = (ImageView) findViewById(R.id.left_icon);
        backview = findViewById(R.id.left_view);
        back.setBackgroundResource(R.mipmap.white_back_icon_navbar);
        backview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GaoDeMapActivity.this.finish();
            }
        });
        titleName = (TextView) findViewById(R.id.title_name);
        setTitleName(titleName);
        initView();
        initEvent();
        // Without a connection the screen shows only a toast and sends no query; a later login
        // event can still call initData.
        if (Utils.isNetworkConnected(this)) {
            initData();
        } else {
            Toast.makeText(this, R.string.check_network, Toast.LENGTH_SHORT).show();
        }
        ViewUtil.managementActivty(exampleApplication, this);
    }

    private void setTitleName(TextView titleName) {
        titleName.setText("地图");
    }

    private void initEvent() {
    }


    private void initData() {
        getAllPeople();

    }

    private void getAllPeople() {
        // The arguments go in the order city, min and max latitude, then min and max longitude.
        Observable<Response<List<CheckinsBean>>> observable = ExampleApplication.rxJavaInterface.getCheckinsList(cityCode, minLat, maxLat, minLng, maxLng);
        // The request runs on an io thread and results come back on the main thread, where the map
        // is touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxJavaObserver<List<CheckinsBean>>() {
                    @Override
                    protected void doOnNext(List<CheckinsBean> checkinsBeans) {
                        // A null or empty reply keeps the previous list and draws only around the
                        // centre point; a non-empty reply replaces the list completely.
                        if (checkinsBeans != null && checkinsBeans.size() > 0) {
                            checkinsBeansList.clear();
                            checkinsBeansList.addAll(checkinsBeans);
                            LogUtil.i(TAG, "checkinsBeansList:" + checkinsBeansList.size());
                            ViewUtil.getadress(GaoDeMapActivity.this, latitude, longitude, aMap, checkinsBeansList, mapView);
                        } else {
                            ViewUtil.getadress(GaoDeMapActivity.this, latitude, longitude, aMap, mapView);
                        }
                    }

                    @Override
                    protected void doNoHasData() {

                    }
                });
    }

    private void initView() {
        // Fetches the AMap once; later calls reuse it.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        ViewUtil.setMapCustomStyleFile(this, aMap, true);
        aMap.setMapCustomEnable(true);

    }

    private void onIntentDate(Intent intent) {
        cityCode = intent.getStringExtra("cityCode");
        latitude = Double.parseDouble(intent.getStringExtra("lat"));  //纬度
        longitude = Double.parseDouble(intent.getStringExtra("lng"));  //经度
        // A latitude of exactly 0 leaves all four bounds at their default 0.0, and those zeros are
        // what getAllPeople sends.
        if (latitude != 0) {
            minLat = latitude - poor;
            minLng = longitude - poor;
            maxLat = latitude + poor;
            maxLng = longitude + poor;
        }
        LogUtil.i(TAG, "latitude=" + latitude + "longitude=" + longitude + "minLat=" + minLat + "minLng=" + minLng + "maxLat=" + maxLat + "maxLng=" + maxLng);
    }


    @Override
    public void onResume() {
        LogUtil.i("sys", "mf onResume");
        super.onResume();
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
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
    }

    /**
     * 登录成功后重新加载数据
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        // If isMes is false, the map stays as it is.
        if (loginSuccessEvent.isMes()) {
            initData();
        }
    }

}
