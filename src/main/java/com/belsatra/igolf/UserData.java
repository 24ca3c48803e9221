/*
 * Keeps a string given to its constructor, readable through getDataString, and inherits from
 * BaseView.
 */
package com.belsatra.igolf;

import com.belsatra.igolf.view.BaseView;

/**
 * 描述：
 * 用户数据
 */
public class UserData extends BaseView {
	private String dataString;
	public UserData(String dataString){
		this.dataString = dataString;
	}

	public String getDataString() {
		return dataString;
	}
}
