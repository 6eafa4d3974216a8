/*
 * Tests of MyTimoneyActivity's pager: the withdrawal form (tag 1), the withdrawal records (tag 2)
 * and the bank cards (tag 3). openWithdraw logs in, reaches the screen through the my tab's
 * withdraw button and waits for the balance. page() waits until the pager holds the view with that
 * tag, since it may not exist yet. apply() fills in amount, code and password and then taps apply.
 * The tests check both the views and the Store: balances, freezes, withdrawals and cards.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyInfoSetActivity;
import com.bridenia.my.MyTimoneyActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;

public class WithdrawTest extends Harness {

	/** The investor, logged in, opens the withdrawal screen from the my page (MyInfoSetActivity). */
	static MyTimoneyActivity openWithdraw() throws Exception {
		login("investor", "123456");
		MyInfoSetActivity my = start(MyInfoSetActivity.class);
		click(my, R.id.btn_withdraw);
		MyTimoneyActivity a = startNext(my, MyTimoneyActivity.class);
		waitFor("the balance", () -> !text(page(a, 1), R.id.tv_yue).isEmpty());
		return a;
	}

	/** The page with that tag (1-8, as initViewPager sets them), once the pager holds it. */
	static View page(MyTimoneyActivity a, int tag) {
		// A one-element array lets the lambda hand back the view it found, since lambdas can only
		// capture effectively final locals.
		View[] v = new View[1];
		waitFor("page " + tag, () -> (v[0] = a.findViewById(R.id.viewpager).findViewWithTag(tag)) != null);
		return v[0];
	}

	/** Fills the form and taps 申请提款. */
	static void apply(View p, String amount, String code, String pwd) {
		type(p, R.id.edit_tikuanjine, amount);
		type(p, R.id.tv_yanzhengnum, code);
		type(p, R.id.edit_tikuanpwd, pwd);
		p.findViewById(R.id.btn_shenqingtixian).performClick();
	}

	@Test
	public void withdrawFreezesTheAmountAndShowsInTheRecords() throws Exception {
		MyTimoneyActivity a = openWithdraw();
		View p = page(a, 1);
		// The total is 51000.00, of which 50000.00 is cash that can be withdrawn.
		assertEquals("51000.00 元", text(p, R.id.tv_yue));
		assertEquals("50000.00 元", text(p, R.id.tv_xianjin));
		assertEquals("13800000001", text(p, R.id.tv_phone));
		assertEquals(Store.withdrawIntro, text(p, R.id.tv_intro));
		Spinner banks = (Spinner) p.findViewById(R.id.spinner_bank);
		// Two bound cards; each item shows the bank name followed by the card number in brackets.
		assertEquals(2, banks.getCount());
		assertEquals("中国工商银行 (6222021234567890)", banks.getItemAtPosition(0));

		p.findViewById(R.id.btn_yanzhengnum).performClick();
		waitForToast("验证码已发送至138****0001");
		assertTrue(text(p, R.id.btn_yanzhengnum).endsWith("秒后可重新发送"));
		type(p, R.id.et_tkBeizhu, "备用金");
		apply(p, "2000", smsCode(), "654321");
		waitForToast("提款申请已提交");
		assertEquals("", text(p, R.id.edit_tikuanpwd));
		synchronized (Store.class) {
			// Frozen money goes from 1000 to 3000 by adding the 2000 requested, and the memo typed
			// into the form is stored with the request.
			assertEquals(3000, investor().freeze, 0.001);
			assertEquals("备用金", Store.withdrawals.get(Store.withdrawals.size() - 1).memo);
		}

		// opened again: the new balance, and the request heads the records page
		MyTimoneyActivity again = start(MyTimoneyActivity.class, a.getIntent());
		// Cash shown is now 48000.00 = 50000.00 − 2000.00.
		waitFor("the new balance", () -> text(page(again, 1), R.id.tv_xianjin).equals("48000.00 元"));
		ListView records = (ListView) page(again, 2).findViewById(R.id.customlistview);
		// The two seeded withdrawals plus the new request make three rows; the new one comes first
		// as pending, and row 2 is already paid out.
		waitRows(records, 3);
		View row = rows(records).getView(0, null, records);
		assertEquals(Store.ymd(Store.now()), text(row, R.id.tv_time));
		assertEquals("中国工商银行", text(row, R.id.tv_type));
		assertEquals("待审核", text(row, R.id.tv_total));
		assertEquals("2000.00元", text(row, R.id.tv_balance));
		assertEquals("已提现", rowText(records, 2, R.id.tv_total));
	}

	@Test
	public void withdrawRefusals() throws Exception {
		MyTimoneyActivity a = openWithdraw();
		View p = page(a, 1);
		// Each refusal is checked before the next: an empty amount, 51000.01 as over the balance,
		// "." as a malformed amount, and a wrong pay password; afterwards Store still shows 50000
		// usable and two withdrawals.
		apply(p, "", "123456", "654321");
		waitForToast("请检查提款金额、验证码、提款密码是否为空");
		apply(p, "51000.01", "123456", "654321");
		waitForToast("您的账户余额不足");
		apply(p, ".", "123456", "654321");
		waitForToast("您输入的金额有误");
		p.findViewById(R.id.btn_yanzhengnum).performClick();
		// the code's own toast first, so it can't land after the refusal's
		waitForToast("验证码已发送至138****0001");
		apply(p, "100", smsCode(), "000000");
		waitForToast("提款密码错误");
		synchronized (Store.class) {
			assertEquals(50000, investor().usable, 0.001);
			assertEquals(2, Store.withdrawals.size());
		}
	}

	@Test
	public void recordsRefreshAfterAFailedPullAndLeaveTheShownListAlone() throws Exception {
		// The records list starts with the two seeded withdrawals.
		ListView records = (ListView) page(openWithdraw(), 2).findViewById(R.id.customlistview);
		waitRows(records, 2);
		ListAdapter shown = rows(records);
		offline();
		pull(records);
		// Row 0 of the adapter is the refresh header, whose first child hides once the failed
		// refresh has ended.
		View header = ((ViewGroup) records.getAdapter().getView(0, null, records)).getChildAt(0);
		waitFor("the failed refresh ended", () -> header.getVisibility() == View.GONE);
		pointAtBackend();
		// One withdrawal is removed so that the next pull must show a single row, while the
		// adapter captured earlier keeps its two, so the refresh binds a new adapter instead of
		// changing the shown one.
		synchronized (Store.class) {
			Store.withdrawals.remove(0);
		}
		pull(records);
		waitRows(records, 1);
		assertEquals(2, shown.getCount());
	}

	@Test
	public void withoutACardGoBindOpensTheCardPage() throws Exception {
		List<Store.Card> bound;
		synchronized (Store.class) {
			// The bound cards are copied out and the list cleared so the withdrawal page starts
			// with no card; they are put back later.
			bound = new ArrayList<Store.Card>(Store.cards);
			Store.cards.clear();
		}
		MyTimoneyActivity a = openWithdraw();
		View p = page(a, 1);
		assertEquals(View.VISIBLE, p.findViewById(R.id.rela_gobind).getVisibility());
		p.findViewById(R.id.btn_gobind).performClick();
		// The go-bind button moves the pager to item 2, the card page tagged 3.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
		View cards = page(a, 3);
		waitFor("the empty list note", () -> cards.findViewById(R.id.tv_tishi).getVisibility() == View.VISIBLE);

		// cards bound, back on the withdrawal page: the prompt goes
		synchronized (Store.class) {
			Store.cards.addAll(bound);
		}
		((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);
		waitFor("the prompt hidden", () -> p.findViewById(R.id.rela_gobind).getVisibility() == View.GONE);
	}

	@Test
	public void bankCardsListSetDefaultDeleteAndAdd() throws Exception {
		MyTimoneyActivity a = openWithdraw();
		click(a, R.id.tv_bankcard);
		View p = page(a, 3);
		ListView list = (ListView) p.findViewById(R.id.customListView1);
		waitFor("two cards", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Counts change notifications on the adapter; drawing rows must not fire any.
		int[] changed = { 0 };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0]++;
			}
		});
		// The first card carries the default tick and the second does not.
		View icbc = list.getAdapter().getView(0, null, list), ccb = list.getAdapter().getView(1, null, list);
		assertEquals("中国工商银行(尾号：7890)", text(icbc, R.id.tv_bankName1));
		assertNotNull(icbc.findViewById(R.id.iv_icon).getBackground());
		assertEquals(View.VISIBLE, icbc.findViewById(R.id.iv_moren).getVisibility());
		assertEquals(View.GONE, ccb.findViewById(R.id.iv_moren).getVisibility());
		assertEquals("drawing rows changes no data", 0, changed[0]);

		// Setting the second card as default moves the tick to it; deleting the first then leaves
		// only that card.
		ccb.findViewById(R.id.moren).performClick();
		waitForToast("设置默认银行卡成功");
		waitFor("the tick moved", () -> list.getAdapter().getView(1, null, list).findViewById(R.id.iv_moren).getVisibility() == View.VISIBLE);
		list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
		waitForToast("删除成功");
		waitFor("one card", () -> list.getAdapter().getCount() == 1);
		assertEquals("中国建设银行(尾号：7890)", text(list.getAdapter().getView(0, null, list), R.id.tv_bankName1));

		// the add form: bank, province and city from the app's city data, branch and number
		p.findViewById(R.id.btn_addbank).performClick();
		assertEquals(View.VISIBLE, p.findViewById(R.id.ll_layout).getVisibility());
		assertEquals("investor", text(p, R.id.tv_accountname));
		// A city picked before any province is refused, and a 15-digit card number is refused; the
		// 16-digit number then passes, but the missing province is refused next.
		p.findViewById(R.id.tv_city).performClick();
		waitForToast("请选择省");
		type(p, R.id.edit_cardnum, "622588123456789");
		p.findViewById(R.id.btn_ok).performClick();
		waitForToast("请检查银行卡号是否输入有误");
		type(p, R.id.edit_cardnum, "6225881234567890");
		p.findViewById(R.id.btn_ok).performClick();
		waitForToast("请选择开户省份");
		p.findViewById(R.id.tv_bank).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Province 0 with city 3, then province 1, whose city dialog is confirmed with no pick and
		// shows 黄浦区; picking city 2 gives 浦东新区.
		choose(p, R.id.tv_province, 0);
		choose(p, R.id.tv_city, 3);
		choose(p, R.id.tv_province, 1);
		choose(p, R.id.tv_city, -1);
		assertEquals("黄浦区", text(p, R.id.tv_city));
		choose(p, R.id.tv_city, 2);
		assertEquals("上海", text(p, R.id.tv_province));
		assertEquals("浦东新区", text(p, R.id.tv_city));
		type(p, R.id.edit_zhihname, "上海陆家嘴支行");
		type(p, R.id.edit_cardnum, "6225881234567890");
		p.findViewById(R.id.btn_ok).performClick();
		waitForToast("添加银行卡成功");
		// After a successful add the province field returns to its prompt, and the new card is
		// listed second.
		assertEquals("请选择", text(p, R.id.tv_province));
		waitFor("two cards again", () -> list.getAdapter().getCount() == 2);
		assertEquals("招商银行(尾号：7890)", text(list.getAdapter().getView(1, null, list), R.id.tv_bankName1));
		synchronized (Store.class) {
			Store.Card c = Store.cards.get(Store.cards.size() - 1);
			// The stored card keeps province, city, branch and the bank code shown as its icon,
			// and is not the default.
			assertEquals("上海/浦东新区/上海陆家嘴支行/CMB/false", c.province + "/" + c.city + "/" + c.address + "/" + c.icon + "/" + c.isDefault);
		}
	}

	/** Opens the single-choice dialog of the view, picks item i (none if i < 0) and confirms. */
	static void choose(View p, int id, int i) {
		// The latest alert dialog is taken to be the one this click opened.
		p.findViewById(id).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (i >= 0) {
			shadowOf(d).clickOnItem(i);
		}
		// The positive button confirms the choice, and idling the main looper runs any posted work
		// before the caller's next assertion.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
