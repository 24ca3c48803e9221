package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of CommonSnsFriendsMsgHdr m_is_black: whether the other user is blocked.
 */
public class IsBlackBean {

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

        /**
         * JSON key isBlack, like IsFoucsBean's isFocus.
         */
        private boolean isBlack;

        public boolean isBlack() {
            return isBlack;
        }
    }
}
