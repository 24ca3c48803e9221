package com.belsatra.igolf.eventbus;

/**
 * A post list must change: mes 0 = a post was published (reload), mes 1 = the post activityId
 * was deleted or lost its favourite (remove it).
 */
public class DynamicUpdateEvent {
    private final int mes;
    private int activityId;

    public DynamicUpdateEvent(int mes) {
        this.mes = mes;
    }

    public DynamicUpdateEvent(int mes, int activityId) {
        this.mes = mes;
        this.activityId = activityId;
    }

    public int getMes() {
        return mes;
    }

    public int getActivityId() {
        return activityId;
    }
}
