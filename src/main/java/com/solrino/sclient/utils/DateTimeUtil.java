/*
 * Converts timestamp text in one fixed pattern by adding a second, by turning the gap before a
 * start time into a day/hour/minute label or a status code, and by padding the month in dash
 * dates. Null or empty required input gives an empty string, as does a parse failure after its
 * stack trace is printed.
 */
package com.solrino.sclient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

	/**
	 * Shared by both parsing methods; it uses 24-hour HH and the default time zone, and parse
	 * reads only a matching prefix of its input.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * 获取当前时间后加一秒
	 * @param currentDate
	 * @return
	 */
	public static String getDateAddOneSecond(String currentDate){
		String nextSecondDate = "";
		if (currentDate!=null&&!currentDate.equals("")) {
			try {
				Date date = format.parse(currentDate);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// Calendar.add carries into the larger fields, so a time of 23:59:59 becomes
				// 00:00:00 of the following day.
				cal.add(Calendar.SECOND,1);
				date= cal.getTime();
				nextSecondDate = format.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return nextSecondDate;
	}
	
	/**
	 * 计算当前时间与开始时间剩余的时间
	 * @param systemTime
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public static String getRemainTime(String systemTime,String startTime,String endTime) {
		String remainTime = "";
		//一天的毫秒数
		long dayMsec = 24 * 60 * 60 * 1000;
		//一小时的毫秒数
		long hourMsec = 60 * 60 * 1000;
		//一分的毫秒数
		long minuteMsec = 60 * 1000;
		//一秒的毫秒数
		long secondMsec = 1000;
		
		if (systemTime!=null&&!systemTime.equals("")&&startTime!=null&&!startTime.equals("")) {
			try {
				// Positive only while the start still lies ahead; e.g. 90,061,000 ms splits into 1
				// day, 1 hour, 1 minute and 1 second, giving "1天1时1分" with the seconds left out.
				long diffMsec = format.parse(startTime).getTime()-format.parse(systemTime).getTime();
				if(diffMsec > 0){
					//天
					long diffDay = diffMsec / dayMsec;
					//时
					long diffHour = diffMsec % dayMsec / hourMsec;
					//分
					long diffMin = diffMsec % dayMsec % hourMsec / minuteMsec;
					//秒
					 long diffSec = diffMsec % dayMsec % dayMsec % minuteMsec / secondMsec;
					String returnDayStr = "";
					// The day part is dropped below one full day, so 3,660,000 ms gives "1时1分" and
					// 30,000 ms gives "0时0分".
					if(diffDay>0){
						returnDayStr = diffDay+"天";
					}
					remainTime = returnDayStr+diffHour+"时"+diffMin+"分";
				} else {
					// Reached once the start has passed: "2" when the end has passed too,
					// otherwise "1"; endTime is parsed only in this branch.
					if (format.parse(systemTime).getTime()>=format.parse(endTime).getTime()) {
						remainTime = "2";
					} else if(format.parse(systemTime).getTime()>=format.parse(startTime).getTime()){
						remainTime = "1";
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return remainTime;
	}
	
	
	/**
	 * 格式化日期
	 * @param dateTimeString
	 * @return
	 */
	public static String formatDateType(String dateTimeString){
		String formatAfterDateTimeString = "";
	     if (dateTimeString!=null&&!dateTimeString.equals("")) {
	    	 formatAfterDateTimeString = dateTimeString;
	    	 if (formatAfterDateTimeString.contains("/")) {
				formatAfterDateTimeString = formatAfterDateTimeString.replace("/", "-");
			 }
	    	 // A gap of 2 between the first and last dash means a one-digit month, which gets a
	    	 // leading zero: yyyy/M/dd becomes yyyy-0M-dd, and a one-digit day stays unpadded.
	    	 if (formatAfterDateTimeString.lastIndexOf("-")-formatAfterDateTimeString.indexOf("-")==2) {
	    		 String frontSubString = formatAfterDateTimeString.substring(0,formatAfterDateTimeString.indexOf("-")+1);
				 String afterSubString = "0"+formatAfterDateTimeString.substring(formatAfterDateTimeString.indexOf("-")+1,formatAfterDateTimeString.length());
				 formatAfterDateTimeString = frontSubString+afterSubString;
			 }
		 }     
		return formatAfterDateTimeString;
	}
}
