/*
 * Two public string fields, printed in single quotes by toString.
 */
package com.belsatra.igolf.Bean;

public class ItemBean {

	public String username;
	public String black;
	@Override
	public String toString() {
		return "ItemBean{username='" + username + "', black='" + black + "'}";
	}
}
