/*
 * Holds one meetup entry as a top-level bean: a GolfMeetUp inner object, sponsor and attend flags,
 * one user name and training value, four user image strings, an address, three counts and a city
 * name. It matches MeetUpIndexBean.MeetUpModels field for field but is a separate type, so values
 * move between them only by copying each field. Everything is stored and returned as given, and
 * toString prints the nested GolfMeetUp through its own toString.
 */
package com.belsatra.igolf.Bean;

public class MeetUpModelsBean {

	/**
	 * Needs an instance of this file's GolfMeetUp, created from outside through an existing bean
	 * as bean.new GolfMeetUp(); MeetUpIndexBean.GolfMeetUp does not fit.
	 */
	private GolfMeetUp golfMeetup;
	private boolean sponsor;
	private boolean attend;
	private String user1Name;
	private String user1TrainingValue;
	private String user1Img;
	private String user2Img;
	private String user3Img;
	private String user4Img;
	private String address;
	/**
	 * Counts are plain ints with no range checks; unset they read 0, and nothing here keeps them
	 * non-negative.
	 */
	private int fans;
	private int following;
	private int activity;
	private String cityName;
	/**
	 * address is printed right after attend rather than in declaration order, and null strings
	 * appear as 'null' inside the quotes, the same as the literal text null.
	 */
	@Override
	public String toString() {
		return "MeetUpModelsBean{golfMeetup=" + golfMeetup + ", sponsor="
				+ sponsor + ", attend=" + attend + ", address='" + address
				+ "', user1Name='" + user1Name + "', user1TrainingValue='"
				+ user1TrainingValue + "', user1Img='" + user1Img + "', user2Img='"
				+ user2Img + "', user3Img='" + user3Img + "', user4Img='"
				+ user4Img + "', fans=" + fans + ", following=" + following
				+ ", activity=" + activity + ", cityName='" + cityName + "'}";
	}
	public int getFans() {
		return fans;
	}
	public void setFans(int fans) {
		this.fans = fans;
	}
	public int getFollowing() {
		return following;
	}
	public void setFollowing(int following) {
		this.following = following;
	}
	public int getActivity() {
		return activity;
	}
	public void setActivity(int activity) {
		this.activity = activity;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public GolfMeetUp getGolfMeetup() {
		return golfMeetup;
	}
	public void setGolfMeetup(GolfMeetUp golfMeetup) {
		this.golfMeetup = golfMeetup;
	}
	public boolean isSponsor() {
		return sponsor;
	}
	public void setSponsor(boolean sponsor) {
		this.sponsor = sponsor;
	}
	public boolean isAttend() {
		return attend;
	}
	public void setAttend(boolean attend) {
		this.attend = attend;
	}
	public String getUser1Name() {
		return user1Name;
	}
	public void setUser1Name(String user1Name) {
		this.user1Name = user1Name;
	}
	public String getUser1TrainingValue() {
		return user1TrainingValue;
	}
	public void setUser1TrainingValue(String user1TrainingValue) {
		this.user1TrainingValue = user1TrainingValue;
	}
	public String getUser1Img() {
		return user1Img;
	}
	public void setUser1Img(String user1Img) {
		this.user1Img = user1Img;
	}
	public String getUser2Img() {
		return user2Img;
	}
	public void setUser2Img(String user2Img) {
		this.user2Img = user2Img;
	}
	public String getUser3Img() {
		return user3Img;
	}
	public void setUser3Img(String user3Img) {
		this.user3Img = user3Img;
	}
	public String getUser4Img() {
		return user4Img;
	}
	public void setUser4Img(String user4Img) {
		this.user4Img = user4Img;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	/**
	 * Non-static, so each GolfMeetUp keeps a hidden reference to the MeetUpModelsBean it was
	 * created from, which need not be the bean it is later set into.
	 */
	public class GolfMeetUp
	{
		/**
		 * id, golfCourseId, fullday and paymentMethod default to 0 when never set; the four user
		 * id fields and the time strings default to null.
		 */
		private int id;
		private int golfCourseId;
		private String meetTime;
		private String meetDuration;
		private int fullday;
		private String statement;
		private int paymentMethod;
		private String user1Id;
		private String user2Id;
		private String user3Id;
		private String user4Id;
		private String createTime;
		/**
		 * Prints every field in declaration order, wrapping String fields in single quotes and
		 * leaving ints bare, e.g. id=5 next to meetTime='null' when meetTime is unset.
		 */
		@Override
		public String toString() {
			return "GolfMeetUp{id=" + id + ", golfCourseId=" + golfCourseId
					+ ", meetTime='" + meetTime + "', meetDuration='"
					+ meetDuration + "', fullday=" + fullday + ", statement='"
					+ statement + "', paymentMethod=" + paymentMethod
					+ ", user1Id='" + user1Id + "', user2Id='" + user2Id
					+ "', user3Id='" + user3Id + "', user4Id='" + user4Id
					+ "', createTime='" + createTime + "'}";
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public int getGolfCourseId() {
			return golfCourseId;
		}
		public void setGolfCourseId(int golfCourseId) {
			this.golfCourseId = golfCourseId;
		}
		public String getMeetTime() {
			return meetTime;
		}
		public void setMeetTime(String meetTime) {
			this.meetTime = meetTime;
		}
		public String getMeetDuration() {
			return meetDuration;
		}
		public void setMeetDuration(String meetDuration) {
			this.meetDuration = meetDuration;
		}
		public int getFullday() {
			return fullday;
		}
		public void setFullday(int fullday) {
			this.fullday = fullday;
		}
		public String getStatement() {
			return statement;
		}
		public void setStatement(String statement) {
			this.statement = statement;
		}
		public int getPaymentMethod() {
			return paymentMethod;
		}
		public void setPaymentMethod(int paymentMethod) {
			this.paymentMethod = paymentMethod;
		}
		public String getUser1Id() {
			return user1Id;
		}
		public void setUser1Id(String user1Id) {
			this.user1Id = user1Id;
		}
		public String getUser2Id() {
			return user2Id;
		}
		public void setUser2Id(String user2Id) {
			this.user2Id = user2Id;
		}
		public String getUser3Id() {
			return user3Id;
		}
		public void setUser3Id(String user3Id) {
			this.user3Id = user3Id;
		}
		public String getUser4Id() {
			return user4Id;
		}
		public void setUser4Id(String user4Id) {
			this.user4Id = user4Id;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		
		
	}
	
}
