package com.belsatra.igolf.Bean;

/**
 * One golf course of GET meetups/golfCourse; screens pick it by name and send its id.
 */
public class StadiumBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
