package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * Legacy envelope for the coach list of a venue (CoachMsgHdr p_show_list) and for the reply of the
 * coach verification upload, which only fills success and exception.
 */
public class CoachBean {

    private String exception;
    private boolean success;
    private DataBody object;

    public String getException() {
        return exception;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Null when the reply carries no object, e.g. a failed call.
     */
    public DataBody getObject() {
        return object;
    }

    public class DataBody {

        private boolean isNull;
        private List<DataBody2> coachList;

        /**
         * true when the venue has no coach.
         */
        public boolean isNull() {
            return isNull;
        }

        public List<DataBody2> getCoachList() {
            return coachList;
        }

        public class DataBody2 {

            private int coachId;
            private String name;
            // Relative picture path; callers put the server address in front.
            private String smallPic;
            private String coachLevelId_Name;

            public int getCoachId() {
                return coachId;
            }

            public String getName() {
                return name;
            }

            public String getSmallPic() {
                return smallPic;
            }

            public String getCoachLevelId_Name() {
                return coachLevelId_Name;
            }
        }
    }
}
