package com.belsatra.igolf.Bean;

/**
 * Legacy envelope of a "like" request (CommonSnsApproveMsgHdr u_make_approve): the outcome, its
 * message and the new like's approveId, kept for a later unlike.
 */
public class TeachContentBean {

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
        private String approveId;

        public String getApproveId() {
            return approveId;
        }
    }
}
