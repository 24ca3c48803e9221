package com.belsatra.igolf.Bean;

/**
 * A user's public profile (GET users/user/{userId}). activity, following and fans are counts;
 * gender 0 is a woman. follower tells whether the signed-in user follows this one and is null
 * when that does not apply (e.g. the user's own page).
 */
public class UserInfoBean {

    private int id;
    private String nickName;
    private String avatarUrl;
    private String introduce;
    private int gender;
    private String area;
    private int swingCount;
    private int activity;
    private int following;
    private int fans;
    private Boolean follower;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getGender() {
        return gender;
    }

    public String getArea() {
        return area;
    }

    public int getSwingCount() {
        return swingCount;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public int getFollowing() {
        return following;
    }

    public int getFans() {
        return fans;
    }

    public Boolean getFollower() {
        return follower;
    }

    public void setFollower(Boolean follower) {
        this.follower = follower;
    }
}
