package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of CommonSnsFriendsMsgHdr m_is_friend: info names the relation to the other
 * user ("friend", "myself", or another state).
 */
public class IsFriendsBean {

    private String exception;
    private boolean success;
    private DataBody object;

    public String getException() {
        return exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBody getObject() {
        return object;
    }

    public static class DataBody {
        private String info;

        public String getInfo() {
            return info;
        }
    }
}
