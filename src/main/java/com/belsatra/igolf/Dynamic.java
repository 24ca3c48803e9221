/*
 * Carries one feed entry as a flat set of fields that setters fill and getters read back, with no
 * logic beyond storage. Most values are Strings, every count included. imageId and viewType are
 * ints and the flags are booleans, so unset ones read 0 or false. An entry can hold child entries
 * in itemList, which forms a tree. toString renders every field except imageUrl and recurses into
 * imageList and itemList.
 */
package com.belsatra.igolf;

import java.util.List;

public class Dynamic {
	
	private String name;
	private String content;
	private String logoUrl;
	/**
	 * An int, so an unset entry reads 0 rather than null, unlike the String fields around it.
	 */
	private int imageId;
	private String userImage;
	private String diftime;
	private String communityId;
	/**
	 * The counts are kept as text, so any arithmetic needs parsing first, and the caller must
	 * handle a null or non-numeric value.
	 */
	private String countFavour;
	private String countAppr;
	private String countVisit;
	private String objectId;
	private String typeId;
	private String objectTypeId;
	private String sex;
	private String publisherId;
	private String videoPath;
	private boolean isApprove; //是否赞
	private String videoId;
	/**
	 * approveId and favourId are separate Strings; setting a flag does not touch its id, and
	 * setting an id does not touch its flag.
	 */
	private String approveId;
	private boolean isPraise; // 是否赞过
	/**
	 * Null until setImageList is called; the getter hands back this same list object, so changes
	 * made through it show up in this entry.
	 */
	private List<String> imageList;
	private boolean isFavour; // 是否喜欢
	private String favourId;
	private boolean isCollection;// 是否收藏
	private String swingCount;
	private boolean isShowDelect;// 是否是查看自己的动态
	private String prompt;//传递动态模式 
	private String newsId;//点击动态传的ID
	/**
	 * Plain int that defaults to 0; this class gives it no meaning of its own.
	 */
	private int viewType;
	private String countComment;
	private String source;//点击动态传的数据源
	private boolean isFocus;//判断此球友是否已经加关注
	private String openfireId;
	private String countShare;//视频被分享的总数量
	private String mediumId;//音视频ID
	private String theycount;//点赞数
	private String ranking;//排名
	private String distance;//距离标签
	
	
	private String imageUrl;  //球场主页
	/**
	 * Child entries of the same type. An entry must not appear in its own itemList, directly or
	 * deeper, or toString recurses until the stack overflows.
	 */
	private List<Dynamic> itemList;
	
	/**
	 * imageUrl is separate from imageId, logoUrl and userImage; each has its own accessor pair and
	 * none falls back to another.
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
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
	 * The boolean accessors are named getApprove, getPraise, getFavour, getCollection and
	 * getShowDelect, not isApprove and so on; only isFocus uses the is prefix, so callers must use
	 * these exact names.
	 */
	public boolean getApprove() {
		return isApprove;
	}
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
	public boolean getShowDelect() {
		return isShowDelect;
	}
	public void setShowDelect(boolean isShowDelect) {
		this.isShowDelect = isShowDelect;
	}
	public String getPrompt() {
		return prompt;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	/**
	 * newsId, source and prompt are independent Strings; nothing here sets one from another.
	 */
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public int getViewType() {
		return viewType;
	}
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}
	public String getCountComment() {
		return countComment;
	}
	public void setCountComment(String countComment) {
		this.countComment = countComment;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public boolean isFocus() {
		return isFocus;
	}
	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}
	public String getOpenfireId() {
		return openfireId;
	}
	public void setOpenfireId(String openfireId) {
		this.openfireId = openfireId;
	}
	public String getCountShare() {
		return countShare;
	}
	public void setCountShare(String countShare) {
		this.countShare = countShare;
	}
	public String getMediumId() {
		return mediumId;
	}
	public void setMediumId(String mediumId) {
		this.mediumId = mediumId;
	}
	public String getTheycount() {
		return theycount;
	}
	public void setTheycount(String theycount) {
		this.theycount = theycount;
	}
	public String getRanking() {
		return ranking;
	}
	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getSwingCount() {
		return swingCount;
	}
	public void setSwingCount(String swingCount) {
		this.swingCount = swingCount;
	}
	/**
	 * Returns the stored list itself, which may be null, so callers walking the tree should check
	 * each level.
	 */
	public List<Dynamic> getItemList() {
		return itemList;
	}
	public void setItemList(List<Dynamic> itemList) {
		this.itemList = itemList;
	}
	/**
	 * Builds Dynamic{...} with String values in single quotes and ints, booleans and lists
	 * unquoted; a null String prints as 'null'. With name null and imageId 3, the output starts
	 * Dynamic{name='null', and later contains imageId=3. imageUrl is left out, and communityId
	 * prints before diftime. Lists print through their own toString, which reaches each child
	 * Dynamic through this method.
	 */
	@Override
	public String toString() {
		return "Dynamic{" +
				"name='" + name + '\'' +
				", content='" + content + '\'' +
				", logoUrl='" + logoUrl + '\'' +
				", imageId=" + imageId +
				", userImage='" + userImage + '\'' +
				", communityId='" + communityId + '\'' +
				", diftime='" + diftime + '\'' +
				", countFavour='" + countFavour + '\'' +
				", countAppr='" + countAppr + '\'' +
				", countVisit='" + countVisit + '\'' +
				", objectId='" + objectId + '\'' +
				", typeId='" + typeId + '\'' +
				", objectTypeId='" + objectTypeId + '\'' +
				", sex='" + sex + '\'' +
				", publisherId='" + publisherId + '\'' +
				", videoPath='" + videoPath + '\'' +
				", isApprove=" + isApprove +
				", videoId='" + videoId + '\'' +
				", approveId='" + approveId + '\'' +
				", isPraise=" + isPraise +
				", imageList=" + imageList +
				", isFavour=" + isFavour +
				", favourId='" + favourId + '\'' +
				", isCollection=" + isCollection +
				", isShowDelect=" + isShowDelect +
				", prompt='" + prompt + '\'' +
				", newsId='" + newsId + '\'' +
				", viewType=" + viewType +
				", countComment='" + countComment + '\'' +
				", source='" + source + '\'' +
				", isFocus=" + isFocus +
				", openfireId='" + openfireId + '\'' +
				", countShare='" + countShare + '\'' +
				", mediumId='" + mediumId + '\'' +
				", theycount='" + theycount + '\'' +
				", ranking='" + ranking + '\'' +
				", distance='" + distance + '\'' +
				", swingCount='" + swingCount + '\'' +
				", itemList=" + itemList +
				'}';
	}
}
