/*
 * Mutable conversation row filled through setters. The getter for username is spelled getUserName
 * with a capital N, unlike setUsername. imageList is a single String with a setter but no getter.
 */
package com.belsatra.igolf;

/**
 * One conversation of the message list: the other user's name and id, their avatar URL
 * (imageList), the last message and its time.
 */
public class MessageData {
    private String username;
    private String firendname;
    private int puid;
    private String imageList;
    private String content;
    private String time;

    public String getUserName() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirendname() {
        return firendname;
    }

    public void setFirendname(String firendname) {
        this.firendname = firendname;
    }

    public int getPuid() {
        return puid;
    }

    public void setPuid(int puid) {
        this.puid = puid;
    }

    /**
     * Nothing outside the class can read imageList back; only toString shows it.
     */
    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Prints every field, imageList included. Text fields appear in quotes and puid appears bare.
     */
    @Override
    public String toString() {
        return "MessageData{" +
                "username='" + username + '\'' +
                ", firendname='" + firendname + '\'' +
                ", puid=" + puid +
                ", imageList='" + imageList + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
