/*
 * Shows the online car-booking menu, where each of four rows opens another screen through an
 * explicit intent and the header back arrow closes this one. It also acts as a navigation-info
 * callback. It holds a shared text-to-speech controller from onCreate to onDestroy, forwards
 * navigation text to it and tells it to stop speaking, while the other navigation callbacks do
 * nothing.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.map.util.AmapTTSController;

public class AboutCarTypeActivity extends BaseActivity implements View.OnClickListener,INaviInfoCallback{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_car_type_activity);
		initView();
		// The controller is fetched with the application context rather than the activity, and
		// init runs here so it is set up before onGetNavigationText or onStopSpeaking use it.
		amapTTSController = AmapTTSController.getInstance(getApplicationContext());
		amapTTSController.init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the controller that was set up in onCreate.
		amapTTSController.destroy();
	}
	private ImageView imgBack;
	private TextView tvTitle;
	private LinearLayout jixunLayout;	//集训拼车
	private LinearLayout timeLayout;	//计时拼车
	private LinearLayout aboutCarOrderRecord;	//约车记录
	private LinearLayout coachCoaching;	//我的教练
	/**
	 * Must run after setContentView, since every lookup reads that layout; the four rows and the
	 * back arrow all use this activity as click listener, so onClick dispatches by view id.
	 */
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);
		jixunLayout = (LinearLayout) findViewById(R.id.about_car_type_activity_jixunLayout);
		timeLayout = (LinearLayout) findViewById(R.id.about_car_type_activity_timeLayout);
		aboutCarOrderRecord = (LinearLayout) findViewById(R.id.about_car_type_activity_aboutCarOrder);
		coachCoaching = (LinearLayout) findViewById(R.id.about_car_type_activity_coachCoaching);
		
		imgBack.setOnClickListener(this);
		tvTitle.setText("在线约车");
		jixunLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		aboutCarOrderRecord.setOnClickListener(this);
		coachCoaching.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each branch builds an explicit intent with no extras, so the target screens receive
		// nothing from this one; any other id is ignored.
		switch (v.getId()) {
		case R.id.about_car_type_activity_timeLayout:	//计时拼车
			Intent timeIntent = new Intent();
			timeIntent.setClass(this, TimeCarSelectActivity.class);
			startActivity(timeIntent);
			break;
		case R.id.about_car_type_activity_jixunLayout:	//集训拼车约车
			Intent jixunIntent = new Intent();
			jixunIntent.setClass(this, JixunCarSelectActivity.class);
			startActivity(jixunIntent);
			break;
		case R.id.about_car_type_activity_aboutCarOrder:	//约车记录
			Intent recordIntent = new Intent();
			recordIntent.setClass(this, OrderTypeActivity.class);
			startActivity(recordIntent);
			break;
		case R.id.about_car_type_activity_coachCoaching:	//我的教练
			Intent teacherIntent = new Intent();
			teacherIntent.setClass(this, MyTeacherActivity.class);
			startActivity(teacherIntent);
			break;
		case R.id.header_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	/****************************语音报导***************************/
	private AmapTTSController amapTTSController;	//语音控制对象
	@Override
	public void onInitNaviFailure() {
		
	}

	@Override
	public void onGetNavigationText(String arg0) {
		// Hands each navigation text straight to the speech controller, which is non-null only
		// once onCreate has run.
		amapTTSController.onGetNavigationText(arg0);
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		
	}

	@Override
	public void onArriveDestination(boolean arg0) {
		
	}

	@Override
	public void onStartNavi(int arg0) {
		
	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		
	}

	@Override
	public void onCalculateRouteSuccess(int[] arg0) {
		
	}

	@Override
	public void onStopSpeaking() {
		amapTTSController.stopSpeaking();
	}
}
