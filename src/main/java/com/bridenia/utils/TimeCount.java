/*
 * Runs a countdown on the button used to request an SMS code. While it ticks, the button is grey,
 * cannot be clicked and shows the seconds left. When it finishes, the button turns green, becomes
 * clickable again and offers a resend. A static helper posts the send-SMS request and prints the
 * reply.
 */
package com.bridenia.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取动态密码
 *@category 获取动态密码
 *倒数期间按钮背景色变为灰色且不可点击，倒数完毕恢复背景色，同时文字变为“重新获取验证码”；
 *
 */
public class TimeCount extends CountDownTimer {
	public Button obtain_btn;
	public TimeCount(long millisInFuture, long countDownInterval,Button obtainbtn) {
		super(millisInFuture, countDownInterval);
		this.obtain_btn=obtainbtn;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		obtain_btn.setText("重新获取验证码");
		obtain_btn.setClickable(true);
		obtain_btn.setBackgroundColor(Color.parseColor("#4EB84A"));
	}
	@Override
	public void onTick(long millisUntilFinished){// 计时过程显示
		obtain_btn.setBackgroundColor(Color.parseColor("#B6B6D8"));
		obtain_btn.setClickable(false);
		// Integer division rounds down, so with 59999 ms left the text shows 59.
		obtain_btn.setText(millisUntilFinished / 1000 + " 秒后可重新发送");
	}
	/**
	 * 发送动态密码至手机接口
	 */
	public static void sendSmsCode(Context context){
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("bind", "true");
		String urlbank=BaseParams.YINUOURL+"?m=my&a=sendsms";
		String values=BaseTest.sendFileData(context, urlbank, data);
		System.out.println("values===="+values);
	}
}
