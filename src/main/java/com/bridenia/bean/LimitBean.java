/*
 * Minimum and maximum financing amounts, as unparsed strings.
 */
package com.bridenia.bean;

/**
 * 配资金额限制
 */
public class LimitBean {
	private String min; // 最低金额
	private String max; // 最高金额

	public String getMin() {
		return min;
	}

	public String getMax() {
		return max;
	}

}
