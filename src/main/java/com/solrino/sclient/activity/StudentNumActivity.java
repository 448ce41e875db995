/*
 * Shows a student's year, examination code, student number and archive fields, first from the
 * stored student and then from the server copy. initData deserializes the stored student, and
 * initView binds the four text views and fills them through updateView. Only if a student was
 * found does getStudentInfo post its studentId on a worker thread. The handler, on the main
 * thread, parses resObject on "ok" into a new student that replaces the field and refills the
 * views; initView must run before any reply is handled, since updateView writes to the views it
 * looks up.
 */
package com.solrino.sclient.activity;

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
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学员信息
 */
public class StudentNumActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvStudentYear;
    private TextView tvExaminationCode;
    private TextView tvStudentNumber;
    private TextView tvStudentArchives;

    /**
     * Null when nothing was stored or deserialization failed; studentInfo later replaces it with
     * the server copy, which further updateView calls read.
     */
    private DriversStudent student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_num_activity);
        initData();
        initView();
        // Without a stored student there is no id to send, so the four fields stay as updateView
        // left them.
        if (student!=null){
            getStudentInfo();
        }
    }

    private void initData(){
        try {
            // Both exceptions are only printed, leaving student null.
            student =  (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student",StudentNumActivity.this));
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
        tvTitle.setText("学员信息");

        tvStudentYear = (TextView) findViewById(R.id.student_num_tvStudentYear);
        tvExaminationCode = (TextView) findViewById(R.id.student_num_tvExaminationCode);
        tvStudentNumber = (TextView) findViewById(R.id.student_num_tvStudentNumber);
        tvStudentArchives = (TextView) findViewById(R.id.student_num_tvStudentArchives);
        updateView();
    }

    private void updateView(){
        // Clearing first means a null or empty value shows blank instead of text left from the
        // earlier fill, e.g. a stored student number that the server copy no longer has.
        tvStudentYear.setText("");
        tvExaminationCode.setText("");
        tvStudentNumber.setText("");
        tvStudentArchives.setText("");
        if (student!=null){
            String studentYearStr = student.getStudentYear();
            if (studentYearStr!=null && !studentYearStr.equals("")){
                tvStudentYear.setText(studentYearStr);
            }
            String examinationCodeStr = student.getExaminationCode();
            if (examinationCodeStr!=null && !examinationCodeStr.equals("")){
                tvExaminationCode.setText(examinationCodeStr);
            }
            String studentNumberStr = student.getStudentNumber();
            if (studentNumberStr!=null && !studentNumberStr.equals("")){
                tvStudentNumber.setText(studentNumberStr);
            }
            String studentArchivesStr = student.getStudentArchives();
            if (studentArchivesStr!=null && !studentArchivesStr.equals("")){
                tvStudentArchives.setText(studentArchivesStr);
            }
        }
    }

    // 学员信息
    private void getStudentInfo(){
        new Thread(){
            @Override
            public void run() {
                LinkedList<NameValuePair> params = new LinkedList<>();
                // student is read on the worker thread; getStudentInfo is only called after
                // onCreate has checked it is non-null.
                params.add(new BasicNameValuePair("studentId", student.getStudentId()));
                System.out.println("获取学员个人信息提交的参数为："+params.toString());
                String jsonStr = postData("http://www.driving-app.example:8888/drivers-app-main/driversApp/driversStudent/selectStudentById.do",params,handler);
                System.out.println("返回信息："+jsonStr);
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
     * Built in a field initializer on the main thread, so with no looper argument its messages are
     * handled there and may touch the views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String info_jsonStr = (String) msg.obj;
                    try {
                        // Malformed JSON or a missing stateCode or resObject throws JSONException,
                        // which is only printed, leaving the views as they were.
                        JSONObject job = new JSONObject(info_jsonStr);
                        String code = job.getString("stateCode");
                        // "resError" and "noRes" are silently ignored
                        if (code.equals("ok")){
                            String resObjectStr = job.getString("resObject");
                            studentInfo(resObjectStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 201:
                    Toast.makeText(StudentNumActivity.this,"网络连接断开，数据获取失败！",Toast.LENGTH_LONG).show();
                    break;
                case 202:
                    Toast.makeText(StudentNumActivity.this,"请检查网络是否连接！",Toast.LENGTH_LONG).show();
                    break;
                case 404:
                    Toast.makeText(StudentNumActivity.this,"服务器异常...",6).show();
                    break;
            }
        }
    };

    //学员信息内容
    private void studentInfo(String resObjectStr) {
        Gson gjson = GsonUtils.getGson();
        // resObject is expected to be a single student object; the whole field is replaced, so a
        // value the reply omits is not carried over from the stored student.
        student = gjson.fromJson(resObjectStr,DriversStudent.class);
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.header_back:
                finish();
                break;
        }
    }
}
