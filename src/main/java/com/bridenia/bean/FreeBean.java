/*
 * Free-trial plan values, all kept as unparsed strings, so the caller must parse amounts and day
 * counts.
 */
package com.bridenia.bean;

/**
 * 免费体验方案
 */
public class FreeBean {
	private String money; // 操盘资金
	private String deposit; // 保证金
	private String total; // 总金额
	private String duration; // 天数
	private String time; // 卖出股票的截止时间

	public String getMoney() {
		return money;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getTotal() {
		return total;
	}

	public String getDuration() {
		return duration;
	}

	public String getTime() {
		return time;
	}

}
