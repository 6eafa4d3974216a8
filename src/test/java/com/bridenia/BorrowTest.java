/*
 * Tests borrowing: the loan-kind grid on BorrowMoneyActivity, with its copy cached in preferences,
 * and the SubmitLoanOrderActivity form, which must refuse each empty field in turn before an
 * application lands in Store. Grid clicks go through clickItem, dialogs are read from
 * Robolectric's shadows, and the network and base URL are switched to force failures.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;

import com.bridenia.bean.Buttonbean;
import com.bridenia.borrow.BorrowMoneyActivity;
import com.bridenia.borrow.SubmitLoanOrderActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.utils.BaseParams;
import com.bridenia.utils.SharePreferenceUtils;
import com.bridenia.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class BorrowTest extends Harness {

	static void clickItem(AdapterView<?> v, int position) {
		// Child indices count from the first visible position: position 3 with first visible
		// position 1 uses child 2.
		v.performItemClick(v.getChildAt(position - v.getFirstVisiblePosition()), position, v.getItemIdAtPosition(position));
	}

	static void waitForDialog(String message) {
		// Only the latest AlertDialog is checked; it must exist and its message must equal message
		// exactly.
		waitFor("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	@Test
	public void loanKindsFromTheHomeListAndFromTheCache() {
		Intent intent = new Intent(context(), BorrowMoneyActivity.class).putExtra("jiekuan", "1");
		BorrowMoneyActivity a = start(BorrowMoneyActivity.class, intent);
		AdapterView<?> grid = a.findViewById(R.id.gridView);
		// Store.borrowButtons starts with four kinds.
		waitFor("the loan kinds", () -> grid.getAdapter() != null && grid.getCount() == 4);
		assertEquals("我要借款", text(a, R.id.title_mid));
		clickItem(grid, 1);
		// The kind at position 1 opens the form with name "car".
		assertEquals("car", opened(a, SubmitLoanOrderActivity.class).getStringExtra("name"));

		// the kinds are cached; a reply of another size replaces them
		assertTrue(SharePreferenceUtils.getNameValue(context(), "buttonbeans").contains("仓单质押"));
		// Store is read under its class lock elsewhere, so changes take the same lock.
		synchronized (Store.class) {
			Store.borrowButtons.remove(3);
		}
		AdapterView<?> again = start(BorrowMoneyActivity.class, intent).findViewById(R.id.gridView);
		// The cache held four kinds; a reply of three replaces it.
		waitFor("the new kinds", () -> again.getCount() == 3);

		// a reply of the same size with another name replaces them too; a kind of another name
		// opens a form without a title
		synchronized (Store.class) {
			Store.borrowButtons.get(0).name = "信用";
		}
		BorrowMoneyActivity b = start(BorrowMoneyActivity.class, intent);
		AdapterView<?> renamed = b.findViewById(R.id.gridView);
		waitFor("the renamed kind", () -> "信用".equals(((Buttonbean) renamed.getItemAtPosition(0)).getName()));
		clickItem(renamed, 0);
		assertEquals("", text(startNext(b, SubmitLoanOrderActivity.class), R.id.title_mid));
	}

	@Test
	public void loanApplicationRefusesEachEmptyFieldThenIsStored() throws Exception {
		login("investor", "123456");
		Intent intent = new Intent(context(), SubmitLoanOrderActivity.class).putExtra("name", "car");
		SubmitLoanOrderActivity a = start(SubmitLoanOrderActivity.class, intent);
		assertEquals("车抵", text(a, R.id.title_mid));
		// In the order the form checks them; fill[i] fills the field refused[i] names, so each
		// click meets the next empty field.
		String[] refused = { "请选择所在城市", "请填写姓名", "请填写联系电话", "请选择性别", "请填写出生日期", "请填写借款期限", "请填写借款金额",
				"请填写月均收入" };
		Runnable[] fill = { () -> {
			click(a, R.id.city_tv);
			AdapterView<?> provinces = a.findViewById(R.id.subprolist);
			// Six provinces; the one at position 1 has three cities, and picking one hides the
			// city list.
			assertEquals(6, provinces.getCount());
			clickItem(provinces, 1);
			AdapterView<?> cities = a.findViewById(R.id.subcitylist);
			assertEquals(3, cities.getCount());
			clickItem(cities, 2);
			assertEquals(View.GONE, cities.getVisibility());
		}, () -> type(a, R.id.username, "周先生"), () -> type(a, R.id.userphone, "13900001111"), () -> click(a, R.id.radioButton2), () -> {
					click(a, R.id.date_tv);
					DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
					// Months are 0-based here, so 4 is May, shown below as 1985-05-20.
					d.updateDate(1985, 4, 20);
					d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				}, () -> type(a, R.id.loandate, "12"), () -> type(a, R.id.loanmoney, "0"), () -> type(a, R.id.incomemonet, "8000") };
		for (int i = 0; i < refused.length; i++) {
			clickForToast(a, R.id.sub_btn, refused[i]);
			fill[i].run();
			// Runs posted work so the filled field is in place before the next click.
			shadowOf(getMainLooper()).idle();
		}
		assertEquals("上海 - 浦东新区", text(a, R.id.city_tv));
		assertEquals("1985-05-20", text(a, R.id.date_tv));

		// the stand-in refuses the amount 0
		clickForToast(a, R.id.sub_btn, "提交失败,请重新申请");
		// The refused submit stores no application.
		assertEquals(0, Store.applications.size());

		// without a network, and with a reply that is not JSON, the progress goes and the failure shows
		ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the request fails before sending; the progress dialog must still
		// close.
		shadowOf(cm).setActiveNetworkInfo(null);
		clickForToast(a, R.id.sub_btn, "提交失败,请重新申请");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(cm).setActiveNetworkInfo(network);
		String base = BaseParams.YINUOURL;
		BaseParams.YINUOURL = base + "helps/";
		clickForToast(a, R.id.sub_btn, "提交失败,请重新申请");
		// Restored at once, since the successful submit below needs the real base URL.
		BaseParams.YINUOURL = base;

		type(a, R.id.loanmoney, "50000");
		click(a, R.id.sub_btn);
		waitForDialog("申请成功");
		Store.Application app = Store.applications.get(0);
		// app.city holds a number, not the shown name, and radioButton2 gives sex 1.
		assertEquals("car 107 周先生 13900001111 1 12 50000 8000 investor", app.type + " " + app.city + " " + app.name + " " + app.mobile
				+ " " + app.sex + " " + app.duration + " " + app.borrow + " " + app.income + " " + app.user.name);
		// The birthday is stored as Utils.timeFormat's seconds, as a string.
		assertEquals(String.valueOf(Utils.timeFormat("1985-05-20")), app.birthday);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// OK on the success dialog finishes the form.
		assertTrue(a.isFinishing());
	}
}
