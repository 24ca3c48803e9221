package com.belsatra.igolf.Bean;

/**
 * Answer of GET mine/attribute: the signed-in user's profile. gender is "0" for a woman; an empty
 * mobile means no phone is bound.
 */
public class MySelfAttributeBean {

    private String nickName;
    private String avatarUrl;
    private String gender;
    private String introduce;
    private String area;
    private String mobile;

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGender() {
        return gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getArea() {
        return area;
    }

    public String getMobile() {
        return mobile;
    }
}
