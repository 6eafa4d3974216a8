/*
 * Fetches one record by the "id" intent extra on a worker thread and fills the detail text views.
 * getData posts the id and the stored token, turns the response's "data" field into an Account and
 * sends it to the handler. The handler then writes every field to the screen on the thread that
 * built it. onClick opens the loan agreement page for the loaded record, so it relies on account
 * already being filled.
 */
package com.bridenia.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Account;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的理财——配资——配资详情
 */
public class MypeiziDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_jieguanxieyi, tv_peiziorder, tv_peizimoney, tv_baozhengjin, tv_startdate, tv_enddate;
	private TextView tv_peizixuyue, tv_guanlifee, tv_quanshangtongdao, tv_jiaoyiaccount, tv_peiziqixian;
	/**
	 * The worker thread sets this field in getData, the handler sets it again on the UI thread,
	 * and onClick reads it; it stays null until a response arrives.
	 */
	private Account account;
	private String id;

	@Override
	public void setView() {
		setContentView(R.layout.my_peizidetail);
		setMid("配资详情");
		systemBarColor();
		setLeft();

	}

	@Override
	public void setListener() {

	}

	@Override
	public void initView() {
		tv_peiziorder = (TextView) findViewById(R.id.tv_peiziorder);
		tv_jieguanxieyi = (TextView) findViewById(R.id.tv_jieguanxieyi);
		tv_peizimoney = (TextView) findViewById(R.id.tv_peizimoney);
		tv_baozhengjin = (TextView) findViewById(R.id.tv_baozhengjin);
		tv_startdate = (TextView) findViewById(R.id.tv_startdate);
		tv_enddate = (TextView) findViewById(R.id.tv_enddate);
		tv_peizixuyue = (TextView) findViewById(R.id.tv_peizixuyue);
		tv_guanlifee = (TextView) findViewById(R.id.tv_guanlifee);
		tv_quanshangtongdao = (TextView) findViewById(R.id.tv_quanshangtongdao);
		tv_jiaoyiaccount = (TextView) findViewById(R.id.tv_jiaoyiaccount);
		tv_peiziqixian = (TextView) findViewById(R.id.tv_peiziqixian);
		// The network call runs off the UI thread, and its result comes back only through the
		// handler message.
		new Thread() {
			public void run() {
				getData();
			}
		}.start();
	}

	@Override
	public void updata() {

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so these
	 * view updates run there and not on the worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			account = (Account) msg.obj;
			// The order number is "PZ" plus the record id, e.g. id 15 shows "PZ15".
			tv_peiziorder.setText("PZ" + account.getId());
			tv_peizimoney.setText(account.getMoney());
			tv_baozhengjin.setText(account.getDeposit());
			tv_startdate.setText(account.getStart());
			tv_enddate.setText(account.getEnd());
			tv_peiziqixian.setText(account.getDuration());
			// A non-numeric type throws NumberFormatException. Types 5 to 8 add "元" to the fee, 9
			// adds "元/月", and any other type adds nothing, e.g. fee "100" with type 9 shows
			// "100元/月".
			int zhtype = Integer.parseInt(account.getType());
			String feetail = "";
			switch (zhtype) {
				case 5:
				case 6:
				case 7:
				case 8:
					feetail = "元";
					break;
				case 9:
					feetail = "元/月";
					break;
			}
			tv_guanlifee.setText(account.getFee() + feetail);
			tv_peizixuyue.setText(account.getRenew());
			tv_quanshangtongdao.setText(account.getAgent());
			tv_jiaoyiaccount.setText(account.getHoms());
		};
	};

	public void getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		id = getIntent().getStringExtra("id");
		System.out.println("jieshouid" + id);
		map.put("id", id);
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=trade&a=detail", map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));
		// A message is sent only when getDateValues accepts the response; otherwise the views keep
		// their layout text.
		if (getDateValues(values)) {
			account = JsonUtil.jsonToBean(jsonObjectpost.optString("data"), Account.class);
			Message msg = handler.obtainMessage();
			msg.obj = account;
			handler.sendMessage(msg);
		}
	}

	/**
	 * This re-reads the id and posts it with the token to the contract endpoint; the returned
	 * string is not kept.
	 */
	public void getBorrowcontract() {
		Map<String, Object> map = new HashMap<String, Object>();
		id = getIntent().getStringExtra("id");
		System.out.println("jieshouid" + id);
		map.put("id", id);
		BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=trade&a=contract", map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_jieguanxieyi:
				Bundle bundle = new Bundle();
				// Tag "0" makes MyWebviewActivity load JKXYURL with this record's id appended.
				bundle.putString("id", account.getId());
				bundle.putString("tag", "0");
				startIntent(bundle, MyWebviewActivity.class);
				break;
		}
	}
}
