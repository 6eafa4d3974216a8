package com.bridenia.bean;

/**
 * 省市表（城市数据库）的一行（省份的上级编号 reid 为 1）
 */
public class CityDB {
	private String id; // 编号
	private String name; // 名称

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
