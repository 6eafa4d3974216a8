/*
 * Shows the user's account records in a two-page ViewPager whose lists are filled from the same
 * server endpoint on background threads. The first list is filtered by a tab code ("", "lx" or
 * "dj") through postdata. The second list always asks for "ct" records through getdjdata. On
 * success, each request sends a Message to the shared handler, which puts the rows into the list
 * and its adapter on the main thread. After a fresh first-list search succeeds, the handler starts
 * loading page 1 of the second list. Each request also schedules onrefMore a second later to end
 * that list's indicator, and page, pagetwo and tab are shared between listeners, worker threads
 * and the handler.
 */
package com.bridenia.my;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.bridenia.adapter.MyPagerAdapter;
import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.bean.Account;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.JsonUtil;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.Utils;
import com.bridenia.utils.ViewHolder;
import com.bridenia.view.CustomListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMoneyWater extends BaseActivity implements android.view.View.OnClickListener {
	private TextView tv_zj_line, tv_cz_line, tv_sx_line;
	private TextView tv_zijinwater, tv_chargetixian, tv_shaixuan;// 三个三种的内容
	private LinearLayout linerlayout_shaixuan;
	private ViewPager viewpager;
	private ImageView cursor;
	/**
	 * Index of the page the cursor sits under; onPageSelected animates from this index to the new
	 * one.
	 */
	private int currIndex = 0;
	/**
	 * Width of one tab and of the cursor, a third of the screen width; 0 until initViewPager
	 * computes it.
	 */
	private int textViewW = 0;
	private TextView tv_fenlei;
	private CustomListView customlistview, customlistviewtwo;
	private List<View> listViews ;
	private int width;
	/**
	 * Row counts of the last page fetched for each list, used by the handler to decide whether
	 * load more stays enabled.
	 */
	private int size, sizetwo;
	private AlertDialog.Builder dialog;
	/**
	 * Filter labels, mapped in this order to the tab codes "", "lx" and "dj" by the search,
	 * refresh and load-more code.
	 */
	private String[] strarray = { "全部明细", "利息/管理费", "冻结资金" };
	private Account account;
	private List<Account> acclist, acclisttwo;
	/**
	 * Current page of the first list: reset to 1 by refresh and search, increased before a
	 * load-more request and given back when that request fails.
	 */
	private int page = 1;
	/**
	 * totallist is the list last handed to the handler, and datalist is the list the first adapter
	 * keeps; the handler copies the former into the latter so notifyDataSetChanged sees the new
	 * rows. The "two" pair serves the second list the same way.
	 */
	private List<Account> totallist = new ArrayList<Account>();
	private List<Account> totallistwo = new ArrayList<Account>();
	private List<Account> datalist = new ArrayList<Account>();
	private List<Account> datalisttwo = new ArrayList<Account>();
	/**
	 * Created with no looper on the main thread, so handleMessage runs there; what 0 carries
	 * first-list results, what 1 second-list results, arg1 the fetched page's row count and obj
	 * the full list to show.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				datalist.clear();
				totallist = (List<Account>) msg.obj;
				datalist.addAll(totallist);
				size = msg.arg1;
				int arg = msg.arg2;
				// arg2 0 means a fresh search, which binds a new adapter. Any other value means
				// refresh or load more, which reuses the current adapter (or binds the first one
				// when the first load failed).
				if (arg == 0 || myAdapter == null) {
					myAdapter = new MyAdapter(datalist);
					customlistview.setAdapter(myAdapter);
				} else {
					myAdapter.notifyDataSetChanged();
				}
				// Dismisses the progress dialog opened by initchildview or updata.
				missProcess(mActivity);
				// Exactly 10 rows counts as a full page: 10 keeps load more on, while 7 or 0 turn
				// it off.
				if (size == 10) {
					customlistview.setCanLoadMore(true);
				} else {
					customlistview.setCanLoadMore(false);
				}
				// 加载冻结明细第一页
				if (arg == 0 && Utils.hasNetwork(mActivity)) {
					new Thread() {
						@Override
						public void run() {
							getdjdata(1, 0, 1);
						}
					}.start();
				}
				break;
			case 1:
				datalisttwo.clear();
				totallistwo = (List<Account>) msg.obj;
				datalisttwo.addAll(totallistwo);
				sizetwo = msg.arg1;
				int argtwo = msg.arg2;
				// arg2 0 (first load or refresh of this list) binds a new adapter and resets
				// pagetwo; load more only notifies.
				if (argtwo == 0) {
					myAdaptertwo = new MyAdaptertwo(datalisttwo);
					customlistviewtwo.setAdapter(myAdaptertwo);
					pagetwo = 1;
				} else {
					myAdaptertwo.notifyDataSetChanged();
				}
				// Unlike the first list, any count of 10 or more keeps load more enabled here.
				if (sizetwo < 10) {
					customlistviewtwo.setCanLoadMore(false);
				} else
					customlistviewtwo.setCanLoadMore(true);
				break;
			default:
				break;
			}
		};
	};
	/**
	 * tab holds the server filter code for the first list; tabchuan is the raw "tab" extra from
	 * the starting intent.
	 */
	private String tab,tabchuan;
	private Button btn_search;
	private MyAdaptertwo myAdaptertwo;
	/**
	 * Current page of the second list, managed like page.
	 */
	private int pagetwo = 1;
	private MyAdapter myAdapter;
	private int position;
	@Override
	public void setView() {
		setContentView(R.layout.my_moneywater);
		setMid("资金流水");
		setLeft();
		MycscUtils.systemBarColor(this);
	}

	@Override
	public void initView() {
		tv_zj_line = (TextView) findViewById(R.id.tv_zj_line);
		tv_cz_line = (TextView) findViewById(R.id.tv_cz_line);
		tv_sx_line = (TextView) findViewById(R.id.tv_sx_line);
		tv_zijinwater = (TextView) findViewById(R.id.tv_zijinwater);
		tv_chargetixian = (TextView) findViewById(R.id.tv_chargetixian);
		tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
		linerlayout_shaixuan = (LinearLayout) findViewById(R.id.linerlayout_shaixuan);
		tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		cursor = (ImageView) findViewById(R.id.cursor);
		// Only the extra value "dj" preselects a filter; any other value or none leaves tab as the
		// empty code.
		tabchuan = getIntent().getStringExtra("tab");
		if ("dj".equals(tabchuan)) {
			tab = "dj";
		} else {
			tab = "";
		}
		initViewPager();
		MycscUtils.InitImageView(cursor);
		// Marks the first tab as selected to match the pager's starting page 0.
		morenColor();
	}

	/**
	 * Highlights the first tab (selected background, yellow underline) and resets the other two.
	 */
	private void morenColor() {
		tv_zijinwater.setBackgroundColor(getResources().getColor(
				R.color.selected_button_color));
		tv_zj_line.setBackgroundColor(getResources()
				.getColor(R.color.yellowtop));
		tv_chargetixian.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_cz_line.setBackgroundColor(getResources().getColor(
				R.color.backgroundcolor));
		tv_shaixuan.setBackgroundColor(getResources()
				.getColor(R.color.white));
		tv_sx_line.setBackgroundColor(getResources().getColor(
				R.color.backgroundcolor));
	}

	/**
	 * Highlights the second tab and resets the first and third.
	 */
	private void selectColor1() {
		tv_chargetixian.setBackgroundColor(getResources().getColor(
				R.color.selected_button_color));
		tv_cz_line.setBackgroundColor(getResources().getColor(
				R.color.yellowtop));
		tv_zijinwater
				.setBackgroundColor(getResources().getColor(R.color.white));
		tv_zj_line.setBackgroundColor(getResources().getColor(
				R.color.backgroundcolor));
		tv_shaixuan.setBackgroundColor(getResources()
				.getColor(R.color.white));
		tv_sx_line.setBackgroundColor(getResources().getColor(
				R.color.backgroundcolor));
	}

	/**
	 * Highlights the third, filter tab and resets the other two; the page shown does not change.
	 */
	private void selectColor2() {
		tv_shaixuan.setBackgroundColor(getResources().getColor(
				R.color.selected_button_color));
		tv_sx_line.setBackgroundColor(getResources().getColor(
				R.color.yellowtop));
		tv_chargetixian.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_cz_line.setBackgroundColor(getResources().getColor(
				R.color.backgroundcolor));
		tv_zijinwater
				.setBackgroundColor(getResources().getColor(R.color.white));
		tv_zj_line.setBackgroundColor(getResources().getColor(
				R.color.backgroundcolor));

	}

	@Override
	public void setListener() {
		// Pull to refresh reloads page 1 of the first list with action 1, which replaces the rows
		// but keeps the adapter.
		customlistview.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				if (Utils.hasNetwork(mActivity)) {
					new Thread() {
						public void run() {
							// The label is read again here, so a refresh follows the label now
							// shown rather than the last search.
							tab = tv_fenlei.getText().toString();
							if ("全部明细".equals(tab)) {
								tab = "";
							} else if ("利息/管理费".equals(tab)) {
								tab = "lx";
							} else if ("冻结资金".equals(tab)) {
								tab = "dj";
							}
							System.out.println("refrushtab" + tab);
							postdata(tab, 1, 1,0);
						};

					}.start();
				}
			}
		});
		// Load more asks for the next page with action 2, so the new rows are appended.
		customlistview.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (Utils.hasNetwork(mActivity)) {
					new Thread() {
						public void run() {
							tab = tv_fenlei.getText().toString();
							if ("全部明细".equals(tab)) {
								tab = "";
							} else if ("利息/管理费".equals(tab)) {
								tab = "lx";
							} else if ("冻结资金".equals(tab)) {
								tab = "dj";
							}
							System.out.println("loadtab" + tab);
							// Incremented on the worker thread just before the request; postdata
							// decrements it again if the request fails.
							page++;
							postdata(tab, page, 2,0);
						};
					}.start();
				}
			}
		});
		// The second list refreshes and pages the same way, with position 1 telling onrefMore to
		// stop this list's indicator.
		customlistviewtwo.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pagetwo = 1;
				if (Utils.hasNetwork(mActivity)) {
					new Thread() {
						public void run() {
							getdjdata(1, 1, 1);
						};
					}.start();
				}
			}
		});

		customlistviewtwo.setOnLoadListener(new CustomListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (Utils.hasNetwork(mActivity)) {
					new Thread() {
						public void run() {
							pagetwo++;
							getdjdata(pagetwo, 2, 1);
						};
					}.start();
				}
			}
		});

	}
    /**
     * Ends the indicator that started a request: action 1 is refresh, action 2 is load more, and
     * position 1 picks the second list while any other position picks the first. Action 0 (a
     * search or first load) matches no branch, so nothing is ended.
     */
    private void onrefMore(int action,int position){
					if (action == 1 && position != 1)
						customlistview.onRefreshComplete();
					else if (action == 2 && position != 1)
						customlistview.onLoadMoreComplete();
					else if (action == 1 && position == 1)
						customlistviewtwo.onRefreshComplete();
					else if (action == 2 && position == 1)
						 customlistviewtwo.onLoadMoreComplete();
    }

	/**
	 * Inflates the same list layout twice and tags the views 1 and 2 so initchildview can tell
	 * them apart. The tab width is a third of the screen, e.g. 1080 px gives 360 px, and the
	 * cursor is sized to it.
	 */
	private void initViewPager() {
		listViews = new ArrayList<View>();

		LayoutInflater mInflater = getLayoutInflater();
		View view1 = mInflater.inflate(R.layout.my_moneywaterlistview, null);
		View view2 = mInflater.inflate(R.layout.my_moneywaterlistview, null);
		listViews.add(view1);
		listViews.add(view2);
		view1.setTag(1);
		view2.setTag(2);
		initchildview(view1);
		initchildview(view2);
		viewpager.setAdapter(new MyPagerAdapter(listViews));
		width = MycscUtils.getScreenWidth(mActivity);
		if (textViewW == 0) {
			textViewW = width / 3;
		}
		viewpager
				.setOnPageChangeListener(new MyOnPageChangeListener());
		setImageViewWidth(textViewW);
	}

	public void initchildview(View view) {
		// Tags 1 and 2 are set just before this call. Only the first list shows the progress
		// dialog, and handler case 0 dismisses it (postdata does when the request fails).
		int tag = (Integer) view.getTag();
		switch (tag) {
		case 1:
			customlistview = (CustomListView) view
					.findViewById(R.id.customlistview);
			customlistview.setCanLoadMore(true);
			showProcess(mActivity);
			break;
		case 2:
			customlistviewtwo = (CustomListView) view
					.findViewById(R.id.customlistview);
			customlistviewtwo.setCanLoadMore(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Binds first-list records to row views from the list passed in (datalist), so the handler's
	 * changes to datalist show after notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {
		private List<Account> acclist;

		public MyAdapter(List<Account> acclist) {
			this.acclist = acclist;
		}

		@Override
		public int getCount() {
			return acclist.size();
		}

		@Override
		public Object getItem(int position) {
			return acclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.my_moneywater_item, null);
				// The alternating row colour is chosen from the position only when a row view is
				// first inflated; a reused view keeps the colour it got then.
				if (position % 2 == 0) {
					convertView.setBackgroundColor(getResources().getColor(
							R.color.tb_chujie_color));
				} else {
					convertView.setBackgroundColor(Color.WHITE);
				}
			}
			TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
			TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
			TextView tv_money = ViewHolder.get(convertView, R.id.tv_total);
			TextView tv_balance = ViewHolder.get(convertView, R.id.tv_balance);
			// Three zeros are appended to the time text before formatting, scaling it by 1000,
			// e.g. 1500000000 becomes 1500000000000.
			String ftime = Utils.dateFormatYMD(acclist.get(position).getTime() + "000");
			tv_time.setText(ftime);
			tv_type.setText(acclist.get(position).getType());
			tv_money.setText(acclist.get(position).getTotal() + "元");
			tv_balance.setText(acclist.get(position).getBalance() + "元");
			return convertView;
		}

	}

	// 冻结明细
	public class MyAdaptertwo extends BaseAdapter {
		private List<Account> acclist;

		public MyAdaptertwo(List<Account> acclist) {
			this.acclist = acclist;
		}

		@Override
		public int getCount() {
			return acclist.size();
		}

		@Override
		public Object getItem(int position) {
			return acclist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.my_moneywater_item, null);
				if (position % 2 == 0) {
					convertView.setBackgroundColor(getResources().getColor(
							R.color.tb_chujie_color));
				} else {
					convertView.setBackgroundColor(Color.WHITE);
				}
			}
			TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
			TextView tv_type = ViewHolder.get(convertView, R.id.tv_type);
			TextView tv_money = ViewHolder.get(convertView, R.id.tv_total);
			TextView tv_balance = ViewHolder.get(convertView, R.id.tv_balance);
			String ftime = Utils.dateFormatYMD(acclist.get(position).getTime() + "000");
			tv_time.setText(ftime);
			tv_type.setText(acclist.get(position).getType());
			tv_money.setText(acclist.get(position).getTotal() + "元");
			tv_balance.setText(acclist.get(position).getBalance() + "元");
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zijinwater:
			viewpager.setCurrentItem(0);
			morenColor();
			break;
		case R.id.tv_chargetixian:
			viewpager.setCurrentItem(1);
			selectColor1();
			break;
		case R.id.tv_shaixuan:

			// An INVISIBLE panel is left as it is.
			if (linerlayout_shaixuan.getVisibility() == View.VISIBLE) {
				linerlayout_shaixuan.setVisibility(View.GONE);
			} else if (linerlayout_shaixuan.getVisibility() == View.GONE) {
				linerlayout_shaixuan.setVisibility(View.VISIBLE);
			}
			selectColor2();
			break;
		case R.id.tv_fenlei:
			// Opens the label chooser for tv_fenlei; its text is read only when a search, refresh
			// or load more runs.
			MycscUtils.getDialogselect(mActivity, strarray, tv_fenlei);
			break;
		// Search toggles the panel like the filter tab, moves to the first page and reloads page 1
		// with action 0, which binds a new adapter and then triggers a reload of the second list.
		case R.id.btn_search:
			if (linerlayout_shaixuan.getVisibility() == View.VISIBLE) {
				linerlayout_shaixuan.setVisibility(View.GONE);
			} else if (linerlayout_shaixuan.getVisibility() == View.GONE) {
				linerlayout_shaixuan.setVisibility(View.VISIBLE);
			}
			viewpager.setCurrentItem(0);
			tab = tv_fenlei.getText().toString();
			if ("全部明细".equals(tab)) {
				tab = "";
			} else if ("利息/管理费".equals(tab)) {
				tab = "lx";
			} else if ("冻结资金".equals(tab)) {
				tab = "dj";
			}
			if (Utils.hasNetwork(mActivity)) {
				new Thread() {
					public void run() {
						page = 1;
						postdata(tab, page,0,0);
					};
				}.start();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Runs on a worker thread and posts tab and page to the record endpoint with the stored token,
	 * then parses the response's data array. Action 0 (search) and action 1 (refresh) start from
	 * an empty list, while action 2 (load more) appends to the rows already shown; position only
	 * chooses which indicator onrefMore ends.
	 */
	public void postdata(String tab, int page, int action,int position) {
		System.out.println("tab" + tab);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tab", tab);
		map.put("page", page + "");
		System.out.println("page" + page);
		String url = BaseParams.YINUOURL + "?m=account&a=record";
		String values = BaseTest.sendFileData(mActivity, url, map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));

		Type type = new TypeToken<List<Account>>() {
		}.getType();
		if (getDateValues(values)) {
			// A copy, so the list the handler reads is never changed on this thread.
			List<Account> totallist = new ArrayList<Account>(this.totallist);
			String datavalue = jsonObjectpost.optString("data");
			acclist = (List<Account>) JsonUtil.jsonToList(datavalue, type);
			System.out.println("acclistsize" + acclist.size());
			Message msg = handler.obtainMessage();
			// Example: page 2 loaded with action 2 over 10 shown rows sends 20 rows with arg1 10
			// and arg2 1.
			if (action == 0) {
				totallist.clear();
				msg.arg2 = 0;
			} else if (action == 1) {
				totallist.clear();
				msg.arg2 = 1;
			} else
				msg.arg2 = 1;
			totallist.addAll(acclist);
			msg.what = 0;
			msg.obj = totallist;
			msg.arg1 = acclist.size();
			handler.sendMessage(msg);
		} else {
			missProcess(mActivity);
			// A failed load more gives its page back.
			if (action == 2)
				this.page--;
		}
		// Posted whether the request succeeded or not, so the list's indicator stops about one
		// second later in both cases.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onrefMore(action,position);
			}
		}, 1000);
	}

	/**
	 * Same request as postdata but with the fixed tab "ct", filling the second list through
	 * handler case 1. Actions 0 and 1 both replace the rows and action 2 appends; on failure it
	 * only gives back a load-more page and does not dismiss the progress dialog.
	 */
	public void getdjdata(int page, int action,final int position) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tab", "ct");
		map.put("page", page + "");
		System.out.println("page" + page);
		String url = BaseParams.YINUOURL + "?m=account&a=record";
		String values = BaseTest.sendFileData(mActivity, url, map,
				SharePreferenceUtils.getNameValue(mActivity, "token"));

		Type type = new TypeToken<List<Account>>() {
		}.getType();
		if (getDateValues(values)) {
			List<Account> totallistwo = new ArrayList<Account>(this.totallistwo);
			String datavalue = jsonObjectpost.optString("data");
			acclisttwo = (List<Account>) JsonUtil.jsonToList(datavalue, type);
			System.out.println("acclistsize" + acclisttwo.size());
			Message msg = handler.obtainMessage();
			if (action == 1 || action == 0) {
				totallistwo.clear();
				msg.arg2 = 0;
			} else
				msg.arg2 = 1;
			totallistwo.addAll(acclisttwo);
			msg.what = 1;

			msg.obj = totallistwo;
			msg.arg1 = acclisttwo.size();
			handler.sendMessage(msg);
		} else if (action == 2)
			pagetwo--;
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onrefMore(action,position);
			}
		}, 1000);
	}

	/**
	 * Keeps the tab highlights, the cursor position and the filter panel in step with the visible
	 * page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// The pager holds two views, so only indexes 0 and 1 arrive, and the filter tab
			// highlight is never chosen here.
			if (index == 0) {
				morenColor();
			} else if (index == 1) {
				selectColor1();
			}
			if (textViewW == 0) {
				textViewW = width / 3;
			}
			// Moves the cursor from the old tab to the new one in zero time and keeps it there;
			// with 360 px tabs, going from page 0 to page 1 shifts it from 0 to 360 px.
			Animation animation = new TranslateAnimation(textViewW * currIndex,
					textViewW * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(0);
			cursor.startAnimation(animation);
			System.out.println("jiantingarg:" + index);
			setImageViewWidth(textViewW);
			// Any page change closes the filter panel.
			linerlayout_shaixuan.setVisibility(View.GONE);

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * 设置游标宽度
	 */
	private void setImageViewWidth(int textViewW) {
		// Layout params are rewritten only when the size differs; before the first layout getWidth
		// returns 0, so the first call with a nonzero width sets it.
		if (textViewW != cursor.getWidth()) {
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
			laParams.width = textViewW;
			cursor.setLayoutParams(laParams);
		}
	}

	@Override
	public void updata() {
		showProcess(mActivity);
		new Thread() {
			public void run() {
				page=1;
				postdata(tab, page,0,0);
			};
		}.start();
	}
}
