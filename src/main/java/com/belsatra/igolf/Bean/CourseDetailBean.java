/*
 * Holds a course-detail result as a chain of non-static inner classes. The outer bean carries
 * exception text, a success flag and a DataBody, whose course field is a DataBody2 with the course
 * data plus lists of DataBody3 and DataBody4 items. Every level is plain state behind getters and
 * setters with no checks, so any reference may be null and unset ints read 0. Each toString calls
 * the next level's toString, so printing the outer bean renders the whole tree, lists included, in
 * one string.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class CourseDetailBean {

	/**
	 * Unset fields keep Java defaults: exception null, success false, object null; nothing here
	 * ties success to exception being null.
	 */
	private String exception;
	private boolean success;
	private DataBody object;
	
	/**
	 * A null exception prints as 'null' inside the quotes, the same as the text null, so the
	 * output cannot tell the two apart.
	 */
	@Override
	public String toString() {
		return "CourseDetailBean{exception='" + exception + "', success="
				+ success + ", object=" + object + "}";
	}
	public String getException() {
		return exception;
	}
	public void setException(String exception) {
		this.exception = exception;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public DataBody getObject() {
		return object;
	}
	public void setObject(DataBody object) {
		this.object = object;
	}

	/**
	 * Non-static, so each instance holds a hidden reference to a CourseDetailBean and, from
	 * outside the class, must be made as outer.new DataBody(); setObject accepts one built from
	 * any other outer bean without changing that hidden reference.
	 */
	public class DataBody
	{
		private DataBody2 course;

		@Override
		public String toString() {
			return "DataBody{course=" + course + "}";
		}

		public DataBody2 getCourse() {
			return course;
		}

		public void setCourse(DataBody2 course) {
			this.course = course;
		}
		
		/**
		 * Like DataBody, it needs an enclosing instance (body.new DataBody2()), and DataBody3 and
		 * DataBody4 in turn need a DataBody2 (course.new DataBody3()).
		 */
		public class DataBody2
		{
			private int courseId;
			private String mediumId_Name;
			private String name;
			/**
			 * getCoachList and setCoachList hand over this same list reference, so edits made
			 * through either side show up in the bean.
			 */
			private List<DataBody3> coachList;
			private int period;
			private String price;
			private String crowdStr;
			private String smallPic;
			private String information;
			private List<DataBody4> periodList;
			private String telephone;
			/**
			 * coachList is printed after information rather than in declaration order, so a new
			 * field has to be placed in this string by hand. Lists print through List.toString,
			 * e.g. [DataBody3{name='A', coachYears=3, coachId=7}], and an empty list prints as [].
			 */
			@Override
			public String toString() {
				return "DataBody2{courseId=" + courseId + ", mediumId_Name='"
						+ mediumId_Name + "', name='" + name + "', period="
						+ period + ", price='" + price + "', crowdStr='"
						+ crowdStr + "', smallPic='" + smallPic + "', information='"
						+ information + "', coachList=" + coachList + ", periodList="
						+ periodList + ", telephone='" + telephone + "'}";
			}
			public int getCourseId() {
				return courseId;
			}
			public void setCourseId(int courseId) {
				this.courseId = courseId;
			}
			public String getMediumId_Name() {
				return mediumId_Name;
			}
			public void setMediumId_Name(String mediumId_Name) {
				this.mediumId_Name = mediumId_Name;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public List<DataBody3> getCoachList() {
				return coachList;
			}
			public void setCoachList(List<DataBody3> coachList) {
				this.coachList = coachList;
			}
			public int getPeriod() {
				return period;
			}
			public void setPeriod(int period) {
				this.period = period;
			}
			public String getPrice() {
				return price;
			}
			public void setPrice(String price) {
				this.price = price;
			}
			public String getCrowdStr() {
				return crowdStr;
			}
			public void setCrowdStr(String crowdStr) {
				this.crowdStr = crowdStr;
			}
			public String getSmallPic() {
				return smallPic;
			}
			public void setSmallPic(String smallPic) {
				this.smallPic = smallPic;
			}
			public String getInformation() {
				return information;
			}
			public void setInformation(String information) {
				this.information = information;
			}
			public String getTelephone() {
				return telephone;
			}
			public void setTelephone(String telephone) {
				this.telephone = telephone;
			}
			public List<DataBody4> getPeriodList() {
				return periodList;
			}
			public void setPeriodList(List<DataBody4> periodList) {
				this.periodList = periodList;
			}
			
			public class DataBody3
			{
				private String name;
				private int coachYears;
				private int coachId;
				@Override
				public String toString() {
					return "DataBody3{name='" + name + "', coachYears="
							+ coachYears + ", coachId=" + coachId + "}";
				}
				public String getName() {
					return name;
				}
				public void setName(String name) {
					this.name = name;
				}
				public int getCoachYears() {
					return coachYears;
				}
				public void setCoachYears(int coachYears) {
					this.coachYears = coachYears;
				}
				public int getCoachId() {
					return coachId;
				}
				public void setCoachId(int coachId) {
					this.coachId = coachId;
				}
			}
			
			public class DataBody4
			{
				private String smallPic;
				private String information;
				private String name;
				@Override
				public String toString() {
					return "DataBody4{smallPic='" + smallPic + "', information='"
							+ information + "', name='" + name + "'}";
				}
				public String getSmallPic() {
					return smallPic;
				}
				public void setSmallPic(String smallPic) {
					this.smallPic = smallPic;
				}
				public String getInformation() {
					return information;
				}
				public void setInformation(String information) {
					this.information = information;
				}
				public String getName() {
					return name;
				}
				public void setName(String name) {
					this.name = name;
				}
			}
		}
	}
}
