/*
 * Base for pages. onCreate stores the intent extras, builds the bitmap and city-database helpers,
 * fills the city table on first run, and then calls the four abstract steps in order.
 * setContentView is wrapped so that pages opened from a tab get the bottom tab bar. It also offers
 * helpers for the title bar, a shared progress dialog and navigation, and reads the status of
 * server replies into jsonObject or jsonObjectpost.
 */
package com.bridenia.baseactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.bridenia.bean.CityDB;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.utils.MycscUtils;
import com.bridenia.utils.SharePreferenceUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * 所有页面的基类：onCreate 依次调用 setView、initView、setListener、updata
 */
public abstract class BaseActivity extends Activity {

	public BaseActivity mActivity;
	/** 启动本页面时 intent 带来的参数，没有时为 null */
	public Bundle bundle;
	/** getResultCode 解析出的返回数据 */
	public JSONObject jsonObject;
	/** getDateValues 解析出的返回数据 */
	public JSONObject jsonObjectpost;
	public BitmapUtils mToolBitmap;
	public DbUtils mToolDb;
	/**
	 * Bound to the main looper, so background threads can post UI work through it, as
	 * MySetActivity does after a request.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Read before setView, so subclasses can use it while building their views.
		bundle = getIntent().getExtras();
		mToolBitmap = new BitmapUtils(this);
		mToolDb = DbUtils.create(this, "city.db");
		// Runs on the main thread before setView, so on first launch the SQL import delays the
		// first screen.
		initCityDb();
		setView();
		initView();
		setListener();
		updata();
	}

	public abstract void setView();

	public abstract void initView();

	public abstract void setListener();

	public abstract void updata();

	/** 由 MainActivity 底部标签打开的页面，在页面下方加上标签栏 */
	@Override
	public void setContentView(int layoutResID) {
		// MainActivity puts TAB before this runs, and openTab puts it on every other tab page, so
		// only those pages get the tab bar.
		if (getIntent().hasExtra(MainActivity.TAB)) {
			super.setContentView(MainActivity.tabFrame(this, layoutResID));
		} else {
			super.setContentView(layoutResID);
		}
	}

	/**
	 * 城市表不存在时，执行 res/raw/citydb.sql 建表并写入省市数据（每条语句以 ; 结尾）
	 */
	private void initCityDb() {
		try {
			// The script runs only when the table is missing; a table that exists but is only
			// partly filled is left as it is.
			if (mToolDb.tableIsExist(CityDB.class)) {
				return;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.citydb), "UTF-8"));
			StringBuilder sql = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				sql.append(line).append('\n');
				// A statement may span several lines: lines are gathered until one ends with ';',
				// so two lines where only the second ends in ';' run as one statement. Text after
				// the last ';' is never run.
				if (line.trim().endsWith(";")) {
					mToolDb.execNonQuery(sql.toString());
					sql.setLength(0);
				}
			}
			reader.close();
		} catch (Exception e) {
			// A read or SQL failure is only logged; statements already run stay in the database
			// and onCreate carries on.
			e.printStackTrace();
		}
	}

	public void startIntent(Class<?> cls) {
		startIntent(null, cls);
	}

	public void startIntent(Bundle bundle, Class<?> cls) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 显示标题栏并设置中间标题 */
	public void setMid(String title) {
		TextView mid = (TextView) findViewById(R.id.title_mid);
		if (mid != null) {
			mid.setText(title);
			mid.setVisibility(View.VISIBLE);
		}
		showTitleBar();
	}

	/** 显示标题栏左边的返回，点击关闭本页 */
	public void setLeft() {
		View left = findViewById(R.id.title_left);
		if (left != null) {
			left.setVisibility(View.VISIBLE);
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		showTitleBar();
	}

	private void showTitleBar() {
		View bar = findViewById(R.id.title_bar);
		if (bar != null) {
			bar.setVisibility(View.VISIBLE);
		}
	}

	/** 状态栏颜色与标题栏一致 */
	public void systemBarColor() {
		MycscUtils.systemBarColor(this);
	}

	public void showProcess(final Context context) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One dialog per activity, created on the first call with the context given then;
				// later calls reuse it and never show a second copy.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage("加载中...");
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	public void missProcess(Context context) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Does nothing when no dialog was made or it is already hidden; the context
				// argument is not used.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 已登录时返回 true；未登录时打开登录页并返回 false
	 */
	public boolean jumpTologin() {
		if (!SharePreferenceUtils.isSharedPreferenceHaveData(this)) {
			return true;
		}
		startIntent(MyLoginActivity.class);
		return false;
	}

	/**
	 * 按所有子项的高度设置 ListView 的高度，使其在 ScrollView 中完整显示
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes an unspecified size, so each item reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of items: three items of 100 px with 2 px dividers
		// give 300 + 2 * 2 = 304. max keeps an empty list at 0 instead of minus one divider.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 解析 xUtils 返回的数据到 jsonObject，status 为 "0" 时返回 true
	 */
	public boolean getResultCode(ResponseInfo<String> responseInfo) {
		jsonObject = parse(responseInfo == null ? null : responseInfo.result);
		// A missing, empty or non-JSON reply leaves jsonObject null and returns false; optString
		// gives "" for a missing status, which also returns false.
		return jsonObject != null && "0".equals(jsonObject.optString("status"));
	}

	/**
	 * 解析 BaseTest 返回的数据到 jsonObjectpost，status 为 "0" 时返回 true
	 */
	public boolean getDateValues(String values) {
		// Same rule as getResultCode, but it writes jsonObjectpost, so the two kinds of reply do
		// not overwrite each other.
		jsonObjectpost = parse(values);
		return jsonObjectpost != null && "0".equals(jsonObjectpost.optString("status"));
	}

	private static JSONObject parse(String values) {
		if (TextUtils.isEmpty(values)) {
			return null;
		}
		try {
			return new JSONObject(values);
		} catch (Exception e) {
			return null;
		}
	}
}
