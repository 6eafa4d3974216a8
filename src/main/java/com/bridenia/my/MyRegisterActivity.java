/*
 * Runs the user registration screen: it reads six input fields, requests an SMS verification code
 * and submits the registration, with both network calls on background threads. Tapping the code
 * button starts a 60-second countdown that disables the button, then posts the phone number with
 * bind "true". On success, the token from that response is stored in preferences under "token".
 * register() sends that stored token with the form, so the code request is expected to come first.
 * A response status of "0" opens the login screen; any other status shows the server's info text.
 */
package com.bridenia.my;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.MyRegister;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 用户注册
 *
 */
public class MyRegisterActivity extends BaseActivity{
	/**
	 * The click handlers copy these fields' text into the String fields below, and register()
	 * reads those copies on its worker thread.
	 */
	private EditText num_et , confirm_et, name_et, referrer_et, pwd_et, obtain_et;// 号码,确认,姓名,推荐人,密码,验证码
	private Button obtain_btn, register_btn;// 重新获取,注册,
	private CheckBox agree_cb;// 同意

	// 获取的值
	private String mobile, confirm, name, invite, password, smscode;
	private TextView talk_tv;
	// 验证码倒计时
	private TimeCount time;
	@Override
	public void setView() {
		super.systemBarColor();
		setContentView(R.layout.my_register);
		setMid("用户注册");
		setLeft();
		// 60000 ms total in 1000 ms steps; onTick shows whole seconds left, e.g. 42500 ms
		// remaining gives 42500 / 1000 = 42.
		time = new TimeCount(60000, 1000);
	}
	@Override
	public void initView() {
		num_et = (EditText) findViewById(R.id.et_num);
		confirm_et = (EditText) findViewById(R.id.et_confirm);
		name_et = (EditText) findViewById(R.id.et_name);
		referrer_et = (EditText) findViewById(R.id.et_referrer);
		pwd_et = (EditText) findViewById(R.id.et_pwd);
		obtain_et = (EditText) findViewById(R.id.et_obtain);

		obtain_btn = (Button) findViewById(R.id.btn_obtain);//获取
		register_btn = (Button) findViewById(R.id.btn_register);//注册

		agree_cb = (CheckBox) findViewById(R.id.cb_agree);
		
		talk_tv = (TextView) findViewById(R.id.tv_talk);
	}
	@Override
	public void setListener() {
		// 注册
		register_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						name = name_et.getText().toString();
						mobile = num_et.getText().toString();
						password = pwd_et.getText().toString();
						confirm = confirm_et.getText().toString();
						invite = referrer_et.getText().toString();
						smscode = obtain_et.getText().toString();
						// When hasNetwork returns false, the click does nothing further in this
						// handler.
						if (Utils.hasNetwork(mActivity)) {
							// Name, password, confirmation and code are only tested against the
							// empty string, so spaces pass; the referrer (invite) is optional; the
							// phone is checked by Utils.isPhoneNum.
							if (!"".equals(name) && Utils.isPhoneNum(mobile)
									&& !"".equals(password) && !"".equals(confirm)
									&& !"".equals(smscode) && agree_cb.isChecked()) {//判断是否能注册
								if(password.equals(confirm)){
								// The request runs off the main thread because Android does not
								// allow network access on the UI thread.
								new Thread() {
									@Override
									public void run() {
										register();
									}
								}.start();  //去注册
								}else{
									ToastUtils.show(mActivity, "密码输入不一致！");
								}
							} else {
								ToastUtils.show(mActivity, "请正确填写并同意协议");
							}
						}
					}

				});

		// 获取验证码
		obtain_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						mobile = num_et.getText().toString();
						System.out.println();
						if (Utils.hasNetwork(mActivity)) {
							if (Utils.isPhoneNum(mobile)) {
								// The countdown starts before the request is made and keeps
								// running whatever the request returns.
								time.start();
								new Thread() {
									@Override
									public void run() {
										sendSmsCode(mobile);// 获取验证码
									}
								}.start();  //调用接口

							} else {
								ToastUtils.show(mActivity, "请输入正确的手机号码！");
							}
						}

					}
				});
		// 打开网页(tag 3)
		talk_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// MyWebviewActivity receives tag "3" in the bundle.
						bundle.putString("tag", "3");
						startIntent(bundle,MyWebviewActivity.class);
					}
				});
	}
	// 获取验证码
	void sendSmsCode(final String mobile) {
		// On failure this only prints to the console, so the user gets no message while the
		// countdown still runs.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", mobile);// 电话
		map.put("bind", "true");// 注册:true
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL+"?m=my&a=sendsms", map); // 发送验证码
                                                                                          //接口
		System.out.println("values====" + values);

		// 数据访问成功后,否则提示不成功
		if (getDateValues(values)) {
			System.out.println(jsonObjectpost.optString("info"));
			MyRegister mr = JsonUtil.jsonToBean(
					jsonObjectpost.optString("data"), MyRegister.class);
			System.out.println("bind" + mr.getBind() + mr.getMobile());

			// This saved token is the one register() attaches to its request.
			SharePreferenceUtils.setName(mActivity, "token", mr.getToken());
			
		} else {
			System.out.println("null-----");
		}

	}

	// 注册
	public void register() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", name); // 姓名
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("confirm", confirm);
		map.put("invite", invite);
		map.put("smscode", smscode);
		System.out.println(JsonUtil.objectToJson(map));
		// Sends whatever token is currently saved, so the sendsms step must have stored one for
		// this attempt.
		String values = BaseTest.sendFileData(mActivity,
				BaseParams.YINUOURL+"?m=my&a=register", map, SharePreferenceUtils
						.getNameValue(mActivity, "token"));  //注册接口
		System.out.println("aaaa" + values);
		// A null or empty response ends here without any message to the user.
		if (values != null && !"".equals(values)) {

			JSONObject obj;
			try {
				obj = new JSONObject(values);

				// getString throws JSONException when status or info is missing, which leads to
				// the "注册失败" toast below.
				String status = obj.getString("status");
				String info = obj.getString("info");
				if (status.equals("0")) {
					// 先跳转登录页
					startIntent(MyLoginActivity.class);
					// This runs on a worker thread, and showing a Toast there needs a Looper
					// prepared on that thread; it is quit right after.
					Looper.prepare();
					ToastUtils.show(mActivity, "注册成功！");
					Looper.myLooper().quit();
				} else {
					Looper.prepare();
					ToastUtils.show(mActivity, info);
					Looper.myLooper().quit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Looper.prepare();
				ToastUtils.show(mActivity, "注册失败！");
				Looper.myLooper().quit();
			}
		}
	}

	@Override
	public void updata() {

	}



	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {
			// Restores the button text, clickability and color once the 60 seconds have elapsed.
			obtain_btn.setText("重新获取验证码");
			obtain_btn.setClickable(true);
			obtain_btn.setBackgroundColor(Color.parseColor("#4EB84A"));

		}

		@Override
		public void onTick(long millisUntilFinished) {
			obtain_btn.setBackgroundColor(Color.parseColor("#B6B6D8"));
			obtain_btn.setClickable(false);
			obtain_btn.setText(millisUntilFinished / 1000 + " 秒后可重新发送");

		}

	}

}
