/*
 * One transfer record: buyer name, price and time in seconds, all as strings.
 */
package com.bridenia.bean;

/**
 * 债权转让记录
 */
public class MangeageZrRec {
	private String username; // 用户名
	private String price; // 价格
	private String time; // 时间（秒）

	public String getUsername() {
		return username;
	}

	public String getPrice() {
		return price;
	}

	public String getTime() {
		return time;
	}

}
