/*
 * Shows the unpaid lesson bookings passed in through the intent, lets the student pick one payment
 * method, and pays the whole list with Alipay, with WeChat Pay or from remaining prepaid lesson
 * hours. Every network call runs on a new worker thread and posts its response text to the one
 * main-thread handler, whose message codes decide the next step. A pay click first asks the server
 * whether the bookings are still valid. Only an "ok" answer, while payButState is true, goes on to
 * fetch payment parameters for the method chosen, and starting a payment clears payButState until
 * a result, an error or onResume sets it back. payType, set by the checkbox listener, is shared by
 * the handler, the dialogs and the next screen, and activityName decides where the user lands on
 * leaving.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.bean.DriversStudentTime;
import com.solrino.sclient.bean.PayResult;
import com.solrino.sclient.bean.WXPayReqParams;
import com.solrino.sclient.utils.DecimalUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.utils.Utils;
import com.solrino.sclient.wxpay.utils.WacharOrderInfoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付
 */
@SuppressLint("SimpleDateFormat")
public class OrderPayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/** 顶部左边的返回按钮 */
	private ImageView imgBack;
	/** 顶部标题 */
	private TextView tvTitle;

	/**
	 * Holds the "wxPayState" preferences opened in onResume, where the WeChat result code is read
	 * back. It is static, so all instances of this screen share it.
	 */
	private static SharedPreferences sp;// （SharedPreferences相关配置）

	/** 订单布局 */
	private LinearLayout orderLayout;
	/** 余额支付布局 */
	private LinearLayout balancePayLayout;
	/** 2课时陪同剩余时间 */
	private TextView tvTwoPTTime;
	/** 2课时课程剩余时间 */
	private TextView tvTwoKCTime;
	/** 3课时剩余时间 */
	private TextView tvThreeTime;

	/** 余额支付选中按钮 */
	private CheckBox balancePay;
	/** 支付宝选中按钮 */
	private CheckBox aliPay;
	/** 微信支付选中按钮 */
	private CheckBox wxPay;
	/** 银行卡选中按钮 */
	private CheckBox bankcardPay;
	/** 线下支付选中按钮 */
	private CheckBox offlinePay;
	/** 支付按钮布局 */
	private RelativeLayout layoutPay;
	/** 确认支付 */
	private TextView tvPay;

	/** 支付宝手续费率 */
	public static double aliPayExpense = 0.007;
	/** 微信支付手续费率 */
	public static double weiXinExpense = 0.006;

	/** 支付方式 */
	private String payType;
	/** 订单列表 */
	private List<DriversStudentBespeak> lsorder;
	/** 预约学员信息 */
	private DriversStudent student;
	/** 余额剩余的2课时陪同时间 */
	private Integer buy_ptTime = 0;
	/** 余额剩余的2课时课程时间 */
	private Integer buy_kcTime = 0;
	/** 余额剩余的3课时课程时间 */
	private Integer buy_time = 0;

	/** 是否激活了支付按钮 */
	private boolean payButState = false;

	/** 判断是地图过来的还是列表过来的 */
	private String activityName;

	/**
	 * WeChat API handle created in requestWXPay from the app id the server returned. It stays null
	 * until a WeChat payment is started.
	 */
	private IWXAPI api;

	/**
	 * Runs on the main thread, so every worker thread hands its server response here as a Message
	 * and all view updates happen in this switch. The codes are: 0 remaining hours, 1 Alipay order
	 * string, 2 Alipay result map, 3 WeChat prepay data, 10 balance payment result and 1000
	 * booking validity check. 201, 202 and 404 mark network or server failures and also re-enable
	 * paying.
	 */
	private final Handler handler = new Handler() {

		boolean payState = false;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 接收学员剩余的购买时间字符串
				String s_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(s_jsonStr);
					String code = job.getString("stateCode");
					// stateCode decides the balance row. "ok" shows it and fills the hours from
					// resObject, "resError" and "noRes" hide it, and any other code leaves its
					// visibility as it was.
					if (code.equals("resError")) {
						// 没有查询到购买记录或者查询异常或者抛出异常
						balancePayLayout.setVisibility(View.GONE);
					} else if (code.equals("noRes")) {
						// 没有查询到购买记录，隐藏余额支付布局
						balancePayLayout.setVisibility(View.GONE);
					} else if (code.equals("ok")) {
						balancePayLayout.setVisibility(View.VISIBLE);
						String resObjectStr = job.getString("resObject");
						// buyTimeData may still hide the row again if all three remaining totals
						// come out as zero.
						buyTimeData(resObjectStr);
					}
				} catch (JSONException e) {
					// A response that is not JSON, or that has no stateCode, lands here and hides
					// the balance row.
					e.printStackTrace();
					// 这里有错误则隐藏余额支付布局
					balancePayLayout.setVisibility(View.GONE);
				}

				break;
			case 1:
				String orderinfo = (String) msg.obj;

				// The order string from the server goes straight to the Alipay SDK, and AliPay
				// moves the blocking call off this thread.
				AliPay(orderinfo);

				break;
			case 2:
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultInfo = payResult.getResult();
				// Only resultStatus "9000" counts as paid and opens the success dialog. Any other
				// status, including a pending confirmation, only shows the failure toast.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showPromptDialog3();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				// Re-enables paying whether or not the payment succeeded, so the user can try
				// again.
				payButState = true;

				break;
			case 3:
				// 发起微信支付
				String xml_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(xml_jsonStr);
					String code = job.getString("stateCode");
					// On "ok", resObject carries the prepay fields, which are parsed into
					// WXPayReqParams and handed to requestWXPay. "orderOld" means the bookings
					// have expired, and any other code is a general failure. This case leaves
					// payButState false; onResume sets it back to true.
					if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						Gson gjson = GsonUtils.getGson();
						WXPayReqParams wxPayParams = gjson.fromJson(resObjectStr, WXPayReqParams.class);
						requestWXPay(wxPayParams);
					} else if (code.equals("orderOld")) {
						Toast.makeText(OrderPayActivity.this, "订单已过期", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(OrderPayActivity.this, "订单支付错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 10:
				String balancePay_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(balancePay_jsonStr);
					String code = job.getString("stateCode");
					// methedError and saveError both show a failure toast. An unlisted code shows
					// nothing but still re-enables paying below.
					if (code.equals("methedError")) {
						Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					} else if (code.equals("saveError")) {
						Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					} else if (code.equals("ok")) {
						showPromptDialog3();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				payButState = true;
				break;
			// 201 and 202 are network failures, and 404 is a missing or empty response. Each one
			// re-enables the pay button so a failed attempt does not lock it.
			case 201:
				// 网络不可用信息提示
				payButState = true;
				Toast.makeText(OrderPayActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				// 网络连接信息提示
				payButState = true;
				Toast.makeText(OrderPayActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				// 服务器异常，404
				payButState = true;
				Toast.makeText(OrderPayActivity.this, "服务器异常...", 6).show();
				break;
			case 1000:
				String i_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(i_jsonStr);
					String code = job.getString("stateCode");
					// checkErrot means one of the bookings can no longer be paid. The dialog it
					// opens closes this screen.
					if (code.equals("checkErrot")) {
						// 某个订单已失效
						showPromptDialog4();
					} else if (code.equals("ok")) {
						// On "ok" the server returns the booking ids in resObject. The payment
						// request carries these returned ids, not a fresh configBespeakIds result.
						String bespeakIds = job.getString("resObject");
						// A click that arrives while a payment is already under way (payButState
						// false) ends here without any message, after the validity check.
						if (payButState) {
							// 判断支付类型状态
							if (payType != null && !payType.equals("")) {
								// The codes come from onCheckedChanged: "1" Alipay, "2" WeChat,
								// "6" prepaid hours. With more than one booking, the
								// merged-payment dialog must be confirmed first; its OK button
								// dispatches on payType the same way.
								if (payType.equals("1")) {
									// 支付宝支付
									if (lsorder.size() > 1) {
										showPromptDialog1(bespeakIds);
									} else {
										getAliPayParams(bespeakIds);
									}

								} else if (payType.equals("2")) {
									// 微信支付
									if (lsorder.size() > 1) {
										showPromptDialog1(bespeakIds);
									} else {
										getWXPayParams(bespeakIds);
									}
								} else if (payType.equals("6")) {
									// 余额支付
									if (lsorder.size() > 1) {
										showPromptDialog1(bespeakIds);
									} else {
										balancePay(bespeakIds);
									}
								}
							} else {
								// Reached when no method is checked, including after the bank card
								// or offline box has reset payType to empty.
								Toast.makeText(OrderPayActivity.this, "请选择支付方式！", 6).show();
							}

						}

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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_pay_activity);
		// init must run before updateView and getBuyTime, because both read lsorder and getBuyTime
		// also reads student.
		init();
		initView();
		updateView();
		// The remaining hours load in the background, and handler case 0 later decides whether the
		// balance row is shown.
		getBuyTime();
	}

	@Override
	protected void onResume() {
		// Always re-enables paying on resume. This is how a WeChat attempt, whose handler case
		// leaves payButState false, is unlocked once the user comes back.
		super.onResume();
		// 微信支付返回状态
		payButState = true;
		// 获取支付状态
		if (payType != null && !payType.equals("")) {
			// Only WeChat results come back this way. The value stored under payCode in the
			// "wxPayState" preferences is "0" for success, "-1" for failure and "-2" for a cancel;
			// an empty string means nothing was stored.
			if (payType.equals("2")) {
				sp = getSharedPreferences("wxPayState", Context.MODE_PRIVATE);
				if (sp != null) {
					String payCode = sp.getString("payCode", "");
					if (!payCode.equals("")) {
						if (payCode.equals("-1")) {
							// 订单支付失败
							Toast.makeText(this, "支付失败！", 6).show();

						} else if (payCode.equals("-2")) {
							// 用户取消
							Toast.makeText(this, "支付失败！", 6).show();

						} else if (payCode.equals("0")) {
							// 支付成功
							showPromptDialog3();

						}
					}
				}
			}
		}
	}

	/**
	 * 初始化参数
	 */
	private void init() {
		try {
			Intent in = getIntent();
			String orderTimeStr = in.getStringExtra("orderTime");
			// The orderTime extra holds the serialized booking list, which MySerialize turns back
			// into objects. A ClassNotFoundException or IOException is only printed, and the field
			// that failed keeps its old value.
			lsorder = (List<DriversStudentBespeak>) MySerialize.deSerialization(orderTimeStr);
			activityName = in.getStringExtra("activityName");
			// The logged-in student is read from the stored "Student" object; getBuyTime sends its
			// id.
			student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 顶部左边的返回按钮
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("订单支付");

		orderLayout = (LinearLayout) findViewById(R.id.order_pay_activity_layout);
		balancePayLayout = (LinearLayout) findViewById(R.id.order_pay_activity_balancePayLayout);
		tvTwoPTTime = (TextView) findViewById(R.id.order_pay_activity_tvTwoPTTime);
		tvTwoKCTime = (TextView) findViewById(R.id.order_pay_activity_tvTwoKCTime);
		tvThreeTime = (TextView) findViewById(R.id.order_pay_activity_tvThreeTime);
		balancePay = (CheckBox) findViewById(R.id.order_pay_activity_balancePay);
		aliPay = (CheckBox) findViewById(R.id.order_pay_activity_aliPay);
		wxPay = (CheckBox) findViewById(R.id.order_pay_activity_wxPay);
		bankcardPay = (CheckBox) findViewById(R.id.order_pay_activity_bankcardPay);
		offlinePay = (CheckBox) findViewById(R.id.order_pay_activity_offlinePay);
		// All five boxes share one listener, onCheckedChanged, which keeps at most one box checked
		// and sets payType.
		aliPay.setOnCheckedChangeListener(this);
		wxPay.setOnCheckedChangeListener(this);
		bankcardPay.setOnCheckedChangeListener(this);
		offlinePay.setOnCheckedChangeListener(this);
		balancePay.setOnCheckedChangeListener(this);
		layoutPay = (RelativeLayout) findViewById(R.id.order_pay_activity_layoutPay);
		tvPay = (TextView) findViewById(R.id.order_pay_activity_tvPay);
		layoutPay.setOnClickListener(this);
		// The pay bar starts grey and turns red only when Alipay, WeChat or balance is checked.
		// The colour is styling only: onClick still answers a tap and, with no method chosen, ends
		// at the "choose a method" toast.
		layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
		tvPay.setTextColor(getResources().getColor(R.color.grey_666666));
		tvPay.setText("立即支付");
	}

	/**
	 * 初始化界面
	 */
	private void updateView() {
		// Rebuilds one row per booking, in list order, each showing the teacher's name and phone,
		// the date with its time slot, the discount and the prices.
		orderLayout.removeAllViews();
		for (int i = 0; i < lsorder.size(); i++) {
			DriversStudentBespeak time = lsorder.get(i);
			View view = LayoutInflater.from(this).inflate(R.layout.order_pay_activity_item, null);
			TextView tvName = (TextView) view.findViewById(R.id.order_pay_activity_item_tvName);
			String teacNameStr = time.getTeacharName();
			String nameStr = "";
			// The literal text "null" is treated like a missing value, so it never appears on
			// screen.
			if (teacNameStr != null && !teacNameStr.equals("") && !teacNameStr.equals("null")) {
				nameStr = teacNameStr;
			}
			tvName.setText(nameStr);

			TextView tvPhone = (TextView) view.findViewById(R.id.order_pay_activity_item_tvPhone);
			String teacPhoneStr = time.getTeacharPhone();
			String phoneStr = "";
			if (teacPhoneStr != null && !teacPhoneStr.equals("") && !teacPhoneStr.equals("null")) {
				phoneStr = teacPhoneStr;
			}
			tvPhone.setText(phoneStr);

			TextView tvTime = (TextView) view.findViewById(R.id.order_pay_activity_item_tvTime);
			Date date = time.getTimeDate();
			new SimpleDateFormat("yyyy-MM-dd");
			// Only the day part of the booking date is shown, followed by the time-slot text from
			// getBespeakTime.
			String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
			tvTime.setText(dateStr + "   " + time.getBespeakTime());

			// A discount of 10 means full price, so a value of 10 hides the discount row and its
			// divider. A missing discount becomes 0, and the row stays visible showing "0.0折".
			double disco = 10;
			LinearLayout layoutDiscount = (LinearLayout) view.findViewById(R.id.order_pay_activity_item_LayoutDiscount);
			View fgx = (View) view.findViewById(R.id.order_pay_activity_item_viewFGX);
			TextView tvDiscount = (TextView) view.findViewById(R.id.order_pay_activity_item_tvDiscount);
			Double discount = time.getBespeakDiscount();
			double dis_double = 0;
			if (discount != null) {
				dis_double = discount;
			}
			if (disco == dis_double) {
				layoutDiscount.setVisibility(View.GONE);
				fgx.setVisibility(View.GONE);
			}
			tvDiscount.setText(String.valueOf(dis_double) + "折");
			TextView tvOldPrice = (TextView) view.findViewById(R.id.order_pay_activity_item_tvOldPrice);
			TextView tvNewPrice = (TextView) view.findViewById(R.id.order_pay_activity_item_tvNewPrice);
			Double old_price = time.getBespeakSumMoney();
			Double new_price = time.getBespeakDiscountPrice();
			double oldPrice_dou = 0;
			double newPrice_dou = 0;
			if (old_price != null) {
				oldPrice_dou = old_price;
			}
			if (new_price != null) {
				newPrice_dou = new_price;
			}
			// Equal original and discounted prices hide the original price; for example, 100.0 and
			// 100.0 show only "￥100.0". Missing prices count as 0.
			if (oldPrice_dou == newPrice_dou) {
				tvOldPrice.setVisibility(View.GONE);
			}
			tvOldPrice.setText("￥" + String.valueOf(oldPrice_dou));
			// Draws the original price with a line through it so it reads as the pre-discount
			// amount.
			tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tvNewPrice.setText("￥" + String.valueOf(newPrice_dou));
			orderLayout.addView(view);
		}
	}

	/**
	 * 获取学员剩余的购买时间
	 */
	private void getBuyTime() {
		// postData is called here, off the main thread, and its response text is posted to the
		// handler as case 0.
		new Thread() {
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				//        	学员ID
				params.add(new BasicNameValuePair("studentId", student.getStudentId()));
				//        	空字符串即可
				params.add(new BasicNameValuePair("buytimeType", ""));
				//从订单集合里获取
				DriversStudentBespeak dsb = lsorder.get(0);
				// The school id is taken from the first booking, so this call needs lsorder to
				// hold at least one entry.
				String schoolId = dsb.getSchoolId();
				//        	校区Id
				params.add(new BasicNameValuePair("schoolId", schoolId));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.driving.example:8888/drivers-app-main/driversApp/driversStudent/selectStudentBuyTime.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				// A non-empty response goes to case 0. Null or an empty string is reported as the
				// 404 server error.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if ("201".equals(jsonStr) || "202".equals(jsonStr)) {
					return;
				} else {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}

			};
		}.start();
	}

	/**
	 * 订单是否失效
	 */
	private void OrderIsInvalid(final String bespeakIds) {
		// 判断订单是否可用
		new Thread() {
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("bespeakIds", bespeakIds));
				System.out.println("提交的参数为：" + params.toString());
				// The comma-joined booking ids go to the server's validity check. Its answer
				// drives handler case 1000, which is where the actual payment is chosen.
				String jsonStr = postData("http://www.driving.example:8888/drivers-app-main/driversApp/driversStudentBespeak/checkBaspeakTimeOut.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1000;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if ("201".equals(jsonStr) || "202".equals(jsonStr)) {
					return;
				} else {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}

			};
		}.start();
	}

	/**
	 * 支付宝支付----获取支付参数
	 */
	private void getAliPayParams(final String bespeakIds) {
		// 改变支付状态
		payButState = false;
		// payButState was cleared just above, so further pay clicks stop at the case 1000 check
		// until a result or error sets it back.
		new Thread() {
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("bespeakIds", bespeakIds));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.driving.example:8888/drivers-app-main/alipay/creatOrderSign/getSignStr.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				// Here every null or empty response becomes 404; a non-empty body is the signed
				// order string for case 1.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}

			};
		}.start();
	}

	/**
	 * 支付宝支付
	 */
	private void AliPay(final String orderinfo) {

		// PayTask.payV2 blocks until the Alipay flow ends and then returns the outcome as a
		// key-value map, so it must not run on the main thread. The map is posted as case 2.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderPayActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderinfo, true);

				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 微信支付-获取支付参数
	 */
	private void getWXPayParams(final String bespeakIds) {
		// 改变支付状态
		payButState = false;
		// Asks the server for a WeChat prepay order that covers the given bookings; handler case 3
		// parses the JSON answer.
		new Thread() {
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("bespeakIds", bespeakIds));
				System.out.println("微信预支付提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.driving.example:8888/drivers-app-main/wachar/wacharPay/unifiedorder", params, handler);
				System.out.println("微信预支付返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if ("201".equals(jsonStr) || "202".equals(jsonStr)) {
					return;
				} else {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}

			};
		}.start();
	}

	/**
	 * 微信支付
	 */
	private void requestWXPay(WXPayReqParams wxPayParams) {
		// The app id comes from the server response, and the app must be registered under it
		// before sendReq can hand the request to WeChat.
		api = WXAPIFactory.createWXAPI(OrderPayActivity.this, wxPayParams.getAppid());
		api.registerApp(wxPayParams.getAppid());

		String keyVal = "YOUR_WXPAY_API_KEY";// 商户支付密钥Key
		// The map built from the app id, merchant id and prepay id also supplies the nonce and
		// timestamp under the keys noncestr and timestamp. The signature covers that map, so the
		// PayReq fields below must come from this same map for the signature to match.
		Map<String, String> map = WacharOrderInfoUtil.buildOrderParamMap(wxPayParams.getAppid(), wxPayParams.getMch_id(), wxPayParams.getPrepay_id());
		String sign = WacharOrderInfoUtil.getXmlSign(map, keyVal);
		PayReq req = new PayReq();
		req.appId = wxPayParams.getAppid();
		req.partnerId = wxPayParams.getMch_id();
		req.prepayId = wxPayParams.getPrepay_id();
		// "Sign=WXPay" is the fixed package value the WeChat SDK takes for in-app payments.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = map.get("noncestr");
		req.timeStamp = map.get("timestamp");
		req.sign = sign;

		// sendReq only reports whether the request reached WeChat. The payment outcome comes back
		// later through the wxPayState preferences read in onResume.
		boolean flag = api.sendReq(req);
		Log.e("appId：", req.appId);
		Log.e("partnerId：", req.partnerId);
		Log.e("prepayId：", req.prepayId);
		Log.e("packageValue：", req.packageValue);
		Log.e("nonceStr\t：", req.nonceStr);
		Log.e("timeStamp：", req.timeStamp);
		Log.e("状态：", String.valueOf(flag));
	}

	/**
	 * 余额支付
	 */
	private void balancePay(final String bespeakIds) {
		// 改变支付状态
		payButState = false;
		new Thread() {
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("bespeakIds", bespeakIds));
				// tradeType carries payType, which is "6" on this path, because balancePay is only
				// called for that code.
				params.add(new BasicNameValuePair("tradeType", payType));
				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving.example:8888/drivers-app-main/driversApp/driversStudentBespeak/updateBespeakStateByPay.do", params, handler);

				System.out.println("返回信息：" + jsonStr);

				// A non-empty response goes to case 10 for its stateCode; null or empty becomes
				// 404.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 10;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if ("201".equals(jsonStr) || "202".equals(jsonStr)) {
					return;
				} else {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}

			};
		}.start();
	}

	/**
	 * 解析学员剩余购买时间
	 */
	private void buyTimeData(String resObjectStr) {
		List<DriversStudentTime> lsbuytime = new ArrayList<DriversStudentTime>();
		lsbuytime.clear();
		Gson gjson = GsonUtils.getGson();
		// resObject is a JSON array of purchase records, and each record's buytimeType decides
		// which of the three totals it fills.
		List<DriversStudentTime> buyTimeList = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentTime>>() {
		}.getType());
		// All three labels are reset to 0 hours first, so a type missing from the response shows
		// 0h rather than an earlier value.
		tvTwoPTTime.setText(String.format(getResources().getString(R.string.twoPTTime), 0) + "h");
		tvTwoKCTime.setText(String.format(getResources().getString(R.string.twoKCTime), 0) + "h");
		tvThreeTime.setText(String.format(getResources().getString(R.string.threeTime), 0) + "h");
		for (DriversStudentTime buyTime : buyTimeList) {
			String buyTimeTypeStr = buyTime.getBuytimeType();
			if (buyTimeTypeStr != null && !buyTimeTypeStr.equals("")) {
				if (buyTimeTypeStr.equals("1")) {
					// 购买总时间
					Integer buytimeTime = buyTime.getBuytimeTime();
					// 已使用的时间
					Integer buytimeUseTime = buyTime.getBuytimeUseTime();
					if (buytimeTime != null && buytimeUseTime != null) {
						// Remaining hours are total minus used; for example, 10 bought and 4 used
						// give buy_ptTime 6 and a label built from the twoPTTime format string
						// plus "h". A record with either number missing leaves the field
						// unchanged.
						buy_ptTime = buytimeTime - buytimeUseTime;
						// 两课时剩余陪同时间
						tvTwoPTTime.setText(String.format(getResources().getString(R.string.twoPTTime), buy_ptTime) + "h");
					}

				} else if (buyTimeTypeStr.equals("2")) {
					Integer buytimeTime = buyTime.getBuytimeTime();
					Integer buytimeUseTime = buyTime.getBuytimeUseTime();
					if (buytimeTime != null && buytimeUseTime != null) {
						// Type "2" uses the same subtraction and stores the result in buy_kcTime.
						buy_kcTime = buytimeTime - buytimeUseTime;
						// 两课时剩余课程时间
						tvTwoKCTime.setText(String.format(getResources().getString(R.string.twoKCTime), buy_kcTime) + "h");
					}

				} else if (buyTimeTypeStr.equals("3")) {
					Integer buytimeTime = buyTime.getBuytimeTime();
					Integer buytimeUseTime = buyTime.getBuytimeUseTime();
					if (buytimeTime != null && buytimeUseTime != null) {
						// Type "3" fills buy_time in the same way.
						buy_time = buytimeTime - buytimeUseTime;
						// 三课时剩余时间
						tvThreeTime.setText(String.format(getResources().getString(R.string.threeTime), buy_time) + "h");
					}
				}
			}
		}
		// With no hours left of any of the three kinds, the balance option is relabelled and its
		// whole row hidden, so it cannot be picked. The fields start at 0, so a response with no
		// usable records also ends here.
		if (buy_ptTime != null && buy_kcTime != null && buy_time != null) {
			if (buy_ptTime == 0 && buy_kcTime == 0 && buy_time == 0) {
				balancePay.setButtonDrawable(null);
				balancePay.setText("课时已使用完");
				Log.e("课时使用状态：", "已使用完");
				balancePayLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 提示框
	 */
	private void showPromptDialog1(final String bespeakIds) {
		// Shown only when more than one booking is being paid. It warns that the bookings are paid
		// together and would be refunded together, and confirming starts the payment for payType.
		View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("当前有多笔订单合并支付，如果后期做退款操作时也将一起处理！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确认支付");

		// All four dialogs inflate the same notitle_option_dialog layout in the dialog style and
		// differ only in their message, buttons and actions.
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (payType.equals("1")) {
					getAliPayParams(bespeakIds);
				} else if (payType.equals("2")) {
					getWXPayParams(bespeakIds);
				} else if (payType.equals("6")) {
					balancePay(bespeakIds);
				}
				mDialog.dismiss();
			}
		});

		// Cancel only closes the dialog; payButState is still true, so the user can press pay
		// again.
		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// 设置为不可取消
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 提示框
	 */
	private void showPromptDialog2() {
		// Shown when leaving a screen opened from ACarOrderInfoActivity. Confirming leaves with
		// payState false, which for that origin still opens OrderViewActivity.
		View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("请在5分钟内付款，否则订单将自动取消，是否确认离开当前付款界面！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确认");

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				boolean payState = false;
				IntentToActivity(payState);

			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// 设置为不可取消
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 提示框
	 */
	private void showPromptDialog3() {
		// Success dialog. Pressing OK leaves with payState true, so both known origins open
		// OrderViewActivity.
		View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("该订单已支付成功，如需取消，请于学车开始时间前24小时外执行取消订单操作！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		// With the cancel button hidden and the dialog not cancelable, OK is the only way out.
		btCancel.setVisibility(View.GONE);
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确认");

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				boolean payState = true;
				IntentToActivity(payState);

			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// 设置为不可取消
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 显示订单失效对话框提示
	 */
	private void showPromptDialog4() {
		// Shown when the validity check reports an invalid booking; pressing OK closes this screen
		// without paying.
		View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("该订单已失效，请重新预约！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		btCancel.setVisibility(View.GONE);
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确认");

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);

		btOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// Finishes directly, not through IntentToActivity, so no next screen opens.
				OrderPayActivity.this.finish();
			}
		});

		btCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// 设置为不可取消
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 创建提交bespeakId的字符串
	 */
	private String configBespeakIds() {
		// Joins the booking ids with commas; for example, ids a and b give "a,b,", and the
		// trailing comma is then cut to leave "a,b". The validity check sends this string.
		StringBuffer sb = new StringBuffer();
		sb.delete(0, sb.length());
		for (int i = 0; i < lsorder.size(); i++) {
			DriversStudentBespeak bespeak = lsorder.get(i);
			String bespeakId = bespeak.getBespeakId();
			sb.append(bespeakId);
			sb.append(",");
		}
		String bespeakIds = sb.toString();
		if (bespeakIds.lastIndexOf(",") == bespeakIds.length() - 1) {
			bespeakIds = bespeakIds.substring(0, bespeakIds.length() - 1);
		}
		return bespeakIds;
	}

	/**
	 * 计算订单折后总金额（用于计算支付手续费）
	 */
	private double CalculationCommission() {
		// Adds up the discounted prices of all bookings. getBespeakDiscountPrice must not return
		// null here, because each value is unboxed into the sum.
		double sumMoney = 0;
		for (int i = 0; i < lsorder.size(); i++) {
			DriversStudentBespeak bespeak = lsorder.get(i);
			Double price = bespeak.getBespeakDiscountPrice();
			sumMoney += price;
		}
		return sumMoney;
	}

	/**
	 * 跳转到订单列表或订单详情
	 */
	private void IntentToActivity(boolean state) {
		// The origin name set by the caller decides the exit. From ACarOrderInfoActivity the order
		// view always opens, carrying payState and payType. From OrderListFragment it opens only
		// after a successful payment; otherwise the screen just closes. Any other or missing name
		// leaves the screen open.
		String name1 = "ACarOrderInfoActivity";
		String name2 = "OrderListFragment";
		if (activityName != null) {
			if (activityName.equals(name1)) {
				Intent in = new Intent();
				in.setClass(OrderPayActivity.this, OrderViewActivity.class);
				in.putExtra("payState", state);
				in.putExtra("payType", payType);
				startActivity(in);
				finish();
			} else if (activityName.equals(name2)) {
				if (state) {
					Intent in = new Intent();
					in.setClass(OrderPayActivity.this, OrderViewActivity.class);
					in.putExtra("payState", state);
					in.putExtra("payType", payType);
					startActivity(in);
				}
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only for the ACarOrderInfoActivity origin, where the leave dialog
		// must be confirmed, and returning true consumes the key. Every other origin falls through
		// to the default back handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String name1 = "ACarOrderInfoActivity";
			String name2 = "OrderListFragment";
			if (activityName != null) {
				if (activityName.equals(name1)) {
					showPromptDialog2();
					return true;
				} else if (activityName.equals(name2)) {
					finish();
				}
			}
			break;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 顶部左边的返回按钮
		case R.id.header_back:
			// Works like the back key: confirmation is asked only for the ACarOrderInfoActivity
			// origin, and an unknown or missing activityName makes this button do nothing.
			String name1 = "ACarOrderInfoActivity";
			String name2 = "OrderListFragment";
			if (activityName != null) {
				if (activityName.equals(name1)) {
					showPromptDialog2();
				} else if (activityName.equals(name2)) {
					finish();
				}
			}
			break;
		case R.id.order_pay_activity_layoutPay:
			// isFastClick filters out rapid repeat taps. Each accepted tap starts the booking
			// validity check, and the payment itself begins only from handler case 1000.
			if (!Utils.isFastClick()) {
				String bespeakIds = configBespeakIds();
				OrderIsInvalid(bespeakIds);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each call works out a new payType locally and writes it at the end. Unchecking another
		// box from here runs this listener again for that box, which writes an empty payType.
		// Because the outer call writes last, the newly checked method wins.
		String payTypeStr = "";
		switch (buttonView.getId()) {
		case R.id.order_pay_activity_balancePay:// 余额支付
			if (isChecked) {
				payTypeStr = "6";
				aliPay.setChecked(false);
				wxPay.setChecked(false);
				bankcardPay.setChecked(false);
				offlinePay.setChecked(false);

				Log.e("课时", "选中");
				Log.e("课时", "当前状态为：" + payType);
				// Balance payment has no fee, so the button shows its plain text.
				layoutPay.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
				tvPay.setTextColor(getResources().getColor(R.color.white_ffffff));
				tvPay.setText("立即支付");
			} else {
				payTypeStr = "";
				balancePay.setChecked(false);
				// When this uncheck comes from another box being checked, that box's branch paints
				// the bar after this one, so its red colour and fee text are what remain.
				layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
				tvPay.setTextColor(getResources().getColor(R.color.grey_666666));
				tvPay.setText("立即支付");

				Log.e("课时", "未选中");
				Log.e("课时", "当前状态为：" + payType);
			}

			break;
		case R.id.order_pay_activity_aliPay:// 支付宝支付
			if (isChecked) {
				payTypeStr = "1";
				wxPay.setChecked(false);
				bankcardPay.setChecked(false);
				offlinePay.setChecked(false);
				balancePay.setChecked(false);

				// The fee shown is the discounted total times the rate; for example, 200.0 × 0.007
				// = 1.4 for Alipay, formatted by DecimalUtil.doubletoString. It only appears on
				// the button; the payment requests here send only booking ids.
				double sumMoney = CalculationCommission();
				double payExpans = sumMoney * aliPayExpense;
				layoutPay.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
				tvPay.setTextColor(getResources().getColor(R.color.white_ffffff));
				tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");

				Log.e("支付宝", "选中");
				Log.e("支付宝", "当前状态为：" + payType);
				Log.e("支付宝", "当前状态为：" + payTypeStr);
			} else {
				payTypeStr = "";
				aliPay.setChecked(false);
				layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
				tvPay.setTextColor(getResources().getColor(R.color.grey_666666));
				tvPay.setText("立即支付");

				Log.e("支付宝", "未选中");
				Log.e("支付宝", "当前状态为：" + payTypeStr);
				Log.e("支付宝", "当前状态为：" + payType);
			}

			break;
		case R.id.order_pay_activity_wxPay:// 微信支付
			if (isChecked) {
				payTypeStr = "2";
				aliPay.setChecked(false);
				bankcardPay.setChecked(false);
				offlinePay.setChecked(false);
				balancePay.setChecked(false);

				double sumMoney = CalculationCommission();
				// WeChat uses its own rate; for example, 200.0 × 0.006 = 1.2.
				double payExpans = sumMoney * weiXinExpense;
				layoutPay.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
				tvPay.setTextColor(getResources().getColor(R.color.white_ffffff));
				tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");

				Log.e("微信", "选中");
				Log.e("微信", "当前状态为：" + payType);
				Log.e("微信", "当前状态为：" + payTypeStr);
			} else {
				payTypeStr = "";
				wxPay.setChecked(false);
				layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
				tvPay.setTextColor(getResources().getColor(R.color.grey_666666));
				tvPay.setText("立即支付");

				Log.e("微信", "未选中");
				Log.e("微信", "当前状态为：" + payType);
				Log.e("微信", "当前状态为：" + payTypeStr);

			}

			break;
		case R.id.order_pay_activity_bankcardPay:// 银行卡支付
			if (isChecked) {
				// Bank card is not supported. Checking it unchecks every box, itself included, so
				// payType ends empty and a toast explains why.
				payTypeStr = "";
				aliPay.setChecked(false);
				wxPay.setChecked(false);
				bankcardPay.setChecked(false);
				offlinePay.setChecked(false);
				balancePay.setChecked(false);

				Toast.makeText(OrderPayActivity.this, "暂不支持银行卡支付", 6).show();
				Log.e("银行卡", "选中");
				Log.e("银行卡", "当前状态为：" + payType);
			} else {
				payTypeStr = "";
				bankcardPay.setChecked(false);

				Log.e("银行卡", "未选中");
				Log.e("银行卡", "当前状态为：" + payType);
			}

			break;
		case R.id.order_pay_activity_offlinePay:// 线下支付
			if (isChecked) {
				// Offline payment is handled like bank card: it unchecks itself and leaves payType
				// empty.
				payTypeStr = "";
				aliPay.setChecked(false);
				wxPay.setChecked(false);
				bankcardPay.setChecked(false);
				offlinePay.setChecked(false);
				balancePay.setChecked(false);

				Toast.makeText(OrderPayActivity.this, "暂不支持线下支付", 6).show();
				Log.e("线下", "选中");
				Log.e("线下", "当前状态为：" + payType);
			} else {
				payTypeStr = "";
				offlinePay.setChecked(false);

				Log.e("线下", "未选中");
				Log.e("线下", "当前状态为：" + payType);
			}

			break;
		default:
			break;
		}
		// payType is the only output of this listener. The handler, the dialogs and
		// IntentToActivity read it later.
		payType = payTypeStr;
	}

}
