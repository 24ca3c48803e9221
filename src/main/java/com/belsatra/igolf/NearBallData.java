/*
 * Holds one venue's listing data as String fields plus an int mediumId, set and read through
 * setters and getters with no checks or conversions. The coordinates lng and lat stay as text, so
 * any distance math must parse them first.
 */
package com.belsatra.igolf;

public class NearBallData {
	
	    /**
	     * No constructor is declared, so every String starts null and mediumId starts 0.
	     */
	    private String ballname;
		private String introduction;
	    private String imageUri;
	    private String phone;
	    private String addresss;
	    private String journey;
	    private int mediumId;
	    private String cityname;
	    private String coachNumber;
	    private String lng;
	    private String lat;
	    
	    
	    public void setBallName(String ballname) {
	        this.ballname = ballname;
	    }

	    public String getBallName() {
	        return ballname;
	    }

	    public void setAddresss(String addresss) {
	        this.addresss = addresss;
	    }

	    public String getAddresss() {
	        return addresss;
	    }
	    
	    public void setPhone(String phone) {
	        this.phone = phone;
	    }

	    public String getPhone() {
	        return phone;
	    }
	    
	    public void setJourney(String journey) {
	        this.journey = journey;
	    }

	    public String getJourney() {
	        return journey;
	    }
	    
	    
	    /**
	     * The ImageId accessors read and write the imageUri field; there is no separate image-id
	     * field.
	     */
	    public void setImageId(String imageId) {
	        this.imageUri = imageId;
	    }

	    public String  getImageId() {
	        return this.imageUri;
	    }
	    
	    /**
	     * The Desc accessors read and write the introduction field.
	     */
	    public void setDesc(String decs) {
	        this.introduction = decs;
	    }

	    public String getDesc() {
	        return introduction;
	    }
	    
	    public void setCityname(String city) {
	        this.cityname = city;
	    }

	    public String getCityname() {
	        return cityname;
	    }
	    
	    public void setCoachNumber(String coachNumber) {
	        this.coachNumber = coachNumber;
	    }

	    public String getCoachNumber() {
	        return coachNumber;
	    }

	    public int getMediumId() {
	        return mediumId;
	    }

	    public void setMediumId(int mediumId) {
	        this.mediumId = mediumId;
	    }

        /**
         * lng and lat are stored separately, so the pair only stays consistent if both setters are
         * called together.
         */
        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

}
