// Part of the backend stand-in (the app's server, written from its callers): setting index, auto and the setting forms, written from MySettingActivity, MySetActivity and AutotbActivity.
package backend;

import backend.Store.User;

class Setting {

	static void init() {
		// one object: the user's flags and the settings buttons (the app drops index 6 and 5)
		Backend.on("setting", "index", p -> {
			User u = Backend.auth(p);
			return Backend.ok("获取成功", Backend.row("isidcard", u.isidcard, "paypass", u.paypass == null ? "0" : "1",
					"phone", u.mobile, "username", u.name, "button", Store.setButtons));
		});

		Backend.on("setting", "idcard", p -> {
			User u = Backend.auth(p);
			Backend.check(!"1".equals(u.isidcard), "您已通过实名认证");
			Backend.check(!Backend.str(p, "realname").trim().isEmpty(), "请输入真实姓名");
			Backend.check(Backend.str(p, "idcard").matches("\\d{15}|\\d{17}[\\dXx]"), "身份证号格式不正确");
			u.isidcard = "1";
			return Backend.ok("实名认证成功", null);
		});

		// phone: the new mobile, checked by the bind code my&a=sendsms sent to it
		Backend.on("setting", "phone", p -> {
			User u = Backend.auth(p);
			String phone = Backend.str(p, "phone");
			Backend.check(phone.matches("1\\d{10}"), "手机号码格式不正确");
			Backend.check(Store.user(phone) == null, "该手机号已注册");
			Backend.check(Store.useSms(phone, null, "bind", Backend.str(p, "smscode")), "验证码错误或已过期");
			u.mobile = phone;
			return Backend.ok("手机绑定成功", null);
		});

		Backend.on("setting", "loginpass", p -> {
			User u = Backend.auth(p);
			Backend.check(u.password.equals(Backend.str(p, "oldpass")), "原登录密码错误");
			u.password = newPass(p);
			return Backend.ok("登录密码修改成功", null);
		});

		// oldpass is the pay password, or the login password while none is set
		Backend.on("setting", "paypass", p -> {
			User u = Backend.auth(p);
			boolean unset = u.paypass == null;
			Backend.check((unset ? u.password : u.paypass).equals(Backend.str(p, "oldpass")), unset ? "登录密码错误" : "原交易密码错误");
			u.paypass = newPass(p);
			return Backend.ok(unset ? "交易密码设置成功" : "交易密码修改成功", null);
		});

		// stored on the user; status "" (toggle never touched) keeps the stored one
		Backend.on("setting", "auto", p -> {
			User u = Backend.auth(p);
			String status = Backend.str(p, "status"), min = Backend.str(p, "duration_min"), max = Backend.str(p, "duration_max");
			Backend.check(status.matches("|enable|disable"), "状态不正确");
			Backend.check(Backend.str(p, "money_invest").matches("\\d+(\\.\\d+)?") && Double.parseDouble(p.get("money_invest")) > 0,
					"请输入每次投标金额");
			Backend.check(Backend.str(p, "money_keep").matches("|\\d+(\\.\\d+)?"), "账户保留金额不正确");
			String months = "不|[1-9]|1[0-2]";
			Backend.check(min.matches(months) && max.matches(months)
					&& (min.equals("不") || max.equals("不") || Integer.parseInt(min) <= Integer.parseInt(max)), "借款期限不正确");
			for (String k : new String[] { "money_invest", "money_keep", "rate_min", "rate_max", "duration_min", "duration_max" }) {
				u.auto.put(k, Backend.str(p, k));
			}
			if (!status.isEmpty()) {
				u.auto.put("status", status);
			}
			return Backend.ok("保存成功", null);
		});
	}

	/** The new password of a password form: non-empty and equal to confirm. */
	static String newPass(java.util.Map<String, String> p) {
		String pass = Backend.str(p, "newpass");
		Backend.check(!pass.isEmpty(), "请输入新密码");
		Backend.check(pass.equals(Backend.str(p, "confirm")), "两次输入的密码不一致");
		return pass;
	}
}
