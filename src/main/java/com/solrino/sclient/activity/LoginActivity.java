/*
 * Signs a user in against a remote login service, then fetches that user's student record and
 * stores both locally. A login can start from saved preferences in onCreate, from the login
 * button, or from credentials returned by the registration screen, and each of these goes through
 * doLogin. Two worker threads post form data and pass the raw replies to handler as message 1 or
 * 2, so parsing, dialogs and navigation happen on the main thread. A successful login stores the
 * account, the password and a count flag in the userInfo preferences, which onCreate reads to log
 * in automatically next time. The Code extra chosen by the caller decides whether the screen ends
 * with a result or opens MainHomeActivity.
 */
package com.solrino.sclient.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.application.SysApplication;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Codes 1 to 6 and 66 serve both as the caller's Code extra and as the result code sent back.
	 * A CODE outside this set, including the default 0, makes a finished login open
	 * MainHomeActivity instead of returning a result.
	 */
	public static final int RESULT_CODE1 = 1;

	public static final int RESULT_CODE2 = 2;

	public static final int RESULT_CODE3 = 3;
	
	public static final int RESULT_CODE4 = 4;
	
	public static final int RESULT_CODE5 = 5;
	
	public static final int RESULT_CODE6 = 6 ;
	
    public static final int RESULT_CODE66 =66;

	/**
	 * The caller's code, read from the Code extra in onCreate. It is also reused as the request
	 * code for the registration screen and checked again in onActivityResult.
	 */
	private int CODE = 0;

	private ImageView imgBack;
	private TextView tvTitle;
	private EditText etAccount;
	private EditText etPasswd;
	private Button forgetPasswd;
	private Button btLogin;
	private Button btRegister;
	/**
	 * Shown by doLogin and dismissed by handler. After a successful login it stays open until the
	 * student query reply (message 2) arrives.
	 */
	private ProgressDialog loginDialog;
	/**
	 * Static, so every instance of this activity shares it. It is assigned in onCreate, reassigned
	 * in userDatafinis, and read by handler to decide whether stored credentials must be wiped.
	 */
	private static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		if (sp != null) {
			// count is set to 1 only by userDatafinis after a successful login, so count > 0 means
			// credentials have been saved.
			int count = sp.getInt("count", 0);
			if (count > 0) {
				String userName = sp.getString("account", "");
				String password = sp.getString("passwd", "");
				// The layout and views must exist before doLogin, because doLogin writes the
				// password into etPasswd and userDatafinis later reads it back.
				setContentView(R.layout.login_activity);
				CODE = getIntent().getIntExtra("Code", 0);
				initView();
				doLogin(userName, password);
			} else {
				setContentView(R.layout.login_activity);
				CODE = getIntent().getIntExtra("Code", 0);
				initView();
			}
		} else {
			setContentView(R.layout.login_activity);
			CODE = getIntent().getIntExtra("Code", 0);
			initView();
		}
	}

	/**
	 * Binds the header and form views and routes every clickable one to onClick.
	 */
	private void initView() {

		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("登录");

		etAccount = (EditText) findViewById(R.id.login_activity_etAccount);
		etPasswd = (EditText) findViewById(R.id.login_activity_etPasswd);
		forgetPasswd = (Button) findViewById(R.id.login_activity_forgetPasswd);
		forgetPasswd.setOnClickListener(this);
		btLogin = (Button) findViewById(R.id.login_activity_btLogin);
		btLogin.setOnClickListener(this);
		btRegister = (Button) findViewById(R.id.login_activity_btRegister);
		btRegister.setOnClickListener(this);

	}

	// 登陆方法
	private void doLogin(final String etAccountStr, final String etPasswdStr) {
		// Copying the password into the field lets userDatafinis save the same value whether the
		// login came from the form, saved preferences or registration.
		if (etPasswd != null) {
			etPasswd.setText(etPasswdStr);
		}
		loginDialog = new ProgressDialog(LoginActivity.this);
		loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loginDialog.setCancelable(true);
		loginDialog = ProgressDialog.show(LoginActivity.this, null,
				"正在登录中,请稍后.....");
		// Network work runs off the main thread, and its results reach the UI only through handler
		// messages.
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("account", etAccountStr));
				params.add(new BasicNameValuePair("password", etPasswdStr));
				System.out.println("提交的参数为：" + etAccountStr);
				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/user/app/dologin.do",
						params, handler);
				// A non-empty reply becomes message 1 carrying the raw JSON text. An empty reply
				// falls to the else branch and, not being "201" or "202", becomes message 404.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Second step after a successful login. It queries the student record by the user's tableId,
	 * not userId, and forwards the reply as message 2.
	 */
	private void getStudentInfo(final UserBean user) {
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("studentId", user
						.getTableId()));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudent/selectStudentById.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Called from handler on the main thread with the resObject of a successful login. A missing
	 * field makes a getter throw JSONException, caught below, so nothing is saved and
	 * getStudentInfo is not called.
	 */
	private void userDatafinis(JSONObject job) {
		// 如果登录成功就记录用户登录信息用户下次自动登录
		UserBean user = new UserBean();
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
			user.setLevelAccumulate(job.getInt("levelAccumulate"));
			// The password saved is the one in the form field, typed or set by doLogin, not the
			// password field of the reply.
			String etPasswdStr ;
			if(etPasswd != null)
			{
				 etPasswdStr = etPasswd.getText().toString().trim();
			}else
			{
				 etPasswdStr = sp.getString("passwd", "");
			}
			
			sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("account", user.getAccount());
			editor.putString("passwd", etPasswdStr);
			// count = 1 is the flag that onCreate checks for automatic login and that handler
			// checks before clearing credentials.
			editor.putInt("count", 1);
			// commit writes synchronously, so the preferences are stored before the student query
			// starts.
			editor.commit();
			try {
				// The serialized UserBean is stored under the key User. A failure here is only
				// logged, and the flow still continues to getStudentInfo.
				MySerialize.saveObject("User", getApplicationContext(),
						MySerialize.serialize(user));
			} catch (IOException e) {
				e.printStackTrace();
			}
			getStudentInfo(user);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 登录成功后讲学生信息存入本地
	private void studentInfo(String resObjectStr) {
		// resObjectStr is the raw JSON text of the student, parsed with the shared Gson instance
		// from GsonUtils.
		Gson gjson = GsonUtils.getGson();
		DriversStudent student = gjson
				.fromJson(resObjectStr, DriversStudent.class);
		try {
			// Stored under the key Student, next to the User object saved by userDatafinis.
			MySerialize.saveObject("Student", getApplicationContext(),
					MySerialize.serialize(student));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent in = new Intent();
		// doLoginState true tells the caller the login completed.
		in.putExtra("doLoginState", true);
		// Each known code is echoed back unchanged as the result code; for example, a caller that
		// passed Code 3 receives result 3. Any other CODE, such as 0 when no extra was given,
		// opens MainHomeActivity with the in_from/to_out animation instead.
		if (CODE == RESULT_CODE1) {
			setResult(RESULT_CODE1, in);
		} else if (CODE == RESULT_CODE2) {
			setResult(RESULT_CODE2, in);

		} else if (CODE == RESULT_CODE3) {
			setResult(RESULT_CODE3, in);

		} else if (CODE == RESULT_CODE4) {
			setResult(RESULT_CODE4, in);

		} else if (CODE == RESULT_CODE5) {
			setResult(RESULT_CODE5, in);

		} else if (CODE == RESULT_CODE6) {
			setResult(RESULT_CODE6, in);

		} else if(CODE == RESULT_CODE66){
			setResult(RESULT_CODE66, in);
		} 
		
		else {
			in.setClass(this, MainHomeActivity.class);
			startActivity(in);
			overridePendingTransition(R.anim.in_from, R.anim.to_out);
		}
		// finish runs on both branches, so this screen does not stay behind a completed login.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back: {
			// Header back mirrors the hardware back key: it sets doLoginState false and a result
			// equal to CODE when CODE is known, then finishes. With an unknown CODE no result is
			// set.
			Intent in = new Intent();
			in.putExtra("doLoginState", false);
			if (CODE == RESULT_CODE1) {
				setResult(RESULT_CODE1, in);
			} else if (CODE == RESULT_CODE2) {
				setResult(RESULT_CODE2, in);

			} else if (CODE == RESULT_CODE3) {
				setResult(RESULT_CODE3, in);

			}else if (CODE == RESULT_CODE4) {
				setResult(RESULT_CODE4, in);

			}
			else if (CODE == RESULT_CODE5) {
				setResult(RESULT_CODE5, in);

			}
			else if (CODE == RESULT_CODE6) {
				setResult(RESULT_CODE6, in);

			}
			else if (CODE == RESULT_CODE66) {
				setResult(RESULT_CODE66, in);
			}
			finish();
		}
			break;
		case R.id.login_activity_forgetPasswd: {
			Intent in = new Intent();
			in.setClass(this, ForgetAccountActivity.class);
			startActivity(in);
		}
			break;
		case R.id.login_activity_btLogin: {
			// Values are trimmed, so a whitespace-only account or password gets the toast instead
			// of being sent.
			String etAccountStr = etAccount.getText().toString().trim();
			String etPasswdStr = etPasswd.getText().toString().trim();
			if (etAccountStr.length() > 0 && etPasswdStr.length() > 0
					&& !(etAccountStr.equals("")) && !(etPasswdStr.equals(""))) {
				doLogin(etAccountStr, etPasswdStr);
			} else {
				// 提示用户名密码不能为空
				Toast.makeText(this, "用户名和密码不能为空！", Toast.LENGTH_LONG).show();
			}
		}
			break;
		case R.id.login_activity_btRegister: {
			Intent in = new Intent();
			in.setClass(this, RegisterActivity.class);
			// CODE is forwarded to the registration screen and also used as its request code,
			// which onActivityResult matches against.
			in.putExtra("Code", CODE);
			startActivityForResult(in, CODE);
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only replies to the registration request are handled. Each known result code carries
		// phone and passwd extras, and when both are non-empty the user is logged in at once with
		// the phone as account. For example, result 2 with both set calls doLogin(phone, passwd).
		if (requestCode == CODE) {
			if (resultCode == RESULT_CODE1) {
				Bundle bundle = data.getExtras();
				String phoneStr = bundle.getString("phone");
				String passwdStr = bundle.getString("passwd");
				if (phoneStr != null && !(phoneStr.equals(""))
						&& (passwdStr != null) && !(passwdStr.equals(""))) {
					doLogin(phoneStr, passwdStr);
				}

			} else if (resultCode == RESULT_CODE2) {
				Bundle bundle = data.getExtras();
				String phoneStr = bundle.getString("phone");
				String passwdStr = bundle.getString("passwd");
				if (phoneStr != null && !(phoneStr.equals(""))
						&& (passwdStr != null) && !(passwdStr.equals(""))) {
					doLogin(phoneStr, passwdStr);
				}
			} else if (resultCode == RESULT_CODE3) {
				Bundle bundle = data.getExtras();
				String phoneStr = bundle.getString("phone");
				String passwdStr = bundle.getString("passwd");
				if (phoneStr != null && !(phoneStr.equals(""))
						&& (passwdStr != null) && !(passwdStr.equals(""))) {
					doLogin(phoneStr, passwdStr);
				}
			}else if (resultCode == RESULT_CODE4) {
				
				Bundle bundle = data.getExtras();
				String phoneStr = bundle.getString("phone");
				String passwdStr = bundle.getString("passwd");
				if (phoneStr != null && !(phoneStr.equals(""))
						&& (passwdStr != null) && !(passwdStr.equals(""))) {
					doLogin(phoneStr, passwdStr);
				}
			}else if (resultCode == RESULT_CODE5) {
				
				Bundle bundle = data.getExtras();
				String phoneStr = bundle.getString("phone");
				String passwdStr = bundle.getString("passwd");
				if (phoneStr != null && !(phoneStr.equals(""))
						&& (passwdStr != null) && !(passwdStr.equals(""))) {
					doLogin(phoneStr, passwdStr);
				}
			}else if (resultCode == RESULT_CODE6) {
				
				Bundle bundle = data.getExtras();
				String phoneStr = bundle.getString("phone");
				String passwdStr = bundle.getString("passwd");
				if (phoneStr != null && !(phoneStr.equals(""))
						&& (passwdStr != null) && !(passwdStr.equals(""))) {
					doLogin(phoneStr, passwdStr);
				}
			}
			else if (resultCode == RESULT_CODE66) {
				
				Bundle bundle = data.getExtras();
				String phoneStr = bundle.getString("phone");
				String passwdStr = bundle.getString("passwd");
				if (phoneStr != null && !(phoneStr.equals(""))
						&& (passwdStr != null) && !(passwdStr.equals(""))) {
					doLogin(phoneStr, passwdStr);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back sets doLoginState false and, for known codes, a result equal to CODE. Every branch,
		// including 66 and unknown codes, ends in super.onKeyDown, so default back handling still
		// runs.
		case KeyEvent.KEYCODE_BACK:
			Intent in = new Intent();
			in.putExtra("doLoginState", false);
			if (CODE == RESULT_CODE1) {
				setResult(RESULT_CODE1, in);
				return super.onKeyDown(keyCode, event);
			} else if (CODE == RESULT_CODE2) {
				setResult(RESULT_CODE2, in);
				return super.onKeyDown(keyCode, event);

			} else if (CODE == RESULT_CODE3) {
				setResult(RESULT_CODE3, in);
				return super.onKeyDown(keyCode, event);

			} else if (CODE == RESULT_CODE4) {
				setResult(RESULT_CODE4, in);
				return super.onKeyDown(keyCode, event);

			} else if (CODE == RESULT_CODE5) {
				setResult(RESULT_CODE5, in);
				return super.onKeyDown(keyCode, event);

			} else if (CODE == RESULT_CODE6) {
				setResult(RESULT_CODE6, in);
				return super.onKeyDown(keyCode, event);

			} else if (CODE == RESULT_CODE66) {
				setResult(RESULT_CODE66, in);
			}

			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the activity on the main thread, so messages posted from the worker threads are
	 * handled on the main thread, where dialogs, toasts and navigation must run. Codes: 1 is the
	 * login reply, 2 the student reply, 201 and 202 network problems, and 404 an empty reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				String jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(jsonStr);
					// The handled stateCode values are resError, error, userError and ok. For ok
					// the dialog stays up because the student query follows.
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						loginDialog.dismiss();
						Toast.makeText(LoginActivity.this, "账号无权限访问！",
								6).show();
					} else if (code.equals("error")) {
						loginDialog.dismiss();
						Toast.makeText(LoginActivity.this, "用户不存在！",
								6).show();
						SharedPreferences shp = getSharedPreferences("userInfo",
								Context.MODE_PRIVATE);
						if (shp != null) {

							shp = getSharedPreferences("userInfo",
									Context.MODE_PRIVATE);
							// count is read through the static sp, which points at the same
							// userInfo file. A count above 0 means an earlier login saved
							// credentials; they are cleared so onCreate stops logging in
							// automatically, then MainHomeActivity is started and SysApplication
							// exits.
							int count = sp.getInt("count", 0);
							if (count > 0) {
								shp.edit().clear().commit();
								Intent intent = new Intent();
								intent.setClass(LoginActivity.this,
										MainHomeActivity.class);
								startActivity(intent);
								SysApplication.getInstance().exit();
							}
						}
					} else if (code.equals("userError")) {
						loginDialog.dismiss();
						Toast.makeText(LoginActivity.this, "账号或密码错误！",
								6).show();
						SharedPreferences shp = getSharedPreferences("userInfo",
								Context.MODE_PRIVATE);
						if (shp != null) {

							shp = getSharedPreferences("userInfo",
									Context.MODE_PRIVATE);
							// Same recovery as for error: saved credentials are wiped,
							// MainHomeActivity is opened and the application exits.
							int count = sp.getInt("count", 0);
							if (count > 0) {
								shp.edit().clear().commit();
								Intent intent = new Intent();
								intent.setClass(LoginActivity.this,
										MainHomeActivity.class);
								startActivity(intent);
								SysApplication.getInstance().exit();
							}
						}

					} else if (code.equals("ok")) {

						// 登录成功，用户信息存进去
						JSONObject dataJob = job.getJSONObject("resObject");
						// Continues the chain: userDatafinis saves the user and starts the student
						// query.
						userDatafinis(dataJob);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			case 2: {
				// 现在就要保存学生信息了
				loginDialog.dismiss();
				// The dialog has already been dismissed above, so it closes on every student reply
				// whatever its stateCode.
				String info_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(info_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(LoginActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(LoginActivity.this, "没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						// resObject is taken as a string and parsed by Gson in studentInfo, which
						// also ends this activity.
						String resObjectStr = job.getString("resObject");
						studentInfo(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
				break;
			// 201 and 202 report network problems; both close the dialog and show a long toast.
			case 201:
				loginDialog.dismiss();
				Toast.makeText(LoginActivity.this, "网络连接断开，数据获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 202:
				loginDialog.dismiss();
				Toast.makeText(LoginActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_LONG).show();
				break;
			// Both worker threads send 404 for an empty reply.
			case 404:
				Toast.makeText(LoginActivity.this, "服务器异常...",
						6).show();
				loginDialog.dismiss();
				break;
			}
		}
	};

}
