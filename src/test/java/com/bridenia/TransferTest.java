/*
 * Tests of debt transfers: buying one from the market list, the paged lists of MyTransferActivity,
 * and offering a holding that another user then buys. It borrows InvestTest's helpers for finding
 * pager pages, clicking rows and reading the shown page. transfers() seeds Store under its lock
 * before any screen opens. details() opens ManageZrActivity with the extras the list sends and
 * ticks the agreement. tab() clicks a tab header and then looks up the list in the pager page with
 * that tag.
 */
package com.bridenia;

import static com.bridenia.InvestTest.clickIn;
import static com.bridenia.InvestTest.clickRow;
import static com.bridenia.InvestTest.inPage;
import static com.bridenia.InvestTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.loanp2pclient.R;
import com.bridenia.managemoney.ManageMoneyActivity;
import com.bridenia.managemoney.ManageZrActivity;
import com.bridenia.my.MyTransferActivity;
import com.bridenia.my.MytransfertwoActivity;
import com.bridenia.utils.BaseParams;

import org.junit.Test;

import backend.Store;

public class TransferTest extends Harness {

	/** ManageZrActivity as the transfer list opens it, once its details are in. */
	static ManageZrActivity details(String id) {
		ManageZrActivity a = start(ManageZrActivity.class,
				new Intent(context(), ManageZrActivity.class).putExtra("id", id).putExtra("clicktag", "1"));
		// The details load asynchronously; the agreement box is ticked afterwards so that buy only
		// has the password left to check.
		waitFor("transfer details", () -> !text(a, R.id.tv_zrMoney1).isEmpty());
		((CheckBox) a.findViewById(R.id.cb_sragree)).setChecked(true);
		return a;
	}

	static void buy(ManageZrActivity a, String pwd, String toast) {
		type(a, R.id.et_passWord, pwd);
		clickForToast(a, R.id.btn_sr, toast);
	}

	/** The list of MyTransferActivity's tab i (1 can, 2 wait, 3 out, 4 in), opened by its tab. */
	static ListView tab(MyTransferActivity a, int i) {
		// Tab number i, from 1 to 4, selects header i - 1 of the array, and the page is looked up
		// by the tag i.
		click(a, new int[] { R.id.tv_kezhuanrang, R.id.tv_zhuanrangzhong, R.id.tv_zhuanchujilu, R.id.tv_zhuanrujilu }[i - 1]);
		return inPage(a, R.id.viewpager, i, R.id.customlistview);
	}

	@Test
	public void buyATransferFromTheList() throws Exception {
		login("investor", "123456");
		ManageMoneyActivity list = start(ManageMoneyActivity.class);
		click(list, R.id.tv_zr);
		// The market's transfer list lives in the content page tagged "2", which is shown after
		// clicking tv_zr.
		ListView debts = inPage(list, R.id.content, "2", R.id.listview1);
		waitRows(debts, 2);
		clickRow(debts, 0);
		Intent next = opened(list, ManageZrActivity.class);
		ManageZrActivity a = start(ManageZrActivity.class, next);
		waitFor("details", () -> "20100.00".equals(text(a, R.id.tv_zrMoney1)));
		assertEquals("100000.00", text(a, R.id.tv_srmoney_01));
		assertEquals("50000.00元", text(a, R.id.tv_keyMoney1));
		waitFor("borrower", () -> "张先生".equals(text(a, R.id.tv_names_01)));
		assertEquals("已认证", text(a, R.id.tv_identity_01));
		click(a, R.id.tv_records);
		waitFor("record", () -> "seller".equals(text(a, R.id.tv_username)));
		click(a, R.id.tv_talk1);
		String contract = page(a);
		assertTrue(contract.contains("转让协议") && contract.contains("seller") && contract.contains("20100.00"));

		// Refusals come in order: agreement unticked, empty password, then a wrong password, which
		// also clears the field.
		clickForToast(a, R.id.btn_sr, "请阅读协议");
		((CheckBox) a.findViewById(R.id.cb_sragree)).setChecked(true);
		clickForToast(a, R.id.btn_sr, "请输入密码");
		buy(a, "000000", "交易密码错误");
		assertEquals("", text(a, R.id.et_passWord));
		buy(a, "654321", "受让成功");
		waitFor("closed", a::isFinishing);
		synchronized (Store.class) {
			// Usable money 29900 = 50000 − 20100, the transfer price; status "3" is the one the
			// seeded sold transfers use.
			assertEquals(29900, Store.user("investor").usable, 0.001);
			assertEquals("3", Store.byId(Store.transfers, next.getStringExtra("id")).status);
		}
	}

	/** n transfers of the first investment; with no buyer they are still on sale. */
	static void transfers(String seller, String buyer, String status, int n) {
		synchronized (Store.class) {
			for (int i = 0; i < n; i++) {
				Store.Transfer t = new Store.Transfer();
				// Every seeded transfer points at the first investment; a null buyer keeps it on
				// sale.
				t.investment = Store.investments.get(0);
				t.seller = Store.user(seller);
				t.buyer = buyer == null ? null : Store.user(buyer);
				t.status = status;
				Store.transfers.add(t);
			}
		}
	}

	@Test
	public void myTransfersRefreshAndLoadMore() throws Exception {
		login("investor", "123456");
		// Eleven per list means one more row than the first page's ten, so load-more has a page 2
		// to fetch.
		transfers("investor", "seller", "3", 10); // out: 11 with the seed's
		transfers("investor", null, "2", 11); // wait
		transfers("seller", "investor", "3", 11); // in
		MyTransferActivity mine = start(MyTransferActivity.class);
		ListView wait = tab(mine, 2), out = tab(mine, 3), in = tab(mine, 4);
		waitRows(in, 10);
		// load-more on a tab, and a refresh of the first, reload the later tabs from page 1: the next load-more brings page 2
		for (int round = 0; round < 2; round++) {
			for (int i = 2; i <= 4; i++) {
				ListView lv = tab(mine, i);
				// The in tab's current adapter is captured so that the wait below can see it
				// replaced.
				ListAdapter last = rows(in);
				String first = rowText(lv, 0, R.id.tv_zrprice);
				loadMore(lv);
				waitRows(lv, 11);
				assertEquals(first, rowText(lv, 0, R.id.tv_zrprice)); // its own rows (out: the seed's 10020.00)
				assertEquals(11 + 2, lv.getCount()); // its adapter was notified (header and footer)
				waitFor("the chained reload", () -> lv == in || rows(in) != last);
			}
			pull(tab(mine, 1));
			waitRows(wait, 10);
			waitRows(out, 10);
			waitRows(in, 10);
		}
		// a failed load-more ends its spinner and asks for the same page next time
		String url = BaseParams.YINUOURL;
		offline();
		TextView footer = footer(out);
		loadMore(out);
		waitFor("load-more ended", () -> "加载更多".equals(footer.getText().toString()));
		start(MyTransferActivity.class);
		waitDialogClosed();
		BaseParams.YINUOURL = url;
		// The earlier failed load-more must not have advanced the page: this one brings 11 rows,
		// and a pull returns to 10.
		loadMore(out);
		waitRows(out, 11);
		pull(out);
		waitRows(out, 10);
	}

	@Test
	public void offerAHoldingThenItIsSold() throws Exception {
		login("investor", "123456");
		MyTransferActivity mine = start(MyTransferActivity.class);
		ListView can = tab(mine, 1);
		// One holding can be transferred, and its agreement shows its 30000.00 value.
		waitRows(can, 1);
		assertEquals("仓单质押借款", rowText(can, 0, R.id.tv_username));
		clickIn(can, 0, R.id.btn_zrxy);
		assertTrue(page(mine).contains("30000.00"));

		clickIn(can, 0, R.id.btn_zhuanrang);
		MytransfertwoActivity offer = startNext(mine, MytransfertwoActivity.class);
		assertEquals("30000.00 元", text(offer, R.id.tv_zqjz));
		assertEquals("11%", text(offer, R.id.tv_yearrate));
		// Empty price and password are refused, then a wrong pay password, then a correct one.
		clickForToast(offer, R.id.btn_ok, "请检查转让价格和交易密码是否为空");
		type(offer, R.id.edit_zrprice, "30500");
		type(offer, R.id.edit_jypwd, "000000");
		clickForToast(offer, R.id.btn_ok, "交易密码错误");
		type(offer, R.id.edit_jypwd, "654321");
		clickForToast(offer, R.id.btn_ok, "转让申请成功");

		// Reopened, the holding has left the can tab and sits in the wait tab at the offered price
		// of 30500.00.
		mine = start(MyTransferActivity.class);
		waitRows(tab(mine, 1), 0);
		ListView wait = tab(mine, 2);
		waitRows(wait, 1);
		assertEquals("30500.00", rowText(wait, 0, R.id.tv_qishu));
		String id;
		synchronized (Store.class) {
			// The newest transfer is the one just offered; its id is read under the Store lock.
			id = String.valueOf(Store.transfers.get(Store.transfers.size() - 1).id);
		}

		// The seller user buys it; its in tab then lists this transfer second, and the agreement
		// opened there names "ZR" plus the id, as does the investor's out tab.
		login("seller", "123456");
		buy(details(id), "654321", "受让成功");
		MyTransferActivity seller = start(MyTransferActivity.class);
		ListView in = tab(seller, 4);
		waitRows(in, 2);
		assertEquals("investor", rowText(in, 1, R.id.tv_zhuanchuren));
		clickIn(in, 1, R.id.btn_zhuanrang);
		assertTrue(page(seller).contains("ZR" + id));
		login("investor", "123456");
		mine = start(MyTransferActivity.class);
		ListView out = tab(mine, 3);
		waitRows(out, 2);
		assertEquals("30500.00", rowText(out, 1, R.id.tv_zrprice));
		clickIn(out, 1, R.id.btn_zhuanrang);
		assertTrue(page(mine).contains("ZR" + id));
	}
}
