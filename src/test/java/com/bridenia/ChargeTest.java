/*
 * Tests MyTimoneyActivity in the modes picked by its "tag" extra: "charge" for top-ups and
 * bank-transfer accounts, "tikuan" for withdrawal, and "tuiguang" for the invite link. Pages are
 * found by index with WithdrawTest.page, and results are checked both on screen and in Store under
 * its class lock. One test points the app at a closed port after logging in, to check that each
 * form still answers.
 */
package com.bridenia;

import static com.bridenia.WithdrawTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyTimoneyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

public class ChargeTest extends Harness {

	/** The screen in the given mode, opened with the tag extra as MyInfoActivity and MySettingActivity open it. */
	static MyTimoneyActivity open(String tag) throws Exception {
		login("investor", "123456");
		return start(MyTimoneyActivity.class, new Intent(context(), MyTimoneyActivity.class).putExtra("tag", tag));
	}

	@Test
	public void topUpIsRecordedUnpaidAndListed() throws Exception {
		MyTimoneyActivity a = open("charge");
		assertEquals("在线充值", text(a.findViewById(R.id.linearLayout1), R.id.tv_woyaotikuan));
		View p = page(a, 6);
		// The method label is filled from Store.chargeMethod once the page has loaded.
		waitFor("the method", () -> text(p, R.id.rb_beila).equals(Store.chargeMethod));
		assertEquals(Store.chargeInfo, text(p, R.id.tv_wenxintishi));
		type(p, R.id.edit_chargemoney, "500");
		// The actual amount follows the typed one as it is entered.
		assertEquals("500", text(p, R.id.tv_shijicharge));
		// Only the second click, after a memo is typed, is expected to store an order: Store ends
		// with two top-ups and the new one at index 1.
		p.findViewById(R.id.btn_charge).performClick();
		type(p, R.id.edit_beizhu, "补充余额");
		p.findViewById(R.id.btn_charge).performClick();
		waitForToast("充值订单已提交,等待支付");
		waitFor("the top-up", () -> {
			synchronized (Store.class) {
				return Store.topups.size() == 2;
			}
		});
		synchronized (Store.class) {
			Store.TopUp t = Store.topups.get(1);
			assertEquals("500.00/补充余额/未支付", Store.money(t.total) + "/" + t.memo + "/" + t.status);
			// The balance stays 50000, since an unpaid top-up is not credited.
			assertEquals(50000, Store.user("investor").usable, 0.001);
		}

		// the records page, opened again: the unpaid top-up heads the list
		MyTimoneyActivity again = start(MyTimoneyActivity.class, a.getIntent());
		// Clicking tv_bankcard opens the records page, index 8.
		click(again, R.id.tv_bankcard);
		ListView records = (ListView) page(again, 8).findViewById(R.id.customlistview);
		waitRows(records, 2);
		View row = rows(records).getView(0, null, records);
		// Newest first: today's date, the method, the status in tv_total and the amount in
		// tv_balance.
		assertEquals(Store.ymd(Store.now()) + "/网银支付/未支付/500.00", text(row, R.id.tv_time) + "/" + text(row, R.id.tv_type)
				+ "/" + text(row, R.id.tv_total) + "/" + text(row, R.id.tv_balance));
		assertEquals("已支付", rowText(records, 1, R.id.tv_total));
	}

	@Test
	public void bankTransferListsTheReceivingAccounts() throws Exception {
		MyTimoneyActivity a = open("charge");
		click(a, R.id.tv_tikuanjilu);
		View p = page(a, 7);
		ListView banks = (ListView) p.findViewById(R.id.customlistview);
		// Two receiving accounts are listed.
		waitFor("two accounts", () -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2);
		View row = banks.getAdapter().getView(0, null, banks);
		assertEquals("6222021001000000001/" + Store.platform + "有限公司/中国工商银行上海分行营业部",
				text(row, R.id.tv_bankaccount) + "/" + text(row, R.id.tv_acountname) + "/" + text(row, R.id.tv_kaihubank));
		p.findViewById(R.id.tv_banklist).performClick();
		// Picking item 2 of the bank names writes it into the field.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("中国工商银行", text(p, R.id.tv_banklist));
		// back on the first page, nothing of the withdrawal mode loads
		click(a, R.id.tv_woyaotikuan);
		// A second of waiting gives any load for the other mode time to land before the label is
		// checked.
		long end = System.currentTimeMillis() + 1000;
		waitFor("a second", () -> System.currentTimeMillis() > end);
		assertEquals(Store.chargeMethod, text(page(a, 6), R.id.rb_beila));
	}

	@Test
	public void withTheServerOutOfReachTheFormsStillAnswer() throws Exception {
		login("investor", "123456");
		// Set after login, since login itself needs the server.
		offline();
		Intent in = new Intent(context(), MyTimoneyActivity.class);
		// the bank names of a transfer need no load
		View p = page(start(MyTimoneyActivity.class, in.putExtra("tag", "charge")), 7);
		p.findViewById(R.id.tv_banklist).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("中国工商银行", text(p, R.id.tv_banklist));
		// withdrawal: the failed load closes the loading dialog, and apply finds no balance
		MyTimoneyActivity w = start(MyTimoneyActivity.class, in.putExtra("tag", "tikuan"));
		waitForToast("操作失败！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With the load failed there is no balance, so even 100 is refused.
		WithdrawTest.apply(page(w, 1), "100", "123456", "654321");
		waitForToast("您的账户余额不足");
	}

	@Test
	public void promotionShowsTheIntroAndTheUsersLink() throws Exception {
		MyTimoneyActivity a = open("tuiguang");
		// In this mode the records tab is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.tv_bankcard).getVisibility());
		View p = page(a, 4);
		waitFor("the intro", () -> text(p, R.id.tv_intro).equals(Store.inviteIntro));
		// The link is the server base with the user name as the invite parameter; the button shows
		// the same text.
		assertEquals(Backend.base + "?invite=investor", text(p, R.id.edit_link));
		assertEquals(Backend.base + "?invite=investor", text(p, R.id.btn_click));
	}
}
