package com.belsatra.igolf.Bean;

/**
 * One sub-section of a training section (GET trainings/sections/section_{id}).
 */
public class TrainingSectionBean {

    private int id;
    private String title;
    private String imageUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
