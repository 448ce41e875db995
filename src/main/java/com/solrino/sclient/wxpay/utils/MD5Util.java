/*
 * Computes an MD5 digest of a string and renders it as 32 lowercase hex digits, two per digest
 * byte.
 */
package com.solrino.sclient.wxpay.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class MD5Util {

	/**
	 * MD5摘要
	 * @param text 原文
	 * @param charset 字符集，为空时用默认字符集
	 * @return 32位小写十六进制
	 */
	public static String MD5Encode(String text, String charset)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// A null or empty charset falls back to the platform default; an unknown charset name
		// throws UnsupportedEncodingException.
		byte[] bytes = (charset == null || charset.equals("")) ? text.getBytes() : text.getBytes(charset);
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest(bytes)) {
			// Masking with 0xff turns a negative byte into 0..255, so the byte -1 prints as ff and
			// not ffffffff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
