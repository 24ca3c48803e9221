/*
 * Holds an order's payment amount, a CourseDeataiBean.TrainingCourse and a video count as
 * unchecked fields; toString prints all three, rendering trainingCourse through its own toString
 * or as null when unset.
 */
package com.belsatra.igolf.Bean;

public class CoursesOrderBean {

	private double payment;
	/**
	 * Only the reference is kept; the nested object is neither copied nor checked.
	 */
	private CourseDeataiBean.TrainingCourse trainingCourse;
	private int trainingCourseVideosNum;
	@Override
	public String toString() {
		return "CoursesOrderBean{payment=" + payment + ", trainingCourse="
				+ trainingCourse + ", trainingCourseVideosNum="
				+ trainingCourseVideosNum + "}";
	}
	public double getPayment() {
		return payment;
	}
	public void setPayment(double payment) {
		this.payment = payment;
	}
	public CourseDeataiBean.TrainingCourse getTrainingCourse() {
		return trainingCourse;
	}
	public void setTrainingCourse(CourseDeataiBean.TrainingCourse trainingCourse) {
		this.trainingCourse = trainingCourse;
	}
	public int getTrainingCourseVideosNum() {
		return trainingCourseVideosNum;
	}
	public void setTrainingCourseVideosNum(int trainingCourseVideosNum) {
		this.trainingCourseVideosNum = trainingCourseVideosNum;
	}

	
}
