/*
 * Robolectric tests of the stock-margin screens: the plan hub grid, the month and day plans with
 * their derived amounts, the free trial, the contest sign-up, and the user's margin accounts and
 * orders lists with paging, refresh and filters. Orders placed through the screens are checked by
 * taking the last entry of Store.orders and formatting its fields with Store.money. Helpers add
 * orders for the investor, read the header or footer text of a CustomListView, and tell when both
 * of its indicators are idle; BorrowTest supplies item clicks and dialog waits. Each list starts
 * with three orders, so twelve added ones give pages of 10 and then 5.
 */
package com.bridenia;

import static android.os.Looper.getMainLooper;
import static com.bridenia.BorrowTest.clickItem;
import static com.bridenia.BorrowTest.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.home.ConfirmOrderActivity;
import com.bridenia.home.FreePlayActivity;
import com.bridenia.home.MonthDayPeiActivity;
import com.bridenia.home.MyapplyActivity;
import com.bridenia.home.PeiziChaoGuActivity;
import com.bridenia.home.StockMatchActivity;
import com.bridenia.home.StockMatchTwoActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MyPeiziActivity;
import com.bridenia.my.MyWebviewActivity;
import com.bridenia.my.MypeiziDetailActivity;
import com.bridenia.utils.BaseParams;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class MarginTest extends Harness {

	static Store.Order lastOrder() {
		// Callers use it right after an action that adds an order, so the last entry is that
		// order.
		return Store.orders.get(Store.orders.size() - 1);
	}

	/** A new order of the investor's, starting now. */
	static Store.Order addOrder(String type, String status) {
		Store.Order o = new Store.Order();
		o.user = investor();
		o.type = type;
		o.status = status;
		// Starting just after Store.now() makes it the latest order, which the refresh in the
		// filter test expects at the top.
		o.start = Store.now() + 10;
		// Added under Store's lock, as the other tests seed Store.
		synchronized (Store.class) {
			Store.orders.add(o);
		}
		return o;
	}

	/** The text of a CustomListView's header (0) or footer (last). */
	static TextView edge(ListView lv, int i) {
		// Position 0 of the wrapped adapter is the refresh header and the last is the footer; each
		// is a group whose first child holds the text.
		return (TextView) ((ViewGroup) lv.getAdapter().getView(i, null, lv)).getChildAt(0);
	}

	/** Whether neither the refresh header nor the load-more footer is busy. */
	static boolean closed(ListView lv) {
		// The header is gone and the footer is back to its idle label once refresh and load-more
		// have both ended.
		return edge(lv, 0).getVisibility() == View.GONE && footer(lv).getText().equals("加载更多");
	}

	@Test
	public void marginHubOpensEachPlan() {
		PeiziChaoGuActivity a = start(PeiziChaoGuActivity.class);
		AdapterView<?> grid = a.findViewById(R.id.gridView);
		// Four tiles and a tip equal to Store.stockInfo mean the reply has been applied.
		waitFor("the tiles", () -> grid.getCount() == 4 && text(a, R.id.tip_tv).equals(Store.stockInfo));
		// Each pair gives the stock extra a tile must pass and the screen it must open.
		Object[][] opens = { { "month", MonthDayPeiActivity.class }, { "day", MonthDayPeiActivity.class },
				{ "experience", FreePlayActivity.class }, { "match", StockMatchActivity.class } };
		for (int i = 0; i < 4; i++) {
			clickItem(grid, i);
			assertEquals(opens[i][0], opened(a, (Class<?>) opens[i][1]).getStringExtra("stock"));
		}
		// the reply lists the same four buttons in another order than the cache
		synchronized (Store.class) {
			java.util.Collections.reverse(Store.stockButtons);
		}
		PeiziChaoGuActivity again = start(PeiziChaoGuActivity.class);
		AdapterView<?> grid2 = again.findViewById(R.id.gridView);
		// The grid is already filled from the cache before the new reply arrives.
		assertEquals(4, grid2.getCount());
		waitFor("the tip again", () -> text(again, R.id.tip_tv).equals(Store.stockInfo));
		// After the reply the first tile is the contest, last before the reverse, so the tiles
		// follow the reply's order.
		assertEquals("炒股大赛", text(grid2.getAdapter().getView(0, null, grid2), R.id.tv_item));
		// Clicks also follow the reply's order: tile 0 now opens the contest screen.
		clickItem(grid2, 0);
		opened(again, StockMatchActivity.class);
	}

	@Test
	public void monthOrderFollowsTheEditedAmountAndShowsInMyOrders() throws Exception {
		login("investor", "123456");
		MonthDayPeiActivity a = start(MonthDayPeiActivity.class, new Intent(context(), MonthDayPeiActivity.class).putExtra("stock", "month"));
		AdapterView<?> grid = a.findViewById(R.id.myGridView1);
		waitFor("the plan", () -> grid.getAdapter() != null);
		assertEquals("请输入1000的倍数，最低1000元，最高1000000元", text(a, R.id.min_tv));
		// Multiple index 1 borrows twice the deposit: 3000 deposit and 6000 borrowed make 9000 in
		// all.
		clickItem(grid, 1);
		assertEquals("借款月利率:1.6 %", text(a, R.id.tv_interest));
		type(a, R.id.inputprice_et, "3000");
		assertEquals("总操盘资金 9000元", text(a, R.id.total_tv));
		// The warning and closing lines, 6600 and 6300, are 1.1 and 1.05 times the 6000 borrowed.
		assertEquals("亏损警戒线 6600 元", text(a, R.id.warning_tv));
		assertEquals("亏损平仓线 6300 元", text(a, R.id.close_tv));
		click(a, R.id.sub);
		ConfirmOrderActivity c = startNext(a, ConfirmOrderActivity.class);
		// The monthly fee is 6000 borrowed at 1.6%, 96.
		assertEquals("96.0元/月", text(c, R.id.monthfee_tv));
		assertEquals("6000  元", text(c, R.id.money_tv));
		click(c, R.id.button1);
		waitForDialog("申请成功");
		Store.Order o = lastOrder();
		assertEquals("9 0 6000.00 3000.00 9000.00 6600.00 6300.00 96.00 1个月", o.type + " " + o.status + " " + Store.money(o.quota) + " "
				+ Store.money(o.deposit) + " " + Store.money(o.total) + " " + Store.money(o.warning) + " " + Store.money(o.finish) + " "
				+ Store.money(o.interest) + " " + o.duration);
		// The deposit comes off the investor's balance: 50000 - 3000 = 47000.
		assertEquals("47000.00", Store.money(investor().usable));

		// the order heads my orders; its detail and agreement
		MyPeiziActivity my = start(MyPeiziActivity.class, new Intent(context(), MyPeiziActivity.class).putExtra("tag", "2"));
		// The orders list sits in the pager page tagged "2"; the new order joins the three already
		// there as the first of four rows.
		ListView orders = ((ViewPager) my.findViewById(R.id.viewpager)).findViewWithTag("2").findViewById(R.id.customlistview);
		waitRows(orders, 4);
		assertEquals("PZ" + o.id + "[按月配资]", rowText(orders, 0, R.id.tv_zhnumtwo));
		assertEquals("等待审核", rowText(orders, 0, R.id.tv_applydate2));
		// Position 1 is the first order, after the refresh header.
		clickItem(orders, 1);
		MypeiziDetailActivity d = startNext(my, MypeiziDetailActivity.class);
		waitFor("the detail", () -> text(d, R.id.tv_peiziorder).equals("PZ" + o.id));
		assertEquals("96.00元/月", text(d, R.id.tv_guanlifee));
		assertEquals(o.homs, text(d, R.id.tv_jiaoyiaccount));
		click(d, R.id.tv_jieguanxieyi);
		MyWebviewActivity w = startNext(d, MyWebviewActivity.class);
		// The agreement URL is BaseParams.JKXYURL with the order id as a query.
		assertEquals(BaseParams.JKXYURL + "?id=" + o.id, shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void dayPlanShowsItsFeeAndAsksForLogin() throws Exception {
		MonthDayPeiActivity a = start(MonthDayPeiActivity.class, new Intent(context(), MonthDayPeiActivity.class).putExtra("stock", "day"));
		waitFor("the plan", () -> ((AdapterView<?>) a.findViewById(R.id.myGridView1)).getAdapter() != null);
		assertEquals("按天管理费 1.5元/每天", text(a, R.id.tv_feebyday));
		assertEquals("单位:天", text(a, R.id.tips_tv));
		click(a, R.id.sub);
		// Submitting while logged out opens the login screen.
		opened(a, MyLoginActivity.class);

		// an emptied amount: a tapped multiple counts it as 0, submitting asks for it
		login("investor", "123456");
		type(a, R.id.inputprice_et, "");
		clickForToast(a, R.id.sub, "请输入配资金额");
		clickItem((AdapterView<?>) a.findViewById(R.id.myGridView1), 1);
		// With the amount emptied, choosing a multiple computes from 0, so the total is 0.
		assertEquals("总操盘资金 0元", text(a, R.id.total_tv));
	}

	@Test
	public void freeTrialTermsAndOneApplicationPerUser() throws Exception {
		FreePlayActivity a = start(FreePlayActivity.class);
		waitFor("the terms", () -> text(a, R.id.time_tv).equals("第二个交易日14:50前必须卖出股票"));
		assertEquals("2000  元", text(a, R.id.money_tv));
		assertEquals("2  天", text(a, R.id.duration_tv));
		click(a, R.id.button1);
		opened(a, MyLoginActivity.class);

		login("seller", "123456");
		click(a, R.id.button1);
		waitForDialog("申请成功");
		Store.Order o = lastOrder();
		assertEquals("seller 5 2000.00 100.00", o.user.name + " " + o.type + " " + Store.money(o.quota) + " " + Store.money(o.deposit));
		// A second application by the same user is refused.
		clickForToast(a, R.id.button1, "申请失败");

		// applying when the terms failed to load
		offline();
		// Applying offline, with the terms never loaded, also fails.
		clickForToast(start(FreePlayActivity.class), R.id.button1, "申请失败");
	}

	@Test
	public void contestListPagesAndSignUp() throws Exception {
		login("investor", "123456");
		StockMatchActivity a = start(StockMatchActivity.class);
		ListView list = a.findViewById(R.id.cuslistview);
		waitRows(list, 3);
		// Row 2 is a contest still open for sign-up.
		View open = rows(list).getView(2, null, list);
		assertEquals("马上报名", text(open, R.id.button));
		open.findViewById(R.id.button).performClick();
		StockMatchTwoActivity two = startNext(a, StockMatchTwoActivity.class);
		ViewPager pager = two.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		click(two, R.id.tv_chargetixian);
		// The tab click moves the pager to item 1, whose page is tagged 2.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("奖品设置：5000元  配资资金使用1个月", text(pager.findViewWithTag(2), R.id.tv_jiangpinone));
		pager.findViewWithTag(2).findViewById(R.id.my_baoming).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the confirmed sign-up start the apply screen.
		shadowOf(getMainLooper()).idle();
		MyapplyActivity apply = startNext(two, MyapplyActivity.class);
		// The total is the 100000 quota plus the 1000 deposit, 101000, as the stored order
		// confirms.
		assertEquals("101000", text(apply, R.id.total_tv));
		click(apply, R.id.btn_ok);
		waitForDialog("申请成功");
		Store.Order o = lastOrder();
		assertEquals("6 100000.00 1000.00 HS100003", o.type + " " + Store.money(o.quota) + " " + Store.money(o.deposit) + " " + o.homs);
	}

	@Test
	public void myMarginListsLoadMoreRefreshAndFilter() throws Exception {
		login("investor", "123456");
		for (int i = 0; i < 12; i++) {
			Store.Order o = new Store.Order();
			o.user = investor();
			o.type = "8";
			o.status = "6";
			o.duration = "5天";
			// Twelve finished orders dated 100 days back, added to the three each list starts
			// with, give 15 rows.
			o.start = Store.now() - 100 * Store.DAY;
			Store.orders.add(o);
		}
		// the my page opens it with no tag
		MyPeiziActivity my = start(MyPeiziActivity.class);
		ViewPager pager = my.findViewById(R.id.viewpager);
		ListView accounts = pager.findViewWithTag("1").findViewById(R.id.customlistview);
		ListView orders = pager.findViewWithTag("2").findViewById(R.id.customlistview);
		waitFor("both lists", () -> rows(accounts) != null && rows(orders) != null && rows(orders).getCount() == 10);
		assertEquals(10, rows(accounts).getCount());
		// a failed first load, load-more or refresh closes its indicator; load-more asks for the same page again
		String url = BaseParams.YINUOURL;
		offline();
		start(MyPeiziActivity.class);
		// The latest dialog is the loading one of the screen just started offline.
		Dialog loading = ShadowDialog.getLatestDialog();
		pull(accounts);
		loadMore(orders);
		waitFor("the indicators closed", () -> !loading.isShowing() && closed(accounts) && closed(orders));
		// A second offline load-more must close its footer as well.
		loadMore(accounts);
		waitFor("load-more closed", () -> closed(accounts));
		BaseParams.YINUOURL = url;
		loadMore(accounts);
		// Back online, load-more fetches the page that failed, reaching all 15 rows.
		waitRows(accounts, 15);
		loadMore(orders);
		waitRows(orders, 15);

		// The orders tab is selected so the pull refreshes that list.
		click(my, R.id.tv_peizidingdan);
		// Type "7" is the order the list labels as weekly.
		Store.Order newest = addOrder("7", "0");
		pull(orders);
		waitFor("the refreshed orders", () -> rowText(orders, 0, R.id.tv_zhnumtwo).equals("PZ" + newest.id + "[按周配资]"));

		click(my, R.id.tv_shaixuan);
		click(my, R.id.tv_zhanghutype);
		// Type choice 1 and status choice 3 narrow the list; the chosen status shows in the field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(my, R.id.tv_peizistatus);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("接盘中", text(my, R.id.tv_peizistatus));
		click(my, R.id.btn_search);
		// Only Store's first order matches the filter.
		waitRows(orders, 1);
		assertEquals("PZ" + Store.orders.get(0).id + "[按月配资]", rowText(orders, 0, R.id.tv_zhnumtwo));
	}

	@Test
	public void tradingAccountsFilterByTypeAndStatus() throws Exception {
		login("investor", "123456");
		MyPeiziActivity my = start(MyPeiziActivity.class, new Intent(context(), MyPeiziActivity.class).putExtra("tag", "1"));
		ListView accounts = ((ViewPager) my.findViewById(R.id.viewpager)).findViewWithTag("1").findViewById(R.id.customlistview);
		waitRows(accounts, 3);
		assertEquals("待开户", rowText(accounts, 0, R.id.tv_zhstatus));
		click(my, R.id.tv_shaixuan);
		click(my, R.id.tv_zhanghutype);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		click(my, R.id.tv_peizistatus);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		// Type choice 2 and status choice 4 leave one account, a completed daily plan.
		click(my, R.id.btn_search);
		waitRows(accounts, 1);
		assertEquals("按天配资 已完成", rowText(accounts, 0, R.id.tv_zhanghu) + " " + rowText(accounts, 0, R.id.tv_zhstatus));

		// the orders tab refreshes without that filter; an order rejected in review is labelled so
		ListView orders = ((ViewPager) my.findViewById(R.id.viewpager)).findViewWithTag("2").findViewById(R.id.customlistview);
		waitRows(orders, 3);
		// A new order in status "1" is the rejected one and heads the list after the pull.
		Store.Order refused = addOrder("9", "1");
		click(my, R.id.tv_peizidingdan);
		pull(orders);
		waitRows(orders, 4);
		assertEquals("审核未通过", rowText(orders, 0, R.id.tv_applydate2));
		// Row 2 is built on the view made for row 1, so text left over from another row would show
		// here; its status must come out empty.
		assertEquals("", text(rows(orders).getView(2, rows(orders).getView(1, null, orders), orders), R.id.tv_applydate2));
	}
}
