/*
 * Shows the loan kinds as a grid and opens the loan form for the kind that is tapped. The grid is
 * filled first from a list cached in shared preferences, then from an asynchronous POST to the
 * borrow index endpoint. initView loads the cache, sends the request and, only when the intent
 * extra jiekuan is "1", adds the title bar. The response callback replaces the grid only if the
 * server list differs from the cache, then overwrites the cache. A grid tap maps the kind's name
 * to a type key and passes it in a bundle to SubmitLoanOrderActivity.
 */
package com.bridenia.borrow;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.adapter.LoanPublicAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Buttonbean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我要借款
 * 
 */
public class BorrowMoneyActivity extends BaseActivity {
	private GridView gridView;
	/**
	 * Latest list from the server, and null until a successful response arrives, so taps before
	 * then do nothing even when cached items are on screen.
	 */
	private List<Buttonbean> buttonbeans;
	/**
	 * List read from shared preferences; null when nothing was stored, which makes the response
	 * callback build the grid.
	 */
	private List<Buttonbean> cachelist;
	/**
	 * Intent extra; only the value "1" turns on the system bar colour, title, back button and the
	 * included header view.
	 */
	private String jiekuan;
	private View view;

	@Override
	public void setView() {
		setContentView(R.layout.borrowgridview);
	}

	@Override
	public void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		view = findViewById(R.id.include2);
		// The cache is loaded before the request is sent, so cachelist is already set when the
		// response callback compares the lists.
		getCache();
		getBorrowData();
		jiekuan = getIntent().getStringExtra("jiekuan");
		System.out.println("jiekuan=========" + jiekuan);
		if ("1".equals(jiekuan)) {
			MycscUtils.systemBarColor(this);
			setMid("我要借款");
			setLeft();
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle tagBundle = new Bundle();
				// Positions index buttonbeans, so the tap is matched against the server list; when
				// that list equals the cache, the cached grid shows the same order.
				if (buttonbeans != null && buttonbeans.size() > 0) {
					// A name outside the four known kinds still opens the form, but the bundle
					// then carries no "name" extra.
					if (buttonbeans.get(position).getName().equals("房抵")) {
						tagBundle.putString("name", "house");
					} else if (buttonbeans.get(position).getName().equals("车抵")) {
						tagBundle.putString("name", "car");
					} else if (buttonbeans.get(position).getName().equals("仓单质押")) {
						tagBundle.putString("name", "godown");
					} else if (buttonbeans.get(position).getName().equals("其他")) {
						tagBundle.putString("name", "other");
					}
					startIntent(tagBundle, SubmitLoanOrderActivity.class);
				}
			}
		});
	}

	/*
	 * 借款数据
	 */
	void getBorrowData() {
		HttpUtils httpUtils = new HttpUtils();
		// The send is asynchronous, so initView goes on to read the intent extra before either
		// callback runs.
		httpUtils.send(HttpRequest.HttpMethod.POST,
				BaseParams.YINUOURL + "?m=borrow&a=index",
				new RequestCallBack<String>() {
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(mActivity, "网络连接有误，请检查网络连接");
					};

					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("borres---" + responseInfo.result);
						// On a good result the "data" member of jsonObject is parsed as a
						// Buttonbean list; otherwise the grid keeps whatever the cache put there.
						if (getResultCode(responseInfo)) {
							Type buttonBanner = new TypeToken<List<Buttonbean>>() {
							}.getType();
							buttonbeans = JsonUtil.jsonToList(
									jsonObject.optString("data"), buttonBanner);
							// The grid is rebuilt only when there is no cache or the items differ.
							// An equal list keeps the cached adapter on screen.
							if ((cachelist != null
									&& !JsonUtil.objectToJson(buttonbeans).equals(
											JsonUtil.objectToJson(cachelist)) || cachelist == null)) {
								gridView.setAdapter(new LoanPublicAdapter(
										mActivity, buttonbeans, "B"));
							}
							// The raw data string is stored rather than the parsed list, so
							// getCache parses it the same way next time; this also runs when the
							// grid was left unchanged.
							SharePreferenceUtils.setName(mActivity,
									"buttonbeans",
									jsonObject.optString("data"));
						} else {
							ToastUtils.show(mActivity, "连接错误");
						}
					};
				});
	}

	/**
	 * Reads the stored list and shows it at once, so the grid is filled before the network
	 * answers; gridView must already be found.
	 */
	void getCache() {
		Type typeExcellent = new TypeToken<List<Buttonbean>>() {
		}.getType();
		String childString = SharePreferenceUtils.getNameValue(mActivity,
				"buttonbeans");
		// A missing or empty value leaves the grid empty until the server responds.
		if (childString == null || "".equals(childString)) {
			cachelist = null;
		} else {
			cachelist = JsonUtil.jsonToList(childString, typeExcellent);
			gridView.setAdapter(new LoanPublicAdapter(mActivity, cachelist, "B"));
		}
	}

	@Override
	public void updata() {

	}

}
