/*
 * Shows a sign-up notice screen whose visible section and confirm button depend on which screen
 * launched it, named by the "activityName" extra. init copies the launch extras into fields before
 * initView binds the views and calls updateView, so the branching there sees them. When launched
 * from SignUpTypeListActivity, confirming forwards the DriversEnrollPrice and both price codes to
 * an agreement or confirmation screen and closes this one. When launched from
 * CompanyProfileActivity, confirming only closes it.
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

public class SignUpNoticeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView jTitle;
	private TextView zTitle;
	
	private LinearLayout jNoticeLayout;
	private LinearLayout zNoticeLayout;
	private TextView tvOk;

	/**
	 * Null when the launcher sent no "activityName" extra; updateView then keeps the layout
	 * defaults and the confirm button does nothing.
	 */
	private String activityName = null;
	/**
	 * Matched against activityName with equals, so the extra must equal these names exactly.
	 */
	private String activityNameStr1 = "SignUpTypeListActivity";
	private String activityNameStr2 = "CompanyProfileActivity";
	private DriversEnrollPrice study = null;
	private String priceType = null;
	private String priceClassify = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_notice_activity);

		init();
		initView();
	}

	/**
	 * Must run before initView, because updateView reads these fields.
	 */
	private void init() {
		Intent in = getIntent();
		activityName = in.getStringExtra("activityName");
		study = (DriversEnrollPrice) in.getSerializableExtra("SignUpType");
		priceType = in.getStringExtra("priceType");
		priceClassify = in.getStringExtra("priceClassify");
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("报名须知");
		jNoticeLayout = (LinearLayout) findViewById(R.id.signup_notice_activity_jLayout);
		zNoticeLayout = (LinearLayout) findViewById(R.id.signup_notice_activity_zLayout);
		jTitle = (TextView) findViewById(R.id.signup_notice_activity_jTitle);
		zTitle = (TextView) findViewById(R.id.signup_notice_activity_zTitle);
		tvOk = (TextView) findViewById(R.id.signup_notice_activity_tvOK);
		tvOk.setOnClickListener(this);
		updateView();
	}

	private void updateView() {
		if (activityName != null) {
			if (activityName.equals(activityNameStr1)) {
				// Example: priceType "1" with priceClassify "5" shows the j layout, while "1" with
				// "1", or any priceType "2", shows the z layout.
				if (priceType.equals("1") && !priceClassify.equals("1")) {
					jNoticeLayout.setVisibility(View.VISIBLE);
					zNoticeLayout.setVisibility(View.GONE);
				} else {
					jNoticeLayout.setVisibility(View.GONE);
					zNoticeLayout.setVisibility(View.VISIBLE);
				}
				// On this path both section titles are hidden and only the chosen layout shows.
				jTitle.setVisibility(View.GONE);
				zTitle.setVisibility(View.GONE);
				tvOk.setText("（我已阅读并同意）下一步");
			} else if (activityName.equals(activityNameStr2)) {
				tvOk.setText("确认");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.signup_notice_activity_tvOK: {
			if (activityName != null) {
				if (activityName.equals(activityNameStr1)) {
					Intent in = new Intent();
					// Only priceType picks the target here, unlike updateView: "1" goes to the
					// agreement screen even when priceClassify is "1".
					if(priceType.equals("1")){
						in.setClass(this, SignupAgreementActivity.class);
					}else{
						in.setClass(this, ConfrimSignUpActivity.class);
					}
					in.putExtra("SignUpType", study);
					in.putExtra("priceType", priceType);
					in.putExtra("priceClassify", priceClassify);
					startActivity(in);
					// Finishing drops this notice from the back stack, so Back from the next
					// screen skips it.
					finish();
				} else if (activityName.equals(activityNameStr2)) {
					finish();
				}
			}
		}
			break;
		default:
			break;
		}
	}

}
