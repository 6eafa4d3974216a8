// Part of the backend stand-in (the app's server, written from its callers): bank, charge, withdraw, invite, written from MyTimoneyActivity.
package backend;

import backend.Store.Card;
import backend.Store.ChargeBank;
import backend.Store.TopUp;
import backend.Store.User;
import backend.Store.Withdrawal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.ToLongFunction;

class Money {

	static void init() {
		Backend.onList("bank", "index", p -> Backend.ok("获取成功", cards(Backend.auth(p))));

		// the first card becomes the default
		Backend.on("bank", "save", p -> {
			User u = Backend.auth(p);
			String number = Backend.str(p, "number"), province = Backend.str(p, "province"), city = Backend.str(p, "city");
			Backend.check(number.matches("\\d+"), "银行卡号格式不正确");
			Backend.check(!province.isEmpty() && !"请选择".equals(province), "请选择开户省份");
			Backend.check(!city.isEmpty() && !"请选择".equals(city), "请选择开户城市");
			List<Map<String, Object>> mine = cards(u);
			for (Card c : Store.cards) {
				Backend.check(c.user != u || !c.number.equals(number), "该银行卡已绑定");
			}
			Store.seedCard(u, Backend.str(p, "name"), number, province, city, Backend.str(p, "address"), Backend.str(p, "icon"), mine.isEmpty());
			return Backend.ok("添加银行卡成功", null);
		});

		// deleting the default card makes the user's next card the default
		Backend.on("bank", "del", p -> {
			User u = Backend.auth(p);
			Card c = card(u, p);
			Store.cards.remove(c);
			for (Card o : Store.cards) {
				if (c.isDefault && o.user == u) {
					o.isDefault = true;
					break;
				}
			}
			return Backend.ok("删除成功", null);
		});

		Backend.on("bank", "set", p -> {
			User u = Backend.auth(p);
			Card c = card(u, p);
			for (Card o : Store.cards) {
				o.isDefault = o.user == u ? o == c : o.isDefault;
			}
			return Backend.ok("设置默认银行卡成功", null);
		});

		Backend.on("charge", "index", p -> Backend.ok("获取成功", Backend.row("method", Backend.row("name", Store.chargeMethod), "info", Store.chargeInfo)));

		// no payment service exists: the top-up is recorded unpaid and moves no money
		Backend.on("charge", "save", p -> {
			User u = Backend.auth(p);
			double total = amount(p);
			Backend.check(total > 0, "请输入正确的充值金额");
			Store.seedTopUp(u, total, Backend.str(p, "memo"), "未支付", Store.now());
			return Backend.ok("充值订单已提交,等待支付", null);
		});

		Backend.onList("charge", "bank", p -> {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (ChargeBank b : Store.chargeBanks) {
				rows.add(Backend.row("icon", b.icon, "account", b.account, "bank", b.bank, "address", b.address));
			}
			return Backend.ok("获取成功", rows);
		});

		Backend.onList("charge", "record", p -> {
			User u = Backend.auth(p);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (TopUp t : newest(Store.topups, u, x -> x.user, x -> x.time)) {
				rows.add(Backend.row("time", Store.ymd(t.time), "way", t.way, "status", t.status, "money", Store.money(t.total)));
			}
			return Backend.ok("获取成功", Backend.page(rows, p));
		});

		Backend.on("withdraw", "index", p -> {
			User u = Backend.auth(p);
			return Backend.ok("获取成功", Backend.row("total", Store.money(u.usable + u.freeze), "balance", Store.money(u.usable),
					"phone", u.mobile, "bank", cards(u), "intro", Store.withdrawIntro));
		});

		// the amount leaves the usable balance and stays frozen until paid out
		Backend.on("withdraw", "save", p -> {
			User u = Backend.auth(p);
			double total = amount(p);
			Backend.check(total > 0, "请输入正确的提款金额");
			Backend.check(total <= u.usable, "可用余额不足");
			Card c = Store.byId(Store.cards, Backend.str(p, "bank"));
			Backend.check(c != null && c.user == u, "请选择提款银行卡");
			Backend.check(u.paypass != null, "请先设置提款密码");
			Backend.check(u.paypass.equals(Backend.str(p, "paycode")), "提款密码错误");
			Backend.check(Store.useSms(null, u, "withdraw", Backend.str(p, "smscode")), "验证码错误或已过期");
			u.usable -= total;
			u.freeze += total;
			Store.seedWithdrawal(u, c, total, Backend.str(p, "memo"), "0", Store.now());
			Store.log(u, "提现冻结", -total, "ct", "dj");
			return Backend.ok("提款申请已提交", null);
		});

		Backend.onList("withdraw", "record", p -> {
			User u = Backend.auth(p);
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Withdrawal w : newest(Store.withdrawals, u, x -> x.user, x -> x.time)) {
				rows.add(Backend.row("status", w.status, "time", String.valueOf(w.time), "bank", w.card.name, "money", Store.money(w.total)));
			}
			return Backend.ok("获取成功", Backend.page(rows, p));
		});

		// url has no scheme; the app appends the user's name, which registration takes as the referrer
		Backend.on("invite", "index", p -> Backend.ok("获取成功",
				Backend.row("intro", Store.inviteIntro, "url", Backend.base.substring("http://".length()) + "?invite=")));
	}

	static List<Map<String, Object>> cards(User u) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Card c : Store.cards) {
			if (c.user == u) {
				rows.add(Backend.row("id", String.valueOf(c.id), "name", c.name, "number", c.number, "is_default", c.isDefault ? "1" : "0"));
			}
		}
		return rows;
	}

	static Card card(User u, Map<String, String> p) {
		Card c = Store.byId(Store.cards, Backend.str(p, "id"));
		Backend.check(c != null && c.user == u, "银行卡不存在");
		return c;
	}

	static double amount(Map<String, String> p) {
		try {
			return Double.parseDouble(Backend.str(p, "total").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** u's rows of list, newest first (a later row first at the same time). */
	static <T> List<T> newest(List<T> list, User u, Function<T, User> user, ToLongFunction<T> time) {
		List<T> mine = new ArrayList<T>();
		for (T t : list) {
			if (user.apply(t) == u) {
				mine.add(0, t);
			}
		}
		mine.sort(Comparator.comparingLong(time).reversed());
		return mine;
	}
}
