/*
 * Shows a web page in a WebView with JavaScript enabled, titled and addressed by the intent
 * extras; the header back button closes the screen rather than stepping back through page history.
 */
package com.solrino.sclient.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;

/**
 * 网页显示界面：标题取extra "title"，加载extra "url"。
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_activity);
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		// A missing title extra leaves the header empty.
		tvTitle.setText(getIntent().getStringExtra("title"));
		mWebView = (WebView) findViewById(R.id.webView_activity_mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
		mWebView.setWebViewClient(new HelloWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		default:
			break;
		}
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true after loading the link here keeps navigation inside this WebView
			// instead of handing it to another app.
			return true;
		}
	}
}
