package com.belsatra.igolf.eventbus;

/**
 * A change to the meet-up id made by the user userId (avatar userHead), from MeetUpBallUtil:
 * mes 0 = joined, 1 = left, 2 = the meet-up was removed.
 */
public class MeetUpBallEvent {
    private final int mes;
    private final int id;
    private final String userHead;
    private final int userId;

    public MeetUpBallEvent(int mes, int id, String userHead, int userId) {
        this.mes = mes;
        this.id = id;
        this.userHead = userHead;
        this.userId = userId;
    }

    public int getMes() {
        return mes;
    }

    public int getId() {
        return id;
    }

    public String getUserHead() {
        return userHead;
    }

    public int getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "MeetUpBallEvent{mes=" + mes + ", id=" + id + ", userHead='" + userHead + "', userId=" + userId + "}";
    }
}
