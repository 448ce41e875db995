/*
 * Shows one exam record's certificate type, license type, exam time and score. The record passed
 * in the "exam" intent extra is shown at once. getExamJindu then asks the server for the same
 * examId on a worker thread, and handler, on the main thread, checks stateCode. For "ok",
 * examJinduData replaces exam with the parsed record and redraws. init must run before initView
 * and getExamJindu, since both read exam.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversStudentExam;
import com.solrino.sclient.utils.GsonUtils;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试进度详情
 */
public class ExaJinduActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Starts as the intent copy and is later replaced by the server copy; getExamJindu reads
	 * getExamId from it, so it must be non-null when onCreate runs.
	 */
	private DriversStudentExam exam;
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvDocumentType;
	private TextView tvLicenseType;
	private TextView tvExaTime;
	private TextView tvExaResults;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exa_jindu_activity);
		init();
		initView();
		getExamJindu();
	}
	
	/**
	 * 初始化传值参数
	 */
	private void init() {
		exam = (DriversStudentExam) getIntent().getSerializableExtra("exam");
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		imgBack = (ImageView)findViewById(R.id.header_back);
		tvTitle = (TextView)findViewById(R.id.header_title);
		tvDocumentType = (TextView)findViewById(R.id.exa_jindu_activity_documentType);
		tvLicenseType = (TextView)findViewById(R.id.exa_jindu_activity_licenseType);
		tvExaTime = (TextView)findViewById(R.id.exa_jindu_activity_exaTime);
		tvExaResults = (TextView)findViewById(R.id.exa_jindu_activity_exaResults);
		imgBack.setOnClickListener(this);
		tvTitle.setText("考试进度");
		updateView();
	}
	
	/**
	 * 更新视图数据
	 */
	private void updateView() {
		// All four fields are blanked first, so missing values show as empty text rather than
		// layout defaults or values from the intent copy.
		tvDocumentType.setText("");
		tvLicenseType.setText("");
		tvExaTime.setText("");
		tvExaResults.setText("");
		if(exam!=null){
			String certificateTypeStr = exam.getCertificateType();
			String certificateType = "";
			// Only the codes "1" and "2" map to a label; any other value, including empty, leaves
			// the field blank.
			if(certificateTypeStr!=null&&!certificateTypeStr.equals("")){
				if(certificateTypeStr.equals("1")){
					certificateType="驾驶证";
				}else if(certificateTypeStr.equals("2")){
					certificateType="资格证";
				}
			}
			tvDocumentType.setText(certificateType);
			
			String licenseTypeStr = exam.getLicenseType();
			String licenseType = "";
			if(licenseTypeStr!=null&&!licenseTypeStr.equals("")){
				licenseType=licenseTypeStr;
			}
			tvLicenseType.setText(licenseType);
			
			String examTimeStr = exam.getFormtExamTime();
			String examTime = "";
			if(examTimeStr!=null&&!examTimeStr.equals("")){
				examTime=examTimeStr;
			}
			tvExaTime.setText(examTime);
			
			// A null score is shown as 0.0, and String.valueOf of a whole double keeps its decimal
			// part, so a score of 85 displays as "85.0".
			Double examScoreValue = exam.getExamScore();
			double examScore = 0.0;
			if(examScoreValue!=null){
				examScore=examScoreValue;
			}
			tvExaResults.setText(String.valueOf(examScore));
		}
	}
	
	/**
	 * 网络请求 考试进度
	 */
	private void getExamJindu(){
		// The network call runs on a new thread; by now updateView has already shown the intent
		// copy.
		new Thread(){
			@Override
			public void run(){
				//封装请求参数
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("examId", exam.getExamId()));
				System.out.println("考试进度查询提交的参数为："+params.toString());
				//post请求并返回数据
				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentExam/selectStudentExamById.do", params,handler);
				System.out.println("考试进度查询返回信息："+jsonStr);
				// A non-empty reply goes to handler as what=1; an empty reply is reported as
				// what=404.
				if(jsonStr!=null&&!jsonStr.equals("")){
					Message msg = new Message();
					msg.what=1;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
				}else{
					if(jsonStr.equals("201")||jsonStr.equals("202")){
						
					}else{
						Message msg = new Message();
						msg.what=404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 获取json框架，解析
	 * @param resObjectStr
	 */
	private void examJinduData(String resObjectStr){
		Gson gjson = GsonUtils.getGson();
		// The parsed record replaces the intent copy as a whole, so any field the server omits is
		// blank after this update.
		exam = gjson.fromJson(resObjectStr, DriversStudentExam.class);
		updateView();
	}
	
	/**
	 * Handler处理数据
	 */
	@SuppressLint("SimpleDateFormat")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case 1:
				String t_jsonStr = (String)msg.obj;
				try {
					JSONObject job=new JSONObject(t_jsonStr);
					// Only "ok" leads to a redraw; resError and noRes show a toast, other codes
					// are ignored, and a JSONException is only logged.
					String code=job.getString("stateCode");
					if(code.equals("resError")){
						Toast.makeText(ExaJinduActivity.this, "查询失败！", 6).show();
					}else if(code.equals("noRes")){
						Toast.makeText(ExaJinduActivity.this, "没有查询结果！", 6).show();
					}else if(code.equals("ok")){
						String resObjectStr=job.getString("resObject");
						examJinduData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// These codes are not sent by getExamJindu; postData receives this handler and is
			// their only other sender here.
			case 201:
				Toast.makeText(ExaJinduActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(ExaJinduActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(ExaJinduActivity.this, "服务器异常...", 6).show();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			//返回
			finish();
			break;
		}
	}
	
}
