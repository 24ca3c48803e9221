package com.belsatra.igolf.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * Starts Baidu location with the given listener.
 */
public class BaiduLocationUtil {

    /**
     * @param client the client to use; when null (as callers pass it before they have one) a new
     *               client of the application is made
     */
    public static void setLocationSetting(Context context, LocationClient client, BDAbstractLocationListener listener) {
        if (client == null) {
            client = new LocationClient(context.getApplicationContext());
        }
        client.registerLocationListener(listener);
        client.start();
    }
}
