/*
 * Holds one page of comments. The outer class carries the exception text, the success flag and a
 * DataBody. DataBody carries offset and totalNum together with a list of DataBody2 entries. Each
 * DataBody2 is one comment with author, reply-target, target-object, approval and text fields.
 * Nothing here pages, counts or checks the list against totalNum: the numbers and the list are
 * stored exactly as set, and toString nests along the same path from the outer object into each
 * DataBody2.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class CommentSnsBean {
    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        return "CommentSnsBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing CommentSnsBean. The Javadoc below
     * also describes the DataBody2 fields, not only offset and totalNum.
     */
    public class DataBody{
        @Override
        public String toString() {
            return "DataBody{" +
                    "offset=" + offset +
                    ", totalNum=" + totalNum +
                    ", commonSnsCommentList=" + commonSnsCommentList +
                    '}';
        }
        /**
         * offset
         * 当前加载数据的偏移量
         * totalNum
         * 共多少条数据
         * commonSnsCommentList
         * 评论列表
         * smallPic
         * 头像
         * addedDate
         * 评论时间
         * portalUserId
         * 用户Id
         * replyName
         * 回复用户名称
         * isApprove
         * 是否点赞
         * commentId
         * 评论Id
         * content
         * 评论内容
         * tipsId
         * 资讯Id
         * objectType_Name
         * 对象类型名称，如：资讯、教练等
         * objectId
         * 目标Id
         * approveCount
         * 点赞数量
         * userName
         * 用户姓名
         * replyId
         * 回复用户Id
         * objectTypeId
         * 对象类型Id
         */

        private int offset;
        /**
         * offset and totalNum are independent ints, and nothing ties totalNum to the size of
         * commonSnsCommentList. A list of 10 entries can therefore sit beside a totalNum of 45.
         */
        private int totalNum;

        /**
         * Kept by reference: the field is null until set, and an empty list stays empty rather
         * than being replaced.
         */
        private List<DataBody2> commonSnsCommentList;

        public List<DataBody2> getCommonSnsCommentList() {
            return commonSnsCommentList;
        }

        public void setCommonSnsCommentList(List<DataBody2> commonSnsCommentList) {
            this.commonSnsCommentList = commonSnsCommentList;
        }
        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        /**
         * Inner class of the inner DataBody, so an instance needs a DataBody, which in turn needs
         * a CommentSnsBean.
         */
        public class DataBody2{
            @Override
            public String toString() {
                // replyId is printed inside single quotes although it is an int, so replyId 7
                // shows as replyId='7' while the other ints print bare, e.g. commentId=12.
                return "DataBody2{" +
                        "smallPic='" + smallPic + '\'' +
                        ", addedDate='" + addedDate + '\'' +
                        ", portalUserId=" + portalUserId +
                        ", replyName='" + replyName + '\'' +
                        ", isApprove=" + isApprove +
                        ", commentId=" + commentId +
                        ", content='" + content + '\'' +
                        ", tipsId=" + tipsId +
                        ", objectType_Name='" + objectType_Name + '\'' +
                        ", objectId=" + objectId +
                        ", approveCount=" + approveCount +
                        ", userName='" + userName + '\'' +
                        ", replyId='" + replyId + '\'' +
                        ", objectTypeId=" + objectTypeId +
                        '}';
            }

            private String smallPic;
            /**
             * addedDate is raw text; no date parsing or checking happens here.
             */
            private String addedDate;
            private int portalUserId;
            /**
             * replyName and replyId describe the user being replied to. When unset they read null
             * and 0.
             */
            private String replyName;
            /**
             * The accessor pair isApprove/setApprove names the bean property approve rather than
             * isApprove.
             */
            private boolean isApprove;
            private int commentId;
            private String content;
            /**
             * tipsId, objectId and objectTypeId are separate ints. objectType_Name holds display
             * text, and nothing keeps it consistent with objectTypeId.
             */
            private int tipsId;
            private String objectType_Name;
            private int objectId;
            /**
             * approveCount is a plain int stored as given, and changing isApprove does not adjust
             * it.
             */
            private int approveCount;
            private String userName;
            private int replyId;
            private int objectTypeId;

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public String getAddedDate() {
                return addedDate;
            }

            public void setAddedDate(String addedDate) {
                this.addedDate = addedDate;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }

            public String getReplyName() {
                return replyName;
            }

            public void setReplyName(String replyName) {
                this.replyName = replyName;
            }

            public boolean isApprove() {
                return isApprove;
            }

            public void setApprove(boolean approve) {
                isApprove = approve;
            }

            public int getCommentId() {
                return commentId;
            }

            public void setCommentId(int commentId) {
                this.commentId = commentId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getTipsId() {
                return tipsId;
            }

            public void setTipsId(int tipsId) {
                this.tipsId = tipsId;
            }

            public String getObjectType_Name() {
                return objectType_Name;
            }

            public void setObjectType_Name(String objectType_Name) {
                this.objectType_Name = objectType_Name;
            }

            public int getObjectId() {
                return objectId;
            }

            public void setObjectId(int objectId) {
                this.objectId = objectId;
            }

            public int getApproveCount() {
                return approveCount;
            }

            public void setApproveCount(int approveCount) {
                this.approveCount = approveCount;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public int getReplyId() {
                return replyId;
            }

            public void setReplyId(int replyId) {
                this.replyId = replyId;
            }

            public int getObjectTypeId() {
                return objectTypeId;
            }

            public void setObjectTypeId(int objectTypeId) {
                this.objectTypeId = objectTypeId;
            }
        }
    }
}
