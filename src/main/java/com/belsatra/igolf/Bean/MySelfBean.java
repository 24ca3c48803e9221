/*
 * Models a result envelope whose DataBody payload describes one user: a smallPic string, the flags
 * isCoach, isNull and boundPhone, and a nested DataBody2 named player holding the detailed
 * profile. DataBody2 repeats smallPic as its own field and adds the counters friendNum,
 * myFocusNum, focusNum, favorNum, orderNum and communityNum, plus portalUserId. It also holds text
 * fields such as name, sex_Name, levelId_Name, selfIntro, mobilePhone, address, backdropPic and
 * website. DataBody and DataBody2 are non-static inner classes, so creating player requires an
 * existing DataBody, and that in turn an existing MySelfBean.
 */
package com.belsatra.igolf.Bean;

public class MySelfBean {

    private String exception;
    private DataBody object;
    private boolean success;

    /**
     * Produces one line covering the whole tree. Concatenating object calls DataBody.toString,
     * which concatenates player and so calls DataBody2.toString.
     */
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
    public class DataBody{
        /**
         * Separate from DataBody2.smallPic; the two are stored independently, and setting one
         * leaves the other unchanged.
         */
        private String smallPic;
        /**
         * Exposed as isCoach and setCoach, so by the boolean property convention the bean property
         * name is coach, not isCoach.
         */
        private boolean isCoach;
        /**
         * Likewise exposed as isNull and setNull, which makes the property name null; like every
         * boolean here, it defaults to false.
         */
        private boolean isNull;
        /**
         * Null until setPlayer is called; getPlayer returns the same instance that was set, and
         * DataBody.toString prints player=null while it is unset.
         */
        private DataBody2 player;
        /**
         * Has ordinary isBoundPhone and setBoundPhone accessors, so its property name keeps the
         * full field name.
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
         * Counters default to 0 and text fields to null when never set, so a freshly created
         * player reports friendNum 0 and name null.
         */
        public class DataBody2{
            private String smallPic;
            private int friendNum;
            private int myFocusNum;
            private String sex_Name;
            private int focusNum;
            private String levelId_Name;
            private String selfIntro;
            private int favorNum;
            private String name;
            private int orderNum;
            private int portalUserId;
            private String mobilePhone;
            private String address;
            private String backdropPic;
            private int communityNum;
            private String website;

            /**
             * Prints all sixteen fields in declaration order, quoting Strings and leaving ints
             * bare; a website that was never set appears as website='null'.
             */
            @Override
            public String toString() {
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
