/*
 * Plain stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt here). The real SDK
 * would go to Alipay's own servers; here no wallet and no payment network can be had, so every
 * payment ends unpaid, as cancelled by the user (resultStatus "6001").
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> result = new HashMap<String, String>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "用户取消");
		return result;
	}
}
