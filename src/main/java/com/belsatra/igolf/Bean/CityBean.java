/*
 * Plain holder for two city strings, cityname and allname, with accessors only and no toString or
 * validation.
 */
package com.belsatra.igolf.Bean;

public class CityBean {
    private String cityname;
    private String allname;

    public String getAllname() {
        return allname;
    }

    public void setAllname(String allname) {
        this.allname = allname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
