/*
 * Holds one response: an exception text, a success flag and a DataBody payload, each reached
 * through a plain getter and setter. DataBody pairs an isNull flag with a list of DataBody2
 * entries. Each entry carries sixteen fields: sender and receiver names, pictures and ids, message
 * texts, a creation time and several numeric ids and types. Nothing is computed, checked or
 * converted; values stay as set, with unset ints at 0, flags false and references null. Printing
 * the outer bean runs every nested toString down to each entry. Both nested types are non-static
 * inner classes, so code that builds them needs an enclosing instance.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class NoticeListBean {

    @Override
    public String toString() {
        // Declared before the fields it prints; the order in the class has no effect on the
        // output. Object is printed through DataBody.toString.
        return "NoticeListBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

    private String exception;
    private boolean success;
    /**
     * Null until setObject is called, so reading tips means checking this value first.
     */
    private DataBody object;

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

    public class DataBody {
        /**
         * The field is named isNull, but its accessors are isNull() and setNull(boolean).
         * JavaBeans introspection therefore sees a property called null, while tools that read
         * fields directly see isNull.
         */
        private boolean isNull;
        /**
         * Null when never set; nothing here replaces it with an empty list.
         */
        private List<DataBody2> tips;

        @Override
        public String toString() {
            // Prints tips before isNull, and each tip through DataBody2.toString.
            return "DataBody{" +
                    "tips=" + tips +
                    ", isNull=" + isNull +
                    '}';
        }

        public List<DataBody2> getTips() {
            return tips;
        }

        public void setTips(List<DataBody2> tips) {
            this.tips = tips;
        }

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public class DataBody2 {

            /**
             * Every int field here (type, the player, user, object, comment and tips ids,
             * objectTypeId) is primitive, so an unset one reads 0. No field can hold null to mark
             * a value as missing.
             */
            private int type;
            private int portalUserId;
            private String fromMessage;
            private String message;
            private int fromPlayerId;
            private int toPlayerId;
            private String toPlayerSmallPic;
            private String toPlayerName;
            private int objectId;
            private int toUserId;
            private int commentId;
            private int tipsId;
            private int objectTypeId;
            private String fromPlayerSmallPic;
            private String createTime;
            private String fromPlayerName;

            @Override
            public String toString() {
                // Prints all sixteen fields in an order unlike their declarations. Strings are
                // quoted, so an unset one shows as 'null', and ints print bare.
                return "DataBody2{" +
                        "createTime='" + createTime + '\'' +
                        ", fromPlayerSmallPic='" + fromPlayerSmallPic + '\'' +
                        ", portalUserId=" + portalUserId +
                        ", toPlayerName='" + toPlayerName + '\'' +
                        ", type=" + type +
                        ", toPlayerSmallPic='" + toPlayerSmallPic + '\'' +
                        ", commentId=" + commentId +
                        ", message='" + message + '\'' +
                        ", fromPlayerId=" + fromPlayerId +
                        ", tipsId=" + tipsId +
                        ", fromPlayerName='" + fromPlayerName + '\'' +
                        ", toUserId=" + toUserId +
                        ", objectId=" + objectId +
                        ", toPlayerId=" + toPlayerId +
                        ", fromMessage='" + fromMessage + '\'' +
                        ", objectTypeId=" + objectTypeId +
                        '}';
            }

            /**
             * Returns the time text exactly as set; nothing here parses or formats it.
             */
            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getFromPlayerSmallPic() {
                return fromPlayerSmallPic;
            }

            public void setFromPlayerSmallPic(String fromPlayerSmallPic) {
                this.fromPlayerSmallPic = fromPlayerSmallPic;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }

            public String getToPlayerName() {
                return toPlayerName;
            }

            public void setToPlayerName(String toPlayerName) {
                this.toPlayerName = toPlayerName;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getToPlayerSmallPic() {
                return toPlayerSmallPic;
            }

            public void setToPlayerSmallPic(String toPlayerSmallPic) {
                this.toPlayerSmallPic = toPlayerSmallPic;
            }

            public int getCommentId() {
                return commentId;
            }

            public void setCommentId(int commentId) {
                this.commentId = commentId;
            }

            /**
             * message and fromMessage are separate fields with separate setters; nothing here
             * copies one into the other.
             */
            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public int getFromPlayerId() {
                return fromPlayerId;
            }

            public void setFromPlayerId(int fromPlayerId) {
                this.fromPlayerId = fromPlayerId;
            }

            public int getTipsId() {
                return tipsId;
            }

            public void setTipsId(int tipsId) {
                this.tipsId = tipsId;
            }

            public String getFromPlayerName() {
                return fromPlayerName;
            }

            public void setFromPlayerName(String fromPlayerName) {
                this.fromPlayerName = fromPlayerName;
            }

            public int getToUserId() {
                return toUserId;
            }

            public void setToUserId(int toUserId) {
                this.toUserId = toUserId;
            }

            /**
             * Kept apart from objectTypeId; nothing here checks or combines the pair.
             */
            public int getObjectId() {
                return objectId;
            }

            public void setObjectId(int objectId) {
                this.objectId = objectId;
            }

            public int getToPlayerId() {
                return toPlayerId;
            }

            public void setToPlayerId(int toPlayerId) {
                this.toPlayerId = toPlayerId;
            }

            public String getFromMessage() {
                return fromMessage;
            }

            public void setFromMessage(String fromMessage) {
                this.fromMessage = fromMessage;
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
