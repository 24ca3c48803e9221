package com.belsatra.igolf.Bean;

/**
 * One banner of the strategy, square, meet-up and choice index pages.
 */
public class BannersBean {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
