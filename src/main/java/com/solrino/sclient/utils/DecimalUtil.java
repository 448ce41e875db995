/*
 * Rounds a double half-up to two decimals and returns it as text, so 1.5 stays "1.5".
 */
package com.solrino.sclient.utils;

import java.math.BigDecimal;

/**
 * @function 保留小数点后两位数据
 * 
 */
public class DecimalUtil {

	// 保留两位小数
	public static String doubletoString(double f) {

		double f1 = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue(); // 四舍五入

		return String.valueOf(f1);
	}
}
