/*
 * Holds a detail response about one golf venue as nested data. The outer class carries an
 * exception text, a success flag and one DataBody payload. DataBody carries the venue's text,
 * count, coordinate and flag fields, plus a list of DataBody4 picture entries that each hold one
 * path. There is no logic beyond accessors and toString, and toString nests the same way: the
 * outer output embeds DataBody's, which embeds the list and each DataBody4. Nothing is checked or
 * defaulted, so unset references stay null, numbers stay 0 and flags stay false.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class BallDetailBean {
    private String exception;
    private boolean success;
    private DataBody object;

    @Override
    public String toString() {
        // For exception null, success true and object null, this returns
        // BallDetailBean{exception='null', success=true, object=null}. String concatenation turns
        // a null reference into the text null rather than throwing.
        return "BallDetailBean{" +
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

    /**
     * Returns the stored reference itself, so changes made through the returned DataBody are seen
     * by this bean.
     */
    public DataBody getObject() {
        return object;
    }

    public void setObject(DataBody object) {
        this.object = object;
    }

    /**
     * DataBody is a non-static inner class, so every instance is tied to an enclosing
     * BallDetailBean. Code outside the class has to create one as outerInstance.new DataBody().
     */
    public class DataBody {
        /**
         * smallPic
         * 小封面图
         * isFocus
         * 是否关注
         * location
         * 高尔夫地址
         * cityId_Name
         * 高尔夫球场所在城市名称
         * lng
         * 高尔夫球场所在经度
         * discountInfo
         * 优惠信息
         * name
         * 高尔夫球场名称
         * coachNumber
         * 教练数量
         * approveCount
         * 点赞数量
         * lat
         * 高尔夫球场所在纬度
         * favorCount
         * 收藏人数
         * payment
         * 消费
         * commentCount
         * 评论数
         * mediumId
         * 高尔夫球场所在城市群
         * isFavour
         * 是否收藏
         * telephone
         * 电话
         * introduction
         * 高尔夫球场介绍
         * bigPictureList
         * 大封面图集合
         * path
         * 图片地址
         */
        private String smallPic;
        /**
         * The accessors are isFocus() and setFocus(), so bean introspection names the property
         * focus while the field is named isFocus. A mapper that works by field names and one that
         * works by accessors therefore see different names.
         */
        private boolean isFocus;
        private String location;
        private String cityId_Name;
        /**
         * Stored as float, which keeps about seven significant digits, so a longitude given as
         * 116.397128 is held as roughly 116.39713.
         */
        private float lng;
        private String discountInfo;
        private String name;
        private int coachNumber;
        private int approveCount;
        /**
         * Same float precision as lng applies to the latitude.
         */
        private float lat;
        private int favorCount;
        private int payment;
        private int commentCount;
        private int mediumId;
        /**
         * Like isFocus, the accessor pair isFavour()/setFavour() names the bean property favour,
         * not isFavour.
         */
        private boolean isFavour;
        private String telephone;
        private String introduction;
        /**
         * The setter stores the list by reference without copying it, and the field stays null
         * until setBigPictureList is called.
         */
        private List<DataBody4> bigPictureList;

        @Override
        public String toString() {
            // bigPictureList prints through List.toString, so its entries appear in brackets, e.g.
            // [DataBody4{path='a.jpg'}]. A null list prints as null.
            return "DataBody{" +
                    "smallPic='" + smallPic + '\'' +
                    ", isFocus=" + isFocus +
                    ", location='" + location + '\'' +
                    ", cityId_Name='" + cityId_Name + '\'' +
                    ", lng=" + lng +
                    ", discountInfo='" + discountInfo + '\'' +
                    ", name='" + name + '\'' +
                    ", coachNumber=" + coachNumber +
                    ", approveCount=" + approveCount +
                    ", lat=" + lat +
                    ", favorCount=" + favorCount +
                    ", payment=" + payment +
                    ", commentCount=" + commentCount +
                    ", mediumId=" + mediumId +
                    ", isFavour=" + isFavour +
                    ", telephone='" + telephone + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", bigPictureList=" + bigPictureList +
                    '}';
        }

        public String getSmallPic() {
            return smallPic;
        }

        public void setSmallPic(String smallPic) {
            this.smallPic = smallPic;
        }

        public boolean isFocus() {
            return isFocus;
        }

        public void setFocus(boolean focus) {
            isFocus = focus;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCityId_Name() {
            return cityId_Name;
        }

        public void setCityId_Name(String cityId_Name) {
            this.cityId_Name = cityId_Name;
        }

        public float getLng() {
            return lng;
        }

        public void setLng(float lng) {
            this.lng = lng;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public void setDiscountInfo(String discountInfo) {
            this.discountInfo = discountInfo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCoachNumber() {
            return coachNumber;
        }

        public void setCoachNumber(int coachNumber) {
            this.coachNumber = coachNumber;
        }

        public int getApproveCount() {
            return approveCount;
        }

        public void setApproveCount(int approveCount) {
            this.approveCount = approveCount;
        }

        public float getLat() {
            return lat;
        }

        public void setLat(float lat) {
            this.lat = lat;
        }

        public int getFavorCount() {
            return favorCount;
        }

        public void setFavorCount(int favorCount) {
            this.favorCount = favorCount;
        }

        public int getPayment() {
            return payment;
        }

        public void setPayment(int payment) {
            this.payment = payment;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getMediumId() {
            return mediumId;
        }

        public void setMediumId(int mediumId) {
            this.mediumId = mediumId;
        }

        public boolean isFavour() {
            return isFavour;
        }

        public void setFavour(boolean favour) {
            isFavour = favour;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public List<DataBody4> getBigPictureList() {
            return bigPictureList;
        }

        public void setBigPictureList(List<DataBody4> bigPictureList) {
            this.bigPictureList = bigPictureList;
        }

        /**
         * DataBody4 is an inner class of the inner DataBody, so creating one needs a DataBody,
         * which in turn needs a BallDetailBean.
         */
        public class DataBody4 {
            private String path;

            @Override
            public String toString() {
                return "DataBody4{" +
                        "path='" + path + '\'' +
                        '}';
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }
        }
    }
}
