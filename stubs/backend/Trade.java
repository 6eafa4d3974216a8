// Part of the backend stand-in (see Backend.java): borrow, stock, trade, event, written from BorrowMoneyActivity, SubmitLoanOrderActivity, PeiziChaoGuActivity, MonthDayPeiActivity, ConfirmOrderActivity, FreePlayActivity, StockMatchActivity, MyapplyActivity, MyPeiziActivity and MypeiziDetailActivity.
package backend;

import backend.Store.Application;
import backend.Store.Contest;
import backend.Store.Order;
import backend.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Trade {

	static void init() {
		Backend.onList("borrow", "index", p -> Backend.ok("获取成功", Store.borrowButtons));
		for (String type : new String[] { "house", "car", "godown", "other" }) {
			Backend.on("borrow", type, p -> apply(p, type));
		}

		Backend.on("stock", "index", p -> Backend.ok("获取成功", Backend.row("button", Store.stockButtons, "info", Store.stockInfo)));
		for (String m : new String[] { "stock", "trade" }) {
			Backend.on(m, "month", p -> Backend.ok("获取成功", Store.month));
			Backend.on(m, "day", p -> Backend.ok("获取成功", Store.day));
		}
		// ConfirmOrderActivity (type 9 month / 8 day) and MyapplyActivity (contest: no type, deposit = fee)
		Backend.on("stock", "done", p -> {
			User u = Backend.auth(p);
			String type = Backend.str(p, "type").isEmpty() ? "6" : Backend.str(p, "type");
			double quota = num(p, "quota"), deposit = num(p, "deposit");
			Order o = order(u, type, quota, deposit, p.containsKey("total") ? num(p, "total") : quota + deposit, Backend.str(p, "duration"),
					Backend.str(p, "hashoms"));
			o.warning = num(p, "warning");
			o.finish = num(p, "finish");
			o.interest = num(p, "interest");
			o.fee = num(p, "fee");
			return Backend.ok("申请成功", null);
		});

		// people: the contest orders
		Backend.onList("event", "match", p -> {
			int people = 0;
			for (Order o : Store.orders) {
				people += "6".equals(o.type) ? 1 : 0;
			}
			List<Object> rows = new ArrayList<Object>();
			for (Contest c : Store.contests) {
				rows.add(Backend.row("name", c.name, "start", String.valueOf(c.start), "finish",
						String.valueOf(c.finish), "people", String.valueOf(people), "status", c.status, "button", c.button, "quota",
						c.quota, "fee", c.fee, "reward", c.reward));
			}
			return Backend.ok("获取成功", rows);
		});
		// without type: the trial's terms; with type 5: the user's application, one per user
		Backend.on("event", "experience", p -> {
			if (Backend.str(p, "type").isEmpty()) {
				return Backend.ok("获取成功", Store.trial);
			}
			User u = Backend.auth(p);
			for (Order o : Store.orders) {
				Backend.check(o.user != u || !"5".equals(o.type), "您已申请过免费体验");
			}
			order(u, "5", num(p, "money"), num(p, "deposit"), num(p, "total"), Backend.str(p, "duration") + "天", "0");
			return Backend.ok("申请成功", null);
		});

		// the user's margin orders: as trading accounts (now) and as orders (index)
		Backend.onList("trade", "now", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Order o : Backend.page(mine(p), p)) {
				rows.add(Backend.row("id", String.valueOf(o.id), "type", o.type, "status", o.status, "start", Store.ymd(o.start), "money",
						Store.money(o.quota), "warning", Store.money(o.warning), "finish", Store.money(o.finish)));
			}
			return Backend.ok("获取成功", rows);
		});
		Backend.onList("trade", "index", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Order o : Backend.page(mine(p), p)) {
				rows.add(Backend.row("id", String.valueOf(o.id), "type", o.type, "total", Store.money(o.total), "money", Store.money(o.quota),
						"deposit", Store.money(o.deposit), "fee", fee(o), "start", String.valueOf(o.start), "deadline",
						String.valueOf(o.deadline), "date", String.valueOf(o.start), "status", o.status));
			}
			return Backend.ok("获取成功", rows);
		});
		Backend.on("trade", "detail", p -> {
			Order o = own(p);
			return Backend.ok("获取成功", Backend.row("id", String.valueOf(o.id), "type", o.type, "money", Store.money(o.quota), "deposit",
					Store.money(o.deposit), "start", Store.ymd(o.start), "end", o.deadline == 0 ? "--" : Store.ymd(o.deadline), "duration",
					o.duration, "fee", fee(o), "renew", o.renew, "agent", o.agent, "homs", o.homs));
		});
		Backend.on("trade", "contract", p -> Backend.ok("获取成功", Backend.row("url", Backend.base + "?m=contract&a=index&id=" + own(p).id)));
	}

	/** A loan application of the given type; the user when a token came. */
	static Backend.Reply apply(Map<String, String> p, String type) {
		Application a = new Application();
		a.type = type;
		a.city = Backend.str(p, "city");
		a.name = Backend.str(p, "name");
		a.mobile = Backend.str(p, "mobile");
		a.sex = Backend.str(p, "sex");
		a.birthday = Backend.str(p, "birthday");
		a.borrow = Backend.str(p, "borrow");
		a.duration = Backend.str(p, "duration");
		a.income = Backend.str(p, "income");
		for (String v : new String[] { a.city, a.name, a.mobile, a.sex, a.birthday, a.borrow, a.duration, a.income }) {
			Backend.check(!v.isEmpty(), "请填写完整信息");
		}
		Backend.check(num(p, "borrow") > 0 && num(p, "income") >= 0, "金额格式不正确");
		a.user = Backend.user(p);
		a.time = Store.now();
		Store.applications.add(a);
		return Backend.ok("申请成功", null);
	}

	/** A new waiting order; usable pays the deposit; deadline from the leading number of duration (月 or 天). */
	static Order order(User u, String type, double quota, double deposit, double total, String duration, String hashoms) {
		Backend.check(quota > 0 && deposit > 0, "金额不正确");
		Backend.check(u.usable >= deposit, "可用余额不足");
		String homs = null;
		for (Order old : Store.orders) {
			homs = old.user == u ? old.homs : homs;
		}
		Matcher n = Pattern.compile("^(\\d+)").matcher(duration);
		long now = Store.now(), days = n.find() ? Integer.parseInt(n.group(1)) * (duration.contains("月") ? 30 : 1) : 0;
		Order o = Store.seedOrder(u, type, "0", deposit, quota, 0, 0, 0, 0, duration, homs, now, days == 0 ? 0 : now + days * Store.DAY);
		o.total = total;
		if (!"1".equals(hashoms) || homs == null) {
			o.homs = "HS" + (100000 + o.id);
		}
		return o;
	}

	/** The token user's orders, newest first, with the type and status filters ("" = any). */
	static List<Order> mine(Map<String, String> p) {
		User u = Backend.auth(p);
		String type = Backend.str(p, "type"), status = Backend.str(p, "status");
		List<Order> list = new ArrayList<Order>();
		for (Order o : Store.orders) {
			if (o.user == u && (type.isEmpty() || type.equals(o.type)) && (status.isEmpty() || status.equals(o.status))) {
				list.add(o);
			}
		}
		list.sort(Comparator.comparingLong((Order o) -> o.start).thenComparingInt(o -> o.id).reversed());
		return list;
	}

	static Order own(Map<String, String> p) {
		User u = Backend.auth(p);
		Order o = Store.byId(Store.orders, Backend.str(p, "id"));
		Backend.check(o != null && o.user == u, "订单不存在");
		return o;
	}

	/** The fee as the lists show it: per month (the interest) for month orders, else the fee. */
	static String fee(Order o) {
		return Store.money("9".equals(o.type) ? o.interest : o.fee);
	}

	/** A numeric parameter; "" is 0. */
	static double num(Map<String, String> p, String key) {
		String v = Backend.str(p, key).trim();
		try {
			return v.isEmpty() ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			throw Backend.fail("金额格式不正确");
		}
	}
}
