/*
 * Company information menu in which seven tappable rows each open another screen. initView wires
 * every row and the back arrow to the single onClick, which picks a target by view id. Two rows
 * open server pages in WebViewActivity, passing "title" and "url" extras. Row 2 opens
 * SignUpNoticeActivity with this screen's name and empty sign-up details. The remaining rows start
 * their activities with no extras.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversEnrollPrice;
import com.solrino.sclient.webview.WebViewActivity;

public class CompanyProfileActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	
	/**
	 * Rows matched by id in onClick; a row with no listener set here would not respond.
	 */
	private LinearLayout layout1, layout2, layout3, layout4, layout5, layout6, layout7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_profile_activity);
		initView();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);
		layout1 = (LinearLayout) findViewById(R.id.company_profile_activity1);
		layout2 = (LinearLayout) findViewById(R.id.company_profile_activity2);
		layout3 = (LinearLayout) findViewById(R.id.company_profile_activity3);
		layout4 = (LinearLayout) findViewById(R.id.company_profile_activity4);
		layout5 = (LinearLayout) findViewById(R.id.company_profile_activity5);
		layout6 = (LinearLayout) findViewById(R.id.company_profile_activity6);
		layout7 = (LinearLayout) findViewById(R.id.company_profile_activity7);
		imgBack.setOnClickListener(this);
		tvTitle.setText("公司简介");
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		layout7.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String titleStr , urlStr;
		// Each case builds its own Intent, so extras never leak from one target to another.
		switch (v.getId()) {
		case R.id.company_profile_activity1:
			titleStr = "企业简介";
			// WebViewActivity reads "title" for its header and "url" for the page to load, the
			// same pair ComProblemActivity sends.
			urlStr = "http://www.driving-school.example:8888/drivers-app-main/news/appWeb/initGsjj.do";
			Intent in1 = new Intent();
			in1.setClass(CompanyProfileActivity.this, WebViewActivity.class);
			in1.putExtra("title", titleStr);
			in1.putExtra("url", urlStr);
			startActivity(in1);
			break;
			
		case R.id.company_profile_activity2:
			// Tells SignUpNoticeActivity which screen opened it, under the "activityName" key.
			String activityName = "CompanyProfileActivity" ;
			Intent in = new Intent();
			// Nulls held in typed locals let each putExtra call compile against one overload,
			// because a bare null literal would match several; the receiver therefore gets these
			// keys with null values.
			DriversEnrollPrice signUpType = null;
			String  priceType  =null;
			String priceClassify = null;
			in.setClass(CompanyProfileActivity.this, SignUpNoticeActivity.class);
			in.putExtra("activityName", activityName);
			in.putExtra("SignUpType", signUpType);
			in.putExtra("priceType", priceType);
			in.putExtra("priceClassify", priceClassify);
			startActivity(in);
			break;
			
		case R.id.company_profile_activity3:
			titleStr = "企业文化";
			urlStr = "http://www.driving-school.example:8888/drivers-app-main/news/appWeb/initGswh.do";
			Intent in2 = new Intent();
			in2.setClass(CompanyProfileActivity.this, WebViewActivity.class);
			in2.putExtra("title", titleStr);
			in2.putExtra("url", urlStr);
			startActivity(in2);
			break;
			
		case R.id.company_profile_activity4:
			Intent in3 = new Intent();
			in3.setClass(CompanyProfileActivity.this, SignUpTypeActivity.class);//进到类别界面
			startActivity(in3);
			break;
			
		// Opens the common questions list handled by ComProblemActivity.
		case R.id.company_profile_activity5:
			Intent in4 = new Intent();
			in4.setClass(CompanyProfileActivity.this, ComProblemActivity.class);
			startActivity(in4);
			break;
			
		case R.id.company_profile_activity6:
			Intent in5 = new Intent();
			in5.setClass(CompanyProfileActivity.this, RecruitActivity.class);
			startActivity(in5);
			break;
			
		case R.id.company_profile_activity7:
			Intent in6 = new Intent();
			in6.setClass(CompanyProfileActivity.this, ContactUsActivity.class);
			startActivity(in6);
			break;
			
		// The header back arrow shares this listener and simply closes the screen.
		case R.id.header_back:
			finish();
			break;

		}
	}

}
