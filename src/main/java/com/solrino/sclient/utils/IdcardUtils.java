/*
 * Checks resident ID numbers: 15-digit numbers by birth date alone, 18-digit numbers by birth date
 * and the weighted check character.
 */
package com.solrino.sclient.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号码校验
 */
public class IdcardUtils {

	/** 18位身份证前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 校验码，下标为加权和除以11的余数 */
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	/**
	 * 校验身份证号码（18位，或15位旧号码）
	 */
	public static boolean validateCard(String idCardNo) {
		if (idCardNo == null) {
			return false;
		}
		// Upper-casing lets a lowercase x check character pass.
		String card = idCardNo.trim().toUpperCase();
		if (card.matches("\\d{15}")) {
			// Old numbers hold a two-digit year at positions 6 to 11, read as 19xx.
			return isDate("19" + card.substring(6, 12));
		}
		if (!card.matches("\\d{17}[\\dX]") || !isDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * POWER[i];
		}
		// For example a weighted sum of 189 leaves 189 % 11 = 2, so the last character must be X.
		return card.charAt(17) == CHECK_CODE[sum % 11];
	}

	/** 是否为有效日期yyyyMMdd */
	private static boolean isDate(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		format.setLenient(false);
		try {
			format.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
}
