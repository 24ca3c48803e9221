/*
 * Groups three lists: popularTop of PopularTopBody, trainerRecommend of RecommendBody, and
 * specialCourses of PopularTopBean, which is a separately declared type. The two inner classes
 * have the same thirteen fields, accessors and toString layout, and differ only in class name and
 * the prefix their toString prints, so a change to one shape has to be repeated in the other to
 * keep them alike. Nothing here converts between them or checks any value, and every setter stores
 * its argument unchanged.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class TrainerRecommendBean {


    /**
     * The element type is PopularTopBody, not the PopularTopBean used in specialCourses. These are
     * different types, so entries cannot move between the two lists without copying fields.
     */
    private List<PopularTopBody> popularTop;
    private List<RecommendBody> trainerRecommend;
    /**
     * Holds PopularTopBean elements, and their own toString decides how they appear in this bean's
     * output.
     */
    private List<PopularTopBean> specialCourses;

    @Override
    public String toString() {
        // Prints trainerRecommend first, although popularTop is declared first. Each list prints
        // through its elements' toString, and a null list prints as "null".
        return "TrainerRecommendBean{" +
                "trainerRecommend=" + trainerRecommend +
                ", popularTop=" + popularTop +
                ", specialCourses=" + specialCourses +
                '}';
    }

    /**
     * Hands back the stored list reference, so edits through it change this bean. The same holds
     * for the other two getters.
     */
    public List<PopularTopBody> getPopularTop() {
        return popularTop;
    }

    public void setPopularTop(List<PopularTopBody> popularTop) {
        this.popularTop = popularTop;
    }

    public List<RecommendBody> getTrainerRecommend() {
        return trainerRecommend;
    }

    public void setTrainerRecommend(List<RecommendBody> trainerRecommend) {
        this.trainerRecommend = trainerRecommend;
    }

    public List<PopularTopBean> getSpecialCourses() {
        return specialCourses;
    }

    public void setSpecialCourses(List<PopularTopBean> specialCourses) {
        this.specialCourses = specialCourses;
    }

    /**
     * Non-static inner class. Outside code creates one as recommend.new PopularTopBody(), and each
     * instance keeps a reference to its enclosing TrainerRecommendBean.
     */
    public class PopularTopBody {

        private int id;
        private String nickname;
        /**
         * A boolean, so only two states can be stored, and the getter is isGender. Nothing in this
         * class fixes which state means what.
         */
        private boolean gender;
        private String resume;
        private String nationality;
        /**
         * popularity, fansCount and activitiesCount are plain ints with no bounds check, so
         * negative values are kept.
         */
        private int popularity;
        private String primaryField;
        private int fansCount;
        private int activitiesCount;
        /**
         * Kept as an unparsed String, so any comparison by time needs parsing by the caller.
         */
        private String createTime;
        /**
         * A single String, not a collection. It is stored and printed as given.
         */
        private String users;
        private String avatarUrl;
        private String certification;

        @Override
        public String toString() {
            // Quotes every String field and prints gender as true or false, for example
            // PopularTopBody{id=7, nickname='a', gender=true, ...}.
            return "PopularTopBody{" +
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

        /**
         * Nothing checks id for uniqueness, so the same id may appear in both popularTop and
         * trainerRecommend without any conflict here.
         */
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

        /**
         * Stores the String as given, and null is accepted.
         */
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

    /**
     * Has the same thirteen fields and accessors as PopularTopBody and is also a non-static inner
     * class tied to an enclosing TrainerRecommendBean. The two share no supertype, so code that
     * handles both must treat them separately.
     */
    public class RecommendBody {

        private int id;
        private String nickname;
        /**
         * The same boolean gender as in PopularTopBody, read through isGender.
         */
        private boolean gender;
        private String resume;
        private String nationality;
        private int popularity;
        private String primaryField;
        private int fansCount;
        private int activitiesCount;
        private String createTime;
        private String users;
        private String avatarUrl;
        private String certification;

        @Override
        public String toString() {
            // Matches PopularTopBody.toString except for the RecommendBody prefix, so log lines
            // tell the two apart only by that word.
            return "RecommendBody{" +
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

        /**
         * certification is a free String, stored and printed without checks.
         */
        public String getCertification() {
            return certification;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }
    }
}
