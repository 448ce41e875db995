/*
 * Shows a training order and lets the user pay for it with Alipay or WeChat Pay. Tapping pay first
 * asks the server whether the order is still valid; the reply comes back through the handler,
 * which then requests signed parameters for the chosen channel on a worker thread and hands them
 * to that channel's SDK. Worker threads never touch views: each posts a Message, and the handler
 * reacts on the UI thread. payType and payButState are shared between the checkbox callbacks, the
 * handler and onResume, and they decide whether a validated tap starts a request. The success
 * dialog and the back key route the user onward according to the "activityName" extra.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversAssembleTraining;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.PayResult;
import com.solrino.sclient.bean.WXPayReqParams;
import com.solrino.sclient.utils.DecimalUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.utils.Utils;
import com.solrino.sclient.wxpay.utils.WacharOrderInfoUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集训订单支付界面
 */
@SuppressLint("SimpleDateFormat")
public class JixunOrderPayActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener {

	/**
	 * The caller's "activityName" extra is compared against these two names to choose the back-key
	 * and after-payment behaviour; any other value, or none, leaves both without effect.
	 */
	private static final String activityNameStr1 = "JixunACarOrderInfoActivity";
	private static final String activityNameStr2 = "JixunOrderListFragment";

    private ImageView imgBack;
    private TextView tvTitle;

    private LinearLayout orderLayout;
    private CheckBox aliPay;
    private CheckBox wxPay;
    private RelativeLayout layoutPay;
    private TextView tvPay;

    private String activityName;
    /**
     * Selected channel: "1" for Alipay, "2" for WeChat Pay, empty or null for none. It is written
     * only by onCheckedChanged and read when the server allows payment and in onResume.
     */
    private String payType;
    /**
     * Gate for starting a parameter request. It is false at creation and while a request is in
     * flight, and set true by onResume and by result or error messages. Case 1000 checks it, so a
     * validation reply that arrives during a pending request does nothing.
     */
    private boolean payButState = false;

    private DriversStudent student;
    /**
     * Order passed in as the "orderTime" extra; its assembleId identifies the order in every
     * request, and its prices drive both the display and the fee text.
     */
    private DriversAssembleTraining daTraining;
    //支付宝手续费
    public static double aliPayExpense = 0.007;
	//微信手续费
	public static double weiXinExpense = 0.006;

	/**
	 * Created anew for each WeChat request, using the appid returned by the server.
	 */
	private IWXAPI api;
	private static SharedPreferences sp;
	
	/**
	 * Created without a looper on the thread that builds the activity, so every branch runs on the
	 * UI thread. Codes 1, 3 and 1000 carry a JSON reply string; code 2 carries the Alipay result
	 * map; 201, 202 and 404 carry no payload.
	 */
	private Handler handler = new Handler() {
		boolean payState = false;
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				String orderinfo_json = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(orderinfo_json);
					// Replies share one envelope: "stateCode" names the outcome, and on "ok"
					// "resObject" holds the payload.
					String code = job.getString("stateCode");
					if(code.equals("oldError")) {
						//该笔订单已失效
						Toast.makeText(JixunOrderPayActivity.this, "订单已过期！", 6).show();
					}else if(code.equals("ok")) {//获取支付宝订单信息成功
						// resObject is the signed order string, passed unchanged to the Alipay
						// SDK.
						String orderinfo = job.getString("resObject");
						AliPay(orderinfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2: 
				//支付宝充值返回结果
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				// Only "9000" counts as success; every other status shows the failure toast.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 支付成功，显示小弹出框提示客户
					showPromptDialog3();
				} else {
					Toast.makeText(JixunOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				// Re-enabled whatever the outcome, so the user can try again after a failure.
				payButState = true;
				break;
			case 3:
				// Reply to the WeChat prepay request from getWXPayParams.
				String xml_jsonStr = (String) msg.obj;
				try {
					JSONObject wxPayJob = new JSONObject(xml_jsonStr);
					String code = wxPayJob.getString("stateCode");
					if(code.equals("ok")) {
						//发起微信支付
						String resObjectStr = wxPayJob.getString("resObject");

						Gson gjson = GsonUtils.getGson();
						// Gson maps resObject onto WXPayReqParams; its appid, mch_id and prepay_id
						// feed requestWXPay.
						WXPayReqParams wxPayParams = gjson.fromJson(resObjectStr, WXPayReqParams.class);
						requestWXPay(wxPayParams);
					}else if(code.equals("orderOld")) {
						Toast.makeText(JixunOrderPayActivity.this, "订单已过期", Toast.LENGTH_SHORT).show();
					}else if(code.equals("payError")) {
						Toast.makeText(JixunOrderPayActivity.this, "微信预支付失败", Toast.LENGTH_SHORT).show();
					}else if(code.equals("resError")) {
						Toast.makeText(JixunOrderPayActivity.this, "订单提交失败", Toast.LENGTH_SHORT).show();
					}else if(code.equals("methedError")) {
						Toast.makeText(JixunOrderPayActivity.this, "服务执行异常", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(JixunOrderPayActivity.this, "订单支付错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 10:
				// "ok" shows the success dialog; both error codes show the same toast.
				String balancePay_jsonStr = (String) msg.obj;
				try {
					JSONObject balancePayJob = new JSONObject(balancePay_jsonStr);
					String code = balancePayJob.getString("stateCode");
					if(code.equals("methedError")) {
						Toast.makeText(JixunOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}else if(code.equals("saveError")){
						Toast.makeText(JixunOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}else if(code.equals("ok")) {
						showPromptDialog3();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Set after the try block, so the gate reopens even when the reply is not valid
				// JSON.
				payButState = true;
				break;
			// The network and server error codes all reopen the gate, so the user can tap pay
			// again.
			case 201:
				payButState = true;
				Toast.makeText(JixunOrderPayActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				payButState = true;
				Toast.makeText(JixunOrderPayActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				payButState = true;
				Toast.makeText(JixunOrderPayActivity.this, "服务器异常...", 6).show();
				break;
			case 1000:
				//集训约课支付前判断
				String i_jsonStr = (String) msg.obj;
				try {
					JSONObject validJob = new JSONObject(i_jsonStr);
					String code = validJob.getString("stateCode");
					if(code.equals("outTimeError")) {
						//已过报名时间
						showPromptDialog4();
					}else if(code.equals("validException")) {
						Toast.makeText(JixunOrderPayActivity.this, "订单支付发生异常！", 6).show();
					}else if(code.equals("ok")) {
						//判断用户选中哪种支付方式
						String assembleId = daTraining.getAssembleId();
						// Example: stateCode "ok", gate open and payType "2" leads to
						// getWXPayParams(assembleId). With the gate closed, the tap is dropped
						// silently; with no channel chosen, the user is asked to pick one.
						if(payButState) {
							if(payType == null || payType.equals("")) {
								//提示用户进行支付方式选择
								Toast.makeText(JixunOrderPayActivity.this, "请选择支付方式！", 6).show();
							}else {
								if(payType.equals("1")) {
									//支付宝支付
									getAliPayParams(assembleId);
								}else if(payType.equals("2")) {
									//微信支付
									getWXPayParams(assembleId);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default: break;
			}
		}
	};
	
	/**
	 * init must run first because updateView reads daTraining, and initView must run before
	 * updateView because updateView fills orderLayout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.jixun_order_pay_activity);
		init();
        initView();
        updateView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after the first display and again whenever the user comes back, for instance from
		// the WeChat app, so the pay button works again.
		payButState = true;
		//支付返回结果
		if(payType != null && !payType.equals("")) {
			if(payType.equals("2")) {//微信支付
				// The WeChat outcome is read from the "wxPayState" preferences under "payCode":
				// "0" shows the success dialog, "-1" or "-2" shows a failure toast, and an empty
				// value does nothing.
				sp = getSharedPreferences("wxPayState", MODE_PRIVATE);
				if(sp != null) {
					String payCode = sp.getString("payCode", "");
					if(!payCode.equals("")) {
						if(payCode.equals("-1")) {
							Toast.makeText(JixunOrderPayActivity.this, "支付失败！", 6).show();
						}else if(payCode.equals("-2")) {
							Toast.makeText(JixunOrderPayActivity.this, "支付失败！", 6).show();
						}else if(payCode.equals("0")) {
							showPromptDialog3();
						}
					}
				}
			}
		}
	}
	
	/**
     * 
     * 初始化
     */
    private void init() {
    	// Exceptions are only printed, so the fields they would set keep their previous values.
    	try {
    		Intent in = getIntent();
    		daTraining = (DriversAssembleTraining) in.getSerializableExtra("orderTime");
    		activityName = in.getStringExtra("activityName");
    		//获取序列化数据
    		student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", JixunOrderPayActivity.this));
    	} catch (ClassNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * 
     * 
     * @Description 初始化控件
     */
    private void initView() {
		// The header back arrow shares the back-key rules in onClick.
		imgBack = findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = findViewById(R.id.header_title);
		tvTitle.setText("订单支付");

        orderLayout = findViewById(R.id.jixun_order_pay_activity_layout);
        //支付宝、微信选择
        aliPay = findViewById(R.id.jixun_order_pay_activity_aliPay);
        wxPay = findViewById(R.id.jixun_order_pay_activity_wxPay);
		aliPay.setOnCheckedChangeListener(this);
		wxPay.setOnCheckedChangeListener(this);
        //支付
        layoutPay = findViewById(R.id.jixun_order_pay_activity_layoutPay);
        tvPay = findViewById(R.id.jixun_order_pay_activity_tvPay);
        layoutPay.setOnClickListener(this);
        // The pay bar starts in the grey look until a channel is checked, but it still takes
        // clicks; a tap with no channel ends in the "choose a payment method" toast after
        // validation.
        layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
        tvPay.setTextColor(getResources().getColor(R.color.grey_666666));
        tvPay.setText("立即支付");
    }
    
    /**
     * 
     * 更新布局界面
     */
    private void updateView() {
    	// Clearing first keeps repeated calls from stacking several order items.
    	orderLayout.removeAllViews();
    	View view = LayoutInflater.from(JixunOrderPayActivity.this).inflate(R.layout.jixun_order_pay_activity_item, null);
		//教练名称
		TextView tvName = (TextView) view.findViewById(R.id.jixun_order_pay_activity_item_tvName);
		String teacNameStr = daTraining.getTeacherName();
		String nameStr = "";
		// The literal text "null" is treated as a missing name, as is an empty string; the same
		// applies to the phone below.
		if(teacNameStr != null && !teacNameStr.equals("") && !teacNameStr.equals("null")) nameStr = teacNameStr;
		tvName.setText(nameStr);
		//教练联系方式
		TextView tvPhone = (TextView) view.findViewById(R.id.jixun_order_pay_activity_item_tvPhone);
		String teacPhoneStr = daTraining.getTeacherPhone();
		String phoneStr = "";
		if(teacPhoneStr != null && !teacPhoneStr.equals("") && !teacPhoneStr.equals("null")) phoneStr = teacPhoneStr;
		tvPhone.setText(phoneStr);
		//学车时间
		TextView tvTime = (TextView) view.findViewById(R.id.jixun_order_pay_activity_item_tvTime);
		String startDate = daTraining.getStartDateYMD();
		String endDate = daTraining.getEndDateYMD();
		// Shown as "start至end" using the order's day strings.
		tvTime.setText(startDate + "至" + endDate);
		//折扣
		double disco = 10;
		LinearLayout layoutDiscount = (LinearLayout) view.findViewById(R.id.jixun_order_pay_activity_item_LayoutDiscount);
		View fgx = (View) view.findViewById(R.id.jixun_order_pay_activity_item_viewFGX);
		TextView tvDiscount = (TextView) view.findViewById(R.id.jixun_order_pay_activity_item_tvDiscount);
		Double discount = daTraining.getAssembleDiscount();
		double dis_double = 0;
		if(discount != null) dis_double = discount;
		// 10 means full price, so the discount row and its divider are hidden. Example: 9.0 stays
		// visible as "9.0折". A null discount becomes 0.0 and is shown as "0.0折".
		if(disco == dis_double) {
			layoutDiscount.setVisibility(View.GONE);
			fgx.setVisibility(View.GONE);
		}
		tvDiscount.setText(String.valueOf(dis_double) + "折");
		//售价
		TextView tvOldPrice = (TextView) view.findViewById(R.id.jixun_order_pay_activity_item_tvOldPrice);
		TextView tvNewPrice = (TextView) view.findViewById(R.id.jixun_order_pay_activity_item_tvNewPrice);
		Double old_price = daTraining.getAssembleSumMoney();
		Double new_price = daTraining.getAssembleDiscountPrice();
		double oldPrice_dou = 0;
		double newPrice_dou = 0;
		if(old_price != null) oldPrice_dou = old_price;
		if(new_price != null) newPrice_dou = new_price;
		// Equal prices hide the struck-through original. Example: sum 3000.0 and discounted 2700.0
		// show "￥3000.0" crossed out above "￥2700.0".
		if(oldPrice_dou == newPrice_dou) {
			tvOldPrice.setVisibility(View.GONE);
		}
		tvOldPrice.setText("￥" + String.valueOf(oldPrice_dou));
		tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
		tvNewPrice.setText("￥" + String.valueOf(newPrice_dou));
		orderLayout.addView(view);
    }
    
    /**
     * 
     * @param assembleId
     * 集训订单支付前判断
     */
    private void OrderIsInvalid(final String assembleId) {
    	// The network call runs on its own thread, and the result reaches the UI only through
    	// handler.
    	new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
	    		params.add(new BasicNameValuePair("assembleId", assembleId));
	    		System.out.println("集训约课支付前判断提交的参数为：" + params.toString());
	    		String url = "http://www.drivingschool.example:8888/drivers-app-main/driversApp/driversAssembleTraining/validAssembleOutTime.do";
	    		String jsonStr = postData(url, params, handler);
	    		System.out.println("集训约课支付前判断返回信息：" + jsonStr);
	    		// A non-empty reply goes to case 1000; an empty reply is reported as code 404.
	    		if(jsonStr != null && !jsonStr.equals("")) {
	    			Message msg = new Message();
					msg.what = 1000;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
	    		}else if(jsonStr.equals("201") || jsonStr.equals("202")) {
	    			//网络连接或请求失败
	    		}else {
	    			//服务器异常
	    			Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
	    		}
			}
		}.start();
    }
    
    /**
     * 获取支付参数
     */
    private void getAliPayParams(final String assembleId) {
    	// Closed before the request starts, so further validation replies do not dispatch again
    	// until a result or error reopens it.
    	payButState = false;
    	new Thread() {
    		@Override
    		public void run() {
    			List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("assembleId", assembleId));
				System.out.println("提交的参数为：" + params.toString());
				String url = "http://www.drivingschool.example:8888/drivers-app-main/alipay/creatOrderSign/getAssembleSignStr.do";
				String jsonStr = postData(url, params, handler);
				System.out.println("返回信息：" + jsonStr);
				// A non-empty reply is handled by case 1; an empty one becomes code 404.
				if(jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				}else if(jsonStr.equals("201") && jsonStr.equals("202")) {
					//网络连接或请求失败
	    			Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
	    		}else {
	    			//服务器异常
	    			Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
    		}
    	}.start();
    }
    
    /**
     * 支付
     */
    private void AliPay(final String orderinfo) {
		Runnable payRunnable = new  Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(JixunOrderPayActivity.this);
				// payV2 blocks until the user leaves the Alipay flow and returns the result map,
				// which case 2 reads.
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
     * 
     * 获取微信支付参数
     */
    private void getWXPayParams(final String assembleId) {
    	// Same gating as getAliPayParams, for the WeChat channel.
    	payButState = false;
    	new Thread() {
    		@Override
    		public void run() {
    			List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("assembleId", assembleId));
				System.out.println("微信预支付提交的参数为：" + params.toString());
				String url = "http://www.drivingschool.example:8888/drivers-app-main/wachar/wacharPay/unifiedAssembleOrder.do";
				String jsonStr = postData(url, params, handler);
				System.out.println("微信预支付返回信息：" + jsonStr);
				// A non-empty reply goes to case 3; an empty reply becomes code 404.
				if(jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				}else if(jsonStr.equals("201") && jsonStr.equals("202")) {
					//网络连接或请求失败
				}else {
					//服务器异常
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
    		}
    	}.start();
    }

	/**
	 * 请求微信支付
	 */
	private void requestWXPay(WXPayReqParams wxPayParams) {
		// The app is registered with the server-supplied appid before any request is sent.
		api = WXAPIFactory.createWXAPI(this, wxPayParams.getAppid());
		api.registerApp(wxPayParams.getAppid());

		String keyVal = "YOUR_WXPAY_API_KEY";
		// The helper's map supplies noncestr and timestamp, which are used both for the signature
		// and for the request, so the request fields match what was signed.
		Map<String,String> map = WacharOrderInfoUtil.buildOrderParamMap(wxPayParams.getAppid(), wxPayParams.getMch_id(), wxPayParams.getPrepay_id());
		String sign = WacharOrderInfoUtil.getXmlSign(map, keyVal);

		PayReq req = new PayReq();
		req.appId = wxPayParams.getAppid();
		req.partnerId = wxPayParams.getMch_id();
		req.prepayId = wxPayParams.getPrepay_id();
		// Fixed package value that the WeChat SDK expects for app payments.
		req.packageValue = "Sign=WXPay";
		req.nonceStr = map.get("noncestr");
		req.timeStamp = map.get("timestamp");
		req.sign = sign;

		// sendReq only reports whether the request was handed to WeChat. The payment outcome is
		// not returned here; onResume reads a pay code from preferences instead.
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
     * 
     * 提示用户信息的弹出框
     */
    private void showPromptDialog2() {
    	// Confirms leaving an unpaid order. The message warns that the order is cancelled if not
    	// paid within five minutes.
    	View view = LayoutInflater.from(JixunOrderPayActivity.this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("请在5分钟内付款，否则订单将自动取消，是否确认离开当前付款界面！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确认");
        final Dialog mDialog = new Dialog(JixunOrderPayActivity.this, R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
        mDialog.setContentView(view);
        //确定
        btOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				boolean payState = false;
				// false still opens the order view when the caller was activityNameStr1; for
				// activityNameStr2 the screen just closes.
				IntentToActivity(payState);
			}
		});
        //取消
        btCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
        // Not cancelable, so the back key and outside taps cannot close it; one of the buttons
        // must be pressed.
        mDialog.setCancelable(false);
        mDialog.show();
    }
    
    /**
     * 
     * 提示用户信息的弹出框
     */
    private void showPromptDialog3() {
    	View view = LayoutInflater.from(JixunOrderPayActivity.this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("该订单已支付成功，如需取消，请于学车开始时间前24小时外执行取消订单操作！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        // Only the confirm button is offered, since the payment has already succeeded.
        btCancel.setVisibility(View.GONE);
        Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确认");
        final Dialog mDialog = new Dialog(JixunOrderPayActivity.this, R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
        mDialog.setContentView(view);
        //确定
        btOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				boolean payState = true;
				// true opens the order view for either caller.
				IntentToActivity(payState);
			}
		});
        //取消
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
     * 
     * 提示用户信息的弹出框
     */
    private void showPromptDialog4() {
    	View view = LayoutInflater.from(JixunOrderPayActivity.this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		tvMsg.setText("该订单已失效，请重新预约！");
		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        // Only one way out: confirming closes this screen, because an expired order cannot be paid
        // here.
        btCancel.setVisibility(View.GONE);
        Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确认");
        final Dialog mDialog = new Dialog(JixunOrderPayActivity.this, R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
        mDialog.setContentView(view);
        //确定
        btOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				finish();
			}
		});
        //取消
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
     * For activityNameStr1 it always opens JixunOrderViewActivity with payState and payType, then
     * finishes. For activityNameStr2 it opens that view only when state is true, and finishes
     * either way. For any other name, or null, nothing happens.
     */
    private void IntentToActivity(boolean state) {
    	if(activityName != null) {
			if(activityName.equals(activityNameStr1)) {
				Intent in = new Intent();
				in.setClass(JixunOrderPayActivity.this, JixunOrderViewActivity.class);
				in.putExtra("payState", state);
				in.putExtra("payType", payType);
				startActivity(in);
				finish();
				Toast.makeText(JixunOrderPayActivity.this, "进入订单展示界面！", Toast.LENGTH_LONG).show();
			}else if(activityName.equals(activityNameStr2)) {
				if(state) {
					Intent in = new Intent();
					in.setClass(JixunOrderPayActivity.this, JixunOrderViewActivity.class);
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
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(activityName != null) {
				if(activityName.equals(activityNameStr1)) {
					showPromptDialog2();
					// Returning true consumes the back key, so only the dialog can close the
					// screen. The activityNameStr2 branch calls finish and still falls through to
					// super.
					return true;
				}else if(activityName.equals(activityNameStr2)) {
					finish();
				}
			}
			break;
		default: break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.header_back:
			if(activityName != null) {
				if(activityName.equals(activityNameStr1)) {
					showPromptDialog2();
				}else if(activityName.equals(activityNameStr2)) {
					finish();
				}
			}
			break;
		case R.id.jixun_order_pay_activity_layoutPay:
			//立即支付
			//判断是否是快速点击
			if(!Utils.isFastClick()) {
				String assembleId = daTraining.getAssembleId();
				OrderIsInvalid(assembleId);
			}
			break;
		default: break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking one box unchecks the other. That fires this listener again with isChecked
		// false, and the nested call resets the button and sets payType to "". The outer call then
		// finishes and applies its own look and value.
		String payTypeStr = "";
		switch(buttonView.getId()) {
		case R.id.jixun_order_pay_activity_aliPay://支付宝
			if(isChecked) {
				payTypeStr = "1";
				wxPay.setChecked(false);
				Double discountPrice = daTraining.getAssembleDiscountPrice(); //订单金额
				double sumMoney = discountPrice != null ? discountPrice : 0.0;
				// The fee is the discounted price times the channel rate. Example: 200.0 × 0.007
				// gives 1.4 for Alipay; with WeChat, 200.0 × 0.006 gives 1.2. Both are formatted
				// by DecimalUtil.
				double payExpans = sumMoney * aliPayExpense; //手续费用
				layoutPay.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
				tvPay.setTextColor(getResources().getColor(R.color.white_ffffff));
				tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");
				Log.e("支付宝", "选中");
				Log.e("支付宝", "当前状态为：" + payType);
				Log.e("支付宝", "当前状态为：" + payTypeStr);
			}else {
				payTypeStr = "";
				// The box is already unchecked here, so this call changes nothing and fires no
				// further callback.
				aliPay.setChecked(false);
				layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
				tvPay.setTextColor(getResources().getColor(R.color.grey_666666));
				tvPay.setText("立即支付");
				Log.e("支付宝", "未选中");
				Log.e("支付宝", "当前状态为：" + payTypeStr);
				Log.e("支付宝", "当前状态为：" + payType);
			}
			break;
		case R.id.jixun_order_pay_activity_wxPay://微信
			if(isChecked) {
				payTypeStr = "2";
				aliPay.setChecked(false);
				Double discountPrice = daTraining.getAssembleDiscountPrice(); //订单金额
				double sumMoney = discountPrice != null ? discountPrice : 0.0;
				double payExpans = sumMoney * weiXinExpense; //手续费用
				layoutPay.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
				tvPay.setTextColor(getResources().getColor(R.color.white_ffffff));
				tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");
				Log.e("微信", "选中");
				Log.e("微信", "当前状态为：" + payType);
				Log.e("微信", "当前状态为：" + payTypeStr);
			}else {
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
		default: break;
		}
		// Assigned last, so after a nested uncheck call, payType ends up with the newly checked
		// channel rather than "".
		payType = payTypeStr;
	}
}
