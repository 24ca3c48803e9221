package com.belsatra.igolf.eventbus;

/**
 * Asks the screens listening for a code to reload; message is the code, e.g. "1" login state
 * changed, "2" a post was published, "10" meet-ups changed, "13"/"14" training changed.
 */
public class UpdateEvent {
    private final String message;

    public UpdateEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
