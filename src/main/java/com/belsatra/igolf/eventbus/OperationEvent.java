package com.belsatra.igolf.eventbus;

/**
 * A like, favourite or follow that succeeded (posted by AttentionUtil and the post screens).
 * eventType is the action, e.g. "com.android.iglof.communitycadd"; userId is the post's
 * communityId, or the publisher's id for a follow; favourId is the new favourite's id (only for
 * "communitycadd", otherwise empty).
 */
public class OperationEvent {
    private final String eventType;
    private final String userId;
    private final String favourId;

    public OperationEvent(String eventType, String userId, String favourId) {
        this.eventType = eventType;
        this.userId = userId;
        this.favourId = favourId;
    }

    public String getEventType() {
        return eventType;
    }

    public String getUserId() {
        return userId;
    }

    public String getFavourId() {
        return favourId;
    }
}
