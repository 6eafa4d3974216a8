/*
 * Robolectric tests of the home flows against the in-process Backend and Store: the main screen's
 * summary, slider and menu list, its cached first paint, its behaviour when requests fail, the
 * help tab's web page, and the app download screen with its install prompt. Each test starts
 * activities through Harness, polls conditions while background requests finish, and edits Store
 * to change what the backend replies. Holding Store's class lock keeps the backend from answering,
 * which lets a test check the state shown before the reply arrives.
 */
package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bridenia.baseactivity.BaseActivity;
import com.bridenia.baseactivity.MainActivity;
import com.bridenia.borrow.BorrowMoneyActivity;
import com.bridenia.help.HelpCenterActivity;
import com.bridenia.home.DownloadAppActivity;
import com.bridenia.home.HomeMainActivity;
import com.bridenia.home.PeiziChaoGuActivity;
import com.bridenia.loanp2pclient.R;
import com.bridenia.managemoney.ManageMoneyActivity;
import com.bridenia.my.MyLoginActivity;
import com.bridenia.my.MyRegisterActivity;
import com.bridenia.utils.SharePreferenceUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

public class HomeTest extends Harness {

	@Test
	public void startShowsHomePageAndNextStartShowsTheCacheFirst() {
		MainActivity main = start(MainActivity.class);
		// The summary comes from a background request, so the test polls until the member count
		// shows the two users Store begins with.
		waitFor("summary", () -> text(main, R.id.number_tv).equals("已有2位客户加入示例金服"));
		assertEquals("累计配资21100.00元,分配利息3000.00元", text(main, R.id.stock_tv));
		ViewPager slider = (ViewPager) main.findViewById(R.id.vp);
		assertEquals(3, slider.getAdapter().getCount());
		// The slider pages on its own timer, so reaching item 1 shows the scheduled paging is
		// running.
		waitFor("the slider to advance", () -> slider.getCurrentItem() == 1);
		// One indicator dot is added per slider page, three here.
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.adddot)).getChildCount());
		ListView list = (ListView) main.findViewById(R.id.homelist);
		assertEquals(5, list.getAdapter().getCount());
		assertEquals("股票配资", text(list.getAdapter().getView(0, null, list), R.id.title_tv));

		// one more user: the reply now says 3, the cache still 2; the stand-in is held until the cache is shown
		Store.users.add(new Store.User());
		MainActivity next;
		// Starting inside the lock blocks the backend's reply, so the count read right after start
		// can only come from the reply cached by the first run.
		synchronized (Store.class) {
			next = start(MainActivity.class);
			assertEquals("已有2位客户加入示例金服", text(next, R.id.number_tv));
		}
		// Once the lock is released the live reply replaces the cached 2 with 3.
		waitFor("live summary", () -> text(next, R.id.number_tv).equals("已有3位客户加入示例金服"));
		// The cache under the shouyeData key is overwritten with the newer reply, seen as the
		// member field now reading 3.
		assertTrue(SharePreferenceUtils.getNameValue(context(), "shouyeData").contains("\"member\":\"3\""));
	}

	@Test
	public void failedHomeRequestHidesTheProgressAndClosingStopsTheSlider() throws Exception {
		offline();
		start(MainActivity.class);
		// A failed home request must raise the network error toast.
		waitFor("the failure", () -> "请求数据异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
		// The loading dialog must be dismissed on failure, not left spinning.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pointAtBackend();
		// A controller is kept instead of a bare activity so that destroy can be driven below.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// A set adapter on the pager means the slider, and with it the scheduled paging, has
		// started.
		waitFor("the slider", () -> ((ViewPager) home.get().findViewById(R.id.vp)).getAdapter() != null);
		home.destroy();
		// The private executor that drives the slider is read by reflection; after destroy it must
		// be shut down so no paging task outlives the screen.
		Field slider = HomeMainActivity.class.getDeclaredField("scheduledExecutorService");
		slider.setAccessible(true);
		assertTrue(((ExecutorService) slider.get(home.get())).isShutdown());
	}

	@Test
	public void homeListOpensEachScreen() {
		MainActivity main = start(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.homelist);
		waitFor("home list", () -> list.getAdapter() != null);
		// Parallel arrays: the row at index i must open screens[i], whose title bar reads
		// titles[i].
		Class<?>[] screens = { PeiziChaoGuActivity.class, ManageMoneyActivity.class, BorrowMoneyActivity.class, MyLoginActivity.class,
				MyRegisterActivity.class };
		String[] titles = { "配资", "出借理财", "我要借款", "用户登录", "用户注册" };
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(list.getChildAt(i), i, i);
			// startNext starts the activity the click launched so its title can be read.
			assertEquals(titles[i], text(startNext(main, screens[i].asSubclass(BaseActivity.class)), R.id.title_mid));
		}
	}

	@Test
	public void helpTabLoadsTheHelpPage() {
		MainActivity main = start(MainActivity.class);
		((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(4).performClick();
		HelpCenterActivity help = startNext(main, HelpCenterActivity.class);
		WebView web = (WebView) help.findViewById(R.id.webView1);
		// The help page is loaded from Backend.base joined with Store.helpPath.
		waitFor("help page", () -> (Backend.base + Store.helpPath).equals(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void downloadShowsProgressThenOffersToInstall() throws Exception {
		offline();
		// With no backend the download URL never arrives, so pressing download gives the network
		// error toast.
		clickForToast(start(DownloadAppActivity.class), R.id.button1, "请求数据异常，请检查网络连接");
		pointAtBackend();
		DownloadAppActivity down = start(DownloadAppActivity.class);
		assertEquals("软件下载", text(down, R.id.title_mid));
		// The private downloadUrl is filled in by a background request, so it is polled through
		// reflection before download is pressed.
		java.lang.reflect.Field url = DownloadAppActivity.class.getDeclaredField("downloadUrl");
		url.setAccessible(true);
		waitFor("download url", () -> {
			try {
				return url.get(down) != null;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		});
		click(down, R.id.button1);
		// The install dialog appears only after the download has finished.
		waitFor("install dialog", () -> ShadowDialog.getLatestDialog() != null);
		ProgressBar bar = (ProgressBar) down.findViewById(R.id.progressBar1);
		File apk = new File(context().getFilesDir(), "maidanbao_android.apk");
		// Progress is counted in bytes, so the bar's maximum must equal the saved file's length
		// and the bar must end full at 100%.
		assertEquals(apk.length(), bar.getMax());
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals("100%", text(down, R.id.textView1));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否马上安装恒生HOMS钱江客户端", shadowOf(dialog).getMessage().toString());
		// Accepting the dialog fires the install intent, which waitForNext returns.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForNext(down);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's URI must point at the file just downloaded into the app's files directory.
		assertEquals(apk.getPath(), install.getData().getPath());
	}
}
