/*
 * Settings screen offering back navigation, a link to the change-password screen, and logout.
 * Logout wipes the "userInfo" preferences, starts LoginActivity and then calls SysApplication's
 * exit(), the same object this activity is added to in onCreate.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.application.SysApplication;

/**
 * 设置
 *
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private RelativeLayout updatePasswd, setVersion;
	private TextView tvVersion;
	//退出
	private Button btExit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		// Adds this activity to SysApplication, whose exit() the logout branch calls later.
		SysApplication.getInstance().addActivity(this);   
		initView();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("设置");
		updatePasswd = (RelativeLayout) findViewById(R.id.settings_activity_updatePasswd);
		updatePasswd.setOnClickListener(this);
		setVersion = (RelativeLayout) findViewById(R.id.settings_activity_setVersion);
		tvVersion = (TextView) findViewById(R.id.settings_activity_tvVersion);
		btExit=(Button) findViewById(R.id.settings_activity_btExit);
		btExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.settings_activity_updatePasswd:
			Intent in=new Intent();
			in.setClass(SettingsActivity.this, UpdatePasswdActivity.class);
			startActivity(in);
			break;
		case R.id.settings_activity_btExit:
			//清除sp中的用户信息并跳转登陆页面
			SharedPreferences shp=SettingsActivity.this.getSharedPreferences("userInfo", MODE_PRIVATE);
			if(shp!=null){
				//清除本地登陆用户缓存信息
				SettingsActivity.this.getSharedPreferences("userInfo", MODE_PRIVATE).edit()
	            .clear().commit();
				
				Intent intent=new Intent();
				intent.setClass(SettingsActivity.this, LoginActivity.class);
				startActivity(intent);
				// The login screen is requested before exit() runs, so the new activity is already
				// on its way when SysApplication's exit is called.
				SysApplication.getInstance().exit();
			}
			
			break;
		default:
			break;
		}

	}

}
