/*
 * Carries one chat message between the database code and the screens as plain fields with paired
 * getters and setters. No setter checks or converts its value, so each getter returns exactly what
 * was last stored, or the Java default if nothing was.
 */
package com.belsatra.igolf.server;

/**
 * One chat message as stored in table_msg (see db.ChatMsgDao). isComing is 0 for a received
 * message and 1 for one I sent; isReaded is "1" once read. bak1 holds the partner's chat user
 * name and bak6 "1" marks a message that could not be sent. The three byte arrays are PNG
 * pictures: sender and receiver avatars and, for a video, its thumbnail.
 */
public class Msg {
    private int msgId;
    private String fromUser;
    private String toUser;
    private String type;
    private String content;
    /**
     * Unset ints default to 0, so a Msg built without setIsComing reads as a received message.
     */
    private int isComing;
    private String date;
    /**
     * isReaded and bak6 are Strings, so their "1" flags must be compared with equals, and an unset
     * flag is null rather than "0".
     */
    private String isReaded;
    private String bak1;
    private String bak2;
    private String bak3;
    private String bak4;
    private String bak5;
    private String bak6;
    /**
     * The setters keep the passed array itself, not a copy, so later writes to that array show
     * through the getter; an unset picture is null.
     */
    private byte[] fromBitmap;
    private byte[] toBitmap;
    private byte[] videoBitmap;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsComing() {
        return isComing;
    }

    /**
     * Any int is accepted; nothing here limits the value to 0 or 1.
     */
    public void setIsComing(int isComing) {
        this.isComing = isComing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak3() {
        return bak3;
    }

    public void setBak3(String bak3) {
        this.bak3 = bak3;
    }

    public String getBak4() {
        return bak4;
    }

    public void setBak4(String bak4) {
        this.bak4 = bak4;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getBak6() {
        return bak6;
    }

    public void setBak6(String bak6) {
        this.bak6 = bak6;
    }

    public byte[] getFromBitmap() {
        return fromBitmap;
    }

    public void setFromBitmap(byte[] fromBitmap) {
        this.fromBitmap = fromBitmap;
    }

    public byte[] getToBitmap() {
        return toBitmap;
    }

    public void setToBitmap(byte[] toBitmap) {
        this.toBitmap = toBitmap;
    }

    public byte[] getVideoBitmap() {
        return videoBitmap;
    }

    public void setVideoBitmap(byte[] videoBitmap) {
        this.videoBitmap = videoBitmap;
    }
}
