/*
 * Signs WeChat Pay content by appending "&key=" and the key, MD5-hashing the result as UTF-8, and
 * upper-casing the hex digest.
 */
package com.solrino.sclient.wxpay.utils;

public class SignUtils {
	/**
	 * 这里的字符串拼接适用于微信支付api所接收的字符串拼接，不适用于所有支付平台，
	 * 请注意查看相应的支付api
	 */

	private static final String DEFAULT_CHARSET = "UTF-8";

	/**
	 * md5加密算法字符串方式
	 * 
	 * @param content
	 * @param key
	 *            安全校验码
	 */
	public static String signMD5(String content, String key) {
		String sign = null;
		try {
			String stringSignTemp = content + "&key=" + key;
			sign = MD5Util.MD5Encode(stringSignTemp, DEFAULT_CHARSET)
					.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is null when any step throws, because the exception is printed and not rethrown.
		return sign;
	}

}
