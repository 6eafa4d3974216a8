/*
 * Monthly or daily financing plan. The array getters hand back the stored arrays themselves, so
 * changes a caller makes show up here.
 */
package com.bridenia.bean;

/**
 * 按月 / 按天配资方案
 */
public class PeiZiBean {
	private String warning; // 预警线倍数
	private String close; // 平仓线倍数
	private String fee; // 日管理费率
	private String[] rate; // 各倍数的月利率
	private String[] times; // 倍数名称

	public String getWarning() {
		return warning;
	}

	public String getClose() {
		return close;
	}

	public String getFee() {
		return fee;
	}

	public String[] getRate() {
		return rate;
	}

	public String[] getTimes() {
		return times;
	}

}
