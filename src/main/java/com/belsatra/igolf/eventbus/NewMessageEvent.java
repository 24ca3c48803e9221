package com.belsatra.igolf.eventbus;

/**
 * For FragmentMain's message badge: an unread count ("0" hides it), or "通知Id" followed by the id
 * of a shown push notification.
 */
public class NewMessageEvent {
    private final String message;

    public NewMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
