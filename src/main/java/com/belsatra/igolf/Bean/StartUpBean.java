package com.belsatra.igolf.Bean;

/**
 * Answer of GET common/startup: the splash picture and the page it links to.
 */
public class StartUpBean {

    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
