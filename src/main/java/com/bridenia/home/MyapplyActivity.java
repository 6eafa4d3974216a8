/*
 * Shows a financing plan built from the "quota" and "fee" extras, lets the user choose an existing
 * or a new account, and submits the order. The button shows a progress indicator and runs
 * confirmOrder on a new thread because that call waits on the network. The result returns to the
 * main thread as handler message 0 for success or 1 for failure, where the progress is dismissed
 * and a dialog or toast is shown.
 */
package com.bridenia.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.bridenia.adapter.MyArrayAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 股票配资确认页面
 * 
 */
public class MyapplyActivity extends BaseActivity {

	private TextView tv_caopan;
	private TextView tv_desposit;
	private TextView tv_date;
	private TextView total_tv;
	private TextView monthfee_tv;
	private Button btn_ok;
	private Spinner spinner;
	private MyArrayAdapter myArrayAdapter;
	private String hashoms;
	private TextView top_txt;

	@Override
	public void setView() {
		setContentView(R.layout.myapply_activity);
		setMid("股票配资");
		setLeft();
		systemBarColor();
	}

	@Override
	public void initView() {
		tv_caopan = (TextView) findViewById(R.id.tv_caopan);
		tv_desposit = (TextView) findViewById(R.id.tv_desposit);
		tv_date = (TextView) findViewById(R.id.tv_date);
		total_tv = (TextView) findViewById(R.id.total_tv);
		monthfee_tv = (TextView) findViewById(R.id.monthfee_tv);
		spinner = (Spinner) findViewById(R.id.spinner);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		top_txt = (TextView) findViewById(R.id.top_txt);
		top_txt.setText("”实盘大赛“配资方案确认");
		List<String> strlist = new ArrayList<String>();
		strlist.add("使用原账户");
		strlist.add("开立新账户");
		myArrayAdapter = new MyArrayAdapter(mActivity, strlist);
		spinner.setAdapter(myArrayAdapter);

		quota = getIntent().getStringExtra("quota");
		fee = getIntent().getStringExtra("fee");
		// Copies whatever text monthfee_tv holds from the layout, since nothing sets that view
		// before this.
		guanlifee = monthfee_tv.getText().toString();

		tv_caopan.setText(quota);
		tv_desposit.setText(fee);
		tv_date.setText("30天");

		// Both extras must be integer strings; the total is their sum, e.g. quota 10000 and fee
		// 2000 give 12000.
		total_tv.setText((Integer.parseInt(quota) + Integer.parseInt(fee))
				+ "");

	}

	@Override
	public void setListener() {
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProcess(mActivity);
				// Maps the account choice to hashoms, "0" for a new account and "1" for the
				// original; the spinner holds only these two items.
				if ("开立新账户".equals(spinner.getSelectedItem())) {
					hashoms = "0";
				} else if ("使用原账户".equals(spinner.getSelectedItem())) {
					hashoms = "1";
				}

				// confirmOrder waits on the network, so it runs off the UI thread and reports back
				// through handler.
				new Thread() {
					@Override
					public void run() {
						confirmOrder();
					}
				}.start();
			}
		});
	}

	// 配置信息
	private String quota, fee, guanlifee;

	void confirmOrder() {
		// fee is sent as both deposit and fee, while interest, event and risk go as empty strings.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("quota", quota);
		map.put("interest", "");
		map.put("deposit", fee);
		map.put("fee", fee);
		map.put("hashoms", hashoms);
		map.put("event", "");
		map.put("risk", "");
		System.out.println("json" + JsonUtil.objectToJson(map));
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=stock&a=done", map);
		System.out.println("values-------" + values);
		// getDateValues judges the response text, and either outcome posts exactly one message.
		if (getDateValues(values)) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * Created with the activity on the main thread, so dispatchMessage runs there and may touch
	 * views after the worker thread posts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// The progress indicator is dismissed for both outcomes before the result is shown.
			missProcess(mActivity);
			if (msg.what == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);
				builder.setTitle("提示");
				builder.setMessage("申请成功");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Closes the confirmation screen once the user acknowledges
								// success.
								finish();
							}
						});
				builder.create().show();
			} else if (msg.what == 1) {
				ToastUtils.show(mActivity, "申请失败");
			}
		};
	};

	@Override
	public void updata() {
	}

}
