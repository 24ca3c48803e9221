package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of a friend request or friend removal (CommonSnsFriendsMsgHdr m_add_friend,
 * m_delete_friend): the outcome and its message.
 */
public class AddFriendsBean {

    private String exception;
    private boolean success;

    public String getException() {
        return exception;
    }

    public boolean isSuccess() {
        return success;
    }
}
