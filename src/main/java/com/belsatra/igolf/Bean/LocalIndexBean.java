/*
 * Carries the reply behind the local page of the user's city: the city name and code, two counts,
 * a row of user avatars, a list of hot golf courses and a list of posts. Each golf course entry
 * repeats the avatar pattern at course level with its own userNum and userAvatar, and both levels
 * use RecommendDynamicBean.UserAttributes. Posts use UserActivityBean for their content. Every
 * field is read-only, and the nested toString methods chain, so one call prints the whole page.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * The "local" page of the user's city: counts, the avatars of users who checked in, hot golf
 * courses and recent posts.
 */
public class LocalIndexBean {

    private String cityName;
    private String cityCode;
    private int coursceNum;
    /**
     * The city-wide figure; each GolfCourseModelList has its own userNum for that course alone, so
     * the two are not interchangeable.
     */
    private int userNum;
    /**
     * Same element type as GolfCourseModelList.userAvatar, so code that draws one avatar list can
     * draw the other.
     */
    private List<RecommendDynamicBean.UserAttributes> userAvatar;
    private List<GolfCourseModelList> golfCourseModelList;
    private List<ActivityModelList> activityModelList;

    @Override
    public String toString() {
        return "LocalIndexBean{" +
                "cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", coursceNum=" + coursceNum +
                ", userNum=" + userNum +
                ", userAvatar=" + userAvatar +
                ", golfCourseModelList=" + golfCourseModelList +
                ", activityModelList=" + activityModelList +
                '}';
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Sent back when loading more posts of the city.
     */
    public String getCityCode() {
        return cityCode;
    }

    public int getCoursceNum() {
        return coursceNum;
    }

    public int getUserNum() {
        return userNum;
    }

    public List<RecommendDynamicBean.UserAttributes> getUserAvatar() {
        return userAvatar;
    }

    public List<GolfCourseModelList> getGolfCourseModelList() {
        return golfCourseModelList;
    }

    public List<ActivityModelList> getActivityModelList() {
        return activityModelList;
    }

    /**
     * A hot golf course with how many users checked in there and their avatars.
     */
    public class GolfCourseModelList {

        private GolfCourse golfCourse;
        private int userNum;
        private List<RecommendDynamicBean.UserAttributes> userAvatar;

        @Override
        public String toString() {
            return "GolfCourseModelList{" +
                    "golfCourse=" + golfCourse +
                    ", userNum=" + userNum +
                    ", userAvatar=" + userAvatar +
                    '}';
        }

        public GolfCourse getGolfCourse() {
            return golfCourse;
        }

        public int getUserNum() {
            return userNum;
        }

        public List<RecommendDynamicBean.UserAttributes> getUserAvatar() {
            return userAvatar;
        }

        /**
         * An inner class of an inner class, so each GolfCourse belongs to a GolfCourseModelList,
         * which in turn belongs to a LocalIndexBean.
         */
        public class GolfCourse {

            private String name;
            private String imageUrl;

            @Override
            public String toString() {
                return "GolfCourse{" +
                        "name='" + name + '\'' +
                        ", imageUrl='" + imageUrl + '\'' +
                        '}';
            }

            public String getName() {
                return name;
            }

            public String getImageUrl() {
                return imageUrl;
            }
        }
    }

    /**
     * A post of the city, shaped like DynamicBean without the relation flags.
     */
    public class ActivityModelList {

        private String nickName;
        private String userImg;
        /**
         * The post body, the same type that DynamicBean holds; with no following or favirite
         * flags, this entry alone cannot show follow or favourite state.
         */
        private UserActivityBean userActivity;

        @Override
        public String toString() {
            return "ActivityModelList{" +
                    "nickName='" + nickName + '\'' +
                    ", userImg='" + userImg + '\'' +
                    ", userActivity=" + userActivity +
                    '}';
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public UserActivityBean getUserActivity() {
            return userActivity;
        }
    }
}
