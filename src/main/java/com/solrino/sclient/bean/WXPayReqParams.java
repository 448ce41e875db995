/*
 * Read-only app id, merchant id and prepay id for starting a WeChat payment, with the underscored
 * field names kept as they are.
 */
package com.solrino.sclient.bean;

/**
 * 微信支付预下单参数（服务器返回）
 */
public class WXPayReqParams {

	private String appid;
	private String mch_id;
	private String prepay_id;

	public String getAppid() {
		return appid;
	}
	public String getMch_id() {
		return mch_id;
	}
	public String getPrepay_id() {
		return prepay_id;
	}
}
