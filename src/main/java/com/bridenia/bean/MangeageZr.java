/*
 * Claim-transfer detail in which every value, amounts included, is an unparsed string, so sums and
 * comparisons such as transfer_price against uable need parsing first.
 */
package com.bridenia.bean;

/**
 * 债权转让详情
 */
public class MangeageZr {
	private String borrow_money; // 借款金额
	private String rate; // 年利率
	private String payment; // 还款方式
	private String interest; // 利息
	private String duration; // 期数
	/**
	 * Seconds; multiply by 1000 for the milliseconds that Java date types use.
	 */
	private String deadline; // 到期时间（秒）
	private String money; // 待收金额
	private String transfer_price; // 转让价格
	private String uable; // 可用余额

	public String getBorrow_money() {
		return borrow_money;
	}

	public String getRate() {
		return rate;
	}

	public String getPayment() {
		return payment;
	}

	public String getInterest() {
		return interest;
	}

	public String getDuration() {
		return duration;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getMoney() {
		return money;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public String getUable() {
		return uable;
	}

}
