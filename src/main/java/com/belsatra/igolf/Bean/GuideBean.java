package com.belsatra.igolf.Bean;

/**
 * One "new feature" guide page, shown from its picture URL.
 */
public class GuideBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
