/*
 * Nests the report reasons two levels deep: the envelope's object holds typeList, and each
 * TypeBody pairs an id with a name. Every member has only a getter.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * Legacy envelope of CommonReportTypeMsgHdr p_show_list: the reasons a user can report for.
 */
public class ReportBean {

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
        private List<TypeBody> typeList;

        public List<TypeBody> getTypeList() {
            return typeList;
        }
    }

    /**
     * typeId reads 0 and name reads null when the entry leaves them out.
     */
    public static class TypeBody {
        private int typeId;
        private String name;

        public int getTypeId() {
            return typeId;
        }

        public String getName() {
            return name;
        }
    }
}
