/*
 * Shows the financing menu as a grid of buttons and opens the screen that matches a tapped button.
 * The grid is filled first from button JSON saved under "peizibeans", then refreshed from a server
 * reply whose button list is saved for the next launch. Taps are routed by the name of the button
 * in buttonbeans, which is set only once a server reply has been parsed. Each target screen gets a
 * "stock" extra naming the mode.
 */
package com.bridenia.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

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
import com.bridenia.utils.SharePreferenceUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配资页
 * 按月、按天配资，免费体验，炒股大赛
 */
public class PeiziChaoGuActivity extends BaseActivity implements View.OnClickListener {

	private GridView gridView;
	private TextView tip_tv;
	/**
	 * buttonbeans comes from the latest server reply, and cachelist comes from the saved copy.
	 * Until a reply arrives buttonbeans stays null, so taps on a grid built from the cache do
	 * nothing.
	 */
	private List<Buttonbean> buttonbeans, cachelist;


	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.peizigridview);
		setMid("配资");
		setLeft();
	}

	@Override
	public void initView() {
		gridView = (GridView) findViewById(R.id.gridView);
		tip_tv = (TextView) findViewById(R.id.tip_tv);

		// getCache runs first, so cachelist is set before the asynchronous reply compares against
		// it.
		getCache();
		getTradeData();

	}

	@Override
	public void setListener() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle tagBundle = new Bundle();
				// position indexes buttonbeans. A name matching none of the four labels opens
				// nothing. For example, a tap on "按天配资" sends stock="day" to MonthDayPeiActivity.
				if (buttonbeans != null && buttonbeans.size() > 0) {
					if (buttonbeans.get(position).getName().equals("按月配资")) {
						tagBundle.putString("stock", "month");
					    startIntent(tagBundle, MonthDayPeiActivity.class);
					}else if (buttonbeans.get(position).getName().equals("按天配资")) {
						tagBundle.putString("stock", "day");
						startIntent(tagBundle, MonthDayPeiActivity.class);
					}else if (buttonbeans.get(position).getName().equals("免费体验")) {
						tagBundle.putString("stock", "experience");
						startIntent(tagBundle, FreePlayActivity.class);
					}
					else if (buttonbeans.get(position).getName().equals("炒股大赛")) {
						tagBundle.putString("stock", "match");
						startIntent(tagBundle, StockMatchActivity.class);
					}
				}

			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 获取配资页上的按钮
	 */
	void getTradeData() {

		HttpUtils httpUtils = new HttpUtils();
		// The POST carries no parameters. A failure is ignored, so whatever grid the cache built
		// stays on screen.
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL + "?m=stock&a=index", new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Once getResultCode accepts the reply, data is read from the inherited
				// jsonObject.
				if (getResultCode(responseInfo)) {

					Type buttonBanner = new TypeToken<List<Buttonbean>>() {
					}.getType();
					try {
						// data is itself a JSON string holding the "button" array and the "info"
						// tip text.
						JSONObject homejsonObject = new JSONObject(jsonObject.optString("data"));
						buttonbeans = (List<Buttonbean>) JsonUtil.jsonToList(homejsonObject.optString("button"), buttonBanner);
						// The grid is rebuilt only when there was no cache or the buttons changed,
						// so it always shows buttonbeans, the list taps route by. The tip is set
						// on every reply.
						if ((cachelist != null && !JsonUtil.objectToJson(buttonbeans).equals(JsonUtil.objectToJson(cachelist))) || cachelist == null) {
							gridView.setAdapter(new LoanPublicAdapter(mActivity, buttonbeans, "P"));

						}
						tip_tv.setText(homejsonObject.optString("info"));
						// The raw button JSON is stored, not the parsed list, so getCache can
						// parse it the same way on the next launch.
						SharePreferenceUtils.setName(mActivity, "peizibeans", homejsonObject.optString("button"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	void getCache() {// 拿上一次保存的值赋值
		Type typeExcellent = new TypeToken<List<Buttonbean>>() {
		}.getType();
		String jsonStr = SharePreferenceUtils.getNameValue(mActivity, "peizibeans");
		// A null or empty saved string counts as no cache. cachelist is then null, which forces
		// the reply to build the grid.
		if (jsonStr != null && !"".equals(jsonStr)) {
			cachelist = (List<Buttonbean>) JsonUtil.jsonToList(jsonStr, typeExcellent);
			gridView.setAdapter(new LoanPublicAdapter(mActivity, cachelist, "P"));
		} else {
			cachelist = null;
		}

	}

	@Override
	public void updata() {
	}

}
