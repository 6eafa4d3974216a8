/*
 * A bid record, or the totals over the records. Unlike most beans here it has setters, so code can
 * build a summary row directly; total and people are ints that default to 0, while the string
 * fields default to null.
 */
package com.bridenia.bean;

/**
 * 投标记录：一条记录，或记录的合计
 */
public class MangeageRec {
	private String investor; // 投资人
	private String money; // 投资金额
	private String time; // 投资时间（秒）
	private int total; // 出借总额
	private int people; // 出借人数

	public String getInvestor() {
		return investor;
	}

	public void setInvestor(String investor) {
		this.investor = investor;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPeople() {
		return people;
	}

	public void setPeople(int people) {
		this.people = people;
	}

}
