/*
 * Sets an ImageView's background to a bank's icon: setBankIcon finds the bank name's index in the
 * banklist string array and applies the drawable at that same index in bankIcons.
 */
package com.bridenia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bridenia.loanp2pclient.R;

/**
 * 根据银行名称更换背景图片
 */
public class SetBankIcon {
	private ImageView imageView;
	private Context context;
	private String bankName;
	/**
	 * The order must match the banklist array entry by entry.
	 */
	int[] bankIcons = {R.drawable.cmb,R.drawable.boc, R.drawable.icbc, R.drawable.ccb,R.drawable.abc, R.drawable.psbc, R.drawable.bcom, R.drawable.spdb, R.drawable.sf, R.drawable.ms, R.drawable.cib, R.drawable.pa,R.drawable.bj, R.drawable.tj, R.drawable.sh, R.drawable.hx, R.drawable.gd, R.drawable.gf, R.drawable.zx };

	public SetBankIcon(Context context, String bankName, ImageView imageView) {
		this.imageView = imageView;
		this.context = context;
		this.bankName = bankName;
	}

	// 加载银行icon图片
	public void setBankIcon() {
		String[] bankarr = context.getResources().getStringArray(R.array.banklist);
		System.out.println("changdu" + bankarr.length);
		for (int i = 0; i < bankarr.length; i++) {
			// If no entry matches, the background is left unchanged; bankName must be non-null.
			if (bankName.equals(bankarr[i])) {
				imageView.setBackgroundResource(bankIcons[i]);
			}
		}
	}
}
