/*
 * Tests registering, logging in and resetting a password through the real screens against the
 * backend in Store, checking both the toast each step shows and what Store and SharedPreferences
 * hold afterwards. Each test types into fields, clicks, and waits on toasts or started activities
 * with the Harness helpers; SMS codes are read from Store.sms.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.bridenia.baseactivity.MainActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyForgetPwdActivity;
import com.bridenia.my.MyInfoSetActivity;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MyRegisterActivity;
import com.bridenia.utils.SharePreferenceUtils;

import org.junit.Test;

import backend.Store;

public class AccountAccessTest extends Harness {

	static MyLoginActivity openLogin() {
		// Opens with the "login" extra "1"; a successful login is then checked to start
		// MainActivity with "2".
		return start(MyLoginActivity.class, new Intent(context(), MyLoginActivity.class).putExtra("login", "1"));
	}

	/** Logs in on the login screen and returns the screen it started (null when refused). */
	static Intent logIn(MyLoginActivity login, String account, String pwd, String toast) {
		type(login, R.id.account, account);
		type(login, R.id.password, pwd);
		clickForToast(login, R.id.btn_login, toast);
		// Only a success is waited for; after a refusal next is read at once and gives null when
		// nothing started.
		return "登陆成功".equals(toast) ? waitForNext(login) : next(login);
	}

	@Test
	public void registerThenLogIn() {
		MyRegisterActivity reg = start(MyRegisterActivity.class);
		type(reg, R.id.et_num, "13900000009");
		click(reg, R.id.btn_obtain);
		String code = smsCode();
		// Asking for a code turns the send button into a countdown.
		assertTrue(text(reg, R.id.btn_obtain).endsWith(" 秒后可重新发送"));
		// Registration is tried only after the code request has saved a token in preferences.
		waitFor("the sms token", () -> !SharePreferenceUtils.getNameValue(context(), "token").isEmpty());

		type(reg, R.id.et_pwd, "abc123");
		type(reg, R.id.et_confirm, "abc123");
		type(reg, R.id.et_obtain, code);
		// Name and agreement are still missing, so the form is refused with this toast.
		clickForToast(reg, R.id.btn_register, "请正确填写并同意协议");
		((CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
		type(reg, R.id.et_name, "newbie");
		// Picks a six-digit code sure to differ from the real one: if the real code is 000000,
		// 111111 is used.
		type(reg, R.id.et_obtain, "000000".equals(code) ? "111111" : "000000");
		clickForToast(reg, R.id.btn_register, "验证码错误或已过期");
		// A wrong code must create no user.
		assertNull(Store.user("newbie"));
		type(reg, R.id.et_obtain, code);
		clickForToast(reg, R.id.btn_register, "注册成功！");
		assertEquals("13900000009", Store.user("newbie").mobile);
		// Logs in with the mobile number, then checks that the user name is what gets saved.
		logIn(startNext(reg, MyLoginActivity.class), "13900000009", "abc123", "登陆成功");
		assertEquals("newbie", SharePreferenceUtils.getNameValue(context(), "user"));
	}

	@Test
	public void logInShowsTheUserAndAWrongPasswordSavesNothing() {
		MyLoginActivity login = openLogin();
		clickForToast(login, R.id.btn_login, "请正确填写用户名或密码");
		assertNull(logIn(login, "investor", "wrong", "密码错误"));
		// After a refused login this is still true; it reads false only after the successful login
		// below.
		assertTrue(SharePreferenceUtils.isSharedPreferenceHaveData(context()));

		Intent intent = logIn(login, "investor", "123456", "登陆成功");
		assertEquals(String.valueOf(Store.user("investor").id), SharePreferenceUtils.getNameValue(context(), "userid"));
		// The password itself must not be written to preferences.
		assertFalse(MyPageTest.prefsHold("123456"));
		assertFalse(SharePreferenceUtils.isSharedPreferenceHaveData(context()));
		// The token saved in preferences must map to this user in Store.tokens.
		assertEquals(Store.user("investor"), Store.tokens.get(SharePreferenceUtils.getNameValue(context(), "token")));
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2", intent.getStringExtra("login"));
		MainActivity main = start(MainActivity.class, intent);
		// MyInfoSetActivity, opened from MainActivity, greets the logged-in name.
		assertEquals("hi, investor", text(startNext(main, MyInfoSetActivity.class), R.id.user_name));
	}

	@Test
	public void resetForgottenPassword() {
		MyLoginActivity login = openLogin();
		click(login, R.id.forget_password);
		MyForgetPwdActivity forget = startNext(login, MyForgetPwdActivity.class);
		type(forget, R.id.et_mnum, "13800000001");
		click(forget, R.id.btn_mconfirm);
		String code = smsCode();
		type(forget, R.id.et_firstpwd, "newpass");
		type(forget, R.id.et_secondpwd, "newpass");
		clickForToast(forget, R.id.btn_resetpwd, "请正确填写");

		// Same choice as in registration: a code that cannot be the real one.
		type(forget, R.id.et_smscode, "000000".equals(code) ? "111111" : "000000");
		clickForToast(forget, R.id.btn_resetpwd, "验证码错误或已过期");
		// A wrong code opens no screen and leaves the stored password unchanged.
		assertNull(next(forget));
		assertEquals("123456", Store.user("investor").password);

		type(forget, R.id.et_smscode, code);
		clickForToast(forget, R.id.btn_resetpwd, "设置成功");
		login = start(MyLoginActivity.class, waitForNext(forget));
		// After the reset the old password is refused and the new one accepted.
		logIn(login, "investor", "123456", "密码错误");
		logIn(login, "investor", "newpass", "登陆成功");
	}
}
