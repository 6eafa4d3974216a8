// Part of the backend stand-in (see Backend.java): help and download links, the web pages (contracts, agreement, help) and the static files, written from HelpCenterActivity, DownloadAppActivity, MyWebviewActivity, HomeMainActivity and MyTimoneyActivity.
package backend;

import backend.Store.Investment;
import backend.Store.Loan;
import backend.Store.Order;
import backend.Store.Transfer;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Pages {

	static void init() {
		int[] colours = { 0xC0392B, 0x2E86C1, 0x27AE60 };
		for (int i = 0; i < Store.sliders.size(); i++) {
			Backend.file(Store.sliders.get(i).image, Backend.bytes("image/png", Backend.png(64, 24, colours[i % colours.length])));
		}
		for (int i = 0; i < Store.chargeBanks.size(); i++) {
			Backend.file(Store.chargeBanks.get(i).icon, Backend.bytes("image/png", Backend.png(16, 16, colours[i % colours.length])));
		}
		StringBuilder apk = new StringBuilder();
		while (apk.length() < 8192) {
			apk.append("Placeholder of the client package, served by the backend stand-in.\n");
		}
		Backend.file(Store.downloadPath, Backend.bytes("application/vnd.android.package-archive", apk.toString().getBytes(StandardCharsets.UTF_8)));
		StringBuilder help = new StringBuilder();
		for (String[] qa : Store.help) {
			help.append("<h4>").append(Backend.esc(qa[0])).append("</h4>").append(para(qa[1]));
		}
		Backend.file(Store.helpPath, Backend.html("帮助中心", help.toString()));

		Backend.on("help", "index", p -> Backend.ok("获取成功", Backend.row("url", Backend.base + Store.helpPath)));
		Backend.on("download", "index", p -> Backend.ok("获取成功", Backend.row("url", Backend.base + Store.downloadPath)));
		Backend.on("helps", "agreement", p -> Backend.html(Store.platform + "注册协议", para(Store.registerAgreement)));

		// the margin order's agreement (MypeiziDetailActivity: order id)
		Backend.on("contract", "index", p -> {
			Order o = Store.byId(Store.orders, id(p));
			if (o == null) {
				return generic("借款协议");
			}
			String[] types = { "免费体验", "炒股大赛", "按周配资", "按天配资", "按月配资" };
			int type = Integer.parseInt(o.type) - 5;
			return Backend.html("借款协议", line("协议编号", "PZ" + o.id) + line("出借方", Store.platform)
					+ line("借款方", o.user.name + " (" + o.user.mobile + ")") + line("配资类型", type >= 0 && type < 5 ? types[type] : o.type)
					+ line("操盘资金", Store.money(o.total) + "元") + line("借款资金", Store.money(o.quota) + "元")
					+ line("保证金", Store.money(o.deposit) + "元") + line("预警线", Store.money(o.warning) + "元")
					+ line("平仓线", Store.money(o.finish) + "元") + line("利息", Store.money(o.interest) + "元")
					+ line("管理费", Store.money(o.fee) + "元") + line("期限", o.duration) + line("开始日期", Store.ymd(o.start))
					+ line("结束日期", o.deadline == 0 ? "--" : Store.ymd(o.deadline)) + line("交易账户", o.homs) + para(Store.contractText));
		});

		// the loan's agreement with its lenders (loan id)
		Backend.on("contract", "invest", p -> {
			Loan l = Store.byId(Store.loans, id(p));
			if (l == null) {
				return generic("投标协议");
			}
			StringBuilder rows = new StringBuilder("<table border=\"1\" cellspacing=\"0\"><tr><th>出借人</th><th>金额(元)</th><th>日期</th></tr>");
			for (Investment i : Store.investments) {
				if (i.loan == l) {
					rows.append("<tr><td>").append(Backend.esc(i.investor.name)).append("</td><td>").append(Store.money(i.money))
							.append("</td><td>").append(Store.ymd(i.time)).append("</td></tr>");
				}
			}
			return Backend.html("投标协议", line("协议编号", "TB" + l.id) + loan(l) + line("还款方式", l.payment)
					+ line("发布日期", Store.ymd(l.publish)) + line("到期日期", l.end == 0 ? "--" : Store.ymd(l.end))
					+ rows.append("</table>") + para(Store.contractText));
		});

		// a transfer id (offers, ManageZrActivity, my transfers), else an investment id (holdings that may be offered)
		Backend.on("contract", "transfer", p -> {
			Transfer t = Store.byId(Store.transfers, id(p));
			if (t != null) {
				return Backend.html("转让协议", line("协议编号", "ZR" + t.id) + line("转让方", t.seller.name)
						+ line("受让方", t.buyer == null ? "待定" : t.buyer.name) + loan(t.investment.loan)
						+ line("债权价值", Store.money(t.money) + "元") + line("转让价格", Store.money(t.price) + "元")
						+ line("剩余期数", t.period + "期") + line("挂牌日期", Store.ymd(t.addtime))
						+ line("成交日期", t.buyer == null ? "--" : Store.ymd(t.buyTime)) + para(Store.contractText));
			}
			Investment i = Store.byId(Store.investments, id(p));
			if (i == null) {
				return generic("转让协议");
			}
			return Backend.html("转让协议", line("转让方", i.owner.name) + line("受让方", "待定") + loan(i.loan)
					+ line("持有本金", Store.money(i.money) + "元") + line("投资日期", Store.ymd(i.time))
					+ line("到期日期", i.loan.end == 0 ? "--" : Store.ymd(i.loan.end)) + para(Store.contractText));
		});
	}

	/** The id parameter; the app sends "?id=5" after "&id=". */
	static String id(Map<String, String> p) {
		String id = Backend.str(p, "id");
		return id.startsWith("?id=") ? id.substring(4) : id;
	}

	static String loan(Loan l) {
		return line("借款标题", l.name) + line("借款人", l.borrower.name) + line("借款金额", Store.money(l.money) + "元")
				+ line("年利率", Store.money(l.rate) + "%") + line("期限", l.duration + "个月");
	}

	static String line(String label, String value) {
		return para(label + ":" + value);
	}

	static String para(String text) {
		return "<p>" + Backend.esc(text) + "</p>";
	}

	static Backend.Reply generic(String title) {
		return Backend.html(title, para(Store.contractText));
	}
}
