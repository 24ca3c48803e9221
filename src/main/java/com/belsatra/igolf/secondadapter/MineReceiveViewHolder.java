/*
 * A BaseReservationViewHolder that only passes its parent up and reports the show type "other".
 */
package com.belsatra.igolf.secondadapter;

import android.view.ViewGroup;

public class MineReceiveViewHolder extends BaseReservationViewHolder {


	public MineReceiveViewHolder(ViewGroup parent) {
		super(parent);
	}

	/**
	 * 显示数据类型
	 */
	@Override
	protected String getShowType() {
		return "other";
	}


}
