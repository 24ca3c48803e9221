/*
 * Holds a response describing one coach: an exception text, a success flag and a DataBody payload
 * with the coach's picture, names, introduction, contact details, counts and sex fields. The
 * payload's key names overlap those CoachDeserialiser reads for TeacherBean (smallPic, sex_Name,
 * mediumId_Name, selfIntro, name, address, mobilePhone, coachYears). Nothing here maps a JSON null
 * coachYears to 0 the way that deserializer does, and unset ints simply keep 0.
 */
package com.belsatra.igolf.Bean;

public class CoachCourseBean {
    private String exception;
    private boolean success;
    private DataBody object;
    @Override
    public String toString() {
        // The printed label is CourseBean, the same prefix CourseBean's own toString uses, so
        // logged output from the two classes starts alike. For example, success false with null
        // fields gives CourseBean{exception='null', success=false, object=null}.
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
     * Non-static inner class, so creating a DataBody outside this class needs a CoachCourseBean
     * instance, as in outer.new DataBody().
     */
    public class DataBody{
        /**
         * smallPic
         * 教练头像
         * mediumId_Name
         * 高尔夫球场名称
         * sex_Name
         * 性别名称
         * selfIntro
         * 自我介绍
         * name
         * 名称
         * portalUserId
         * 用户Id
         * coachYears
         * 从教年限
         * mobilePhone
         * 手机号码
         * address
         * 地址
         * teachCommunityNum
         * 教学社群数量
         * videoNum
         * 教学视频数量
         * sex
         * 性别
         * memo
         * 备注
         * coachLevelId_Name
         * 教练等级名称
         */
        private String smallPic;
        /**
         * Sex is held twice, as the int sex and as the display string sex_Name. Nothing here keeps
         * the two in step, so setting one leaves the other unchanged.
         */
        private String sex_Name;
        private String mediumId_Name;
        private String selfIntro;
        private String name;
        /**
         * portalUserId and the other int fields (coachYears, teachCommunityNum, videoNum, sex)
         * default to 0. An unset value therefore cannot be told apart from a real 0.
         */
        private int portalUserId;
        private int coachYears;
        /**
         * mobilePhone is a String, so leading zeros or a + prefix are kept exactly as given.
         */
        private String mobilePhone;
        private String address;
        private int teachCommunityNum;
        private int videoNum;
        private int sex;
        private String memo;
        private String coachLevelId_Name;

        @Override
        public String toString() {
            // Strings print inside single quotes and ints bare. A coach named A with coachYears 5
            // shows name='A' and coachYears=5, and a null memo shows memo='null'.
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
