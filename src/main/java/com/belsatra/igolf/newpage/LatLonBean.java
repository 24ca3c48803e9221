package com.belsatra.igolf.newpage;

/**
 * A map position of the nearby lists. The screens only declare (empty) lists of it, so it has
 * no members.
 */
public class LatLonBean {
}
