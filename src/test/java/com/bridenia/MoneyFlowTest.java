package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyInfoSetActivity;
import com.bridenia.my.MyMoneyWater;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class MoneyFlowTest extends Harness {

	/** The list of page 1 or 2 (the pages' tags). */
	static ListView list(MyMoneyWater w, int page) {
		return (ListView) w.findViewById(R.id.viewpager).findViewWithTag(page).findViewById(R.id.customlistview);
	}

	/** Time, type, amount and balance of row i. */
	static String row(ListView lv, int i) {
		View v = rows(lv).getView(i, null, lv);
		return text(v, R.id.tv_time) + " " + text(v, R.id.tv_type) + " " + text(v, R.id.tv_total) + " " + text(v, R.id.tv_balance);
	}

	static void filter(MyMoneyWater w, int which) {
		click(w, R.id.tv_shaixuan);
		click(w, R.id.tv_fenlei);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		click(w, R.id.btn_search);
	}

	@Test
	public void moneyFlowListsPageRefreshAndFilter() throws Exception {
		login("investor", "123456");
		MyInfoSetActivity my = MyPageTest.myTab();
		MyPageTest.clickRow(my, 1, MyMoneyWater.class);
		MyMoneyWater w = start(MyMoneyWater.class, MyPageTest.last);
		ListView all = list(w, 1), ct = list(w, 2);
		waitRows(all, 10);
		String day = Utils.dateFormatYMD((Store.now() - Store.DAY) + "000");
		assertEquals(day + " 配资保证金 -100.00元 50000.00元", row(all, 0));
		waitRows(ct, 3);
		assertEquals(day + " 提现冻结 -1000.00元 50100.00元", row(ct, 0));

		loadMore(all);
		waitRows(all, 15);
		assertEquals(View.GONE, ((ViewGroup) all.getAdapter().getView(16, null, all)).getChildAt(0).getVisibility());

		// a row another job adds shows after a pull to refresh
		synchronized (Store.class) {
			Store.User u = Store.user("investor");
			u.usable += 200;
			Store.log(u, "利息", 200, "lx");
		}
		pull(all);
		waitRows(all, 10);
		assertEquals(Utils.dateFormatYMD(Store.now() + "000") + " 利息 200.00元 50200.00元", row(all, 0));

		ListAdapter shown = rows(ct);
		filter(w, 2);
		waitRows(all, 2);
		// the search's own reload of the frozen list binds a new adapter; it lands before the pulls below
		waitFor("frozen list reloaded", () -> rows(ct) != shown);
		assertEquals(day + " 提现冻结 -1000.00元 50100.00元", row(all, 0));
		synchronized (Store.class) {
			Store.log(Store.user("investor"), "提现冻结", 0, "ct", "dj");
			for (int i = 0; i < 7; i++) {
				Store.log(Store.user("investor"), "充值", 0, "ct");
			}
		}
		pull(all);
		waitRows(all, 3);
		ListAdapter before = rows(ct);
		pull(ct);
		waitFor("frozen list refreshed", () -> rows(ct) != before && rows(ct).getCount() == 10);
		ListAdapter frozen = rows(ct);
		loadMore(ct);
		waitRows(ct, 11);
		assertSame(frozen, rows(ct));
		assertEquals("提现冻结", rowText(ct, 7, R.id.tv_type));
		// a search reloads the frozen list from page 1, and its load more then asks for page 2
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		filter(w, 0);
		waitRows(ct, 10);
		loadMore(ct);
		waitRows(ct, 11);

		// a failed first load closes the dialog, and a pull then fills the list
		String base = BaseParams.YINUOURL;
		offline();
		MyMoneyWater off = start(MyMoneyWater.class);
		waitDialogClosed();
		BaseParams.YINUOURL = base;
		pull(list(off, 1));
		waitRows(list(off, 1), 10);
	}
}
