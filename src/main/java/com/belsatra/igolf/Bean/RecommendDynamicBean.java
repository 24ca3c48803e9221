/*
 * Holds the two lists of the recommend answer, and each getter hands out the same list object
 * without copying. Any change a caller makes to a list shows up for every other holder of this
 * bean. Of the nested types, UserModelList has only one setter, setTag, so a screen can change a
 * recommended user's follow state in place. UserAttributes is a separate holder with a getter and
 * a setter for each of its three fields.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * Answer of GET activitys/recommend: recommended posts near the user plus recommended users.
 */
public class RecommendDynamicBean {

    /**
     * Both lists stay null until filled; nothing here swaps a missing list for an empty one.
     */
    private List<DynamicBean> userActivityModels;
    private List<UserModelList> userModelList;

    /**
     * Builds text for logging. Each list prints through its elements' own toString, and a null
     * list prints as null.
     */
    @Override
    public String toString() {
        return "RecommendDynamicBean{" +
                "userActivityModels=" + userActivityModels +
                ", userModelList=" + userModelList +
                '}';
    }

    public List<DynamicBean> getUserActivityModels() {
        return userActivityModels;
    }

    public List<UserModelList> getUserModelList() {
        return userModelList;
    }

    /** A recommended user; tag is true when the signed-in user already follows them. */
    public static class UserModelList {
        private int id;
        private String nickName;
        private String avatarUrl;
        private String introduce;
        private boolean tag;

        @Override
        public String toString() {
            return "UserModelList{" +
                    "id=" + id +
                    ", nickName='" + nickName + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", tag=" + tag +
                    '}';
        }

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getIntroduce() {
            return introduce;
        }

        public boolean isTag() {
            return tag;
        }

        /**
         * The only mutator on a recommended user. Because the object is shared, the new value
         * shows in isTag for every list that holds it.
         */
        public void setTag(boolean tag) {
            this.tag = tag;
        }
    }

    /** One avatar of a row of users: value is the avatar url. */
    public static class UserAttributes {
        private int userId;
        private String name;
        private String value;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
