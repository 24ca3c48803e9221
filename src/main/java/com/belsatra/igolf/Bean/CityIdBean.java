package com.belsatra.igolf.Bean;

/**
 * Reply of the legacy reservation calls (ReleaseReservationBallInfo, getCityIdByName). No code in
 * the app reads its fields, so none are declared.
 */
public class CityIdBean {
}
