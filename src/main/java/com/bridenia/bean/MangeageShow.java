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
	private String collect_time; // 截止时间（秒）
	private String remain; // 剩余可投金额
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

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getPayment() {
		return payment;
	}

	public void setPayment(String payment) {
		this.payment = payment;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getCollect_time() {
		return collect_time;
	}

	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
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

	public String getHas_borrow() {
		return has_borrow;
	}

	public void setHas_borrow(String has_borrow) {
		this.has_borrow = has_borrow;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBorrower() {
		return borrower;
	}

	public void setBorrower(String borrower) {
		this.borrower = borrower;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

}
