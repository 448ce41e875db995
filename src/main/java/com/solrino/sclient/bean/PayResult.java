/*
 * Copies the two entries keyed resultStatus and result out of a payment result map; with a null
 * map both stay null.
 */
package com.solrino.sclient.bean;

import java.util.Map;

/**
 * 支付宝支付结果（PayTask.payV2 返回的Map）
 */
public class PayResult {

	//结果码，9000为成功
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}
	public String getResult() {
		return result;
	}
}
