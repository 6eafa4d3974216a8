/*
 * Transfer listing row; money and price are separate strings, so the caller must work out the gap
 * between claim value and asking price. status is a string code compared by value.
 */
package com.bridenia.bean;

/**
 * 转让赚钱列表中的债权转让
 */
public class MangeageZrBean {
	private String id; // 编号
	private String name; // 借款标名
	private String rate; // 年利率
	private String duration; // 期限（月）
	private String money; // 债权价值
	private String price; // 转让价格
	private String status; // 2 / 9 可购买

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public String getDuration() {
		return duration;
	}

	public String getMoney() {
		return money;
	}

	public String getPrice() {
		return price;
	}

	public String getStatus() {
		return status;
	}

}
