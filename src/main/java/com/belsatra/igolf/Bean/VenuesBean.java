/*
 * Wraps a venue listing result. At the top sit an exception string and a success flag, alongside a
 * DataBody with an offset, an isNull flag and a list of DataBody2 venue entries, each carrying
 * coordinates, contact and description fields. The three levels nest as non-static inner classes,
 * so a DataBody2 needs a DataBody, which in turn needs a VenuesBean, before it can be created.
 * Nothing here checks success before object is read, and the two are stored independently.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class VenuesBean {

    /**
     * A String rather than a Throwable. It is stored and printed as given, including null.
     */
    private String exception;
    private boolean success;
    /**
     * May be null, and toString then prints object=null without calling DataBody.toString.
     */
    private DataBody object;

    @Override
    public String toString() {
        return "VenuesBean{" +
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

        /**
         * Its accessors are named isNull and setNull, so JavaBeans introspection reports a
         * property called null, not isNull.
         */
        private boolean isNull;
        private List<DataBody2> mediumList;
        /**
         * Stored as given. Nothing here relates it to the size of mediumList.
         */
        private int offset;

        @Override
        public String toString() {
            // Prints the list through each DataBody2's toString, for example
            // DataBody{isNull=false, mediumList=[DataBody2{...}], offset=20}.
            return "DataBody{" +
                    "isNull=" + isNull +
                    ", mediumList=" + mediumList +
                    ", offset=" + offset +
                    '}';
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }

        public boolean isNull() {
            return isNull;
        }

        public void setNull(boolean aNull) {
            isNull = aNull;
        }

        public List<DataBody2> getMediumList() {
            return mediumList;
        }

        public void setMediumList(List<DataBody2> mediumList) {
            this.mediumList = mediumList;
        }

        /**
         * An inner class of an inner class. Outside code creates one from an existing DataBody as
         * data.new DataBody2(), and each instance keeps a reference to that DataBody.
         */
        public class DataBody2 {

            private String smallPic;
            private String location;
            private String cityId_Name;
            /**
             * lng and lat are doubles with no range check, so values outside -180..180 or -90..90
             * are kept.
             */
            private double lng;
            private double lat;
            private String telephone;
            private String name;
            private int mediumId;
            /**
             * Held as a String, unlike lng and lat, so any arithmetic on it needs parsing first.
             */
            private String dist;
            private String introduction;

            @Override
            public String toString() {
                // Prints lng and lat in Java's double-to-string form. For example, 116.4 stays
                // 116.4, while 0.0001 prints as 1.0E-4.
                return "DataBody2{" +
                        "smallPic='" + smallPic + '\'' +
                        ", location='" + location + '\'' +
                        ", cityId_Name='" + cityId_Name + '\'' +
                        ", lng=" + lng +
                        ", lat=" + lat +
                        ", telephone='" + telephone + '\'' +
                        ", name='" + name + '\'' +
                        ", mediumId=" + mediumId +
                        ", dist='" + dist + '\'' +
                        ", introduction='" + introduction + '\'' +
                        '}';
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getMediumId() {
                return mediumId;
            }

            public void setMediumId(int mediumId) {
                this.mediumId = mediumId;
            }

            public String getSmallPic() {
                return smallPic;
            }

            public void setSmallPic(String smallPic) {
                this.smallPic = smallPic;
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

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getDist() {
                return dist;
            }

            public void setDist(String dist) {
                this.dist = dist;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
        }
    }
}
