/*
 * Holds one training course as read from a reply: the course record, its list of videos, and two
 * flags saying whether it is the user's current course and whether it must be bought. Only
 * currentCourse has a setter, so it is the one value a screen changes after parsing; everything
 * else stays as received. The toString methods of this class and its two inner classes nest, so
 * printing one bean writes out the course and every video in a single string.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * One training course of a section (or the current plan) with its videos, whether it is the
 * user's current course and whether it must be bought first.
 */
public class BaseTrainBean {

    private TrainCourseBody trainingCourse;
    /**
     * Has no initializer, so it stays null unless the reply supplies the key; code that walks the
     * videos without a check would throw.
     */
    private List<VideoData> trainingCourseVideos;
    private boolean currentCourse;
    /**
     * Has no setter, unlike currentCourse, so it keeps the server's answer from load time until
     * the course is loaded again.
     */
    private boolean needBuy;

    @Override
    public String toString() {
        return "BaseTrainBean{" +
                "trainingCourse=" + trainingCourse +
                ", trainingCourseVideos=" + trainingCourseVideos +
                ", currentCourse=" + currentCourse +
                ", needBuy=" + needBuy +
                '}';
    }

    public TrainCourseBody getTrainingCourse() {
        return trainingCourse;
    }

    public List<VideoData> getTrainingCourseVideos() {
        return trainingCourseVideos;
    }

    public boolean isCurrentCourse() {
        return currentCourse;
    }

    /**
     * Set locally after the server accepted a new current course, so the list redraws without a
     * reload.
     */
    public void setCurrentCourse(boolean currentCourse) {
        this.currentCourse = currentCourse;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    /**
     * The course itself; TrainIndexBean uses the same shape for the training home's current course.
     */
    public class TrainCourseBody {

        private int id;
        private String title;
        private String imageUrl;
        private String intro;
        /**
         * A double, so prices with cents come through as fractions rather than being rounded to
         * whole units.
         */
        private double price;
        private int viewCounts;
        private int sectionId;

        @Override
        public String toString() {
            return "TrainCourseBody{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", intro='" + intro + '\'' +
                    ", price=" + price +
                    ", viewCounts=" + viewCounts +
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

        public String getIntro() {
            return intro;
        }

        public double getPrice() {
            return price;
        }

        public int getViewCounts() {
            return viewCounts;
        }

        public int getSectionId() {
            return sectionId;
        }
    }

    /**
     * One video of the course, read-only: an id, a title, a picture URL and the video URL, with no
     * setters.
     */
    public class VideoData {

        private int id;
        private String title;
        private String imageUrl;
        private String videoUrl;

        @Override
        public String toString() {
            return "VideoData{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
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

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
