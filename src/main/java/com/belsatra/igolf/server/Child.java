package com.belsatra.igolf.server;

/**
 * One person of a follow or fan list: name holds the user id as text, username the nickname
 * shown, fromhead the avatar path and objectId the user id.
 */
public class Child {
    private String name;
    private String username;
    private String fromhead;
    private int objectId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFromhead() {
        return fromhead;
    }

    public void setFromhead(String fromhead) {
        this.fromhead = fromhead;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
