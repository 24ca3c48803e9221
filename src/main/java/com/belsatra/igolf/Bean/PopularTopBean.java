/*
 * Holds one course entry made of a PersonTrainerBean, a CourseDeataiBean.TrainingCourse, and two
 * Strings for videos and their count. It implements Serializable, but serializing an instance
 * throws NotSerializableException if any non-null field's runtime class is not serializable. No
 * serialVersionUID is declared, so Java derives one from the class structure; changing the fields
 * changes that value, and data serialized earlier will then fail to load. The nested
 * PersonTrainerBody is an inner class with trainer profile fields, and its type matches none of
 * the outer fields. Accessors are plain get/set pairs.
 */
package com.belsatra.igolf.Bean;

import java.io.Serializable;

public class PopularTopBean implements Serializable {

    @Override
    public String toString() {
        return "PopularTopBean{" +
                "trainer=" + trainer +
                ", trainingCourse=" + trainingCourse +
                ", trainingCourseVideos='" + trainingCourseVideos + '\'' +
                ", trainingCourseVideosNum='" + trainingCourseVideosNum + '\'' +
                '}';
    }

    private PersonTrainerBean trainer;
    private CourseDeataiBean.TrainingCourse trainingCourse;
    /**
     * The video data is held as a single String, not as a list.
     */
    private String trainingCourseVideos;
    /**
     * The count is a String rather than an int, so it has to be parsed before any arithmetic.
     */
    private String trainingCourseVideosNum;

    public PersonTrainerBean getTrainer() {
        return trainer;
    }

    public void setTrainer(PersonTrainerBean trainer) {
        this.trainer = trainer;
    }

    public CourseDeataiBean.TrainingCourse getTrainingCourse() {
        return trainingCourse;
    }

    public void setTrainingCourse(CourseDeataiBean.TrainingCourse trainingCourse) {
        this.trainingCourse = trainingCourse;
    }

    public String getTrainingCourseVideos() {
        return trainingCourseVideos;
    }

    public void setTrainingCourseVideos(String trainingCourseVideos) {
        this.trainingCourseVideos = trainingCourseVideos;
    }

    public String getTrainingCourseVideosNum() {
        return trainingCourseVideosNum;
    }

    public void setTrainingCourseVideosNum(String trainingCourseVideosNum) {
        this.trainingCourseVideosNum = trainingCourseVideosNum;
    }

    /**
     * Does not itself implement Serializable; as an inner class, each instance also holds a
     * reference to a PopularTopBean.
     */
    public class PersonTrainerBody {
        @Override
        public String toString() {
            return "PersonTrainerBody{" +
                    "id=" + id +
                    ", nickname='" + nickname + '\'' +
                    ", gender=" + gender +
                    ", resume='" + resume + '\'' +
                    ", nationality='" + nationality + '\'' +
                    ", popularity=" + popularity +
                    ", primaryField='" + primaryField + '\'' +
                    ", fansCount=" + fansCount +
                    ", activitiesCount=" + activitiesCount +
                    ", createTime='" + createTime + '\'' +
                    ", users='" + users + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", certification='" + certification + '\'' +
                    '}';
        }

        private int id;
        private String nickname;
        /**
         * A boolean exposed as isGender() and setGender, so it has only two states and defaults to
         * false.
         */
        private boolean gender;
        private String resume;
        private String nationality;
        private int popularity;
        private String primaryField;
        private int fansCount;
        private int activitiesCount;
        /**
         * Kept as a raw String; no date parsing happens here.
         */
        private String createTime;
        /**
         * A single String, not a collection.
         */
        private String users;
        private String avatarUrl;
        private String certification;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isGender() {
            return gender;
        }

        public void setGender(boolean gender) {
            this.gender = gender;
        }

        public String getResume() {
            return resume;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }

        public String getNationality() {
            return nationality;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public int getPopularity() {
            return popularity;
        }

        public void setPopularity(int popularity) {
            this.popularity = popularity;
        }

        public String getPrimaryField() {
            return primaryField;
        }

        public void setPrimaryField(String primaryField) {
            this.primaryField = primaryField;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public int getActivitiesCount() {
            return activitiesCount;
        }

        public void setActivitiesCount(int activitiesCount) {
            this.activitiesCount = activitiesCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUsers() {
            return users;
        }

        public void setUsers(String users) {
            this.users = users;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getCertification() {
            return certification;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }
    }
}
