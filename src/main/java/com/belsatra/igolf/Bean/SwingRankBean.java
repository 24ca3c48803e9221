/*
 * Holds a status wrapper around a DataBody that carries num, offset, rank and advice values plus a
 * swingRankList of SwingRankBody entries. Each SwingRankBody holds one user's picture, name, swing
 * count and portal user id. DataBody and SwingRankBody are non-static inner classes, so a
 * SwingRankBody can only be made from a DataBody, which is itself made from a SwingRankBean.
 * Nothing here computes ranks or sorts the list; every value is stored exactly as set.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class SwingRankBean {

    @Override
    public String toString() {
        return "SwingRankBean{" +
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
                    "rank=" + rank +
                    ", num=" + num +
                    ", offset=" + offset +
                    ", advice=" + advice +
                    ", swingRankList=" + swingRankList +
                    '}';
        }

        private int num;
        private int offset;
        /**
         * A single int on DataBody; the list entries carry no rank of their own. Reads 0 when
         * unset.
         */
        private int rank;
        /**
         * A boolean with isAdvice() and setAdvice accessors; defaults to false.
         */
        private boolean advice;
        /**
         * Null until set; the getter returns the stored list.
         */
        private List<SwingRankBody> swingRankList;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public List<SwingRankBody> getSwingRankList() {
            return swingRankList;
        }

        public void setSwingRankList(List<SwingRankBody> swingRankList) {
            this.swingRankList = swingRankList;
        }

        public boolean isAdvice() {
            return advice;
        }

        public void setAdvice(boolean advice) {
            this.advice = advice;
        }

        public class SwingRankBody {

            @Override
            public String toString() {
                return "SwingRankBody{" +
                        "smallPic='" + smallPic + '\'' +
                        ", name='" + name + '\'' +
                        ", swingCount='" + swingCount + '\'' +
                        ", portalUserId=" + portalUserId +
                        '}';
            }

            private String smallPic;
            private String name;
            /**
             * Held as a String, so sorting entries by it as text would put "10" before "9"; parse
             * it before comparing numerically.
             */
            private String swingCount;
            /**
             * The only int field of an entry; reads 0 when unset.
             */
            private int portalUserId;

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSwingCount() {
                return swingCount;
            }

            public void setSwingCount(String swingCount) {
                this.swingCount = swingCount;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }
        }
    }
}
