/*
 * Copies HttpUtil's session cookie into the WebView cookie store for each page host, so pages
 * opened in a WebView share the app's login session.
 */
package com.solrino.sclient.httputils;

import android.content.Context;
import android.webkit.CookieManager;

import com.solrino.sclient.utils.NitConfig;

/**
 * 把会话Cookie同步给WebView
 */
public class WebViewSynCookie {

	/** WebView加载页面的服务器地址 */
	private static final String[] WEB_URLS = {
			NitConfig.basePath,
			"http://www.driving-school.example:8888/drivers-app-main",
			"http://www.drivers-app.example:8888/drivers-app-main" };

	/**
	 * 同步Cookie
	 * @param context
	 */
	public static void synCookies(Context context) {
		String cookie = HttpUtil.getSessionCookie();
		// Without a session cookie there is nothing to copy and the store is left untouched.
		if (cookie == null) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (String url : WEB_URLS) {
			cookieManager.setCookie(url, cookie);
		}
		cookieManager.flush();
	}
}
