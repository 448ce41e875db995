/*
 * Keeps a process-wide handle to the application, set in onCreate, and a list of registered
 * activities that exit finishes together and then empties.
 */
package com.solrino.sclient.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Application，保存打开的Activity以便统一退出
 */
public class SysApplication extends Application {

	private static SysApplication instance;

	/**
	 * Activities stay here until exit; adding one twice keeps both entries.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static SysApplication getInstance() {
		return instance;
	}

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭容器中所有的Activity
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
