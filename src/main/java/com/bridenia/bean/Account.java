package com.bridenia.bean;

import java.io.Serializable;

/**
 * 账户数据：账户资产、资金流水、投标、转让、配资订单等接口的 data 都解析成它
 */
public class Account implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id; // 编号
	private String name; // 名称（借款标名、银行名、充值方式名）
	private String username; // 用户名
	private String phone; // 手机号
	private String isidcard; // 实名认证 0 未认证 1 已认证
	private String paypass; // 交易密码 0 未设置 1 已设置
	private String asset; // 净资产
	private String stock; // 配资资产
	private String borrow; // 借款总额
	private String invest; // 理财资产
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

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIsidcard() {
		return isidcard;
	}

	public void setIsidcard(String isidcard) {
		this.isidcard = isidcard;
	}

	public String getPaypass() {
		return paypass;
	}

	public void setPaypass(String paypass) {
		this.paypass = paypass;
	}

	public String getAsset() {
		return asset;
	}

	public void setAsset(String asset) {
		this.asset = asset;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getBorrow() {
		return borrow;
	}

	public void setBorrow(String borrow) {
		this.borrow = borrow;
	}

	public String getInvest() {
		return invest;
	}

	public void setInvest(String invest) {
		this.invest = invest;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getUsable() {
		return usable;
	}

	public void setUsable(String usable) {
		this.usable = usable;
	}

	public String getFreeze() {
		return freeze;
	}

	public void setFreeze(String freeze) {
		this.freeze = freeze;
	}

	public String getReceive_interest() {
		return receive_interest;
	}

	public void setReceive_interest(String receive_interest) {
		this.receive_interest = receive_interest;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getRenew() {
		return renew;
	}

	public void setRenew(String renew) {
		this.renew = renew;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getHoms() {
		return homs;
	}

	public void setHoms(String homs) {
		this.homs = homs;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getBorrow_id() {
		return borrow_id;
	}

	public void setBorrow_id(String borrow_id) {
		this.borrow_id = borrow_id;
	}

	public String getBorrow_name() {
		return borrow_name;
	}

	public void setBorrow_name(String borrow_name) {
		this.borrow_name = borrow_name;
	}

	public String getBorrow_money() {
		return borrow_money;
	}

	public void setBorrow_money(String borrow_money) {
		this.borrow_money = borrow_money;
	}

	public String getBorrow_interest_rate() {
		return borrow_interest_rate;
	}

	public void setBorrow_interest_rate(String borrow_interest_rate) {
		this.borrow_interest_rate = borrow_interest_rate;
	}

	public String getInvestor_capital() {
		return investor_capital;
	}

	public void setInvestor_capital(String investor_capital) {
		this.investor_capital = investor_capital;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getTransfer_price() {
		return transfer_price;
	}

	public void setTransfer_price(String transfer_price) {
		this.transfer_price = transfer_price;
	}

	public String getTotal_period() {
		return total_period;
	}

	public void setTotal_period(String total_period) {
		this.total_period = total_period;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getBuy_time() {
		return buy_time;
	}

	public void setBuy_time(String buy_time) {
		this.buy_time = buy_time;
	}

}
