/*
 * Collects a loan application for one loan kind and posts it to the borrow endpoint. The city
 * comes from two lists filled from the local city table. Tapping the city field shows provinces,
 * tapping a province loads its cities, and tapping a city stores its id and hides both lists.
 * Submit checks the fields in order and toasts the first empty one. When all are filled and a
 * network is present, sendData runs on a new thread, posts the form and reports through handler,
 * which closes the progress dialog and shows either a success dialog or a failure toast.
 */
package com.bridenia.borrow;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.CityDB;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交贷款单
 * 
 */
@SuppressLint("SimpleDateFormat")
public class SubmitLoanOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView city_tv, date_tv;
	private EditText username_et, phone_et, loandate_et, loanmoney_et,
			incomemoney_et;
	private Button sub_btn;
	private ListView subproListView, subcityListView;
	/**
	 * proName and CityName form the text of the city field; cityId is the value posted as city and
	 * stays null until a city row is tapped.
	 */
	private String proName, CityName, cityId, region;
	/**
	 * proDbs holds the provinces and cityDBs the cities of the last tapped province; the two
	 * adapters read these fields directly instead of keeping their own copies.
	 */
	private List<CityDB> proDbs, cityDBs;
	private String borrowType;
	private Animation liststartAnimation;
	/**
	 * Set to "0" or "1" by the radio group; it is null until a button is checked, and the submit
	 * check rejects that.
	 */
	private String sex;
	private RadioGroup radioGroup;
	/**
	 * The same map is reused for every submit; put overwrites each key, so a retry sends the
	 * current field values.
	 */
	private Map<String, Object> postMap = new HashMap<String, Object>();

	/**
	 * Built on the thread that creates the activity, so messages sent from the sendData thread are
	 * handled there; every message first dismisses the progress shown at submit.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			missProcess(mActivity);
			switch (msg.what) {
			case 0: // 表示提交贷款单成功
				// The activity finishes only when the user presses OK, so the form stays on screen
				// until then.
				final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setTitle("提示");
				builder.setMessage("申请成功");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder.create().show();
				break;
			// Used both for a failed or unreadable response and for a missing network.
			case 1:
				ToastUtils.show(mActivity, "提交失败,请重新申请");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void setView() {
		systemBarColor();
		setContentView(R.layout.submitorder);
		setLeft();
		// This value must match the names BorrowMoneyActivity sends ("house", "car", "godown",
		// "other"), and is null for a kind with another name. sendData also posts it as the URL
		// action.
		borrowType = getIntent().getStringExtra("name");
		if ("house".equals(borrowType)) {
			setMid("房抵");
		} else if ("car".equals(borrowType)) {
			setMid("车抵");
		} else if ("godown".equals(borrowType)) {
			setMid("仓单质押");
		} else if ("other".equals(borrowType)) {
			setMid("其他");
		}
	}

	@Override
	public void initView() {
		city_tv = (TextView) findViewById(R.id.city_tv);
		date_tv = (TextView) findViewById(R.id.date_tv);
		username_et = (EditText) findViewById(R.id.username);
		phone_et = (EditText) findViewById(R.id.userphone);
		loandate_et = (EditText) findViewById(R.id.loandate);
		loanmoney_et = (EditText) findViewById(R.id.loanmoney);
		incomemoney_et = (EditText) findViewById(R.id.incomemonet);
		sub_btn = (Button) findViewById(R.id.sub_btn);
		subproListView = (ListView) findViewById(R.id.subprolist);
		subcityListView = (ListView) findViewById(R.id.subcitylist);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
	}

	@Override
	public void setListener() {
		city_tv.setOnClickListener(this);
		date_tv.setOnClickListener(this);
		sub_btn.setOnClickListener(this);
		liststartAnimation = AnimationUtils.loadAnimation(mActivity,
				R.anim.new_dync_in_from_right);
		subproListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The province name is kept so a later city tap can show both names.
				proName = proDbs.get(position).getName();
				try {
					// Cities are the rows whose reid equals the tapped province's id; a database
					// error is printed and leaves cityDBs as it was.
					cityDBs = mToolDb.findAll(Selector.from(CityDB.class)
							.where("reid", "=", proDbs.get(position).getId()));
					subcityListView.setAnimation(liststartAnimation);
					subcityListView.setVisibility(View.VISIBLE);
					if (cityDBs != null && cityDBs.size() > 0) {
						subcityListView.setAdapter(new MyCityAdapter());
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		});
		subcityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index cityDBs, the list the city adapter reads.
				CityName = cityDBs.get(position).getName();
				cityId = cityDBs.get(position).getId();
				subcityListView.setVisibility(View.GONE);
				subproListView.setVisibility(View.GONE);
				// For a province named A and a city named B the field reads "A - B", which also
				// fills the text the submit check looks for.
				city_tv.setText(proName + " - " + CityName);
			}
		});

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.radioButton1) {
							sex = "0";
						} else if (checkedId == R.id.radioButton2) {
							sex = "1";
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.date_tv:
			showTimeWidget(date_tv);
			break;
		case R.id.city_tv:
			// The city field toggles the province list, and the table is queried again each time
			// the list opens.
			if (subproListView.getVisibility() == View.VISIBLE) {
				subproListView.setVisibility(View.GONE);
			} else {
				getCityList();
				subproListView.setAnimation(liststartAnimation);
				subproListView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.sub_btn: // 提交信息
			// Checks run in the order of the toasts and stop at the first empty field; the city
			// check reads the field's text, which a city tap fills in.
			if (TextUtils.isEmpty(city_tv.getText().toString())) {
				ToastUtils.show(mActivity, "请选择所在城市");
			} else if (TextUtils.isEmpty(username_et.getText().toString())) {
				ToastUtils.show(mActivity, "请填写姓名");
			} else if (TextUtils.isEmpty(phone_et.getText().toString())) {
				ToastUtils.show(mActivity, "请填写联系电话");
			} else if (sex == null || sex.equals("")) {
				ToastUtils.show(mActivity, "请选择性别");
			} else if (TextUtils.isEmpty(date_tv.getText().toString())) {
				ToastUtils.show(mActivity, "请填写出生日期");
			} else if (TextUtils.isEmpty(loandate_et.getText().toString())) {
				ToastUtils.show(mActivity, "请填写借款期限");
			} else if (TextUtils.isEmpty(loanmoney_et.getText().toString())) {
				ToastUtils.show(mActivity, "请填写借款金额");
			} else if (TextUtils.isEmpty(incomemoney_et.getText().toString())) {
				ToastUtils.show(mActivity, "请填写月均收入");
			} else {
				// Both branches below end in a handler message, and the handler dismisses this
				// progress.
				showProcess(mActivity);
				if (Utils.hasNetwork(mActivity)) {
					// sendData uses the server's reply as soon as the call returns, so it runs on
					// a separate thread and reports back only through handler.
					new Thread() {
						@Override
						public void run() {
							sendData();
						}
					}.start();
				} else {
					handler.sendEmptyMessage(1);
				}

			}
			break;
		}
	}

	/*
	 * 省级别数据
	 */
	void getCityList() {
		// Provinces are the rows whose reid is 1; a database error is printed and leaves proDbs as
		// it was.
		try {
			proDbs = mToolDb.findAll(Selector.from(CityDB.class).where("reid",
					"=", 1));
			if (proDbs != null && proDbs.size() > 0) {
				subproListView.setAdapter(new MyProadapter());
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void showTimeWidget(TextView tv) {
		Utils.showTimeWidget2(mActivity, tv);
	}

	/**
	 * 提交贷款单数据，根据返回的status提示结果
	 */
	void sendData() {
		// cityId, sex and the field texts are read at send time, after the submit checks have
		// passed.
		postMap.put("city", cityId);
		postMap.put("name", username_et.getText().toString());
		postMap.put("mobile", phone_et.getText().toString());
		postMap.put("sex", sex);
		// The displayed birth date is converted by Utils.timeFormat, and appending an empty string
		// turns the result into text.
		postMap.put("birthday", Utils.timeFormat(date_tv.getText().toString())
				+ "");
		postMap.put("borrow", loanmoney_et.getText().toString());
		postMap.put("duration", loandate_et.getText().toString());
		postMap.put("income", incomemoney_et.getText().toString());
		// The string result of BaseTest.sendFileData is checked right after the call, so this
		// thread waits for the server's answer.
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=borrow&a=" + borrowType, postMap);
		System.out.println("values-------" + values);
		try {
			if (values != null && !"".equals(values)) {
				JSONObject object = new JSONObject(values);
				// Only status "0" counts as success. Any other or missing status, or an empty,
				// null or non-JSON response, reports failure.
				if (object.getString("status").equals("0")) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			} else {
				handler.sendEmptyMessage(1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}

	/**
	 * 提交贷款单的数据
	 * 
	 * city：当前的城市id name 姓名 mobile 手机号码 sex 性别 birthday 出生日期 borrow 借款金额
	 * duration 借款期限 income 月收入
	 */
	void commitLoanOrder(String cityId, String borrowType) {
		// Builds the same fields as sendData, but as query string parameters sent through an
		// asynchronous xUtils request; the response or error is only printed, with no handler
		// message and no change to the progress dialog.
		BaseParams params = new BaseParams(mActivity);
		params.addQueryStringParameter("city", cityId);
		params.addQueryStringParameter("name", username_et.getText().toString());
		params.addQueryStringParameter("mobile", phone_et.getText().toString());
		params.addQueryStringParameter("sex", sex);
		params.addQueryStringParameter("birthday", Utils.timeFormat(date_tv
				.getText().toString())
				+ "");
		params.addQueryStringParameter("borrow", loanmoney_et.getText()
				.toString());
		params.addQueryStringParameter("duration", loandate_et.getText()
				.toString());
		params.addQueryStringParameter("income", incomemoney_et.getText()
				.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, BaseParams.YINUOURL + "?m=borrow&a="
				+ borrowType, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("err====" + error.getMessage());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("res====" + responseInfo.result);
			}
		});
	}

	/**
	 * Lists the cities in cityDBs with the city_item layout; the item id is simply the position.
	 */
	class MyCityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cityDBs.size();
		}

		@Override
		public Object getItem(int position) {
			return cityDBs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in, and ViewHolder.get finds
			// the name text view in that row.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.city_item, null);
			}
			TextView cityname = ViewHolder.get(convertView, R.id.cityname);
			cityname.setText(cityDBs.get(position).getName());
			return convertView;
		}
	}

	/**
	 * Same row layout and logic as the city adapter, but backed by proDbs.
	 */
	class MyProadapter extends BaseAdapter {
		@Override
		public int getCount() {
			return proDbs.size();
		}

		@Override
		public Object getItem(int position) {
			return proDbs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.city_item, null);
			}
			TextView cityname = ViewHolder.get(convertView, R.id.cityname);
			cityname.setText(proDbs.get(position).getName());
			return convertView;
		}
	}

	@Override
	public void updata() {
	}
}
