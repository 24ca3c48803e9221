/*
 * Holds another user's profile data. An outer bean carries a success flag, an exception string and
 * one DataBody, and DataBody carries the person's text fields and counters. All members are plain
 * storage with getters and setters, and toString prints the outer fields with DataBody's dump
 * nested inside.
 */
package com.belsatra.igolf.newpage;

/**
 * 个人资料
 */
public class PersonDataBean {


    /**
     * Error text; it stays null unless set.
     */
    private String exception;
    /**
     * Defaults to false until setSuccess is called.
     */
    private boolean success;
    /**
     * Null until setObject runs; reading fields through getObject() before then throws
     * NullPointerException.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "PersonDataBean{" +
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
     * DataBody is a non-static inner class, so a hand-built instance needs an enclosing
     * PersonDataBean, as in outer.new DataBody().
     */
    public class DataBody{

        private String smallPic;
        /**
         * This and the other int counters here default to 0, so a missing count reads the same as
         * a real zero.
         */
        private int myFocusNum;
        private String selfIntro;
        private int teachCommunityNum;
        /**
         * Defaults to 0 when no id is given.
         */
        private int portalUserId;
        private int videoNum;
        private int focusNum;
        /**
         * Stored as text as given; no format check happens here.
         */
        private String mobilePhone;
        private String address;
        private int communityNum;
        private String name;
        private String backdropPic;

        @Override
        public String toString() {
            // The fields are printed in declaration order, and unset strings show as the word null
            // inside quotes.
            return "DataBody{" +
                    "smallPic='" + smallPic + '\'' +
                    ", myFocusNum=" + myFocusNum +
                    ", selfIntro='" + selfIntro + '\'' +
                    ", teachCommunityNum=" + teachCommunityNum +
                    ", portalUserId=" + portalUserId +
                    ", videoNum=" + videoNum +
                    ", focusNum=" + focusNum +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", address='" + address + '\'' +
                    ", communityNum=" + communityNum +
                    ", name='" + name + '\'' +
                    ", backdropPic='" + backdropPic + '\'' +
                    '}';
        }

        public String getSmallPic() {
            return smallPic;
        }

        public void setSmallPic(String smallPic) {
            this.smallPic = smallPic;
        }

        public int getMyFocusNum() {
            return myFocusNum;
        }

        public void setMyFocusNum(int myFocusNum) {
            this.myFocusNum = myFocusNum;
        }

        public String getSelfIntro() {
            return selfIntro;
        }

        public void setSelfIntro(String selfIntro) {
            this.selfIntro = selfIntro;
        }

        public int getTeachCommunityNum() {
            return teachCommunityNum;
        }

        public void setTeachCommunityNum(int teachCommunityNum) {
            this.teachCommunityNum = teachCommunityNum;
        }

        public int getPortalUserId() {
            return portalUserId;
        }

        public void setPortalUserId(int portalUserId) {
            this.portalUserId = portalUserId;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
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

        public int getCommunityNum() {
            return communityNum;
        }

        public void setCommunityNum(int communityNum) {
            this.communityNum = communityNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFocusNum() {
            return focusNum;
        }

        public void setFocusNum(int focusNum) {
            this.focusNum = focusNum;
        }

        public String getBackdropPic() {
            return backdropPic;
        }

        public void setBackdropPic(String backdropPic) {
            this.backdropPic = backdropPic;
        }
    }

}
