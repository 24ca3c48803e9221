package com.belsatra.igolf.Bean;

/**
 * Reply of the legacy reservation calls (ReleaseReservationBallInfo, getCityIdByName):
 * CommonAddCityMsgHdr p_get_cityId answers the id of a city name in object.cityId.
 */
public class CityIdBean {

    private boolean success;
    private String exception;
    private DataBody object;

    public boolean isSuccess() {
        return success;
    }

    public String getException() {
        return exception;
    }

    public DataBody getObject() {
        return object;
    }

    public class DataBody {

        private int cityId;

        public int getCityId() {
            return cityId;
        }
    }
}
