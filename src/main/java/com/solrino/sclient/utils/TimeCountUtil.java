/*
 * Countdown that disables a button and shows the seconds left on each tick, then restores the
 * button's original text and enables it when time runs out.
 */
package com.solrino.sclient.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时
 */
public class TimeCountUtil extends CountDownTimer {

	private Button button;
	private CharSequence buttonText;

	public TimeCountUtil(long millisInFuture, long countDownInterval, Activity activity, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.buttonText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division truncates, so 59500 ms shows 59.
		button.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		button.setText(buttonText);
		button.setEnabled(true);
	}
}
