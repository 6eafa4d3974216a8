/*
 * Lets the user choose a deposit, a leverage multiple and a period for month- or day-based stock
 * financing, then passes the derived figures to ConfirmOrderActivity. setView reads the "stock"
 * extra, which chooses the duration list, the server action and which fee is sent at submit.
 * getTradeData loads limits and ratios, and only on success sets peiZiBean, rate, times and the
 * grid adapter; the text watcher and grid clicks depend on those. Text edits, grid clicks and
 * spinner picks update the shared fields total, warning, finish, fee, monthfee and duration, and
 * the submit button packs them into a Bundle.
 */
package com.bridenia.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.adapter.MyArrayAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.LimitBean;
import com.bridenia.bean.PeiZiBean;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.MyGridView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按月/按日配资页面
 * 
 */
public class MonthDayPeiActivity extends BaseActivity {

	private TextView min_tv, tips_tv, tv_interest, warning_tv, close_tv,
			total_tv, tv_feebyday;
	private Button subButton;

	private MyArrayAdapter myArrayAdapter;
	private ArrayAdapter<String> sAdapter;
	private Spinner spinner;
	private MyGridView gridView;
	private EditText inputprice_et;
	/**
	 * Amount of the selected grid cell as a string, used only to derive monthfee.
	 */
	private String money;
	/**
	 * Selected amount × interest / 100 as an unformatted double string, e.g. 4000 × 1.5 / 100
	 * gives "60.0"; sent as "interest" for month orders.
	 */
	private String monthfee;
	/**
	 * The pattern gives at most two decimals, no grouping and no trailing zeros, so 60.0 formats
	 * as "60" and 1234.567 as "1234.57".
	 */
	private DecimalFormat df;
	/**
	 * Rate string for the selected multiple, always taken from rate at the same index as the grid
	 * position.
	 */
	private String interest;
	// gridview选中条目
	private int select = 0;
	// 接口返回数据
	private LimitBean limitBean;
	private PeiZiBean peiZiBean;
	/**
	 * Grid amounts: entry i is deposit × (i+1); after loading, a null sixth entry is appended as a
	 * blank cell.
	 */
	private List<Integer> list;
	private String[] rate;
	// 总操盘资金
	private String total;
	// 警戒线
	private String warning;
	// 平仓线
	private String finish;
	// 按日管理费
	private String fee;
	// 按日还是按月
	private String stockType;
	// 获取倍数
	private String[] times;
	/**
	 * Stays null until getTradeData succeeds, so a null check on it means the server data is not
	 * loaded yet.
	 */
	private MyGridAdapter adapter;
	// 期限选择
	private String[] durationarr;
	// 月数还是天数
	private String duration;
	private String tag;

	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.month_day);
		setMid("配资");
		setLeft();
		stockType = getIntent().getStringExtra("stock");
		df = new DecimalFormat("#######.##");
	}

	@Override
	public void initView() {
		gridView = (MyGridView) findViewById(R.id.myGridView1);
		spinner = (Spinner) findViewById(R.id.spinner1);
		min_tv = (TextView) findViewById(R.id.min_tv);
		tv_interest = (TextView) findViewById(R.id.tv_interest);
		warning_tv = (TextView) findViewById(R.id.warning_tv);
		close_tv = (TextView) findViewById(R.id.close_tv);
		total_tv = (TextView) findViewById(R.id.total_tv);
		inputprice_et = (EditText) findViewById(R.id.inputprice_et);
		tips_tv = (TextView) findViewById(R.id.tips_tv);
		subButton = (Button) findViewById(R.id.sub);
		tv_feebyday = (TextView) findViewById(R.id.tv_feebyday);
		list = new ArrayList<Integer>();
		// The mode chooses the spinner's period list and hides the row that does not apply: month
		// hides the daily fee, day hides the interest rate.
		if ("month".equals(stockType)) {
			setMid("按月配资");
			tips_tv.setText("单位:月");
			durationarr = getResources().getStringArray(R.array.spinnername);
			tv_feebyday.setVisibility(View.GONE);
		} else if ("day".equals(stockType)) {
			setMid("按日配资");
			tips_tv.setText("单位:天");
			durationarr = getResources().getStringArray(R.array.spinnerday);
			tv_interest.setVisibility(View.GONE);
		}
		// Seeds five placeholders so afterTextChanged can call list.set on indices 0 to 4 before
		// the data arrives.
		for (int i = 0; i < 5; i++) {
			list.add(i);
		}

		List<String> strlist = new ArrayList<String>();
		for (int i = 0; i < durationarr.length; i++) {
			strlist.add(durationarr[i]);
		}
		myArrayAdapter = new MyArrayAdapter(mActivity, strlist);
		spinner.setAdapter(myArrayAdapter);
		// The request is made once here; the grid and ratio rows stay empty until it returns.
		getTradeData();
	}

	@Override
	public void setListener() {
		inputprice_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text counts as 0, so clearing the box sets every amount to 0 instead of
				// failing the parse; typing 2000 gives 2000, 4000, 6000, 8000, 10000.
				String inputTxt = s.toString();
				if (TextUtils.isEmpty(inputTxt)) {
					inputTxt = "0";
				}
				for (int i = 0; i < 5; i++) {
					list.set(i, Integer.parseInt(inputTxt) * (i + 1));
				}
				// The adapter is only created after peiZiBean and interest are set, so this check
				// keeps setTxtContent and the rate parse from running on null before loading.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					setTxtContent(inputTxt, select);
					// Uses list.get(select) so monthfee follows the typed deposit: deposit 2000,
					// select 1 and rate 1.5 give 4000 × 1.5 / 100 = 60.0.
					monthfee = (list.get(select) * Double.parseDouble(interest) / 100) + "";
				}
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 5 is the blank cell from the appended null entry; clicks on it change
				// nothing.
				if (position != 5) {
					select = position;
					// Both select and the adapter's own index must change; the adapter draws the
					// tag only from its copy.
					adapter.setClickPosition(position);
					adapter.notifyDataSetChanged();
					setTxtContent(inputprice_et.getText().toString(), position);
					setTxtRedColor(tv_interest, "借款月利率:",
							rate[position], "  %");
					interest = rate[position];
					money = list.get(position) + "";
					// money is this cell's amount, so monthfee matches the value the text watcher
					// computes for the same cell.
					monthfee = (Integer.parseInt(money) * Double
							.parseDouble(interest) / 100) + "";
					System.out.println("monry" + money + "monthfee:" + monthfee);
				}

			}
		});

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen period string is sent unchanged as the "duration" extra.
				duration = durationarr[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		subButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continues only when jumpTologin returns true.
				if (jumpTologin()) {
					if (TextUtils.isEmpty(inputprice_et.getText())) {
						ToastUtils.show(mActivity, "请输入配资金额");
						return;
					}
					Bundle bundle = new Bundle();
					// "money" is the borrowed amount deposit × (select+1), while "desposit" is the
					// raw typed text; 2000 at select 1 sends "4000" and "2000".
					bundle.putString("money", df.format(Integer
							.parseInt(inputprice_et.getText().toString())
							* (select + 1)));
					bundle.putString("desposit", inputprice_et.getText()
							.toString());
					bundle.putString("warning", warning);
					bundle.putString("finish", finish);
					bundle.putString("total", total);
					// Month orders carry monthfee under "interest" and day orders carry the daily
					// fee; the other value is left out.
					if ("month".equals(stockType)) {
						bundle.putString("interest", monthfee);
					} else if ("day".equals(stockType)) {
						bundle.putString("fee", fee);// 日管理费
					}
					bundle.putString("stock", stockType);// 按日配资还是按月配资
					bundle.putString("duration", duration);// 天 或者月 一周期长度
					startIntent(bundle, ConfirmOrderActivity.class);
				}

			}
		});

	}

	/**
	 * Total = deposit + deposit × (position+1), e.g. 1000 at position 1 gives 1000 + 2000 = 3000.
	 * Warning, close and daily fee scale deposit × (position+1) by the server ratios. peiZiBean
	 * must already be set. An empty deposit counts as 0.
	 */
	void setTxtContent(String inputtxt, int position) {
		if (TextUtils.isEmpty(inputtxt)) {
			inputtxt = "0";
		}
		// The displayed total is the raw integer sum, while total keeps the df-formatted string
		// passed on at submit.
		setTxtRedColor(total_tv, "总操盘资金     ",
				(Integer.parseInt(inputtxt) + Integer.parseInt(inputtxt)
						* (position + 1)) + "", "元");
		total = df.format(Integer.parseInt(inputtxt)
				+ Integer.parseInt(inputtxt) * (position + 1));
		setTxtRedColor(warning_tv, "亏损警戒线     ", df.format(Double
				.parseDouble(inputtxt)
				* (position + 1)
				* Double.parseDouble(peiZiBean.getWarning())), "  元");
		warning = df.format(Double.parseDouble(inputtxt) * (position + 1)
				* Double.parseDouble(peiZiBean.getWarning()));
		setTxtGreenColor(close_tv, "亏损平仓线     ", df.format(Double
				.parseDouble(inputtxt)
				* (position + 1)
				* Double.parseDouble(peiZiBean.getClose())), "  元");
		finish = df.format(Double.parseDouble(inputtxt) * (position + 1)
				* Double.parseDouble(peiZiBean.getClose()));
		// The daily fee is computed in both modes although its row is hidden for month; only the
		// day branch of submit sends it.
		setTxtRedColor(tv_feebyday, "按天管理费     ", df.format(Double
				.parseDouble(inputtxt)
				* (position + 1)
				* Double.parseDouble(peiZiBean.getFee())), "元/每天");
		fee = df.format(Double.parseDouble(inputtxt) * (position + 1)
				* Double.parseDouble(peiZiBean.getFee()));
	}

	/**
	 * 获取配资参数
	 */
	void getTradeData() {
		showProcess(mActivity);
		HttpUtils httpUtils = new HttpUtils();
		// The action parameter is the stockType string itself, so "month" or "day" chooses the
		// server's parameter set.
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL
				+ "?m=stock&a=" + stockType, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				// Only the progress indicator is dismissed; adapter stays null, so the text
				// watcher keeps skipping its recalculation.
				System.out.println("er---" + exception.getMessage());
				missProcess(mActivity);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("res----" + responseInfo.result);
				missProcess(mActivity);
				boolean resultCode = getResultCode(responseInfo);
				try {
					if (resultCode) {
						// Parses the data field of jsonObject twice: its limit child gives the min
						// and max bounds, and the whole object maps to PeiZiBean.
						JSONObject limitjson = new JSONObject(jsonObject
								.optString("data"));
						limitBean = JsonUtil.jsonToBean(
								limitjson.optString("limit"), LimitBean.class);
						// Any registered text watcher runs now with adapter still null, so only
						// the list amounts change.
						inputprice_et.setText(limitBean.getMin());
						min_tv.setText("请输入1000的倍数，最低" + limitBean.getMin()
								+ "元，最高" + limitBean.getMax() + "元");
						peiZiBean = JsonUtil.jsonToBean(
								jsonObject.optString("data"), PeiZiBean.class);
						// Fills the ratio rows for the minimum deposit at the first multiple,
						// position 0.
						setTxtContent(limitBean.getMin(), 0);
						if ("month".equals(stockType)) {

						} else if ("day".equals(stockType)) {
							setTxtContent(limitBean.getMin(), 0);
						}
						rate = peiZiBean.getRate();
						times = peiZiBean.getTimes();

						money = limitBean.getMin();
						// Defaults to the first rate, matching the initial select of 0.
						interest = rate[0];
						monthfee = (Integer.parseInt(money) * Double
								.parseDouble(interest) / 100) + "";
						System.out.println("monry" + money + "monthfee:"
								+ monthfee);
						setTxtRedColor(tv_interest, "借款月利率:", rate[0], "  %");
						// With position 0 the multiplier is 1, so these equal the values
						// setTxtContent just stored.
						warning = df.format(Double.parseDouble(limitBean
								.getMin())
								* Double.parseDouble(peiZiBean.getWarning()));
						finish = df.format(Double.parseDouble(limitBean.getMin())
								* Double.parseDouble(peiZiBean.getClose()));
						// Overwrites the placeholders with min × (i+1) for each multiple the
						// server reports.
						for (int i = 0; i < times.length; i++) {
							list.set(i, Integer.parseInt(limitBean.getMin())
									* (i + 1));
						}
						// The null sixth entry makes a blank last cell; getView and the click
						// listener both skip position 5.
						list.add(null);
						adapter = new MyGridAdapter();
						gridView.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows label and unit in grey with the value in red, all in one TextView through HTML font
	 * tags.
	 */
	void setTxtRedColor(TextView textView, String firstTxt, String secondeTxt,
			String threeTxt) {
		String fee_txt = "<font color='#9f9d9d'>" + firstTxt
				+ "</font><font color='red'>" + secondeTxt
				+ "</font><font color='#9f9d9d'>" + threeTxt + "</font>";
		textView.setText(Html.fromHtml(fee_txt));
	}

	/**
	 * Same layout as setTxtRedColor with the value in green, used for the close line.
	 */
	void setTxtGreenColor(TextView textView, String firstTxt,
			String secondeTxt, String threeTxt) {
		String fee_txt = "<font color='#9f9d9d'>" + firstTxt
				+ "</font><font color='#35A911'>" + secondeTxt
				+ "</font><font color='#9f9d9d'>" + threeTxt + "</font>";
		textView.setText(Html.fromHtml(fee_txt));
	}

	@Override
	public void updata() {
	}

	/**
	 * Draws list as grid cells, each showing the multiple label from times and its amount, with a
	 * tag on the cell matching selcet.
	 */
	class MyGridAdapter extends BaseAdapter {
		/**
		 * Starts at 0, matching the activity's default select.
		 */
		private int selcet;

		void setClickPosition(int select) {
			selcet = select;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates only when no recycled view is passed; ViewHolder.get looks up the children
			// on the reused view.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.monthpei_item, null);
			}
			LinearLayout layout = ViewHolder.get(convertView, R.id.layout);
			TextView beishu = ViewHolder.get(convertView, R.id.bei_tv);
			TextView price_tv = ViewHolder.get(convertView, R.id.price_tv);
			TextView select_tag = ViewHolder.get(convertView, R.id.select_tag);

			// Positions 0 to 4 show times[position] and the amount; position 5 gets blank text.
			if (position != 5) {
				beishu.setText(times[position]);
				price_tv.setText(list.get(position) + "");
				if (selcet == position) {
					select_tag.setVisibility(View.VISIBLE);
				} else {
					select_tag.setVisibility(View.GONE);
				}
			}

			if (position == 5) {
				beishu.setText("");
				price_tv.setText("");
			}

			return convertView;
		}

	}
}
