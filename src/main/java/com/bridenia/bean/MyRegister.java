/*
 * User data shared by the login, sign-up, SMS and referral replies, each of which fills its own
 * fields. url has no scheme, so one must be added before it is opened as a link.
 */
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

	public String getUser() {
		return user;
	}

	public String getToken() {
		return token;
	}

	public String getBind() {
		return bind;
	}

	public String getMobile() {
		return mobile;
	}

	public String getIntro() {
		return intro;
	}

	public String getUrl() {
		return url;
	}

}
