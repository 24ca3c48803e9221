package com.belsatra.igolf.util;

/**
 * The chat partner whose conversation is open (null when none), so that messages from that
 * partner are not counted as unread.
 */
public class CurrenSession {
    private static final CurrenSession instance = new CurrenSession();
    private volatile String id;

    public static CurrenSession instance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
