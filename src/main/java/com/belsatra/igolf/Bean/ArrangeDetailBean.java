/*
 * Holds the details of one arrangement in nested levels. The outer class carries a success flag,
 * exception text and a DataBody. DataBody wraps a single ArrangeBody, and ArrangeBody holds the
 * arrangement's fields plus a list of UserBody entries for the users attending. All three nested
 * classes are non-static inner classes, so each level must be created from an instance of the
 * level above it. Every accessor only reads or writes its field, and each toString concatenates
 * the next level's object, so printing the outer bean also prints the arrangement.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

//去约球界面的详情
public class ArrangeDetailBean {
    /**
     * exception is stored as text only and is never thrown here.
     */
    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        return "ArrangeDetailBean{" +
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
         * arrange holds a single object, not a list. It is null until setArrange runs, and
         * toString then prints arrange=null.
         */
        private ArrangeBody arrange;

        @Override
        public String toString() {
            return "DataBody{" +
                    "arrange=" + arrange +
                    '}';
        }

        public ArrangeBody getArrange() {
            return arrange;
        }

        public void setArrange(ArrangeBody arrange) {
            this.arrange = arrange;
        }

        /**
         * Ids and codes mix int and Integer. portalUserId, payType, arrangeId and attendNum are
         * ints that default to 0, while sex, cityId, districtId and next_stage are Integer and may
         * be null.
         */
        public class ArrangeBody{
            private String smallPic;
            /**
             * attendNum is an int here, although ActInfoBean and ActivityBean keep it as an
             * Integer. Nothing checks it against the size of attend_user.
             */
            private int attendNum;
            private String createTime;
            /**
             * Assigning getSex to an int unboxes the value and throws NullPointerException when
             * sex was never set.
             */
            private Integer sex;
            private Integer cityId;
            /**
             * city_Name, district_Name and payType_Name are stored next to cityId, districtId and
             * payType, but nothing here keeps a name in step with its id.
             */
            private String city_Name;
            private int portalUserId;
            /**
             * orderTime and createTime are unparsed strings.
             */
            private String orderTime;
            private String payType_Name;
            private String message;
            private String district_Name;
            private Integer districtId;
            private String address;
            private int payType;
            private int arrangeId;
            private String userName;
            /**
             * attend is a plain boolean that reads false until it is set.
             */
            private boolean attend;
            private Integer next_stage;
            /**
             * openfire is only stored, returned and printed; no other code in this class uses it.
             */
            private String openfire;
            /**
             * attend_user is null until it is set, and it is stored by reference, so changes to
             * the list passed in show through getAttend_user.
             */
            private List<UserBody> attend_user;

            @Override
            public String toString() {
                // Strings print in single quotes and numbers without them. For example, an unset
                // sex prints sex=null and an unset payType prints payType=0.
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
             * UserBody is an inner class of ArrangeBody, so each one needs an ArrangeBody to be
             * created. Inside UserBody, the names smallPic, userName and portalUserId refer to its
             * own fields, which shadow the enclosing ArrangeBody's fields of the same names;
             * nothing links their values.
             */
            public class UserBody{
                private String smallPic;
                private String userName;
                /**
                 * portalUserId is an int, so an unset entry reads 0.
                 */
                private int portalUserId;

                @Override
                public String toString() {
                    return "UserBody{" +
                            "smallPic='" + smallPic + '\'' +
                            ", userName='" + userName + '\'' +
                            ", portalUserId=" + portalUserId +
                            '}';
                }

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
