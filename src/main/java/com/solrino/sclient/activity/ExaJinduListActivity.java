/*
 * Lists the signed-in user's exam records and opens the detail screen for a tapped row. init
 * restores the serialized User and Student objects, and the request is sent only when the user was
 * restored. getExamJindu posts the studentId with empty state and result filters on a worker
 * thread. handler, on the main thread, parses an "ok" reply into lsexam, and bindAdapter shows
 * either the list or the empty-state layout. onItemClick passes the record at the tapped position
 * to ExaJinduActivity as the "exam" extra.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.ExaJinduListAdapter;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversStudentExam;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试进度列表
 */
public class ExaJinduListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private UserBean user;
	private DriversStudent student;
	private ImageView imgBack;
	private TextView tvTitle;
	private LinearLayout noOrderListLayout;
	private ListView mListView;
	private ExaJinduListAdapter mAdapter;
	/**
	 * Backs both the adapter and onItemClick, so list-view positions index straight into it; each
	 * successful reply replaces the list rather than changing it in place.
	 */
	private List<DriversStudentExam> lsexam = new ArrayList<DriversStudentExam>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exa_jindu_list);
		init();
		initView();
		if(user!=null){
			getExamJindu();
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void init() {
		// Deserialization errors are only logged and leave user or student null; onCreate checks
		// user before sending the request.
		try {
			user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", this));
			student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		imgBack = (ImageView)findViewById(R.id.header_back);
		tvTitle = (TextView)findViewById(R.id.header_title);
		mListView = (ListView)findViewById(R.id.exa_jindu_list_mListView);
		noOrderListLayout = (LinearLayout)findViewById(R.id.exa_jindu_list_noOrderListLayout);
		imgBack.setOnClickListener(this);
		tvTitle.setText("考试进度");
		// Neither the list's nor the empty layout's visibility is set until a reply arrives, so
		// both keep their layout defaults.
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * 网络请求 考试进度
	 */
	private void getExamJindu(){
		new Thread(){
			@Override
			public void run(){
				//封装请求参数
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("studentId", user.getTableId()));
				// The state and result filters are sent as empty values rather than left out.
				params.add(new BasicNameValuePair("examState", ""));
				params.add(new BasicNameValuePair("examResult", ""));
				System.out.println("考试进度查询提交的参数为："+params.toString());
				//post请求并返回数据
				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentExam/selectStudentExam.do", params,handler);
				System.out.println("考试进度查询返回信息："+jsonStr);
				// A non-empty reply goes to handler as what=1 for parsing; an empty reply is
				// reported as what=404.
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
	private void examJinduListData(String resObjectStr){
		// clear empties the old list, which the current adapter still holds, before lsexam is
		// pointed at the newly parsed list.
		lsexam.clear();
		Gson gjson = GsonUtils.getGson();
		lsexam = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentExam>>() {}.getType());
		bindAdapter();
	}
	
	/**
	 * 设置适配器
	 */
	private void bindAdapter(){
		// An empty array from the server shows the empty-state layout and hides the list;
		// otherwise a new adapter is built over the new list on each reply.
		if(lsexam.size()>0){
			noOrderListLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAdapter = new ExaJinduListAdapter(this, lsexam);
			mListView.setAdapter(mAdapter);
		}else{
			noOrderListLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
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
					// Only "ok" fills the list; resError and noRes show a toast, other codes are
					// ignored, and malformed JSON is only logged.
					String code=job.getString("stateCode");
					if(code.equals("resError")){
						Toast.makeText(ExaJinduListActivity.this, "查询失败！", 6).show();
					}else if(code.equals("noRes")){
						Toast.makeText(ExaJinduListActivity.this, "没有查询结果！", 6).show();
					}else if(code.equals("ok")){
						String resObjectStr=job.getString("resObject");
						examJinduListData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 201:
				// getExamJindu sends only 1 and 404; these codes can come from postData, which
				// receives this handler.
				Toast.makeText(ExaJinduListActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(ExaJinduListActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(ExaJinduListActivity.this, "服务器异常...", 6).show();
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
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position matches lsexam because the adapter was built from this same list.
		DriversStudentExam exam = lsexam.get(position);
		Intent in = new Intent();
		in.setClass(this, ExaJinduActivity.class);
		// The record is read back with getSerializableExtra under the same "exam" key in
		// ExaJinduActivity, where it is shown before being refreshed by examId.
		in.putExtra("exam", exam);
		startActivity(in);
	}

}
