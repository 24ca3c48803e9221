/*
 * Models a result envelope whose DataBody payload carries a dirty flag, an int my and a list of
 * DataBody2 records, each describing one message between a sender and a recipient. The envelope
 * itself holds exception text, a success flag and that one payload object. DataBody and DataBody2
 * are non-static inner classes, so each DataBody2 needs an enclosing DataBody, which in turn needs
 * an enclosing MessageListBean. All accessors simply store and return fields without checks or
 * copies.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class MessageListBean {

    private String exception;
    private DataBody object;
    private boolean success;

    /**
     * Hands the payload part to DataBody.toString, which prints messageList through List.toString
     * and so reaches each DataBody2.toString; a null payload prints as null.
     */
    @Override
    public String toString() {
        return "MessageListBean{" +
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
     * Non-static inner class; dirty defaults to false and my to 0 until they are set.
     */
    public class DataBody{
        private boolean dirty;
        private int my;
        /**
         * Stored and returned as the same list instance, so a caller that changes the returned
         * list changes this bean's contents.
         */
        private List<DataBody2> messageList;

        @Override
        public String toString() {
            return "DataBody{" +
                    "dirty=" + dirty +
                    ", my=" + my +
                    ", messageList=" + messageList +
                    '}';
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public int getMy() {
            return my;
        }

        public void setMy(int my) {
            this.my = my;
        }

        public List<DataBody2> getMessageList() {
            return messageList;
        }

        public void setMessageList(List<DataBody2> messageList) {
            this.messageList = messageList;
        }
        /**
         * Each record pairs a sender side (sendUserId, sendUserId_Name, sendHeader, sendTime) with
         * a receiver side (toUserId, toUserId_Name, toHeader). It also holds a typeId with its
         * typeId_Name text, a messageId, and the free strings content, title and path.
         */
        public class DataBody2{
            private String content;
            private int messageId;
            private String sendHeader;
            private String path;
            private String sendTime;
            private int sendUserId;
            private String sendUserId_Name;
            private String title;
            private String toHeader;
            private int toUserId;
            private String toUserId_Name;
            private int typeId;
            private String typeId_Name;

    /**
     * Lists sender and receiver fields interleaved rather than in declaration order. Quoted
     * Strings show an unset value as 'null'; ints print as plain numbers.
     */
    @Override
    public String toString() {
        return "DataBody2{" +
                "sendHeader='" + sendHeader + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", toUserId_Name='" + toUserId_Name + '\'' +
                ", sendUserId=" + sendUserId +
                ", content='" + content + '\'' +
                ", sendUserId_Name='" + sendUserId_Name + '\'' +
                ", toUserId=" + toUserId +
                ", toHeader='" + toHeader + '\'' +
                ", messageId=" + messageId +
                ", typeId_Name='" + typeId_Name + '\'' +
                ", typeId=" + typeId +
                ", path='" + path + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public String getSendHeader() {
        return sendHeader;
    }

    public void setSendHeader(String sendHeader) {
        this.sendHeader = sendHeader;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getToUserId_Name() {
        return toUserId_Name;
    }

    public void setToUserId_Name(String toUserId_Name) {
        this.toUserId_Name = toUserId_Name;
    }

    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendUserId_Name() {
        return sendUserId_Name;
    }

    public void setSendUserId_Name(String sendUserId_Name) {
        this.sendUserId_Name = sendUserId_Name;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToHeader() {
        return toHeader;
    }

    public void setToHeader(String toHeader) {
        this.toHeader = toHeader;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getTypeId_Name() {
        return typeId_Name;
    }

    public void setTypeId_Name(String typeId_Name) {
        this.typeId_Name = typeId_Name;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

    }
}
