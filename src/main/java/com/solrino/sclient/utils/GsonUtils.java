/*
 * One Gson instance built once at class load and reused by every caller, so dates are handled the
 * same way everywhere.
 */
package com.solrino.sclient.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson工具类，日期格式为yyyy-MM-dd HH:mm:ss
 */
public class GsonUtils {

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	public static Gson getGson() {
		return gson;
	}
}
