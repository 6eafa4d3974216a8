package com.bridenia.bean;

import java.io.Serializable;

/**
 * 炒股大赛
 */
public class ChaoguBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name; // 比赛名称
	private String start; // 开始时间（秒）
	private String finish; // 结束时间（秒）
	private String people; // 报名人数
	private String status; // 当前状态
	private String button; // 查看比赛 / 马上报名 / 比赛结果
	private String quota; // 赠送金额
	private String fee; // 报名费（保证金）
	private String reward; // 奖励，逗号分隔

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getButton() {
		return button;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

}
