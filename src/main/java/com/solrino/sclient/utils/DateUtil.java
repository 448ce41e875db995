/*
 * Date helpers for dates offset from today in yyyy-MM-dd form and for Chinese weekday names.
 */
package com.solrino.sclient.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 获取今天之后第dayOffset天的日期
	 * @return yyyy-MM-dd
	 */
	public static String getDateStr(int dayOffset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, dayOffset);
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}

	/**
	 * 获取日期是星期几
	 * @return 星期一 ~ 星期日
	 */
	public static String getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
		// and Sunday maps to the first entry.
		return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
