/*
 * Home page that also runs the bottom tab bar. tabFrame wraps a page's layout in main.xml and
 * wires each of the other tabs to openTab. openTab starts the chosen tab page with its index and
 * finishes the page it was called from, unless that is the home page, so switching tabs does not
 * pile pages up above home.
 */
package com.bridenia.baseactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridenia.borrow.BorrowMoneyActivity;
import com.bridenia.help.HelpCenterActivity;
import com.bridenia.home.HomeMainActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.managemoney.ManageMoneyActivity;
import com.bridenia.my.MyInfoSetActivity;

/**
 * 启动页，即"首页"标签。底部标签栏：首页、理财、借款、我的、帮助。
 * 其他标签的页面带参数 TAB（标签序号）打开，BaseActivity.setContentView 据此在页面下方加上标签栏；
 * 在这些页面之间切换时关闭当前页，"首页"始终在它们下面。
 */
public class MainActivity extends HomeMainActivity {

	public static final String TAB = "tab";

	/**
	 * Must follow the order of the tab views inside main_tabs, since child i opens TABS[i].
	 */
	private static final Class<?>[] TABS = { MainActivity.class, ManageMoneyActivity.class,
			BorrowMoneyActivity.class, MyInfoSetActivity.class, HelpCenterActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so BaseActivity.setContentView sees TAB and adds the tab bar
		// with tab 0 marked.
		getIntent().putExtra(TAB, 0);
		super.onCreate(savedInstanceState);
		// 登录成功后（login=2）打开"我的"
		if ("2".equals(getIntent().getStringExtra("login"))) {
			// Index 3 is MyInfoSetActivity in TABS.
			openTab(this, 3);
		}
	}

	/**
	 * 把页面布局放进 main.xml 的内容区，标出当前标签，其余标签可点击切换
	 */
	static View tabFrame(final Activity page, int layoutResID) {
		View frame = page.getLayoutInflater().inflate(R.layout.main, null);
		page.getLayoutInflater().inflate(layoutResID, (ViewGroup) frame.findViewById(R.id.main_content));
		// A missing extra counts as 0, the home tab.
		int current = page.getIntent().getIntExtra(TAB, 0);
		ViewGroup tabs = (ViewGroup) frame.findViewById(R.id.main_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			// The current tab gets the highlight colour and no listener, so tapping it does
			// nothing.
			if (i == current) {
				tab.setTextColor(page.getResources().getColor(R.color.yellowtop));
				continue;
			}
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTab(page, index);
				}
			});
		}
		return frame;
	}

	private static void openTab(Activity from, int index) {
		// Index 0 starts nothing: finishing the current page uncovers the home page below it.
		if (index > 0) {
			Intent intent = new Intent(from, TABS[index]);
			intent.putExtra(TAB, index);
			from.startActivity(intent);
		}
		// The home page is never finished here, so it stays at the bottom.
		if (!(from instanceof MainActivity)) {
			from.finish();
		}
	}
}
