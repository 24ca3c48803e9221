/*
 * Holds one user's profile in a DataBody, wrapped with a success flag and exception text; it sits
 * in the com.belsatra.igolf package, not in Bean. DataBody keeps strings for pictures, text and
 * contact details, and ints for the id and several counts, each with a plain getter and setter.
 * Its toString prints the fields in declaration order, while the accessors put focusNum and
 * backdropPic last.
 */
package com.belsatra.igolf;

//用户
public class PersonDataBean {
    private String exception;
    private boolean success;
    /**
     * object is null until setObject is called, so calling getObject().getName() on an unset bean
     * throws NullPointerException.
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
     * DataBody is a non-static inner class and needs a PersonDataBean to be created.
     */
    public class DataBody{
    private String smallPic;
    /**
     * The counts are ints, so a count that was never set reads 0, the same as a real count of
     * zero.
     */
    private int myFocusNum;
    private String selfIntro;
    private int teachCommunityNum;
    private int portalUserId;
    private int videoNum;
    private int focusNum;
    /**
     * mobilePhone is a String, so a leading zero or plus sign is kept exactly as given.
     */
    private String mobilePhone;
    private String address;
    private int communityNum;
    private String name;
    private String backdropPic;

        @Override
        public String toString() {
            // String fields print in quotes, so an unset name shows as name='null', while an unset
            // count shows as 0.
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

    /**
     * focusNum and myFocusNum are separate fields; setting one leaves the other unchanged.
     */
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
