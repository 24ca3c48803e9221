package com.belsatra.igolf.eventbus;

/**
 * Posted by the login screens; mes true means the user has just logged in.
 */
public class LoginSuccessEvent {
    private final boolean mes;

    public LoginSuccessEvent(boolean mes) {
        this.mes = mes;
    }

    public boolean isMes() {
        return mes;
    }
}
