/*
 * Helpers shared by screens: tinting the status bar, moving a tab cursor image back to the start,
 * colouring a tab row's labels or backgrounds by a selected index, reading the screen size in
 * pixels, showing a pick-one list that writes the choice into a TextView, hiding the soft
 * keyboard, and checking connectivity through Utils.hasNetwork. Every method is static and keeps
 * no state; each acts only on the context and views passed in.
 */
package com.bridenia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridenia.loanp2pclient.R;

/**
 * 页面公用的方法：标签栏颜色、游标、屏幕尺寸、选择框、键盘、网络
 */
public class MycscUtils {

	/**
	 * 状态栏颜色与标题栏一致
	 */
	public static void systemBarColor(Activity activity) {
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.yellowtop));
		}
	}

	/**
	 * 游标回到第一个标签下
	 */
	public static void InitImageView(ImageView cursor) {
		Matrix matrix = new Matrix();
		// A zero translation puts the cursor image back at the left edge, under the first tab.
		matrix.postTranslate(0, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 标签栏 layout 的前 count 个 TextView：选中的文字为黄色，其余为灰色
	 */
	public static void setTextTitleSelectedColor(Context context, int selected, int count, LinearLayout layout) {
		for (int i = 0; i < count; i++) {
			// The cast needs each of the first count children to be a TextView; a selected index
			// outside 0..count-1 leaves every label grey.
			TextView textView = (TextView) layout.getChildAt(i);
			if (i == selected) {
				textView.setTextColor(context.getResources().getColor(R.color.yellowtop));
			} else {
				// A fixed opaque grey (alpha ff), not read from resources like the selected
				// colour.
				textView.setTextColor(0xff969696);
			}
		}
	}

	/**
	 * 标签栏 layout 的前 count 个子控件：选中的背景为选中色，其余为白色
	 */
	public static void setTextViewBackGroundSelectedColor(Context context, int selected, int count,
			LinearLayout layout) {
		for (int i = 0; i < count; i++) {
			View view = layout.getChildAt(i);
			if (i == selected) {
				view.setBackgroundColor(context.getResources().getColor(R.color.selected_button_color));
			} else {
				view.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
		}
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 弹出单选列表，选中的一项写入 tv
	 */
	public static void getDialogselect(Context context, final String[] items, final TextView tv) {
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row's index into the same items array given to setItems.
				tv.setText(items[which]);
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * 收起 view 弹出的软键盘
	 */
	public static void hidekeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isNetworkConnected(Context context) {
		return Utils.hasNetwork(context);
	}
}
