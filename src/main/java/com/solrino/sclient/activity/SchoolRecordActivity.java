/*
 * Shows the logged-in student's driving-lesson booking records in a list, falling back to an
 * empty-state layout when there are none. onCreate restores the stored user, binds the views, then
 * starts a background thread that posts the student id and the booking states 3, 4 and 5 to the
 * server. The thread hands its outcome to the handler as a Message code: 1 carries the JSON text,
 * 404 means nothing came back. On the UI thread the handler reads stateCode, and for "ok"
 * deserializes resObject into lsorder, toggles visibility and installs a new SchoolRecordAdapter.
 */
package com.solrino.sclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.SchoolRecordAdapter;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学车记录
 *
 */
public class SchoolRecordActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle;
	private ListView mListView;
	private SchoolRecordAdapter mAdapter;
	/**
	 * Starts empty rather than null, so updateView can show the empty-state layout when the server
	 * answers resError or noRes before any list has arrived.
	 */
	private List<DriversStudentBespeak> lsorder=new ArrayList<DriversStudentBespeak>();
	private UserBean user;
	private LinearLayout noOrderListLayout;
	private TextView noOrderListText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_record_activity);
		
		// initData must run before getOrderListData, because the worker thread reads
		// user.getTableId().
		initData();
		initView();
		//获取当前学生订单列表
		getOrderListData();
	}

	private void initData() {
		// 获取本地登陆用户信息
		try {
			// On a missing class or a read failure the exception is only printed, and user keeps
			// its previous value, which is null on a fresh activity.
			this.user = (UserBean) MySerialize.deSerialization(MySerialize
					.getObject("User", SchoolRecordActivity.this));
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
		tvTitle.setText("学车记录");
		mListView = (ListView) findViewById(R.id.school_record_activity_listView);
		noOrderListLayout = (LinearLayout) findViewById(R.id.noOrderListLayout);
		noOrderListText = (TextView) findViewById(R.id.noOrderListText);
	}
	//获取当前学生订单列表信息
	private void getOrderListData() {
		new Thread(){
			public void run(){
								List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
								params.add(new BasicNameValuePair("studentId",user.getTableId()));
								// Sent as one comma-separated value, so only bookings in these
								// three states are requested.
								String orderStates="3,4,5";
								params.add(new BasicNameValuePair("bespeakState",orderStates));
								System.out.println("提交的参数为："+params.toString());
								
								String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentBespeak/initBespeakList.do", params, handler);
								System.out.println("返回信息："+jsonStr);
								if (jsonStr != null && !jsonStr.equals("")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jsonStr;
									handler.sendMessage(msg);
								} else {
									// Only null or an empty string reaches this branch, and both
									// pass this test, so either way a 404 message follows and the
									// server-error toast is shown.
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views. It is also passed into postData; the thread above never posts 201 or
	 * 202 itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String c_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(c_jsonStr);
					String code = job.getString("stateCode");
					// resError and noRes only refresh visibility from the current lsorder, which
					// is empty unless an earlier reply filled it. Any other stateCode is ignored.
					if (code.equals("resError")) {
						updateView();
					} else if (code.equals("noRes")) {
						updateView();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						orderListData(resObjectStr);
					}
				} catch (JSONException e) {
					// Malformed text or a missing stateCode or resObject key ends up here; the
					// error is printed and the views stay as they were.
					e.printStackTrace();
				}
				break;
			case 201:
				Toast.makeText(SchoolRecordActivity.this,
						"网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(SchoolRecordActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(SchoolRecordActivity.this, "服务器异常...",
						6).show();
				break;
			default:
				break;
			}
		}
	};
	private void orderListData(String resObjectStr) {
		 lsorder.clear();
		// 获取全局Gson 对象
				Gson gjson = GsonUtils.getGson();
				// fromJson builds a new list that replaces the one just cleared. The TypeToken
				// keeps the generic element type, so the entries become DriversStudentBespeak
				// objects rather than maps.
				lsorder = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentBespeak>>() {
				}.getType());
		updateView();
		//绑定数据
				binderAdapter();
	}

	private void binderAdapter() {
		// A fresh adapter is built on each load instead of notifying the old one, because lsorder
		// now points to a different list object.
		mAdapter=new SchoolRecordAdapter(SchoolRecordActivity.this,lsorder);
		mListView.setAdapter(mAdapter);
		
	} 
	//更新视图
		private void updateView() {
			// With three records the list is shown and the empty layout hidden; with zero records
			// it is the reverse, so exactly one of the two is visible.
			if(lsorder.size()>0){
				mListView.setVisibility(View.VISIBLE);
				noOrderListLayout.setVisibility(View.GONE);
			}else{
				mListView.setVisibility(View.GONE);
				noOrderListLayout.setVisibility(View.VISIBLE);
			}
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
