package com.belsatra.igolf.Bean;

/**
 * One video recorded at a PC terminal (GET mine/videos). The urls are paths relative to the
 * server root.
 */
public class PcVideoBean {

    private int id;
    private String createTime;
    private String videoUrl;
    private String videoThumbUrl;

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }
}
