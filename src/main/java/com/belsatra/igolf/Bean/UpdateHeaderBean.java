/*
 * Same shape as the other legacy envelopes: check success, then read object.path, while exception
 * holds the error text. Both toString methods print a null part as null.
 */
package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of updateHeader / updateBgIcon: object.path is the stored picture's path.
 */
public class UpdateHeaderBean {

    private boolean success;
    private String exception;
    private DataBody object;

    @Override
    public String toString() {
        return "UpdateHeaderBean{" +
                "success=" + success +
                ", exception='" + exception + '\'' +
                ", object=" + object +
                '}';
    }

    public boolean isSuccess() {
        return success;
    }

    public String getException() {
        return exception;
    }

    public DataBody getObject() {
        return object;
    }

    /**
     * Its only field is path, and with no setter it keeps whatever value it was filled with.
     */
    public static class DataBody {
        private String path;

        @Override
        public String toString() {
            return "DataBody{path='" + path + "'}";
        }

        public String getPath() {
            return path;
        }
    }
}
