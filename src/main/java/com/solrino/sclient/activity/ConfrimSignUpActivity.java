/*
 * Builds the sign-up confirmation screen for a student enrolling at a driving school. initData
 * reads the chosen package from the launching intent and the student saved locally, and initView
 * fills read-only fields from both, so it must run after initData. Each server request runs on its
 * own thread and posts its reply to the shared handler with a what code from 1 to 4, or 404 for an
 * empty reply. On the UI thread the handler reads the reply's stateCode and, on "ok", parses
 * resObject into a list dialog or, after saving, opens the payment screen. Tapping OK submits only
 * once a school has been chosen in its dialog.
 */
package com.solrino.sclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.SchoolSelectedDialogAdapter;
import com.solrino.sclient.adapter.StudyTypeSelectedDialogAdapter;
import com.solrino.sclient.bean.DocumentType;
import com.solrino.sclient.bean.DriverSchool;
import com.solrino.sclient.bean.DriversEnrollPrice;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversStudentEnroll;
import com.solrino.sclient.bean.LicenseType;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名界面
 */
public class ConfrimSignUpActivity extends BaseActivity implements OnClickListener {
	private ImageView imgBack;
	private TextView tvContent,tvDocumentType,tvLicense;
	private TextView tvTitle, tvSchoolName,tvPrice ,tvName,tvSaveInfo;
	private TextView etAddress;
	private EditText etName, etPhone, etID;
	private RelativeLayout layoutSchoolChoice;
	/**
	 * Deserialized in initData from local storage; initView, the completeness check and
	 * saveSignUpInfo all read its fields.
	 */
	private DriversStudent student;
	/**
	 * Package taken from the "SignUpType" intent extra and replaced by a pick in the package
	 * dialog; updateStudyView and saveSignUpInfo read its fields.
	 */
	private DriversEnrollPrice study;
	
	/**
	 * Set only by a tap in the school dialog and cleared each time the chooser row is tapped, so
	 * OK refuses to submit until a school is picked again.
	 */
	private DriverSchool school;// 选择的驾校
	/**
	 * Together with license, this must be non-null before the package list request, which sends
	 * its type number as the priceType parameter.
	 */
	private DocumentType document ;// 证件类型
	private LicenseType license;// 驾照类型
	private String priceType = null;  //报名类型
	/**
	 * Forwarded unchanged from the intent as the priceClassify parameter of the save request.
	 */
	private String priceClassify = null;//套餐分类
	/**
	 * The layout must be set before initView looks up views, and initData must run first because
	 * initView reads student and study.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confrim_signup_activity);
		initData();
		initView();
	}

	private void initData() {
		Intent in = getIntent();
		study=(DriversEnrollPrice)in.getSerializableExtra("SignUpType");
		priceType=in.getStringExtra("priceType");
		priceClassify=in.getStringExtra("priceClassify");
		try {
			// Loads the object stored under the key "Student" and deserializes it; both checked
			// exceptions are only printed.
			student = (DriversStudent) MySerialize.deSerialization(MySerialize
					.getObject("Student", this));
				} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
				
			//判断资料信息是否完善
			String phoneStr = student.getStudentPhone();
			String proviceStr = student.getProviceName();
			String cityStr = student.getCiteName();
			String countyStr = student.getCountyName();
			String areaStr = student.getAreaName();
			// Any one of phone, province, city, county or area being null or empty is enough; with
			// every other field filled but area set to "", the prompt still appears.
			if (phoneStr == null || phoneStr.equals("") || proviceStr == null
					|| proviceStr.equals("") || cityStr == null
					|| cityStr.equals("") || countyStr == null
					|| countyStr.equals("") || areaStr == null
					|| areaStr.equals("")) {
				// The dialog does not block, so onCreate still goes on to initView and the form is
				// filled behind the dialog.
				showPromptDialog();
			} 
	}
	
	// 提示对话框
	private void showPromptDialog() {
		// 通过LayoutInflater填充自定义布局
		View view = LayoutInflater.from(ConfrimSignUpActivity.this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("您的资料信息还没完善，需先完善资料后才能报名！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("去完善");
		// 对话框
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		// 对话框的窗口属性
		Window dialogWindow = mDialog.getWindow();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		// Reapplies the window's own current attributes unchanged.
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);
		btOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the profile editor and closes this screen, so sign-up has to be started
				// again after the profile is completed.
				Intent intent = new Intent(ConfrimSignUpActivity.this, EditMyInfo.class);
				startActivity(intent);
				finish();
			}
		});
		btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling closes the dialog and the whole sign-up screen, since an incomplete
				// profile cannot enroll.
				mDialog.dismiss();
				finish();
			}
		});
		// With cancel disabled, the back key cannot dismiss the prompt; the user must pick one of
		// its two buttons.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("报名");

		layoutSchoolChoice = (RelativeLayout) findViewById(R.id.confrim_signup_activity_layoutSchoolChoice);
		tvSchoolName = (TextView) findViewById(R.id.confrim_signup_activity_tvSchoolName);
		// These views use the package item ids and show the currently chosen package;
		// updateStudyView fills them.
		tvName = (TextView) findViewById(R.id.study_select_dialog_item_tvName);
		tvPrice = (TextView) findViewById(R.id.study_select_dialog_item_tvPrice);
		tvContent = (TextView) findViewById(R.id.study_select_dialog_item_tvContent);
		tvDocumentType = (TextView) findViewById(R.id.study_select_dialog_item_tvDocumentType);
		tvLicense = (TextView) findViewById(R.id.study_select_dialog_item_tvLicenseType);
		tvSaveInfo=(TextView) findViewById(R.id.confrim_signup_activity_tvOK);
		//点击事件
		layoutSchoolChoice.setOnClickListener(this);
		tvSaveInfo.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.confrim_signup_activity_etName);
		etName.setText(student.getStudentName());
		etName.clearFocus();
		// TYPE_NULL stops the soft keyboard from editing the field, so name, phone and ID come
		// only from the saved profile.
		etName.setInputType(InputType.TYPE_NULL);
		etPhone = (EditText) findViewById(R.id.confrim_signup_activity_etPhone);
		etPhone.setText(student.getStudentPhone());
		etPhone.clearFocus();
		etPhone.setInputType(InputType.TYPE_NULL);
		etID = (EditText) findViewById(R.id.confrim_signup_activity_etID);
		etID.setText(student.getStudentIdcard());
		etID.clearFocus();
		etID.setInputType(InputType.TYPE_NULL);
		etAddress = (TextView) findViewById(R.id.confrim_signup_activity_etAddress);
		// Joins city, county, area and detail with no separators and leaves out the province; a
		// null part would appear as the text "null".
		String addressStr = student.getCiteName() + student.getCountyName()
				+ student.getAreaName() + student.getAddressDetail();
		etAddress.setText(addressStr);
		updateStudyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.confrim_signup_activity_layoutSchoolChoice:// 驾校选择
			// Clears the previous choice before the new list arrives, so the OK check sees no
			// school until one is tapped.
			school = null;
			getSchoolList();
			break;
		case R.id.confrim_signup_activity_layoutStudyType:// 学习套餐选择
			study = null;
			// The package request sends fields of document and license, so it is sent only when
			// both are set; otherwise the user gets a toast.
			if (document != null && license != null) {
				getEnrollPriceList();
			} else {
				Toast.makeText(ConfrimSignUpActivity.this, "证件类型或驾照类型不能为空...", Toast.LENGTH_LONG)
						.show();
			}
			break;
		
		case R.id.confrim_signup_activity_tvOK:
			// The school is the one required choice here; study comes from the intent or the
			// package dialog.
			if (school == null) {
				Toast.makeText(ConfrimSignUpActivity.this, "请选择你要报名的驾校！", Toast.LENGTH_LONG)
						.show();
			} else {
					saveSignUpInfo();
			}
			break;
		}
	}

	/**
	 * 获取驾校列表信息
	 */
	private void getSchoolList() {
		// The network call runs off the UI thread; the reply reaches the UI only through handler
		// as a Message.
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://drivers-app.example:8888/drivers-app-main/driversApp/driverSchool/getSchoolList.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);
				// A non-null, non-empty reply goes to the handler as what 1 carrying the raw JSON
				// text.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	/**
	 * Follows the same request pattern and posts its reply as what 2, which the handler passes to
	 * licenseTypeDatafinis.
	 */
	private void getLicenseType() {
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://drivers-app.example:8888/drivers-app-main/driversApp/driversLicenseType/getSelectData.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * 获取学习套餐列表信息
	 */
	private void getEnrollPriceList() {
		// Asks for packages matching the chosen document type and license type; the reply is
		// posted as what 3.
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("priceType", document.getTypeNum()));
				params.add(new BasicNameValuePair("priceLicense", license.getLicenseType()));

				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://drivers-app.example:8888/drivers-app-main/driversApp/driversEnrollPrice/getEnrollPriceList.do", params,
						handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	/**
	 * 添加学员报名参数
	 */
	private void saveSignUpInfo() {
		// Submits the enrollment with six parameters and posts the reply as what 4.
		new Thread() {
			public void run() {
				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("schoolId", school
						.getSchoolId()));
				params.add(new BasicNameValuePair("studentId", student
						.getStudentId()));
				params.add(new BasicNameValuePair("priceLicense", study
						.getPriceLicense()));
				params.add(new BasicNameValuePair("priceId", study.getPriceId()));
				// enrollState is always sent as "1".
				params.add(new BasicNameValuePair("enrollState", String.valueOf(1)));
				params.add(new BasicNameValuePair("priceClassify", priceClassify));

				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://drivers-app.example:8888/drivers-app-main/driversApp/driversStudentEnroll/save.do", params,
						handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is built on the main thread, so it is bound to the main Looper
	 * and handleMessage may show toasts and dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 202: // 网络没连接
				Toast.makeText(ConfrimSignUpActivity.this,
						"请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 201: // 数据获取失败
				Toast.makeText(ConfrimSignUpActivity.this,
						"网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 1:// 获取驾校列表
				String s_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(s_jsonStr);
					String code = job.getString("stateCode");
					// Only "ok" opens the school dialog; "resError" and any other code are ignored
					// without a message.
					if (!code.equals("resError")) {
						if (code.equals("ok")) {
							String resObjectStr = job.getString("resObject");
							schoolList(resObjectStr);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:// 获取驾照列表
				String l_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(l_jsonStr);
					String code = job.getString("stateCode");
					// License type replies report "resError" and "noRes" as toasts; "ok" is handed
					// to the parser.
					if (code.equals("resError")) {
						Toast.makeText(ConfrimSignUpActivity.this,
								"查询失败！", 6).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(ConfrimSignUpActivity.this,
								"没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						licenseTypeDatafinis(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:// 获取学习套餐列表
				String p_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(p_jsonStr);
					String code = job.getString("stateCode");
					// "resError" is ignored here, "noRes" shows a toast and "ok" opens the package
					// dialog.
					if (!code.equals("resError")) {
						if (code.equals("noRes")) {
							Toast.makeText(ConfrimSignUpActivity.this,
									"没有对应的学习套餐！", 6).show();
						} else if (code.equals("ok")) {
							String resObjectStr = job.getString("resObject");
							enrollPriceList(resObjectStr);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:// 报名信息提交服务器并获得报名单对象
				String save_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(save_jsonStr);
					String code = job.getString("stateCode");

					// The server can refuse with "noSave", "noPay" or "studying", each shown as a
					// toast; only "ok" carries the enrollment object that leads to payment.
					if (code.equals("noSave")) {
						Toast.makeText(ConfrimSignUpActivity.this,
								"添加失败！", 6).show();
					} else if (code.equals("noPay")) {
						Toast.makeText(ConfrimSignUpActivity.this,
								"存在未支付的报名订单，不能进行报名操作！", 6).show();
					} else if (code.equals("studying")) {
						Toast.makeText(ConfrimSignUpActivity.this,
								"正在学习中，不能进行报名操作！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						saveSignUpReturnData(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Posted by the request threads when postData returned nothing.
			case 404:// 服务器异常
				Toast.makeText(ConfrimSignUpActivity.this,
						"服务器异常...", 6).show();
				break;
			}
		}
	};
	

	/**
	 *  驾校列表显示
	 * @param resObjectStr
	 */
	private void schoolList(String resObjectStr) {
		List<DriverSchool> lsschool = new ArrayList<DriverSchool>();
		lsschool.clear();
		Gson gjson = GsonUtils.getGson();
		// The anonymous TypeToken subclass keeps the List<DriverSchool> element type for Gson
		// despite erasure; the parsed list goes straight to the dialog.
		List<DriverSchool> lsschool1 = gjson.fromJson(resObjectStr, new TypeToken<List<DriverSchool>>() {
        }.getType());
		bindSchoolListDialog(lsschool1);
	}
	/**
	 *  解析驾照类型列表
	 */
	private void licenseTypeDatafinis(String resObjectStr) {
		// Builds one LicenseType per array element from five string keys; a missing key throws
		// JSONException, which ends the loop at that element and is only printed.
		List<LicenseType> licenseTypes = new ArrayList<LicenseType>();
		licenseTypes.clear();
		try {
			JSONArray jarray = new JSONArray(resObjectStr);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject job = jarray.getJSONObject(i);
				LicenseType licenseType = new LicenseType();
				licenseType.setLicenseTypeId(job.getString("licenseTypeId"));
				licenseType.setLicenseType(job.getString("licenseType"));
				licenseType.setCarType(job.getString("carType"));
				licenseType.setLicenseTypeState(job.getString("licenseTypeState"));
				licenseType.setLicenseCar(job.getString("licenseCar"));
				licenseTypes.add(licenseType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 学习套餐列表显示
	 * @param resObjectStr
	 */
	private void enrollPriceList(String resObjectStr) {
		List<DriversEnrollPrice> lsstudy = new ArrayList<DriversEnrollPrice>();
		lsstudy.clear();
		Gson gjson = GsonUtils.getGson();
		// Same Gson pattern as the school list, with DriversEnrollPrice as the element type.
		List<DriversEnrollPrice> lsstudy1 = gjson.fromJson(resObjectStr, new TypeToken<List<DriversEnrollPrice>>() {
        }.getType());
		bindStudyListDialog(lsstudy1);
	}

	/**
	 * 报名添加成功后跳转到支付界面
	 * @param resObjectStr
	 */
	private void saveSignUpReturnData(String resObjectStr) {
		Gson gjson2 = GsonUtils.getGson();
		// The parsed enrollment is passed to the payment screen as the "enroll" extra, with this
		// screen's name as "activityName"; finish keeps Back from returning to this form.
		DriversStudentEnroll enroll = gjson2.fromJson(resObjectStr, DriversStudentEnroll.class);
		Intent in = new Intent();
		in.setClass(ConfrimSignUpActivity.this, SignUpEnrollPayActivity.class);
		in.putExtra("enroll", enroll);
		in.putExtra("activityName", "ConfrimSignUpActivity");
		startActivity(in);
		finish();
	}

	/**
	 * 驾校列表显示
	 * @param lsschool
	 */
	private void bindSchoolListDialog(final List<DriverSchool> lsschool) {
		// The school and package dialogs share this layout and list id and differ only in adapter
		// and tap handler.
		View view = LayoutInflater.from(ConfrimSignUpActivity.this).inflate(R.layout.school_select_dialog, null);
		ListView listView = (ListView) view.findViewById(R.id.school_select_dialog_listView);
		SchoolSelectedDialogAdapter mAdapter = new SchoolSelectedDialogAdapter(ConfrimSignUpActivity.this, lsschool);
		listView.setAdapter(mAdapter);
		// 对话框的内容设置
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		// 对话框的窗口属性
		Window dialogWindow = mDialog.getWindow();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter was given this same list, so the tapped position indexes the
				// matching school.
				school = lsschool.get(position);
				tvSchoolName.setText(school.getSchoolName());
				
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * 学习套餐列表显示
	 * @param lsstudy
	 */
	private void bindStudyListDialog(final List<DriversEnrollPrice> lsstudy) {
		View view = LayoutInflater.from(ConfrimSignUpActivity.this).inflate(R.layout.school_select_dialog, null);
		ListView listView = (ListView) view.findViewById(R.id.school_select_dialog_listView);
		
		StudyTypeSelectedDialogAdapter mAdapter = new StudyTypeSelectedDialogAdapter(ConfrimSignUpActivity.this, lsstudy);
		listView.setAdapter(mAdapter);
		// 对话框的内容设置
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		// 对话框的窗口属性
		Window dialogWindow = mDialog.getWindow();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen package replaces the one from the intent and the screen views are
				// refreshed at once.
				study = lsstudy.get(position);
				updateStudyView();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * 更新view布局
	 */
	private void updateStudyView() {
		tvName.setText(study.getPriceName());
		// A null price shows as zero: 3500.0 becomes "￥3500.0" and null becomes "￥0.0".
		Double price_dou=study.getPricePrice();
		double price=0.0;
		if(price_dou!=null)price=price_dou;
		tvPrice.setText("￥"+String.valueOf(price));
		tvContent.setText(study.getPriceContent());
		String priceTypeStr=study.getPriceType();
		// Type "1" is shown as 驾驶证 and "2" as 资格证; any other value leaves the previous text in
		// place.
		if(priceTypeStr.equals("1")){
			tvDocumentType.setText(String.format(getResources().getString(
					R.string.study_select_dialog_item_documentType), "驾驶证"));
		}else if(priceTypeStr.equals("2")){
			tvDocumentType.setText(String.format(getResources().getString(
					R.string.study_select_dialog_item_documentType), "资格证"));
		}
		// The package's license type is placed into the format string resource.
		tvLicense.setText(String.format(
				getResources().getString(
						R.string.study_select_dialog_item_licenseType), study.getPriceLicense()
						));
	}

}
