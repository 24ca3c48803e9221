/*
 * A BaseReservationViewHolder that only passes its parent up and reports the show type "mine".
 */
package com.belsatra.igolf.secondadapter;

import android.view.ViewGroup;

public class MineReleaseViewHolder extends BaseReservationViewHolder {


	public MineReleaseViewHolder(ViewGroup parent) {
		super(parent);
	}

	/**
	 * 显示数据类型
	 */
	@Override
	protected String getShowType() {
		return "mine";
	}


}
