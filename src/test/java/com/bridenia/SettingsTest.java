/*
 * Tests of the settings list reached from the my tab, the MySetActivity forms that its rows open
 * by tag, logout, and the auto-invest screen. settings() returns once the seven-row list has
 * loaded. row() clicks a row and returns the Intent it started, or null when the row starts
 * nothing. submit() fills set_et1 to set_et3 in order and waits for the toast. Each form test
 * checks both the toast and the changed field on the Store user, and some then log in again with
 * the new value to prove it took effect.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bridenia.baseactivity.MainActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.AutotbActivity;
import com.bridenia.my.MyInfoSetActivity;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MySetActivity;
import com.bridenia.my.MySettingActivity;
import com.bridenia.my.MyTimoneyActivity;
import com.bridenia.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

public class SettingsTest extends Harness {

	/** MySettingActivity opened from the my tab's settings button, with its list loaded from setting&a=index. */
	static MySettingActivity settings() {
		// The my tab activity is started directly here, not through MainActivity as
		// MyPageTest.myTab does.
		MyInfoSetActivity my = start(MyInfoSetActivity.class);
		click(my, R.id.account_settings);
		MySettingActivity a = startNext(my, MySettingActivity.class);
		ListView lv = a.findViewById(R.id.gridview_btn);
		// The list loads asynchronously; exactly seven rows are expected, the last of them holding
		// the user name.
		waitFor("the settings list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
		return a;
	}

	/** Clicks row i of the settings list and returns the Intent it started. */
	static Intent row(MySettingActivity a, int i) {
		ListView lv = a.findViewById(R.id.gridview_btn);
		// The row view is built from the adapter and passed as the clicked view, with position and
		// id both i.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return next(a);
	}

	static String status(MySettingActivity a, int i) {
		ListView lv = a.findViewById(R.id.gridview_btn);
		// The status text on the right of the row, e.g. "已认证   >" for a verified identity.
		return text(lv.getAdapter().getView(i, null, lv), R.id.tv_status);
	}

	static MySetActivity form(Intent in) {
		return start(MySetActivity.class, in);
	}

	/** Fills the form's fields in order, submits it and waits for the toast. */
	static void submit(Activity a, String toast, String... values) {
		// Only as many fields are typed as values are given, so two values leave set_et3 untouched
		// (the first submit in loginPasswordForm relies on this); more than three values would run
		// past the ids array.
		int[] ids = { R.id.set_et1, R.id.set_et2, R.id.set_et3 };
		for (int i = 0; i < values.length; i++) {
			type(a, ids[i], values[i]);
		}
		clickForToast(a, R.id.set_submit, toast);
	}

	@Test
	public void settingsListRowsAndLogout() throws Exception {
		login("investor", "123456");
		MySettingActivity a = settings();
		assertEquals("已认证   >", status(a, 0));
		assertEquals("13800000001   >", status(a, 1));
		assertEquals("修改   >", status(a, 3));
		assertEquals("investor", status(a, 6));
		// Each pair is the expected "tag" extra and target class for rows 0 to 5; a null class
		// means MySetActivity, and row 4 sends no tag.
		String[][] rows = { { "1", null }, { "2", null }, { "3", null }, { "4", null }, { null, AutotbActivity.class.getName() },
				{ "tuiguang", MyTimoneyActivity.class.getName() } };
		for (int i = 0; i < rows.length; i++) {
			Intent in = row(a, i);
			assertEquals(rows[i][1] == null ? MySetActivity.class.getName() : rows[i][1], in.getComponent().getClassName());
			assertEquals(rows[i][0], in.getStringExtra("tag"));
		}
		// Row 6, the user name, starts nothing.
		assertNull(row(a, 6));
		// the reply is cached and shown at once on the next visit; its rows work with no fresh reply
		offline();
		MySettingActivity b = start(MySettingActivity.class);
		assertEquals(7, ((ListView) b.findViewById(R.id.gridview_btn)).getAdapter().getCount());
		assertEquals("3", row(b, 2).getStringExtra("tag"));
		pointAtBackend();

		// The token is read before logout so the test can check afterwards that the backend no
		// longer holds it.
		String token = SharePreferenceUtils.getNameValue(context(), "token");
		click(a, R.id.btn_logout);
		assertTrue(a.isFinishing());
		opened(a, MainActivity.class);
		opened(a, MyLoginActivity.class);
		// Logout still leaves data in the prefs file.
		assertTrue(SharePreferenceUtils.isSharedPreferenceHaveData(context()));
		synchronized (Store.class) {
			assertFalse(Store.tokens.containsKey(token));
		}
	}

	@Test
	public void settingsNotLoggedIn() {
		// Not logged in, the list request fails with the data error toast and no adapter is ever
		// set.
		MySettingActivity a = start(MySettingActivity.class);
		waitForToast("数据访问异常");
		assertNull(((ListView) a.findViewById(R.id.gridview_btn)).getAdapter());
	}

	@Test
	public void identityForm() throws Exception {
		// The identity flag is cleared before login so that the list shows the unverified status
		// and the form accepts a submit.
		investor().isidcard = "0";
		login("investor", "123456");
		MySettingActivity s = settings();
		assertEquals("未认证   >", status(s, 0));
		MySetActivity a = form(row(s, 0));
		assertEquals("实名认证", text(a, R.id.title_mid));
		submit(a, "实名认证成功", "张三", "11010119900307123X");
		assertTrue(a.isFinishing());
		assertEquals("1", investor().isidcard);
		// verified (tag 1, as the settings list opens it): a notice only
		a = form(new Intent(context(), MySetActivity.class).putExtra("tag", "1"));
		assertEquals("您已通过实名认证", text(a, R.id.set_tip));
		assertEquals(View.GONE, a.findViewById(R.id.set_submit).getVisibility());
	}

	@Test
	public void phoneForm() throws Exception {
		login("investor", "123456");
		MySetActivity a = form(row(settings(), 1));
		assertEquals("当前手机号：13800000001", text(a, R.id.set_tip));
		// Sending a code with no new number is refused; with one, the toast shows the number
		// masked.
		clickForToast(a, R.id.set_sendcode, "请输入新手机号");
		type(a, R.id.set_et1, "13900000009");
		clickForToast(a, R.id.set_sendcode, "验证码已发送至139****0009");
		submit(a, "手机绑定成功", "13900000009", smsCode());
		assertEquals("13900000009", investor().mobile);
		// Logging in with the new number proves it now works as a login name.
		login("13900000009", "123456");
	}

	@Test
	public void loginPasswordForm() throws Exception {
		login("investor", "123456");
		MySetActivity a = form(row(settings(), 2));
		// Refusals in order: the confirmation field left empty, the two passwords differing, a
		// wrong old password; the form stays open until the fourth, valid submit.
		submit(a, "请再次输入新登录密码", "123456", "abc123");
		submit(a, "两次输入的密码不一致", "123456", "abc123", "abc124");
		submit(a, "原登录密码错误", "111111", "abc123", "abc123");
		assertFalse(a.isFinishing());
		submit(a, "登录密码修改成功", "123456", "abc123", "abc123");
		assertTrue(a.isFinishing());
		// The new password must not appear in the prefs file.
		assertFalse(MyPageTest.prefsHold("abc123"));
		login("investor", "abc123");
	}

	@Test
	public void payPasswordForm() throws Exception {
		// With no pay password the row reads 设置, and the form accepts the login password in place
		// of an old pay password.
		investor().paypass = null;
		login("investor", "123456");
		MySettingActivity s = settings();
		assertEquals("设置   >", status(s, 3));
		// unset: the login password opens it
		submit(form(row(s, 3)), "交易密码设置成功", "123456", "888888", "888888");
		assertEquals("888888", investor().paypass);
	}

	@Test
	public void autoInvest() throws Exception {
		// The balance shown on the auto-invest screen must equal this prefs value.
		SharePreferenceUtils.setName(context(), "usableMoney", "50000.00");
		login("investor", "123456");
		AutotbActivity a = start(AutotbActivity.class, row(settings(), 4));
		assertEquals("50000.00", text(a, R.id.tv_yue));
		click(a, R.id.togglebtn);
		click(a, R.id.tv_jiekuanqixian);
		// Item 3 ends up stored as duration_min=3, and item 12 is shown as 12个月 and stored as
		// duration_max=12.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		click(a, R.id.tv_jiekuanqixiantwo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12);
		assertEquals("12个月", text(a, R.id.tv_jiekuanqixiantwo));
		type(a, R.id.edit_minmoney, "500");
		type(a, R.id.edit_bljine, "1000");
		clickForToast(a, R.id.btn_save, "保存成功！");
		// Copying into a TreeMap sorts the keys, so the string comparison does not depend on the
		// map's iteration order.
		assertEquals("{duration_max=12, duration_min=3, money_invest=500, money_keep=1000, rate_max=20, rate_min=10, status=enable}",
				new java.util.TreeMap<String, String>(investor().auto).toString());
		// no amount: refused; the toggle off saves as disabled
		click(a, R.id.togglebtn);
		type(a, R.id.edit_minmoney, "");
		clickForToast(a, R.id.btn_save, "保存失败！");
		type(a, R.id.edit_minmoney, "800");
		clickForToast(a, R.id.btn_save, "保存成功！");
		assertEquals("disable", investor().auto.get("status"));
	}
}
