/*
 * Stock contest record that can be passed between pages; every value stays the string sent by the
 * server.
 */
package com.bridenia.bean;

import java.io.Serializable;

/**
 * 炒股大赛
 */
public class ChaoguBean implements Serializable {
	/**
	 * Fixed, so serialized instances stay readable after the field list changes.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // 比赛名称
	private String start; // 开始时间（秒）
	private String finish; // 结束时间（秒）
	private String people; // 报名人数
	private String status; // 当前状态
	private String button; // 查看比赛 / 马上报名 / 比赛结果
	private String quota; // 赠送金额
	private String fee; // 报名费（保证金）
	/**
	 * Kept as one string; callers split it themselves to get the separate rewards.
	 */
	private String reward; // 奖励，逗号分隔

	public String getName() {
		return name;
	}

	public String getStart() {
		return start;
	}

	public String getFinish() {
		return finish;
	}

	public String getPeople() {
		return people;
	}

	public String getStatus() {
		return status;
	}

	public String getButton() {
		return button;
	}

	public String getQuota() {
		return quota;
	}

	public String getFee() {
		return fee;
	}

	public String getReward() {
		return reward;
	}

}
