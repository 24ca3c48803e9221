package com.belsatra.igolf.Bean;

/**
 * Legacy envelope read by the video screen (outcome and message) and, for
 * PlayerMsgHdr m_get_openfireusername, by the profile screens (object.username: the XMPP user
 * name of a portalUserId).
 */
public class FrieidBean {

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

    public class DataBody {

        private String username;

        public String getUsername() {
            return username;
        }
    }
}
