/*
 * Holds the details of one activity as plain fields, each with a getter and setter that only read
 * or write it, and a toString that prints every field in declaration order. The counts and prices
 * use Integer, so they stay null until set, while actId is an int and act_active a boolean that
 * default to 0 and false. Start, end and creation times are kept as raw strings; nothing here
 * parses them or checks their order.
 */
package com.belsatra.igolf.Bean;

//活动详情
public class ActInfoBean {
    /**
     * attendNum is an Integer, so getAttendNum can return null; assigning that result to an int
     * unboxes it and throws NullPointerException when the field was never set.
     */
    private Integer attendNum;
    private int actId;
    /**
     * costPrice and currentPrice are set independently; nothing here compares them or derives one
     * from the other.
     */
    private Integer costPrice;
    /**
     * actStartTime and actEndTime are separate strings, so nothing checks that the start comes
     * before the end.
     */
    private String actEndTime;
    private Integer currentPrice;
    private String actRule;
    private String actStartTime;
    private String actContent;
    private String actImg;
    /**
     * The accessors keep the underscore in their names, so they are isAct_active and
     * setAct_active.
     */
    private boolean act_active;
    private String actTitle;
    private String createDatetime;
    private String androidImg;
    private String  inforImg;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the others are not, so an unset actTitle
        // prints as actTitle='null' while an unset attendNum prints as attendNum=null.
        return "ActInfoBean{" +
                "attendNum=" + attendNum +
                ", actId=" + actId +
                ", costPrice=" + costPrice +
                ", actEndTime='" + actEndTime + '\'' +
                ", currentPrice=" + currentPrice +
                ", actRule='" + actRule + '\'' +
                ", actStartTime='" + actStartTime + '\'' +
                ", actContent='" + actContent + '\'' +
                ", actImg='" + actImg + '\'' +

                ", act_active=" + act_active +
                ", actTitle='" + actTitle + '\'' +
                ", createDatetime='" + createDatetime + '\'' +
                ", androidImg='" + androidImg + '\'' +
                ", inforImg='" + inforImg + '\'' +
                '}';
    }

    public Integer getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(Integer attendNum) {
        this.attendNum = attendNum;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public Integer getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(Integer costPrice) {
        this.costPrice = costPrice;
    }

    public String getActEndTime() {
        return actEndTime;
    }

    public void setActEndTime(String actEndTime) {
        this.actEndTime = actEndTime;
    }

    public Integer getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(Integer currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getActRule() {
        return actRule;
    }

    public void setActRule(String actRule) {
        this.actRule = actRule;
    }

    public String getActStartTime() {
        return actStartTime;
    }

    public void setActStartTime(String actStartTime) {
        this.actStartTime = actStartTime;
    }

    public String getActContent() {
        return actContent;
    }

    public void setActContent(String actContent) {
        this.actContent = actContent;
    }

    public String getActImg() {
        return actImg;
    }

    public void setActImg(String actImg) {
        this.actImg = actImg;
    }

    public boolean isAct_active() {
        return act_active;
    }

    public void setAct_active(boolean act_active) {
        this.act_active = act_active;
    }

    public String getActTitle() {
        return actTitle;
    }

    public void setActTitle(String actTitle) {
        this.actTitle = actTitle;
    }

    public String getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }

    public String getAndroidImg() {
        return androidImg;
    }

    public void setAndroidImg(String androidImg) {
        this.androidImg = androidImg;
    }

    public String getInforImg() {
        return inforImg;
    }

    public void setInforImg(String inforImg) {
        this.inforImg = inforImg;
    }
}
