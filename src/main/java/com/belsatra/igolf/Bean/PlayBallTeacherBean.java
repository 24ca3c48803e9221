/*
 * Wraps a status response whose payload is a DataBody with an isNull flag, an offset, a
 * topCoachList and a coachList. Entries of coachList are DataBody3 records holding one coach's
 * contact and profile fields. DataBody2 declares no members, so entries of topCoachList expose no
 * data through this class. Both nested levels are non-static inner classes, so each needs an
 * enclosing instance to be created. Every member is a plain get/set pair with no checks, and
 * toString prints the tree recursively.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class PlayBallTeacherBean {

    /**
     * Only the exception String is quoted; a default bean prints
     * PlayBallTeacherBean{exception='null', success=false, object=null}.
     */
    @Override
    public String toString() {
        return "PlayBallTeacherBean{" +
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
                    "isNull=" + isNull +
                    ", topCoachList=" + topCoachList +
                    ", offset=" + offset +
                    ", coachList=" + coachList +
                    '}';
        }

        /**
         * Named isNull, with accessors isNull() and setNull(boolean); nothing here links this flag
         * to whether the lists are empty.
         */
        private boolean isNull;
        /**
         * Plain int that defaults to 0; nothing in this class changes it when the lists are
         * replaced.
         */
        private int offset;
        /**
         * Both lists stay null until set, and their getters return the stored references.
         */
        private List<DataBody2> topCoachList;
        private List<DataBody3> coachList;

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public List<DataBody2> getTopCoachList() {
            return topCoachList;
        }

        public void setTopCoachList(List<DataBody2> topCoachList) {
            this.topCoachList = topCoachList;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public List<DataBody3> getCoachList() {
            return coachList;
        }

        public void setCoachList(List<DataBody3> coachList) {
            this.coachList = coachList;
        }

        /**
         * Declares no fields or methods; an instance holds only its reference to the enclosing
         * DataBody.
         */
        public class DataBody2 {
        }

        /**
         * Holds one coach entry. As an inner class of DataBody, it can only be constructed from a
         * DataBody, which itself needs a PlayBallTeacherBean.
         */
        public class DataBody3 {
            @Override
            public String toString() {
                return "DataBody3{" +
                        "smallPic='" + smallPic + '\'' +
                        ", portalUserId=" + portalUserId +
                        ", mobilePhone='" + mobilePhone + '\'' +
                        ", sex=" + sex +
                        ", name='" + name + '\'' +
                        ", coachYears=" + coachYears +
                        ", coachId=" + coachId +
                        ", address='" + address + '\'' +
                        '}';
            }

            private String smallPic;
            /**
             * portalUserId and coachId are separate ints, and both read 0 when unset.
             */
            private int portalUserId;
            private String mobilePhone;
            private int sex;
            private String name;
            private int coachYears;
            private int coachId;
            private String address;

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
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

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

        }
    }
}
