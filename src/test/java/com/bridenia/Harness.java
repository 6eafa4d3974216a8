package com.bridenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bridenia.utils.BaseParams;
import com.bridenia.utils.BaseTest;
import com.bridenia.utils.SharePreferenceUtils;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Shared set-up: the backend stand-in, the app pointed at it, and waiting for the app's threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {

	/** The setting: the app's server and page URLs point at the stand-in on this machine. */
	static void pointAtBackend() {
		String base = Backend.start();
		BaseParams.YINUOURL = base;
		BaseParams.TBURL = base + "?m=contract&a=invest&id=";
		BaseParams.JKXYURL = base + "?m=contract&a=index";
		BaseParams.TRANSFERURL = base + "?m=contract&a=transfer&id=";
		BaseParams.REGISTERURL = base + "?m=helps&a=agreement";
		BaseParams.HELPURL = base + "helps/";
	}

	@Before
	public void setUpBackend() {
		pointAtBackend();
		Store.reset();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, with wall-clock sleeps for the app's worker threads, until cond holds. */
	static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(context(), cls));
	}

	/** The next activity the given one started, or null. */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent waitForNext(Activity a) {
		Intent[] got = new Intent[1];
		waitFor("a started activity", () -> (got[0] = next(a)) != null);
		return got[0];
	}

	/** The Intent the given activity started, which must open cls. */
	static Intent opened(Activity from, Class<?> cls) {
		Intent in = next(from);
		in = in != null ? in : waitForNext(from);
		assertNotNull("nothing opened, expected " + cls.getSimpleName(), in);
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return in;
	}

	static <T extends Activity> T startNext(Activity from, Class<T> cls) {
		return start(cls, opened(from, cls));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void type(View parent, int id, String s) {
		((TextView) parent.findViewById(id)).setText(s);
	}

	/** Clicks the view and waits for a new toast, which must read toast. */
	static void clickForToast(Activity a, int id, String toast) {
		int before = ShadowToast.shownToastCount();
		click(a, id);
		waitFor("a toast", () -> ShadowToast.shownToastCount() > before);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	static Store.User investor() {
		synchronized (Store.class) {
			return Store.user("investor");
		}
	}

	/** The latest code the stand-in sent, once it has one. */
	static String smsCode() {
		waitFor("sms code", () -> {
			synchronized (Store.class) {
				return !Store.sms.isEmpty();
			}
		});
		synchronized (Store.class) {
			return Store.sms.get(Store.sms.size() - 1).code;
		}
	}

	/** The rows of a CustomListView, without its header and footer. */
	static ListAdapter rows(ListView lv) {
		return lv.getAdapter() == null ? null : ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	static void waitRows(ListView lv, int n) {
		waitFor(n + " rows", () -> rows(lv) != null && rows(lv).getCount() == n);
	}

	static String rowText(ListView lv, int i, int id) {
		return text(rows(lv).getView(i, null, lv), id);
	}

	/** A second later (the last refresh has ended), pulls the list down far enough to refresh. */
	static void pull(ListView lv) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			lv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
	}

	/** The "加载更多" footer's text. */
	static TextView footer(ListView lv) {
		return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	/** Clicks the "加载更多" footer. */
	static void loadMore(ListView lv) {
		footer(lv).performClick();
	}

	/** Points the app at a closed port on this machine, so its requests fail. */
	static void offline() {
		BaseParams.YINUOURL = "http://127.0.0.1:1/";
	}

	static void waitDialogClosed() {
		waitFor("progress dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
	}

	/** Logs in through the app's own call and keeps userid, user and token (no password), as MyLoginActivity does. */
	static void login(String user, String pwd) throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("account", user);
		map.put("password", pwd);
		String body = BaseTest.sendFileData(context(), BaseParams.YINUOURL + "?m=my&a=login", map);
		JSONObject data = new JSONObject(body).getJSONObject("data");
		SharePreferenceUtils.setName(context(), "userid", data.getString("id"));
		SharePreferenceUtils.setName(context(), "user", data.getString("user"));
		SharePreferenceUtils.setName(context(), "token", data.getString("token"));
	}
}
