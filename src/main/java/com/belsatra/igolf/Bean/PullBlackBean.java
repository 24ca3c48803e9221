package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of a block request (CommonSnsFriendsMsgHdr m_add_blacklist): the outcome and its
 * message.
 */
public class PullBlackBean {

    private String exception;
    private boolean success;

    public String getException() {
        return exception;
    }

    public boolean isSuccess() {
        return success;
    }
}
