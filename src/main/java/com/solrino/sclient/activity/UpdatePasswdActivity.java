/*
 * Lets a logged-in user change their password. On create, the saved User object is deserialized.
 * The back and update buttons are handled by onClick. A non-empty old/new pair is confirmed in a
 * dialog, and then a background thread posts userId, oldPassword and Password to the server. The
 * thread hands the reply to the main-thread handler, which parses stateCode; on "ok" it clears the
 * "userInfo" preferences, opens LoginActivity and calls SysApplication exit().
 */
package com.solrino.sclient.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.application.SysApplication;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.MySerialize;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswdActivity extends BaseActivity implements OnClickListener{
	private ImageView imgBack;
	private TextView tvTitle;
	private EditText etOldPw;
	private EditText etNewPw;
	private Button btUpdate;
	
	private UserBean user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_passwd_activity);
		// Registered with SysApplication, whose exit() is called once the server accepts the new
		// password.
		SysApplication.getInstance().addActivity(this);
		// initData runs before the buttons get listeners, so user is set before any click can
		// reach updatePasswd, which reads user.getUserId().
		initData();
		initView();
	}
	
	/**
	 * 获取全局共享的数据
	 */
	private void initData() {
		try {
			// If reading or deserializing "User" throws, the exception is only printed and user
			// stays null.
			user = (UserBean) MySerialize.deSerialization(MySerialize.getObject(
					"User", UpdatePasswdActivity.this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化界面UI组件
	 */
	private void initView() {
		imgBack=(ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle=(TextView) findViewById(R.id.header_title);
		tvTitle.setText("修改密码");
		etOldPw=(EditText) findViewById(R.id.update_passwd_activity_etOldPw);
		etNewPw=(EditText) findViewById(R.id.update_passwd_activity_etNewPw);
		btUpdate=(Button) findViewById(R.id.update_passwd_activity_btUpdate);
		btUpdate.setOnClickListener(this);
	}
	
	/**
	 * 显示提示信息
	 */
	private void showPromptDialog(final String etOldPwStr,final String etNewPwStr){
		View view = LayoutInflater.from(this).inflate(
				R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("密码修改成功之后将退出应用，需重新登录！");
		
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确定");
		
		// Because the dialog is made non-cancelable further down, only the two buttons can close
		// it; back presses and outside touches do nothing.
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);

		mDialog.setContentView(view);
		btOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request only starts a thread, so dismiss runs right away and the dialog does
				// not wait for the server.
				updatePasswd(etOldPwStr,etNewPwStr);
				mDialog.dismiss();
			}
		});
		btCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	/**
	 * 修改密码
	 */
	private void updatePasswd(final String etOldPwStr,final String etNewPwStr) {
		new Thread(){
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("userId",user.getUserId()));
				params.add(new BasicNameValuePair("oldPassword",etOldPwStr));
				params.add(new BasicNameValuePair("Password",etNewPwStr));
				// postData blocks this worker thread, not the UI; the handler is passed in with
				// the form fields, which are the trimmed strings from onClick.
				String jsonStr=postData("http://www.drivingschool.example:8888/drivers-app-main/user/verificaty/updateUserPwd.do", params, handler);
				System.out.println("返回信息："+jsonStr);
				// Any non-empty reply goes to the handler as message 1 with the text in obj; a
				// null or empty reply becomes message 404.
				if(jsonStr!=null&&!jsonStr.equals("")){
					Message msg=new Message();
					msg.what=1;
					msg.obj=jsonStr;
					handler.sendMessage(msg);
				}else{
					if("201".equals(jsonStr)||"202".equals(jsonStr)){
					}else{
						Message msg=new Message();
						msg.what=404;
						handler.sendMessage(msg);
					}
				}
			};
		}.start();
	}
	
	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may show toasts and start activities.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String jsonStr=(String) msg.obj;
				JSONObject job;
				try {
					// A reply that is not JSON or has no stateCode ends in the catch and shows
					// nothing; an unrecognized stateCode also shows nothing.
					job = new JSONObject(jsonStr);
					String code=job.getString("stateCode");
					if(code.equals("methodError")){
						Toast.makeText(UpdatePasswdActivity.this, "修改失败！", 6).show();
					}else if(code.equals("updateUserPwdError")){
						Toast.makeText(UpdatePasswdActivity.this, "修改失败！", 6).show();
					}else if(code.equals("ok")){
						//修改成功需要重新登录
						SharedPreferences shp =getSharedPreferences("userInfo",Context.MODE_PRIVATE);
						if(shp!=null){
							//清除数据
							getSharedPreferences("userInfo",Context.MODE_PRIVATE)
								.edit().clear().commit();
							Intent intent=new Intent();
							intent.setClass(UpdatePasswdActivity.this, LoginActivity.class);
							startActivity(intent);
							// LoginActivity is started before exit() is called.
							SysApplication.getInstance().exit();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 404:
				Toast.makeText(UpdatePasswdActivity.this, "服务器异常...",
						6).show();
				break;
			// Codes 201 and 202 show network error toasts; the worker thread above posts only 1 or
			// 404.
			case 201:
				Toast.makeText(UpdatePasswdActivity.this, "网络连接断开，数据获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(UpdatePasswdActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_LONG).show();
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
			finish();
			break;
		case R.id.update_passwd_activity_btUpdate:
			// Input is trimmed, so a field holding only spaces counts as empty and is rejected
			// below.
			final String etOldPwStr=etOldPw.getText().toString().trim();
			final String etNewPwStr=etNewPw.getText().toString().trim();
			// Both fields must be non-empty before the confirmation dialog appears; otherwise a
			// toast asks for the missing input.
			if(etOldPwStr!=null&&!etOldPwStr.equals("")&&etNewPwStr!=null&&!etNewPwStr.equals("")){
				
				showPromptDialog(etOldPwStr,etNewPwStr);
			}else{
				Toast.makeText(UpdatePasswdActivity.this, "修改信息不能为空", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
}
