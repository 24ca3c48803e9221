/*
 * Carries a page of activity entries in three levels. The outer class holds a success flag,
 * exception text and a DataBody. DataBody holds two int counters, an isNull flag and a list of
 * ActBody, and each ActBody has the same fields, types and accessors as ActInfoBean. Both nested
 * classes are non-static inner classes, so each instance needs an enclosing instance: a DataBody
 * is made with something like outer.new DataBody(), and an ActBody needs a DataBody. Each toString
 * concatenates the next level's object, so printing the outer bean also prints its DataBody.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

//活动列表
public class ActivityBean {
    /**
     * exception is only stored as text and is never thrown here; nothing keeps it consistent with
     * success.
     */
    private String exception;
    private boolean success;
    /**
     * object stays null until setObject is called, and toString then prints object=null.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "ActivityBean{" +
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
     * Because DataBody is not static, each instance keeps a hidden reference to the ActivityBean
     * it was created from.
     */
    public class DataBody{
        /**
         * num and offset are ints that default to 0; nothing here relates num to the size of
         * mediumActs or checks the range of offset.
         */
        private int num;
        /**
         * The isNull field is read through isNull() and written through setNull(boolean), whose
         * name drops the "is".
         */
        private boolean isNull;
        private int offset;
        /**
         * mediumActs stays null until it is set, so callers must handle null as well as an empty
         * list. The setter stores the given list itself, so later changes through either reference
         * show in both places.
         */
        private List<ActBody> mediumActs;

        @Override
        public String toString() {
            return "DataBody{" +
                    "num=" + num +
                    ", isNull=" + isNull +
                    ", offset=" + offset +
                    ", mediumActs=" + mediumActs +
                    '}';
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public List<ActBody> getMediumActs() {
            return mediumActs;
        }

        public void setMediumActs(List<ActBody> mediumActs) {
            this.mediumActs = mediumActs;
        }

        /**
         * ActBody repeats the fourteen fields of ActInfoBean with the same names and types, but
         * the two classes are unrelated. A field added to one is not added to the other, so both
         * must be edited to keep them matching.
         */
        public class ActBody{
            /**
             * The Integer counts and prices here are null until set, unlike actId, which reads as
             * 0.
             */
            private Integer attendNum;
            private int actId;
            private Integer costPrice;
            private String actEndTime;
            private Integer currentPrice;
            private String actRule;
            private String actStartTime;
            private String actContent;
            private String actImg;


            private boolean act_active;
            private String actTitle;
            private String createDatetime;
            private String androidImg;
            private String  inforImg;

            @Override
            public String toString() {
                // String values print inside single quotes, so an unset actImg shows as
                // actImg='null'.
                return "ActBody{" +
                        "attendNum=" + attendNum +
                        ", actId=" + actId +
                        ", costPrice=" + costPrice +
                        ", actEndTime='" + actEndTime + '\'' +
                        ", currentPrice=" + currentPrice +
                        ", actRule='" + actRule + '\'' +
                        ", actStartTime='" + actStartTime + '\'' +
                        ", actContent='" + actContent + '\'' +
                        ", actImg='" + actImg + '\'' +

                        ", act_active=" + act_active +
                        ", actTitle='" + actTitle + '\'' +
                        ", createDatetime='" + createDatetime + '\'' +
                        ", androidImg='" + androidImg + '\'' +
                        ", inforImg='" + inforImg + '\'' +
                        '}';
            }

            /**
             * getAttendNum returns an Integer; unboxing an unset value into an int throws
             * NullPointerException.
             */
            public Integer getAttendNum() {
                return attendNum;
            }

            public void setAttendNum(Integer attendNum) {
                this.attendNum = attendNum;
            }

            public int getActId() {
                return actId;
            }

            public void setActId(int actId) {
                this.actId = actId;
            }

            public Integer getCostPrice() {
                return costPrice;
            }

            public void setCostPrice(Integer costPrice) {
                this.costPrice = costPrice;
            }

            public String getActEndTime() {
                return actEndTime;
            }

            public void setActEndTime(String actEndTime) {
                this.actEndTime = actEndTime;
            }

            public Integer getCurrentPrice() {
                return currentPrice;
            }

            public void setCurrentPrice(Integer currentPrice) {
                this.currentPrice = currentPrice;
            }

            public String getActRule() {
                return actRule;
            }

            public void setActRule(String actRule) {
                this.actRule = actRule;
            }

            public String getActStartTime() {
                return actStartTime;
            }

            public void setActStartTime(String actStartTime) {
                this.actStartTime = actStartTime;
            }

            public String getActContent() {
                return actContent;
            }

            public void setActContent(String actContent) {
                this.actContent = actContent;
            }

            public String getActImg() {
                return actImg;
            }

            public void setActImg(String actImg) {
                this.actImg = actImg;
            }

            public boolean isAct_active() {
                return act_active;
            }

            public void setAct_active(boolean act_active) {
                this.act_active = act_active;
            }

            public String getActTitle() {
                return actTitle;
            }

            public void setActTitle(String actTitle) {
                this.actTitle = actTitle;
            }

            public String getCreateDatetime() {
                return createDatetime;
            }

            public void setCreateDatetime(String createDatetime) {
                this.createDatetime = createDatetime;
            }

            public String getAndroidImg() {
                return androidImg;
            }

            public void setAndroidImg(String androidImg) {
                this.androidImg = androidImg;
            }

            public String getInforImg() {
                return inforImg;
            }

            public void setInforImg(String inforImg) {
                this.inforImg = inforImg;
            }
        }
    }
}
