package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * Strategy article detail: the article, its comments and whether the current user favourited it.
 */
public class ArticleDetailBean {

    private ArticleBody article;
    private List<CommentListBody> articleCommentModelList;
    private boolean favirite;

    public ArticleBody getArticle() {
        return article;
    }

    /**
     * Null when the key is absent; callers check before calling size().
     */
    public List<CommentListBody> getArticleCommentModelList() {
        return articleCommentModelList;
    }

    public boolean isFavirite() {
        return favirite;
    }

    public class ArticleBody {

        private String title;
        /**
         * The article as HTML.
         */
        private String fullText;
        private String imageUrl;
        private String published;
        private int viewTimes;
        private int favoriteTimes;

        public String getTitle() {
            return title;
        }

        public String getFullText() {
            return fullText;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPublished() {
            return published;
        }

        public int getViewTimes() {
            return viewTimes;
        }

        public int getFavoriteTimes() {
            return favoriteTimes;
        }
    }

    /**
     * One comment on an article with its writer's name and avatar; also the whole reply of the
     * comment-create call.
     */
    public class CommentListBody {

        private String nickName;
        private String userImg;
        private ArticleComment articleComment;

        public String getNickName() {
            return nickName;
        }

        public String getUserImg() {
            return userImg;
        }

        public ArticleComment getArticleComment() {
            return articleComment;
        }

        public class ArticleComment {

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
}
