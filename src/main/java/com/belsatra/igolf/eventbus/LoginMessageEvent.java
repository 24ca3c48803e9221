package com.belsatra.igolf.eventbus;

/**
 * The result of the login check at start (IsLoginUtil): mes is true when the stored token is
 * still valid.
 */
public class LoginMessageEvent {
    private final boolean mes;

    public LoginMessageEvent(boolean mes) {
        this.mes = mes;
    }

    public boolean isMes() {
        return mes;
    }
}
