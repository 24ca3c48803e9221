/*
 * Models a course detail as a chain of inner classes. The outer bean holds a success flag, an
 * exception string and a DataBody. DataBody holds one course, and the course holds its own fields
 * plus two lists, one of coach entries and one of period entries. Every level is plain storage
 * with getters and setters, and each toString calls the next level's, so one call prints the whole
 * tree.
 */
package com.belsatra.igolf.newpage;

import java.util.List;

/**
 * 课程详情
 */
public class CourseDetailBean {

    /**
     * Error text; it stays null unless set.
     */
    private String exception;
    /**
     * Defaults to false until setSuccess is called.
     */
    private boolean success;
    /**
     * Null until setObject runs; callers that go straight to getObject().getCourse() throw
     * NullPointerException when it is missing.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "CourseDetailBean{" +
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
     * This level only wraps the course, adding no fields of its own.
     */
    public class DataBody{

        /**
         * Null until setCourse is called, and toString then prints course=null.
         */
        private DataBody2 course;

        @Override
        public String toString() {
            return "DataBody{" +
                    "course=" + course +
                    '}';
        }

        public DataBody2 getCourse() {
            return course;
        }

        public void setCourse(DataBody2 course) {
            this.course = course;
        }

       /**
        * DataBody2 is nested two levels deep and not static, so building it by hand needs a
        * CourseDetailBean, then a DataBody from it, then outerBody.new DataBody2().
        */
       public class DataBody2{

            /**
             * Defaults to 0 when no value is given.
             */
            private int courseId;
            private String mediumId_Name;
            private String name;
            /**
             * The getter returns this same list object, so changing the returned list changes the
             * bean's contents.
             */
            private List<DataBody3> coachList;
            private int period;
            /**
             * Kept as text; no numeric parsing or formatting happens here.
             */
            private String price;
            private String crowdStr;

              private String telephone;

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            @Override
            public String toString() {
                // Lists print through List.toString, which calls each element's toString inside
                // brackets, for example coachList=[DataBody3{name='...', coachYears=3,
                // coachId=7}].
                return "DataBody2{" +
                        "courseId=" + courseId +
                        ", mediumId_Name='" + mediumId_Name + '\'' +
                        ", name='" + name + '\'' +
                        ", period=" + period +
                        ", price='" + price + '\'' +
                        ", crowdStr='" + crowdStr + '\'' +
                        ", smallPic='" + smallPic + '\'' +
                        ", information='" + information + '\'' +
                        ", coachList=" + coachList +
                        ", periodList=" + periodList +
                        ", telephone='" + telephone + '\'' +
                        '}';
            }

            /**
             * These fields are declared after toString but are still included in it, since source
             * order does not change what the method prints.
             */
            private String smallPic;
            private String information;
 

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getMediumId_Name() {
                return mediumId_Name;
            }

            public void setMediumId_Name(String mediumId_Name) {
                this.mediumId_Name = mediumId_Name;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<DataBody3> getCoachList() {
                return coachList;
            }

            public void setCoachList(List<DataBody3> coachList) {
                this.coachList = coachList;
            }

            public int getPeriod() {
                return period;
            }

            public void setPeriod(int period) {
                this.period = period;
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


            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public String getInformation() {
                return information;
            }

            public void setInformation(String information) {
                this.information = information;
            }


            /**
             * Held separately from the int period field above, and nothing links the two values.
             * It is null until set.
             */
            private List<DataBody4> periodList;
            public List<DataBody4> getPeriodList() {
                return periodList;
            }

            public void setPeriodList(List<DataBody4> periodList) {
                this.periodList = periodList;
            }

            /**
             * One coach entry in coachList; creating it by hand needs an enclosing DataBody2
             * instance.
             */
            public class DataBody3{

                private String name;
                private int coachYears;
                /**
                 * Defaults to 0, as does coachYears, when no value is given.
                 */
                private int coachId;

                @Override
                public String toString() {
                    return "DataBody3{" +
                            "name='" + name + '\'' +
                            ", coachYears=" + coachYears +
                            ", coachId=" + coachId +
                            '}';
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getCoachYears() {
                    return coachYears;
                }

                public void setCoachYears(int coachYears) {
                    this.coachYears = coachYears;
                }

                public int getCoachId() {
                    return coachId;
                }

                public void setCoachId(int coachId) {
                    this.coachId = coachId;
                }
            }


            /**
             * One entry in periodList, with its own smallPic and information, separate from the
             * course's fields of the same names.
             */
            public class DataBody4{

               private  String smallPic;
                private    String information;
                private     String name;

                @Override
                public String toString() {
                    return "DataBody4{" +
                            "smallPic='" + smallPic + '\'' +
                            ", information='" + information + '\'' +
                            ", name='" + name + '\'' +
                            '}';
                }

                public String getSmallPic() {
                    return smallPic;
                }

                public void setSmallPic(String smallPic) {
                    this.smallPic = smallPic;
                }

                public String getInformation() {
                    return information;
                }

                public void setInformation(String information) {
                    this.information = information;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
