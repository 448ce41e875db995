package com.solrino.sclient.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：把结果码（0成功，-1失败，-2取消）存入SharedPreferences "wxPayState" 的 "payCode"，
 * 由发起支付的界面在onResume中读取。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app gets its appid from the server with each prepay and keeps no copy of it;
		// handleIntent only reads WeChat's reply, so no appid is given here.
		WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		SharedPreferences sp = getSharedPreferences("wxPayState", Context.MODE_PRIVATE);
		sp.edit().putString("payCode", String.valueOf(resp.errCode)).commit();
		finish();
	}
}
