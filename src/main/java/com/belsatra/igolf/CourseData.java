package com.belsatra.igolf;

/**
 * One coach course row, copied by the coach screens from CourseBean's course list.
 */
public class CourseData {
    private int courseId;
    private String name;
    private String price;
    private String crowdStr;
    private int period;
    private String smallPic;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** Tag of the people the course suits. */
    public void setCrowdStr(String crowdStr) {
        this.crowdStr = crowdStr;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
