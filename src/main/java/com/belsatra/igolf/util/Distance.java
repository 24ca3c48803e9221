package com.belsatra.igolf.util;

import java.util.Locale;

/**
 * Distance along the earth's surface between two points given in degrees.
 */
public class Distance {

    private static final double EARTH_RADIUS_KM = 6378.137;

    /**
     * @return the distance in kilometres with one decimal, e.g. "3.2" (the caller adds "公里")
     */
    public static String GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return String.format(Locale.US, "%.1f", s * EARTH_RADIUS_KM);
    }
}
