/*
 * Loan listing row. complete is the only numeric field, so a missing value reads as 0.0 while the
 * string fields read as null. status is a string code, so compare it with equals.
 */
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

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public String getDuration() {
		return duration;
	}

	public String getRemain() {
		return remain;
	}

	public double getComplete() {
		return complete;
	}

	public String getStatus() {
		return status;
	}

	public String getMoney() {
		return money;
	}

}
