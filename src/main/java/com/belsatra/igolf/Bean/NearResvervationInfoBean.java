/*
 * Holds one response: an exception text, a success flag and a DataBody payload, each behind a
 * plain getter and setter. DataBody carries offset, num and a list of ArrangeBody entries. Each
 * ArrangeBody holds twenty fields, including an attend_user list of UserBody entries, which gives
 * three levels of nesting. Nothing is computed or validated: every field keeps the value it was
 * given. Unset primitives read 0 or false, while the boxed Integer fields and all references stay
 * null. All nested types are non-static inner classes, so each one needs an instance of the type
 * that encloses it.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class NearResvervationInfoBean {

    private String exception;
    private boolean success;
    /**
     * Null until setObject is called; reaching the arrangements means checking this value and then
     * the arrangeList it holds.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "NearResvervationInfoBean{" +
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
            // Prints offset, num and the list; the list prints each ArrangeBody in turn, and each
            // of those prints its attendees, so this output can be long.
            return "DataBody{" +
                    "offset=" + offset +
                    ", num=" + num +
                    ", arrangeList=" + arrangeList +
                    '}';
        }

        private int offset;
        private int num;
        /**
         * Null when never set, and kept as given; no code here links it to num.
         */
        private List<ArrangeBody> arrangeList;

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<ArrangeBody> getArrangeList() {
            return arrangeList;
        }

        public void setArrangeList(List<ArrangeBody> arrangeList) {
            this.arrangeList = arrangeList;
        }


        /**
         * Build it in code from a DataBody instance, as in dataBody.new ArrangeBody(); a UserBody
         * then needs an ArrangeBody in the same way.
         */
        public class ArrangeBody {
            @Override
            public String toString() {
                // Prints all twenty fields in declaration order. The boxed Integer fields print
                // null when unset while the int fields print 0, so the output shows which kind
                // each field is.
                return "ArrangeBody{" +
                        "smallPic='" + smallPic + '\'' +
                        ", attendNum=" + attendNum +
                        ", createTime='" + createTime + '\'' +
                        ", sex=" + sex +
                        ", cityId=" + cityId +
                        ", city_Name='" + city_Name + '\'' +
                        ", portalUserId=" + portalUserId +
                        ", orderTime='" + orderTime + '\'' +
                        ", payType_Name='" + payType_Name + '\'' +
                        ", message='" + message + '\'' +
                        ", district_Name='" + district_Name + '\'' +
                        ", districtId=" + districtId +
                        ", address='" + address + '\'' +
                        ", payType=" + payType +
                        ", arrangeId=" + arrangeId +
                        ", userName='" + userName + '\'' +
                        ", attend=" + attend +
                        ", next_stage=" + next_stage +
                        ", openfire='" + openfire + '\'' +
                        ", attend_user=" + attend_user +
                        '}';
            }

            private String smallPic;
            /**
             * Separate from attend_user: nothing here keeps this count equal to that list's size,
             * and it stays 0 until set.
             */
            private int attendNum;
            private String createTime;
            /**
             * Declared as Integer, not int, so it can stay null. Assigning getSex() to an int
             * unboxes it and throws NullPointerException when it is null. The same holds for
             * cityId, districtId and next_stage.
             */
            private Integer sex;
            private Integer cityId;
            private String city_Name;
            private int portalUserId;
            private String orderTime;
            private String payType_Name;
            private String message;
            private String district_Name;
            private Integer districtId;
            private String address;
            /**
             * Primitive int beside the text payType_Name; the two are set separately and nothing
             * here keeps them matched.
             */
            private int payType;
            private int arrangeId;
            private String userName;
            /**
             * Defaults to false until setAttend is called, independent of attendNum and
             * attend_user.
             */
            private boolean attend;
            private Integer next_stage;
            private String openfire;
            /**
             * Holds UserBody entries; it stays null until set, so check it before reading its size
             * or its entries.
             */
            private List<UserBody> attend_user;

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
            }

            public int getAttendNum() {
                return attendNum;
            }

            public void setAttendNum(int attendNum) {
                this.attendNum = attendNum;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Returns the boxed value, which may be null; unbox only after a null check.
             */
            public Integer getSex() {
                return sex;
            }

            public void setSex(Integer sex) {
                this.sex = sex;
            }

            public Integer getCityId() {
                return cityId;
            }

            public void setCityId(Integer cityId) {
                this.cityId = cityId;
            }

            public String getCity_Name() {
                return city_Name;
            }

            public void setCity_Name(String city_Name) {
                this.city_Name = city_Name;
            }

            public int getPortalUserId() {
                return portalUserId;
            }

            public void setPortalUserId(int portalUserId) {
                this.portalUserId = portalUserId;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public String getPayType_Name() {
                return payType_Name;
            }

            public void setPayType_Name(String payType_Name) {
                this.payType_Name = payType_Name;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }

            public String getDistrict_Name() {
                return district_Name;
            }

            public void setDistrict_Name(String district_Name) {
                this.district_Name = district_Name;
            }

            public Integer getDistrictId() {
                return districtId;
            }

            public void setDistrictId(Integer districtId) {
                this.districtId = districtId;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getPayType() {
                return payType;
            }

            public void setPayType(int payType) {
                this.payType = payType;
            }

            public int getArrangeId() {
                return arrangeId;
            }

            public void setArrangeId(int arrangeId) {
                this.arrangeId = arrangeId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public boolean isAttend() {
                return attend;
            }

            public void setAttend(boolean attend) {
                this.attend = attend;
            }

            /**
             * Like sex, returns an Integer that may be null, so comparing it with an int literal
             * through == unboxes it and throws when it is null.
             */
            public Integer getNext_stage() {
                return next_stage;
            }

            public void setNext_stage(Integer next_stage) {
                this.next_stage = next_stage;
            }

            public String getOpenfire() {
                return openfire;
            }

            public void setOpenfire(String openfire) {
                this.openfire = openfire;
            }

            public List<UserBody> getAttend_user() {
                return attend_user;
            }

            public void setAttend_user(List<UserBody> attend_user) {
                this.attend_user = attend_user;
            }

            /**
             * Keeps one attendee's picture, name and int portalUserId; its toString quotes the two
             * strings and prints the id bare.
             */
            public class UserBody {
                @Override
                public String toString() {
                    return "UserBody{" +
                            "smallPic='" + smallPic + '\'' +
                            ", userName='" + userName + '\'' +
                            ", portalUserId=" + portalUserId +
                            '}';
                }

                private String smallPic;
                private String userName;
                /**
                 * A primitive int, so an attendee with no id set reads 0.
                 */
                private int portalUserId;

                public String getSmallPic() {
                    return smallPic;
                }

                public void setSmallPic(String smallPic) {
                    this.smallPic = smallPic;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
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
}
