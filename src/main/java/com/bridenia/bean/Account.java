/*
 * Shared data holder for many account replies; each reply fills only its own subset of fields, and
 * the rest stay null. Every value is a string, so callers parse amounts, rates and times
 * themselves. The class has only getters and no constructor arguments, so values reach it only by
 * direct field filling.
 */
package com.bridenia.bean;

import java.io.Serializable;

/**
 * 账户数据：账户资产、资金流水、投标、转让、配资订单等接口的 data 都解析成它
 */
public class Account implements Serializable {
	/**
	 * Fixed, so Java serialization does not compute a new id from the class shape, and adding or
	 * removing fields keeps serialized instances readable.
	 */
	private static final long serialVersionUID = 1L;

	private String id; // 编号
	/**
	 * One field with several meanings: which one it holds depends on the reply the object was
	 * built from, and this class does not record that.
	 */
	private String name; // 名称（借款标名、银行名、充值方式名）
	private String username; // 用户名
	private String phone; // 手机号
	/**
	 * Flags are the strings "0" and "1", so compare them with equals rather than as numbers.
	 */
	private String isidcard; // 实名认证 0 未认证 1 已认证
	private String paypass; // 交易密码 0 未设置 1 已设置
	private String asset; // 净资产
	private String stock; // 配资资产
	private String borrow; // 借款总额
	private String invest; // 理财资产
	/**
	 * Like name, its meaning depends on the reply; an amount and a period count share this field.
	 */
	private String total; // 账户余额 / 金额 / 总期数 / 操盘资金
	private String usable; // 可用余额
	private String freeze; // 冻结资金
	private String receive_interest; // 理财盈利
	private String balance; // 余额 / 现金
	private String time; // 时间
	private String type; // 类型
	private String status; // 状态
	private String money; // 金额
	private String rate; // 利率
	private String duration; // 期限
	private String start; // 开始时间
	private String end; // 结束时间
	/**
	 * Holds either an end time or a close-out line, depending on the reply.
	 */
	private String finish; // 结束时间 / 平仓线
	private String deadline; // 到期时间
	private String date; // 日期
	private String deposit; // 保证金
	private String fee; // 管理费
	private String warning; // 预警线
	private String renew; // 续约
	private String agent; // 券商通道
	private String homs; // 交易账户
	private String number; // 银行卡号
	private String interest; // 年化利率
	private String borrow_id; // 借款标编号
	private String borrow_name; // 借款标名
	private String borrow_money; // 借款金额
	private String borrow_interest_rate; // 借款年利率
	private String investor_capital; // 投资金额
	/**
	 * add_time and addtime are separate keys, one for investments and one for transfers; both
	 * spellings have to stay.
	 */
	private String add_time; // 投资时间
	private String addtime; // 转让时间
	private String transfer_price; // 转让价格
	private String total_period; // 总期数
	private String period; // 期数
	private String user_name; // 转让 / 受让人
	private String buy_time; // 购买时间

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public String getIsidcard() {
		return isidcard;
	}

	public String getPaypass() {
		return paypass;
	}

	public String getAsset() {
		return asset;
	}

	public String getStock() {
		return stock;
	}

	public String getBorrow() {
		return borrow;
	}

	public String getInvest() {
		return invest;
	}

	public String getTotal() {
		return total;
	}

	public String getUsable() {
		return usable;
	}

	public String getFreeze() {
		return freeze;
	}

	public String getReceive_interest() {
		return receive_interest;
	}

	public String getBalance() {
		return balance;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getMoney() {
		return money;
	}

	public String getRate() {
		return rate;
	}

	public String getDuration() {
		return duration;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

	public String getFinish() {
		return finish;
	}

	public String getDeadline() {
		return deadline;
	}

	public String getDate() {
		return date;
	}

	public String getDeposit() {
		return deposit;
	}

	public String getFee() {
		return fee;
	}

	public String getWarning() {
		return warning;
	}

	public String getRenew() {
		return renew;
	}

	public String getAgent() {
		return agent;
	}

	public String getHoms() {
		return homs;
	}

	public String getNumber() {
		return number;
	}

	public String getInterest() {
		return interest;
	}

	public String getBorrow_id() {
		return borrow_id;
	}

	public String getBorrow_name() {
		return borrow_name;
	}

	public String getBorrow_money() {
		return borrow_money;
	}

	public String getBorrow_interest_rate() {
		return borrow_interest_rate;
	}

	public String getInvestor_capital() {
		return investor_capital;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public String getTotal_period() {
		return total_period;
	}

	public String getPeriod() {
		return period;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getBuy_time() {
		return buy_time;
	}

}
