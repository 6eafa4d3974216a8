// Part of the backend stand-in (see Backend.java): login, SMS codes, registration, password reset and logout, written from MyLoginActivity, MyRegisterActivity, MyForgetPwdActivity, MyTimoneyActivity and MySettingActivity.
package backend;

import backend.Store.Sms;
import backend.Store.User;

public class My {

	static void init() {
		// account is the user's name or mobile
		Backend.on("my", "login", p -> {
			String account = Backend.str(p, "account"), password = Backend.str(p, "password");
			Backend.check(!account.isEmpty() && !password.isEmpty(), "请输入账号和密码");
			User u = Store.user(account);
			Backend.check(u != null, "账号不存在");
			Backend.check(u.password.equals(password), "密码错误");
			return Backend.ok("登录成功", Backend.row("id", String.valueOf(u.id), "user", u.name, "token", Store.newToken(u)));
		});

		// with mobile: a registration code (bind) or a reset code (forget); without: the token user's withdrawal code.
		// data.token is the caller's login token when one came (the app stores it over the login token), else a new one.
		Backend.on("my", "sendsms", p -> {
			String mobile = Backend.str(p, "mobile");
			Sms s;
			if (mobile.isEmpty()) {
				s = Store.newSms(null, Backend.auth(p), "withdraw");
			} else {
				Backend.check(mobile.matches("1\\d{10}"), "手机号码格式不正确");
				User u = Store.user(mobile);
				boolean forget = "true".equals(Backend.str(p, "forget"));
				if (forget) {
					Backend.check(u != null && mobile.equals(u.mobile), "该手机号未注册");
				} else {
					Backend.check(u == null, "该手机号已注册");
				}
				s = Store.newSms(mobile, null, forget ? "forget" : "bind");
			}
			String token = Backend.user(p) != null ? Backend.str(p, "token") : Store.newToken(null);
			return Backend.ok("验证码已发送至" + s.mobile.substring(0, 3) + "****" + s.mobile.substring(7),
					Backend.row("token", token, "bind", Backend.str(p, "bind"), "mobile", s.mobile, "code", s.code));
		});

		Backend.on("my", "register", p -> {
			String name = Backend.str(p, "name"), mobile = Backend.str(p, "mobile"), password = Backend.str(p, "password");
			String invite = Backend.str(p, "invite");
			Backend.check(!name.trim().isEmpty(), "请填写姓名");
			Backend.check(mobile.matches("1\\d{10}"), "手机号码格式不正确");
			Backend.check(!password.isEmpty(), "请填写密码");
			Backend.check(password.equals(Backend.str(p, "confirm")), "两次输入的密码不一致");
			Backend.check(Store.user(mobile) == null, "该手机号已注册");
			Backend.check(Store.user(name) == null, "该姓名已被使用");
			User ref = Store.user(invite);
			Backend.check(invite.isEmpty() || ref != null && invite.equals(ref.name), "推荐人不存在");
			Backend.check(Store.useSms(mobile, null, "bind", Backend.str(p, "smscode")), "验证码错误或已过期");
			User u = new User();
			u.name = name;
			u.mobile = mobile;
			u.password = password;
			u.referrer = ref;
			Store.users.add(u);
			return Backend.ok("注册成功", Backend.row("id", String.valueOf(u.id), "user", u.name));
		});

		// method is always "mobile": the reset is checked by the forget code of that mobile; the user's tokens end
		Backend.on("my", "forget", p -> {
			String mobile = Backend.str(p, "mobile"), password = Backend.str(p, "password");
			User u = Store.user(mobile);
			Backend.check(u != null && mobile.equals(u.mobile), "该手机号未注册");
			Backend.check(!password.isEmpty(), "请填写新密码");
			Backend.check(Store.useSms(mobile, null, "forget", Backend.str(p, "check")), "验证码错误或已过期");
			u.password = password;
			Store.revokeTokens(u);
			return Backend.ok("密码已重置,请重新登录", null);
		});

		Backend.on("my", "logout", p -> {
			Store.tokens.remove(Backend.str(p, "token"));
			return Backend.ok("已退出登录", null);
		});
	}
}
