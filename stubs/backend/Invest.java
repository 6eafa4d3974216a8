// Part of the backend stand-in (see Backend.java): loans to invest in, debt transfers, the user's bids and transfers, written from ManageMoneyActivity, ManageDetailsActivity, ManageZrActivity, MyToubiaoActivity, MyTransferActivity and MytransfertwoActivity.
package backend;

import backend.Store.Investment;
import backend.Store.Loan;
import backend.Store.Transfer;
import backend.Store.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Invest {

	static void init() {
		// all loans, open ones first
		Backend.onList("invest", "index", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (boolean open : new boolean[] { true, false }) {
				for (Loan l : Store.loans) {
					if (open == "2".equals(l.status)) {
						rows.add(Backend.row("id", String.valueOf(l.id), "name", l.name, "rate", num(l.rate), "duration", String.valueOf(l.duration),
								"remain", Store.money(l.money - l.raised()), "complete", complete(l), "status", l.status, "money", Store.money(l.money)));
					}
				}
			}
			return Backend.ok("获取成功", Backend.page(rows, p));
		});

		// all transfers, those on sale first
		Backend.onList("invest", "debt", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (boolean sale : new boolean[] { true, false }) {
				for (Transfer t : Store.transfers) {
					if (sale == "2".equals(t.status)) {
						Loan l = t.investment.loan;
						rows.add(Backend.row("id", String.valueOf(t.id), "name", l.name, "rate", num(l.rate), "duration", String.valueOf(l.duration),
								"money", Store.money(t.money), "price", Store.money(t.price), "status", t.status));
					}
				}
			}
			return Backend.ok("获取成功", Backend.page(rows, p));
		});

		Backend.on("invest", "show", p -> {
			User u = Backend.auth(p);
			Loan l = loan(p);
			return Backend.ok("获取成功", Backend.row("money", Store.money(l.money), "rate", num(l.rate), "payment", l.payment,
					"duration", String.valueOf(l.duration), "remain", Store.money(l.money - l.raised()), "has_borrow", Store.money(l.raised()),
					"borrower", l.borrower.name, "interest", Store.money(l.money * l.rate / 100 * l.duration / 12),
					"collect_time", String.valueOf(l.collectTime), "complete", complete(l), "account", Store.money(u.usable),
					"mobile", l.borrower.mobile, "register", String.valueOf(l.borrower.register), "identity", l.borrower.identity,
					"times", l.borrower.times));
		});

		Backend.on("invest", "record", p -> {
			Loan l = loan(p);
			List<Object> rows = new ArrayList<Object>();
			List<User> people = new ArrayList<User>();
			for (Investment i : Store.investments) {
				if (i.loan == l) {
					rows.add(Backend.row("money", Store.money(i.money), "investor", i.investor.name, "time", String.valueOf(i.time)));
					if (!people.contains(i.investor)) {
						people.add(i.investor);
					}
				}
			}
			return Backend.ok("获取成功", Backend.row("record", rows, "total", (int) l.raised(), "people", people.size()));
		});

		Backend.on("invest", "add", p -> {
			User u = Backend.auth(p);
			Loan l = loan(p);
			Backend.check("2".equals(l.status), "该项目不在投标中");
			String m = Backend.str(p, "money");
			Backend.check(m.matches("\\d{1,9}") && Integer.parseInt(m) > 0, "投标金额必须为正整数");
			double money = Integer.parseInt(m);
			Backend.check(money <= l.money - l.raised(), "投标金额超过剩余可投金额");
			Backend.check(money <= u.usable, "您的账户可用余额不足");
			Store.invest(u, l, money, Store.now());
			if (l.raised() >= l.money) {
				l.status = "3";
				l.end = Store.now() + l.duration * 30 * Store.DAY;
			}
			return Backend.ok("投标成功", null);
		});

		// the user's investments; id is the loan id (the invest agreement's)
		Backend.onList("loan", "index", p -> {
			User u = Backend.auth(p);
			String tab = Backend.str(p, "tab");
			List<Object> rows = new ArrayList<Object>();
			for (Investment i : Store.investments) {
				String s = i.loan.status;
				boolean mine = i.owner == u;
				if ("collect".equals(tab) ? mine && "2".equals(s) : "repayment".equals(tab) ? mine && "3".equals(s)
						: "finish".equals(tab) && (mine && "4".equals(s) || i.investor == u && !mine)) {
					rows.add(Backend.row("id", String.valueOf(i.loan.id), "name", i.loan.name, "total", Store.money(i.loan.money),
							"money", Store.money(i.money), "rate", num(i.loan.rate), "duration", String.valueOf(i.loan.duration),
							"start", String.valueOf(i.time), "finish", String.valueOf(i.loan.end)));
				}
			}
			return Backend.ok("获取成功", Backend.page(rows, p));
		});

		Backend.onList("transfer", "index", p -> {
			User u = Backend.auth(p);
			String tab = Backend.str(p, "tab");
			List<Object> rows = new ArrayList<Object>();
			if ("can".equals(tab)) {
				for (Investment i : Store.investments) {
					Loan l = i.loan;
					if (i.owner == u && "3".equals(l.status) && onSale(i) == null) {
						rows.add(Backend.row("id", String.valueOf(i.id), "borrow_name", l.name, "borrow_money", Store.money(l.money),
								"borrow_id", String.valueOf(l.id), "borrow_interest_rate", num(l.rate), "total", String.valueOf(l.duration),
								"investor_capital", Store.money(i.money), "add_time", String.valueOf(i.time), "deadline", String.valueOf(l.end),
								"interest", num(l.rate)));
					}
				}
			}
			for (Transfer t : Store.transfers) {
				Loan l = t.investment.loan;
				if ("wait".equals(tab) && t.seller == u && "2".equals(t.status)) {
					rows.add(Backend.row("id", String.valueOf(t.id), "borrow_name", l.name, "money", Store.money(t.money),
							"transfer_price", Store.money(t.price), "total_period", String.valueOf(t.period), "borrow_interest_rate", num(l.rate),
							"addtime", String.valueOf(t.addtime), "time", Store.ymd(t.addtime)));
				} else if ("out".equals(tab) && t.seller == u && t.buyer != null || "in".equals(tab) && t.buyer == u) {
					rows.add(Backend.row("id", String.valueOf(t.id), "borrow_name", l.name, "period", String.valueOf(t.period), "transfer_price", Store.money(t.price),
							"user_name", (t.buyer == u ? t.seller : t.buyer).name, "buy_time", String.valueOf(t.buyTime),
							"addtime", String.valueOf(t.addtime)));
				}
			}
			return Backend.ok("获取成功", Backend.page(rows, p));
		});

		// with price: offer an investment for sale (MytransfertwoActivity); without: buy a transfer (ManageZrActivity)
		Backend.on("transfer", "save", p -> {
			User u = Backend.auth(p);
			boolean offer = p.containsKey("price");
			Backend.check(u.paypass != null, "请先设置交易密码");
			Backend.check(u.paypass.equals(Backend.str(p, offer ? "passWord" : "password")), "交易密码错误");
			if (offer) {
				Investment i = Store.byId(Store.investments, Backend.str(p, "id"));
				Backend.check(i != null && i.owner == u && "3".equals(i.loan.status) && onSale(i) == null, "该投资不可转让");
				double price = Double.parseDouble(Backend.str(p, "price").matches("\\d+(\\.\\d+)?") ? Backend.str(p, "price") : "0");
				Backend.check(price > 0, "请输入正确的转让价格");
				int period = (int) Math.max(1, Math.min(i.loan.duration, Math.ceil((i.loan.end - Store.now()) / (30.0 * Store.DAY))));
				Store.seedTransfer(i, price, i.money + i.money * i.loan.rate / 100 * period / 12, period, Store.now());
				return Backend.ok("转让申请成功", null);
			}
			Transfer t = transfer(p);
			Backend.check("2".equals(t.status), "该债权已转让");
			Backend.check(t.seller != u, "不能购买自己转让的债权");
			Backend.check(u.usable >= t.price, "您的账户可用余额不足");
			u.usable -= t.price;
			t.seller.usable += t.price;
			t.investment.owner = u;
			t.status = "3";
			t.buyer = u;
			t.buyTime = Store.now();
			Store.log(u, "购买债权", -t.price);
			Store.log(t.seller, "债权转让", t.price);
			return Backend.ok("受让成功", null);
		});

		Backend.on("transfer", "show", p -> {
			User u = Backend.auth(p);
			Transfer t = transfer(p);
			Loan l = t.investment.loan;
			return Backend.ok("获取成功", Backend.row("borrow_money", Store.money(l.money), "rate", num(l.rate), "payment", l.payment,
					"interest", Store.money(t.money - t.investment.money), "duration", String.valueOf(t.period), "deadline", String.valueOf(l.end),
					"money", Store.money(t.money), "transfer_price", Store.money(t.price), "uable", Store.money(u.usable)));
		});

		Backend.on("transfer", "info", p -> {
			Backend.auth(p);
			Store.Borrower b = transfer(p).investment.loan.borrower;
			return Backend.ok("获取成功", Backend.row("realname", b.name, "phone", b.mobile, "date", String.valueOf(b.register),
					"identity", "1".equals(b.identity) ? "已认证" : "未认证", "times", b.times));
		});

		// sold: buyer, price, buy time; on sale: seller, price, offer time
		Backend.on("transfer", "record", p -> {
			Backend.auth(p);
			Transfer t = transfer(p);
			boolean sold = t.buyer != null;
			return Backend.ok("获取成功", Backend.row("username", (sold ? t.buyer : t.seller).name, "price", Store.money(t.price),
					"time", String.valueOf(sold ? t.buyTime : t.addtime)));
		});
	}

	static Loan loan(Map<String, String> p) {
		Loan l = Store.byId(Store.loans, Backend.str(p, "id"));
		Backend.check(l != null, "项目不存在");
		return l;
	}

	static Transfer transfer(Map<String, String> p) {
		Transfer t = Store.byId(Store.transfers, Backend.str(p, "id"));
		Backend.check(t != null, "债权不存在");
		return t;
	}

	/** The investment's transfer on sale, or null. */
	static Transfer onSale(Investment i) {
		for (Transfer t : Store.transfers) {
			if (t.investment == i && "2".equals(t.status)) {
				return t;
			}
		}
		return null;
	}

	/** The raised share in percent, two places. */
	static double complete(Loan l) {
		return Math.round(l.raised() / l.money * 10000) / 100.0;
	}

	/** A rate as written ("12", "13.2"). */
	static String num(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}
}
