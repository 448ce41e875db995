/*
 * Blocking HTTP helpers. postData checks connectivity, URL-encodes the parameters as a UTF-8 form
 * body, opens the connection through openConnection and reads the reply through readResponse;
 * UploadUtil reuses those two. One static session cookie links them: readResponse stores the
 * name=value part of any Set-Cookie, and openConnection sends it on every later request.
 */
package com.solrino.sclient.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 网络请求工具类
 */
public class HttpUtil {

	/**
	 * Used for both connect and read timeouts, in milliseconds, so a stalled server ends in an
	 * IOException after 15 seconds per phase.
	 */
	private static final int TIMEOUT = 15000;

	/** 全局会话Cookie（name=value），取自任意响应的Set-Cookie，随后每个请求都带上 */
	private static volatile String sessionCookie;

	/**
	 * 获取当前网络类型
	 * @param context
	 * @return ConnectivityManager.TYPE_xxx，无网络返回-1
	 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null && info.isAvailable()) {
			return info.getType();
		}
		return -1;
	}

	/**
	 * 同步提交表单(POST, UTF-8)
	 * 无网络时向handler发送202，连接失败或中断时发送201
	 * @return 响应内容，失败返回""，不会返回null
	 */
	public static String postData(Context context, String url, List<? extends NameValuePair> params, Handler handler) {
		// A null context skips the connectivity check and goes straight to the request.
		if (context != null) {
			NetworkInfo info = getActiveNetworkInfo(context);
			if (info == null || !info.isConnected()) {
				// handler must be non-null on this path and on the IOException path, since both
				// send it a message.
				handler.sendEmptyMessage(202);
				return "";
			}
		}
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					// Null values are sent as empty: [(a, "1 2"), (b, null)] becomes a=1+2&b=.
					String value = pair.getValue() == null ? "" : pair.getValue();
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			conn = openConnection(url);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// A non-200 status also yields "", but sends no handler message.
			return readResponse(conn);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(201);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 打开POST连接，并带上会话Cookie
	 */
	public static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		// Read once into a local so the null check and the header use the same value even if
		// another thread replaces it.
		String cookie = sessionCookie;
		if (cookie != null) {
			conn.setRequestProperty("Cookie", cookie);
		}
		return conn;
	}

	/**
	 * 读取响应内容(UTF-8)并保存会话Cookie
	 * @return 响应内容，状态码不是200时返回""
	 */
	public static String readResponse(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		String setCookie = conn.getHeaderField("Set-Cookie");
		if (setCookie != null) {
			// Only the first name=value pair is kept, so "JSESSIONID=abc; Path=/" becomes
			// "JSESSIONID=abc"; it is stored before the status check, so error replies also update
			// the session.
			sessionCookie = setCookie.split(";", 2)[0].trim();
		}
		if (code != HttpURLConnection.HTTP_OK) {
			return "";
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		return bos.toString("UTF-8");
	}

	/**
	 * 当前会话Cookie（name=value），还没有时为null
	 */
	public static String getSessionCookie() {
		return sessionCookie;
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
