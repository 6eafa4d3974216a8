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

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getClose() {
		return close;
	}

	public void setClose(String close) {
		this.close = close;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String[] getRate() {
		return rate;
	}

	public void setRate(String[] rate) {
		this.rate = rate;
	}

	public String[] getTimes() {
		return times;
	}

	public void setTimes(String[] times) {
		this.times = times;
	}

}
