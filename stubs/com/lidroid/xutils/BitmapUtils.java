// Stand-in for xUtils 2's BitmapUtils (no registry serves xUtils), written from its callers: images fetched over HTTP on a worker thread and set on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
	private static final int TIMEOUT = 15000;
	// The url each view last asked for, so that a recycled list row shows its latest image only.
	// Touched on the main thread only.
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
	}

	/**
	 * Loads the image at url and shows it in the view. A failed load leaves the view as it is.
	 */
	public void display(final ImageView container, final String url) {
		pending.put(container, url);
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(pending.get(container))) {
							return;
						}
						pending.remove(container);
						container.setImageBitmap(bitmap);
					}
				});
			}
		}, "BitmapUtils");
		thread.setDaemon(true);
		thread.start();
	}

	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() >= 300) {
				System.out.println("BitmapUtils " + url + ": " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.out.println("BitmapUtils " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
