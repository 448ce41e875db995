/*
 * Shows the training agreement from the app's assets in a WebView with JavaScript enabled and
 * cookies synced. A next button passes the chosen package, priceType and priceClassify on to
 * ConfrimSignUpActivity.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversEnrollPrice;
import com.solrino.sclient.httputils.WebViewSynCookie;

/*
 * 报名协议页
 */
public class SignupAgreementActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvNext;
	private DriversEnrollPrice study;
	private String priceType = null;
	private String priceClassify = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		initData();
		initView();
	}

	private void initData() {
		Intent in = getIntent();
		// These three extras are only carried through; this screen forwards them unchanged.
		study = (DriversEnrollPrice) in.getSerializableExtra("SignUpType");
		priceType = in.getStringExtra("priceType");
		priceClassify = in.getStringExtra("priceClassify");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("培训协议");
		mWebView = (WebView) findViewById(R.id.webView_activity_mWebView);
		tvNext = (TextView) findViewById(R.id.webView_activity_tvOK);
		tvNext.setOnClickListener(this);
		tvNext.setVisibility(View.VISIBLE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Cookies are synced before the page loads.
		WebViewSynCookie.synCookies(getContext());
		mWebView.loadUrl("file:///android_asset/agreement.html");
		mWebView.setWebViewClient(new HelloWebViewClient());
	}

	// Web视图
	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Loads every requested URL in this same WebView and reports it as handled, so links stay
		 * inside the activity.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.webView_activity_tvOK:
			Intent in = new Intent();
			in.setClass(SignupAgreementActivity.this, ConfrimSignUpActivity.class);
			in.putExtra("SignUpType", study);
			in.putExtra("priceType", priceType);
			in.putExtra("priceClassify", priceClassify);
			startActivity(in);
			// Finishing here means Back from the confirmation screen skips past the agreement.
			finish();
			break;
		default:
			break;
		}
	}
}
