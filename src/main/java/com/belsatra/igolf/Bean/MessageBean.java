/*
 * Models a result envelope made of an exception text, a success flag and a DataBody payload. The
 * payload carries a list of MessageList conversation summaries together with the integers my and
 * offset. The three classes nest as non-static inner classes, so a DataBody can only be created
 * through an existing MessageBean instance, and a MessageList only through an existing DataBody,
 * for example outer.new DataBody(). Each setter stores its argument as given and each getter
 * returns the stored field. Unset Strings and lists stay null, ints 0 and the boolean false.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class MessageBean {

    private String exception;
    private DataBody object;
    private boolean success;

    /**
     * Builds a one-line dump of the envelope. Concatenating object calls DataBody.toString, which
     * in turn prints each MessageList through the list's own toString; a null object prints as the
     * word null.
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }
    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }
    /**
     * Declared without static, so every instance keeps a hidden reference to the MessageBean that
     * created it and cannot be constructed on its own.
     */
    public class DataBody{
        /**
         * Exposed through getmLastestList and setmLastestList, which keep the lower-case m
         * straight after get and set as in the field name. The list is stored and returned by
         * reference, not copied, so changes made through the returned list show up in this bean.
         */
        private List<MessageList> mLastestList;
        /**
         * Plain int with no range checks; it stays 0 until setMy is called.
         */
        private int my;
        private int offset;

        @Override
        public String toString() {
            return "DataBody{" +
                    "mLastestList=" + mLastestList +
                    ", my=" + my +
                    ", offset=" + offset +
                    '}';
        }
        public List<MessageList> getmLastestList() {
            return mLastestList;
        }

        public void setmLastestList(List<MessageList> mLastestList) {
            this.mLastestList = mLastestList;
        }

        public int getMy() {
            return my;
        }

        public void setMy(int my) {
            this.my = my;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
        /**
         * Also non-static. It holds paired fields for two participants, user1 and user2, each with
         * an id, a name string, a header string, a count and an online value, plus shared content,
         * lastestTime, messageId and msgLastestId values.
         */
        public class MessageList{
            private String content;
            private int countUser1;
            private int countUser2;
            private String lastestTime;
            private int messageId;
            private int msgLastestId;
            private int onlineUser1;
            private int onlineUser2;
            private String user1Header;
            private int user1Id;
            private String user1Id_Name;
            private String user2Header;
            private int user2Id;
            private String user2Id_Name;
    /**
     * Prints the fields in an order that differs from their declaration, with String values
     * wrapped in single quotes and ints left bare, so an unset user1Header appears as
     * user1Header='null'.
     */
    @Override
    public String toString() {
        return "MessageList{" +
                "countUser1=" + countUser1 +
                ", user2Header='" + user2Header + '\'' +
                ", user1Id=" + user1Id +
                ", countUser2=" + countUser2 +
                ", content='" + content + '\'' +
                ", user2Id_Name='" + user2Id_Name + '\'' +
                ", user1Header='" + user1Header + '\'' +
                ", lastestTime='" + lastestTime + '\'' +
                ", user1Id_Name='" + user1Id_Name + '\'' +
                ", user2Id=" + user2Id +
                ", onlineUser2=" + onlineUser2 +
                ", messageId=" + messageId +
                ", msgLastestId=" + msgLastestId +
                ", onlineUser1=" + onlineUser1 +
                '}';
    }

    public int getCountUser1() {
        return countUser1;
    }

    public void setCountUser1(int countUser1) {
        this.countUser1 = countUser1;
    }

    public String getUser2Header() {
        return user2Header;
    }

    public void setUser2Header(String user2Header) {
        this.user2Header = user2Header;
    }

    public int getUser1Id() {
        return user1Id;
    }

    public void setUser1Id(int user1Id) {
        this.user1Id = user1Id;
    }

    public int getCountUser2() {
        return countUser2;
    }

    public void setCountUser2(int countUser2) {
        this.countUser2 = countUser2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser2Id_Name() {
        return user2Id_Name;
    }

    public void setUser2Id_Name(String user2Id_Name) {
        this.user2Id_Name = user2Id_Name;
    }

    public String getUser1Header() {
        return user1Header;
    }

    public void setUser1Header(String user1Header) {
        this.user1Header = user1Header;
    }

    public String getLastestTime() {
        return lastestTime;
    }

    public void setLastestTime(String lastestTime) {
        this.lastestTime = lastestTime;
    }

    public String getUser1Id_Name() {
        return user1Id_Name;
    }

    public void setUser1Id_Name(String user1Id_Name) {
        this.user1Id_Name = user1Id_Name;
    }

    public int getUser2Id() {
        return user2Id;
    }

    public void setUser2Id(int user2Id) {
        this.user2Id = user2Id;
    }

    public int getOnlineUser2() {
        return onlineUser2;
    }

    public void setOnlineUser2(int onlineUser2) {
        this.onlineUser2 = onlineUser2;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getMsgLastestId() {
        return msgLastestId;
    }

    public void setMsgLastestId(int msgLastestId) {
        this.msgLastestId = msgLastestId;
    }

    public int getOnlineUser1() {
        return onlineUser1;
    }

    public void setOnlineUser1(int onlineUser1) {
        this.onlineUser1 = onlineUser1;
    }
}
    }
}
