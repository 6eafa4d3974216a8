/*
 * A manual run with no assertions: the launcher activity is found through the package manager's
 * launch intent, advanced in 50 ms looper steps in real time, then its decor view is walked for
 * text and drawn into a bitmap with native graphics.
 */
package com.bridenia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the backend stand-in, points the app at it, starts the launcher activity,
 * runs its main looper for -Dlaunch.seconds (default 5), prints the visible texts and writes
 * target/launch.png. Not part of the test run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Harness.pointAtBackend();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is loaded by the name in the launch intent's component and narrowed
		// to Activity.
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// launch.seconds is read in seconds and defaults to 5, giving a 5000 ms run.
		long end = System.currentTimeMillis() + Long.getLong("launch.seconds", 5L) * 1000;
		while (System.currentTimeMillis() < end) {
			// Each step advances the paused main looper by 50 ms and sleeps 50 real ms so
			// background requests can reply and post their results.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		dump(root, "");
		// The bitmap takes the laid-out size of the decor view; native graphics mode makes drawing
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/launch.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[launch] wrote " + png.getAbsolutePath());
	}

	/**
	 * Views that are not shown are skipped along with their subtrees; each level deeper indents
	 * the printed text by two spaces.
	 */
	private static void dump(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("[launch] " + indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
