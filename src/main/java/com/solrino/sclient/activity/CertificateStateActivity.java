/*
 * Shows a student's certificate progress: whether it has been issued, whether it has been
 * collected, its kind and the licensed vehicle class. The student is restored from a serialized
 * object stored under the key Student. initView first fills the labels with defaults. Only when a
 * student was restored does a background thread post its studentId to the server. The reply
 * returns to the main thread through a Handler, and on stateCode ok its resObject is parsed into a
 * DriversStudentCertificate and shown by updateView.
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
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversStudentCertificate;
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

/**
 * 证件进度查询
 */
public class CertificateStateActivity extends BaseActivity implements View.OnClickListener{
	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvCerCreateState;	//出证状态
	private TextView tvCerState;		//领取状态
	private TextView tvCertificateType;//证件类型
	private TextView tvLicenseType;	//准驾车型
	private DriversStudent student;	//学员信息
	/**
	 * Not assigned anywhere in this class, so initView passes null and updateView shows only the
	 * defaults; fetched data reaches updateView as a local instead.
	 */
	private DriversStudentCertificate certificate;	//证件信息
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certificate_state_activity);
		initData();
		initView();
		// Without a restored student there is no studentId to send, so no request is made and the
		// screen keeps its default texts.
		if (student != null) {
			getCertificateDate();
		}
	}
	
	private void initData() {
		try {
			// A failed read or a missing class is only logged, which leaves student null.
			student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	//初始化视图
	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("出证进度");
		tvCerCreateState = (TextView) findViewById(R.id.certificate_activity_tvCerCreateState);
		tvCerState = (TextView) findViewById(R.id.certificate_activity_tvCerState);
		tvCertificateType = (TextView) findViewById(R.id.certificate_activity_tvCertificateType);
		tvLicenseType = (TextView) findViewById(R.id.certificate_activity_tvLicenseType);
		
		updateView(certificate);
	}
	
	// 填充数据
	private void updateView(DriversStudentCertificate certificate) {
		//出证状态
		tvCerCreateState.setText("未出证");
		//领取状态
		tvCerState.setText("未领取");
		//证件类型
		tvCertificateType.setText("");
		//准驾车型
		tvLicenseType.setText("");
		
		// The defaults set just above stay in place for a null certificate or for any code not
		// matched below; for example, cerCreateState "1" shows issued, while a value other than
		// "0" or "1" keeps the not-issued text.
		if (certificate != null) {
			String cerCreateStateStr = certificate.getCerCreateState();
			if( cerCreateStateStr != null && !cerCreateStateStr.equals("")) {
				if(cerCreateStateStr.equals("0"))	tvCerCreateState.setText("未出证");
				else if(cerCreateStateStr.equals("1"))	tvCerCreateState.setText("已出证");
			}
			
			String cerStateStr = certificate.getCerState();
			if( cerStateStr != null && !cerStateStr.equals("")) {
				if(cerStateStr.equals("0"))	tvCerState.setText("未领取");
				else if(cerStateStr.equals("1"))	tvCerState.setText("已领取");
			}

			String certificateTypeStr = certificate.getCertificateType();
			if( certificateTypeStr != null && !certificateTypeStr.equals("")) {
				// Type code 1 maps to driving licence and 2 to qualification certificate; any
				// other code leaves the type blank.
				if(certificateTypeStr.equals("1")) tvCertificateType.setText("驾驶证");
				else if(certificateTypeStr.equals("2")) tvCertificateType.setText("资格证");
			}
			
			String licenseTypeStr = certificate.getLicenseType();
			if( licenseTypeStr != null && !licenseTypeStr.equals("")) {
				// The vehicle class is shown exactly as the server sends it, with no mapping.
				tvLicenseType.setText(licenseTypeStr);
			}
		}
	}
	

	/*******************************发送数据，获取进度信息****************************/
	//获取学员证件信息
	private void getCertificateDate() {
		new Thread(){
			public void run() {
				String urlStr = "http://www.school.example:8888/drivers-app-main/driversApp/driversStudentCertificate/selectStudentCertificate.do";
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				// studentId alone identifies the query; both state filters are sent as empty
				// strings.
				params.add(new BasicNameValuePair("studentId", student.getStudentId()));	//学员id
				params.add(new BasicNameValuePair("cerCreateState", ""));//出证状态
				params.add(new BasicNameValuePair("cerState", ""));//领取状态
				System.out.println("查询出证进度提交的参数为：" + params.toString());
				String jsonStr = postData(urlStr, params, handler);
				System.out.println("查询出证进度返回信息："+jsonStr);
				// A non-empty reply goes to the handler as message 1 with the raw JSON; an empty
				// string becomes message 404.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr.equals("201") || jsonStr.equals("202")) {
					
				} else {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	
	//解析证件数据
	private void certificateDate(String resObjectStr) {
		Gson gjson = GsonUtils.getGson();
		// The parsed certificate is a local that shadows the field, so the field is left
		// unchanged.
		DriversStudentCertificate certificate = gjson.fromJson(resObjectStr, DriversStudentCertificate.class);
		updateView(certificate);
	}
	//加载数据并更新UI
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String t_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(t_jsonStr);
					// resError shows a failure toast, noRes stays silent so a student with no
					// record simply sees the defaults, and ok parses resObject; a missing
					// stateCode throws JSONException, which is only logged.
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(CertificateStateActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")) {
						//无查询结果时不提示
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						certificateDate(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 201:
				Toast.makeText(CertificateStateActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(CertificateStateActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(CertificateStateActivity.this, "服务器异常...", 6).show();
				break;
			default:
				break;
			}
		};
	};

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
