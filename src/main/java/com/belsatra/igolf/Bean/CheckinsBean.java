package com.belsatra.igolf.Bean;

/**
 * One check-in of the city check-in list shown on the map. Nothing in the app reads a check-in's
 * fields yet, so none are declared; Gson skips the keys the JSON carries.
 */
public class CheckinsBean {
}
