/*
 * Mutable notice row filled through setters. Every field is a String, ids included, so a reader
 * that needs a number must parse it. commentId has a setter but no getter, so no code outside the
 * class can read it back.
 */
package com.belsatra.igolf;

/**
 * One comment notice of the message screen: who commented, the text, their avatar URL and the
 * commented post (ids kept as text).
 */
public class NoticeData {
    private String username;
    private String content;
    private String commentId;
    private String objectId;
    private String objectTypeId;
    private String imagepath;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Read it together with getObjectTypeId to tell which item the notice points at. Both stay
     * null until set.
     */
    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(String objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
