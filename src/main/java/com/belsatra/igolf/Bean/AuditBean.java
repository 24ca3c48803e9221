/*
 * Wraps one boolean, hasAudit, in a DataBody, alongside the success flag and exception text used
 * by the other beans.
 */
package com.belsatra.igolf.Bean;

//发表动态判断的数据
public class AuditBean {
    private String exception;
    private boolean success;
    /**
     * object is null until it is set, so calling getObject().isHasAudit() on an unset bean throws
     * NullPointerException.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "AuditBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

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

    /**
     * DataBody is a non-static inner class, so it needs an AuditBean to be created.
     */
    public class DataBody{
        /**
         * hasAudit defaults to false, so a value that was never set reads as false.
         */
        private boolean hasAudit;

        @Override
        public String toString() {
            return "DataBody{" +
                    "hasAudit=" + hasAudit +
                    '}';
        }

        public boolean isHasAudit() {
            return hasAudit;
        }

        public void setHasAudit(boolean hasAudit) {
            this.hasAudit = hasAudit;
        }

    }
}
