/*
 * Splash screen that counts down from three seconds and then opens MainHomeActivity, unless the
 * user taps skip, register or login first. On create it also checks the "userInfo" preferences:
 * when count is above zero it re-posts the saved account and passwd to the login endpoint on a
 * background thread. One handler drives both the once-a-second countdown (message 0) and the login
 * reply (message 1, or 404 when nothing came back). An "ok" reply rebuilds a UserBean from
 * resObject, rewrites the preferences and serializes the bean under "User".
 */
package com.solrino.sclient.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.MySerialize;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎页面
 * 
 */
public class WelcomeActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout layoutSkip;// 跳过 包括skip和倒计时
	private TextView tvSkip;
	private TextView tvNum;
	private TextView tvRegister;// 注册选项
	private TextView tvLogin;// 登录选项

	/**
	 * Seconds left. getCount decrements before the value is shown, so the ticks at 1 s and 2 s
	 * display 2 and 1, and the tick at 3 s reaches 0 and navigates.
	 */
	private int count = 3; // 默认计时
	/**
	 * Static, and reassigned in userDatafinis; the handler's userError branch also reads count
	 * through it.
	 */
	private static SharedPreferences sp;
	/**
	 * Cleared by every onClick branch so that a countdown reaching zero afterwards does not open
	 * MainHomeActivity a second time.
	 */
	private boolean opFlag = true;// 倒计时结束跳转

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		initView();
		
		sp=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		if(sp!=null){
			//判断用户是否存在   有用户就获取数据直接登录
			int count=sp.getInt("count", 0);
			if(count>0){
				String userName=sp.getString("account","");
				String password=sp.getString("passwd", "");
				doLogin(userName,password);
			}
		}
		// The first tick is queued even when a login is in flight; the countdown never waits for
		// the reply.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * 初始化界面ui组件
	 */
	private void initView() {
		layoutSkip = (RelativeLayout) findViewById(R.id.welcome_layoutSkip);
		layoutSkip.setOnClickListener(this);
		tvSkip = (TextView) findViewById(R.id.welcome_skip);
		tvNum = (TextView) findViewById(R.id.welcome_num);

		tvRegister = (TextView) findViewById(R.id.welcome_register);
		tvRegister.setOnClickListener(this);
		tvLogin = (TextView) findViewById(R.id.welcome_login);
		tvLogin.setOnClickListener(this);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				tvNum.setText(getCount() + "");
				// Rescheduling stops once finish() has run, whether from getCount or from onClick.
				if (!isFinishing()) {
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				break;
			case 1:
				String jsonStr=(String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(jsonStr);
					String code=job.getString("stateCode");
					if(code.equals("resError")){   //资源异常
						
					}else if(code.equals("userError")){  //用户异常
						//清除存储的用户信息
						SharedPreferences shp=null;
						shp=getSharedPreferences(
								"userInfo", Context.MODE_PRIVATE);
						// User data is cleared only if the saved count is above zero.
						if(shp!=null){
							shp=getSharedPreferences(
									"userInfo", Context.MODE_PRIVATE);
							int count=sp.getInt("count", 0);
							if(count>0){
								shp.edit().clear().commit();
							}
						}
					}else if(code.equals("ok")){
						// Only the "ok" path saves anything; resError deliberately does nothing.
						JSONObject dataJob=job.getJSONObject("resObject");
						userDatafinis(dataJob);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 404:
				Toast.makeText(WelcomeActivity.this, "服务器异常...",
						6).show();
				break;
			case 201:
				Toast.makeText(WelcomeActivity.this, "网络连接断开，数据获取失败！",
						Toast.LENGTH_LONG).show();;
				break;
			case 202:
				Toast.makeText(WelcomeActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 倒计时结束跳转
	 * 
	 * @return count
	 */
	private int getCount() {
		count--;
		if (count == 0) {
			// finish() still runs when opFlag is false, because a button has already opened the
			// next screen.
			if (opFlag) {
				// 默认执行开始界面
				Intent intent = new Intent(WelcomeActivity.this,
						MainHomeActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from, R.anim.to_out);
			}
			finish();
		}
		return count;
	}
	
	/**
	 *  保存用户信息
	 */
	private void userDatafinis(JSONObject job) {
		UserBean user=new UserBean();
		try {
			user.setUserId(job.getString("userId"));
			user.setAccount(job.getString("account"));
			user.setPassword(job.getString("password"));
			user.setUserName(job.getString("userName"));
			user.setSex(job.getString("sex"));
			user.setTelPhone(job.getString("telphone"));
			user.setMail(job.getString("mail"));
			user.setCardNum(job.getString("cardNum"));
			user.setIdCardNum(job.getString("idcardNum"));
			user.setRegisterTime(job.getString("registerTime"));
			user.setUserState(job.getString("userState"));
			user.setUserFlag(job.getString("userFlag"));
			user.setTableId(job.getString("tableId"));
			// getString and getInt throw on a missing key, and that skips both the preference
			// write and the serialization below.
			user.setLevelAccumulate(job.getInt("levelAccumulate"));
			// The password comes from the stored preference, not from the reply, and is read
			// before sp is reassigned. Only account can change here; passwd is written back
			// unchanged.
			String password=sp.getString("passwd","");
			sp=getSharedPreferences("userInfo",Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("account",user.getAccount());
			editor.putString("passwd", password);
			// Setting count to 1 keeps automatic login on for the next launch.
			editor.putInt("count", 1);
			editor.commit();
			
			//用于信息序列化 取值方便
			try {
				// Stored under "User", the key UpdatePasswdActivity reads back in initData.
				MySerialize.saveObject("User", getApplicationContext(), MySerialize.serialize(user));
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 提交用户登录到服务器验证并返回是否存在
	 */
	private void doLogin(final String account,final String password) {
		new Thread(){
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("account",account));
				params.add(new BasicNameValuePair("password",password));
				// As in the password update, a non-empty reply goes to the handler as message 1
				// and a null or empty one as 404.
				String jsonStr=postData("http://www.drivingschool.example:8888/drivers-app-main/user/app/dologin.do", params, handler);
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_layoutSkip:
			// 跳过执行开始界面
			opFlag = false;
			Intent in = new Intent();
			in.setClass(this, MainHomeActivity.class);
			startActivity(in);
			overridePendingTransition(R.anim.in_from, R.anim.to_out);
			finish();
			break;
		case R.id.welcome_register:// 注册
			opFlag = false;
			Intent in2 = new Intent();
			in2.setClass(this, RegisterActivity.class);
			// startActivities places MainHomeActivity beneath RegisterActivity, so leaving
			// registration returns to the home screen.
			startActivities(new Intent[] { new Intent(this, MainHomeActivity.class), in2 });
			finish();
			break;
		case R.id.welcome_login:// 进入登录页
			opFlag = false;
			Intent in3 = new Intent();
			in3.setClass(this, LoginActivity.class);
			// Unlike skip, login uses no custom transition and leaves no home screen beneath it.
			startActivity(in3);
			finish();
			break;
		}
	}
}
