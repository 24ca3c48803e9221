package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * A post with its author's name and avatar, the current user's relation to it, and (detail only)
 * its comments.
 */
public class DynamicBean {

    private UserActivityBean userActivity;
    private String nickName;
    private String userImg;
    /**
     * Whether the current user follows the author; null when there is nobody to follow (own post),
     * which hides the follow button.
     */
    private Boolean following;
    private boolean favirite;
    private List<CommentItemBean> commentModelList;

    @Override
    public String toString() {
        return "DynamicBean{" +
                "userActivity=" + userActivity +
                ", nickName='" + nickName + '\'' +
                ", userImg='" + userImg + '\'' +
                ", following=" + following +
                ", favirite=" + favirite +
                ", commentModelList=" + commentModelList +
                '}';
    }

    public UserActivityBean getUserActivity() {
        return userActivity;
    }

    public void setUserActivity(UserActivityBean userActivity) {
        this.userActivity = userActivity;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public Boolean getFollowing() {
        return following;
    }

    public void setFollowing(Boolean following) {
        this.following = following;
    }

    public boolean isFavirite() {
        return favirite;
    }

    public void setFavirite(boolean favirite) {
        this.favirite = favirite;
    }

    /**
     * Only the detail call fills it; null in lists.
     */
    public List<CommentItemBean> getCommentModelList() {
        return commentModelList;
    }
}
