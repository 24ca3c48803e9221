/*
 * Holds a coach's profile as plain storage. An outer bean carries a success flag, an exception
 * string and one DataBody, and DataBody carries the coach's text fields and counters. Nothing here
 * checks or converts values: each setter stores what it is given, and toString prints the outer
 * fields with DataBody's own dump nested inside.
 */
package com.belsatra.igolf.newpage;

/**
 * 开通的课程
 */
public class CoachCourseBean {

    /**
     * Error text for the result; it stays null unless setException is called.
     */
    private String exception;
    /**
     * Defaults to false, so a bean whose flag was never set reads as unsuccessful.
     */
    private boolean success;
    /**
     * Payload; it is null until setObject is called, and in that case toString prints object=null.
     */
    private DataBody object;
    @Override
    public String toString() {
        // The object part comes from DataBody.toString, or the word null when no payload is set.
        return "CourseBean{" +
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
     * DataBody is a non-static inner class, so creating one by hand needs an enclosing
     * CoachCourseBean instance, as in outer.new DataBody().
     */
    public class DataBody{
        private String smallPic;
        private String sex_Name;
        private String mediumId_Name;
        private String selfIntro;
        private String name;
        /**
         * An int field that was never set reads 0, so a 0 id cannot be told apart from a missing
         * one.
         */
        private int portalUserId;
        /**
         * Like the other int counters here, this defaults to 0 rather than null when no value is
         * given.
         */
        private int coachYears;
        private String mobilePhone;
        private String address;
        private int teachCommunityNum;
        private int videoNum;
        /**
         * Numeric code stored beside the text in sex_Name. The two are set separately, and nothing
         * here keeps them in agreement.
         */
        private int sex;
        private String memo;
        private String coachLevelId_Name;

        @Override
        public String toString() {
            // A text field that was never set prints as the word null inside quotes, for example
            // name='null'.
            return "DataBody{" +
                    "smallPic='" + smallPic + '\'' +
                    ", sex_Name='" + sex_Name + '\'' +
                    ", mediumId_Name='" + mediumId_Name + '\'' +
                    ", selfIntro='" + selfIntro + '\'' +
                    ", name='" + name + '\'' +
                    ", portalUserId=" + portalUserId +
                    ", coachYears=" + coachYears +
                    ", mobilePhone='" + mobilePhone + '\'' +
                    ", address='" + address + '\'' +
                    ", teachCommunityNum=" + teachCommunityNum +
                    ", videoNum=" + videoNum +
                    ", sex=" + sex +
                    ", memo='" + memo + '\'' +
                    ", coachLevelId_Name='" + coachLevelId_Name + '\'' +
                    '}';
        }

        public String getSmallPic() {
            return smallPic;
        }

        public void setSmallPic(String smallPic) {
            this.smallPic = smallPic;
        }

        public String getSex_Name() {
            return sex_Name;
        }

        public void setSex_Name(String sex_Name) {
            this.sex_Name = sex_Name;
        }

        public String getMediumId_Name() {
            return mediumId_Name;
        }

        public void setMediumId_Name(String mediumId_Name) {
            this.mediumId_Name = mediumId_Name;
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

        public int getPortalUserId() {
            return portalUserId;
        }

        public void setPortalUserId(int portalUserId) {
            this.portalUserId = portalUserId;
        }

        public int getCoachYears() {
            return coachYears;
        }

        public void setCoachYears(int coachYears) {
            this.coachYears = coachYears;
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

        public int getTeachCommunityNum() {
            return teachCommunityNum;
        }

        public void setTeachCommunityNum(int teachCommunityNum) {
            this.teachCommunityNum = teachCommunityNum;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getCoachLevelId_Name() {
            return coachLevelId_Name;
        }

        public void setCoachLevelId_Name(String coachLevelId_Name) {
            this.coachLevelId_Name = coachLevelId_Name;
        }
    }
}
