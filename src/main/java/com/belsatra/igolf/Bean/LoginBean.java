package com.belsatra.igolf.Bean;

/**
 * Legacy envelope shared by the SSO calls (code, phone login, logout, is-login, bind phone) and by
 * the report and file uploads; only the phone login fills object.
 */
public class LoginBean {

    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        return "LoginBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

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

        private String token;
        /**
         * Push tags of the user, handed to JPush as they are.
         */
        private String userTags;

        @Override
        public String toString() {
            return "DataBody{" +
                    "token='" + token + '\'' +
                    ", userTags='" + userTags + '\'' +
                    '}';
        }

        public String getToken() {
            return token;
        }

        public String getUserTags() {
            return userTags;
        }
    }
}
