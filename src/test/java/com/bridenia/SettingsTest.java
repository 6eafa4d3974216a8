package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class SettingsTest extends Harness {

	static Store.User investor() {
		synchronized (Store.class) {
			return Store.user("investor");
		}
	}

	/** MySettingActivity opened from the my tab's settings button, with its list loaded from setting&a=index. */
	static MySettingActivity settings() {
		MyInfoSetActivity my = start(MyInfoSetActivity.class);
		click(my, R.id.account_settings);
		Intent in = next(my);
		assertEquals(MySettingActivity.class.getName(), in.getComponent().getClassName());
		MySettingActivity a = start(MySettingActivity.class, in);
		ListView lv = a.findViewById(R.id.gridview_btn);
		waitFor("the settings list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 7);
		return a;
	}

	/** Clicks row i of the settings list and returns the Intent it started. */
	static Intent row(MySettingActivity a, int i) {
		ListView lv = a.findViewById(R.id.gridview_btn);
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		return next(a);
	}

	static String status(MySettingActivity a, int i) {
		ListView lv = a.findViewById(R.id.gridview_btn);
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_status)).getText().toString();
	}

	static MySetActivity form(Intent in) {
		return start(MySetActivity.class, in);
	}

	static void fill(Activity a, String... values) {
		int[] ids = { R.id.set_et1, R.id.set_et2, R.id.set_et3 };
		for (int i = 0; i < values.length; i++) {
			((EditText) a.findViewById(ids[i])).setText(values[i]);
		}
	}

	/** Submits the form and waits for the toast. */
	static void submit(Activity a, String toast) {
		ShadowToast.reset();
		click(a, R.id.set_submit);
		waitForToast(toast);
	}

	@Test
	public void settingsListRowsAndLogout() throws Exception {
		login("investor", "123456");
		MySettingActivity a = settings();
		assertEquals("已认证   >", status(a, 0));
		assertEquals("13800000001   >", status(a, 1));
		assertEquals("修改   >", status(a, 3));
		assertEquals("investor", status(a, 6));
		String[][] rows = { { "1", null }, { "2", null }, { "3", null }, { "4", null }, { null, AutotbActivity.class.getName() },
				{ "tuiguang", MyTimoneyActivity.class.getName() } };
		for (int i = 0; i < rows.length; i++) {
			Intent in = row(a, i);
			assertEquals(rows[i][1] == null ? MySetActivity.class.getName() : rows[i][1], in.getComponent().getClassName());
			assertEquals(rows[i][0], in.getStringExtra("tag"));
		}
		assertNull(row(a, 6));
		// the reply is cached and shown at once on the next visit
		MySettingActivity b = start(MySettingActivity.class);
		assertEquals(7, ((ListView) b.findViewById(R.id.gridview_btn)).getAdapter().getCount());

		String token = SharePreferenceUtils.getNameValue(context(), "token");
		click(a, R.id.btn_logout);
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
		assertEquals(MyLoginActivity.class.getName(), waitForNext(a).getComponent().getClassName());
		assertTrue(SharePreferenceUtils.isSharedPreferenceHaveData(context()));
		synchronized (Store.class) {
			assertFalse(Store.tokens.containsKey(token));
		}
	}

	@Test
	public void settingsNotLoggedIn() {
		MySettingActivity a = start(MySettingActivity.class);
		waitForToast("数据访问异常");
		assertNull(((ListView) a.findViewById(R.id.gridview_btn)).getAdapter());
	}

	@Test
	public void identityForm() throws Exception {
		investor().isidcard = "0";
		login("investor", "123456");
		MySettingActivity s = settings();
		assertEquals("未认证   >", status(s, 0));
		MySetActivity a = form(row(s, 0));
		assertEquals("实名认证", ((TextView) a.findViewById(R.id.title_mid)).getText().toString());
		submit(a, "请输入真实姓名");
		fill(a, "张三", "12345");
		submit(a, "身份证号格式不正确");
		fill(a, "张三", "11010119900307123X");
		submit(a, "实名认证成功");
		assertTrue(a.isFinishing());
		assertEquals("1", investor().isidcard);
		// verified: a notice only
		a = form(row(settings(), 0));
		assertEquals("您已通过实名认证", ((TextView) a.findViewById(R.id.set_tip)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.set_submit).getVisibility());
	}

	@Test
	public void phoneForm() throws Exception {
		login("investor", "123456");
		MySetActivity a = form(row(settings(), 1));
		assertEquals("当前手机号：13800000001", ((TextView) a.findViewById(R.id.set_tip)).getText().toString());
		click(a, R.id.set_sendcode);
		waitForToast("请输入新手机号");
		fill(a, "13800000002");
		click(a, R.id.set_sendcode);
		waitForToast("该手机号已注册");
		fill(a, "13900000009");
		click(a, R.id.set_sendcode);
		waitForToast("验证码已发送至139****0009");
		fill(a, "13900000009", "000000".equals(Store.sms.get(0).code) ? "111111" : "000000");
		submit(a, "验证码错误或已过期");
		fill(a, "13900000009", Store.sms.get(0).code);
		submit(a, "手机绑定成功");
		assertEquals("13900000009", investor().mobile);
		login("13900000009", "123456");
	}

	@Test
	public void loginPasswordForm() throws Exception {
		login("investor", "123456");
		MySetActivity a = form(row(settings(), 2));
		fill(a, "123456", "abc123");
		submit(a, "请再次输入新登录密码");
		fill(a, "123456", "abc123", "abc124");
		submit(a, "两次输入的密码不一致");
		fill(a, "111111", "abc123", "abc123");
		submit(a, "原登录密码错误");
		fill(a, "123456", "abc123", "abc123");
		submit(a, "登录密码修改成功");
		assertTrue(a.isFinishing());
		assertEquals("abc123", SharePreferenceUtils.getNameValue(context(), "pwd"));
		login("investor", "abc123");
	}

	@Test
	public void payPasswordForm() throws Exception {
		investor().paypass = null;
		login("investor", "123456");
		MySettingActivity s = settings();
		assertEquals("设置   >", status(s, 3));
		// unset: the login password opens it
		MySetActivity a = form(row(s, 3));
		fill(a, "654321", "888888", "888888");
		submit(a, "登录密码错误");
		fill(a, "123456", "888888", "888888");
		submit(a, "交易密码设置成功");
		assertEquals("888888", investor().paypass);
		// from the withdraw page: the old pay password changes it
		a = form(new Intent(context(), MySetActivity.class).putExtra("tag", "4"));
		fill(a, "888888", "777777", "777777");
		submit(a, "交易密码修改成功");
		assertEquals("777777", investor().paypass);
	}

	@Test
	public void formsNeedLogin() {
		MySetActivity a = form(new Intent(context(), MySetActivity.class).putExtra("tag", "3"));
		fill(a, "123456", "abc123", "abc123");
		submit(a, "您还没有登录");
		assertEquals("123456", investor().password);
		AutotbActivity b = start(AutotbActivity.class);
		((EditText) b.findViewById(R.id.edit_minmoney)).setText("500");
		click(b, R.id.btn_save);
		waitForToast("保存失败！");
		assertTrue(investor().auto.isEmpty());
	}

	@Test
	public void autoInvest() throws Exception {
		SharePreferenceUtils.setName(context(), "usableMoney", "50000.00");
		login("investor", "123456");
		Intent in = row(settings(), 4);
		AutotbActivity a = start(AutotbActivity.class, in);
		assertEquals("50000.00", ((TextView) a.findViewById(R.id.tv_yue)).getText().toString());
		click(a, R.id.togglebtn);
		click(a, R.id.tv_jiekuanqixian);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		click(a, R.id.tv_jiekuanqixiantwo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12);
		assertEquals("12个月", ((TextView) a.findViewById(R.id.tv_jiekuanqixiantwo)).getText().toString());
		((EditText) a.findViewById(R.id.edit_minmoney)).setText("500");
		((EditText) a.findViewById(R.id.edit_bljine)).setText("1000");
		click(a, R.id.btn_save);
		waitForToast("保存成功！");
		assertEquals("{duration_max=12, duration_min=3, money_invest=500, money_keep=1000, rate_max=20, rate_min=10, status=enable}",
				new java.util.TreeMap<String, String>(investor().auto).toString());
		// the toggle off, the range reversed or no amount: refused
		click(a, R.id.togglebtn);
		click(a, R.id.tv_jiekuanqixiantwo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowToast.reset();
		click(a, R.id.btn_save);
		waitForToast("保存失败！");
		click(a, R.id.tv_jiekuanqixiantwo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) a.findViewById(R.id.edit_minmoney)).setText("");
		ShadowToast.reset();
		click(a, R.id.btn_save);
		waitForToast("保存失败！");
		((EditText) a.findViewById(R.id.edit_minmoney)).setText("800");
		click(a, R.id.btn_save);
		waitForToast("保存成功！");
		assertEquals("disable", investor().auto.get("status"));
		assertEquals("不", investor().auto.get("duration_max"));
	}
}
