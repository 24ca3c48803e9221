/*
 * Carries the chat account of the signed-in user, reached as object.openfireUser. OpenfireUser is
 * declared beside DataBody rather than inside it, and both are static, so they are named
 * OpenfireBean.DataBody and OpenfireBean.OpenfireUser. Every value is read through a getter only
 * and comes back exactly as parsed.
 */
package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of isLoginXmpp: the chat (Openfire) account of the signed-in user in
 * object.openfireUser.
 */
public class OpenfireBean {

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

    public static class DataBody {
        private OpenfireUser openfireUser;

        public OpenfireUser getOpenfireUser() {
            return openfireUser;
        }
    }

    public static class OpenfireUser {
        private String username;
        private String password;
        private String smallPic;

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getSmallPic() {
            return smallPic;
        }
    }
}
