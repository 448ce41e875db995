/*
 * Shows the logged-in student's enrollment records in a list and opens the payment screen for a
 * tapped record. init reads the stored user. getSignupRecord then posts the user's table id to the
 * enrollment query on a worker thread and hands the raw reply to handler. handler runs on the main
 * thread, checks stateCode, and on "ok" parses resObject into lsenroll and builds a new adapter,
 * whose row callback indexes that same list. The query runs in both onCreate and onResume, so a
 * fresh start issues it twice.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.SignupRecordAdapter;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversStudentEnroll;
import com.solrino.sclient.bean.UserBean;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *        报名记录
 */

public class SignupRecordActivity extends BaseActivity implements   View.OnClickListener, SignupRecordAdapter.OnOptionListener {

    private ImageView imgBack;
    private TextView tvTitle;
    private ListView mListView;
    private SignupRecordAdapter mAdapter;
    /**
     * Backs both the list rows and the tap lookup; signupRecordData points it at a newly parsed
     * list, and binderAdapter rebuilds the adapter on that same instance so positions stay
     * consistent.
     */
    private  List<DriversStudentEnroll>  lsenroll = new ArrayList<>();
    private  UserBean user;
    private  DriversStudent student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_record_activity);
        init();
        initView();
        getSignupRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate on first start and runs again when returning from another
        // screen such as the payment screen, so the records are refetched after each visit.
        getSignupRecord();
    }

    private void init() {
        try {
            // If reading or deserializing fails, the exceptions are only printed, user stays null,
            // and getSignupRecord then returns without querying.
            user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User",SignupRecordActivity.this));
            student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student",SignupRecordActivity.this));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.header_back);
        tvTitle = (TextView) findViewById(R.id.header_title);
        mListView = (ListView)findViewById(R.id.signup_record_listView);
        imgBack.setOnClickListener(this);
        tvTitle.setText("报名记录");
    }


    //学员报名进度查询
    private void getSignupRecord(){
        if (user == null){
            return;
        }
        // The network call runs off the main thread; results reach the views only through handler
        // messages.
        new Thread(){
            @Override
            public void run() {
                final LinkedList<NameValuePair> params = new LinkedList<>();
                params.add(new BasicNameValuePair("studentId", user.getTableId()));
                params.add(new BasicNameValuePair("enrollState", ""));
                System.out.println("报名记录进度查询提交的参数为："+params.toString());
                final String jsonStr = postData("http://www.driving-app.example:8888/drivers-app-main/driversApp/driversStudentEnroll/selectStudentEnroll.do",params,handler);
                System.out.println("报名记录进度查询返回信息："+jsonStr);
                if (jsonStr!=null && !jsonStr.equals("")){
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                }else {
                    if (jsonStr == null || !jsonStr.equals("201") && !jsonStr.equals("202")){
                        Message msg = new Message();
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so with
     * no looper argument it handles messages on that thread and may update views.
     */
    private Handler handler = new Handler(){
        @Override
        @SuppressLint("SimpleDateFormat")
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String t_jsonStr = (String) msg.obj;
                    try {
                        // A non-JSON reply, or one without stateCode, throws JSONException, which
                        // is only printed, so nothing is shown; stateCode values other than the
                        // three tested are also ignored.
                        JSONObject job = new JSONObject(t_jsonStr);
                        String code = job.getString("stateCode");
                        if (code.equals("resError")){
                            Toast.makeText(SignupRecordActivity.this,"查询失败！",6).show();
                        }else if (code.equals("noRes")){
                            Toast.makeText(SignupRecordActivity.this,"没有查询结果！",6).show();
                        }else if (code.equals("ok")){
                            String resObjectStr = job.getString("resObject");
                            signupRecordData(resObjectStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 201:
                    Toast.makeText(SignupRecordActivity.this,"网络连接断开，数据获取失败！",Toast.LENGTH_LONG).show();
                    break;
                case 202:
                    Toast.makeText(SignupRecordActivity.this,"请检查网络是否连接！",Toast.LENGTH_LONG).show();
                    break;
                case 404:
                    Toast.makeText(SignupRecordActivity.this,"服务器异常...",6).show();
                    break;
            }
        }
    };

    //数据解析
    private void signupRecordData(String resObjectStr) {
        // Empties the list the current adapter still holds before the field is pointed at the
        // freshly parsed list.
        lsenroll.clear();
        Gson gjson = GsonUtils.getGson();
        // resObject is expected to be a JSON array of enrollment objects, e.g. a two-element array
        // yields two rows.
        lsenroll = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentEnroll>>(){}.getType());
        binderAdapter();
    }

    //适配器
    private void binderAdapter() {
        //构造适配器，绑定适配器
        mAdapter = new SignupRecordAdapter(this,lsenroll);
        // The option listener must be set again because each response produces a new adapter
        // object.
        mListView.setAdapter(mAdapter);
        mAdapter.setOnOptionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public void OptionListener(View view, int position) {
        // position comes from the adapter built on lsenroll, so it indexes that same list; the
        // enrollment object travels as the "enroll" extra, and activityName is set to this class's
        // simple name.
        Intent in = new Intent();
        in.setClass(SignupRecordActivity.this, SignUpEnrollPayActivity.class);
        in.putExtra("enroll",lsenroll.get(position));
        in.putExtra("activityName","SignupRecordActivity");
        startActivity(in);
    }
}
