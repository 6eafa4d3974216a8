/*
 * Loan detail together with the borrower's profile in one object. Amounts and counts stay strings;
 * only complete is numeric, so a reply without it reads as 0.0, not null.
 */
package com.bridenia.bean;

/**
 * 借款标详情
 */
public class MangeageShow {
	private String money; // 借款金额
	private String rate; // 年利率
	private String payment; // 还款方式
	private String interest; // 利息
	private String duration; // 期限（月）
	/**
	 * Seconds, like register; Java date types want milliseconds, so 1,500,000,000 s becomes
	 * 1,500,000,000,000 ms.
	 */
	private String collect_time; // 截止时间（秒）
	private String remain; // 剩余可投金额
	/**
	 * A double rather than a string, so it can be used for a progress value without parsing.
	 */
	private double complete; // 完成百分比
	private String has_borrow; // 已投金额
	private String account; // 可用余额
	private String borrower; // 借款人
	private String mobile; // 借款人手机号
	private String register; // 注册时间（秒）
	private String identity; // 实名认证 1 已认证
	private String times; // 借款笔数

	public String getMoney() {
		return money;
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

	public String getCollect_time() {
		return collect_time;
	}

	public String getRemain() {
		return remain;
	}

	public double getComplete() {
		return complete;
	}

	public String getHas_borrow() {
		return has_borrow;
	}

	public String getAccount() {
		return account;
	}

	public String getBorrower() {
		return borrower;
	}

	public String getMobile() {
		return mobile;
	}

	public String getRegister() {
		return register;
	}

	public String getIdentity() {
		return identity;
	}

	public String getTimes() {
		return times;
	}

}
