/*
 * Holds three home-page figures as strings (member count, accumulated turnover and average rate),
 * each set and read through a plain getter and setter with no checks or conversion.
 */
package com.bridenia.bean;

/**
 * 首页我要借款/我要投资的人数、借款、利率
 * 
 */
public class HomeBean {
	private String member; // 历史贷款总人数/注册会员数
	private String stock; // 累计成交资金/累计成交总额
	private String interest; // 平均利率

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

}
