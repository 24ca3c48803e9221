package com.belsatra.igolf.eventbus;

/**
 * A follow, favourite or delete that succeeded, for the current screens. eventType is the action
 * (e.g. "com.android.iglof.attentionred", "com.android.iglof.delectdynamic",
 * "com.belsatra.igolf.strategy.collect.add"); userId is the id it applies to: the user, the post
 * or the article. The third argument is always empty and no receiver reads it.
 */
public class DynamicOperationEvent {
    private final String eventType;
    private final int userId;

    public DynamicOperationEvent(String eventType, int userId, String favourId) {
        this.eventType = eventType;
        this.userId = userId;
    }

    public String getEventType() {
        return eventType;
    }

    public int getUserId() {
        return userId;
    }
}
