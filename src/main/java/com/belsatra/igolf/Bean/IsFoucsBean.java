/*
 * Holds the answer to whether the signed-in user follows another user, wrapped in the legacy
 * success/exception envelope. The answer sits in object.isFocus, and toString nests DataBody's
 * toString so a logged bean shows the flag too.
 */
package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of "do I follow this user" (CommonSnsFocusMsgHdr u_is_focus).
 */
public class IsFoucsBean {

    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        return "IsFoucsBean{" +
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

        /**
         * JSON key isFocus, like CheckPraiseBean's isApprove.
         */
        private boolean isFocus;

        @Override
        public String toString() {
            return "DataBody{" +
                    "isFocus=" + isFocus +
                    '}';
        }

        /**
         * Named after the JSON key rather than getIsFocus, so the boolean field and its getter
         * share one name.
         */
        public boolean isFocus() {
            return isFocus;
        }
    }
}
