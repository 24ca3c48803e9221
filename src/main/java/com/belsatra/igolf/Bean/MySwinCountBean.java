/*
 * Models a result envelope whose DataBody payload pairs a userId with a SwinBody of three int
 * counts: totle, today and week. SwinBody is nested inside DataBody, and DataBody inside
 * MySwinCountBean, all non-static, so a SwinBody can only be created through an existing DataBody.
 * Each setter stores exactly what it is given, and the code keeps no link between the three
 * counts.
 */
package com.belsatra.igolf.Bean;

public class MySwinCountBean {

    private String exception;
    private DataBody object;
    private boolean success;

    /**
     * Delegates to DataBody.toString, which in turn delegates to SwinBody.toString, so one call
     * prints the whole nested tree.
     */
    @Override
    public String toString() {
        return "MySwinCountBean{" +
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
    public class DataBody{
        /**
         * Null until setSwingCount is called; until then DataBody.toString prints swingCount=null.
         */
        private SwinBody swingCount;
        private int userId;

        @Override
        public String toString() {
            return "DataBody{" +
                    "swingCount=" + swingCount +
                    ", userId=" + userId +
                    '}';
        }

        public SwinBody getSwingCount() {
            return swingCount;
        }

        public void setSwingCount(SwinBody swingCount) {
            this.swingCount = swingCount;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
        public class SwinBody{
            /**
             * Each count is 0 by default, so an unset SwinBody prints as SwinBody{totle=0,
             * today=0, week=0}.
             */
            private int totle;
            private int today;
            private int week;

            @Override
            public String toString() {
                return "SwinBody{" +
                        "totle=" + totle +
                        ", today=" + today +
                        ", week=" + week +
                        '}';
            }

            public int  getTotle() {
                return totle;
            }

            public void setTotle(int  totle) {
                this.totle = totle;
            }

            public int  getToday() {
                return today;
            }

            public void setToday(int  today) {
                this.today = today;
            }

            public int  getWeek() {
                return week;
            }

            public void setWeek(int  week) {
                this.week = week;
            }
        }
    }
}
