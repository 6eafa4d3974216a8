package com.bridenia.bean;

/**
 * 省市表（城市数据库）的一行：reid 为上级编号，省份的 reid 为 1
 */
public class CityDB {
	private String id; // 编号
	private String name; // 名称
	private String reid; // 上级编号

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

	public String getReid() {
		return reid;
	}

	public void setReid(String reid) {
		this.reid = reid;
	}

}
