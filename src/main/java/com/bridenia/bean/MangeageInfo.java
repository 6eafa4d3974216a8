/*
 * Borrower details for a transfer listing; date is in seconds, so multiply it by 1000 for Java
 * millisecond times.
 */
package com.bridenia.bean;

/**
 * 转让标的借款人信息
 */
public class MangeageInfo {
	private String realname; // 姓名
	private String phone; // 手机号
	private String date; // 注册时间（秒）
	private String identity; // 认证状态
	private String times; // 借款笔数

	public String getRealname() {
		return realname;
	}

	public String getPhone() {
		return phone;
	}

	public String getDate() {
		return date;
	}

	public String getIdentity() {
		return identity;
	}

	public String getTimes() {
		return times;
	}

}
