/*
 * Holds one friend lookup result: exception text, a success flag, and a DataBody whose user field
 * is a DataBody2 with phone, username, portal user id and name. Values are only stored and
 * returned, and toString walks from the outer bean to DataBody to DataBody2, so one call prints
 * all of them.
 */
package com.belsatra.igolf.Bean;

public class FriendDataBean {

	private String exception;
	private boolean success;
	private DataBody object;
	
	@Override
	public String toString() {
		return "FriendDataBean{exception='" + exception + "', success="+ success + ", object=" + object + "}";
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
	 * Non-static inner class: from outside, create it as bean.new DataBody(), and a DataBody2 as
	 * body.new DataBody2(), since each needs an enclosing instance.
	 */
	public class DataBody
	{
		private DataBody2 user;

		@Override
		public String toString() {
			return "DataBody{user=" + user + "}";
		}

		public DataBody2 getUser() {
			return user;
		}

		public void setUser(DataBody2 user) {
			this.user = user;
		}
		public class DataBody2
		{
			private String phone;
			private String username;
			/**
			 * Stays 0 when never set, so 0 cannot be told apart from a real id of 0.
			 */
			private int portalUserId;
			private String name;
			@Override
			public String toString() {
				return "DataBody2{phone='" + phone + "', username='" + username
						+ "', portalUserId=" + portalUserId + ", name='" + name
						+ "'}";
			}
			public String getPhone() {
				return phone;
			}
			public void setPhone(String phone) {
				this.phone = phone;
			}
			public String getUsername() {
				return username;
			}
			public void setUsername(String username) {
				this.username = username;
			}
			public int getPortalUserId() {
				return portalUserId;
			}
			public void setPortalUserId(int portalUserId) {
				this.portalUserId = portalUserId;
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
