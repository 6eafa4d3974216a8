package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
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
	public void mainActivityStartsAndOpensEachTab() throws Exception {
		MainActivity main = start(MainActivity.class);
		Class<?>[] tabs = { ManageMoneyActivity.class, BorrowMoneyActivity.class, MyInfoSetActivity.class,
				HelpCenterActivity.class };
		for (int i = 1; i <= 4; i++) {
			((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(i).performClick();
			Intent intent = next(main);
			assertEquals(tabs[i - 1].getName(), intent.getComponent().getClassName());
			Activity tab = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			assertNotNull(tab.findViewById(R.id.main_tabs));
		}
	}
}
