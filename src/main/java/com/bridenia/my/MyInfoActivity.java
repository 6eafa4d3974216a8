/*
 * Drives the "My" account screen: it shows a login form or the account panel depending on whether
 * a user and user id are stored in shared preferences, and fills the panel from the server. The
 * login button, setView and onResume start background threads that call getMydata2 or
 * getAccountIndex, and those post results to the handler, which updates views on the main thread.
 * A fixed five-row menu is backed by a cached button list saved by getgridbutton and reloaded by
 * getCache. Row clicks and the charge, withdraw and settings buttons open other activities.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Account;
import com.bridenia.bean.MyInfo;
import com.bridenia.bean.MyRegister;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.MyGridView;
import com.bridenia.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv;
	private TextView user_name, zdtb_tv, loan_tv, invite_tv, coupon_tv,
			cpzh_tv, transfer_tv, stock_tv, charge_tv, withdraw_tv, tv_zhanghuyue,
			tv_zhanghuzichan, account_tv, btn_charge, btn_withdraw,
			tv_renzheng;
	private Button account_settings;
	private LinearLayout liner_login, liner_bottom;
	private MyGridView gridview_btn;
	private String user, userid;
	private EditText account_et, password_et;
	private TextView register_tv,forget_tv;
	private Button button;
	private MyRegister myRegister;
	private String username, password,login;
	private Account account;
	private View view1;
	private MyListView listview_btn;
	/**
	 * Button list from the latest successful getgridbutton response; it stays null until that
	 * succeeds, so callers fall back to cachelist.
	 */
	private List<MyInfo> mflist;
	private MyAdapter myAdapter;
	private String tags;
	/**
	 * cachelist holds buttons parsed from the saved JSON in getCache; cacheremlist collects the
	 * entries that getCache strips from it.
	 */
	private List<MyInfo> cachelist,cacheremlist=new ArrayList<MyInfo>();
	private List<MyInfo> mremlist=new ArrayList<MyInfo>();
	private String infotag;
	private String sharename;
	private String shareuid;
	/**
	 * Labels for the five menu rows; their order must match the position checks in onItemClick and
	 * the icon choice in MyAdapter.getView.
	 */
	private String[] content={"账户资产","自动投标","操盘账户","配资订单","我的投标"};

	/**
	 * Runs on the main thread. what 0 shows msg.obj as a toast, 1 handles a successful login with
	 * a MyRegister, and 2 fills the balance views from an Account.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String info=(String) msg.obj;
				System.out.println("info------------"+info);
				ToastUtils.show(mActivity, info);
				break;
			case 1:
				MyRegister myRegister=(MyRegister) msg.obj;
				ToastUtils.show(mActivity, "登陆成功");
				// The preferences are written before the account thread starts, because
				// getAccountIndex reads the "token" key saved here.
				MycscUtils.hidekeyboard(mActivity, password_et);
				SharePreferenceUtils.setName(mActivity, "userid",
						myRegister.getId());
				SharePreferenceUtils.setName(mActivity, "user",
						myRegister.getUser());
				SharePreferenceUtils.setName(mActivity, "token",
						myRegister.getToken());
				liner_login.setVisibility(View.GONE);
				liner_bottom.setVisibility(View.VISIBLE);
				getgridbutton();
				new Thread() {
					public void run() {
						getAccountIndex();
					};
				}.start();
				break;
			case 2:
				Account acc=(Account) msg.obj;
				user_name.setText(acc.getUsername());
				tv_zhanghuyue.setText(acc.getTotal()+"元");
				tv_zhanghuzichan.setText(acc.getAsset()+"元");
				
				// Persists the usable and stock figures so they can be read from preferences
				// without another request.
				SharePreferenceUtils.setName(mActivity, "usable", acc.getUsable());
				SharePreferenceUtils.setName(mActivity, "stock", acc.getStock());
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void setView() {
		setContentView(R.layout.my_info);
		// Read here so that initView can decide whether to show the login header bar.
		login=getIntent().getStringExtra("login");
		// Without a network connection the account request is skipped; onResume retries it while
		// the user name view is still empty.
		if (Utils.hasNetwork(mActivity)) {
			new Thread() {
				public void run() {
					getAccountIndex();
				};
			}.start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both values must be non-empty to count as logged in; if either is the empty string the
		// login form is shown.
		user = SharePreferenceUtils.getNameValue(mActivity, "user");
		userid = SharePreferenceUtils.getNameValue(mActivity, "userid");

		if (!"".equals(user) && !"".equals(userid)) {
			liner_login.setVisibility(View.GONE);
			liner_bottom.setVisibility(View.VISIBLE);
		} else {
			liner_login.setVisibility(View.VISIBLE);
			liner_bottom.setVisibility(View.GONE);
		}
		System.out.println("onresume");
		
		// Refetches only when a user is stored and the name view is still blank, so returning to
		// the screen after a successful load sends no new request.
		if(!"".equals(SharePreferenceUtils.getNameValue(mActivity, "user"))){
			if("".equals(user_name.getText().toString())){
				new Thread() {
					public void run() {
						getAccountIndex();
					};
				}.start();
			}
		}

	}

	public void initView() {
		iv = (ImageView) findViewById(R.id.user_photo);
		user_name = (TextView) findViewById(R.id.user_name);
		tv_zhanghuyue = (TextView) findViewById(R.id.tv_zhanghuyue);
		tv_zhanghuzichan = (TextView) findViewById(R.id.tv_zhanghuzichan);
		account_tv = (TextView) findViewById(R.id.account);
		btn_charge = (TextView) findViewById(R.id.btn_charge);
		btn_withdraw = (TextView) findViewById(R.id.btn_withdraw);
		account_settings = (Button) findViewById(R.id.account_settings);
		tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);

		liner_login = (LinearLayout) findViewById(R.id.liner_login);
		liner_bottom = (LinearLayout) findViewById(R.id.liner_bottom);

		gridview_btn = (MyGridView) findViewById(R.id.gridview_btn);
		account_settings = (Button) findViewById(R.id.account_settings);
		button = (Button) findViewById(R.id.btn_login);
		account_et = (EditText) findViewById(R.id.account);
		password_et = (EditText) findViewById(R.id.password);
		register_tv = (TextView) findViewById(R.id.register);
		forget_tv=(TextView) findViewById(R.id.forget_password);
		view1 = (View) findViewById(R.id.info_include);

		listview_btn = (MyListView) findViewById(R.id.listview_btn);
		
		// Only a "login" extra equal to "login" shows the header bar and sets the title; any other
		// value or no extra leaves the header as the layout defines it.
		if(login!=null&&"login".equals(login)){
			systemBarColor();
			view1.setVisibility(View.VISIBLE);
			setMid("登录");
		}
		
		
		// The cache is loaded first so the menu appears right away, before getgridbutton sends its
		// request.
		getCache();
		getgridbutton();

	}

	@SuppressWarnings("unchecked")
	public void getCache() {
		Type typeExcellent = new TypeToken<List<MyInfo>>() {}.getType();
		String json=SharePreferenceUtils.getNameValue(mActivity, "mygridjson");
		if(json==null||"".equals(json)){
			cachelist=null;
		}else{
			cachelist = (List<MyInfo>) JsonUtil.jsonToList(json,
					typeExcellent);
			
			// keep only the first five cached buttons
			for(int i=5;i<=10;i++){
				cacheremlist.add(cachelist.get(i));
			}
			cachelist.removeAll(cacheremlist);
			listview_btn.setAdapter(new MyAdapter());
			System.out.println("cachelist"+cachelist.size());
		}	
	}

	@Override
	public void setListener() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			  if(MycscUtils.isNetworkConnected(mActivity)){
				username = account_et.getText().toString();
				password = password_et.getText().toString();
				// username and password come from getText().toString(), so the empty-string checks
				// are what reject a blank field.
				if("".equals(username) || "".equals(password)||username==null||password==null){
					ToastUtils.show(mActivity, "请正确填写用户名或密码");
				}else {
					new Thread() {
						public void run() {
							getMydata2();
						};
					}.start();
				}
			}else{
				ToastUtils.show(mActivity, "请检查网络");
			}

			}
		});

		forget_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startIntent(null, MyForgetPwdActivity.class);
			}
		});
		
		register_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startIntent(null, MyRegisterActivity.class);
			}
		});

		listview_btn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("position------" + position);

				if (Utils.hasNetwork(mActivity)) {
					// The button list is requested again in the background when none has loaded
					// yet. This click still resolves tags from whatever list is present now.
					if (mflist == null) {
						new Thread() {
							public void run() {
								getgridbutton();
							};
						}.start();
					}
				}
				// Online, the fresh server list is preferred and the cache is the fallback;
				// offline, the order is reversed. Either way, the chosen list must hold an entry
				// at this position.
				if(MycscUtils.isNetworkConnected(mActivity)){
					tags = (mflist != null ? mflist : cachelist).get(position).getTags();
				}else{
					ToastUtils.show(mActivity, "请检查网络");
					tags = (cachelist != null ? cachelist : mflist).get(position).getTags();
				}

				Bundle bundle = new Bundle();
				System.out.println("tags------" + tags);
				// Navigation depends only on the row position. Rows 2 and 3 open the same activity
				// and differ only in the "tag" extra, "1" or "2".
				if (position == 0) {
					startIntent(MyAccountActivity.class);
				} else if (position == 1) {
					startIntent(AutotbActivity.class);	
				} else if (position == 2) {
					bundle.putString("tag", "1");	
					startIntent(bundle, MyPeiziActivity.class);
				} else if (position == 3) {
					bundle.putString("tag", "2");
					startIntent(bundle, MyPeiziActivity.class);
				}else if (position == 4) {
					startIntent(MyToubiaoActivity.class);
				}
			}
		});

	}

	/**
	 * Posts to the my/index endpoint. On success it reads the "data" object into the account field
	 * and the button list, and saves the raw button JSON for getCache.
	 */
	public void getgridbutton() {
		BaseParams params = new BaseParams(mActivity);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				BaseParams.YINUOURL + "?m=my&a=index", params,
				new RequestCallBack<String>() {
					@SuppressWarnings("unchecked")
					public void onSuccess(ResponseInfo<String> arg0) {
						
						Type type = new TypeToken<List<MyInfo>>() {}.getType();
						if (getResultCode(arg0)) {
							System.out.println(arg0.result);
							try {
								JSONObject dataobj = jsonObject
										.getJSONObject("data");
								account = JsonUtil.jsonToBean(
										dataobj.optString("account"),
										Account.class);
								System.out.println("account"
										+ account.toString());
								mflist = (List<MyInfo>) JsonUtil.jsonToList(
										dataobj.optString("button"), type);
								System.out.println("mflist" + mflist.size());

								// The adapter is replaced only when there is no cache or the fresh
								// list differs in size from the cached one. The rows always come
								// from the fixed content array, not from either list.
								if ((cachelist!=null&&mflist.size() != cachelist.size())||cachelist==null) {
									myAdapter = new MyAdapter();
									listview_btn.setAdapter(myAdapter);
								}
								
								SharePreferenceUtils.setName(mActivity, "mygridjson", dataobj.optString("button"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	/**
	 * Posts to the my/info endpoint and only logs the response body or the failure message.
	 */
	public void getMyInfoData() {
		BaseParams params = new BaseParams(mActivity);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,
				BaseParams.YINUOURL + "?m=my&a=info", params,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("+++++++success" + arg0.result);
					}

					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("-------fail" + arg0.getMessage());
					}
				});
	}

	/**
	 * Row adapter for listview_btn. The row count is the length of its content array, five by
	 * default, and not the length of any fetched list.
	 */
	class MyAdapter extends BaseAdapter {
		private String[] content=MyInfoActivity.this.content;

		public MyAdapter(){
			
		};
		/**
		 * Replaces the labels and calls notifyDataSetChanged so the list redraws with the new
		 * count.
		 */
		public void setList(String[] content) {
			this.content=content;
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return content.length;
		}

		@Override
		public Object getItem(int position) {
			return content[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, and only a null convertView triggers a new inflate of
			// grid_item.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.grid_item, null);
			}
			TextView tv_item = ViewHolder
					.get(convertView, R.id.tv_item);
			ImageView image_icon = ViewHolder.get(convertView,
					R.id.image_icon);
			tv_item.setText(content[position]);
			tv_item.setText(content[position]);
			// Icons are chosen by position for rows 0 to 4; a row past 4 sets no background here.
			if(position==0){
				image_icon.setBackgroundResource(R.drawable.my_01);
			}else if(position==1){
				image_icon.setBackgroundResource(R.drawable.my_02);
			}else if(position==2){
				image_icon.setBackgroundResource(R.drawable.my_03);
			}else if(position==3){
				image_icon.setBackgroundResource(R.drawable.my_04);
			}else if(position==4){
				image_icon.setBackgroundResource(R.drawable.my_05);
			}

			return convertView;
		}
	};

	@Override
	public void onClick(View v) {
		Bundle bundle=new Bundle();
		
		// Charge and withdraw open the same activity and differ only in the "tag" extra, "charge"
		// or "tikuan". Settings opens only when a network is available.
		switch (v.getId()) {
		case R.id.btn_charge:
			bundle.putString("tag", "charge");
			startIntent(bundle,MyTimoneyActivity.class);
			break;
		case R.id.btn_withdraw:
			bundle.putString("tag", "tikuan");
			startIntent(bundle,MyTimoneyActivity.class);
			break;
		case R.id.account_settings:
			if (Utils.hasNetwork(mActivity)) {
				startIntent(MySettingActivity.class);
			}
			break;
		}
	}

	/**
	 * Blocking login call that runs on a worker thread. It is synchronized on the activity, so it
	 * cannot overlap getAccountIndex, and it always sends exactly one message to the handler.
	 */
	public synchronized void getMydata2() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", username);
		map.put("password", password);

		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=my&a=login", map);
		Message msg = handler.obtainMessage();
		// When getDateValues rejects the response, the server's "info" text is toasted. If the
		// body cannot be parsed as JSON, the network-check text is shown instead.
		if (!getDateValues(values)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(values);
				msg.what=0;
				msg.obj=jsonObject.getString("info");
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.what=0;
				msg.obj="请检查网络";
				handler.sendMessage(msg);
			} 
		} else {
			// When the response is accepted, the "data" field of jsonObjectpost becomes the
			// MyRegister that handler case 1 saves.
			MyRegister myRegister = JsonUtil.jsonToBean(
					jsonObjectpost.optString("data"), MyRegister.class);
			System.out.println("myRegister" + myRegister.toString());
			msg.what=1;
			msg.obj=myRegister;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Sends the same token-authenticated account/index request as getAccountIndex but does not use
	 * the response.
	 */
	public void getUserinfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		System.out.println("token");
		BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=account&a=index", map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));
	}
	
	/**
	 * Fetches the balances with the stored token. Only an accepted response posts message 2; a
	 * rejected one sends nothing, so the views keep their old text.
	 */
	public synchronized void getAccountIndex() {
		Map<String, Object> map = new HashMap<String, Object>();
		System.out.println("token");
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=account&a=index", map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));
		if (getDateValues(values)) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			msg.obj = JsonUtil.jsonToBean(jsonObjectpost.optString("data"), Account.class);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void updata() {

	}



}
