/*
 * Checks that clicking children 1 to 4 of MainActivity's tab bar starts the matching activity in
 * tabs, and that each started screen carries its own main_tabs bar; tabs[i - 1] pairs child i with
 * its class, so child 0 is never clicked.
 */
package com.bridenia;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.ViewGroup;

import com.bridenia.baseactivity.MainActivity;
import com.bridenia.borrow.BorrowMoneyActivity;
import com.bridenia.help.HelpCenterActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.managemoney.ManageMoneyActivity;
import com.bridenia.my.MyInfoSetActivity;

import org.junit.Test;

public class StartTest extends Harness {

	@Test
	public void mainActivityStartsAndOpensEachTab() {
		MainActivity main = start(MainActivity.class);
		Class<?>[] tabs = { ManageMoneyActivity.class, BorrowMoneyActivity.class, MyInfoSetActivity.class,
				HelpCenterActivity.class };
		for (int i = 1; i <= 4; i++) {
			((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(i).performClick();
			assertNotNull(startNext(main, tabs[i - 1].asSubclass(Activity.class)).findViewById(R.id.main_tabs));
		}
	}
}
