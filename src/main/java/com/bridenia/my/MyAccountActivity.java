/*
 * Shows the user's account totals. updata starts a worker thread that calls getAccountIndex. That
 * method posts a request with the stored token to the account index endpoint; on success it parses
 * the data part into an Account and sends it to the handler. The handler runs on the main thread,
 * hides the progress dialog and fills nine text views, showing 0.00 for any value that is null or
 * empty. Each amount is drawn by one of three helpers that put the number in a colored font and
 * the unit in grey.
 */
package com.bridenia.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Account;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户资产首页
 *
 */
public class MyAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_jingzichan, tv_peizizichan, tv_licaizichan,
			tv_zhanghuyue, tv_jiekuanzonge, tv_keyongyue, tv_zhanghuyuetwo,
			tv_frezzemoney,tv_licaiyingli;
	private Button btn_searchzijin, btn_freezezijin;
	/**
	 * Holds the last Account received; it is set on the worker thread and again in the handler
	 * from msg.obj.
	 */
	private Account account;
	@Override
	public void setView() {
		setContentView(R.layout.my_accountindex);
		setMid("账户资产");
		systemBarColor();
		setLeft();
	}

	@Override
	public void initView() {
		// Here the progress dialog is shown only when a network is present; updata shows it again
		// before loading.
		if (Utils.hasNetwork(mActivity)) {
			MyAccountActivity.this.showProcess(mActivity);
		}
		tv_jingzichan = (TextView) findViewById(R.id.tv_jingzichan);
		tv_peizizichan = (TextView) findViewById(R.id.tv_peizizichan);
		tv_licaizichan = (TextView) findViewById(R.id.tv_licaizichan);
		tv_zhanghuyue = (TextView) findViewById(R.id.tv_zhanghuyue);
		tv_jiekuanzonge = (TextView) findViewById(R.id.tv_jiekuanzonge);
		tv_keyongyue = (TextView) findViewById(R.id.tv_keyongyue);
		tv_zhanghuyuetwo = (TextView) findViewById(R.id.tv_zhanghuyuetwo);
		tv_frezzemoney = (TextView) findViewById(R.id.tv_frezzemoney);
		tv_licaiyingli=(TextView)findViewById(R.id.tv_licaiyingli);
		btn_searchzijin = (Button) findViewById(R.id.btn_searchzijin);
		// Both buttons start hidden, yet onClick still has cases for them that open MyMoneyWater.
		btn_searchzijin.setVisibility(View.GONE);
		btn_freezezijin = (Button) findViewById(R.id.btn_freezezijin);
		btn_freezezijin.setVisibility(View.GONE);
	}
	@Override
	public void updata() {
		MyAccountActivity.this.showProcess(mActivity);
		new Thread() {
			public void run() {
				getAccountIndex();
			};
		}.start();
	}
	@Override
	public void setListener() {
	};

	/**
	 * Every message is treated as an Account result; getAccountIndex is the only sender, and it
	 * always sets msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			MyAccountActivity.this.missProcess(mActivity);
			account = (Account) msg.obj;
		
			// Each block below keeps the same rule: a non-empty value is shown as it is, otherwise
			// 0.00. For example, an asset of "1200.50" appears as 1200.50 followed by a grey " 元".
			if (account.getAsset()!=null
					&&!account.getAsset().equals("")) {
				setTxtBlackColor(tv_jingzichan, account.getAsset(), " 元");
			} else {
				setTxtBlackColor(tv_jingzichan, "0.00", " 元");
			}
			if (account.getStock()!=null
					&&!account.getStock().equals("")) {
				setTxtRedColor(tv_peizizichan, account.getStock(), " 元");
			} else {
				setTxtRedColor(tv_peizizichan, "0.00", " 元");
			}
			if (account.getBorrow()!=null
					&&!account.getBorrow().equals("")) {
				setTxtRedColor(tv_jiekuanzonge, account.getBorrow(), " 元");
			} else {
				setTxtRedColor(tv_jiekuanzonge, "0.00", " 元");
			}
			if (account.getInvest()!=null
					&&!account.getInvest().equals("")) {
				setTxtRedColor(tv_licaizichan, account.getInvest(), " 元");
			} else {
				setTxtRedColor(tv_licaizichan, "0.00", " 元");
			}
			if (account.getTotal()!=null
					&&!account.getTotal().equals("")) {
				setTxtRedColor(tv_zhanghuyue, account.getTotal(), " 元");
			} else {
				setTxtRedColor(tv_zhanghuyue, "0.00", " 元");
			}
			if (account.getUsable()!=null
					&&!account.getUsable().equals("")) {
				setTxtBlackColor(tv_keyongyue, account.getUsable(), " 元");
			} else {
				setTxtBlackColor(tv_keyongyue, "0.00", " 元");
			}
			// The total is shown twice, once in tv_zhanghuyue and once here in tv_zhanghuyuetwo.
			if (account.getTotal()!=null
					&&!account.getTotal().equals("")) {
				tv_zhanghuyuetwo.setText(account.getTotal() + " 元");
				setTxtRedColor(tv_zhanghuyuetwo, account.getTotal(), " 元");
			} else {
				setTxtRedColor(tv_zhanghuyuetwo, "0.00", " 元");
			}
			if (account.getFreeze()!=null
					&&!account.getFreeze().equals("")) {
				setTxtGreenColor(tv_frezzemoney, account.getFreeze(), " 元");
			} else {
				setTxtGreenColor(tv_frezzemoney, "0.00", " 元");
			}
			if (account.getReceive_interest()!=null
					&&!account.getReceive_interest().equals("")) {
				setTxtRedColor(tv_licaiyingli, account.getReceive_interest(),
						" 元");
			} else {
				setTxtRedColor(tv_licaiyingli, "0.00", " 元");
			}
		};
	};

	public void onClick(View v) {
		// Only the btn_freezezijin case fills the bundle, passing tab=dj; btn_searchzijin opens
		// MyMoneyWater without extras.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.btn_searchzijin:
			startIntent(MyMoneyWater.class);
			break;
		case R.id.btn_freezezijin:
			bundle.putString("tab", "dj");
			startIntent(bundle, MyMoneyWater.class);
			break;
		default:
			break;
		}
	}

	// 设置金额字体的颜色

	void setTxtRedColor(TextView textView, String secondeTxt, String thirdtxt) {
		// The amount goes in red and the unit in grey #9f9d9d; Html.fromHtml turns the font tags
		// into colored spans, so "5.00" with " 元" shows as a red 5.00 and a grey 元.
		String fee_txt = "<font color='red'>" + secondeTxt
				+ "</font><font color='#9f9d9d'>" + thirdtxt + "</font>";
		textView.setText(Html.fromHtml(fee_txt));
	}

	void setTxtGreenColor(TextView textView, String secondeTxt, String thirdtxt) {
		// Same layout as setTxtRedColor, with the amount in dark green #2F6a11.
		String fee_txt = "<font color='#2F6a11'>" + secondeTxt
				+ "</font><font color='#9f9d9d'>" + thirdtxt + "</font>";
		textView.setText(Html.fromHtml(fee_txt));
	}

	void setTxtBlackColor(TextView textView, String secondeTxt, String thirdtxt) {
		// Same layout, with the amount in black.
		String fee_txt = "<font color='black'>" + secondeTxt
				+ "</font><font color='#9f9d9d'>" + thirdtxt + "</font>";
		textView.setText(Html.fromHtml(fee_txt));
	}

	/**
	 * P2P账户首页
	 */
	public void getAccountIndex() {
		// The map stays empty, so the user is identified only by the stored token.
		Map<String, Object> map = new HashMap<String, Object>();
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=account&a=index", map, SharePreferenceUtils
				.getNameValue(mActivity, "token"));
		// When getDateValues rejects the response, nothing is posted and the spinner is dismissed here.
		if (getDateValues(values)) {
			// jsonObjectpost is read only after getDateValues has accepted the response; its data
			// field is mapped onto Account.
			account = JsonUtil.jsonToBean(
					jsonObjectpost.optString("data"), Account.class);
			// what is left at its default; the handler reads only obj.
			Message msg = handler.obtainMessage();
			msg.obj = account;
			handler.sendMessage(msg);

		} else {
			missProcess(mActivity);
		}

	}
}
