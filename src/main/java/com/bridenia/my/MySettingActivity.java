/*
 * Shows the account settings list, whose rows and their tags come from the server. initView first
 * builds the list from the JSON cached under "mysetjson", then fetches fresh data on a worker
 * thread. That thread caches the response and passes the raw string to a Handler, which re-parses
 * it on the UI thread and rebuilds the adapter when needed. The shared fields btnlist and account
 * drive both row rendering and the row click, which maps each tag, and for some tags the account
 * flags, to a target screen and a "tag" extra. Logout calls the server and then clears all stored
 * preferences.
 */
package com.bridenia.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.baseactivity.MainActivity;
import com.bridenia.bean.Account;
import com.bridenia.bean.Buttonbean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.MyListView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 账户设置
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_logout;
	private TextView tv_zhyue, tv_zichan, tv_name;//账户余额,资产,用户名
	private MyListView gridview_btn;
	private MyAdapter myAdapter;

	/**
	 * MyAdapter removes two entries from the very list it is given, so btnlist and cachelist
	 * shrink with it and click positions match the displayed rows.
	 */
	private List<Buttonbean> btnlist, cachelist;
	private Account account,accounttwo;
	private String setting;

	@Override
	public void setView() {
		setContentView(R.layout.my_setting);
		setMid("账户设置");
		setLeft();
		super.systemBarColor();
	}
	@Override
	public void initView() {
		
		btn_logout = (Button) findViewById(R.id.btn_logout);//注销
		gridview_btn = (MyListView) findViewById(R.id.gridview_btn);//listview的按钮

		// The "setting" extra is only read and printed.
		setting = getIntent().getStringExtra("setting");
		System.out.println("setting+++++" + setting);
		// The cached list is shown first so the screen has content before the network reply
		// arrives.
		getCache();

		if (Utils.hasNetwork(mActivity)) {
			new Thread() {
				@Override
				public void run() {
					getButtonlist();  //listview的按钮
				}
			}.start();
		}

	}
	@Override
	public void setListener() {

		// 列表按钮监听
		gridview_btn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String tag = null;
						// With no tag, no branch below matches and the click starts nothing.
						if (btnlist != null && btnlist.get(position).getTags() != null) {
							tag = btnlist.get(position).getTags();
						}
						Bundle bundle = new Bundle();
						// 身份认证
						if ("0".equals(account.getIsidcard())
								&& "idcard".equals((tag))) {
							bundle.putString("tag", "0");
							startIntent(bundle,MySetActivity.class);

						} else if ("1".equals(account.getIsidcard())
								&& "idcard".equals(tag)) {
							bundle.putString("tag", "1");
							startIntent(bundle,MySetActivity.class);

						} else if ("auto".equals(tag)) {// 自动投标
							startIntent(bundle,AutotbActivity.class);

						} else if ("phone".equals(tag)) {
							bundle.putString("tag", "2");
							bundle.putString("phone", account.getPhone());
							startIntent(bundle,MySetActivity.class);

						} else if ("loginpass".equals(tag)) {// 登录密码
							bundle.putString("tag", "3");
							startIntent(bundle,MySetActivity.class);

						} else if ("0".equals(account.getPaypass())
								&& "paypass".equals(tag)) {// 交易密码(未设置)
							bundle.putString("tag", "4");
							startIntent(bundle,MySetActivity.class);

						} else if ("1".equals(account.getPaypass())
								&& "paypass".equals(tag)) {// 交易密码(已设置)
							bundle.putString("tag", "4");
							startIntent(bundle,MySetActivity.class);

						} else if ("invite".equals(tag)) {// 推广中心
							bundle.putString("tag", "tuiguang");
							startIntent(bundle,MyTimoneyActivity.class);
						}

					}

				});
		
	}
	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Created with the activity, so handleMessage runs on the UI thread; what 0 carries a
	 * successful response string and what 3 reports a failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String values = (String) msg.obj;
				// The response is parsed again here so that jsonObjectpost holds this response
				// when the code below reads it on the UI thread.
				if (getDateValues(values)) {
					List<Buttonbean> buttonbeanlist;
					Type type = new TypeToken<List<Buttonbean>>() {
					}.getType();
					try {
						// getJSONObject throws when "data" is absent or not an object; that is
						// caught and the list stays unchanged.
						JSONObject dataobj = jsonObjectpost
								.getJSONObject("data");
						account = JsonUtil.jsonToBean(
								jsonObjectpost.optString("data"), Account.class);
						System.out.println("account" + account.toString());
						buttonbeanlist = (List<Buttonbean>) JsonUtil
								.jsonToList(dataobj.optString("button"), type);
						// 设置页按钮的集合
						btnlist = buttonbeanlist;
						// 如果缓存没数据则设置adpter,返回数据时的集合不等于缓存时的集合,则刷新以更新状态
						System.out.println("mflist" + btnlist.size());
						// Builds a new adapter when there was no cache or the sizes differ; e.g. a
						// cached 9-item list is 7 after the adapter's removals, so a fresh 9-item
						// list gives 9 != 7 and a rebuild.
						if ((cachelist != null
								&& btnlist.size() != cachelist.size())
								|| cachelist == null) {
							myAdapter = new MyAdapter(btnlist, account);
							gridview_btn.setAdapter(myAdapter);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			case 3:
				ToastUtils.show(mActivity, "数据访问异常");
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_logout:// 注销
			
			// Logout runs on a worker thread while this activity finishes and MainActivity opens
			// at once; the worker then starts the login screen after logging out.
			new Thread() {
				@Override
				public void run() {
					logout();
					startIntent(MyLoginActivity.class);
				}
			}.start();
			finish();
			startIntent(null, MainActivity.class);
			break;
		}

	}

	class MyAdapter extends BaseAdapter {
		private List<Buttonbean> list;
		private Account acc;

		public MyAdapter(List<Buttonbean> list, Account acc) {
			super();
			// 去掉第 6、7 项按钮
			list.remove(6);
			list.remove(5);
			this.list = list;
			this.acc = acc;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View g_convertView, ViewGroup parent) {
			if (g_convertView == null) {
				g_convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.list_item, null);
			}

			LinearLayout ll_item = (LinearLayout) ViewHolder.get(
					g_convertView, R.id.ll_item);
			TextView tv_item = (TextView) ViewHolder
					.get(g_convertView, R.id.tv_item);
			TextView tv_status = (TextView) ViewHolder.get(g_convertView,
					R.id.tv_status);

			tv_item.setText(list.get(position).getName());
			String tag = list.get(position).getTags();// tag标志
			// The right-hand status text comes from the row tag combined with the account flags;
			// the investor row shows the username without the arrow.
			if ("0".equals(acc.getIsidcard()) && "idcard".equals((tag))) {
				tv_status.setText("未认证" + "   >");

			} else if ("1".equals(acc.getIsidcard()) && "idcard".equals(tag)) {
				tv_status.setText("已认证" + "   >");

			} else if ("0".equals(acc.getPaypass()) && "paypass".equals(tag)) {
				tv_status.setText("设置" + "   >");

			} else if ("1".equals(acc.getPaypass()) && "paypass".equals(tag)) {
				tv_status.setText("修改" + "   >");

			} else if ("phone".equals(tag)) {
				tv_status.setText(acc.getPhone() + "   >");

			} else if ("loginpass".equals(tag)) {
				tv_status.setText("修改" + "   >");

			} else if ("auto".equals(tag)) {
				tv_status.setText("设置" + "   >");

			} else if ("invite".equals(tag)) {// 推广中心
				tv_status.setText("" + "   >");

			} else if ("investor".equals(tag)) {// 投资者
				tv_status.setText(acc.getUsername());

			}
			return g_convertView;
		}
	}

	/**
	 * 获取缓存信息 缓存json数据
	 */
	public void getCache() {
		// Cached data is parsed the same way as a network reply; a missing, empty or unsuccessful
		// cache leaves cachelist null, which makes the handler always build the adapter.
		String jsonmysetup = SharePreferenceUtils.getNameValue(mActivity,
				"mysetjson");
		if (jsonmysetup != null && !"".equals(jsonmysetup)) {
			if (getDateValues(jsonmysetup)) {
				List<Buttonbean> buttonbeanlist;
				Type type = new TypeToken<List<Buttonbean>>() {
				}.getType();
				try {
					JSONObject dataobj = jsonObjectpost.getJSONObject("data");
					accounttwo = JsonUtil.jsonToBean(
								jsonObjectpost.optString("data"), Account.class);
					
					buttonbeanlist = (List<Buttonbean>) JsonUtil.jsonToList(
							dataobj.optString("button"), type);
					cachelist = buttonbeanlist;
					btnlist = cachelist;
					account = accounttwo;
					myAdapter = new MyAdapter(cachelist, accounttwo);
					gridview_btn.setAdapter(myAdapter);
					System.out.println("cachelist" + cachelist.size());

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				cachelist = null;
			}
		} else {
			cachelist = null;
		}

	}

	/**
	 * 设置页列表按钮(模块)
	 */
	public void getButtonlist() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Sends an empty parameter map and identifies the user only by the stored token.
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+"?m=setting&a=index", map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));// 访问
		System.out.println("values::" + values);
		if (getDateValues(values)) {// 访问成功时
			// 缓存json数据
			SharePreferenceUtils.setName(mActivity, "mysetjson", values);
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = values;
			handler.sendMessage(msg);

		} else {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 注销,清除SharedPreferences数据
	 */
	public void logout() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The server's reply is ignored; preferences, including the token and the cached
		// "mysetjson", are cleared either way.
		BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=my&a=logout",
				map, SharePreferenceUtils.getNameValue(mActivity, "token"));
		// 清除数据
		SharePreferenceUtils.clearSharedPreferencesData(this);

	}

	// 获取资金账户信息
	public void getAccountIndex() {
		// Fetches the account summary, replaces the account field and posts it to the handler with
		// what 1.
		Map<String, Object> map = new HashMap<String, Object>();
		System.out.println("token"
				+ SharePreferenceUtils.getNameValue(mActivity, "token"));
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=account&a=index", map, SharePreferenceUtils.getNameValue(
				mActivity, "token"));

		// 数据访问成功后
		if (getDateValues(values)) {
			account = JsonUtil.jsonToBean(
					jsonObjectpost.optString("data"), Account.class);

			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = account;
			handler.sendMessage(msg);

		}

	}
	@Override
	public void updata() {
		
	}

}
