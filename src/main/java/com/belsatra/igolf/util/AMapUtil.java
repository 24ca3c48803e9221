package com.belsatra.igolf.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a route to the installed map apps (AMap / Gaode) through their URI scheme.
 */
public class AMapUtil {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    /** Whether the app is installed, told by its data folder being there. */
    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * Opens AMap's navigation to (lat, lon).
     *
     * @param sourceApplication name of this app shown by AMap
     * @param poiname           name of the destination, may be null
     * @param dev               "1" when the coordinates are in the device (GPS) system, "0" for AMap's
     * @param style             AMap's route preference
     */
    public static void goToNaviActivity(Context context, String sourceApplication, String poiname,
                                        String lat, String lon, String dev, String style) {
        StringBuilder uri = new StringBuilder("androidamap://navi?sourceApplication=").append(sourceApplication);
        if (poiname != null) {
            uri.append("&poiname=").append(poiname);
        }
        uri.append("&lat=").append(lat)
                .append("&lon=").append(lon)
                .append("&dev=").append(dev)
                .append("&style=").append(style);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(AMAP_PACKAGE);
        context.startActivity(intent);
    }
}
