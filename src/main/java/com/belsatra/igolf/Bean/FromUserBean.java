package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of a user lookup (PlayerMsgHdr m_get_info) made by the XMPP listeners to name
 * the sender of a message or presence, and by the blacklist and friend screens.
 */
public class FromUserBean {

    private boolean success;
    private String exception;
    private DataBody object;

    public boolean isSuccess() {
        return success;
    }

    public String getException() {
        return exception;
    }

    public DataBody getObject() {
        return object;
    }

    public class DataBody {

        private DataBody2 user;

        public DataBody2 getUser() {
            return user;
        }

        public class DataBody2 {

            private int portalUserId;
            private String name;
            /**
             * Avatar path relative to the server.
             */
            private String smallPic;

            public int getPortalUserId() {
                return portalUserId;
            }

            public String getName() {
                return name;
            }

            public String getSmallPic() {
                return smallPic;
            }
        }
    }
}
