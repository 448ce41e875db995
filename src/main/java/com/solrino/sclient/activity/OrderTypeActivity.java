/*
 * A menu screen with two entries. The jixun entry opens JixunOrderViewActivity, the time entry
 * opens OrderViewActivity, and the back arrow closes this screen.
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

/**
 * 订单类型列表
 * 
 */
public class OrderTypeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private LinearLayout jixunLayout;
	private LinearLayout timeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_type_activity);
		initView();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);
		jixunLayout = (LinearLayout) findViewById(R.id.order_type_activity_jixunLayout);
		timeLayout = (LinearLayout) findViewById(R.id.order_type_activity_timeLayout);
		imgBack.setOnClickListener(this);
		tvTitle.setText("订单分类");
		jixunLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		// Each tap starts a new activity from an explicit intent with no extras. This activity
		// does not finish itself, so pressing back from the opened screen returns here.
		case R.id.order_type_activity_jixunLayout:
			Intent in=new Intent();
			in.setClass(this, JixunOrderViewActivity.class);
			startActivity(in);
			break;
		case R.id.order_type_activity_timeLayout:
			Intent i=new Intent();
			i.setClass(this, OrderViewActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
	}

}
