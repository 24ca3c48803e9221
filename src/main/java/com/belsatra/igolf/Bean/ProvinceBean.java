package com.belsatra.igolf.Bean;

import java.util.List;

/**
 * One province of the assets file province.json, with its cities, for the address picker.
 */
public class ProvinceBean {

    private String name;
    private List<City> cityList;

    /** The text the picker shows for this province. */
    public String getPickerViewText() {
        return name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public static class City {
        private String name;

        public String getName() {
            return name;
        }
    }
}
