/*
 * Holds one strategy article as a list row shows it: id, title, picture, short text and two
 * counters. Only favoriteTimes can change after parsing, so a list can update its favourite count
 * in place while every other field keeps the server's value.
 */
package com.belsatra.igolf.Bean;

/**
 * A strategy article in the strategy lists and the favourites list.
 */
public class InterestedBean {

    private int id;
    private String title;
    private String imageUrl;
    private String shortText;
    /**
     * Has no setter, so a row's view count changes only when the list is loaded again.
     */
    private int viewTimes;
    private int favoriteTimes;

    @Override
    public String toString() {
        return "InterestedBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", shortText='" + shortText + '\'' +
                ", viewTimes=" + viewTimes +
                ", favoriteTimes=" + favoriteTimes +
                '}';
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getShortText() {
        return shortText;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public int getFavoriteTimes() {
        return favoriteTimes;
    }

    /**
     * Adjusted locally when the article is favourited or unfavourited elsewhere.
     */
    public void setFavoriteTimes(int favoriteTimes) {
        this.favoriteTimes = favoriteTimes;
    }
}
