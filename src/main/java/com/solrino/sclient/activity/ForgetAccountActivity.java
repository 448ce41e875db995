/*
 * Runs the first step of recovering a forgotten account. The user enters an 11-character phone
 * account, the server confirms it exists, a verification code is sent to it, and the account and
 * code are posted together; on success the returned user id is passed to ForgetPasswdActivity.
 * Each network call runs on a new background thread that posts the raw reply to handler, whose
 * handleMessage parses it on the main thread and either shows a toast or starts the next step. The
 * account text kept in etPhoneStr is shared between onClick and the worker threads, so getVerCode
 * and verifyVerCode send whatever onClick last stored there.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.application.SysApplication;
import com.solrino.sclient.utils.TimeCountUtil;
import com.solrino.sclient.utils.Utils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记账号，验证手机
 *
 */
public class ForgetAccountActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Endpoint that checks the account exists; its reply is handled as message 1.
     */
    private final static String URL = "http://www.school-server.example:8888/drivers-app-main/user/verificaty/initforget.do";
    /**
     * Endpoint that receives the account and code together; its reply is handled as message 3 and,
     * on success, carries resObject.userId.
     */
    private final static String URL1 = "http://www.school-server.example:8888/drivers-app-main/user/verificaty/initreset.do";
    /**
     * Endpoint that receives the account under the name verMailOrphone; its reply is handled as
     * message 2.
     */
    private final static String URL2 = "http://www.school-server.example:8888/drivers-app-main/user/verificaty/sendEmail.do";

    private TextView tvTitle;
    private ImageView imgBack;
    // 手机账号
    private EditText etAccount;
    /**
     * Last trimmed account text captured by onClick. It is read later by getVerCode and
     * verifyVerCode on their worker threads, so it must be set before either of them runs.
     */
    private String etPhoneStr;

    // 验证码
    private EditText etVerCode;
    private Button btGetVerCode;
    /**
     * Trimmed code captured by the next-button branch of onClick just before verifyVerCode starts.
     */
    private String etVerCodeStr;

    private Button btNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_activity1);
        SysApplication.getInstance().addActivity(this);

        initView();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.header_back);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.header_title);
        tvTitle.setText("验证用户");

        etAccount = (EditText) findViewById(R.id.forget_activity1_etAccount);
        etAccount.addTextChangedListener(tw);

        etVerCode = (EditText) findViewById(R.id.forget_activity1_etVerCode);

        btGetVerCode = (Button) findViewById(R.id.forget_activity1_btGetVerCode);
        btGetVerCode.setOnClickListener(this);

        btNext = (Button) findViewById(R.id.forget_activity1_btNext);
        btNext.setOnClickListener(this);

        // Shared by both fields. On focus the hint is saved in the view's tag and cleared so the
        // box looks empty; on losing focus it is put back from the tag. Restoring relies on an
        // earlier focus gain having set the tag, and saving relies on each field having a hint in
        // the layout.
        View.OnFocusChangeListener focusHandler = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText e = (EditText)v;
                if(hasFocus) {
                    e.setTag(e.getHint().toString());
                    e.setHint("");
                } else {
                    e.setHint(e.getTag().toString());
                }
            }
        };

        etAccount.setOnFocusChangeListener(focusHandler);
        etVerCode.setOnFocusChangeListener(focusHandler);
    }
    /**
     * 手机号满11位时启用获取验证码按钮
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
            // Only the raw, untrimmed length is tested. Ten digits plus a trailing space count as
            // 11 and enable the button, yet onClick trims that to 10 and shows the wrong-number
            // toast. The watcher runs only after the text changes, so onClick repeats the length
            // check.
            if (s.toString().length() == 11) {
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
     * Created during field setup on the main thread, so toasts and the chained calls run on the UI
     * thread. Codes 1, 2 and 3 carry the JSON replies of verifyUserPhone, getVerCode and
     * verifyVerCode, and 404 is sent by those threads on an empty reply. Codes 201 and 202 are not
     * sent by this class's own threads, though handler is passed into postData. A stateCode that
     * matches none of the branches shows nothing, and malformed JSON is only printed.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String vu_jsonStr = (String) msg.obj;
                    try {
                        JSONObject vu_job = new JSONObject(vu_jsonStr);
                        String vu_stateCode = vu_job.getString("stateCode");
                        if (vu_stateCode.equals("forgetError")) {
                            Toast.makeText(ForgetAccountActivity.this, "账号不存在！", 6)
                                    .show();
                        } else if (vu_stateCode.equals("methodError")) {
                            Toast.makeText(ForgetAccountActivity.this, "查询出错！", 6)
                                    .show();
                        } else if (vu_stateCode.equals("ok")) {
                            // The account exists, so the code request follows on its own: one
                            // click on the get-code button drives both requests.
                            getVerCode();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    String gvc_jsonStr = (String) msg.obj;
                    try {
                        JSONObject gvc_job = new JSONObject(gvc_jsonStr);
                        String gvc_stateCode = gvc_job.getString("stateCode");
                        if (gvc_stateCode.equals("sendphoneError")) {
                            Toast.makeText(ForgetAccountActivity.this, "获取验证码失败！", 6)
                                    .show();
                        } else if (gvc_stateCode.equals("methodError")) {
                            Toast.makeText(ForgetAccountActivity.this, "获取验证码失败！", 6)
                                    .show();
                        } else if (gvc_stateCode.equals("ok")) {
                            // Counts down 60*1000 ms in 1000 ms ticks, which is 60 ticks, on
                            // btGetVerCode; how the button changes is up to TimeCountUtil.
                            TimeCountUtil timeCountUtil = new TimeCountUtil(60*1000,1000,ForgetAccountActivity.this,
                                    btGetVerCode);
                            timeCountUtil.start();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    String vc_jsonStr = (String) msg.obj;
                    try {
                        JSONObject vc_job = new JSONObject(vc_jsonStr);
                        String vc_stateCode = vc_job.getString("stateCode");
                        if (vc_stateCode.equals("initresetError")) {
                            Toast.makeText(ForgetAccountActivity.this, "验证码错误！", 6)
                                    .show();
                        } else if (vc_stateCode.equals("methodError")) {
                            Toast.makeText(ForgetAccountActivity.this, "验证码错误！", 6)
                                    .show();
                        } else if (vc_stateCode.equals("ok")) {
                            // On success the user id sits under resObject and is passed as the
                            // userId extra, which ForgetPasswdActivity reads in initData. This
                            // screen is not finished, so it stays beneath on the back stack.
                            JSONObject json = vc_job.getJSONObject("resObject");
                            String userId = json.getString("userId");
                            Intent in = new Intent();
                            in.setClass(ForgetAccountActivity.this,ForgetPasswdActivity.class);
                            in.putExtra("userId",userId);
                            startActivity(in);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 201:
                    Toast.makeText(ForgetAccountActivity.this, "网络连接断开，数据获取失败！",
                            Toast.LENGTH_LONG).show();
                    break;
                case 202:
                    Toast.makeText(ForgetAccountActivity.this, "请检查网络是否连接！",
                            Toast.LENGTH_LONG).show();
                    break;
                case 404:
                    Toast.makeText(ForgetAccountActivity.this, "服务器异常...",
                            6).show();
                    break;
            }
        }
    };

    /**
     * The parameter shadows the field etPhoneStr but holds the same value, because onClick stores
     * the field and then passes it here. A non-empty reply goes to handler as message 1; an empty
     * one is reported as 404.
     */
    private void verifyUserPhone(final String etPhoneStr) {
        new Thread() {
            @Override
            public void run() {
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("account", etPhoneStr));
                System.out.println("提交的参数为："+params.toString());
                String jsonStr = postData(URL, params, handler);
                System.out.println("返回信息："+jsonStr);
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
     * Started only from handler case 1 once the account is confirmed. It sends the stored
     * etPhoneStr under the name verMailOrphone and forwards the reply as message 2.
     */
    private void getVerCode() {
        new Thread() {
            public void run() {
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("verMailOrphone",etPhoneStr));
                System.out.println("提交的参数为："+params.toString());
                String jsonStr = postData(URL2, params,handler);
                System.out.println("返回信息："+jsonStr);
                if(jsonStr != null && !jsonStr.equals("")) {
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
     * Posts the stored account and code in one request and forwards the reply as message 3; an
     * empty reply becomes 404.
     */
    private void verifyVerCode() {
        new Thread() {
            public void run() {
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("account",etPhoneStr));
                params.add(new BasicNameValuePair("code",etVerCodeStr));
                // 验证码不写入日志
                System.out.println("提交的参数为：account="+etPhoneStr);
                String jsonStr = postData(URL1, params, handler);
                System.out.println("返回信息："+jsonStr);
                if(jsonStr != null && !jsonStr.equals("")) {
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


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.forget_activity1_btGetVerCode:
                // Clicks that Utils.isFastClick reports as too quick are dropped, so rapid taps do
                // not start several request threads.
                if (!Utils.isFastClick()) {
                    etPhoneStr = etAccount.getText().toString().trim();
                    if (etPhoneStr != null && !etPhoneStr.equals("")) {
                        // The trimmed length must be exactly 11; the empty check above shows its
                        // own message first.
                        if (etPhoneStr.length() == 11) {
                            verifyUserPhone(etPhoneStr);
                        } else {
                            Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.forget_activity1_btNext:
                if (!Utils.isFastClick()) {
                    etPhoneStr = etAccount.getText().toString().trim();
                    etVerCodeStr = etVerCode.getText().toString().trim();
                    // Only emptiness is checked here. The account need not be 11 characters, and
                    // no code needs to have been requested on this screen; the reply to
                    // verifyVerCode decides.
                    if (!etPhoneStr.equals("") && !etVerCodeStr.equals("")) {
                        verifyVerCode();
                    } else {
                        Toast.makeText(this, "手机号或验证码不能为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
