/*
 * Holds a course-list response. The outer class carries the exception text, the success flag and a
 * DataBody. DataBody wraps courseList, whose DataBody2 entries each describe one course by id,
 * name, information, price, crowd text, period and picture. There is no logic beyond accessors and
 * toString, which nests from the outer object through DataBody into each list entry.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class CourseBean {
    private String exception;
    private boolean success;
    private DataBody object;
    @Override
    public String toString() {
        return "CourseBean{" +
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
     * Non-static inner class, so creating one outside needs a CourseBean instance. DataBody2 in
     * turn needs a DataBody.
     */
    public class DataBody{
        @Override
        public String toString() {
            return "DataBody{" +
                    "courseList=" + courseList +
                    '}';
        }

        /**
         * The list is stored and returned by reference. An unset list is null, which toString
         * prints as courseList=null.
         */
        private List<DataBody2> courseList;

        public List<DataBody2> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<DataBody2> courseList) {
            this.courseList = courseList;
        }

        /**
         *价格
         * price
         * 名称
         * name
         * 适用人群
         * crowdStr
         * smallPic
         * information
         * 培训时长
         * period
         */
        public class DataBody2{
            @Override
            public String toString() {
                // price prints inside quotes because it is a String, and period prints bare
                // because it is an int, e.g. price='199', period=3.
                return "DataBody2{" +
                        "courseId=" + courseId +
                        ", name='" + name + '\'' +
                        ", information='" + information + '\'' +
                        ", price='" + price + '\'' +
                        ", crowdStr='" + crowdStr + '\'' +
                        ", period=" + period +
                        ", smallPic='" + smallPic + '\'' +
                        '}';
            }

            private int courseId;
            private String name;
            private String information;
            /**
             * price is kept as text, so a value such as 199.00 keeps its formatting; no arithmetic
             * is done on it here.
             */
            private String price;
            private String crowdStr;
            /**
             * period is an int, so an unset period reads 0.
             */
            private int period;
            private String smallPic;

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInformation() {
                return information;
            }

            public void setInformation(String information) {
                this.information = information;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getCrowdStr() {
                return crowdStr;
            }

            public void setCrowdStr(String crowdStr) {
                this.crowdStr = crowdStr;
            }

            public int getPeriod() {
                return period;
            }

            public void setPeriod(int period) {
                this.period = period;
            }

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }
        }

    }

}
