/*
 * Groups a coach's detail view: a PersonTrainerBean plus two lists, trainingCourseList and
 * golfEventList, which both hold CourseDeataiBean.TrainingCourse elements. It has no envelope
 * fields and no logic beyond accessors and a toString that embeds the three members.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class CoachDetailBean {
    @Override
    public String toString() {
        return "CoachDetailBean{" +
                "trainer=" + trainer +
                ", trainingCourseList=" + trainingCourseList +
                ", golfEventList=" + golfEventList +
                '}';
    }

    private PersonTrainerBean trainer;
    /**
     * Both lists are stored by reference exactly as given to the setters, and either reads null
     * until set.
     */
    private List<CourseDeataiBean.TrainingCourse> trainingCourseList;
    private List<CourseDeataiBean.TrainingCourse> golfEventList;

    public PersonTrainerBean getTrainer() {
        return trainer;
    }

    public void setTrainer(PersonTrainerBean trainer) {
        this.trainer = trainer;
    }

    public List<CourseDeataiBean.TrainingCourse> getTrainingCourseList() {
        return trainingCourseList;
    }

    public void setTrainingCourseList(List<CourseDeataiBean.TrainingCourse> trainingCourseList) {
        this.trainingCourseList = trainingCourseList;
    }

    public List<CourseDeataiBean.TrainingCourse> getGolfEventList() {
        return golfEventList;
    }

    public void setGolfEventList(List<CourseDeataiBean.TrainingCourse> golfEventList) {
        this.golfEventList = golfEventList;
    }

}
