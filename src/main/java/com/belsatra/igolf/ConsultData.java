/*
 * Holds the display data for one entry as private fields: names and text, publisher and object
 * identifiers, media paths, counts, an image list and four boolean flags. Each field has a plain
 * getter and setter with no checks or side effects, so calls can come in any order. Fields never
 * set stay null, false or 0.
 */
package com.belsatra.igolf;

import java.util.List;

public class ConsultData {
	private String name;
	private String diftime;
	private String communityId;
	/**
	 * The counts are strings, not numbers, so callers must parse them before comparing or adding;
	 * an empty or non-numeric value is stored as given.
	 */
	private String countFavour;
	private String countAppr;
	private String countVisit;
	private String logoUrl;
	private String userImage;
	private String content;
	private String objectId;
	private String publisherId;
	private String typeId;
	private String objectTypeId;
	/**
	 * Unlike the string identifiers this is an int, so an unset value reads as 0 rather than null.
	 */
	private int imageId;
	/**
	 * These four flags start false, and their accessors drop the "is" prefix, for example
	 * getApprove and setApprove.
	 */
	private boolean isApprove;
	private boolean isFavour;
	private boolean isPraise;
	private boolean isCollection;
	private String approveId;
	private String favourId;
	private String sex;
	private String videoPath;
	private String videoId;

	private List<String> imageList;

	
	public String getName() {
		return name;
	}

	public void setName(String name) {
	this.name = name;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImageList() {
		return imageList;
	}

	/**
	 * Only the list reference is stored, so later changes the caller makes to that same list also
	 * appear through getImageList.
	 */
	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
	
	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getDiftime() {
		return diftime;
	}

	public void setDiftime(String diftime) {
		this.diftime = diftime;
	}

	public String getCountFavour() {
		return countFavour;
	}

	public void setCountFavour(String countFavour) {
		this.countFavour = countFavour;
	}

	public String getCountAppr() {
		return countAppr;
	}

	public void setCountAppr(String countAppr) {
		this.countAppr = countAppr;
	}

	public String getCountVisit() {
		return countVisit;
	}

	public void setCountVisit(String countVisit) {
		this.countVisit = countVisit;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(String objectTypeId) {
		this.objectTypeId = objectTypeId;
	}


	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(String publisherId) {
		this.publisherId = publisherId;
	}

	/**
	 * Returns false until setApprove(true) has been called, because the field keeps its default
	 * until then.
	 */
	public boolean getApprove() {
		return isApprove;
	}

	/**
	 * The parameter has the same name as the field, so the "this." qualifier is what makes the
	 * assignment reach the field.
	 */
	public void setApprove(boolean isApprove) {
		this.isApprove = isApprove;
	}

	public boolean getPraise() {
		return isPraise;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}
	
	public boolean getFavour() {
		return isFavour;
	}

	public void setFavour(boolean isFavour) {
		this.isFavour = isFavour;
	}
	
	public boolean getCollection() {
		return isCollection;
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getApproveId() {
		return approveId;
	}

	public void setApproveId(String approveId) {
		this.approveId = approveId;
	}

	public String getFavourId() {
		return favourId;
	}

	public void setFavourId(String favourId) {
		this.favourId = favourId;
	}
}
