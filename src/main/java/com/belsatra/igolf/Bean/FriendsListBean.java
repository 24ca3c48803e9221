/*
 * Holds a page of friend records: the outer bean has exception text, a success flag and a
 * DataBody, which pairs an int offset with a list of DataBody2 entries, each holding its own
 * DataBody3 user profile. All levels are non-static inner classes whose fields are stored without
 * checks, and toString on the outer bean cascades down through the list to every DataBody3.
 */
package com.belsatra.igolf.Bean;

import java.util.List;

public class FriendsListBean {

	private String exception;
	private boolean success;
	private DataBody object;
	
	@Override
	public String toString() {
		return "FriendsListBean{exception='" + exception + "', success="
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

	public class DataBody
	{
		/**
		 * Plain int kept as given; nothing here computes it from the list size or checks its
		 * range.
		 */
		private int offset;
		/**
		 * The getter returns and the setter stores this exact list reference; a null list prints
		 * as null and an empty one as [].
		 */
		private List<DataBody2> friendList;
		
		/**
		 * Prints offset before friendList, so an empty page with offset 0 prints as
		 * DataBody{offset=0, friendList=[]}.
		 */
		@Override
		public String toString() {
			return "DataBody{offset=" + offset + ", friendList=" + friendList
					+ "}";
		}
		public List<DataBody2> getFriendList() {
			return friendList;
		}
		public void setFriendList(List<DataBody2> friendList) {
			this.friendList = friendList;
		}
		public int getOffset() {
			return offset;
		}
		public void setOffset(int offset) {
			this.offset = offset;
		}
		
		/**
		 * Each entry needs an enclosing DataBody (body.new DataBody2()), and its DataBody3 user
		 * needs that entry (entry.new DataBody3()).
		 */
		public class DataBody2
		{
			private String content;
			private String createTime;
			/**
			 * memo, status and the three ids are ints, so any left unset read 0 rather than null.
			 */
			private int memo;
			private int status;
			private int userId;
			/**
			 * DataBody3 has its own portalUserId; the two are separate fields and nothing keeps
			 * them equal.
			 */
			private int portalUserId;
			private int friendId;
			private DataBody3 user;
			
			@Override
			public String toString() {
				return "DataBody2{content='" + content + "', createTime='"
						+ createTime + "', memo=" + memo + ", status=" + status
						+ ", userId=" + userId + ", portalUserId="
						+ portalUserId + ", friendId=" + friendId + ", user="
						+ user + "}";
			}
			public String getContent() {
				return content;
			}
			public void setContent(String content) {
				this.content = content;
			}
			public String getCreateTime() {
				return createTime;
			}
			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}
			public int getMemo() {
				return memo;
			}
			public void setMemo(int memo) {
				this.memo = memo;
			}
			public int getStatus() {
				return status;
			}
			public void setStatus(int status) {
				this.status = status;
			}
			public int getUserId() {
				return userId;
			}
			public void setUserId(int userId) {
				this.userId = userId;
			}
			public int getPortalUserId() {
				return portalUserId;
			}
			public void setPortalUserId(int portalUserId) {
				this.portalUserId = portalUserId;
			}
			public int getFriendId() {
				return friendId;
			}
			public void setFriendId(int friendId) {
				this.friendId = friendId;
			}
			public DataBody3 getUser() {
				return user;
			}
			public void setUser(DataBody3 user) {
				this.user = user;
			}
			
			public class DataBody3
			{
				private String smallPic;
				/**
				 * levelId is a String, unlike the int ids below, so it prints in quotes in
				 * toString.
				 */
				private String levelId;
				private String selfIntro;
				private String name;
				private int portalUserId;
				private int playerId;
				@Override
				public String toString() {
					return "DataBody3{smallPic='" + smallPic + "', levelId='"
							+ levelId + "', selfIntro='" + selfIntro + "', name='"
							+ name + "', portalUserId=" + portalUserId
							+ ", playerId=" + playerId + "}";
				}
				public String getSmallPic() {
					return smallPic;
				}
				public void setSmallPic(String smallPic) {
					this.smallPic = smallPic;
				}
				public String getLevelId() {
					return levelId;
				}
				public void setLevelId(String levelId) {
					this.levelId = levelId;
				}
				public String getSelfIntro() {
					return selfIntro;
				}
				public void setSelfIntro(String selfIntro) {
					this.selfIntro = selfIntro;
				}
				public String getName() {
					return name;
				}
				public void setName(String name) {
					this.name = name;
				}
				public int getPortalUserId() {
					return portalUserId;
				}
				public void setPortalUserId(int portalUserId) {
					this.portalUserId = portalUserId;
				}
				public int getPlayerId() {
					return playerId;
				}
				public void setPlayerId(int playerId) {
					this.playerId = playerId;
				}
			}
		}
	}
}
