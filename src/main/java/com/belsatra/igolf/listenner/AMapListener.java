package com.belsatra.igolf.listenner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belsatra.igolf.jpush.ExampleApplication;
import com.belsatra.igolf.util.LogUtil;

/**
 * Receives AMap location fixes and keeps the latest position and city in ExampleApplication,
 * where the screens read them.
 */
public class AMapListener implements AMapLocationListener {
    private static final String TAG = "AMapListener";

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // Error code 0 is a successful fix; a failed one leaves the last position in place.
        if (location.getErrorCode() == 0) {
            ExampleApplication.latitude = location.getLatitude();
            ExampleApplication.longitude = location.getLongitude();
            ExampleApplication.cityName = location.getCity();
            ExampleApplication.allCityName = location.getCity();
            ExampleApplication.allName = location.getProvince() + location.getCity() + location.getDistrict();
            LogUtil.i(TAG, "located: " + location.getLatitude() + "," + location.getLongitude());
        } else {
            LogUtil.e(TAG, "location failed: " + location.getErrorCode() + " " + location.getErrorInfo());
        }
    }
}
