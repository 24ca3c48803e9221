/*
 * Checks that the app holds at least one location permission; if so, it attaches the listener to
 * the given AMap location client, configures the given option object for high-accuracy periodic
 * fixes with addresses, and starts locating. Otherwise it shows only a toast and leaves the client
 * untouched.
 */
package com.belsatra.igolf.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位工具类
 */
public class AMapLocationUtil {

    /**
     * 高德定位设置
     */
    public static void setLocationSetting(Context mContext, AMapLocationClient mLocationClient,
                                          AMapLocationClientOption mLocationOption, AMapLocationListener mLocationListener){
        // The toast branch runs only when both fine and coarse permission are missing, so holding
        // either one is enough to proceed.
        if ((ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(mContext,"请手动打开定位权限！",Toast.LENGTH_SHORT).show();
        } else {
            mLocationClient.setLocationListener(mLocationListener);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(5000);
            //返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置网络超时时间
            mLocationOption.setHttpTimeOut(20000);
            // All option fields are set first and then handed to the client, so the started
            // session uses one fix every 5000 ms (5 s) and a 20000 ms (20 s) network timeout.
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }

    }
}
