/*
 * Small helpers: one global double-click guard and a mainland mobile number pattern check.
 */
package com.solrino.sclient.utils;

/**
 * 通用工具类
 */
public class Utils {

	/** 两次点击的最小间隔(毫秒) */
	private static final long MIN_CLICK_DELAY_TIME = 1000;
	private static long lastClickTime;

	/**
	 * 是否快速重复点击
	 * @return true 距上次点击不足1秒，应忽略本次点击
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		// Only accepted clicks move the timestamp: with clicks at 0, 600 and 1000 ms, the second
		// is ignored and the third accepted.
		lastClickTime = time;
		return false;
	}

	/**
	 * 是否为大陆手机号码（11位，1开头，第二位3-9）
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}
}
