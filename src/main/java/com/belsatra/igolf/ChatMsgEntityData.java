package com.belsatra.igolf;

/**
 * One message of the older chat screen: time, text or picture URL, the sender's avatar URL and
 * msgType, true for a message shown as coming from the other side.
 */
public class ChatMsgEntityData {
    private String date;
    private String message;
    private String imagepath;
    private String userimage;
    private boolean msgType;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public boolean getMsgType() {
        return msgType;
    }

    public void setMsgType(boolean msgType) {
        this.msgType = msgType;
    }
}
