/*
 * Bound bank card; is_default is a string flag and is null when the reply leaves it out.
 */
package com.bridenia.bean;

/**
 * 已绑定的银行卡
 */
public class ManageBankCardBean {
	private String id; // 编号
	private String name; // 银行名
	private String number; // 卡号
	private String is_default; // 默认卡 1 是 0 否

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getIs_default() {
		return is_default;
	}

}
