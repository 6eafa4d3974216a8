/*
 * Date, network and phone-number helpers. Dates use yyyy-MM-dd with the China locale in both
 * directions: millisecond strings become dates, dates become seconds, and the date picker fills a
 * TextView in the same format. hasNet and hasNetwork give the same answer.
 */
package com.bridenia.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、网络、手机号等常用方法
 */
public class Utils {

	/**
	 * 毫秒数（字符串）格式化为 yyyy-MM-dd；不是数字时返回 ""
	 */
	public static String dateFormatYMD(String millis) {
		try {
			// The day follows the device's default time zone. A null string also makes parseLong
			// throw NumberFormatException, so it too returns "".
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(millis)));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/**
	 * yyyy-MM-dd 日期转成秒数（Unix 时间）；格式不对时返回 0
	 */
	public static long timeFormat(String date) {
		try {
			// Dividing by 1000 gives seconds, not milliseconds; parse reads from the start of the
			// string, so text after a valid date is ignored.
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 弹出日期选择框，选好的日期以 yyyy-MM-dd 写入 tv
	 */
	public static void showTimeWidget2(Context context, final TextView tv) {
		Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// DatePicker months run 0 to 11, hence the +1: picking May 20 of 1985 arrives as
				// month 4 and is written as 1985-05-20.
				tv.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean hasNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network instead of throwing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean hasNet(Context context) {
		return hasNetwork(context);
	}

	/**
	 * 是否为 1 开头的 11 位手机号
	 */
	public static boolean isPhoneNum(String mobile) {
		// matches needs the whole string to fit: "13900000009" passes, while "+8613900000009" or a
		// 10-digit number fails.
		return mobile != null && mobile.matches("1\\d{10}");
	}
}
