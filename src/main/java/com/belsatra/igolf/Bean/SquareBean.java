/*
 * Read-only holder of the square page: three lists, each with an element type that has only
 * getters. A top-row entry carries just an id and an image, while a hot entry adds a title and a
 * short text.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * Answer of GET articles/square/index: the square's banners, its top row and its hot list.
 */
public class SquareBean {

    /**
     * The banner elements use BannersBean from elsewhere in the package. All three lists stay null
     * when not filled.
     */
    private List<BannersBean> squareBanners;
    private List<GolfTopBean> golfTop;
    private List<GolfHotBean> golfHot;

    public List<BannersBean> getSquareBanners() {
        return squareBanners;
    }

    public List<GolfTopBean> getGolfTop() {
        return golfTop;
    }

    public List<GolfHotBean> getGolfHot() {
        return golfHot;
    }

    public static class GolfTopBean {
        private int id;
        private String imageUrl;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }

    public static class GolfHotBean {
        private int id;
        private String title;
        private String shortText;
        private String imageUrl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getShortText() {
            return shortText;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
