/*
 * Lists the enrollment packages for the priceType and priceClassify given in the intent, lets the
 * user filter them by license type, and starts sign-up for a chosen package. Each server request
 * runs on its own thread through postData. The reply is posted to the shared handler as what 1
 * (package list), 2 (enrollment check) or 3 (license types), or as 404 when the reply is null or
 * empty. The handler then updates the list or opens dialogs and screens on the main thread.
 * Choosing a package stores it in study and loads the user from saved preferences, logging in
 * first if needed. It then asks the server whether that student already has an unpaid or
 * in-progress enrollment before moving on.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.SignUpTypeListAdapter;
import com.solrino.sclient.bean.DriversEnrollPrice;
import com.solrino.sclient.bean.LicenseType;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.view.WarpLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotro.dialog.util.CustomDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名学习套餐列表
 */
public class SignUpTypeListActivity extends BaseActivity
		implements View.OnClickListener, SignUpTypeListAdapter.SignUpOnClickListener {

	private ListView mListView;
	private ImageView imgBack;
	private TextView tvTitle, tvDelate;
	/**
	 * Both values come from the launching intent. They are sent with every package request and
	 * forwarded to the next screen. onClick calls equals on both, so both extras must be present.
	 */
	private String priceType = null;
	private String priceClassify = null;
	/**
	 * The package picked in textToSignUp; it is forwarded to SignUpNoticeActivity once the
	 * enrollment check finds nothing pending.
	 */
	private DriversEnrollPrice study;
	/**
	 * enrollPriceList replaces this list rather than refilling it; positions passed to
	 * textToSignUp index into it.
	 */
	private List<DriversEnrollPrice> lsstudy = new ArrayList<DriversEnrollPrice>();

	private List<LicenseType> licenseTypes = new ArrayList<LicenseType>();
	/**
	 * The filter chosen in the screening dialog; null means no filter and is sent as an empty
	 * priceLicense.
	 */
	private LicenseType license = null;
	private String licenseTypeStr = "";
	private SignUpTypeListAdapter mAdapter;

	/**
	 * One progress dialog shared by the enrollment check and the license query; the package-list
	 * request shows none.
	 */
	private Dialog hintDialog;
	private boolean doLoginState;
	/**
	 * Filled by getState from the serialized User object; ifSignUp reads its table id, so getState
	 * must succeed first.
	 */
	private UserBean user;
	/**
	 * Request code for the login screen: set to 1 in textToSignUp and matched in onActivityResult.
	 */
	private int CODE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_type_list_activity);
		// The intent extras must be read before getComboList, whose thread sends them.
		init();
		initView();
		getComboList();
	}

	private void init() {
		Intent in = getIntent();
		priceType = in.getStringExtra("priceType");
		priceClassify = in.getStringExtra("priceClassify");
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvDelate = (TextView) findViewById(R.id.header_delete);
		mListView = (ListView) findViewById(R.id.sigup_type_list_listView);
		imgBack.setOnClickListener(this);
		tvTitle.setText("选择套餐");
		tvDelate.setVisibility(View.VISIBLE);
		tvDelate.setText("筛选");
		tvDelate.setOnClickListener(this);

	}

	/**
	 * 获取学习套餐列表
	 */
	private void getComboList() {
		new Thread() {
			public void run() {
				List params = new LinkedList();
				params.add(new BasicNameValuePair("priceType", priceType));
				// Sends the selected license type, or an empty string when no filter has been
				// chosen yet, as on the first load.
				if (license != null) {
					params.add(new BasicNameValuePair("priceLicense", license.getLicenseType()));
				} else {
					params.add(new BasicNameValuePair("priceLicense", ""));
				}
				params.add(new BasicNameValuePair("priceClassify", priceClassify));
				System.out.println("获取报名套餐提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://www.driving-school.example:8888/drivers-app-main/driversApp/driversEnrollPrice/getEnrollPriceList.do",
						params, handler);
				System.out.println("获取报名套餐返回信息：" + jsonStr);

				// A non-empty reply goes to handler case 1. A null or empty reply falls to the
				// else branch, because an empty string is neither "201" nor "202", and posts 404.
				if (jsonStr != null && !(jsonStr.equals(""))) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || (!jsonStr.equals("201") && !jsonStr.equals("202"))) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 判断该考生是否有已报名未付款或已付款学习中的两个阶段
	 */
	private void ifSignUp() {
		// The dialog stays up until handler case 2 or an error case dismisses it.
		hintDialog = CustomDialog.CreateDialog(getContext(), "验证用户...");
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		new Thread() {
			public void run() {
				List params = new LinkedList();
				// user must already be set by getState, as it is in textToSignUp and
				// onActivityResult.
				params.add(new BasicNameValuePair("studentId", user.getTableId()));
				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData(
						"http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentEnroll/getStudentEnrollMess.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);

				if (jsonStr != null && !(jsonStr.equals(""))) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || (!jsonStr.equals("201") && !jsonStr.equals("202"))) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 查询车型
	 */
	private void getLicenseType() {
		hintDialog = CustomDialog.CreateDialog(this, "数据加载中...");
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		new Thread() {
			public void run() {
				// No parameters are sent, and any reply that parses is shown in full as filter
				// choices.
				List params = new LinkedList();
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://www.driving-school.example:8888/drivers-app-main/driversApp/driversLicenseType/getSelectData.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);

				if (jsonStr != null && !(jsonStr.equals(""))) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || (!jsonStr.equals("201") && !jsonStr.equals("202"))) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 数据处理完成
	 * 
	 * @param resObjectStr
	 */
	private void licenseTypeDatafinis(String resObjectStr) {

		// The old list is cleared and then replaced by one parsed from resObject, which
		// showScreenDialog turns into chips.
		licenseTypes.clear();
		Gson gjson = GsonUtils.getGson();
		licenseTypes = gjson.fromJson(resObjectStr, new TypeToken<List<LicenseType>>() {
		}.getType());
		showScreenDialog();
	}

	/**
	 * Created in a field initializer on the main thread, so every reply is handled on the main
	 * looper, where views and dialogs may be touched. Each reply is a JSON object whose stateCode
	 * is ok, noRes or resError, with the payload carried as a string in resObject.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String p_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(p_jsonStr);
					String code = job.getString("stateCode");
					// Case 1 handles the package list; it dismisses no dialog because getComboList
					// shows none.
					if (code.equals("resError")) {
					} else if (code.equals("noRes")) {
						Toast.makeText(SignUpTypeListActivity.this, "没有对应的学习套餐！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						enrollPriceList(resObjectStr);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				String if_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(if_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(getContext(), "当前系统繁忙，请稍后再试！", Toast.LENGTH_LONG).show();

					} else if (code.equals("noRes")) {
						Toast.makeText(getContext(), "当前系统繁忙，请稍后再试！", Toast.LENGTH_LONG).show();
					} else if (code.equals("ok")) {

						String resObjectStr = job.getString("resObject");
						// resObject is itself a JSON string holding the two counters. An unpaid
						// enrollment takes precedence over one in progress: noPayCnt 1 with
						// studyingCnt 2 shows prompt 0.
						JSONObject obj = new JSONObject(resObjectStr);
						int noPayCnt = obj.getInt("noPayCnt");// 已报名未付款的考生要去缴费
						int studyingCnt = obj.getInt("studyingCnt");// 已报名学习中的考生要去查看报名续费
						if (noPayCnt == 0 && studyingCnt == 0) {// 无未缴费信息，也无学习中的
							Intent in = new Intent();
							String activityName = "SignUpTypeListActivity";
							in.setClass(SignUpTypeListActivity.this, SignUpNoticeActivity.class);
							in.putExtra("activityName", activityName);
							in.putExtra("SignUpType", study);
							in.putExtra("priceType", priceType);
							in.putExtra("priceClassify", priceClassify);
							startActivity(in);

						} else if (noPayCnt != 0) {// 有未缴费信息
							showPromptDialog(0);

						} else if (studyingCnt != 0) {// 有学习中的，去看学习中
							showPromptDialog(1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Dismissed after any stateCode and after a parse failure, because ifSignUp showed
				// it.
				hintDialog.dismiss();
				break;

			case 3:
				String l_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(l_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(SignUpTypeListActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(SignUpTypeListActivity.this, "没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						licenseTypeDatafinis(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hintDialog.dismiss();
				break;

			// Codes 201 and 202 are not posted by the threads in this class, but 404 is. The null
			// checks let these cases run before hintDialog exists, as on the first package load.
			case 201:
				Toast.makeText(SignUpTypeListActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				if (hintDialog != null) {
					hintDialog.dismiss();
				}
				break;
			case 202:
				Toast.makeText(SignUpTypeListActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				if (hintDialog != null) {
					hintDialog.dismiss();
				}

				break;
			case 404:
				Toast.makeText(SignUpTypeListActivity.this, "服务器异常...", 6).show();
				if (hintDialog != null) {
					hintDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 数据处理完成
	 * 
	 * @param resObjectStr
	 */
	private void enrollPriceList(String resObjectStr) {

		// Same clear-then-replace pattern as licenseTypeDatafinis; the adapter is then rebuilt on
		// the new list.
		lsstudy.clear();
		Gson gjson = GsonUtils.getGson();
		lsstudy = gjson.fromJson(resObjectStr, new TypeToken<List<DriversEnrollPrice>>() {
		}.getType());
		bindAdapter();
	}

	/**
	 * 加载adapter
	 */
	private void bindAdapter() {
		// A new adapter is built on every load, on whatever list lsstudy now points to.
		// Registering this activity as its SignUpOnClickListener routes row actions to
		// textToSignUp with a position in that list.
		mAdapter = new SignUpTypeListAdapter(this, lsstudy);
		mListView.setAdapter(mAdapter);
		mAdapter.setSignUpOnClickListener(this);
		mAdapter.notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	private void showScreenDialog() {
		// Built fresh on each call from licenseTypes, which must already be filled.
		final Dialog screenDialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.combo_screen_dialog, null);
		final WarpLinearLayout licensesLayout = (WarpLinearLayout) view
				.findViewById(R.id.combo_screen_dialog_licenseTypeLayout);
		licensesLayout.removeAllViews();
		ArrayList<TextView> lslicensetext = new ArrayList<TextView>();
		lslicensetext.clear();
		for (int i = 0; i < licenseTypes.size(); i++) {
			final LicenseType licenseType = licenseTypes.get(i);
			TextView tvLicenseType = new TextView(this);
			// Each chip's id is its index in licenseTypes.
			tvLicenseType.setId(i);
			tvLicenseType.setTextSize(12);
			tvLicenseType.setTextColor(getResources().getColor(R.color.grey_666666));
			tvLicenseType.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
			tvLicenseType.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			tvLicenseType.setPadding(30, 15, 30, 15);
			tvLicenseType.setText(licenseType.getLicenseType());
			licensesLayout.addView(tvLicenseType);
			lslicensetext.add(tvLicenseType);
			// Picking a chip stores that type as the filter, reloads packages with it as
			// priceLicense, and closes the dialog.
			tvLicenseType.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					license = licenseType;
					getComboList();
					screenDialog.dismiss();
				}
			});
		}
		Window dialogWindow = screenDialog.getWindow();
		WindowManager.LayoutParams params = screenDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		screenDialog.setContentView(view);
		if (screenDialog.isShowing()) {
			screenDialog.dismiss();
		}
		screenDialog.show();
		screenDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 弹出提示框
	 * 
	 * @param MSG
	 *            判断所要弹出的用户信息 0:有未付款; 1:报名学习中
	 * 
	 */
	private void showPromptDialog(int MSG) {
		// MSG 0 means an unpaid enrollment and 1 means one in progress; any other value leaves the
		// layout's own text.
		View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		if (MSG == 0) {
			tvMsg.setText("您有报名信息未付款，是否进行付款（如报名信息有误，请联系示范培训中心！）？");
		} else if (MSG == 1) {
			tvMsg.setText("您已报名，正在学习中，不能重复报名！");
		}
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确定");
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);
		// In both cases, OK opens SignupRecordActivity.
		btOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(SignUpTypeListActivity.this, SignupRecordActivity.class);
				startActivity(in);
				mDialog.dismiss();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		// The dialog is not cancelable, so only its two buttons close it.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * The user counts as logged in when the userInfo preferences hold a count above 0, and only
	 * then is the serialized User loaded into user. If the load fails, the error is printed, the
	 * state stays true and user keeps its previous value.
	 */
	private boolean getState() {
		boolean state = false;
		SharedPreferences sp = getContext().getSharedPreferences("userInfo", MODE_WORLD_READABLE);
		if (sp != null) {
			int count = sp.getInt("count", 0);
			if (count > 0) {
				state = true;
				try {
					user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", getContext()));
					Log.e("当前登录的用户名为：", user.getUserName());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				state = false;
			}
		} else {
			state = false;
		}
		return state;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a login result for this screen's request code with RESULT_CODE1 continues, and its
		// Intent must carry extras holding doLoginState.
		if (requestCode == CODE && resultCode == LoginActivity.RESULT_CODE1) {
			doLoginState = data.getExtras().getBoolean("doLoginState");
			// Preferences are re-read to load user before the enrollment check.
			if (getState()) {
				ifSignUp();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.header_delete:
			// Only priceType "1" with a priceClassify other than "1" queries license types from
			// the server. Every other combination offers the fixed five types C1, A1, A2, B1 and
			// B2.
			if (priceType.equals("1") && !priceClassify.equals("1")) {
				licenseTypeStr = "1";
				getLicenseType();
			} else {
				licenseTypeStr = "2";
				licenseTypes.clear();
				LicenseType licenseType1 = new LicenseType();
				licenseType1.setLicenseType("C1");
				LicenseType licenseType2 = new LicenseType();
				licenseType2.setLicenseType("A1");
				LicenseType licenseType3 = new LicenseType();
				licenseType3.setLicenseType("A2");
				LicenseType licenseType4 = new LicenseType();
				licenseType4.setLicenseType("B1");
				LicenseType licenseType5 = new LicenseType();
				licenseType5.setLicenseType("B2");
				licenseTypes.add(licenseType1);
				licenseTypes.add(licenseType2);
				licenseTypes.add(licenseType3);
				licenseTypes.add(licenseType4);
				licenseTypes.add(licenseType5);
				showScreenDialog();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void textToSignUp(int position) {
		// position indexes lsstudy, the list the adapter was built on.
		study = lsstudy.get(position);
		CODE = 1;
		// When not logged in, LoginActivity opens for a result, and onActivityResult resumes the
		// enrollment check after login.
		if (getState() == false) {
			Toast.makeText(this, "请先登录...", Toast.LENGTH_LONG).show();
			Intent in = new Intent();
			in.setClass(SignUpTypeListActivity.this, LoginActivity.class);
			in.putExtra("Code", CODE);
			startActivityForResult(in, CODE);
		} else {
			ifSignUp();
		}

	}
}
