/*
 * Holds one response: an exception text, a success flag and a DataBody payload, each reached
 * through a plain getter and setter. DataBody carries two int counters (num and offset), an advice
 * flag and a list of CouBody entries, and each CouBody holds one entry's id, counts, flags and
 * text fields. Nothing here computes or checks anything: values stay exactly as set, and unset
 * fields keep Java defaults (false, 0 or null). Printing the outer bean prints the whole tree,
 * because each toString appends the nested object and that object's own toString runs in turn.
 * DataBody and CouBody are non-static inner classes, so creating one in code needs an enclosing
 * instance, as in bean.new DataBody().
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class MyTicketBean {

    private String exception;
    private boolean success;
    /**
     * Stays null until setObject is called, so a caller that reads getObject().getCoupons() has to
     * check both the payload and the list first.
     */
    private DataBody object;

    @Override
    public String toString() {
        // Builds the text by concatenation in a fixed order. A null exception prints as 'null'
        // inside the quotes, and object is printed through DataBody.toString, which also prints
        // every coupon.
        return "MyTicketBean{" +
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

    public class DataBody {
        @Override
        public String toString() {
            return "DataBody{" +
                    "num=" + num +
                    ", offset=" + offset +
                    ", coupons=" + coupons +
                    ", advice=" + advice +
                    '}';
        }

        private int num;
        private int offset;
        private boolean advice;
        /**
         * Null, not an empty list, when never set; toString then shows coupons=null instead of [].
         */
        private List<CouBody> coupons;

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

        public List<CouBody> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<CouBody> coupons) {
            this.coupons = coupons;
        }

        public boolean isAdvice() {
            return advice;
        }

        public void setAdvice(boolean advice) {
            this.advice = advice;
        }


        public class CouBody {

            @Override
            public String toString() {
                // Prints the fields in a different order from their declarations. Each String
                // field is wrapped in single quotes, so an unset one shows as 'null'.
                return "CouBody{" +
                        "expire=" + expire +
                        ", thumsCount=" + thumsCount +
                        ", id=" + id +
                        ", type_Name='" + type_Name + '\'' +
                        ", exchangedTime='" + exchangedTime + '\'' +
                        ", medium_Name='" + medium_Name + '\'' +
                        '}';
            }

            /**
             * Primitive fields: expire reads false and thumsCount and id read 0 until set, so an
             * unset value cannot be told apart from a real false or 0.
             */
            private boolean expire;
            private int thumsCount;
            private int id;
            private String type_Name;
            private String exchangedTime;
            private String medium_Name;

            public boolean isExpire() {
                return expire;
            }

            public void setExpire(boolean expire) {
                this.expire = expire;
            }

            public int getThumsCount() {
                return thumsCount;
            }

            public void setThumsCount(int thumsCount) {
                this.thumsCount = thumsCount;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getType_Name() {
                return type_Name;
            }

            public void setType_Name(String type_Name) {
                this.type_Name = type_Name;
            }

            public String getExchangedTime() {
                return exchangedTime;
            }

            public void setExchangedTime(String exchangedTime) {
                this.exchangedTime = exchangedTime;
            }

            public String getMedium_Name() {
                return medium_Name;
            }

            public void setMedium_Name(String medium_Name) {
                this.medium_Name = medium_Name;
            }
        }
    }
}
