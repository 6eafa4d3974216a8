/*
 * One class serves four kinds of list item, so any item fills only the fields its list uses and
 * leaves the rest null; bank holds either an account name or a bank name, depending on the list.
 */
package com.bridenia.bean;

/**
 * 我的页面按钮、充值收款账户、充值记录、提款记录
 */
public class MyInfo {
	private String tags; // 按钮标志
	private String icon; // 银行图标相对路径
	private String account; // 收款账号
	private String bank; // 户名 / 银行名
	private String address; // 开户行
	private String time; // 时间
	private String way; // 充值方式
	private String status; // 状态
	private String money; // 金额

	public String getTags() {
		return tags;
	}

	public String getIcon() {
		return icon;
	}

	public String getAccount() {
		return account;
	}

	public String getBank() {
		return bank;
	}

	public String getAddress() {
		return address;
	}

	public String getTime() {
		return time;
	}

	public String getWay() {
		return way;
	}

	public String getStatus() {
		return status;
	}

	public String getMoney() {
		return money;
	}

}
