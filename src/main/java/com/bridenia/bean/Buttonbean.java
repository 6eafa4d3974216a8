/*
 * Button data for the grid pages; LoanPublicAdapter shows only its name, and tags decides which
 * page a click opens.
 */
package com.bridenia.bean;

/**
 * 首页、我要借款、配资页、设置页的按钮
 */
public class Buttonbean {
	private String name; // 按钮名称
	private String tags; // 按钮标志，决定点击后打开的页面
	private String description; // 按钮说明

	public String getName() {
		return name;
	}

	public String getTags() {
		return tags;
	}

	public String getDescription() {
		return description;
	}

}
