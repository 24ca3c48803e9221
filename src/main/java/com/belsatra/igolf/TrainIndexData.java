package com.belsatra.igolf;

/**
 * One row of the training list. currentPlan marks the row of the course in progress, whose
 * content holds that course's title.
 */
public class TrainIndexData {
	private int id;
	private String title;
	private String content;
	private String imageUrl;
	private int displayOrder;
	private boolean currentPlan;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public boolean isCurrentPlan() {
		return currentPlan;
	}

	public void setCurrentPlan(boolean currentPlan) {
		this.currentPlan = currentPlan;
	}
}
