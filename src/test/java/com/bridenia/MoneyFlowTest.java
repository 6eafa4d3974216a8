package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.loanp2pclient.R;
import com.bridenia.my.MyInfoSetActivity;
import com.bridenia.my.MyMoneyWater;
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

	static ListAdapter rows(ListView lv) {
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static void waitRows(ListView lv, int n) {
		waitFor(n + " rows", () -> rows(lv) != null && rows(lv).getCount() == n);
	}

	/** Time, type, amount and balance of row i. */
	static String row(ListView lv, int i) {
		View v = rows(lv).getView(i, null, lv);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.tv_time, R.id.tv_type, R.id.tv_total, R.id.tv_balance }) {
			s.append(((TextView) v.findViewById(id)).getText()).append(id == R.id.tv_balance ? "" : " ");
		}
		return s.toString();
	}

	/** A second later (the last refresh has ended), pulls the list down far enough to refresh. */
	static void pull(ListView lv) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			lv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
	}

	/** Clicks the "加载更多" footer. */
	static void loadMore(ListView lv) {
		ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		footer.getChildAt(0).performClick();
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
		MyMoneyWater w = start(MyMoneyWater.class, MyPageTest.opened);
		ListView all = list(w, 1), ct = list(w, 2);
		waitRows(all, 10);
		String day = Utils.dateFormatYMD((Store.now() - Store.DAY) + "000");
		assertEquals(day + " 配资保证金 -100.00元 50000.00元", row(all, 0));
		waitRows(ct, 3);
		assertEquals(day + " 提现冻结 -1000.00元 50100.00元", row(ct, 0));
		assertEquals("充值", ((TextView) rows(ct).getView(2, null, ct).findViewById(R.id.tv_type)).getText());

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

		filter(w, 1);
		waitRows(all, 3);
		assertEquals("利息/管理费", ((TextView) w.findViewById(R.id.tv_fenlei)).getText());
		filter(w, 2);
		waitRows(all, 2);
		assertEquals(day + " 提现冻结 -1000.00元 50100.00元", row(all, 0));
		synchronized (Store.class) {
			Store.log(Store.user("investor"), "提现冻结", 0, "ct", "dj");
			for (int i = 0; i < 7; i++) {
				Store.log(Store.user("investor"), "充值", 0, "ct");
			}
		}
		pull(all);
		waitRows(all, 3);
		pull(ct);
		waitRows(ct, 10);
		loadMore(ct);
		waitRows(ct, 11);
		assertEquals("提现冻结", ((TextView) rows(ct).getView(7, null, ct).findViewById(R.id.tv_type)).getText());
	}
}
