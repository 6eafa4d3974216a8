// Part of the backend stand-in (see Backend.java): the home page, main&a=index, written from HomeMainActivity.
package backend;

import backend.Store.Log;
import backend.Store.Order;

public class Home {

	static void init() {
		// summary: member = users, stock = margin orders' total, interest = interest credited to users
		Backend.on("main", "index", p -> {
			double stock = 0, interest = 0;
			for (Order o : Store.orders) {
				stock += o.total;
			}
			for (Log l : Store.logs) {
				if (l.cats.contains("lx") && l.amount > 0) {
					interest += l.amount;
				}
			}
			return Backend.ok("获取成功", Backend.row("slider", Store.sliders, "button", Store.homeButtons,
					"summary", Backend.row("member", String.valueOf(Store.users.size()), "stock", Store.money(stock), "interest", Store.money(interest))));
		});
	}
}
