package com.belsatra.igolf.Bean;

/**
 * One check-in of the city check-in list shown on the map.
 */
public class CheckinsBean {
    private double lat;
    private double lng;
    private String avatarUrl;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
