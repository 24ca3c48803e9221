/*
 * Holds a three-level response: an outer status wrapper with an exception text and a success flag,
 * a DataBody with a coach flag, and a PersonDetail with one person's profile fields. Both nested
 * classes are non-static inner classes. A DataBody can only be created through an existing
 * PersonDataBean, and a PersonDetail only through an existing DataBody, for example outer.new
 * DataBody(). No accessor validates its input; every setter simply replaces the field. The
 * toString methods nest, so printing the outer bean prints the whole tree.
 */
package com.belsatra.igolf.Bean;

public class PersonDataBean {

    /**
     * String fields are wrapped in single quotes and the others are not, so a fresh bean prints
     * PersonDataBean{exception='null', success=false, object=null}. The object part comes from
     * DataBody.toString, which in turn includes PersonDetail.toString.
     */
    @Override
    public String toString() {
        return "PersonDataBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

    /**
     * Stays null unless setException is called; nothing in this class ties it to the success flag.
     */
    private String exception;
    /**
     * Defaults to false, so a bean that was never filled in reads as unsuccessful.
     */
    private boolean success;
    /**
     * Null until setObject is called, so callers must check getObject() before going deeper.
     */
    private DataBody object;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }

    /**
     * As a non-static inner class, it holds an implicit reference to its enclosing PersonDataBean.
     */
    public class DataBody {
        @Override
        public String toString() {
            return "DataBody{" +
                    "isCoach=" + isCoach +
                    ", player=" + player +
                    '}';
        }

        /**
         * The field is named isCoach, but its accessors are isCoach() and setCoach(boolean), so
         * the property those accessors describe is named coach.
         */
        private boolean isCoach;
        /**
         * Null until setPlayer is called; getPlayer() returns the stored reference as it is.
         */
        private PersonDetail player;

        public PersonDetail getPlayer() {
            return player;
        }

        public void setPlayer(PersonDetail player) {
            this.player = player;
        }

        public boolean isCoach() {
            return isCoach;
        }

        public void setCoach(boolean coach) {
            isCoach = coach;
        }

        /**
         * Inner class of DataBody, so creating one takes two enclosing instances, e.g. outer.new
         * DataBody().new PersonDetail() where outer is a PersonDataBean.
         */
        public class PersonDetail {
            @Override
            public String toString() {
                return "PersonDetail{" +
                        "smallPic='" + smallPic + '\'' +
                        ", friendNum=" + friendNum +
                        ", sex=" + sex +
                        ", sex_Name='" + sex_Name + '\'' +
                        ", focusNum=" + focusNum +
                        ", levelId_Name='" + levelId_Name + '\'' +
                        ", favorNum=" + favorNum +
                        ", selfIntro='" + selfIntro + '\'' +
                        ", name='" + name + '\'' +
                        ", orderNum=" + orderNum +
                        ", portalUserId=" + portalUserId +
                        ", mobilePhone='" + mobilePhone + '\'' +
                        ", address='" + address + '\'' +
                        ", playerId=" + playerId +
                        ", tagList='" + tagList + '\'' +
                        ", courseNum=" + courseNum +
                        ", communityNum=" + communityNum +
                        '}';
            }

            private String smallPic;
            private int friendNum;
            /**
             * Sex is held twice, as this int and as the String sex_Name; each setter changes only
             * its own field, so nothing keeps the two in step.
             */
            private int sex;
            private String sex_Name;
            private int focusNum;
            private String levelId_Name;
            private int favorNum;
            private String selfIntro;
            private String name;
            private int orderNum;
            /**
             * portalUserId and playerId are separate int ids, and both read 0 when never set.
             */
            private int portalUserId;
            private String mobilePhone;
            private String address;
            private int playerId;
            /**
             * Held as one String, not as a List.
             */
            private String tagList;
            private int courseNum;
            private int communityNum;

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public int getFriendNum() {
                return friendNum;
            }

            public void setFriendNum(int friendNum) {
                this.friendNum = friendNum;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getSex_Name() {
                return sex_Name;
            }

            public void setSex_Name(String sex_Name) {
                this.sex_Name = sex_Name;
            }

            public int getFocusNum() {
                return focusNum;
            }

            public void setFocusNum(int focusNum) {
                this.focusNum = focusNum;
            }

            public String getLevelId_Name() {
                return levelId_Name;
            }

            public void setLevelId_Name(String levelId_Name) {
                this.levelId_Name = levelId_Name;
            }

            public int getFavorNum() {
                return favorNum;
            }

            public void setFavorNum(int favorNum) {
                this.favorNum = favorNum;
            }

            public String getSelfIntro() {
                return selfIntro;
            }

            public void setSelfIntro(String selfIntro) {
                this.selfIntro = selfIntro;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getPlayerId() {
                return playerId;
            }

            public void setPlayerId(int playerId) {
                this.playerId = playerId;
            }

            public String getTagList() {
                return tagList;
            }

            public void setTagList(String tagList) {
                this.tagList = tagList;
            }

            public int getCourseNum() {
                return courseNum;
            }

            public void setCourseNum(int courseNum) {
                this.courseNum = courseNum;
            }

            public int getCommunityNum() {
                return communityNum;
            }

            public void setCommunityNum(int communityNum) {
                this.communityNum = communityNum;
            }
        }
    }
}
