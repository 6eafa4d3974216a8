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

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
