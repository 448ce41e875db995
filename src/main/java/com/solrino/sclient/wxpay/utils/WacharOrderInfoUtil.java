/*
 * Builds the parameter map that starts a WeChat payment on the client. It also signs any such map
 * by joining its non-empty entries in key order and passing that string, with the API key, to
 * SignUtils.signMD5.
 */
package com.solrino.sclient.wxpay.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信支付调起参数
 */
public class WacharOrderInfoUtil {

	/**
	 * 生成调起支付的参数
	 * @return appid, partnerid, prepayid, package, noncestr, timestamp
	 */
	public static Map<String, String> buildOrderParamMap(String appid, String mchId, String prepayId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", appid);
		map.put("partnerid", mchId);
		map.put("prepayid", prepayId);
		map.put("package", "Sign=WXPay");
		// A random UUID without its four hyphens leaves a 32-character hex nonce.
		map.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
		// The timestamp is in seconds, not milliseconds.
		map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		return map;
	}

	/**
	 * 签名：参数按key排序拼成key=value&...，加上&key=apiKey后MD5并转大写
	 */
	public static String getXmlSign(Map<String, String> map, String apiKey) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts the keys in natural String order, and a null key would throw
		// NullPointerException; for example {b=2, a=1, c=, sign=X} gives a=1&b=2.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			// Because sign is skipped, a map that already holds its signature is signed again to
			// the same string.
			if (entry.getValue() == null || entry.getValue().equals("") || entry.getKey().equals("sign")) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return SignUtils.signMD5(sb.toString(), apiKey);
	}
}
