/*
 * Two-level envelope: success is the flag to test first, and the reason text sits inside
 * object.msg rather than at the top level.
 */
package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of loginOutPc (sign the PC terminal out): on failure object.msg says why.
 */
public class ScanBean {

    private boolean success;
    private DataBody object;

    /**
     * Prints object through DataBody's own toString, so the message shows in logs. A null object
     * prints as null.
     */
    @Override
    public String toString() {
        return "ScanBean{" +
                "success=" + success +
                ", object=" + object +
                '}';
    }

    public boolean isSuccess() {
        return success;
    }

    public DataBody getObject() {
        return object;
    }

    public static class DataBody {
        private String msg;

        @Override
        public String toString() {
            return "DataBody{msg='" + msg + "'}";
        }

        public String getMsg() {
            return msg;
        }
    }
}
