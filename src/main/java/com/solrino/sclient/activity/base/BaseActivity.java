/*
 * Base activity that routes a blocking form POST through HttpUtil, passing itself as the context
 * for the network check, and exposes itself as a Context.
 */
package com.solrino.sclient.activity.base;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.solrino.sclient.httputils.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Activity基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 同步提交表单，需在子线程调用
	 * @return 响应内容，失败返回""（并向handler发送201/202）
	 */
	public String postData(String url, List<? extends NameValuePair> params, Handler handler) {
		return HttpUtil.postData(this, url, params, handler);
	}

	public Context getContext() {
		return this;
	}
}
