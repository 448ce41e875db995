/*
 * Shows one enrollment order passed in through the launching Intent and lets the student pay it
 * with Alipay or WeChat Pay. Checking a payment box sets payType and shows that method's fee on
 * the pay button. Tapping the button starts a background request for the payment parameters, which
 * posts its result to the handler on the main thread. The handler then either launches the Alipay
 * SDK or builds and sends a signed WeChat PayReq. Alipay results come back through the handler,
 * WeChat results are read from shared preferences in onResume, and a success dialog leads to the
 * enrollment record screen.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.solrino.sclient.bean.DriversStudentEnroll;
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
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述: 报名订单支付界面，支持支付宝与微信支付
 */
@SuppressLint("SimpleDateFormat")
public class SignUpEnrollPayActivity extends BaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener {
    private static SharedPreferences sp;
    private ImageView imgBack;
    private TextView tvTitle;

    private LinearLayout orderLayout;
    private CheckBox aliPay, wxPay;

    private RelativeLayout layoutPay;
    private TextView tvPay;

    // 控制点击支付按钮的状态，知道当前状态如果支付状态信息没获取到不能提交
    private boolean payButState = false;

    /**
     * Fee rates applied to the order price when a method is checked. A price of 2000 gives an
     * Alipay fee of about 14 and a WeChat fee of about 12.
     */
    public static double aliPayExpense = 0.007;
    public static double weiXinExpense = 0.006;

    /**
     * "1" means Alipay, "2" means WeChat Pay, and null or "" means no method is chosen; only
     * onCheckedChanged assigns it.
     */
    private String payType;

    private DriversStudentEnroll enroll;

    /**
     * Compared with the "activityName" Intent extra to decide what back navigation does: the first
     * value asks before leaving, the second simply finishes.
     */
    private static final String activityNameStr1 = "ConfrimSignUpActivity";
    private static final String activityNameStr2 = "SignupRecordActivity";
    private String activityName;

    private IWXAPI api;
    private DriversStudent student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run before updateView, because updateView reads the enroll object that init
        // takes from the Intent.
        setContentView(R.layout.signup_enroll_pay_activity);

        init();
        initView();

        updateView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, re-enables the pay button, so
        // returning from an external payment app unlocks it again.
        payButState = true;

        // 微信支付时读取支付结果状态
        if (payType != null && !payType.equals("")) {
            // Only WeChat payments are checked here, because Alipay results arrive directly
            // through handler message 2.
            if (payType.equals("2")) {
                sp = getSharedPreferences("wxPayState", Activity.MODE_PRIVATE);
                if (sp != null) {
                    // payCode is read from the "wxPayState" preferences; "" means nothing was
                    // stored, "-1" and "-2" show a failure toast, "0" opens the success dialog,
                    // and any other value is ignored.
                    String payCode = sp.getString("payCode", "");
                    if (!payCode.equals("")) {
                        // 表示提交但是没有支付成功
                        if (payCode.equals("-1")) {
                            Toast.makeText(this, "支付失败！", 6).show();
                            // 用户取消了支付请求
                        } else if (payCode.equals("-2")) {
                            Toast.makeText(this, "支付失败！", 6).show();
                            // 支付成功
                        } else if (payCode.equals("0")) {
                            showPromptDialog3();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the order to pay and the name of the calling screen from the Intent, and the stored
     * student object through MySerialize. Checked exceptions are only printed, so a failed read
     * leaves the matching field null.
     */
    private void init() {
        try {
            Intent in = getIntent();
            enroll = (DriversStudentEnroll) in.getSerializableExtra("enroll");
            activityName = in.getStringExtra("activityName");
            student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", this));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.header_back);
        imgBack.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.header_title);
        tvTitle.setText("订单支付");

        orderLayout = (LinearLayout) findViewById(R.id.signup_enroll_pay_activity_layout);
        aliPay = (CheckBox) findViewById(R.id.signup_enroll_pay_activity_aliPay);
        wxPay = (CheckBox) findViewById(R.id.signup_enroll_pay_activity_wxPay);

        aliPay.setOnCheckedChangeListener(this);
        wxPay.setOnCheckedChangeListener(this);

        layoutPay = (RelativeLayout) findViewById(R.id.signup_enroll_pay_activity_layoutPay);
        tvPay = (TextView) findViewById(R.id.signup_enroll_pay_activity_tvPay);

        layoutPay.setOnClickListener(this);

        //设置绑定按钮背景色，与文字颜色
        layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
        tvPay.setTextColor(getResources().getColor(R.color.grey_666666));
        tvPay.setText("立即支付");
    }

    /**
     * Rebuilds the single order card from enroll; removing the old views first means repeated
     * calls never stack duplicate cards.
     */
    private void updateView() {
        // 先移除所有的布局，再进行重新添加
        orderLayout.removeAllViews();

        // 设置加载的布局
        View view = LayoutInflater.from(this).inflate(R.layout.signup_enroll_pay_activity_item, null);

        TextView tvEnrollAddtime = (TextView) view.findViewById(R.id.signup_enroll_pay_activity_item_enrollAddtime);
        String enrollAddtimeStr = enroll.getFormtEnrollAddtime();
        tvEnrollAddtime.setText(enrollAddtimeStr);

        TextView tvEnrollCode = (TextView) view.findViewById(R.id.signup_enroll_pay_activity_item_enrollCode);
        String enrollCodeStr = enroll.getEnrollCode();
        tvEnrollCode.setText(enrollCodeStr);

        TextView tvPriceType = (TextView) view.findViewById(R.id.signup_enroll_pay_activity_item_priceType);
        String priceTypeStr = enroll.getPriceType();
        String priceType = "";
        // Only "1" and "2" are mapped to a label; null, empty or any other value leaves the type
        // text blank.
        if (priceTypeStr != null && !priceTypeStr.equals("")) {
            // 1.驾驶证 2.资格证
            if (priceTypeStr.equals("1")) {
                priceType = "驾驶证";
            } else if (priceTypeStr.equals("2")) {
                priceType = "资格证";
            }
        }
        tvPriceType.setText(priceType);

        TextView tvPriceLicense = (TextView) view.findViewById(R.id.signup_enroll_pay_activity_item_priceLicense);
        String priceLicenseStr = enroll.getPriceLicense();
        tvPriceLicense.setText(priceLicenseStr);

        TextView tvPriceName = (TextView) view.findViewById(R.id.signup_enroll_pay_activity_item_priceName);
        String priceNameStr = enroll.getPriceName();
        tvPriceName.setText(priceNameStr);

        TextView tvPricePrice = (TextView) view.findViewById(R.id.signup_enroll_pay_activity_item_pricePrice);
        Double pricePrice = enroll.getPricePrice();
        // A missing price is shown as zero, so the label reads "￥0.0"; a price of 3500 is shown as
        // "￥3500.0" through String.valueOf.
        if (pricePrice == null) {
            pricePrice = 0.00;
        }
        tvPricePrice.setText("￥" + String.valueOf(pricePrice));

        orderLayout.addView(view);
    }

    // 获取支付宝的签名
    private void getAliPayParams(final String enrollId) {
        // 设置点击为false防止数据没有进行设置完成就进行提交
        payButState = false;

        // 设置一个线程来进行数据的提交
        new Thread() {
            // Runs off the main thread because postData performs network I/O; every outcome is
            // handed to handler as a Message rather than touching views here.
            @Override
            public void run() {
                LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
                // The server needs only the enrollment id to build the signed Alipay order string.
                params.add(new BasicNameValuePair("enrollId", enrollId));

                // 设置请求连接地址
                String url = "http://www.driving-school.example:8888/drivers-app-main/alipay/creatOrderSign/getStudentEnrollSignStr.do";
                System.out.println("提交的参数为：" + params.toString());
                String jsonStr = postData(url, params, handler);
                System.out.println("返回信息：" + jsonStr);
                // A non-empty response is passed on as message 1 for JSON parsing; otherwise
                // message 404 shows the server error and re-enables the button.
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else {
                    if (jsonStr.equals("201") && jsonStr.equals("202")) {
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    // 支付宝支付
    private void AliPay(final String orderinfo) {
        // PayTask.payV2 blocks until the Alipay flow finishes, so it runs on its own thread. The
        // second argument true asks the SDK to show its loading UI.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(SignUpEnrollPayActivity.this);
                Map<String, String> result = alipay.payV2(orderinfo, true);

                // The raw result map is posted as message 2 so that PayResult parsing and the
                // dialogs run on the main thread.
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

    // 获取微信的参数
    private void getWXPayParams(final String enrollId) {
        // 设置点击为false防止数据没有进行设置完成就进行提交
        payButState = false;

        // 设置一个线程来进行数据的提交
        new Thread() {
            @Override
            public void run() {
                // Same request shape as the Alipay path, but the response carries the WeChat
                // prepay parameters and is posted as message 3.
                LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("enrollId", enrollId));

                // 设置请求连接地址
                String url = "http://www.driving-school.example:8888/drivers-app-main/wachar/wacharPay/studentEnrollPayUnified.do";
                System.out.println("微信预支付提交的参数为：" + params.toString());
                String jsonStr = postData(url, params, handler);
                System.out.println("微信预支付返回信息：" + jsonStr);
                // Non-empty text goes to message 3; the other branch posts 404 so the pay button
                // is enabled again.
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else {
                    if (jsonStr.equals("201") && jsonStr.equals("202")) {
                    } else {
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    // 调用微信支付
    private void requestWXPay(WXPayReqParams wxPayParams) {
        // The WeChat API object is created and registered with the appid returned by the server,
        // so the app registration always matches the prepay order being paid.
        api = WXAPIFactory.createWXAPI(this, wxPayParams.getAppid());
        api.registerApp(wxPayParams.getAppid());

        // 商家自己定义的用来生成签名的秘钥
        String keyVal = "YOUR_WXPAY_API_KEY";

        // 生成签名
        Map<String, String> map = WacharOrderInfoUtil.buildOrderParamMap(wxPayParams.getAppid(), wxPayParams.getMch_id(), wxPayParams.getPrepay_id());
        // The sign is computed over the map built from appid, mch_id and prepay_id together with
        // keyVal. The nonce and timestamp placed in the request below are read back from this same
        // map, so the signed values and the sent values are identical.
        String sign = WacharOrderInfoUtil.getXmlSign(map, keyVal);

        // 构造微信支付请求
        PayReq req = new PayReq();

        req.appId = wxPayParams.getAppid();
        req.partnerId = wxPayParams.getMch_id();
        req.prepayId = wxPayParams.getPrepay_id();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = map.get("noncestr");
        req.timeStamp = map.get("timestamp");
        req.sign = sign;

        // sendReq only reports whether the request was handed to WeChat; the payment outcome is
        // read later in onResume.
        boolean flag = api.sendReq(req);
        Log.e("appId：", req.appId);
        Log.e("partnerId：", req.partnerId);
        Log.e("prepayId：", req.prepayId);
        Log.e("packageValue：", req.packageValue);
        Log.e("nonceStr	：", req.nonceStr);
        Log.e("timeStamp：", req.timeStamp);
        Log.e("状态：", String.valueOf(flag));
    }

    /**
     * Created as a field, so it is built on the main thread with the activity and bound to the
     * main looper. This is what lets the worker threads above update views safely through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        boolean payState = false;

        // Message codes: 1 Alipay sign response, 2 Alipay SDK result, 3 WeChat prepay response,
        // 201 and 202 network problems, 404 server failure. Of these, only 2, 201, 202 and 404 set
        // payButState back to true here.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // 返回生成好的签名数据
                case 1:
                    String orderinfo_json = (String) msg.obj;
                    try {
                        // The response must be JSON with a "stateCode" field; a parse failure is
                        // only printed, and a code other than "error" or "ok" does nothing.
                        JSONObject job = new JSONObject(orderinfo_json);
                        String code = job.getString("stateCode");
                        if (code.equals("error")) {
                            Toast.makeText(SignUpEnrollPayActivity.this, "支付参数获取失败！", 6).show();
                        } else if (code.equals("ok")) {
                            // On "ok", "resObject" holds the signed order string that is passed
                            // unchanged to the Alipay SDK.
                            String orderinfo = job.getString("resObject");
                            AliPay(orderinfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // 支付宝支付的返回信息
                case 2:
                    // msg.obj is the Map returned by payV2 in AliPay, so this unchecked cast
                    // matches what the sender posts.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 同步返回需要验证的信息
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知（支付宝最终支付成功会调用）。
                        showPromptDialog3();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(SignUpEnrollPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    // 支付界面消失后恢复支付按钮为可点击状态
                    payButState = true;
                    break;

                // 返回微信支付预支付回调接口的信息
                case 3:
                    // 返回预支付回调接口的信息，之后进行签名返回给接口
                    String xml_jsonStr = (String) msg.obj;
                    try {
                        // "ok" carries the prepay parameters as a JSON string in "resObject"; the
                        // other known codes each map to their own toast, and anything else gets a
                        // generic order error.
                        JSONObject job = new JSONObject(xml_jsonStr);
                        String code = job.getString("stateCode");
                        if (code.equals("ok")) {
                            String resObjectStr = job.getString("resObject");
                            Gson gjson = GsonUtils.getGson();
                            // Gson maps the resObject fields onto WXPayReqParams, whose appid,
                            // mch_id and prepay_id feed requestWXPay.
                            WXPayReqParams wxPayParams = gjson.fromJson(resObjectStr, WXPayReqParams.class);

                            // 使用预支付参数发起微信支付
                            requestWXPay(wxPayParams);
                        } else if (code.equals("error")) {
                            Toast.makeText(SignUpEnrollPayActivity.this, "支付参数获取失败", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("payError")) {
                            Toast.makeText(SignUpEnrollPayActivity.this, "微信预支付失败", Toast.LENGTH_SHORT).show();
                        } else if (code.equals("methedError")) {
                            Toast.makeText(SignUpEnrollPayActivity.this, "服务执行异常", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SignUpEnrollPayActivity.this, "订单支付错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Both network cases re-enable the pay button before informing the user, so they
                // can retry.
                case 201:
                    payButState = true;
                    Toast.makeText(SignUpEnrollPayActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
                    break;
                case 202:
                    payButState = true;
                    Toast.makeText(SignUpEnrollPayActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
                    break;
                // Posted by both parameter threads when the server returns no usable text.
                case 404:
                    payButState = true;
                    Toast.makeText(SignUpEnrollPayActivity.this, "服务器异常...", 6).show();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Shown when leaving a freshly created enrollment. Confirming abandons payment and opens the
     * record screen; Cancel only closes the dialog and stays on this screen.
     */
    private void showPromptDialog2() {
        // 获取弹出框的布局文件并且设置为主题view
        View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);

        TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
        tvMsg.setText("你的报名信息已保存，需支付完才生效，如果报名信息有误，请联系驾校管理人员，是否放弃支付？");

        // 是否取消按钮
        final Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");

        // 确认按钮
        final Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确认");

        // 创建弹出框对象
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        dialogWindow.setAttributes(params);
        mDialog.setContentView(view);

        // Dismissing first means the dialog is closed before this activity finishes in
        // IntentToActivity.
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // 放弃支付，支付状态为false
                IntentToActivity(false);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Non-cancelable, so the back key and outside taps cannot close the dialog; one of the two
        // buttons must be used.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Success dialog for both payment methods. With Cancel hidden and the dialog non-cancelable,
     * Confirm is the only way out, and it always goes to the record screen.
     */
    private void showPromptDialog3() {
        // 获取弹出框的布局文件并且设置为主题view
        View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);

        TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
        tvMsg.setText("报名已支付成功，请携带相关资料到驾校尽快完善信息！");

        // 是否取消按钮
        final Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        // Cancel stays in the layout and keeps its listener, but GONE means it takes no space and
        // cannot be pressed.
        btCancel.setVisibility(View.GONE);

        // 确认按钮
        final Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确认");

        // 创建弹出框对象
        final Dialog mDialog = new Dialog(this, R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        dialogWindow.setAttributes(params);
        mDialog.setContentView(view);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // 支付成功，支付状态为true
                IntentToActivity(true);
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setCancelable(false);
        mDialog.show();
    }

    // 页面跳转到报名记录界面
    private void IntentToActivity(boolean state) {
        // Opens SignupRecordActivity and finishes this screen, so back from the records does not
        // return to an order screen already handled. The state argument is not read.
        Intent in = new Intent();
        in.setClass(this, SignupRecordActivity.class);
        startActivity(in);
        finish();
    }

    // 点击返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the caller was ConfrimSignUpActivity, back shows the abandon dialog and returns
        // true so the default back action does not also run.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (activityName != null) {
                    if (activityName.equals(activityNameStr1)) {
                        showPromptDialog2();
                        return true;
                    } else if (activityName.equals(activityNameStr2)) {
                        // After finish, the code falls through to super.onKeyDown; a null or
                        // unknown caller name gets only the default back behavior.
                        finish();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The header back arrow mirrors onKeyDown: it asks before leaving a new enrollment and
        // simply finishes when opened from the records.
        switch (v.getId()) {
            case R.id.header_back:
                if (activityName != null) {
                    if (activityName.equals(activityNameStr1)) {
                        showPromptDialog2();
                    } else if (activityName.equals(activityNameStr2)) {
                        finish();
                    }
                }
                break;
            case R.id.signup_enroll_pay_activity_layoutPay:
                // A click is ignored when Utils.isFastClick() returns true, so rapid repeat taps
                // do not start duplicate payment requests.
                if (Utils.isFastClick()) {
                } else {
                    String enrollId = enroll.getEnrollId();

                    // payButState is false while a parameter request is running, so taps during
                    // that time do nothing. The "choose a payment method" toast is shown only when
                    // the button is enabled.
                    if (payButState) {
                        if (payType != null && !payType.equals("")) {
                            // 支付宝支付
                            if (payType.equals("1")) {
                                // 请求支付宝支付参数
                                getAliPayParams(enrollId);
                            } else if (payType.equals("2")) {
                                getWXPayParams(enrollId);
                            }
                        } else {
                            Toast.makeText(this, "请选择支付方式！", 6).show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * The two boxes behave like radio buttons, but either one can also be unchecked, which leaves
     * no method chosen.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String payTypeStr = "";
        switch (buttonView.getId()) {
            case R.id.signup_enroll_pay_activity_aliPay:
                if (isChecked) {
                    // 支付宝状态改变为1
                    payTypeStr = "1";

                    // CompoundButton notifies its listener only when the state really changes, so
                    // this nested call runs only if WeChat was checked. It first resets the button
                    // to gray and sets payType to "". This call then finishes, sets the red style
                    // and fee, and assigns "1", so the last values written win.
                    wxPay.setChecked(false);

                    Double aliPrice = enroll.getPricePrice();
                    double sumMoney = aliPrice != null ? aliPrice : 0.0;
                    // The fee is shown on the button only as information; neither parameter
                    // request sends it to the server.
                    double payExpans = sumMoney * aliPayExpense;

                    // 设置绑定按钮背景色，与文字颜色
                    layoutPay.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
                    tvPay.setTextColor(getResources().getColor(R.color.white_ffffff));

                    tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");
                    Log.e("支付宝", "选中");
                    Log.e("支付宝", "当前状态为：" + payType);
                    Log.e("支付宝", "当前状态为：" + payTypeStr);
                } else {
                    // 将当前的支付状态置为空
                    payTypeStr = "";
                    // The box is already unchecked here, so this call causes no further callback.
                    aliPay.setChecked(false);

                    // 设置绑定按钮背景色，与文字颜色
                    layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
                    tvPay.setTextColor(getResources().getColor(R.color.grey_666666));

                    tvPay.setText("立即支付");
                    Log.e("支付宝", "未选中");
                    Log.e("支付宝", "当前状态为：" + payTypeStr);
                    Log.e("支付宝", "当前状态为：" + payType);
                }
                break;
            case R.id.signup_enroll_pay_activity_wxPay:
                if (isChecked) {
                    payTypeStr = "2";

                    // Mirrors the Alipay branch: unchecking Alipay first resets the button through
                    // the nested callback, then the WeChat style, fee and payType "2" overwrite
                    // it.
                    aliPay.setChecked(false);
                    // 计算要支持的报名费用
                    Double wxPrice = enroll.getPricePrice();
                    double sumMoney = wxPrice != null ? wxPrice : 0.0;
                    double payExpans = sumMoney * weiXinExpense;

                    // 设置绑定按钮背景色，与文字颜色
                    layoutPay.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
                    tvPay.setTextColor(getResources().getColor(R.color.white_ffffff));

                    tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");
                    Log.e("微信", "选中");
                    Log.e("微信", "当前状态为：" + payType);
                    Log.e("微信", "当前状态为：" + payTypeStr);
                } else {
                    payTypeStr = "";

                    // The box is already unchecked, so no callback follows and payType ends up "".
                    wxPay.setChecked(false);
                    // 设置绑定按钮背景色，与文字颜色
                    layoutPay.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
                    tvPay.setTextColor(getResources().getColor(R.color.grey_666666));

                    tvPay.setText("立即支付");
                    Log.e("微信", "未选中");
                    Log.e("微信", "当前状态为：" + payType);
                    Log.e("微信", "当前状态为：" + payTypeStr);
                }
                break;
        }
        // The single assignment at the end also decides the result of nested calls. The inner call
        // writes "" first, and the outer call then writes the newly selected type.
        payType = payTypeStr;
    }
}
