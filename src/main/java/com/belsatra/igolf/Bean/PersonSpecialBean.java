/*
 * Pairs a section name with a list of PopularTopBean entries. The getter returns the stored list
 * itself, so changes made through it show in this bean, and toString prints each entry through its
 * own toString.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class PersonSpecialBean {

    private String sectionName;
    private List<PopularTopBean> specialCourses;

    @Override
    public String toString() {
        return "PersonSpecialBean{" +
                "sectionName='" + sectionName + '\'' +
                ", specialCourses=" + specialCourses +
                '}';
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<PopularTopBean> getSpecialCourses() {
        return specialCourses;
    }

    public void setSpecialCourses(List<PopularTopBean> specialCourses) {
        this.specialCourses = specialCourses;
    }

}
