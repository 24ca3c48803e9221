/*
 * Holds the current user's own profile. An outer bean carries a success flag, an exception string
 * and a DataBody. DataBody adds a picture, three boolean flags and a player record of type
 * DataBody2, which holds counters, text fields and a picture of its own. Every member is plain
 * storage with getters and setters, and each toString nests the next level's output.
 */
package com.belsatra.igolf.newpage;

/**
 * 自己的信息
 */
public class MySelfBean {

    /**
     * Error text; it stays null unless set.
     */
    private String exception;
    /**
     * Defaults to false until setSuccess is called.
     */
    private boolean success;
    /**
     * Null until setObject runs; getObject().getPlayer() then throws NullPointerException.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "MySelfBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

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
     * DataBody is a non-static inner class, so building one by hand needs an enclosing MySelfBean
     * instance.
     */
    public class DataBody{

        /**
         * This picture is separate from DataBody2.smallPic; setting one leaves the other
         * untouched.
         */
        private String smallPic;
        /**
         * Defaults to false. Its accessors are isCoach and setCoach, so the bean property is named
         * coach.
         */
        private boolean isCoach;
        /**
         * Defaults to false. Its accessors isNull and setNull give a bean property named null.
         */
        private boolean isNull;
        /**
         * Null until setPlayer runs, and toString then prints player=null.
         */
        private DataBody2 player;
        /**
         * Defaults to false when never set.
         */
        private boolean boundPhone;

        @Override
        public String toString() {
            return "DataBody{" +
                    "smallPic='" + smallPic + '\'' +
                    ", isCoach=" + isCoach +
                    ", isNull=" + isNull +
                    ", player=" + player +
                    ", boundPhone=" + boundPhone +
                    '}';
        }

        public String getSmallPic() {
            return smallPic;
        }

        public void setSmallPic(String smallPic) {
            this.smallPic = smallPic;
        }

        /**
         * Returns the isCoach field, which setCoach writes.
         */
        public boolean isCoach() {
            return isCoach;
        }

        public void setCoach(boolean coach) {
            isCoach = coach;
        }

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public DataBody2 getPlayer() {
            return player;
        }

        public void setPlayer(DataBody2 player) {
            this.player = player;
        }

        public boolean isBoundPhone() {
            return boundPhone;
        }

        public void setBoundPhone(boolean boundPhone) {
            this.boundPhone = boundPhone;
        }

        /**
         * The player record. It is nested and not static, so creating it needs an existing
         * DataBody, as in body.new DataBody2().
         */
        public class DataBody2{

            /**
             * The int counters in this class (friendNum, myFocusNum, focusNum, favorNum, orderNum,
             * communityNum) all read 0 when never set, so 0 also stands for missing.
             */
            private int friendNum;
            private int myFocusNum;
            /**
             * Text label kept apart from any numeric code; nothing here checks it.
             */
            private String sex_Name;
            private int focusNum;
            /**
             * Level text; there is no numeric level field beside it in this class.
             */
            private String levelId_Name;
            private String selfIntro;
            private int favorNum;
            private String name;
            private int orderNum;
            /**
             * Defaults to 0, which cannot be told apart from an id that was never set.
             */
            private int portalUserId;
            private String mobilePhone;
            private String address;
            private String backdropPic;
            private int communityNum;
            private String website;

            @Override
            public String toString() {
                // smallPic is printed first even though its field is declared below. Unset strings
                // print as the word null inside quotes, for example name='null'.
                return "DataBody2{" +
                        "smallPic='" + smallPic + '\'' +
                        ", friendNum=" + friendNum +
                        ", myFocusNum=" + myFocusNum +
                        ", sex_Name='" + sex_Name + '\'' +
                        ", focusNum=" + focusNum +
                        ", levelId_Name='" + levelId_Name + '\'' +
                        ", selfIntro='" + selfIntro + '\'' +
                        ", favorNum=" + favorNum +
                        ", name='" + name + '\'' +
                        ", orderNum=" + orderNum +
                        ", portalUserId=" + portalUserId +
                        ", mobilePhone='" + mobilePhone + '\'' +
                        ", address='" + address + '\'' +
                        ", backdropPic='" + backdropPic + '\'' +
                        ", communityNum=" + communityNum +
                        ", website='" + website + '\'' +
                        '}';
            }


            /**
             * Declared after toString, yet still read by it; field order in the source has no
             * effect on what is printed.
             */
            private String smallPic;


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

            public int getMyFocusNum() {
                return myFocusNum;
            }

            public void setMyFocusNum(int myFocusNum) {
                this.myFocusNum = myFocusNum;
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

            public String getSelfIntro() {
                return selfIntro;
            }

            public void setSelfIntro(String selfIntro) {
                this.selfIntro = selfIntro;
            }

            public int getFavorNum() {
                return favorNum;
            }

            public void setFavorNum(int favorNum) {
                this.favorNum = favorNum;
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

            public String getBackdropPic() {
                return backdropPic;
            }

            public void setBackdropPic(String backdropPic) {
                this.backdropPic = backdropPic;
            }

            public int getCommunityNum() {
                return communityNum;
            }

            public void setCommunityNum(int communityNum) {
                this.communityNum = communityNum;
            }

            public String getWebsite() {
                return website;
            }

            public void setWebsite(String website) {
                this.website = website;
            }
        }


    }
}
