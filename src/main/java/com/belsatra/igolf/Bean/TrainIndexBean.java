/*
 * Gathers a training summary: swing counts, course progress figures, one
 * BaseTrainBean.TrainCourseBody course and a list of SectionsBody entries. Every setter stores its
 * argument as is, and every getter hands back the stored value or reference, so the list and the
 * nested course are shared with the caller. The class computes nothing. totalSwing, daySwing and
 * weekSwing are independent ints, and no rule ties them together.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class TrainIndexBean {

    private String sectionName;
    private int trainingTime;
    private String lastTime;
    private int videoNum;
    private int learnNum;
    /**
     * Typed as a nested class of BaseTrainBean, so this bean depends on that type for its shape
     * and for how it prints.
     */
    private BaseTrainBean.TrainCourseBody trainingCourse;
    private int totalSwing;
    private int daySwing;
    private int weekSwing;
    private String trainingValue;
    private String avatarUrl;
    /**
     * May be null until it is set, and toString then prints "null" in place of a list.
     */
    private List<SectionsBody> trainingCourseList;

    @Override
    public String toString() {
        // Prints seven of the twelve fields. sectionName, trainingTime, lastTime, videoNum and
        // learnNum are left out, so their values never appear in this output.
        return "TrainIndexBean{" +
                "trainingCourseList=" + trainingCourseList +
                ", totalSwing=" + totalSwing +
                ", daySwing=" + daySwing +
                ", weekSwing=" + weekSwing +
                ", trainingValue='" + trainingValue + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", trainingCourse=" + trainingCourse +
                '}';
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getTrainingTime() {
        return trainingTime;
    }

    public void setTrainingTime(int trainingTime) {
        this.trainingTime = trainingTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(int learnNum) {
        this.learnNum = learnNum;
    }

    public BaseTrainBean.TrainCourseBody getTrainingCourse() {
        return trainingCourse;
    }

    public void setTrainingCourse(BaseTrainBean.TrainCourseBody trainingCourse) {
        this.trainingCourse = trainingCourse;
    }

    public int getTotalSwing() {
        return totalSwing;
    }

    public void setTotalSwing(int totalSwing) {
        this.totalSwing = totalSwing;
    }

    public int getDaySwing() {
        return daySwing;
    }

    public void setDaySwing(int daySwing) {
        this.daySwing = daySwing;
    }

    public int getWeekSwing() {
        return weekSwing;
    }

    public void setWeekSwing(int weekSwing) {
        this.weekSwing = weekSwing;
    }

    public String getTrainingValue() {
        return trainingValue;
    }

    public void setTrainingValue(String trainingValue) {
        this.trainingValue = trainingValue;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Returns the stored list itself, so adding or removing entries changes this bean.
     */
    public List<SectionsBody> getTrainingCourseList() {
        return trainingCourseList;
    }

    public void setTrainingCourseList(List<SectionsBody> trainingCourseList) {
        this.trainingCourseList = trainingCourseList;
    }

    /**
     * Non-static inner class, so each SectionsBody is bound to an enclosing TrainIndexBean, and
     * outside code needs an outer instance to create one.
     */
    public class SectionsBody {

        private int id;
        private String parentId;
        private String title;
        private String imageUrl;
        /**
         * Only stored. Nothing here sorts trainingCourseList by it, so any ordering is left to the
         * code that reads the list.
         */
        private int displayOrder;

        @Override
        public String toString() {
            // Quotes parentId, title and imageUrl but not the ints, for example SectionsBody{id=3,
            // parentId='1', title='x', imageUrl='y', displayOrder=2}.
            return "SectionsBody{" +
                    "id=" + id +
                    ", parentId='" + parentId + '\'' +
                    ", title='" + title + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", displayOrder=" + displayOrder +
                    '}';
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }
    }
}
