/*
 * Shows one loan listing on three swipeable pages (bid details, borrower info and lender records)
 * and lets the user place a bid on it. Page setup in initViewPager starts a worker thread that
 * fetches the details. Its result, posted to the handler as message 0, fills both the details and
 * borrower pages and then starts a second thread for the lender records, which comes back as
 * message 1. The bid button checks the entered amount against the loaded account balance, asks for
 * confirmation in addDialog, and then posts the bid from another worker thread through commitData.
 * Worker threads never touch views directly; they hand results to the main-thread handler.
 */
package com.bridenia.managemoney;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.MangeageRec;
import com.bridenia.bean.MangeageShow;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyToubiaoActivity;
import com.bridenia.my.MyWebviewActivity;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.ToastUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.CustomListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageDetailsActivity extends BaseActivity {
	/**
	 * Lender records for this listing. getRecData appends to it and MyRecAdapter is given this
	 * same list object, so records added here are what the list view shows.
	 */
	private List<MangeageRec> list = new ArrayList<MangeageRec>();
	private CheckBox agree;
	private LinearLayout linearLayout1;
	private TextView details, info, record, interest_tv, interest01_tv,
			duration_tv, payment_tv, payment01_tv, money_tv, money01_tv,
			rate_tv, rate01_tv, duration01_tv, name_tv, tv_ktMoneytwo,
			kyMoney1;
	private TextView register_tv, register01_tv, deadline_tv, deadline01_tv,
			complete_tv, times_tv, times01_tv;
	private CustomListView listview, lview1, lview2, lview3;
	private TextView identity_tv, title1_tv, title01_tv;
	private TextView title2_tv, title02_tv, borrower_tv, borrower1_tv;
	private TextView borrowerman_tv, nums_tv, borrowerman1_tv;
	private TextView borrowtime1_tv, num_tv, borrowtime_tv;
	private TextView remain_tv, remain01_tv, yt_tv, yt01_tv, names_tv,
			nums01_tv, identity01_tv, names01_tv;
	private LinearLayout layout_add, layout, layout_sr;
	private LinearLayout liner_yitou;
	private ListView lv_recode;
	MyRecAdapter mMyRecAdapter;
	MangeageRec mMangeageRec;
	MangeageRec mMangeageRec2;
	private ProgressBar pb;
	private ImageView imageView;
	private ViewPager viewPager;
	private List<View> listView;
	/**
	 * Page the indicator was on before the current swipe; onPageSelected uses it as the animation
	 * start point and then overwrites it.
	 */
	private int currIndex = 0;
	/**
	 * Indicator width in pixels, one third of the screen width, computed lazily; zero means not
	 * yet computed.
	 */
	private int textViewW = 0;
	int width;
	String id;
	String money;
	String tag, clicktag, user, userid;
	String coupon;
	Bundle bundle = null;
	/**
	 * Bid amount parsed from the input box; addDialog shows it, so "300" displays as 300.0.
	 */
	private double mon;
	WindowManager wm;
	/**
	 * Written by the worker thread in getDetailsData and read by the bid button check; it stays
	 * null until the details request succeeds, and the button treats null as insufficient balance.
	 */
	MangeageShow mMangeageShow = null;
	String remain = null;

	@Override
	public void setView() {
		setContentView(R.layout.chujie_title);
		MycscUtils.systemBarColor(this);
		setLeft();
		setMid("投标赚钱");
	}

	@Override
	public void updata() {

	}

	/**
	 * Created on the main thread, so every message runs there. Message 0 is called while
	 * initViewPager is still running, so it is handled only after that method returns. Page-two
	 * fields such as names01_tv are therefore already assigned when it runs. Message 0 holds the
	 * loaded details, 1 the record totals, 2 the record list (no action taken), 3 a server message
	 * to toast, and 4 a network error.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Details arrived: fills the details and borrower pages from one object, then chains
			// the record request.
			case 0:
				missProcess(mActivity);
				MangeageShow mMangeageShow = (MangeageShow) msg.obj;
				money01_tv.setText(mMangeageShow.getMoney() + "");
				rate01_tv.setText(mMangeageShow.getRate() + "");
				payment01_tv.setText(mMangeageShow.getPayment());
				// Keeps two decimals with half-up rounding, e.g. an interest of 12.3456 shows as
				// 12.35元.
				BigDecimal bd = new BigDecimal(mMangeageShow.getInterest())
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				interest01_tv.setText(bd + "元");
				duration01_tv.setText(mMangeageShow.getDuration() + "个月");
				// Appending three zeros multiplies the numeric string by 1000 before formatting,
				// e.g. "1500000000" becomes "1500000000000".
				String ss1 = mMangeageShow.getCollect_time() + "000";
				String time = Utils.dateFormatYMD(ss1);
				deadline01_tv.setText(time);
				remain01_tv.setText(mMangeageShow.getRemain() + "元");
				double complete = mMangeageShow.getComplete();
				// Adding 0.5 before the int cast rounds the percentage to the nearest whole
				// number: 66.5 gives 67 and 66.4 gives 66.
				pb.setProgress((int) (complete + 0.5));
				num_tv.setText(mMangeageShow.getComplete() + "%");
				yt01_tv.setText(mMangeageShow.getHas_borrow() + "元");
				if ("1".equals(tag)) {
					kyMoney1.setText(mMangeageShow.getAccount() + "");
					tv_ktMoneytwo.setText(mMangeageShow.getRemain() + "");
				}
				names01_tv.setText(mMangeageShow.getBorrower());
				// show only the first three and last three digits of the phone number
				if (mMangeageShow.getMobile() != null) {
					nums01_tv.setText(mMangeageShow.getMobile().substring(0, 3)
							+ "*****"
							+ mMangeageShow.getMobile().substring(8, 11));
				} else {
					nums01_tv.setText("手机号码为空");
				}
				String ss = null;
				if (mMangeageShow.getRegister() != null) {
					ss = mMangeageShow.getRegister() + "000";
					ss = Utils.dateFormatYMD(ss);
				} else {
					ss = "注册时间为空";
				}
				if (ss != null) {
					try {
						register01_tv.setText(ss);
					} catch (Exception e) {
						e.printStackTrace();
						register01_tv.setText("数据为空");
					}
				}

				// Only the exact string "1" counts as certified; any other value shows the
				// uncertified label.
				if (mMangeageShow.getIdentity().equals("1")) {
					identity01_tv.setText("已认证");
				} else {
					identity01_tv.setText("未认证");
				}
				if (mMangeageShow.getTimes() == null) {
					times01_tv.setText("0笔");
				} else {
					times01_tv.setText(mMangeageShow.getTimes() + "笔");
				}
				// Records are fetched only after the details have loaded, so the record page never
				// fills before the details page.
				if (Utils.hasNetwork(mActivity)) {
					new Thread() {
						public void run() {
							getRecData();
						};
					}.start();
				}

				break;
			// The adapter is attached here and not in getRecData because views may only be changed
			// on the main thread. getRecData assigns mMyRecAdapter before posting this message, so
			// it is set when this runs.
			case 1:
				missProcess(mActivity);
				MangeageRec mMangeageRec = (MangeageRec) msg.obj;
				lv_recode.setAdapter(mMyRecAdapter);
				title01_tv.setText(mMangeageRec.getTotal() + "");
				title02_tv.setText(mMangeageRec.getPeople() + "");
				System.out.println("出借总额：" + mMangeageRec.getTotal() + ",出借人数："
						+ mMangeageRec.getPeople());
				break;
			// Posted once per record by getRecData with the shared list.
			case 2:

				break;
			// Shows the server's info text after a bid request.
			case 3:
				ToastUtils.show(mActivity, (String) msg.obj);
				break;
			case 4:
				ToastUtils.show(mActivity, "网络连接有误，请检查网络连接");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Serves the fixed list of three page views. Each view is added to the pager when instantiated
	 * and removed when destroyed, and the view itself is returned as the page key.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		public List<View> mListView;

		public MyPagerAdapter(List<View> mListViews) {
			mListView = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListView.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return mListView.size();
		}

		/**
		 * Inserts the page at child index 0 and returns the same view. isViewFromObject can then
		 * match pages by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListView.get(position), 0);
			return mListView.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Example: on a 1080-pixel screen textViewW is 360, so a swipe from page 0 to page 2
		 * slides the indicator from x=0 to x=720.
		 */
		public void onPageSelected(int position) {
			if (textViewW == 0) {
				textViewW = (width / 3);
			}
			Animation animation = new TranslateAnimation(textViewW * currIndex,
					textViewW * position, 0, 0);
			// Updated only after the animation is built, so the start offset above still uses the
			// previous page.
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			MycscUtils.setTextViewBackGroundSelectedColor(mActivity, position,
					listView.size(), linearLayout1);
			setImageViewWidth(textViewW);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	@Override
	public void initView() {

		// The progress dialog is shown only with a network. getDetailsData or message 0 hides it
		// later; without a network no fetch starts, so none is shown.
		if (Utils.hasNetwork(mActivity)) {
			showProcess(mActivity);
		}

		linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		details = (TextView) findViewById(R.id.tv_tbxq);
		info = (TextView) findViewById(R.id.tv_jkrinfo);
		record = (TextView) findViewById(R.id.tv_record);

		imageView = (ImageView) findViewById(R.id.imageview);
		viewPager = (ViewPager) findViewById(R.id.content);
		layout = (LinearLayout) findViewById(R.id.layout);

		lview1 = (CustomListView) findViewById(R.id.listview1);
		initViewPager();
	}

	@Override
	public void setListener() {
		// The three header tabs only switch pages; the page-change listener moves the indicator
		// and recolors the tabs.
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Runs on a worker thread. Posts message 0 only when getDateValues accepts the response;
	 * jsonObjectpost is read only after that. Otherwise it hides the progress dialog.
	 */
	void getDetailsData() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Stored in the field so the agreement link listener on the details page can pass it on.
		id = getIntent().getStringExtra("id");
		System.out.println("投标详情获取的Id====" + id);
		map.put("id", id);

		// When this check is true, no request is sent, so neither message 0 nor the record fetch
		// chained from it happens; only the progress shown in initView is hidden.
		if (SharePreferenceUtils.isSharedPreferenceHaveData(mActivity)) {
			ToastUtils.show(mActivity, "你还未登录……");
			missProcess(mActivity);
		} else {
			String token = SharePreferenceUtils.getNameValue(mActivity,
					"token");

			// The request holds only the listing id plus the saved token.
			String values = BaseTest.sendFileData2(mActivity, BaseParams.YINUOURL + "?m=invest&a=show", map,token);
			System.out.println("values====" + values);
			if (getDateValues(values)) {
				mMangeageShow = JsonUtil.jsonToBean(
						jsonObjectpost.optString("data"), MangeageShow.class);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.obj = mMangeageShow;
				handler.sendMessage(msg);
			}else{System.out.println("null-----");
				missProcess(mActivity);
			}
			
		}

	}

	/**
	 * Runs on a worker thread. It expects data.record to be an array of objects with money,
	 * investor and time, and data to also hold integer total and people. Any missing key throws a
	 * JSONException, which is caught and printed, so message 1 is never sent.
	 */
	void getRecData() {
		id = getIntent().getStringExtra("id");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		String token = SharePreferenceUtils.getNameValue(mActivity, "token");
		String values = BaseTest.sendFileData2(mActivity, BaseParams.YINUOURL + "?m=invest&a=record", map,token);
		System.out.println("AAAAAAAAAAAAAAA" + values);
		JSONObject object;
		try {
			object = new JSONObject(values);
			JSONObject data = object.getJSONObject("data");
			JSONArray array = data.getJSONArray("record");
			for (int i = 0; i < array.length(); i++) {
				JSONObject recobj = array.getJSONObject(i);
				String recmoney = recobj.getString("money");
				String recinvestor = recobj.getString("investor");
				String rectime = recobj.getString("time");
				System.out.println("BBBBBBBBBBBBB" + recmoney + "," + recinvestor
						+ ",");
				mMangeageRec2 = new MangeageRec();
				mMangeageRec2.setInvestor(recinvestor);
				mMangeageRec2.setMoney(recmoney);
				mMangeageRec2.setTime(rectime);
				list.add(mMangeageRec2);
				// A message is sent for every record, each carrying the same list object.
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = list;
				handler.sendMessage(msg);
			}
			// The adapter must exist before message 1 is sent, because the handler attaches
			// mMyRecAdapter when it gets that message.
			mMyRecAdapter = new MyRecAdapter(list);
			int total = data.getInt("total");
			int people = data.getInt("people");
			mMangeageRec = new MangeageRec();
			mMangeageRec.setTotal(total);
			mMangeageRec.setPeople(people);

			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = mMangeageRec;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Renders lender records in rows of alternating color; each row shows the investor, the bid
	 * time formatted like the other timestamps, and the amount with 元.
	 */
	class MyRecAdapter extends BaseAdapter {
		private List<MangeageRec> recList = new ArrayList<MangeageRec>();

		public MyRecAdapter(List<MangeageRec> recList) {
			// Keeps the caller's list, not a copy, so later additions to the activity's list are
			// visible through getCount.
			this.recList = recList;
			System.out.println("recList" + recList.toString());
		}

		@Override
		public int getCount() {
			return recList.size();
		}

		@Override
		public Object getItem(int position) {
			return recList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.chujie_record_item, null);
			}
			// Even rows (0, 2, 4…) get the tb_chujie_color background and odd rows white. Both
			// branches set a color so a recycled row never keeps its previous stripe.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.tb_chujie_color));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			borrower1_tv = (TextView) ViewHolder.get(convertView, R.id.tv_borrower1);
			borrowerman1_tv = (TextView) ViewHolder.get(convertView, R.id.tv_borrowerman1);
			borrowtime1_tv = (TextView) ViewHolder.get(convertView, R.id.tv_borrowtime1);
			borrower1_tv.setText(recList.get(position).getInvestor());
			String ss1 = recList.get(position).getTime() + "000";
			String time2 = Utils.dateFormatYMD(ss1);
			borrowtime1_tv.setText(time2);

			borrowerman1_tv.setText(recList.get(position).getMoney() + "元");
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

				}
			}, 500);

			return convertView;
		}
	}

	/**
	 * Builds the three pages and fills their fields before the adapter is attached.
	 * initchildlayout starts the details request for page one, so this method also starts the data
	 * loading.
	 */
	private void initViewPager() {

		listView = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		View view1 = mInflater.inflate(R.layout.chujie_details, null);
		View view2 = mInflater.inflate(R.layout.chujie_info, null);
		View view3 = mInflater.inflate(R.layout.chujie_record, null);
		// The tags 1–3 are how initchildlayout tells which page it was given.
		view1.setTag(1);
		view2.setTag(2);
		view3.setTag(3);
		listView.add(view1);
		listView.add(view2);
		listView.add(view3);
		initchildlayout(view1);
		initchildlayout(view2);
		initchildlayout(view3);

		wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		// Same lazy computation as in onPageSelected, so both paths give the same one-third width.
		if (textViewW == 0) {
			textViewW = width / 3;
		}
		// Sized before the first layout pass. imageView.getWidth() is still 0 then, so the width
		// check cannot skip this call.
		setImageViewWidth(textViewW);
		viewPager.setAdapter(new MyPagerAdapter(listView));
		viewPager.setCurrentItem(0);
		MycscUtils.setTextViewBackGroundSelectedColor(mActivity, 0, listView.size(),
				linearLayout1);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public void initchildlayout(View view) {
		System.out.println(view.getTag());
		// The Integer tag is converted via its string form, so only tags whose text is a whole
		// number work here.
		switch (Integer.parseInt(String.valueOf(view.getTag()))) {
		case 1:
			tag = getIntent().getStringExtra("tag");
			clicktag = getIntent().getStringExtra("clicktag");
			System.out.println("tag" + tag + "clicktag" + clicktag);
			name_tv = (TextView) view.findViewById(R.id.tv_name);
			money_tv = (TextView) view.findViewById(R.id.tv_total);
			money01_tv = (TextView) view.findViewById(R.id.tv_money_01);
			rate_tv = (TextView) view.findViewById(R.id.tv_rate);
			rate01_tv = (TextView) view.findViewById(R.id.tv_rate_01);
			payment_tv = (TextView) view.findViewById(R.id.tv_payment);
			payment01_tv = (TextView) view.findViewById(R.id.tv_payment_01);
			interest_tv = (TextView) view.findViewById(R.id.tv_interest);
			interest01_tv = (TextView) view.findViewById(R.id.tv_interest_01);
			duration_tv = (TextView) view.findViewById(R.id.tv_duration);
			duration01_tv = (TextView) view.findViewById(R.id.tv_duration_01);
			deadline_tv = (TextView) view.findViewById(R.id.tv_deadline);
			deadline01_tv = (TextView) view.findViewById(R.id.tv_deadline_01);
			complete_tv = (TextView) view.findViewById(R.id.tv_complete);
			remain_tv = (TextView) view.findViewById(R.id.tv_remain);
			remain01_tv = (TextView) view.findViewById(R.id.tv_remain_01);
			yt_tv = (TextView) view.findViewById(R.id.tv_yt);
			yt01_tv = (TextView) view.findViewById(R.id.tv_yt_01);
			num_tv = (TextView) view.findViewById(R.id.tv_tbnum);
			pb = (ProgressBar) view.findViewById(R.id.pb_complete);
			layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
			liner_yitou = (LinearLayout) view.findViewById(R.id.liner_yitou);
			layout_sr = (LinearLayout) view.findViewById(R.id.layout_sr);
			TextView kyMoney = (TextView) view.findViewById(R.id.tv_kyMoney);
			kyMoney1 = (TextView) view.findViewById(R.id.tv_kyMoney1);
			TextView ktMoney = (TextView) view.findViewById(R.id.tv_ktMoney);
			tv_ktMoneytwo = (TextView) view.findViewById(R.id.tv_ktMoneytwo);
			TextView bcMoney = (TextView) view.findViewById(R.id.tv_bcMoney);
			final EditText bcMoney1 = (EditText) view
					.findViewById(R.id.et_bcMoney1);
			bcMoney1.setInputType(InputType.TYPE_CLASS_NUMBER);
			TextView xzMoney = (TextView) view.findViewById(R.id.tv_xzMoney);
			TextView xzMoney1 = (TextView) view.findViewById(R.id.tv_xzMoney1);
			final CheckBox agree = (CheckBox) view.findViewById(R.id.cb_agree);
			final TextView talk = (TextView) view.findViewById(R.id.tv_talk);
			Button ljbutton = (Button) view
					.findViewById(R.id.btn_ljMoney);
			// clicktag "0" with tag "1" shows the bid form and hides the invested panel; tag "2"
			// does the reverse. clicktag "1" hides both, and any other values leave the layout
			// defaults.
			if ("0".equals(clicktag)) {
				if ("1".equals(tag)) {
					liner_yitou.setVisibility(View.GONE);
					layout_add.setVisibility(View.VISIBLE);
					talk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bundle = new Bundle();
							bundle.putString("tag", "1");
							bundle.putString("id", id);
							startIntent(bundle, MyWebviewActivity.class);
						}
					});
					// Initial remaining amount from the launching screen; message 0 overwrites it
					// with the loaded value, without the 元 suffix, when tag is "1".
					tv_ktMoneytwo.setText(getIntent().getStringExtra("remain")
							+ "元");

				} else if ("2".equals(tag)) {
					liner_yitou.setVisibility(View.VISIBLE);
					layout_add.setVisibility(View.GONE);
				}
			} else if ("1".equals(clicktag)) {
				liner_yitou.setVisibility(View.GONE);
				layout_add.setVisibility(View.GONE);
			}

			// This page must find its views before the request is started, because message 0
			// writes to them.
			if (Utils.hasNetwork(mActivity)) {
				new Thread() {
					public void run() {
						getDetailsData();
					};
				}.start();
			}

			ljbutton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					id = getIntent().getStringExtra("id");
					System.out.println("测试=============Id" + id);
					money = bcMoney1.getText().toString();
					System.out.println("测试+++++++++++++money" + money);
					if (agree.isChecked()) {

						// Whole numbers only. "100" passes on, while "100.5" and an empty box both
						// show the whole-number message.
						if (money.contains(".") || "".equals(money)) {
							ToastUtils.show(mActivity, "投标金额为整数");
						} else {
								mon = Double.parseDouble(money);
								// Details not loaded or an amount above the balance shows the
								// balance message, e.g. with balance "500" input "600" is
								// refused and "300" opens the dialog; "0" asks for more than 0.
								if (mMangeageShow != null && mon <= Double.parseDouble(mMangeageShow
										.getAccount())) {
									if (mon > 0) {
										addDialog();
									} else {
										ToastUtils.show(mActivity, "投标金额必须大于 0");
									}
								} else {
									ToastUtils.show(mActivity, "您的账户可用余额不足！");
								}

							}
					} else {
						ToastUtils.show(mActivity, "请阅读投标协议");
					}

				}

				
			});

			break;
		case 2:
			names_tv = (TextView) view.findViewById(R.id.tv_names);
			names01_tv = (TextView) view.findViewById(R.id.tv_names_01);
			nums_tv = (TextView) view.findViewById(R.id.tv_nums);
			nums01_tv = (TextView) view.findViewById(R.id.tv_nums_01);
			register_tv = (TextView) view.findViewById(R.id.tv_register);
			register01_tv = (TextView) view.findViewById(R.id.tv_register_01);
			identity_tv = (TextView) view.findViewById(R.id.tv_identity);
			identity01_tv = (TextView) view.findViewById(R.id.tv_identity_01);
			times_tv = (TextView) view.findViewById(R.id.tv_times);
			times01_tv = (TextView) view.findViewById(R.id.tv_times_01);
			if (Utils.hasNetwork(mActivity)) {
				new Thread() {
					public void run() {

					};
				}.start();
			}

			break;
		case 3:
			title1_tv = (TextView) view.findViewById(R.id.tv_title1);
			title01_tv = (TextView) view.findViewById(R.id.tv_title01);
			title2_tv = (TextView) view.findViewById(R.id.tv_title2);
			title02_tv = (TextView) view.findViewById(R.id.tv_title02);
			lv_recode = (ListView) view.findViewById(R.id.lv_recode);
			borrower1_tv = (TextView) view.findViewById(R.id.tv_borrower1);
			borrowerman1_tv = (TextView) view
					.findViewById(R.id.tv_borrowerman1);
			borrowtime1_tv = (TextView) view.findViewById(R.id.tv_borrowtime1);
			break;

		}

	}

	/**
	 * Runs on a worker thread. It posts the bid with an empty coupon and first toasts the server's
	 * info text through message 3. It opens the bids screen only when getDateValues accepts the
	 * response.
	 */
	void commitData(String id, String money) {
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("id", id);
		map1.put("money", money);
		map1.put("coupon", "");
		String token = SharePreferenceUtils.getNameValue(mActivity, "token");
		String values = BaseTest.sendFileData(mActivity, BaseParams.YINUOURL
				+ "?m=invest&a=add", map1,token);

		System.out.println("立即投标====" + values);
		try {
			if (values != null && !"".equals(values)) {
				// Non-empty responses are parsed for "info". If parsing fails, the JSONException
				// skips the getDateValues check below, so no screen change happens.
				Message mes = handler.obtainMessage();
				mes.what = 3;
				mes.obj = new JSONObject(values).getString("info");
				handler.sendMessage(mes);
			}
			if(getDateValues(values)){
				startIntent(MyToubiaoActivity.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Paints the selected child of layout with the yellowtop color and every other child grey. The
	 * first listView.size() children of layout must be TextViews.
	 */
	private void setTextTitleSelectedColor(int arg0) {
		int count = listView.size();
		System.out.println("count" + count + "arg0" + arg0);
		for (int i = 0; i < count; i++) {

			TextView mTextView = (TextView) layout.getChildAt(i);
			if (arg0 == i) {
				mTextView.setTextColor(getResources().getColor(
						R.color.yellowtop));
			} else {
				mTextView.setTextColor(0xff969696);
			}
		}
	}

	/**
	 * Resets the indicator image matrix to no offset.
	 */
	private void InitImageView() {
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * The early return skips a layout request when the width is already applied.
	 */
	private void setImageViewWidth(int width) {
		if (width == imageView.getWidth()) {
			return;
		}
		// The cast requires imageView to sit directly inside a LinearLayout.
		LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) imageView
				.getLayoutParams();
		laParams.width = width;
		imageView.setLayoutParams(laParams);

	}
	/**
	 * Builds the confirmation dialog with the parsed amount. Cancel only shows a toast. Confirm
	 * submits the id and money fields as they were on the last button click.
	 */
	private void addDialog() {
		LinearLayout layout = new LinearLayout(this);
	
		final TextView tv = new TextView(this);
		tv.setText("确认要投标" + mon + "元吗？");
		tv.setTextSize(20);
		LinearLayout.LayoutParams pm =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(tv,pm);
		layout.setGravity(Gravity.CENTER_HORIZONTAL
				|Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText("请确认信息");
		title.setGravity(Gravity.CENTER);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCustomTitle(title);
		dialog.setView(layout);
		// The cancel action is registered as the positive button and the confirm action as the
		// negative one, so their placement follows those roles.
		dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(ManageDetailsActivity.this, "已取消", Toast.LENGTH_SHORT).show();
				
			}
		});
		dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no network, message 4 shows the connection error and nothing is sent.
				if (Utils.hasNet(mActivity)) {
					new Thread() {
						public void run() {
							commitData(id, money);
						};
					}.start();
				} else {
					Message mes = handler.obtainMessage();
					mes.what = 4;
					handler.sendMessage(mes);
				}
				
			}
		});
		dialog.show();
		
	}
}
