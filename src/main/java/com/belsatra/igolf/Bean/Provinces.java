/*
 * Three public fields with no accessors; toString joins them with commas, printing null for any
 * unset value.
 */
package com.belsatra.igolf.Bean;

public class Provinces    {
    public Integer id;
    public String name;
    public String weatherCode;
    @Override
    public String  toString() {
        return "Person(" + id + "," + name + ","+weatherCode+")";
    }
}
