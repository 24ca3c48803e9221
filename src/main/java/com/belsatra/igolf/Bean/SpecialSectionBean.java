/*
 * Pairs a section name with a list of CourseDeataiBean.TrainingCourse. Unlike PersonSpecialBean,
 * its entries are bare courses rather than PopularTopBean wrappers. Both fields stay null until
 * set, and the getter returns the stored list.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class SpecialSectionBean {

    private String sectionName;
    private List<CourseDeataiBean.TrainingCourse> trainingCourseList;

    @Override
    public String toString() {
        return "SpecialSectionBean{" +
                "sectionName='" + sectionName + '\'' +
                ", trainingCourseList=" + trainingCourseList +
                '}';
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public List<CourseDeataiBean.TrainingCourse> getTrainingCourseList() {
        return trainingCourseList;
    }

    public void setTrainingCourseList(List<CourseDeataiBean.TrainingCourse> trainingCourseList) {
        this.trainingCourseList = trainingCourseList;
    }

}
