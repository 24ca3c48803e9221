package com.belsatra.igolf;

/**
 * One choice of a pick list (a report type, a venue or a coach): the name shown and the id sent.
 */
public class ReportData {
	private String name;
	private int typeId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
