package com.belsatra.igolf;

/**
 * One period (lesson stage) of a course: name, description and icon URL.
 */
public class PeiodData {
    private String name;
    private String desc;
    private String smallPic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }
}
