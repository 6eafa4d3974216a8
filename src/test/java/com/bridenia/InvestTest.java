/*
 * Robolectric tests of investing: the loan and debt-transfer lists with pull-to-refresh and
 * load-more paging, loan details and bidding with their checks, the user's own bid lists, and
 * failure paths that must close dialogs and indicators. The static helpers find views inside pager
 * pages by tag, click rows and row buttons, and fetch the HTML a MyWebviewActivity loads;
 * TransferTest also uses them. Tests seed Store under its class lock before starting a screen, and
 * read paging from row counts: a first page shows 10 rows and load-more brings the rest. Where a
 * test goes offline it keeps BaseParams.YINUOURL first so the backend address can be restored.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.loanp2pclient.R;
import com.bridenia.managemoney.ManageDetailsActivity;
import com.bridenia.managemoney.ManageMoneyActivity;
import com.bridenia.managemoney.ManageZrActivity;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MyToubiaoActivity;
import com.bridenia.my.MyWebviewActivity;
import com.bridenia.utils.BaseParams;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

public class InvestTest extends Harness {

	// ---- screen helpers, shared with TransferTest ----

	/** The view id inside the attached pager page whose tag is tag. */
	static <T extends View> T inPage(Activity a, int pager, Object tag, int id) {
		ViewGroup vp = a.findViewById(pager);
		for (int i = 0; i < vp.getChildCount(); i++) {
			// Tags are compared as strings, so callers may pass 3 or "1" alike; only pages
			// currently attached as children of the pager are searched.
			if (String.valueOf(tag).equals(String.valueOf(vp.getChildAt(i).getTag()))) {
				return vp.getChildAt(i).findViewById(id);
			}
		}
		// A page that is not attached fails the test instead of returning null.
		throw new AssertionError("no page " + tag);
	}

	static void clickIn(ListView lv, int i, int id) {
		// A new row view is built from the adapter and its button clicked, so the row need not be
		// laid out on screen.
		rows(lv).getView(i, null, lv).findViewById(id).performClick();
	}

	static void clickRow(ListView lv, int i) {
		// The position is shifted past the header views, since the list's item positions count the
		// refresh header; the clicked view is passed as null.
		lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
	}

	/** The page of the MyWebviewActivity that from opened, fetched from the stand-in. */
	static String page(Activity from) throws Exception {
		MyWebviewActivity a = startNext(from, MyWebviewActivity.class);
		String url = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
		// The page is fetched again over HTTP from the URL the web view loaded and decoded as
		// UTF-8, so callers can search its text.
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	static ListView loans(ManageMoneyActivity a) {
		// The loan list lives in the pager page tagged "1"; the transfer list is in page "2".
		return inPage(a, R.id.content, "1", R.id.listview1);
	}

	// ---- jobs ----

	@Test
	public void loanAndTransferListsFromHomeWithRefreshAndMore() {
		synchronized (Store.class) {
			// Ten added loans join the four Store holds, 14 in all, so the first page shows 10 and
			// load-more brings 4.
			for (int i = 0; i < 10; i++) {
				Store.Loan l = new Store.Loan();
				l.name = "预告借款" + i;
				l.money = 10000;
				l.status = "11";
				Store.loans.add(l);
			}
		}
		// The licaitag extra opens the screen as it is opened from home.
		ManageMoneyActivity a = start(ManageMoneyActivity.class, new Intent(context(), ManageMoneyActivity.class).putExtra("licaitag", "1"));
		assertEquals("出借理财", text(a, R.id.title_mid));
		ListView loans = loans(a);
		waitRows(loans, 10);
		assertEquals("车辆抵押周转借款", rowText(loans, 0, R.id.tv_name));
		assertEquals("140000.00元", rowText(loans, 0, R.id.tv_kong1));
		assertEquals("30.0%", rowText(loans, 0, R.id.tv_num));
		assertEquals("立即投标", rowText(loans, 0, R.id.toubiao_btn));
		assertEquals("未开始", rowText(loans, 1, R.id.toubiao_btn));
		assertEquals("投标已满", rowText(loans, 2, R.id.toubiao_btn));
		loadMore(loans);
		waitRows(loans, 14);
		// A pull reloads from page 1, dropping back to the first 10 rows.
		pull(loans);
		waitRows(loans, 10);

		click(a, R.id.tv_zr);
		ListView debts = inPage(a, R.id.content, "2", R.id.listview1);
		waitRows(debts, 2);
		assertEquals("仓单质押借款", rowText(debts, 0, R.id.tv_name1));
		assertEquals("20100.00元", rowText(debts, 0, R.id.tv_money2));
		assertEquals("立即受让", rowText(debts, 0, R.id.toubiao_btn1));
		assertEquals("转让完成", rowText(debts, 1, R.id.toubiao_btn1));
		// With only two transfers, neither refresh nor load-more changes the count.
		pull(debts);
		loadMore(debts);
		waitRows(debts, 2);
	}

	@Test
	public void investInAnOpenLoan() throws Exception {
		login("investor", "123456");
		ManageMoneyActivity list = start(ManageMoneyActivity.class);
		waitRows(loans(list), 4);
		// Clicking the first loan while logged in yields an intent to the details screen, which is
		// then started with that intent.
		clickRow(loans(list), 0);
		Intent details = opened(list, ManageDetailsActivity.class);
		// The remaining amount travels to the details screen as an extra.
		assertEquals("140000.00", details.getStringExtra("remain"));
		ManageDetailsActivity a = start(ManageDetailsActivity.class, details);
		click(a, R.id.tv_record);
		waitFor("details", () -> "50000.00".equals(text(a, R.id.tv_kyMoney1)));
		assertEquals("140000.00", text(a, R.id.tv_ktMoneytwo));
		assertEquals("王先生", text(a, R.id.tv_names_01));
		assertEquals("139*****678", text(a, R.id.tv_nums_01));
		// The records tab totals the bids on the loan, 60000 in 2 bids.
		waitFor("records", () -> "60000".equals(text(a, R.id.tv_title01)) && "2".equals(text(a, R.id.tv_title02)));
		// The record list sits in the pager page tagged 3.
		assertEquals(2, InvestTest.<ListView>inPage(a, R.id.content, 3, R.id.lv_recode).getAdapter().getCount());
		click(a, R.id.tv_talk);
		assertTrue(page(a).contains("车辆抵押周转借款"));

		// The checks run in order: the agreement box, then a whole-number amount (the field is
		// empty here), then the balance, which 60000 exceeds against the 50000 available.
		clickForToast(a, R.id.btn_ljMoney, "请阅读投标协议");
		((CheckBox) a.findViewById(R.id.cb_agree)).setChecked(true);
		clickForToast(a, R.id.btn_ljMoney, "投标金额为整数");
		type(a, R.id.et_bcMoney1, "60000");
		clickForToast(a, R.id.btn_ljMoney, "您的账户可用余额不足！");
		type(a, R.id.et_bcMoney1, "1000");
		click(a, R.id.btn_ljMoney);
		// In this confirm dialog the negative button is the one that submits the bid.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast("投标成功");
		// After a successful bid the user's bids screen opens, with the new 1000 bid as the second
		// collecting row.
		MyToubiaoActivity mine = startNext(a, MyToubiaoActivity.class);
		ListView collect = inPage(mine, R.id.viewpager, 2, R.id.customlistview);
		waitRows(collect, 2);
		assertEquals("1000.00", rowText(collect, 1, R.id.tv_touzijine));

		ManageDetailsActivity again = start(ManageDetailsActivity.class, details);
		// Reopening shows the bid taken off both sides: 50000 - 1000 = 49000 available and 140000
		// - 1000 = 139000 left to raise.
		waitFor("details again", () -> "49000.00".equals(text(again, R.id.tv_kyMoney1)));
		assertEquals("139000.00", text(again, R.id.tv_ktMoneytwo));
		click(again, R.id.tv_record);
		// The records grow by the same bid: 60000 + 1000 = 61000 over 3 bids.
		waitFor("records again", () -> "61000".equals(text(again, R.id.tv_title01)));
		assertEquals(3, InvestTest.<ListView>inPage(again, R.id.content, 3, R.id.lv_recode).getAdapter().getCount());
	}

	@Test
	public void loggedOutRowOpensLogin() {
		ManageMoneyActivity list = start(ManageMoneyActivity.class);
		waitRows(loans(list), 4);
		// Without a login, a row click gives the not-logged-in toast and opens the login screen.
		clickRow(loans(list), 0);
		waitForToast("您还没有登陆");
		opened(list, MyLoginActivity.class);
	}

	@Test
	public void myBidsThreeListsWithRefreshMoreAndAgreement() throws Exception {
		login("investor", "123456");
		synchronized (Store.class) {
			for (int i = 0; i < 20; i++) {
				Store.Investment inv = new Store.Investment();
				// The first ten added bids go to loan 0 and the other ten to loan 2, all owned and
				// made by the investor.
				inv.loan = Store.loans.get(i < 10 ? 0 : 2);
				inv.owner = inv.investor = Store.user("investor");
				inv.money = 100;
				Store.investments.add(inv);
			}
		}
		MyToubiaoActivity a = start(MyToubiaoActivity.class);
		// Page 1 holds the repaying bids and page 2 the collecting ones; each shows 10 rows before
		// load-more adds one more.
		ListView repay = inPage(a, R.id.viewpager, 1, R.id.customlistview);
		ListView collect = inPage(a, R.id.viewpager, 2, R.id.customlistview);
		waitRows(repay, 10);
		assertEquals("仓单质押借款", rowText(repay, 0, R.id.tv_username));
		assertEquals("30000.00", rowText(repay, 0, R.id.tv_touzijine));
		waitRows(collect, 10);
		loadMore(collect);
		waitRows(collect, 11);
		loadMore(repay);
		waitRows(repay, 11);
		// the pull reloads repayment from page 1, and its load more then asks for page 2
		pull(collect);
		waitRows(collect, 10);
		waitRows(repay, 10);
		loadMore(repay);
		waitRows(repay, 11);
		// The filter control brings in the finished list, pager page 3.
		click(a, R.id.tv_shaixuan);
		ListView finish = inPage(a, R.id.viewpager, 3, R.id.customlistview);
		waitRows(finish, 2);
		assertEquals("短期经营周转借款", rowText(finish, 0, R.id.tv_username));
		// The transfer button on the first repaying row opens the bid agreement for that bid.
		clickIn(repay, 0, R.id.btn_zhuanrang);
		String contract = page(a);
		assertTrue(contract.contains("投标协议") && contract.contains("仓单质押借款") && contract.contains("40000.00"));

		// failed requests close the load-more indicator (and give the page back) and the dialog
		String base = BaseParams.YINUOURL;
		offline();
		loadMore(collect);
		// The footer's label returns to its idle text when the failed load-more ends.
		TextView more = footer(collect);
		waitFor("load more closed", () -> "加载更多".equals(more.getText().toString()));
		// A screen started offline must still close its loading dialog.
		start(MyToubiaoActivity.class);
		waitDialogClosed();
		BaseParams.YINUOURL = base;
		// Back online, load-more requests the page that failed, bringing the eleventh row.
		loadMore(collect);
		waitRows(collect, 11);
	}

	@Test
	public void transferListChangesOnTheMainThreadAndRestartsAfterABidRefresh() throws Exception {
		synchronized (Store.class) {
			// Twelve added transfers with status "2" share the first transfer's investment; with
			// the two Store holds, that makes 14, shown as 10 then 4.
			for (int i = 0; i < 12; i++) {
				Store.Transfer t = new Store.Transfer();
				t.investment = Store.transfers.get(0).investment;
				t.status = "2";
				Store.transfers.add(t);
			}
		}
		ManageMoneyActivity a = start(ManageMoneyActivity.class);
		click(a, R.id.tv_zr);
		ListView debts = inPage(a, R.id.content, "2", R.id.listview1);
		waitRows(debts, 10);
		loadMore(debts);
		// the loading thread must not change the rows the list shows; only the main thread does
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			assertEquals(10, rows(debts).getCount());
		}
		waitRows(debts, 14);
		// Pulling the loan list also restarts the transfer list from page 1, back to 10 rows, and
		// a later load-more again reaches 14.
		pull(loans(a));
		waitRows(debts, 10);
		loadMore(debts);
		waitRows(debts, 14);
	}

	@Test
	public void failedBidLoadsCloseTheDialogAndIndicator() {
		ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the screen shows the connection toast and closes its dialog; the
		// network is put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		start(ManageMoneyActivity.class);
		waitForToast("网络连接有误，请检查网络连接");
		waitDialogClosed();
		shadowOf(cm).setActiveNetworkInfo(net);

		synchronized (Store.class) {
			for (int i = 0; i < 10; i++) {
				Store.Loan l = new Store.Loan();
				l.money = 10000;
				l.status = "11";
				Store.loans.add(l);
			}
		}
		String url = BaseParams.YINUOURL;
		ManageMoneyActivity a = start(ManageMoneyActivity.class);
		waitRows(loans(a), 10);
		offline();
		// An offline load-more gives the request failure toast.
		loadMore(loans(a));
		waitForToast("数据请求异常");
		BaseParams.YINUOURL = url;
		// Once the address is restored, load-more asks for the failed page again and reaches 14.
		loadMore(loans(a));
		waitRows(loans(a), 14);
		offline();
		start(ManageMoneyActivity.class);
		waitDialogClosed();
	}

	@Test
	public void failedDetailsAndABuyInFlight() throws Exception {
		login("investor", "123456");
		String url = BaseParams.YINUOURL;
		offline();
		start(ManageZrActivity.class, new Intent(context(), ManageZrActivity.class).putExtra("id", "1"));
		waitDialogClosed();
		// With the details request failing offline, a bid of even 100 is refused with the
		// insufficient balance toast.
		ManageDetailsActivity d = start(ManageDetailsActivity.class,
				new Intent(context(), ManageDetailsActivity.class).putExtra("id", "1").putExtra("tag", "1").putExtra("clicktag", "0"));
		((CheckBox) d.findViewById(R.id.cb_agree)).setChecked(true);
		type(d, R.id.et_bcMoney1, "100");
		clickForToast(d, R.id.btn_ljMoney, "您的账户可用余额不足！");

		BaseParams.YINUOURL = url;
		String id;
		synchronized (Store.class) {
			// Store is read under its lock, as the backend may be using it.
			id = String.valueOf(Store.transfers.get(1).id);
		}
		ManageZrActivity z = TransferTest.details(id);
		type(z, R.id.et_passWord, "000000");
		click(z, R.id.btn_sr);
		// The buy button is disabled while the request is in flight and enabled again after the
		// wrong password toast.
		assertFalse(z.findViewById(R.id.btn_sr).isEnabled());
		waitForToast("交易密码错误");
		waitFor("button enabled", () -> z.findViewById(R.id.btn_sr).isEnabled());
	}
}
