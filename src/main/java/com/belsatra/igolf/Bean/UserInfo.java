package com.belsatra.igolf.Bean;

/**
 * A user looked up for the older friend and blacklist screens (handed to UserCallBack.succ):
 * the user id as text, the nickname and the avatar path.
 */
public class UserInfo {
    private String id;
    private String name;
    private String fromhead;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFromhead() {
        return fromhead;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", fromhead='" + fromhead + '\'' +
                '}';
    }
}
