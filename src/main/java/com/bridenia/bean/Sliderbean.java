/*
 * Banner image path plus a download link; the download page reuses it.
 */
package com.bridenia.bean;

/**
 * 首页轮播图；下载页也用它取下载地址
 */
public class Sliderbean {
	private String image; // 图片相对路径
	private String url; // 下载地址

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

}
