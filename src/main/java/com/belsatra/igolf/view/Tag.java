/*
 * A serializable value object for a tag. It holds an id and title, three int resource ids for a
 * background, a left drawable and a right drawable, and a checked flag. All of these are read and
 * written through plain getters and setters, with no validation.
 */
package com.belsatra.igolf.view;

import java.io.Serializable;

public class Tag implements Serializable {

	/**
	 * A fixed serialVersionUID keeps objects serialized by one build readable by another, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;
	
	private int id;
	private String title;
	 
	/**
	 * The three resource id fields default to 0 until set.
	 */
	private int backgroundResId;
	
	private int leftDrawableResId;
	
	private int rightDrawableResId;
	
	private boolean isChecked;
	
	/**
	 * Leaves id at 0, title null and isChecked false.
	 */
	public Tag() {
		super();
	}

	/**
	 * Sets only id and title; the resource ids stay 0 and the checked flag false.
	 */
	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
