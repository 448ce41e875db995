/*
 * Shows a summary of the logged-in student's lessons: current course stage, number of bookings,
 * total hours and total money. onCreate restores the stored student and, only if that succeeded,
 * starts a thread that posts the student id to the server. The thread reports back through the
 * handler with code 1 and the JSON text, or 404 when nothing came back. On the UI thread the
 * handler checks stateCode, and for "ok" Gson turns resObject into a SchoolState whose fields fill
 * four labels, each with a default when a field is missing.
 */
package com.solrino.sclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.SchoolState;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学车状态
 *
 */
public class SchoolStateActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvState,tvTimes,tvAllTimes,tvAllPrice;
	private DriversStudent student;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_state_activity);

		// initData must come first. If the stored student could not be read, student stays null,
		// no request is made, and the labels keep their layout text.
		initData();
		initView();
		//获取学车状态信息
		if (student != null) {
			getSchoolState();
		}
	}

	private void initData() {
		// 获取本地登陆用户信息
		try {
			// Reads the object saved under the key "Student", not the "User" object that the
			// record list screen loads.
			this.student = (DriversStudent) MySerialize
					.deSerialization(MySerialize.getObject("Student",
							SchoolStateActivity.this));
		} catch (ClassNotFoundException e) {
			// 未加载到指定类
			e.printStackTrace();
		} catch (IOException e) {
			// 读取本地信息失败
			e.printStackTrace();
		}
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("学车状态");
		tvState = (TextView) findViewById(R.id.school_state_tvLearningState);
		tvTimes = (TextView) findViewById(R.id.school_state_tvLearningTimes);
		tvAllTimes = (TextView) findViewById(R.id.school_state_tvLearningAllTimes);
		tvAllPrice = (TextView) findViewById(R.id.school_state_tvAllPrice);
	}
	//获取学车状态信息
		private void getSchoolState() {
			new Thread(){
				public void run(){
									List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
									params.add(new BasicNameValuePair("studentId",student.getStudentId()));
									System.out.println("提交的参数为："+params.toString());
									
									String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentBespeak/selectOverStudentBespeakCnt.do", params, handler);
									System.out.println("返回信息："+jsonStr);
									if (jsonStr != null && !jsonStr.equals("")) {
										Message msg = new Message();
										msg.what = 1;
										msg.obj = jsonStr;
										handler.sendMessage(msg);
									} else {
										// Only null or an empty string reaches this branch, and
										// both pass the test, so a 404 message is always sent from
										// here.
										if (jsonStr == null || !jsonStr.equals("201")&& !jsonStr.equals("202")) {
											Message msg = new Message();
											msg.what = 404;
											handler.sendMessage(msg);
										}
									}
					
				}
			}.start();
			
		}
		/**
		 * Built on the main thread during construction, so label updates in handleMessage happen
		 * on the UI thread. It is also handed to postData.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					String t_jsonStr = (String) msg.obj;
					try {
						JSONObject job = new JSONObject(t_jsonStr);
						String code = job.getString("stateCode");
						// Unlike the record list, resError shows a failure toast here, while noRes
						// leaves the labels untouched and unknown codes are ignored.
						if (code.equals("resError")) {
							Toast.makeText(SchoolStateActivity.this,
									"查询失败！", 6).show();
						} else if (code.equals("noRes")) {
							// 无数据时不做提示
						} else if (code.equals("ok")) {
							String resObjectStr = job.getString("resObject");
							schoolStateData(resObjectStr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 201:
					Toast.makeText(SchoolStateActivity.this,
							"网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
					break;
				case 202:
					Toast.makeText(SchoolStateActivity.this, "请检查网络是否连接！",
							Toast.LENGTH_LONG).show();
					break;
				case 404:
					Toast.makeText(SchoolStateActivity.this, "服务器异常...",
							6).show();
					break;
				default:
					break;
				}
			}
		};
		private void schoolStateData(String resObjectStr) {
			// 获取全局Gson 对象
			Gson gjson = GsonUtils.getGson();
			// Maps the resObject JSON onto SchoolState. If resObject is the literal null, state is
			// null and updateView falls back to all defaults.
			SchoolState state = gjson.fromJson(resObjectStr, SchoolState.class);
			updateView(state);
		}

		private void updateView(SchoolState state) {
			// Defaults used when state or one of its fields is missing: "暂无" for the stage, 0
			// bookings, "0h" of time and 0.0 money.
			String schState="暂无";
			int schTimes=0;
			String schAllTimes="0h";
			double schAllPrice=0d;
			if (state != null) {
				String schStateStr=state.getCourseType();
				if(schStateStr!=null && !schStateStr.equals("")){
					// Course type "1" to "3" maps to a subject label; for example "2" gives "科目二",
					// while "4" or any other value keeps "暂无".
					if (schStateStr.equals("1")) {
						schState="科目一";
					}else if (schStateStr.equals("2")) {
						schState="科目二";
					}else if (schStateStr.equals("3")) {
						schState="科目三";
					}
				}
				
				
				// The getters return boxed values that may be null, so each one is unboxed only
				// after a null check; assigning a null Integer straight to the int would throw.
				Integer in_schTimes = state.getBespeakCnt();
				if (in_schTimes != null) {
					schTimes = in_schTimes;
				}
				String schAllTimesStr = state.getBespeakSumTime();
				if (schAllTimesStr != null && !schAllTimesStr.equals("")) {
					schAllTimes = schAllTimesStr;
				}
				Double dou_schAllPrice = state.getBespeakSumMoney();
				if (dou_schAllPrice != null) {
					schAllPrice = dou_schAllPrice;
				}
			}
			    tvState.setText(schState);
				tvTimes.setText(String.valueOf(schTimes));
				tvAllTimes.setText(schAllTimes);
				// String.valueOf on a double always prints a decimal part, so 120 becomes "￥120.0"
				// and the default shows "￥0.0".
				tvAllPrice.setText("￥"+String.valueOf(schAllPrice));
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

}
