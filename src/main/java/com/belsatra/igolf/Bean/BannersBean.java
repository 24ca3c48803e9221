package com.belsatra.igolf.Bean;

/**
 * One banner of the strategy, square, meet-up and choice index pages. Nothing in the app reads a
 * banner's fields yet, so none are declared; Gson skips the keys the JSON carries.
 */
public class BannersBean {
}
