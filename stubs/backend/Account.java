// Part of the backend stand-in (the app's server, written from its callers): my index and info, account index and record.
package backend;

import backend.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Account {

	static void init() {
		// the older my page sends no token: its account is all zeros; the app keeps its own labels for the buttons
		Backend.on("my", "index", p -> {
			Map<String, Object> acc = Backend.row("asset", "0.00", "stock", "0.00", "borrow", "0.00", "invest", "0.00", "total", "0.00",
					"usable", "0.00", "freeze", "0.00", "receive_interest", "0.00");
			return Backend.ok("成功", Backend.row("account", acc, "button", Store.myButtons));
		});

		Backend.on("my", "info", p -> Backend.ok("成功", null));

		Backend.on("account", "index", p -> {
			User u = Backend.auth(p);
			double invest = 0, interest = 0, stock = 0, borrow = 0;
			for (Store.Investment i : Store.investments) {
				if (i.owner == u && !"4".equals(i.loan.status)) {
					invest += i.money;
					interest += i.money * i.loan.rate / 100 * i.loan.duration / 12;
				}
			}
			for (Store.Order o : Store.orders) {
				if (o.user == u && !"1".equals(o.status) && !"7".equals(o.status)) {
					stock += o.deposit;
				}
			}
			for (Store.Application a : Store.applications) {
				if (a.user == u && a.borrow.matches("\\d+(\\.\\d+)?")) {
					borrow += Double.parseDouble(a.borrow);
				}
			}
			double total = u.usable + u.freeze;
			return Backend.ok("成功", Backend.row("asset", Store.money(total + invest + stock), "stock", Store.money(stock),
					"borrow", Store.money(borrow), "invest", Store.money(invest), "total", Store.money(total),
					"usable", Store.money(u.usable), "freeze", Store.money(u.freeze), "receive_interest", Store.money(interest),
					"username", u.name));
		});

		// tab "" (or any other text) all, "lx", "dj" or "ct"; newest first
		Backend.onList("account", "record", p -> {
			User u = Backend.auth(p);
			String tab = Backend.str(p, "tab");
			boolean all = !tab.matches("lx|dj|ct");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<Store.Log> logs = new ArrayList<Store.Log>(Store.logs);
			logs.sort((a, b) -> Long.compare(a.time, b.time));
			for (Store.Log l : logs) {
				if (l.user == u && (all || l.cats.contains(tab))) {
					rows.add(0, Backend.row("time", String.valueOf(l.time), "type", l.type, "total", Store.money(l.amount),
							"balance", Store.money(l.usable)));
				}
			}
			return Backend.ok("成功", Backend.page(rows, p));
		});
	}
}
