/*
 * Confirmation screen for a stock financing plan, where the user picks whether to open a new
 * account or use an existing one. The spinner listener and the button click both turn that choice
 * into hashoms, "0" for a new account and "1" for an existing one. The click also shows a progress
 * indicator. confirmOrder sends the plan fields and hashoms to the server and reports the outcome
 * to the handler, which hides the progress indicator and then shows a success dialog or a failure
 * toast.
 */
package com.bridenia.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 配资方案确认
 */
public class MybaomingActivity extends BaseActivity {

	private TextView top_txt, money_tv, desposit_tv, date_tv, total_tv,
			monthfee_tv, close_tv, warning_tv;
	private DecimalFormat df;
	/**
	 * These strings are sent as order parameters in confirmOrder. hashoms holds the account choice
	 * as "0" or "1".
	 */
	private String money, interest, desposit, warning, finish, total, hashoms,
			type, fee, duration, stockType;
	private Button button1;
	private Spinner spinner;
	private String[] mitems;

	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.confirm_view);
		setMid("配资方案");
		setLeft();
	}

	@Override
	public void initView() {
		top_txt = (TextView) findViewById(R.id.top_txt);
		money_tv = (TextView) findViewById(R.id.money_tv);
		desposit_tv = (TextView) findViewById(R.id.desposit_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		total_tv = (TextView) findViewById(R.id.total_tv);
		monthfee_tv = (TextView) findViewById(R.id.monthfee_tv);
		close_tv = (TextView) findViewById(R.id.close_tv);
		warning_tv = (TextView) findViewById(R.id.warning_tv);
		button1 = (Button) findViewById(R.id.button1);
		spinner = (Spinner) findViewById(R.id.spinner);
		// The order of these labels matters: position 0 maps to "0" and position 1 maps to "1" in
		// the item listener, and the click handler compares against these exact strings.
		mitems = new String[] { "开立新账户", "使用原账号" };
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mActivity,
				android.R.layout.simple_spinner_item, mitems);
		spinner.setAdapter(arrayAdapter);

	}

	@Override
	public void setListener() {

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProcess(mActivity);
				// The choice is read again from the selected label, so it matches the listener. If
				// neither label matches, hashoms keeps its earlier value.
				if ("开立新账户".equals(spinner.getSelectedItem())) {
					hashoms = "0";
				} else if ("使用原账号".equals(spinner.getSelectedItem())) {
					hashoms = "1";
				}

				new Thread() {
					@Override
					public void run() {
					}
				}.start();

			}
		});

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					hashoms = "0";
				} else if (position == 1) {
					hashoms = "1";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	// 确认订单
	void confirmOrder() {
		// Any field that has not been assigned goes into the map as null. event and risk are
		// always sent as empty strings.
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("quota", money);// 配资额度
		map.put("interest", interest);// 配资利率
		map.put("deposit", desposit);// 保证金
		map.put("warning", warning);// 预警线
		map.put("finish", finish);// 平仓线
		map.put("total", total);// 账户总资产
		map.put("interest", interest);// 配资利率
		map.put("fee", fee);// 月管理费
		map.put("duration", duration);// 配资天数

		map.put("type", type);

		map.put("hashoms", hashoms);

		map.put("event", "");
		map.put("risk", "");

		System.out.println("json" + JsonUtil.objectToJson(map));

		// The reply comes back as this call's return value, so confirmOrder waits on the request.
		// Its result reaches the UI only through the handler.
		String sendFileData = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL + "?m=stock&a=done", map);

		System.out.println("values-------" + sendFileData);
		// getDateValues decides success. Message 0 means the application succeeded and 1 means it
		// failed.
		if (getDateValues(sendFileData)) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);

		}

	}

	/**
	 * A Handler made with the no-argument constructor is bound to the thread that creates it, here
	 * the activity's thread. That lets handleMessage touch dialogs and toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			missProcess(mActivity);
			if (msg.what == 0) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
				dialog.setTitle("提示");
				dialog.setMessage("申请成功");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// The screen closes only after the user acknowledges the success dialog.
						finish();

					}
				});
				dialog.create().show();
			} else if (msg.what == 1) {
				ToastUtils.show(mActivity, "申请失败");

			}
		}

	};

	@Override
	public void updata() {

	}

}
