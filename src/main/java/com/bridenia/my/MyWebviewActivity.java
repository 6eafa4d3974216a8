/*
 * Shows one of four agreement pages in a JavaScript-enabled WebView, chosen by the "tag" intent
 * extra. setView reads the "id" and "tag" extras and sets the URL and title, and initView then
 * loads that URL, so it depends on both values already being set.
 */
package com.bridenia.my;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;

public class MyWebviewActivity extends BaseActivity {

	private String id;
	private String tag;
	private WebView webview;
	private String url;

	@Override
	public void setView() {
		setContentView(R.layout.my_webview);
		systemBarColor();
		setLeft();
		id = getIntent().getStringExtra("id");
		tag = getIntent().getStringExtra("tag");
		// Tags "0" to "3" each select a URL and a title; any other tag leaves url null.
		if ("0".equals(tag)) {
			url =BaseParams.JKXYURL;
			setMid("借款协议");
		} else if ("1".equals(tag)) {
			url = BaseParams.TBURL;
			setMid("投标协议");
		}else if ("2".equals(tag)) {
			url = BaseParams.TRANSFERURL;
			setMid("转让协议");
		}
		else if ("3".equals(tag)) {
			url = BaseParams.REGISTERURL;
			setMid("星辰金服注册协议");
		}
	}

	@Override
	public void setListener() {

	}

	@Override
	public void initView() {
		webview = (WebView) findViewById(R.id.webview);
		System.out.println("id"+id);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		System.out.println("url:"+url+"?id="+id);
		// The registration agreement loads as-is, while the other tags get the id appended, e.g.
		// tag "1" with id "42" loads TBURL + "?id=42".
		if (tag.equals("3")) {
			webview.loadUrl(url);
		} else {
			webview.loadUrl(url+"?id="+id);
		}
		webview.setWebViewClient(new HelloWebViewClient());
	}

	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Loading the URL here and returning true keeps link clicks inside this WebView instead of
		 * passing them to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	@Override
	public void updata() {

	}
}
