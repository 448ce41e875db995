/*
 * Collects a phone number, name, ID card number, password and SMS code, and registers a new
 * account through a chain of server calls. The get-code button runs verifyPhone, and only an "ok"
 * reply to it triggers getVerCode. The register button runs verifyVerCode, and only an "ok" reply
 * to that triggers saveRegisterInfo. Each call runs on its own thread and reports to the single
 * handler with a what value from 1 to 4 naming the step, so handler is also where the next step is
 * launched. On success, or when the user leaves by the header arrow or the back key, the activity
 * sets a result whose code echoes the "Code" extra; it carries the phone and password, which are
 * empty when the user leaves.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.utils.IdcardUtils;
import com.solrino.sclient.utils.TimeCountUtil;
import com.solrino.sclient.utils.Utils;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private EditText etAccount, etName, etIdCardNum, etPasswd, etVerCode;
	private Button btGetVerCode, btRegister;
	/**
	 * Trimmed input captured at click time. The threads read these fields, not the EditTexts, so
	 * later edits do not change a request already underway.
	 */
	private String etPhoneStr, etNameStr, etIdCardNumStr, etPasswdStr, etVerCodeStr;
	/**
	 * Gate against overlapping registration attempts. It is cleared when an attempt starts and set
	 * again on a validation failure, on any what=3 reply, or on what=404.
	 */
	private boolean REGISTER = true;

	/**
	 * Request code passed in as the "Code" extra, or 0 when absent. It selects which RESULT_CODE
	 * the activity returns, and 0 matches none of them, so no result is set in that case.
	 */
	private int CODE;
	/**
	 * Each constant is returned as itself; for example, Code=66 makes setResult(66, ...) the only
	 * branch taken.
	 */
	public static final int RESULT_CODE1 = 1;
	public static final int RESULT_CODE2 = 2;
	public static final int RESULT_CODE3 = 3;
	public static final int RESULT_CODE4 = 4;
	public static final int RESULT_CODE5 = 5;
	public static final int RESULT_CODE6 = 6;
	public static final int RESULT_CODE66 = 66;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		CODE = getIntent().getIntExtra("Code", 0);
		initView();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("注册");		
		etAccount = (EditText) findViewById(R.id.register_activity_etAccount);
		etAccount.addTextChangedListener(tw);
		etName = (EditText) findViewById(R.id.register_activity_etName);
		etIdCardNum = (EditText) findViewById(R.id.register_activity_etIdcardNum);
		etPasswd = (EditText) findViewById(R.id.register_activity_etPasswd);
		etVerCode = (EditText) findViewById(R.id.register_activity_etVerCode);
		btGetVerCode = (Button) findViewById(R.id.register_activity_btGetVerCode);
		btGetVerCode.setOnClickListener(this);
		btRegister = (Button) findViewById(R.id.register_activity_btRegister);
		btRegister.setOnClickListener(this);

		// Hides a field's hint while it has focus by keeping the hint text in the view's tag and
		// putting it back on focus loss. Every listened field is expected to have a hint, since
		// getHint() is read on focus gain.
		View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				EditText e = (EditText) v;
				if (hasFocus) {
					e.setTag(e.getHint().toString());
					e.setHint("");
				} else {
					e.setHint(e.getTag().toString());
				}
			}
		};

		etAccount.setOnFocusChangeListener(focusHandler);
		etName.setOnFocusChangeListener(focusHandler);
		etIdCardNum.setOnFocusChangeListener(focusHandler);
		etPasswd.setOnFocusChangeListener(focusHandler);
		etVerCode.setOnFocusChangeListener(focusHandler);
	}

	private void verifyPhone() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				// The phone number goes under a different parameter name for each endpoint:
				// Telphone here, and verMailOrphone, account and telphone in the other calls.
				params.add(new BasicNameValuePair("Telphone", etPhoneStr));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.drivers-app.example:8888/drivers-app-main/user/userRegister/checkTelphone.do", params, handler);
				System.out.println("返回信息：" + jsonStr);				
				// Non-empty replies are tagged what=1 so handler knows they answer the phone
				// check; the empty case becomes what=404.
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
	 * Asks the server to send a code to etPhoneStr. It is called only from handler after an "ok"
	 * phone check, so etPhoneStr is already set and has passed the length and format checks.
	 */
	private void getVerCode() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("verMailOrphone", etPhoneStr));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.drivers-app.example:8888/drivers-app-main/user/verificaty/sendEmail.do", params, handler);				
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					// what=2 marks the reply to the code-sending request.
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

	private void verifyVerCode() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("account", etPhoneStr));
				// Checks the typed code against the phone before anything is saved; the save
				// request below sends the code again.
				params.add(new BasicNameValuePair("validatCode", etVerCodeStr));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.drivers-app.example:8888/drivers-app-main/user/verificaty/verifiCode.do", params, handler);
				System.out.println("返回信息：" + jsonStr);				
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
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
	 * Called only from handler after the code check succeeds, and reads the fields captured by the
	 * last register tap.
	 */
	private void saveRegisterInfo() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("telphone", etPhoneStr));
				params.add(new BasicNameValuePair("userName", etNameStr));
				params.add(new BasicNameValuePair("idcardNum", etIdCardNumStr));
				params.add(new BasicNameValuePair("password", etPasswdStr));
				params.add(new BasicNameValuePair("validatCode", etVerCodeStr));
				// etNameStr may be empty here, since the click handler's emptiness check leaves
				// the name out.
				String jsonStr = postData("http://www.drivers-app.example:8888/drivers-app-main/user/userRegister/insertRegister.do", params, handler);
				System.out.println("返回信息：" + jsonStr);				
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 4;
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
	 * Runs on the main thread, where toasts and setResult are allowed. Each case parses stateCode
	 * from the JSON reply and ignores any code it does not list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 验证手机号是否被注册
				String vp_jsonStr = (String) msg.obj;
				try {
					JSONObject vp_job = new JSONObject(vp_jsonStr);
					String vp_stateCode = vp_job.getString("stateCode");
					// TelphoneError means the number is already registered. Only "ok" moves on to
					// requesting the code, so no code is requested for a taken number.
					if (vp_stateCode.equals("TelphoneError")) {
						Toast.makeText(RegisterActivity.this, "账号已存在！", 6).show();
					} else if (vp_stateCode.equals("ok")) {
						getVerCode();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2: // 获取验证码
				String gvc_jsonStr = (String) msg.obj;
				try {
					JSONObject gvc_job = new JSONObject(gvc_jsonStr);
					String gvc_stateCode = gvc_job.getString("stateCode");
					if (gvc_stateCode.equals("sendphoneError")) {
						Toast.makeText(RegisterActivity.this, "获取验证码失败！", 6).show();
					} else if (gvc_stateCode.equals("methodError")) {
						Toast.makeText(RegisterActivity.this, "获取验证码失败！", 6).show();
					} else if (gvc_stateCode.equals("ok")) {
						// Built with 60000 and 1000 and the get-code button, and started only
						// after the server reports the code was sent.
						TimeCountUtil timeCountUtil = new TimeCountUtil(60000, 1000, RegisterActivity.this, btGetVerCode);
						timeCountUtil.start();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3: // 验证验证码
				String vc_jsonStr = (String) msg.obj;
				try {
					JSONObject vc_job = new JSONObject(vc_jsonStr);
					String vc_stateCode = vc_job.getString("stateCode");
					if (vc_stateCode.equals("checkVerifiCodeError")) {
						Toast.makeText(RegisterActivity.this, "验证码错误！", 6).show();
					} else if (vc_stateCode.equals("methodError")) {
						Toast.makeText(RegisterActivity.this, "验证码错误！", 6).show();
					} else if (vc_stateCode.equals("ok")) {
						saveRegisterInfo();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after any what=3 reply, success or not. The register button is therefore
				// usable again once the code check answers, even while the save it launched is
				// still running.
				REGISTER = true;
				break;
			case 4: // 保存注册信息
				String r_jsonStr = (String) msg.obj;
				try {
					JSONObject r_job = new JSONObject(r_jsonStr);
					String r_stateCode = r_job.getString("stateCode");
					if (r_stateCode.equals("saveError")) {
						Toast.makeText(RegisterActivity.this, "注册失败！", 6).show();
					} else if (r_stateCode.equals("accountError")) {
						Toast.makeText(RegisterActivity.this, "账号已存在！", 6).show();
					} else if (r_stateCode.equals("idcardError")) {
						Toast.makeText(RegisterActivity.this, "身份证号码存在！", 6).show();
					} else if (r_stateCode.equals("validError")) {
						Toast.makeText(RegisterActivity.this, "验证码错误！", 6).show();
					} else if (r_stateCode.equals("ok")) {
						// On success the entered phone and password go back to the caller in the
						// result Intent under the request code it supplied, and then the activity
						// closes.
						Toast.makeText(RegisterActivity.this, "注册成功", 6).show();
						Intent in = new Intent();
						in.putExtra("phone", etPhoneStr);
						in.putExtra("passwd", etPasswdStr);
						// The chain maps CODE to the identical constant. A Code outside the list,
						// such as 0, leaves the result unset, so the caller gets the default
						// result with no data.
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
						} else if (CODE == RESULT_CODE66) {
							setResult(RESULT_CODE66, in);
						}
						RegisterActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 201 and 202 are not posted by the threads in this file, which hand this handler to
			// postData with each request.
			case 201:
				Toast.makeText(RegisterActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(RegisterActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				// Re-enables the register button so a failed request does not lock it.
				Toast.makeText(RegisterActivity.this, "服务器异常...", 6).show();
				REGISTER = true;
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
			// Leaving by the header arrow returns an empty phone and password under the caller's
			// request code, the same as the back key.
			Intent in = new Intent();
			in.putExtra("phone", "");
			in.putExtra("passwd", "");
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
			} else if (CODE == RESULT_CODE66) {
				setResult(RESULT_CODE66, in);
			}
			finish();
			break;
		case R.id.register_activity_btGetVerCode:
			// Taps for which Utils.isFastClick returns true are dropped.
			if (Utils.isFastClick()) {
				break;
			}
			etPhoneStr = etAccount.getText().toString().trim();
			if (!etPhoneStr.equals("")) {
				// Length is checked before Utils.isMobileNO; for example, a 10-digit entry is
				// rejected here without calling it.
				if (etPhoneStr.length() == 11) {
					if (Utils.isMobileNO(etPhoneStr)) {						
						verifyPhone();
					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(RegisterActivity.this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.register_activity_btRegister:
			if (Utils.isFastClick()) {
				break;
			}
			// REGISTER is cleared before validation so a second tap during the request is ignored,
			// and each early rejection below sets it back.
			if (REGISTER) {
				REGISTER = false;
				etPhoneStr = etAccount.getText().toString().trim();
				etNameStr = etName.getText().toString().trim();
				etIdCardNumStr = etIdCardNum.getText().toString().trim();
				etPasswdStr = etPasswd.getText().toString().trim();
				etVerCodeStr = etVerCode.getText().toString().trim();

				// The ID card is validated before the emptiness check, so its message wins when
				// both checks would fail.
				if (IdcardUtils.validateCard(etIdCardNumStr)) {
					// Name is not among the required fields here.
					if (!etPhoneStr.equals("") && !etIdCardNumStr.equals("") && !etPasswdStr.equals("") && !etVerCodeStr.equals("")) {
						verifyVerCode();
					} else {
						REGISTER = true;
						Toast.makeText(RegisterActivity.this, "请完善注册信息！", Toast.LENGTH_LONG).show();
					}
				} else {
					REGISTER = true;
					Toast.makeText(RegisterActivity.this, "请输入有效的身份证信息！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}

	/**
	 * Styles and enables the get-code button only while the raw account text is exactly 11
	 * characters; onClick still trims and revalidates the number before use.
	 */
	TextWatcher tw = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String username = s.toString();
			if (username.length() == 11) {
				btGetVerCode.setBackgroundColor(getResources().getColor(R.color.main_tab_text_e79723));
				btGetVerCode.setTextColor(getResources().getColor(R.color.white_ffffff));
				btGetVerCode.setClickable(true);
			} else {
				btGetVerCode.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
				btGetVerCode.setTextColor(getResources().getColor(R.color.grey_666666));
				btGetVerCode.setClickable(false);
			}
		}
	};

	/**
	 * 监听返回键，设置返回结果
	 * 
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Returning super.onKeyDown keeps the default back handling, so the activity still
			// closes after the empty result is set.
			Intent in = new Intent();
			in.putExtra("phone", "");
			in.putExtra("passwd", "");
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
			} else if (CODE == RESULT_CODE66) {
				setResult(RESULT_CODE66, in);
			}

			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
