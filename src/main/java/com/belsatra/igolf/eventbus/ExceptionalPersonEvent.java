package com.belsatra.igolf.eventbus;

/**
 * The user picked in a player list (UserListViewHolder), for the screen that opened the list.
 */
public class ExceptionalPersonEvent {
    private final String userName;
    private final int userId;

    public ExceptionalPersonEvent(String userName, int userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserId() {
        return userId;
    }
}
