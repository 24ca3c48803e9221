package com.belsatra.igolf.Bean;

/**
 * A user in the follow, fan and rank lists. count is only filled in the rank list.
 */
public class FollowsBean {

    private int id;
    private String nickName;
    private String avatarUrl;
    private int count;

    @Override
    public String toString() {
        return "FollowsBean{" +
                "id=" + id +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", count=" + count +
                '}';
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getCount() {
        return count;
    }
}
