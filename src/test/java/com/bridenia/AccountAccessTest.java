package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.baseactivity.MainActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyForgetPwdActivity;
import com.bridenia.my.MyInfoSetActivity;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MyRegisterActivity;
import com.bridenia.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

public class AccountAccessTest extends Harness {

	static void type(BaseActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(BaseActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and waits for a new toast, which must read toast. */
	static void clickForToast(BaseActivity a, int id, String toast) {
		int before = ShadowToast.shownToastCount();
		click(a, id);
		waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** The code the stand-in sent to mobile for purpose, once it has one. */
	static String smsCode(String mobile, String purpose) {
		String[] code = new String[1];
		waitFor("sms code", () -> {
			synchronized (Store.class) {
				for (Store.Sms s : Store.sms) {
					if (s.mobile.equals(mobile) && s.purpose.equals(purpose)) {
						code[0] = s.code;
					}
				}
			}
			return code[0] != null;
		});
		return code[0];
	}

	static MyLoginActivity openLogin() {
		Intent intent = new Intent(context(), MyLoginActivity.class);
		intent.putExtra("login", "1");
		return start(MyLoginActivity.class, intent);
	}

	/** Logs in on the login screen and returns the screen it started. */
	static Intent logIn(MyLoginActivity login, String account, String pwd, String toast) {
		type(login, R.id.account, account);
		type(login, R.id.password, pwd);
		clickForToast(login, R.id.btn_login, toast);
		return waitForNext(login);
	}

	@Test
	public void registerThenLogIn() {
		MyRegisterActivity reg = start(MyRegisterActivity.class);
		type(reg, R.id.et_num, "13900000009");
		click(reg, R.id.btn_obtain);
		String code = smsCode("13900000009", "bind");
		assertTrue(text(reg, R.id.btn_obtain).endsWith(" 秒后可重新发送"));
		assertFalse(reg.findViewById(R.id.btn_obtain).isClickable());
		waitFor("the sms token", () -> !SharePreferenceUtils.getNameValue(context(), "token").isEmpty());

		type(reg, R.id.et_pwd, "abc123");
		type(reg, R.id.et_confirm, "abc123");
		type(reg, R.id.et_obtain, code);
		clickForToast(reg, R.id.btn_register, "请正确填写并同意协议");
		((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
		clickForToast(reg, R.id.btn_register, "请正确填写并同意协议");
		type(reg, R.id.et_name, "newbie");
		type(reg, R.id.et_obtain, "000000".equals(code) ? "111111" : "000000");
		clickForToast(reg, R.id.btn_register, "验证码错误或已过期");
		assertNull(Store.user("newbie"));
		type(reg, R.id.et_obtain, code);
		clickForToast(reg, R.id.btn_register, "注册成功！");
		assertEquals("13900000009", Store.user("newbie").mobile);

		Intent toLogin = next(reg);
		assertEquals(MyLoginActivity.class.getName(), toLogin.getComponent().getClassName());
		MyLoginActivity login = start(MyLoginActivity.class, toLogin);
		Intent main = logIn(login, "13900000009", "abc123", "登陆成功");
		assertEquals("newbie", SharePreferenceUtils.getNameValue(context(), "user"));
		assertEquals("2", main.getStringExtra("login"));
	}

	@Test
	public void logInShowsTheUserAndAWrongPasswordSavesNothing() {
		MyLoginActivity login = openLogin();
		clickForToast(login, R.id.btn_login, "请正确填写用户名或密码");
		logIn(login, "investor", "wrong", "密码错误");
		assertTrue(SharePreferenceUtils.isSharedPreferenceHaveData(context()));

		Intent intent = logIn(login, "investor", "123456", "登陆成功");
		assertEquals(String.valueOf(Store.user("investor").id), SharePreferenceUtils.getNameValue(context(), "userid"));
		assertEquals("123456", SharePreferenceUtils.getNameValue(context(), "pwd"));
		assertEquals(Store.user("investor"), Store.tokens.get(SharePreferenceUtils.getNameValue(context(), "token")));
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = start(MainActivity.class, intent);
		Intent my = next(main);
		assertEquals(MyInfoSetActivity.class.getName(), my.getComponent().getClassName());
		assertEquals("hi, investor", text(start(MyInfoSetActivity.class, my), R.id.user_name));
	}

	@Test
	public void resetForgottenPassword() {
		MyLoginActivity login = openLogin();
		click(login, R.id.forget_password);
		MyForgetPwdActivity forget = start(MyForgetPwdActivity.class, next(login));
		type(forget, R.id.et_mnum, "13800000001");
		click(forget, R.id.btn_mconfirm);
		String code = smsCode("13800000001", "forget");
		type(forget, R.id.et_firstpwd, "newpass");
		type(forget, R.id.et_secondpwd, "newpass");
		clickForToast(forget, R.id.btn_resetpwd, "请正确填写");

		type(forget, R.id.et_smscode, "000000".equals(code) ? "111111" : "000000");
		clickForToast(forget, R.id.btn_resetpwd, "设置成功");
		waitForNext(forget);
		assertEquals("123456", Store.user("investor").password);

		type(forget, R.id.et_smscode, code);
		clickForToast(forget, R.id.btn_resetpwd, "设置成功");
		assertEquals("newpass", Store.user("investor").password);
		login = start(MyLoginActivity.class, waitForNext(forget));
		logIn(login, "investor", "123456", "密码错误");
		logIn(login, "investor", "newpass", "登陆成功");
	}
}
