/*
 * Holds a status wrapper with exception text and a success flag around a DataBody that has an
 * approveHeader String and an approveId int. DataBody is an inner class, so it is created through
 * an existing PraiseListBean. Every accessor simply reads or replaces one field.
 */
package com.belsatra.igolf.Bean;

public class PraiseListBean {
    /**
     * A default instance prints PraiseListBean{exception='null', success=false, object=null}.
     */
    @Override
    public String toString() {
        return "PraiseListBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

    private String exception;
    private boolean success;
    private DataBody object;

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }

    public class DataBody {

        @Override
        public String toString() {
            return "DataBody{" +
                    "approveHeader='" + approveHeader + '\'' +
                    ", approveId=" + approveId +
                    '}';
        }

        private String approveHeader;
        /**
         * Defaults to 0 when never set.
         */
        private int approveId;

        public String getApproveHeader() {
            return approveHeader;
        }

        public void setApproveHeader(String approveHeader) {
            this.approveHeader = approveHeader;
        }

        public int getApproveId() {
            return approveId;
        }

        public void setApproveId(int approveId) {
            this.approveId = approveId;
        }
    }
}
