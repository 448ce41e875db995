/*
 * Shows one news item in a WebView. It reads the item's id from the "newId" intent extra, appends
 * it as the newId query parameter of a fixed content URL and loads that with JavaScript turned
 * off. Links opened inside the page stay in the same WebView.
 */
package com.solrino.sclient.activity;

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
 * 新闻资讯详情界面
 */
public class NewsContentActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private WebView mWebView;

	private String newId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content_activity);
		// initData must come first, because initView builds the URL from newId.
		initData();
		initView();
	}

	private void initData() {
		// If the extra is missing, newId stays null, and string concatenation writes it into the
		// URL as the text null.
		newId = getIntent().getStringExtra("newId");
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("新闻资讯");
		mWebView = (WebView) findViewById(R.id.news_content_webView);
		mWebView.getSettings().setJavaScriptEnabled(false);
		String webViewUrl = "http://www.driving-school.example:8888/drivers-app-main/news/appWeb/newsContent.do?newId=" + newId;
		System.out.println("当前加载的webViewUrl为:" + webViewUrl);
		mWebView.loadUrl(webViewUrl);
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
			// The link is loaded into this same view, and returning true tells the WebView the app
			// has handled it, so the page does not open in another app.
			view.loadUrl(url);
			return true;
		}
	}
}
