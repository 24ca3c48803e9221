/*
 * Holds one coach's details as strings plus a list of Tag objects, with plain getters and setters
 * and no toString. Ids, years, distance and level are all strings here, so nothing is parsed or
 * range-checked.
 */
package com.belsatra.igolf;

import com.belsatra.igolf.view.Tag;

import java.util.List;

/**
 * 描述：
 * 教练数据
 */
public class TeacherData {

	/**
	 * 教练id
	 */
	private String coachId;
	/**
	 * 教练名字
	 */
	private String teachername;
	/**
	 * 联系电话
	 */
	private String tel;
	/**
	 * 地址
	 */
	private String addresss;
	/**
	 * 标签
	 */
	private String label;
	/**
	 * coachYears is a String, so a value such as "5" is stored as text.
	 */
	private String coachYears;
	/**
	 * 头像id
	 */
	private String imageUri;
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * portalUserId is a String here, while the other beans hold it as an int.
	 */
	private String portalUserId;
	/**
	 * 与教练的距离
	 */
	private String distance;
	private String coachLevel;

	/**
	 * mTags is null until setmTags is called, and it is stored by reference.
	 */
	private List<Tag> mTags;


	/**
	 * The explicit no-argument constructor leaves every field null.
	 */
	public TeacherData(){

	}

	public void setTeachername(String teachername){
		this.teachername = teachername;
	}
	public String getTeachername(){
		return teachername;
	}

	/**
	 * The accessors keep the triple s of addresss in their names.
	 */
	public void setAddresss(String addresss){
		this.addresss = addresss;
	}
	public String getAddresss(){
		return addresss;
	}


	public void setLabel(String label){
		this.label = label;
	}

	public String getLabel(){
		return label;
	}

	public void setTel(String tel){
		this.tel = tel;
	}
	public String getTel(){
		return tel;
	}

	/**
	 * setImageId and getImageId read and write imageUri, the same field used by setImageUri and
	 * getImageUri, so calling either setter replaces the value set by the other.
	 */
	public void setImageId(String imageId){
		this.imageUri = imageId;
	}
	public String getImageId(){
		return imageUri;
	}

	public void setSex(String sex){
		this.sex = sex;
	}
	public String getSex(){
		return sex;
	}


	public void setCoachYears(String coachYears){
		this.coachYears = coachYears;
	}
	public String getCoachYears(){
		return coachYears;
	}


	public void setCoachId(String coachId){
		this.coachId = coachId;
	}
	public String getCoachId(){
		return coachId;
	}


	public void setPortalUserId(String portalUserId){
		this.portalUserId = portalUserId;
	}
	public String getPortalUserId(){
		return portalUserId;
	}
	public List<Tag> getmTags() {
		return mTags;
	}


	public void setmTags(List<Tag> mTags) {
		this.mTags = mTags;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getImageUri() {
		return imageUri;
	}
	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public String getCoachLevel() {
		return coachLevel;
	}

	public void setCoachLevel(String coachLevel) {
		this.coachLevel = coachLevel;
	}
}
