/*
 * Runs the second step of recovery. It takes the userId passed by ForgetAccountActivity, lets the
 * user type a new password twice, and posts the password together with that id. savePasswd posts
 * on a worker thread and hands the reply to handler. On success, handler shows a dialog that
 * cannot be cancelled, and its OK button dismisses it and calls SysApplication's exit.
 */
package com.solrino.sclient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.application.SysApplication;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 *
 */
public class ForgetPasswdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint that receives userId and password; its reply is handled as message 1.
     */
    private final static String URL = "http://www.school-server.example:8888/drivers-app-main/user/verificaty/updatePws.do";

    private ImageView imgBack;
    private TextView tvTitle;

    private EditText etPasswd;
    private EditText etPasswdTo;
    private Button btSave;

    /**
     * Taken from the userId extra in initData; getStringExtra gives null when the intent has no
     * such extra.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_activity2);
        SysApplication.getInstance().addActivity(this);

        initData();
        initView();
    }

    private void initData() {
        userId = getIntent().getStringExtra("userId");
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.header_back);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.header_title);
        tvTitle.setText("重置密码");

        etPasswd = (EditText) findViewById(R.id.forget_activity2_etPasswd);
        etPasswdTo = (EditText) findViewById(R.id.forget_activity2_etPasswdTo);

        btSave = (Button) findViewById(R.id.forget_activity2_btSave);
        btSave.setOnClickListener(this);

        // Same hint-hiding scheme as the first step: the hint moves into the tag on focus and
        // comes back from it on blur, so it relies on each field having a hint.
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

        etPasswd.setOnFocusChangeListener(focusHandler);
        etPasswdTo.setOnFocusChangeListener(focusHandler);
    }

    /**
     * Message 1 carries the update reply, and 404 comes from savePasswd on an empty reply. Codes
     * 201 and 202 are not sent by this class's thread. A stateCode that matches none of the
     * branches shows nothing.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(jsonStr);
                        String stateCode = job.getString("stateCode");
                        if (stateCode.equals("updateError")) {
                            Toast.makeText(ForgetPasswdActivity.this, "保存失败！", 6)
                                    .show();
                        } else if (stateCode.equals("methodError")) {
                            Toast.makeText(ForgetPasswdActivity.this, "保存失败！", 6)
                                    .show();
                        } else if (stateCode.equals("ok")) {
                            // Only success opens the dialog; on failure the screen stays open with
                            // its entries, so the user can save again.
                            showPromptDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 201:
                    Toast.makeText(ForgetPasswdActivity.this, "网络连接断开，数据获取失败！",
                            Toast.LENGTH_LONG).show();
                    break;
                case 202:
                    Toast.makeText(ForgetPasswdActivity.this, "请检查网络是否连接！",
                            Toast.LENGTH_LONG).show();
                    break;
                case 404:
                    Toast.makeText(ForgetPasswdActivity.this, "服务器异常...",
                            6).show();
                    break;
            }
        }
    };

    /**
     * The password arrives already trimmed and matched by onClick; userId is the field set in
     * initData.
     */
    private void savePasswd(final String passwdStr) {
        new Thread(){
            public void run() {
                List<NameValuePair> params = new LinkedList<NameValuePair>();
                params.add(new BasicNameValuePair("userId",userId));
                params.add(new BasicNameValuePair("password",passwdStr));
                // 密码不写入日志
                System.out.println("提交的参数为：userId="+userId);
                String jsonStr = postData(URL,params,handler);
                System.out.println("返回信息："+jsonStr);
                if(jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
                    Message msg = new Message();
                    msg.what = 404;
                    handler.sendMessage(msg);
                }
            };
        }.start();
    }

    private void showPromptDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view  = inflater.inflate(R.layout.notitle_option_dialog, null);

        TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
        tvMsg.setText("密码已修改成功，登录时请使用新密码！");

        Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        // The cancel button is hidden, and setCancelable(false) below stops the back key from
        // closing the dialog, so OK is the only way out.
        btCancel.setVisibility(View.GONE);

        Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确定");

        final Dialog mDialog = new Dialog(this, R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        dialogWindow.setAttributes(params);
        mDialog.setContentView(view);

        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // After dismissing, control goes to SysApplication's exit; both recovery screens
                // registered with it in onCreate.
                SysApplication.getInstance().exit();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.forget_activity2_btSave:
                // Both entries are trimmed, so surrounding spaces never reach the saved password:
                // "abc " and "abc" both become "abc" and count as matching.
                String etPasswdStr = etPasswd.getText().toString().trim();
                String etPasswdToStr = etPasswdTo.getText().toString().trim();
                // The empty check comes first, so its message wins: with one box blank, the
                // set-password toast shows rather than the mismatch one.
                if (etPasswdStr != null && !etPasswdStr.equals("") && etPasswdToStr != null &&
                        !etPasswdToStr.equals("")) {
                    if (etPasswdStr.equals(etPasswdToStr)) {
                        savePasswd(etPasswdStr);
                    } else {
                        Toast.makeText(this,"请保证两次密码输入一致！",Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this,"请设置新密码！",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
