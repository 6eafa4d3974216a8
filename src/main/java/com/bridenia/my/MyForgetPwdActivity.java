/*
 * Resets a forgotten password in two steps that must run in order. The confirm button checks the
 * network and the phone format, starts a 60-second countdown that locks the button, and on a
 * worker thread asks the server to send an SMS code, saving the token that comes back into
 * preferences. The reset button checks that the phone, the code and both password entries are
 * filled and that the passwords match. postdata then sends the mobile, code and new password with
 * that stored token. On success the login screen opens; otherwise the server's info text or a
 * network hint is shown.
 */
package com.bridenia.my;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class MyForgetPwdActivity extends BaseActivity {
	private Button btn_confirm, resetpwd_btn, btn_next,
			btn_resetpwd;
	private String mobile, smscode;// 手机号
	private EditText et_mnum, et_smscode;
	private EditText firstpwd_et, secondpwd_et, et_firstpwd, et_secondpwd;
	/**
	 * finalpwd holds the matched password that postdata reads on the worker thread.
	 */
	private String firstpwd, secondpwd, finalpwd;
	private TimeCount time;

	@Override
	public void setView() {
			systemBarColor();
		setContentView(R.layout.my_forget);
		setMid("账号找回");
		setLeft();
		// 60000 ms in total with 1000 ms ticks, so the button counts down about once a second for
		// one minute.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	
	}
	
	@Override
	public void initView() {
		// 发送验证码
		et_mnum = (EditText) findViewById(R.id.et_mnum);
		et_smscode = (EditText) findViewById(R.id.et_smscode);
		btn_confirm = (Button) findViewById(R.id.btn_mconfirm);
		// 设置/确认密码
		firstpwd_et = (EditText) findViewById(R.id.et_firstpwd);
		secondpwd_et = (EditText) findViewById(R.id.et_secondpwd);
		resetpwd_btn = (Button) findViewById(R.id.btn_resetpwd);
		// 设置密码
		btn_resetpwd = (Button) findViewById(R.id.btn_resetpwd);
		et_firstpwd = (EditText) findViewById(R.id.et_firstpwd);
		et_secondpwd = (EditText) findViewById(R.id.et_secondpwd);

	

	}

	@Override
	public void setListener() {
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mobile = et_mnum.getText().toString();
				// With no network nothing happens and no message is shown; with a bad number the
				// timer is not started.
				if (Utils.hasNetwork(mActivity)) {
					if (Utils.isPhoneNum(mobile)) {
						time.start();
						new Thread() {
							public void run() {
								sendSmsCode(mobile);
							}
						}.start();
					} else {
						ToastUtils.show(mActivity, "请检查手机号是否正确填写");
					}
				}
			}
		});

		btn_resetpwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mobile = et_mnum.getText().toString();
				smscode = et_smscode.getText().toString();
				firstpwd = et_firstpwd.getText().toString();
				secondpwd = et_secondpwd.getText().toString();
				if (Utils.hasNetwork(mActivity)) {
					// All five checks must pass. For example, the passwords "abc" and "abd" fail
					// the equality check and show the fill-in hint.
					if (Utils.isPhoneNum(mobile) && !"".equals(smscode)
							&& !"".equals(firstpwd) && !"".equals(secondpwd)
							&& firstpwd.equals(secondpwd)) {
						finalpwd = secondpwd;
						new Thread() {
							public void run() {
							
								if (postdata()) {
									ToastUtils.show(mActivity, "设置成功");
									startIntent(MyLoginActivity.class);
								} else {
									// jsonObjectpost may be null when no response was parsed,
									// hence the fallback text.
									ToastUtils.show(mActivity, jsonObjectpost != null ? jsonObjectpost.optString("info") : "请检查网络");
								}
							}
						}.start();
					} else {
						ToastUtils.show(mActivity, "请正确填写");
					}
				}

			}
		});
	}

	/**
	 * 忘记密码发送验证码
	 */
	void sendSmsCode(String mobile) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mobile", mobile);
		map.put("forget", "true");
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=my&a=sendsms", map);

		if (getDateValues(values)) {
			System.out.println(jsonObjectpost.optString("info"));
			// On success the token from the data part is stored; postdata sends it with the reset,
			// so the code must be requested first.
			MyRegister myRegister = JsonUtil.jsonToBean(
					jsonObjectpost.optString("data"), MyRegister.class);
			// 储存token
			SharePreferenceUtils.setName(mActivity, "token",
					myRegister.getToken());

		} else {
			System.out.println("null-----");
		}

	}

	public boolean postdata() {
		Map<String, Object> map = new HashMap<String, Object>();
		// The reset is done by mobile number with the SMS code as check; true when the server
		// accepts it.
		map.put("method", "mobile");
		map.put("mobile", mobile);
		map.put("check", smscode);
		map.put("password", finalpwd);
		return getDateValues(BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=my&a=forget", map, SharePreferenceUtils.getNameValue(
				mActivity, "token")));
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Once the 60 seconds end, the label, clickability and green color are restored.
			btn_confirm.setText("重新获取验证码");
			btn_confirm.setClickable(true);
			btn_confirm.setBackgroundColor(Color.parseColor("#4EB84A"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division gives whole seconds: for example, 42500 ms left shows "42 秒后可重新发送".
			// The button stays grey and unclickable until onFinish.
			btn_confirm.setBackgroundColor(Color.parseColor("#B6B6D8"));
			btn_confirm.setClickable(false);
			btn_confirm.setText(millisUntilFinished / 1000 + " 秒后可重新发送");
		}
	}

	@Override
	public void updata() {
		
	}
}
