/*
 * Builds the user-centre screen: a greeting, two balance labels and a five-entry menu whose taps
 * lead to the account, cash-flow, transfer, bid and trading-account screens, or to the login
 * screen. Throughout the class, a false result from isSharedPreferenceHaveData is treated as the
 * signed-in case. updata() starts getAccountIndex on a background thread. That method makes a
 * blocking request to the account index and posts the result to handler, which fills the amounts,
 * stores the usable balance or shows a toast on the main thread. The account field filled by that
 * fetch is passed along to the transfer and charge screens, so it is null until a fetch has
 * succeeded.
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
import android.widget.ImageView;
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
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.MyListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoSetActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv;
	private TextView user_name,tv_zhanghuyue,tv_zhanghuzichan,account_tv,btn_charge,
	btn_withdraw,tv_renzheng;
	private Button account_settings;
	private MyListView listview_btn;
	private List<MyInfo> cachelist,mflist;
	private MyAdapter myAdapter;
	/**
	 * The order matters: the click positions in setListener and the icon positions in getView both
	 * follow this array, so inserting a label shifts both the routing and the icons.
	 */
	private String[] content = {"账户资产","资金流水","我的转让","我的投标","操盘账户"};
	/**
	 * account is written by getAccountIndex on the worker thread and again by handler on the main
	 * thread.
	 */
	private Account account,acc;
	private MyRegister myRegister;
	private String info;
	private List<MyInfo> cacheremlist = new ArrayList<MyInfo>();
	private List<MyInfo> mremlist = new ArrayList<MyInfo>();
	private String login;

	@Override
	public void setView() {
		setContentView(R.layout.my_set);
	}

	@Override
	public void initView() {
		iv = (ImageView) findViewById(R.id.user_photo);
		user_name = (TextView) findViewById(R.id.user_name);
		tv_zhanghuyue = (TextView) findViewById(R.id.tv_zhanghuyue);
		tv_zhanghuzichan = (TextView) findViewById(R.id.tv_zhanghuzichan);
		account_tv = (TextView) findViewById(R.id.account);
		btn_charge = (TextView) findViewById(R.id.btn_charge);
		btn_charge.setVisibility(View.GONE);
		btn_withdraw = (TextView) findViewById(R.id.btn_withdraw);
		account_settings = (Button) findViewById(R.id.account_settings);
		tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
		
		listview_btn = (MyListView) findViewById(R.id.listview_btn);
		
		// A false result shows the name saved under "user", which MyLoginActivity stores on a
		// successful login.
		if(!SharePreferenceUtils.isSharedPreferenceHaveData(mActivity)){
			String userName = SharePreferenceUtils.getNameValue(mActivity, "user");
			user_name.setText("hi, "+userName);
		}else{
			user_name.setText("您还没有登录");
		}
		login = getIntent().getStringExtra("login");
		
		MyAdapter adapter = new MyAdapter();
		listview_btn.setAdapter(adapter);
		// setList swaps in the array and calls notifyDataSetChanged; here it is the same array the
		// adapter already read in its field initializer.
		adapter.setList(content);
		getCache();
	}

	@Override
	public void setListener() {
		// With no network a tap does nothing and shows no message. Position 2 passes the current
		// account, which may still be null.
		listview_btn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(Utils.hasNetwork(mActivity)){
					if(position==0){
						if(!SharePreferenceUtils.isSharedPreferenceHaveData(MyInfoSetActivity.this)){
							startIntent(MyAccountActivity.class);
						}else{
							startIntent(MyLoginActivity.class);
							}
					}else if(position==1){
						if(!SharePreferenceUtils.isSharedPreferenceHaveData(MyInfoSetActivity.this)){
							startIntent(MyMoneyWater.class);
						}else{
							startIntent(MyLoginActivity.class);
							}
					}else if(position==2){
						if(!SharePreferenceUtils.isSharedPreferenceHaveData(MyInfoSetActivity.this)){
							Bundle bundle = new Bundle();
							bundle.putSerializable("account", account);
							startIntent(bundle,MyTransferActivity.class);
						}else{
							startIntent(MyLoginActivity.class);
						}
					}else if(position==4){
						if(!SharePreferenceUtils.isSharedPreferenceHaveData(MyInfoSetActivity.this)){
							Bundle bundle = new Bundle();
							bundle.putString("tag", "1");
							startIntent(bundle, MyPeiziActivity.class);
						}else{
							startIntent(MyLoginActivity.class);
						}
					}else if(position==3){
						if(!SharePreferenceUtils.isSharedPreferenceHaveData(MyInfoSetActivity.this)){
							startIntent(MyToubiaoActivity.class);
						}else{
							startIntent(MyLoginActivity.class);
						}
					}
				}
			}
		});
	}

	/**
	 * A missing or empty "mygridjson" value leaves cachelist null. Otherwise the JSON is parsed
	 * and the list gets a fresh MyAdapter, which still draws the five content labels.
	 */
	public void getCache(){
		// The anonymous TypeToken subclass keeps the generic type List<MyInfo>, which a plain
		// class literal would lose to erasure, so the parser can build MyInfo elements.
		Type type = new TypeToken<List<MyInfo>>() {}.getType();
		String json = SharePreferenceUtils.getNameValue(mActivity, "mygridjson");
		
		if(json ==null || "".equals(json)){
			cachelist = null;
		}else{
			cachelist = (List<MyInfo>) JsonUtil.jsonToList(json, type);
			listview_btn.setAdapter(new MyAdapter());
			System.out.println("cachelist"+cachelist.size());
		}
	}
	/* 后台获取身份信息 */
	public void getMyInfoData(){
		// Sends the BaseParams built from this activity as the POST body; both callbacks only
		// print the outcome.
		BaseParams mBaseParams = new BaseParams(mActivity);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL+"?m=my&a=info", mBaseParams ,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("-------fail"+arg0.getMessage()+"----");
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("+++++++success0result"+arg0.result);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Charge and withdraw both open MyTimoneyActivity and differ by the "tag" extra. Only
		// charge passes account. Withdraw also needs a network, and without one it does nothing.
		switch (v.getId()) {
		case R.id.btn_charge:
			if(!SharePreferenceUtils.isSharedPreferenceHaveData(this)){
				Bundle bund = new Bundle();
				bund.putString("tag", "charge");
				bund.putSerializable("account", account);
				startIntent(bund, MyTimoneyActivity.class);
			}else{
				startIntent(MyLoginActivity.class);
			}
			break;

		case R.id.btn_withdraw:
			if(!SharePreferenceUtils.isSharedPreferenceHaveData(this)){
				if(Utils.hasNetwork(mActivity)){
					Bundle bund1 = new Bundle();
					bund1.putString("tag", "tikuan");
					startIntent(bund1,MyTimoneyActivity.class);
				}
			}else{
				startIntent(MyLoginActivity.class);
			}
			
			break;
		case R.id.account_settings:
			// The bundle is built before the check but is used only on the signed-in branch.
			Bundle bund = new Bundle();
			bund.putString("setting", "1");
			if(!SharePreferenceUtils.isSharedPreferenceHaveData(this)){
				startIntent(bund, MySettingActivity.class);
			}else{
				startIntent(MyLoginActivity.class);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The field initializer takes the outer content array when the adapter is constructed; setList
	 * can replace it later.
	 */
	class MyAdapter extends BaseAdapter{
		private String[] content = MyInfoSetActivity.this.content;
		public void setList(String[] content){
			this.content = content;
			notifyDataSetChanged();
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
			if(convertView==null){
				// A recycled view is reused as is, so every field set below must be set again on
				// each call.
				convertView = LayoutInflater.from(mActivity).inflate(R.layout.grid_item, null);
			}
			TextView tv_item = ViewHolder.get(convertView, R.id.tv_item);
			ImageView image_icon = ViewHolder.get(convertView, R.id.image_icon);
			tv_item.setText(content[position]);
			tv_item.setText(content[position]);
			// Positions 3 and 4 share the my_05 icon. Any position past 4 would keep the icon of
			// whichever view was recycled.
			if(position==0){
				image_icon.setBackgroundResource(R.drawable.my_01);
			}else if(position==1){
				image_icon.setBackgroundResource(R.drawable.my_02);
			}else if(position==2){
				image_icon.setBackgroundResource(R.drawable.my_04);
			}else if(position==3){
				image_icon.setBackgroundResource(R.drawable.my_05);
			}else if(position==4){
				image_icon.setBackgroundResource(R.drawable.my_05);
			}

			return convertView;
		}
	}

	/* 后台请求账户首页接口，结果不处理 */
	public void getUserinfo(){ 
		Map<String, Object> map = new HashMap<String, Object>();
		new Thread(){
			public void run() {
				BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+"?m=account&a=index", map,
						SharePreferenceUtils.getNameValue(mActivity, "token"));
			};
		}.start();
	}

	/* 查询用户中心信息(余额账户)*/
	public void getAccountIndex(){
		// This is a blocking network call, so it must run off the main thread, as updata arranges.
		// It sends an empty map plus the stored "token".
		Map<String, Object> map = new HashMap<String, Object>();
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+"?m=account&a=index", map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));
		System.out.println("用户中心"+values);
		// On success, the bean is parsed from the "data" string of the inherited jsonObjectpost
		// rather than from values.
		if(getDateValues(values)){
			account = JsonUtil.jsonToBean
					(jsonObjectpost.optString("data"), Account.class);
			Message me = handler.obtainMessage();
			me.obj = account;
			me.what = 0;
			handler.sendMessage(me);
		}else {
			// A null or empty response posts 3, the network toast. A JSON body posts its "info"
			// text as 2. A body that is not JSON, or has no "info" key, also posts 3.
			if(values ==null  || "".equals(values)){
				handler.sendEmptyMessage(3);
			}else{
				try {
					JSONObject obj = new JSONObject(values);
					Message me1 = handler.obtainMessage();
					me1.obj = obj.getString("info");
					me1.what = 2;
					handler.sendMessage(me1);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			}
		}
	}

	/**
	 * The handler is created as a field, so it runs on the main thread; its what codes are 0 for
	 * the account, 2 for a server message and 3 for a network error, and each branch dismisses the
	 * progress dialog.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 用户中心 账户金额

				missProcess(mActivity);
				account = (Account) msg.obj;
				// The sign-in state is checked again when the message arrives; a true result
				// blanks both amounts.
				if(SharePreferenceUtils.isSharedPreferenceHaveData(mActivity)){
					// 未登录，清空金额
					tv_zhanghuyue.setText("");
					tv_zhanghuzichan.setText("");
				}else{
					System.out.println(111+account.toString());
					// 账户总额
					tv_zhanghuyue.setText((account.getTotal().equals("") ? 0 : account.getTotal()) + " 元");
					// 账户资产
					tv_zhanghuzichan.setText((account.getAsset().equals("") ? 0 : account.getAsset()) + " 元");
					// 判断是否已保存可用余额
					if(SharePreferenceUtils.getNameValue(mActivity, "usableMoney") ==null ||
							"".equals(SharePreferenceUtils.getNameValue(mActivity, "usableMoney"))){
						//第一次设置
						SharePreferenceUtils.setName(mActivity, "usableMoney", account.getUsable());
					}else if(SharePreferenceUtils.getNameValue(
							mActivity, "usableMoney") !=null ||
							!"".equals(SharePreferenceUtils.getNameValue(mActivity, "usableMoney"))){
						//判断是否相等
						if(!SharePreferenceUtils.getNameValue(
								mActivity, "usableMoney").equals(account.getUsable())){
							//第二次更改
							SharePreferenceUtils.setName(mActivity, "usableMoney", account.getUsable());
						}
					}
				}
				break;
			case 2: //提示
				info = (String) msg.obj;
				ToastUtils.show(mActivity, info);
				missProcess(mActivity);
				// Only this exact text clears every stored preference and resets the greeting.
				if(info.equals("您还没有登录")){
					SharePreferenceUtils.clearSharedPreferencesData(mActivity);
					user_name.setText("您还没有登录");
				}
				break;
			case 3:
				missProcess(mActivity);
				ToastUtils.show(mActivity, "网络连接有误，请检查网络连接");
				break;
			default:
				break;
			}

		};
	};

	@Override
	public void updata() {
		System.out.println("AAAAAAAAAA");
		// The progress dialog is shown only in the signed-in case, but the fetch runs either way
		// and each handler branch dismisses the dialog.
		if(!SharePreferenceUtils.isSharedPreferenceHaveData(mActivity)){
			showProcess(mActivity);
		}
		new Thread(){
			public void run() {
				getAccountIndex();
			};
		}.start();
	}
}
