/*
 * Mutable row holder in which every field has a getter and a setter, so screens fill it one setter
 * at a time. It reuses the user type nested inside NearResvervationInfoBean for its list of joined
 * users, which ties it to the nesting of that class. The field names with underscores, city_Name
 * and payType_Name, are kept as they stand.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * One reservation row of the older reservation lists, copied by the screens from a
 * NearResvervationInfoBean ArrangeBody (smallPic already carries the host prefix).
 */
public class ReservationInfoBean {

    private String smallPic;
    private String createTime;
    private String city_Name;
    private String address;
    private String orderTime;
    private String payType_Name;
    private String message;
    /**
     * arrangeId and portalUserId are plain ints and read 0 until their setters run.
     */
    private int arrangeId;
    private String name;
    /**
     * Defaults to false until setAttend is called.
     */
    private boolean attend;
    private int portalUserId;
    /**
     * Keeps the very list passed to setAttenUser, so later changes to that list show here too.
     */
    private List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> attenUser;
    /**
     * This is a boxed Integer, unlike the int ids, so it can be null when never set. Unboxing a
     * null into an int throws NullPointerException.
     */
    private Integer nextStage;
    private String openfire;

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCity_Name() {
        return city_Name;
    }

    public void setCity_Name(String city_Name) {
        this.city_Name = city_Name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayType_Name() {
        return payType_Name;
    }

    public void setPayType_Name(String payType_Name) {
        this.payType_Name = payType_Name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getArrangeId() {
        return arrangeId;
    }

    public void setArrangeId(int arrangeId) {
        this.arrangeId = arrangeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAttend() {
        return attend;
    }

    public void setAttend(boolean attend) {
        this.attend = attend;
    }

    public int getPortalUserId() {
        return portalUserId;
    }

    public void setPortalUserId(int portalUserId) {
        this.portalUserId = portalUserId;
    }

    /** Users who joined; null unless the screen copied them (ReservationInfoActivity only on "attend"). */
    public List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> getAttenUser() {
        return attenUser;
    }

    public void setAttenUser(List<NearResvervationInfoBean.DataBody.ArrangeBody.UserBody> attenUser) {
        this.attenUser = attenUser;
    }

    public Integer getNextStage() {
        return nextStage;
    }

    public void setNextStage(Integer nextStage) {
        this.nextStage = nextStage;
    }

    public String getOpenfire() {
        return openfire;
    }

    public void setOpenfire(String openfire) {
        this.openfire = openfire;
    }
}
