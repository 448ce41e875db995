/*
 * Shows one system message passed in the starting Intent under the key "Msg", with its creation
 * date and content below a header that has a back button. When the message state is "0", a worker
 * thread posts the message id with state "1" to the server. The reply, or a failure code, comes
 * back to the UI thread through handler, which shows a toast for 201, 202 or 404. initData must
 * run before initView because initView reads the message.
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
import com.solrino.sclient.bean.BaseSysMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情Activity
 * 
 */
public class MessageDetailsActivity extends BaseActivity implements
	View.OnClickListener {
	private ImageView imgBack; 									// 头部 返回按钮
	private TextView tvTitle; 									// 头部 标题	
	
	/**
	 * Set once in initData from the Intent extra, and read by initView, onCreate and
	 * updateMessageState, so the Intent must carry it.
	 */
	private BaseSysMessage message;								// 信息对象
	
	private TextView tvMsgTime;									// 信息发布时间
	private TextView tvMsg;										// 信息内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_details_activity);			
		
		// Must run first, since initView and the state check below both read message.
		initData();
		initView();		
		
		String msgStateStr = message.getMessageState();
		// Only state "0" triggers the update; null, empty or any other value leaves the message
		// untouched.
		if (msgStateStr != null && !msgStateStr.equals("")){
			if(msgStateStr.equals("0")){
				//标记为已阅读
				updateMessageState();
			}
		}
	}
	
	/**
	 * Created on the UI thread, so the worker thread can send it Messages to show toasts or handle
	 * the reply where touching the UI is allowed; what 201, 202 and 404 pick a toast, and what 1
	 * carries the JSON reply text in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 201:// 网络连接断开，数据获取失败
				Toast.makeText(MessageDetailsActivity.this, "网络连接断开，数据获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 202:// 请检查网络是否连接
				Toast.makeText(MessageDetailsActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_LONG).show();
				break;
			case 404:// 服务器异常...
				Toast.makeText(MessageDetailsActivity.this, "服务器异常...",
						6).show();
				break;
			case 1:
				//更新后的消息状态信息
				String state_jsonStr = (String) msg.obj;
				try {
					// The reply must be a JSON object with a stateCode string; a parse error or a
					// missing key is only printed.
					JSONObject job = new JSONObject(state_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
					} else if (code.equals("ok")) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		//获取消息对象
		message = (BaseSysMessage) this.getIntent().getSerializableExtra("Msg");          
	}

	/**
	 * 初始化布局
	 */
	private void initView() {		
		//头部菜单布局初始化
		imgBack = (ImageView)this.findViewById(R.id.header_back);
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView)this.findViewById(R.id.header_title);
		tvTitle.setText("消息");
		
		//信息发布时间
		tvMsgTime = (TextView)findViewById(R.id.message_details_activity_tvMsgTime);
		Date msgCreateDate = message.getMessageCreate();
		// Shows only the day part of the creation Date and drops the time of day.
		String msgCreateTimeStr = new SimpleDateFormat("yyyy-MM-dd").format(msgCreateDate);
		String msgCreateTime = "";
		if(msgCreateTimeStr != null){
			msgCreateTime = msgCreateTimeStr;
		}		
		tvMsgTime.setText(msgCreateTime);
		
		//信息内容
		tvMsg = (TextView)findViewById(R.id.message_details_activity_tvMsg);
		String msgContentStr = message.getMessageContent();	
		String msgContent = "";
		if(msgContentStr != null && !msgContentStr.equals("")){
			msgContent = msgContentStr;
		}
		tvMsg.setText(msgContent);	
	}	
	
	/**
	 * 修改学生消息状态
	 */
	private void updateMessageState(){
		// Runs off the UI thread; its outcome reaches the screen only through handler.
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				//信息Id
				params.add(new BasicNameValuePair("messageId", message.getMessageId()));
				//已经阅读的状态码=1
				params.add(new BasicNameValuePair("messageState", "1"));
				System.out.println("提交的参数为："+params.toString());
				String url = "http://www.school-server.example:8888/drivers-app-main/driversApp/driversMessage/updateMessageState.do";
				String jsonStr = postData(url, params, handler);
				System.out.println("返回信息：" + jsonStr);
				// A non-empty reply is forwarded as what 1 with the text in obj; otherwise the
				// handler gets 404.
				if (jsonStr != null && !jsonStr.equals("")) {
					// 1.成功获取服务器数据
					Message m = new Message();
					m.what = 1;
					m.obj = jsonStr;
					handler.sendMessage(m);
				}else if(jsonStr.equals("201") || jsonStr.equals("202")){
					//网络连接中断，数据获取失败 或 请检查网络是否连接 
				}else{
					//服务器异常... 
					Message m = new Message();
					m.what = 404;   
					handler.sendMessage(m);
				}
			}
			
		}.start();
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.header_back: //返回
			this.finish();
			break;
		default:
			break;
		}
	}
}
