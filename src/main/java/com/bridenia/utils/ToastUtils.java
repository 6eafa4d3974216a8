/*
 * Shows a short toast from any thread: on the main thread it shows at once, otherwise the same
 * call is posted to a Handler on the main looper.
 */
package com.bridenia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 弹出提示；子线程里调用时交给主线程显示
 */
public class ToastUtils {

	public static void show(final Context context, final String text) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
