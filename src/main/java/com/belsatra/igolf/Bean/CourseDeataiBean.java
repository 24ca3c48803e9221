/*
 * Carries the reply of a course-detail request: who teaches the course, the course record, its
 * videos with a separate video count, and whether it still has to be bought. Of the types in this
 * file, only TrainingCourse is Serializable, so it is the only one that can travel through an
 * Intent bundle; the rest stays with the screen that parsed it. All fields are read through
 * getters only.
 */
package com.belsatra.igolf.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * Course detail: the trainer, the course, its videos and whether the user still has to buy it.
 */
public class CourseDeataiBean {

    private PersonTrainerBean trainer;
    private TrainingCourse trainingCourse;
    private List<TrainingCourseVideos> trainingCourseVideos;
    /**
     * Read from the reply as its own number; nothing here ties it to the size of
     * trainingCourseVideos, so the two can differ.
     */
    private int trainingCourseVideosNum;
    private boolean needBuy;

    public PersonTrainerBean getTrainer() {
        return trainer;
    }

    public TrainingCourse getTrainingCourse() {
        return trainingCourse;
    }

    public List<TrainingCourseVideos> getTrainingCourseVideos() {
        return trainingCourseVideos;
    }

    public int getTrainingCourseVideosNum() {
        return trainingCourseVideosNum;
    }

    public boolean isNeedBuy() {
        return needBuy;
    }

    /**
     * A course as it appears in many lists (coach detail, orders, popular and special courses).
     * Static and Serializable: a list of these is put into an Intent bundle with putSerializable,
     * and PopularTopBean, which is Serializable, holds one.
     */
    public static class TrainingCourse implements Serializable {

        /**
         * Being static matters here: a non-static inner class carries a hidden reference to its
         * enclosing CourseDeataiBean, which is not Serializable, and writing such an object would
         * fail with NotSerializableException.
         */
        private int id;
        private String title;
        private String imageUrl;
        private String intro;
        private double price;
        private int viewCounts;
        /**
         * Part of the serialized form with the other fields, so it is kept when the course is
         * passed between screens.
         */
        private String detailUrl;

        @Override
        public String toString() {
            return "TrainingCourse{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", intro='" + intro + '\'' +
                    ", price=" + price +
                    ", viewCounts=" + viewCounts +
                    ", detailUrl='" + detailUrl + '\'' +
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

        /**
         * 0 means a free course.
         */
        public double getPrice() {
            return price;
        }

        public int getViewCounts() {
            return viewCounts;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }

    public class TrainingCourseVideos {

        private int id;
        private String title;
        private String intro;
        private String imageUrl;
        private String videoUrl;
        /**
         * The video's position as the server gives it; the list getter returns the videos in the
         * order they arrived and does not sort by this value.
         */
        private int displayOrder;

        @Override
        public String toString() {
            return "TrainingCourseVideos{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    ", intro='" + intro + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", displayOrder=" + displayOrder +
                    '}';
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }
    }
}
