/*
 * Holds a praise-status response: an exception text, a success flag and a DataBody payload with an
 * int approveId and an isApprove flag. There is no logic besides accessors and toString. A fresh
 * payload reads approveId 0 and isApprove false until set.
 */
package com.belsatra.igolf.Bean;

public class CheckPraiseBean {
    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        return "CheckPraiseBean{" +
                "exception='" + exception + '\'' +
                ", success=" + success +
                ", object=" + object +
                '}';
    }

    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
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

    /**
     * Non-static inner class, so an instance can exist only alongside an enclosing
     * CheckPraiseBean.
     */
    public class DataBody{
        /**
         * approveId
         * 评论id
         * isApprove
         * 是否点赞
         */
        private int approveId;
        private boolean isApprove;

        @Override
        public String toString() {
            return "DataBody{" +
                    "approveId=" + approveId +
                    ", isApprove=" + isApprove +
                    '}';
        }

        public int getApproveId() {
            return approveId;
        }

        public void setApproveId(int approveId) {
            this.approveId = approveId;
        }

        public boolean isApprove() {
            return isApprove;
        }

        /**
         * The accessor pair isApprove/setApprove gives the bean property the name approve rather
         * than isApprove.
         */
        public void setApprove(boolean approve) {
            isApprove = approve;
        }
    }
}
