/*
 * Holds a teacher's profile as plain fields with a getter and setter for each, plus an array of
 * TagList entries that each carry one name. No method validates or derives anything. Every setter
 * stores its argument as given, so nulls, negative counts or mismatched pairs such as sex and
 * sex_Name pass straight through. toString gathers all fourteen fields into one line for logging.
 */
package com.belsatra.igolf.Bean;

import java.util.Arrays;

public class TeacherBean {

    private String smallPic;
    /**
     * Kept as a String beside the int sex. Neither setter updates the other, so the two can
     * disagree.
     */
    private String sex_Name;
    private String mediumId_Name;
    private String selfIntro;
    private int age;
    private String name;
    private int portalUserId;
    private int coachYears;
    private String mobilePhone;
    private String address;
    private int teachCommunityNum;
    private int videoNum;
    private int sex;
    /**
     * An array, not a List. Its elements are TagList inner instances, so each one needs some
     * TeacherBean as its enclosing instance.
     */
    private TagList[] tagList;

    @Override
    public String toString() {
        // Arrays.toString prints "null" for a null tagList and otherwise calls each TagList's
        // toString, giving for example [TagList{name='a'}]. tagList is printed after address, out
        // of declaration order.
        return "TeacherBean{" +
                "smallPic='" + smallPic + '\'' +
                ", sex_Name='" + sex_Name + '\'' +
                ", mediumId_Name='" + mediumId_Name + '\'' +
                ", selfIntro='" + selfIntro + '\'' +
                ", age=" + age +
                ", name='" + name + '\'' +
                ", portalUserId=" + portalUserId +
                ", coachYears=" + coachYears +
                ", mobilePhone='" + mobilePhone + '\'' +
                ", address='" + address + '\'' +
                ", tagList=" + Arrays.toString(tagList) +
                ", teachCommunityNum=" + teachCommunityNum +
                ", videoNum=" + videoNum +
                ", sex=" + sex +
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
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

    /**
     * Returns the stored array itself, so writing into it changes this bean's tags.
     */
    public TagList[] getTagList() {
        return tagList;
    }

    public void setTagList(TagList[] tagList) {
        this.tagList = tagList;
    }

    /**
     * Non-static inner class, so code outside TeacherBean needs an outer instance to create one,
     * as in teacher.new TagList().
     */
    public class TagList {

        private String name;

        @Override
        public String toString() {
            // Puts name in single quotes, so a null name prints as 'null'.
            return "TagList{" +
                    "name='" + name + '\'' +
                    '}';
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
