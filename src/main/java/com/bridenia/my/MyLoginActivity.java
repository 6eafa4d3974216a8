/*
 * Handles sign-in. A tap on the button checks the network and both fields, then runs getLoginData
 * on a background thread. That method posts either a parsed MyRegister or an error text to
 * handler. On the main thread, handler saves "userid", "user" and "token", which MyInfoSetActivity
 * later reads for its greeting and requests, and then opens MainActivity. The username and
 * password fields are written on the main thread before the worker thread starts, and the worker
 * thread reads them.
 */
package com.bridenia.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.baseactivity.MainActivity;
import com.bridenia.bean.MyRegister;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyLoginActivity extends BaseActivity {
	private EditText account_et,password_et;
	private TextView register_tv,forget_tv;
	private Button button;
	private String username,password;
	private MyRegister mRegister;
	private String tag;
	private String login;

	@Override
	public void setView() {
		setContentView(R.layout.my_login);
		MycscUtils.systemBarColor(this);
		setMid("用户登录");
		setLeft();
		// The "login" extra is read here and only printed.
		login = getIntent().getStringExtra("login");
		System.out.println("标记++++++"+login);
		System.out.println("跳转完成");
	}

	@Override
	public void initView() {
		button = (Button) findViewById(R.id.btn_login);
		account_et = (EditText) findViewById(R.id.account);
		password_et = (EditText) findViewById(R.id.password);
		register_tv = (TextView) findViewById(R.id.register);
		forget_tv = (TextView) findViewById(R.id.forget_password);
	}

	@Override
	public void setListener() {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MycscUtils.isNetworkConnected(mActivity)){
				username = account_et.getText().toString();
				password = password_et.getText().toString();
				// 用户名和密码都不能为空
				if(!("".equals(username)||"".equals(password) || username ==null || password ==null)){ 
					new Thread(){
						@Override
						public void run() {
							getLoginData();
						}
					}.start();
				}else{
					ToastUtils.show(mActivity, "请正确填写用户名或密码");
				}
				
				}else{
					ToastUtils.show(mActivity, "请检查网络");
				}
			}
		});
		forget_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A null bundle opens the screen with no extras.
				startIntent(null,MyForgetPwdActivity.class);
			}
		});

		register_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startIntent(null, MyRegisterActivity.class);
			}
		});
	}
	/*登录*/
	public void getLoginData(){
		// This is a blocking call, so it must stay off the main thread. It uses the three-argument
		// sendFileData, which takes no token, because none is stored yet.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", username);
		map.put("password", password);
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+"?m=my&a=login", map);
		// One Message is obtained up front and filled by whichever branch runs; the handler reads
		// what 1 as success and what 0 as a toast text.
		Message me1 = handler.obtainMessage();
		if(getDateValues(values)){
			// 实例化 数据
			MyRegister mRegister = JsonUtil.jsonToBean
					(jsonObjectpost.optString("data"), MyRegister.class);
			System.out.println("mRegister-----------"+mRegister.toString());
			me1.what = 1;
			me1.obj = mRegister;
			handler.sendMessage(me1);
		}else {
			JSONObject obj;
			try {
				obj = new JSONObject(values);
				me1.what = 0;
				me1.obj = obj.getString("info");
				handler.sendMessage(me1);
			} catch (Exception e) {
				e.printStackTrace();
				me1.what = 0;
				me1.obj = "请检查网络";
				handler.sendMessage(me1);
			}
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //错误提示
				String info = (String) msg.obj;
				System.out.println("[显示提示：]"+info);
				ToastUtils.show(mActivity, info);
				break;
			case 1: // 登陆成功
				MyRegister mRegister = (MyRegister) msg.obj;
				ToastUtils.show(mActivity, "登陆成功");
				MycscUtils.hidekeyboard(mActivity, password_et);
				// Clears the preferences when the check reports the signed-in state, so any
				// earlier user's values are dropped before the new ones are written.
				if(!SharePreferenceUtils.isSharedPreferenceHaveData(mActivity)){
					SharePreferenceUtils.clearSharedPreferencesData(mActivity);
				}
				SharePreferenceUtils.setName(mActivity, "userid", mRegister.getId());
				SharePreferenceUtils.setName(mActivity, "user", mRegister.getUser());
				SharePreferenceUtils.setName(mActivity, "token", mRegister.getToken());
				Bundle bund = new Bundle();
				// MainActivity receives login "2" as the post-login marker.
				bund.putString("login", "2");
				startIntent(bund, MainActivity.class);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void updata() {
		
	}

}
