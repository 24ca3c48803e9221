package com.belsatra.igolf.Bean;

/**
 * One comment on a post: the writer's name and avatar and the comment itself. Also the reply of
 * the comment-create call.
 */
public class CommentItemBean {

    private String nickName;
    private String userImg;
    private UserActivityComment userActivityComment;

    public String getNickName() {
        return nickName;
    }

    public String getUserImg() {
        return userImg;
    }

    public UserActivityComment getUserActivityComment() {
        return userActivityComment;
    }

    public class UserActivityComment {

        private String commentText;
        private String createTime;
        private int userId;

        public String getCommentText() {
            return commentText;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getUserId() {
            return userId;
        }
    }
}
