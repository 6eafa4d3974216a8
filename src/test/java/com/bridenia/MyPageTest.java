/*
 * Robolectric tests of the account screens: the my tab reached from MainActivity, the older
 * MyInfoActivity with its inline login, and the account assets screen. The helpers myTab and
 * clickRow are also used by MoneyFlowTest to reach MyMoneyWater. clickRow stores the started
 * Intent in the static last, so a caller must read last before its next clickRow. The tests
 * compare shown balances with the Store's figures, check which screen each menu row or button
 * starts and with what extras, and check that a refused token logs the user out and that failed
 * requests close the progress dialog.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bridenia.baseactivity.MainActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.AutotbActivity;
import com.bridenia.my.MyAccountActivity;
import com.bridenia.my.MyInfoActivity;
import com.bridenia.my.MyInfoSetActivity;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MyMoneyWater;
import com.bridenia.my.MyPeiziActivity;
import com.bridenia.my.MySettingActivity;
import com.bridenia.my.MyTimoneyActivity;
import com.bridenia.my.MyToubiaoActivity;
import com.bridenia.my.MyTransferActivity;
import com.bridenia.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class MyPageTest extends Harness {

	/**
	 * Reads through the app's own SharePreferenceUtils, so assertions see exactly what the app
	 * would read back.
	 */
	static String pref(String key) {
		return SharePreferenceUtils.getNameValue(context(), key);
	}

	/** Whether any key of the prefs file holds this value. */
	static boolean prefsHold(String value) {
		// containsValue checks every stored value whatever its key, so it shows a typed password
		// was written under no key at all.
		return context().getSharedPreferences(SharePreferenceUtils.SHAREPREFERENCE, Context.MODE_PRIVATE).getAll().containsValue(value);
	}

	/** The my tab, opened from MainActivity as the app opens it. */
	static MyInfoSetActivity myTab() {
		// MainActivity is started first and its tab bar child at index 3 is clicked, so the my tab
		// is reached by the same click path the app uses; startNext then launches whatever
		// activity that click requested.
		MainActivity main = start(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(3).performClick();
		return startNext(main, MyInfoSetActivity.class);
	}

	/**
	 * Intent of the latest clickRow, kept static so MoneyFlowTest can pass it on to start; each
	 * clickRow overwrites it.
	 */
	static Intent last;

	/** Clicks row i of the menu; returns the row's label and checks the screen opened; last keeps its Intent. */
	static String clickRow(Activity a, int i, Class<?> opens) {
		ListView lv = (ListView) a.findViewById(R.id.listview_btn);
		// The row view is built from the adapter so that it can be passed as the clicked view and
		// its label read afterwards; position and id are both i.
		View row = lv.getAdapter().getView(i, null, lv);
		lv.performItemClick(row, i, i);
		last = opened(a, opens);
		return text(row, R.id.tv_item);
	}

	@Test
	public void myTabShowsBalancesAndOpensItsScreens() throws Exception {
		login("investor", "123456");
		// An empty cached menu ("[]") is stored before the tab opens, so the five rows checked
		// below cannot come from an earlier cache.
		SharePreferenceUtils.setName(context(), "mygridjson", "[]"); // a cached menu
		MyInfoSetActivity my = myTab();
		// The figures arrive asynchronously, so the test waits on the account balance and reads
		// the other fields only after it has appeared.
		waitFor("balances", () -> text(my, R.id.tv_zhanghuyue).equals("51000.00 元"));
		assertEquals("hi, investor", text(my, R.id.user_name));
		// Total assets 96100.00 equal the balance 51000.00 plus the 5100.00 and 40000.00 shown
		// separately on the assets screen.
		assertEquals("96100.00 元", text(my, R.id.tv_zhanghuzichan));
		// The tab also saves the usable money under "usableMoney"; SettingsTest's autoInvest seeds
		// that same key.
		assertEquals("50000.00", pref("usableMoney"));
		assertEquals("账户资产", clickRow(my, 0, MyAccountActivity.class));
		assertEquals("资金流水", clickRow(my, 1, MyMoneyWater.class));
		assertEquals("我的转让", clickRow(my, 2, MyTransferActivity.class));
		assertNotNull(last.getSerializableExtra("account"));
		assertEquals("我的投标", clickRow(my, 3, MyToubiaoActivity.class));
		assertEquals("操盘账户", clickRow(my, 4, MyPeiziActivity.class));
		// This row sends tag "1"; on the older page the 配资订单 row opens the same activity with tag
		// "2".
		assertEquals("1", last.getStringExtra("tag"));
		click(my, R.id.btn_withdraw);
		assertEquals("tikuan", opened(my, MyTimoneyActivity.class).getStringExtra("tag"));
		click(my, R.id.account_settings);
		assertEquals("1", opened(my, MySettingActivity.class).getStringExtra("setting"));
	}

	@Test
	public void myTabLogsOutOnNotLoggedInReply() throws Exception {
		login("investor", "123456");
		// A token the backend does not know makes the tab's request come back as not logged in;
		// the test then expects the toast, the label, a cleared token, and every entry point below
		// leading to MyLoginActivity.
		SharePreferenceUtils.setName(context(), "token", "stale");
		MyInfoSetActivity my = myTab();
		waitForToast("您还没有登录");
		assertEquals("您还没有登录", text(my, R.id.user_name));
		assertEquals("", pref("token"));
		clickRow(my, 0, MyLoginActivity.class);
		click(my, R.id.btn_withdraw);
		opened(my, MyLoginActivity.class);
		click(my, R.id.account_settings);
		opened(my, MyLoginActivity.class);
	}

	@Test
	public void myTabEndsItsSpinnerOnFailures() throws Exception {
		login("investor", "123456");
		// The Investment list is changed under the Store.class lock, as the other Store list
		// changes in these tests are.
		Store.Investment broken = new Store.Investment(); // account&a=index then fails with 服务器错误
		broken.owner = investor();
		synchronized (Store.class) {
			Store.investments.add(broken);
		}
		start(MyInfoSetActivity.class);
		waitForToast("服务器错误");
		// The latest dialog is the progress dialog, so it must already be dismissed once the error
		// toast has shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A second start with the backend unreachable must end with the network error toast and a
		// dismissed dialog as well.
		offline();
		start(MyInfoSetActivity.class);
		waitForToast("网络连接有误，请检查网络连接");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void olderMyPageLogsInInlineAndOpensItsMenu() throws Exception {
		// Without a login the inline form is shown; empty fields are refused first, then a wrong
		// password, and only the right one reveals the bottom section.
		MyInfoActivity my = start(MyInfoActivity.class);
		assertEquals(View.VISIBLE, my.findViewById(R.id.liner_login).getVisibility());
		clickForToast(my, R.id.btn_login, "请正确填写用户名或密码");
		type(my, R.id.account, "investor");
		type(my, R.id.password, "000000");
		clickForToast(my, R.id.btn_login, "密码错误");
		type(my, R.id.password, "123456");
		clickForToast(my, R.id.btn_login, "登陆成功");
		assertEquals(View.VISIBLE, my.findViewById(R.id.liner_bottom).getVisibility());
		assertEquals("investor", pref("user"));
		// The saved token must be one the Store issued, and the password itself must not be stored
		// anywhere in the prefs.
		assertTrue(Store.tokens.containsKey(pref("token")));
		assertFalse(prefsHold("123456"));
		waitFor("the header", () -> text(my, R.id.user_name).equals("investor"));
		assertEquals("51000.00元", text(my, R.id.tv_zhanghuyue));
		assertEquals("96100.00元", text(my, R.id.tv_zhanghuzichan));
		// Waits until the menu JSON is cached, because the restart below relies on that cache to
		// show its rows.
		waitFor("menu cached", () -> !pref("mygridjson").isEmpty());
		assertEquals("账户资产", clickRow(my, 0, MyAccountActivity.class));
		assertEquals("自动投标", clickRow(my, 1, AutotbActivity.class));
		assertEquals("操盘账户", clickRow(my, 2, MyPeiziActivity.class));
		assertEquals("1", last.getStringExtra("tag"));
		assertEquals("配资订单", clickRow(my, 3, MyPeiziActivity.class));
		assertEquals("2", last.getStringExtra("tag"));
		assertEquals("我的投标", clickRow(my, 4, MyToubiaoActivity.class));
		click(my, R.id.btn_withdraw);
		assertEquals("tikuan", opened(my, MyTimoneyActivity.class).getStringExtra("tag"));

		// a new start keeps the login by the saved token: the cached menu works before the fresh one
		// comes (none here), and a resume fills the header from the token
		offline();
		// setup() runs the new activity through create, start and resume while offline, so row 0
		// still opening MyAccountActivity proves the cached menu works without any reply.
		ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
		MyInfoActivity again = c.get();
		assertEquals("账户资产", clickRow(again, 0, MyAccountActivity.class));
		assertEquals(View.VISIBLE, again.findViewById(R.id.liner_bottom).getVisibility());
		Thread.sleep(500); // the calls to the closed port end
		pointAtBackend();
		// Once the backend is reachable again, pausing and resuming makes the activity fill the
		// header from the saved token.
		c.pause().resume();
		waitFor("the header from the token", () -> text(again, R.id.user_name).equals("investor"));
	}

	@Test
	public void accountAssetsShowTheStandInFigures() throws Exception {
		login("investor", "123456");
		MyInfoSetActivity my = myTab();
		clickRow(my, 0, MyAccountActivity.class);
		MyAccountActivity acc = start(MyAccountActivity.class, last);
		// The test waits on net assets and then checks the parts: 96100.00 = 51000.00 + 5100.00 +
		// 40000.00, and the balance 51000.00 = 50000.00 usable + 1000.00 frozen.
		waitFor("figures", () -> text(acc, R.id.tv_jingzichan).equals("96100.00 元"));
		assertEquals("51000.00 元", text(acc, R.id.tv_zhanghuyue));
		assertEquals("5100.00 元", text(acc, R.id.tv_peizizichan));
		assertEquals("40000.00 元", text(acc, R.id.tv_licaizichan));
		assertEquals("3840.00 元", text(acc, R.id.tv_licaiyingli));
		assertEquals("0.00 元", text(acc, R.id.tv_jiekuanzonge));
		assertEquals("50000.00 元", text(acc, R.id.tv_keyongyue));
		assertEquals("1000.00 元", text(acc, R.id.tv_frezzemoney));
		// a refused request ends the spinner too
		SharePreferenceUtils.setName(context(), "token", "stale");
		// With a refused token the request fails, and the progress dialog must still close.
		start(MyAccountActivity.class);
		waitDialogClosed();
	}
}
