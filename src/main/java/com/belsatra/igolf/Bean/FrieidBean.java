package com.belsatra.igolf.Bean;

/**
 * Legacy envelope read by the video screen: only the outcome and its message are used.
 */
public class FrieidBean {

    private String exception;
    private boolean success;

    public String getException() {
        return exception;
    }

    public boolean isSuccess() {
        return success;
    }
}
