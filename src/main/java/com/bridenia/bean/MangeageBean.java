package com.bridenia.bean;

/**
 * 投标赚钱列表中的借款标
 */
public class MangeageBean {
	private String id; // 编号
	private String name; // 借款标名
	private String rate; // 年利率
	private String duration; // 期限（月）
	private String remain; // 剩余可投金额
	private double complete; // 完成百分比
	private String status; // 2 投标中 11 未开始
	private String money; // 借款金额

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

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		this.remain = remain;
	}

	public double getComplete() {
		return complete;
	}

	public void setComplete(double complete) {
		this.complete = complete;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
