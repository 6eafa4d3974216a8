package com.bridenia.bean;

/**
 * 登录、注册、短信验证码、推广链接接口返回的用户数据
 */
public class MyRegister {
	private String id; // 用户编号
	private String user; // 用户名
	private String token; // 令牌
	private String bind;
	private String mobile; // 手机号
	private String intro; // 推广说明
	private String url; // 推广链接（不带 http://）

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getBind() {
		return bind;
	}

	public void setBind(String bind) {
		this.bind = bind;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
