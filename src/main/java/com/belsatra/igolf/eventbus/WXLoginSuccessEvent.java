package com.belsatra.igolf.eventbus;

/**
 * A finished WeChat sign-in; token is the app's login token it produced, handed to
 * LoginActivity.goback.
 */
public class WXLoginSuccessEvent {
    private final String token;

    public WXLoginSuccessEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
