/*
 * Presents the online sign-up menu. Each of the six category rows opens SignUpTypeListActivity
 * with its own fixed pair of "priceType" and "priceClassify" string codes. The record row opens
 * SignupRecordActivity, and the header back arrow closes the screen. initView binds every row to
 * this one click listener, so onClick picks the action by view id. The menu stays on the back
 * stack after starting another screen, because only the back arrow calls finish.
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

public class SignUpTypeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;

	private LinearLayout layoutDriverLicense;// 驾驶证
	private LinearLayout layoutZGLicense;// 资格证
	private LinearLayout layoutJXJY;// 继续教育
	private LinearLayout layoutMFXX;// 满分学习
	private LinearLayout layoutDXGB;
	private LinearLayout layoutZXHF;
	private LinearLayout layoutSignUpRecord;//报名记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_type_activity);

		initView();
	}

	/**
	 * Each row registered here needs a matching case in onClick; a row without one falls to
	 * default and does nothing.
	 */
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);

		layoutDriverLicense = (LinearLayout) findViewById(R.id.signup_type_layoutDriverLicense);
		layoutZGLicense = (LinearLayout) findViewById(R.id.signup_type_layoutZigeLicense);
		layoutJXJY = (LinearLayout) findViewById(R.id.signup_type_layoutJiXuJiaoYu);
		layoutMFXX = (LinearLayout) findViewById(R.id.signup_type_layoutManFenXueXi);
		layoutDXGB = (LinearLayout) findViewById(R.id.signup_type_layoutDanXiangGuiBing);
		layoutZXHF = (LinearLayout) findViewById(R.id.signup_type_layoutZXHF);
		layoutSignUpRecord = (LinearLayout) findViewById(R.id.signup_type_layoutSignUpRecord);

		imgBack.setOnClickListener(this);
		tvTitle.setText("在线报名");

		layoutDriverLicense.setOnClickListener(this);
		layoutZGLicense.setOnClickListener(this);
		layoutJXJY.setOnClickListener(this);
		layoutMFXX.setOnClickListener(this);
		layoutDXGB.setOnClickListener(this);
		layoutZXHF.setOnClickListener(this);
		layoutSignUpRecord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Declared once and set inside each category case before use; the record case never
		// assigns them, since it sends no codes.
		String priceType;
		String priceClassify;
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		// Sends priceType "1" with priceClassify "5", the only row using classify "5".
		case R.id.signup_type_layoutDriverLicense:// 驾驶证
			priceType = "1";
			priceClassify = "5";
			Intent ind1 = new Intent();
			ind1.setClass(this, SignUpTypeListActivity.class);
			ind1.putExtra("priceType", priceType);
			ind1.putExtra("priceClassify", priceClassify);
			startActivity(ind1);
			break;
		// This row and the layoutJXJY row share priceType "2" and differ only in priceClassify,
		// "6" versus "1".
		case R.id.signup_type_layoutZigeLicense:// 资格证
			priceType = "2";
			priceClassify = "6";
			Intent ind2 = new Intent();
			ind2.setClass(this, SignUpTypeListActivity.class);
			ind2.putExtra("priceType", priceType);
			ind2.putExtra("priceClassify", priceClassify);
			startActivity(ind2);
			break;
		case R.id.signup_type_layoutJiXuJiaoYu:// 继续教育
			priceType = "2";
			priceClassify = "1";
			Intent ind3 = new Intent();
			ind3.setClass(this, SignUpTypeListActivity.class);
			ind3.putExtra("priceType", priceType);
			ind3.putExtra("priceClassify", priceClassify);
			startActivity(ind3);
			break;
		// The layoutMFXX, layoutDXGB and layoutZXHF rows use priceType "1" like the driver licence
		// row, with priceClassify "2", "3" and "4", so no two category rows send the same pair.
		case R.id.signup_type_layoutManFenXueXi:// 满分学习
			priceType = "1";
			priceClassify = "2";
			Intent ind = new Intent();
			ind.setClass(this, SignUpTypeListActivity.class);
			ind.putExtra("priceType", priceType);
			ind.putExtra("priceClassify", priceClassify);
			startActivity(ind);
			break;
		case R.id.signup_type_layoutDanXiangGuiBing:
			priceType = "1";
			priceClassify = "3";
			Intent in1 = new Intent();
			in1.setClass(this, SignUpTypeListActivity.class);
			in1.putExtra("priceType", priceType);
			in1.putExtra("priceClassify", priceClassify);
			startActivity(in1);
			break;
		case R.id.signup_type_layoutZXHF:
			priceType = "1";
			priceClassify = "4";
			Intent in2 = new Intent();
			in2.setClass(this, SignUpTypeListActivity.class);
			in2.putExtra("priceType", priceType);
			in2.putExtra("priceClassify", priceClassify);
			startActivity(in2);
			break;
		// Opens the record list with no extras, unlike the category rows.
		case R.id.signup_type_layoutSignUpRecord:
			Intent in3 = new Intent();
			in3.setClass(this, SignupRecordActivity.class);
			startActivity(in3);
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}

}
