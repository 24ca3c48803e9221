/*
 * Starts an AMap location client as soon as an instance is built and stores the first successful
 * fix in the static ExampleApplication.latitude and longitude fields. The constructor runs
 * initLocation before startLocation. That order matters because startLocation uses the client and
 * option that initLocation creates. The listener logs the outcome of every callback. On success it
 * calls stopLocation, so later fixes arrive only if startLocation is called again. After
 * destroyLocation the client is null, so startLocation and stopLocation must not be called on that
 * instance any more.
 */
package com.belsatra.igolf.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belsatra.igolf.jpush.ExampleApplication;

public class Location {
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;
    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Runs for each fix the client delivers. Only a result with error code 0 changes shared
        // state; every other case is only logged.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.getSatellites() + "\n");
                    sb.append("国    家    : " + location.getCountry() + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + location.getTime() + "\n");
                    // These static fields are read elsewhere in the app. A later success
                    // overwrites them, and a failure leaves the previous values in place.
                    ExampleApplication.latitude = location.getLatitude();
                    ExampleApplication.longitude = location.getLongitude();
                    // Stops after the first success, so the 300000 ms interval from
                    // getDefaultOption does not keep delivering fixes once one has succeeded.
                    stopLocation();
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    // Locating is not stopped here, so a failed attempt is followed by further
                    // attempts at the configured interval.
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                sb.append("回调时间: " + System.currentTimeMillis() + "\n");
                String result = sb.toString();
                // The assembled report is only written to the log, at error level, for both
                // outcomes. Nothing is shown to the user.
                Log.e("高德获取当前位置",result);
            } else {
                Log.e("高德获取当前位置","定位失败！！！！");
            }
        }
    };
    private Context context;

    /**
     * Building an instance starts locating at once. The context is kept for the client and for the
     * permission toast.
     */
    public Location(Context context){
        this.context=context;
        initLocation();
        startLocation();
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }
    /**
     * 停止定位
     */
    public void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // The null check lets destroyLocation be called more than once without failing.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 初始化
     */
    private void initLocation(){
        //初始化client
        locationClient = new AMapLocationClient(context);
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption(){
        // If neither fine nor coarse location permission is granted, this only shows a toast. The
        // option is still built and returned, and locating is still started.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "请手动打开定位权限！",  Toast.LENGTH_SHORT).show();
        }
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(true);//设置gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        //设置定位间隔为5分钟
        mOption.setInterval(300000);
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//不使用单次定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // This setter is static, so the HTTP protocol choice applies to AMap location requests
        // process-wide, not just to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        return mOption;
    }
}
