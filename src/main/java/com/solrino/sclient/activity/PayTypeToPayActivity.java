/*
 * Shows a payment order received through the launching intent and lets the user pay it with Alipay
 * or WeChat Pay. The two checkboxes work as a single choice: onCheckedChanged records the choice
 * in payType and shows that channel's fee on the pay button. onClick then posts the order's payId
 * from a background thread to that channel's sign endpoint. The Handler receives the response on
 * the main thread and hands it to the Alipay PayTask or to the WeChat SDK. payButState blocks
 * repeat requests until a result, an error or onResume reopens the button, and onResume reads the
 * WeChat result code from shared preferences.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversStudentPayTrade;
import com.solrino.sclient.bean.PayResult;
import com.solrino.sclient.bean.WXPayReqParams;
import com.solrino.sclient.utils.DecimalUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.Utils;
import com.solrino.sclient.wxpay.utils.WacharOrderInfoUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付类型页面
 */

@SuppressLint("SimpleDateFormat")
public class PayTypeToPayActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so it is shared by every instance of this activity; it is reassigned in onResume
     * only when WeChat is the chosen channel.
     */
    private static SharedPreferences sp;
    /**
     * Gate for the pay button. It starts false, and onResume opens it before the user can tap.
     * Each request closes it; it reopens on an Alipay result, on a 201, 202 or 404 message, or on
     * the next resume.
     */
    private boolean payButState = false;
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvLicenseType;
    private TextView tvPayPrice;
    private TextView tvOrderCode;
    private TextView tvOrderType;
    private TextView tvHintMsg;
    private CheckBox aliPay;
    private CheckBox wxPay;
    private RelativeLayout layoutPay;
    private TextView tvPay;
    private DriversStudentPayTrade stuPayTrade;
    /**
     * Only onCheckedChanged writes it, with "1", "2" or "". It stays null until the first checkbox
     * change, and onResume and onClick treat null the same as "".
     */
    private String payType;//支付类型 1 支付宝 2 微信
    /**
     * 支付宝手续费
     */
    public static double aliPayExpense = 0.007;//0.7%
    /**
     * 微信支付手续费
     */
    public static double weiXinExpense = 0.006;//0.6%

    /**
     * 微信SDk
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_list_activity_pay);
        // init must come first, because initView ends in bundleView, which reads stuPayTrade.
        init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the pay button on every return to this screen, including the return from the
        // WeChat app, since message 3 never reopens it.
        payButState = true;
        if (payType != null && !payType.equals("")) {
            if (payType.equals("2")) {
                // The WeChat payment outcome is not posted to the handler; it is read from the
                // "payCode" entry of the "wxPayState" preferences whenever the screen resumes with
                // WeChat selected.
                sp = getSharedPreferences("wxPayState",
                        Context.MODE_PRIVATE);
                if (sp != null) {
                    String payCode = sp.getString("payCode", "");
                    // An empty or absent code does nothing. "-1" and "-2" both show the same
                    // failure toast, "0" closes the screen, and any other value is ignored.
                    if (!payCode.equals("")) {
                        if (payCode.equals("-1")) {
                            Toast.makeText(PayTypeToPayActivity.this,
                                    "支付失败！", 6).show();
                        } else if (payCode.equals("-2")) {
                            Toast.makeText(PayTypeToPayActivity.this,
                                    "支付失败！", 6).show();
                        } else if (payCode.equals("0")) {
                            finish();
                        }
                    }
                }
            }
        }

    }

    /**
     * 初始化数据
     */
    private void init() {
        // Null when the intent carries no "stuPayTrade" extra; bundleView then leaves every field
        // blank and the price at zero.
        stuPayTrade = (DriversStudentPayTrade) getIntent().getSerializableExtra("stuPayTrade");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.header_back);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.header_title);
        tvTitle.setText("订单支付");

        tvLicenseType = (TextView) findViewById(R.id.pay_list_activity_tvLicenseType);
        tvPayPrice = (TextView) findViewById(R.id.pay_list_activity_tvPayPrice);
        tvOrderCode = (TextView) findViewById(R.id.pay_list_activity_tvOderCode);
        tvOrderType = (TextView) findViewById(R.id.pay_list_activity_tvOrderType);
        tvHintMsg = (TextView) findViewById(R.id.pay_list_activity_tvHintMsg);

        aliPay = (CheckBox) findViewById(R.id.pay_list_activity_aliPay);
        wxPay = (CheckBox) findViewById(R.id.pay_list_activity_wxPay);
        aliPay.setOnCheckedChangeListener(this);
        wxPay.setOnCheckedChangeListener(this);
        layoutPay = (RelativeLayout) findViewById(R.id.pay_list_activity_layoutPay);
        layoutPay.setOnClickListener(this);
        // The button starts grey because no payment channel is selected yet; onCheckedChanged
        // switches it to red once a box is ticked.
        layoutPay.setBackgroundColor(getResources()//初始化未选中状态
                .getColor(R.color.gray_e5e5e5));
        tvPay = (TextView) findViewById(R.id.pay_list_activity_tvPay);

        bundleView();
    }

    private void bundleView() {
        // Each view is first reset to a blank or zero value, so a null trade still leaves the
        // screen in a consistent empty state.
        tvLicenseType.setText("");
        tvPayPrice.setText("￥" + DecimalUtil.doubletoString(0.0));
        tvOrderCode.setText("");
        tvOrderType.setText("");
        tvHintMsg.setText("");
        if (stuPayTrade != null) {
            String licenseTypeStr = stuPayTrade.getLicenseType();
            String licenseType = "";
            // Both a real null and the literal text "null" are shown as an empty string; the same
            // rule is applied to the order code, order type and car type below.
            if (licenseTypeStr != null && !licenseTypeStr.equals("null")) {
                licenseType = licenseTypeStr;
            }
            tvLicenseType.setText(licenseType);

            // getOrderMoney returns a boxed Double, so a null amount is replaced with 0.0 before
            // formatting instead of being unboxed.
            Double orderMoneyDou = stuPayTrade.getOrderMoney();
            double orderMoney = 0.0;
            if (orderMoneyDou != null) {
                orderMoney = orderMoneyDou;
            }
            tvPayPrice.setText("￥" + DecimalUtil.doubletoString(orderMoney));
            String orderCodeStr = stuPayTrade.getOrderCode();
            String orderCode = "";
            if (orderCodeStr != null && !orderCodeStr.equals("null")) {
                orderCode = orderCodeStr;
            }
            tvOrderCode.setText(orderCode);
            String orderTypeStr = stuPayTrade.getOrderType();
            String orderType = "";
            if (orderTypeStr != null && !orderTypeStr.equals("null")) {
                // Only codes "1" and "2" are turned into Chinese labels; any other non-null code
                // is shown as it is.
                if (orderTypeStr.equals("1")) {//1为考场适应费支付
                    orderType = "考场适应费";
                } else if (orderTypeStr.equals("2")) {//2为补考费支付
                    orderType = "补考费";
                } else {
                    orderType = orderTypeStr;
                }
            }
            tvOrderType.setText(orderType);
            String carTypeStr = stuPayTrade.getCarType();
            String hintMsg = "";
            if (carTypeStr != null && !carTypeStr.equals("null")) {
                // Car type "1" shows a seven-day, non-refundable notice and "2" a
                // refundable-until-used notice. Any other value leaves the hint empty.
                if (carTypeStr.equals("1")) {
                    hintMsg = "提示：不计当天，七天有效，付款不退！";
                } else if (carTypeStr.equals("2")) {
                    hintMsg = "提示：未使用随时可退！";
                }
            }
            tvHintMsg.setText(hintMsg);
        }

    }

    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * main thread's Looper. That lets the worker threads below pass results here for all UI and
     * toast work. Messages 1 and 3 carry the server JSON for Alipay and WeChat, message 2 carries
     * the Alipay result map, and 201, 202 and 404 are error notices.
     */
    private Handler handler = new Handler() {
        boolean payState = false;

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://支付宝返回成功
                    String ali_jsonStr = (String) msg.obj;
                    try {
                        // The server reply is expected to have a "stateCode" field. "resError"
                        // shows a toast and "ok" continues to payment; any other code, or
                        // malformed JSON that is only logged, does nothing and leaves the button
                        // closed.
                        JSONObject job = new JSONObject(ali_jsonStr);
                        String code = job.getString("stateCode");
                        if (code.equals("resError")) {//1 异常
                            Toast.makeText(PayTypeToPayActivity.this, "获取支付参数失败！", Toast.LENGTH_LONG)
                                    .show();
                        } else if (code.equals("ok")) {//2 成功
                            // "resObject" is the signed order string the server built, passed
                            // unchanged to PayTask.payV2.
                            String orderinfo = job.getString("resObject");
                            AliPay(orderinfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://支付宝支付结果
                    // msg.obj is the map that PayTask.payV2 returned in AliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        Toast.makeText(PayTypeToPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    // Reached on both success and failure, so the button can be used again after
                    // any Alipay result.
                    payButState = true;
                    break;
                case 3://微信返回成功
                    String xml_jsonStr = (String) msg.obj;
                    try {
                        // The same stateCode scheme as message 1, with an extra "orderOld" code
                        // for an expired order; unknown codes get a generic error toast.
                        JSONObject job = new JSONObject(xml_jsonStr);
                        String code = job.getString("stateCode");
                        if (code.equals("ok")) {//1 成功
                            String resObjectStr = job.getString("resObject");
                            Gson gjson = GsonUtils.getGson();
                            // resObject holds the WeChat prepay parameters as a JSON string, and
                            // Gson maps it onto WXPayReqParams for requestWXPay.
                            WXPayReqParams wxPayParams = gjson.fromJson(resObjectStr, WXPayReqParams.class);
                            requestWXPay(wxPayParams);
                        } else if (code.equals("resError")) {//异常
                            Toast.makeText(PayTypeToPayActivity.this, "获取支付参数失败！", Toast.LENGTH_SHORT)
                                    .show();
                        } else if (code.equals("orderOld")) {//订单已过期
                            Toast.makeText(PayTypeToPayActivity.this, "订单已过期", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(PayTypeToPayActivity.this, "订单支付错误", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 201:// 201 网络连接断开，数据获取失败！
                    // Errors 201, 202 and 404 all reopen the pay button, so the user can try again
                    // after a network or server failure.
                    payButState = true;
                    Toast.makeText(PayTypeToPayActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG)
                            .show();
                    break;
                case 202:// 202 请检查网络是否连接！
                    payButState = true;
                    Toast.makeText(PayTypeToPayActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
                    break;
                case 404:// 404 服务异常...
                    payButState = true;
                    Toast.makeText(PayTypeToPayActivity.this, "服务器异常...", 6)
                            .show();
                    break;
            }
        }

    };

    /**
     * 请求支付宝支付参数
     */
    private void getAliPayParams(final String payId) {
        // The button is closed before the thread starts, so taps while the request is in flight
        // are ignored by onClick.
        payButState = false;
        new Thread() {
            public void run() {
                LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                // The only parameter sent is payId; the server looks up the amount and the order
                // from it.
                params.add(new BasicNameValuePair("payId", payId));
                Log.e("支付宝支付提交参数",params.toString());
                String jsonStr = postData("http://www.payserver.example:8888/drivers-app-main/alipay/creatOrderSign/getStudentPaySignStr.do", params,
                        handler);
                Log.e("支付宝支付返回信息",jsonStr);
                // A non-empty reply is passed to the handler as message 1. Every other result is
                // reported as message 404 (server error), since both remaining branches post 404.
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else if (jsonStr.equals("201") && jsonStr.equals("202")) {
                    Message msg = new Message();
                    msg.what = 404;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 404;
                    handler.sendMessage(msg);
                }
            }

            ;
        }.start();
    }

    /**
     * 支付宝支付
     */
    private void AliPay(final String orderinfo) {

        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. Its result map
        // comes back to the handler as message 2.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayTypeToPayActivity.this);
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
     * 请求微信支付参数
     */
    private void getWXPayParams(final String payId) {
        // Same request pattern as getAliPayParams, but against the WeChat unified-order endpoint,
        // and a non-empty reply goes to the handler as message 3.
        payButState = false;
        new Thread() {
            public void run() {
                LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("payId", payId));
                Log.e("微信支付提交参数",params.toString());
                String jsonStr = postData("http://www.payserver.example:8888/drivers-app-main/wachar/wacharPay/studentPayUnified.do", params,
                        handler);
                Log.e("微信支付返回信息",jsonStr);
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else if (jsonStr.equals("201") && jsonStr.equals("202")) {
                    Message msg = new Message();
                    msg.what = 404;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 404;
                    handler.sendMessage(msg);
                }
            }

            ;
        }.start();
    }

    /**
     * 发送微信支付请求
     */
    private void requestWXPay(WXPayReqParams wxPayParams) {
        // The WeChat API object is created and registered with the appid that came back in the
        // server response, not with a value fixed in the app.
        api = WXAPIFactory.createWXAPI(
                PayTypeToPayActivity.this, wxPayParams.getAppid());
        api.registerApp(wxPayParams.getAppid());
        String keyVal = "YOUR_WXPAY_API_KEY";
        // The map is built from appid, mch_id and prepay_id by WacharOrderInfoUtil, which also
        // supplies the "noncestr" and "timestamp" entries read below.
        Map<String, String> map = WacharOrderInfoUtil.buildOrderParamMap(
                wxPayParams.getAppid(), wxPayParams.getMch_id(),
                wxPayParams.getPrepay_id());

        // The signature is computed over that map with keyVal. For the signature to match, the
        // request must carry exactly the map's noncestr and timestamp, which is why those two
        // values are read from the map rather than generated again.
        String sign = WacharOrderInfoUtil.getXmlSign(map, keyVal);
        PayReq req = new PayReq();
        req.appId = wxPayParams.getAppid();
        req.partnerId = wxPayParams.getMch_id();
        req.prepayId = wxPayParams.getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = map.get("noncestr");
        req.timeStamp = map.get("timestamp");
        req.sign = sign;
        // The payment outcome does not come back through this call; this screen reads it in
        // onResume from the "wxPayState" preferences.
        boolean bln = api.sendReq(req);
        // api.sendReq的返回值仅代表是否调用成功,不代表支付是否成功
        Log.e("app" + "Id" + "：", req.appId);// 微信开放平台审核通过的应用APPID
        Log.e("part" + "ner" + "Id" + "：", req.partnerId);// 微信支付分配的商户号
        Log.e("prepay" + "Id" + "：", req.prepayId);// 微信返回的支付交易会话ID
        Log.e("pack" + "age" + "Value" + "：", req.packageValue);
        Log.e("nonce" + "Str" + "\t：", req.nonceStr);// 随机字符串

        Log.e("time" + "Stam" + "p" + "：", req.timeStamp);// 时间戳
        Log.e("状" + "态：", String.valueOf(bln));
    }

    /**
     * 提示框 支付有效期
     */
    private void showPromptDialog2() {
        // Builds a confirmation dialog about the five-minute payment window from the
        // notitle_option_dialog layout, with the buttons relabelled "取消" and "确认".
        View view = LayoutInflater.from(this).inflate(
                R.layout.notitle_option_dialog, null);
        TextView tvMsg = (TextView) view
                .findViewById(R.id.notitle_option_dialog_tvMsg);
        tvMsg.setText("请在5分钟内付款，否则订单将自动取消，是否确认离开当前付款界面！");
        final Button btCancel = (Button) view
                .findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        final Button btOk = (Button) view
                .findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确认");
        final Dialog mDialog = new Dialog(PayTypeToPayActivity.this,
                R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();

        dialogWindow.setAttributes(lp);

        mDialog.setContentView(view);
        btOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // The dialog cannot be dismissed with back or an outside touch. Both buttons only dismiss
        // it, so neither choice leaves the screen.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * 重写监听硬件Key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Defers every key to the base class, so back behaves the same as in any other
        // BaseActivity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.pay_list_activity_layoutPay:
                // A request starts only if three checks pass in turn: Utils.isFastClick() returns
                // false, payButState is open, and a channel has been chosen.
                if (!Utils.isFastClick()) {
                    if (payButState) {
                        if (payType != null && !payType.equals("")) {
                            if (payType.equals("1")) {
                                // payId is read from the trade passed in through the intent and is
                                // sent as the only request parameter.
                                String payId = stuPayTrade.getPayId();
                                getAliPayParams(payId);
                            } else if (payType.equals("2")) {
                                String payId = stuPayTrade.getPayId();
                                getWXPayParams(payId);
                            }
                        } else {
                            // Shown when the button is open but payType is null or empty, meaning
                            // no checkbox is ticked.
                            Toast.makeText(PayTypeToPayActivity.this, "请选择支付方式！", 6)
                                    .show();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each call recomputes the channel from scratch; the value is stored in payType only at
        // the end.
        String payTypeStr = "";
        switch (buttonView.getId()) {
            case R.id.pay_list_activity_aliPay:
                if (isChecked) {
                    payTypeStr = "1";
                    // Unticking the WeChat box runs this listener again for that box, and that
                    // nested call greys the button and sets payType to "". The red styling below
                    // and the final payType assignment run after it, so they win. If the WeChat
                    // box was not ticked, setChecked(false) does not change its state and triggers
                    // no callback.
                    wxPay.setChecked(false);

                    //计算手续费
                    Double orderMoneyDou = stuPayTrade.getOrderMoney();
                    double sumMoney = orderMoneyDou != null ? orderMoneyDou : 0.0;
                    // The fee is the order amount times aliPayExpense. For example, 100.00 × 0.007
                    // = 0.70, shown on the button as the fee. A null amount is treated as 0.0 and
                    // gives a fee of 0.
                    double payExpans = sumMoney * PayTypeToPayActivity.aliPayExpense;
                    layoutPay.setBackgroundColor(getResources()//选中状态
                            .getColor(R.color.confrim_signup_de5355));
                    tvPay.setTextColor(getResources()
                            .getColor(R.color.white_ffffff));
                    tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");

                    Log.e("支付宝", "选中");
                    Log.e("支付宝", "当前状态为：" + payType);
                    Log.e("支付宝", "当前状态为：" + payTypeStr);
                } else {
                    payTypeStr = "";
                    // The box is already unticked at this point, so this call changes nothing and
                    // triggers no further callback.
                    aliPay.setChecked(false);
                    layoutPay.setBackgroundColor(getResources()//未选中状态
                            .getColor(R.color.gray_e5e5e5));
                    tvPay.setTextColor(getResources()
                            .getColor(R.color.grey_666666));
                    tvPay.setText("立即支付");
                    Log.e("支付宝", "未选中");
                    Log.e("支付宝", "当前状态为：" + payTypeStr);
                    Log.e("支付宝", "当前状态为：" + payType);

                }
                break;

            case R.id.pay_list_activity_wxPay:
                if (isChecked) {
                    payTypeStr = "2";
                    aliPay.setChecked(false);
                    //计算手续费
                    Double orderMoneyDou = stuPayTrade.getOrderMoney();
                    double sumMoney = orderMoneyDou != null ? orderMoneyDou : 0.0;
                    // The same calculation with weiXinExpense, for example 100.00 × 0.006 = 0.60.
                    double payExpans = sumMoney * PayTypeToPayActivity.weiXinExpense;
                    layoutPay.setBackgroundColor(getResources()//选中状态
                            .getColor(R.color.confrim_signup_de5355));
                    tvPay.setTextColor(getResources()
                            .getColor(R.color.white_ffffff));
                    tvPay.setText("立即支付（手续费：￥" + DecimalUtil.doubletoString(payExpans) + "）");

                    Log.e("微信", "选中");
                    Log.e("微信", "当前状态为：" + payType);
                    Log.e("微信", "当前状态为：" + payTypeStr);
                } else {
                    payTypeStr = "";
                    wxPay.setChecked(false);
                    layoutPay.setBackgroundColor(getResources()//未选中状态
                            .getColor(R.color.gray_e5e5e5));
                    tvPay.setTextColor(getResources()
                            .getColor(R.color.grey_666666));
                    tvPay.setText("立即支付");
                    Log.e("微信", "未选中");
                    Log.e("微信", "当前状态为：" + payType);
                    Log.e("微信", "当前状态为：" + payTypeStr);
                }
                break;
        }

        // Because this assignment runs after any nested callback from unticking the other box,
        // payType ends up as the channel just ticked. It becomes "" only when the user unticks the
        // selected box.
        payType = payTypeStr;
    }

    ;

}
