/*
 * Receives position callbacks from the Baidu location SDK by extending its abstract listener. Each
 * call reads the coordinates, accuracy radius, coordinate type and address parts of the BDLocation
 * into locals that exist only for that call. The getters are called directly on the argument, so a
 * null location throws before any value is read.
 */
package com.belsatra.igolf.listenner;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

/**
 * 实现实时位置回调监听
 */
public class MyLocationListener  extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location){
        //获取纬度信息
        double latitude    = location.getLatitude();
        //获取经度信息
        double longitude = location.getLongitude();
        //获取定位精度，默认值为0.0f
        float radius    = location.getRadius();
        //获取经纬度坐标类型，以LocationClientOption中设置过的坐标类型为准
        String coorType = location.getCoorType();
        String addr    = location.getAddrStr();    //获取详细地址信息
        String country  = location.getCountry();    //获取国家
        String province = location.getProvince();    //获取省份
        String city    = location.getCity();    //获取城市
        String district = location.getDistrict();    //获取区县
        String street    = location.getStreet();    //获取街道信息
    }
}
