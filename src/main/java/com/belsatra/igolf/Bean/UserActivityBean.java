/*
 * Holds one post with nine fixed picture slots instead of a list. A caller that wants every
 * picture must read image1Url through image9Url one by one and skip the null ones. Only text,
 * createTime, favoriteTimes and the first two picture slots have setters; every other field can
 * only be read.
 */
package com.belsatra.igolf.Bean;

/**
 * The post itself inside a DynamicBean (key userActivity): text, up to nine pictures or one
 * video, and its counters. Picture and video urls are server paths; unused ones are null.
 */
public class UserActivityBean {

    private int id;
    private int userId;
    private String text;
    private String createTime;
    /**
     * viewTimes has no setter, so it never changes locally. favoriteTimes does have one, so a
     * screen can update the like count in place.
     */
    private int viewTimes;
    private int favoriteTimes;
    private String image1Url;
    private String image2Url;
    private String image3Url;
    private String image4Url;
    private String image5Url;
    private String image6Url;
    private String image7Url;
    private String image8Url;
    private String image9Url;
    private String videoUrl;
    private String videoThumbUrl;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public int getFavoriteTimes() {
        return favoriteTimes;
    }

    /**
     * Overwrites the count outright, so the caller computes the new value. For example, passing
     * getFavoriteTimes() + 1 turns 12 into 13.
     */
    public void setFavoriteTimes(int favoriteTimes) {
        this.favoriteTimes = favoriteTimes;
    }

    public String getImage1Url() {
        return image1Url;
    }

    /**
     * Only image1Url and image2Url can be replaced; slots three to nine keep what was filled.
     */
    public void setImage1Url(String image1Url) {
        this.image1Url = image1Url;
    }

    public String getImage2Url() {
        return image2Url;
    }

    public void setImage2Url(String image2Url) {
        this.image2Url = image2Url;
    }

    public String getImage3Url() {
        return image3Url;
    }

    public String getImage4Url() {
        return image4Url;
    }

    public String getImage5Url() {
        return image5Url;
    }

    public String getImage6Url() {
        return image6Url;
    }

    public String getImage7Url() {
        return image7Url;
    }

    public String getImage8Url() {
        return image8Url;
    }

    public String getImage9Url() {
        return image9Url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbUrl() {
        return videoThumbUrl;
    }
}
