/*
 * Form page for account settings. initView picks the title, endpoint action, parameter keys and
 * hints from the tag extra, and shows two or three inputs. onClick either requests an SMS code or
 * checks the inputs, then posts them on a worker thread through BaseTest and shows the reply's
 * info message back on the main thread. A successful submit closes the page.
 */
package com.bridenia.my;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户设置的表单页，按 tag：0 实名认证，1 已认证，2 手机绑定，3 登录密码，4 交易密码
 */
public class MySetActivity extends BaseActivity implements View.OnClickListener {
	private TextView set_tip;
	private EditText[] ets;
	private Button btn_sendcode, btn_submit;
	private String tag;
	/** 提交的接口 a=... 和各输入框对应的参数名 */
	private String action;
	/**
	 * keys[i] is the parameter name for ets[i]; its length, 2 or 3, also decides whether the
	 * inputs are masked and whether the third one is shown.
	 */
	private String[] keys;

	@Override
	public void setView() {
		setContentView(R.layout.my_setform);
		setLeft();
		systemBarColor();
	}

	@Override
	public void initView() {
		set_tip = (TextView) findViewById(R.id.set_tip);
		ets = new EditText[] { (EditText) findViewById(R.id.set_et1),
				(EditText) findViewById(R.id.set_et2), (EditText) findViewById(R.id.set_et3) };
		btn_sendcode = (Button) findViewById(R.id.set_sendcode);
		btn_submit = (Button) findViewById(R.id.set_submit);

		tag = getIntent().getStringExtra("tag");
		String[] hints;
		// Tags 0 and 1 share the identity form, and tag 1 is later cut down to a notice. Any other
		// tag, null included, falls through to the pay-password form.
		if ("0".equals(tag) || "1".equals(tag)) {
			setMid("实名认证");
			action = "idcard";
			keys = new String[] { "realname", "idcard" };
			hints = new String[] { "请输入真实姓名", "请输入身份证号" };
		} else if ("2".equals(tag)) {
			setMid("手机绑定");
			action = "phone";
			keys = new String[] { "phone", "smscode" };
			hints = new String[] { "请输入新手机号", "请输入短信验证码" };
			set_tip.setText("当前手机号：" + getIntent().getStringExtra("phone"));
			set_tip.setVisibility(View.VISIBLE);
			btn_sendcode.setVisibility(View.VISIBLE);
		} else if ("3".equals(tag)) {
			setMid("登录密码");
			action = "loginpass";
			keys = new String[] { "oldpass", "newpass", "confirm" };
			hints = new String[] { "请输入原登录密码", "请输入新登录密码", "请再次输入新登录密码" };
		} else {
			setMid("交易密码");
			action = "paypass";
			keys = new String[] { "oldpass", "newpass", "confirm" };
			hints = new String[] { "原交易密码（未设置时输入登录密码）", "请输入新交易密码", "请再次输入新交易密码" };
		}
		// Hints and masking apply only to the inputs in use, and masking is on only for the
		// three-field password forms.
		for (int i = 0; i < ets.length; i++) {
			if (i < hints.length) {
				ets[i].setHint(hints[i]);
				if (keys.length == 3) {
					ets[i].setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		}
		ets[2].setVisibility(keys.length == 3 ? View.VISIBLE : View.GONE);

		// Hides the inputs and the submit button; btn_sendcode is already hidden, because only tag
		// 2 shows it.
		if ("1".equals(tag)) {
			// 已认证：只显示提示
			set_tip.setText("您已通过实名认证");
			set_tip.setVisibility(View.VISIBLE);
			ets[0].setVisibility(View.GONE);
			findViewById(R.id.set_row2).setVisibility(View.GONE);
			btn_submit.setVisibility(View.GONE);
		}
	}

	@Override
	public void setListener() {
		btn_sendcode.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final Map<String, Object> map = new HashMap<String, Object>();
		final String url;
		// The code request sends only the first input, the new phone number, and does not need the
		// other fields to be filled.
		if (v.getId() == R.id.set_sendcode) {
			String phone = ets[0].getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtils.show(mActivity, "请输入新手机号");
				return;
			}
			map.put("mobile", phone);
			map.put("bind", "true");
			url = BaseParams.YINUOURL + "?m=my&a=sendsms";
		} else {
			// Checks the fields in order and stops at the first empty one, showing its hint as the
			// message; an empty new password, for example, shows the new-password hint.
			for (int i = 0; i < keys.length; i++) {
				String value = ets[i].getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					ToastUtils.show(mActivity, ets[i].getHint().toString());
					return;
				}
				map.put(keys[i], value);
			}
			// Only the password forms have confirm, and the new value must equal it exactly after
			// trimming.
			if (map.containsKey("confirm") && !map.get("confirm").equals(map.get("newpass"))) {
				ToastUtils.show(mActivity, "两次输入的密码不一致");
				return;
			}
			url = BaseParams.YINUOURL + "?m=setting&a=" + action;
		}
		// Only a submit may close the page; a successful code request keeps the page open so the
		// code can be entered.
		final boolean submit = v.getId() == R.id.set_submit;
		showProcess(mActivity);
		new Thread() {
			@Override
			public void run() {
				// The token is read on the worker thread and passed on as stored; BaseTest adds it
				// as the token parameter unless it is null.
				String values = BaseTest.sendFileData(mActivity, url, map,
						SharePreferenceUtils.getNameValue(mActivity, "token"));
				// Parsed on this thread into jsonObjectpost. info is taken before posting, so the
				// UI runnable does not read the shared field, and a null reply shows the fallback
				// message.
				final boolean ok = getDateValues(values);
				final String info = jsonObjectpost != null ? jsonObjectpost.optString("info") : "数据访问异常";
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						missProcess(mActivity);
						ToastUtils.show(mActivity, info);
						if (ok && submit) {
							finish();
						}
					}
				});
			}
		}.start();
	}

	@Override
	public void updata() {

	}

}
