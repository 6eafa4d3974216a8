/*
 * Second step of a transfer: it shows the Account passed in the "account" extra and submits a
 * price and trade password for it. Clicking OK checks that both inputs are non-empty and then runs
 * commitdata on a worker thread. commitdata posts the id, price, password and token, then passes
 * the server's "info" text, or a failure text, to the handler, which toasts it on the UI thread.
 */
package com.bridenia.my;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Account;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心——转让第二步
 *
 */
public class MytransfertwoActivity extends BaseActivity {

	private TextView tv_zqjz, tv_yearrate, tv_zongqs, tv_cantranqs;
	private EditText edit_zrprice, edit_jypwd;
	private Account account;
	private Button btn_ok;
	private String price, passWord;

	@Override
	public void setView() {
		setContentView(R.layout.my_transfertwo);
		// The account must be in the intent, because initView and commitdata read it without a
		// null check.
		account = (Account) getIntent().getSerializableExtra("account");
		System.out.println("account:"+account.toString());
		setMid("我的转让");
		setLeft();
		systemBarColor();
	}

	@Override
	public void setListener() {
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				price = edit_zrprice.getText().toString();
				passWord = edit_jypwd.getText().toString();
				// Only empty strings are rejected; input made only of spaces passes and is sent.
				if (!"".equals(price) && !"".equals(passWord)) {
					new Thread(){
						public void run() {
							commitdata();
						};
					}.start();
				} else {
					ToastUtils.show(mActivity, "请检查转让价格和交易密码是否为空");
				}
			}
		});
	}

	@Override
	public void initView() {
		tv_zqjz = (TextView) findViewById(R.id.tv_zqjz);
		tv_yearrate = (TextView) findViewById(R.id.tv_yearrate);
		tv_zongqs = (TextView) findViewById(R.id.tv_zongqs);
		tv_cantranqs = (TextView) findViewById(R.id.tv_cantranqs);
		edit_zrprice = (EditText) findViewById(R.id.edit_zrprice);
		edit_jypwd = (EditText) findViewById(R.id.edit_jypwd);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_zqjz.setText(account.getInvestor_capital()+" 元");
		System.out.println(account.getInterest()+"LLLLL");
		// rounded to the nearest whole percent
		tv_yearrate.setText((int) (Float.parseFloat(account.getInterest()) + 0.5)+"%");
		tv_zongqs.setText(account.getTotal()+" 期");
		// Both the total and the transferable period counts show getTotal.
		tv_cantranqs.setText(account.getTotal()+" 期");
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ToastUtils.show(mActivity, msg.obj.toString());
		}
	};

	public void commitdata() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", account.getId());
		map.put("price", price);
		map.put("passWord", passWord);
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=transfer&a=save", map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));
		// A null or empty response sends no message, so the user sees no toast.
		if (!"".equals(values) && values != null) {
			Message mes = handler.obtainMessage();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(values);
				// A reply that is not JSON or has no "info" key falls into the catch and shows the
				// generic failure text.
				mes.obj = jsonObject.getString("info");
				handler.sendMessage(mes);
			} catch (JSONException e1) {
				e1.printStackTrace();
				mes.obj = "操作失败！";
				handler.sendMessage(mes);
			}
		}
	}

	@Override
	public void updata() {

	}
}
