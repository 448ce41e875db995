/*
 * Shows a progress-query menu of five rows. Tapping a row opens SignupRecordActivity,
 * SchoolStateActivity, ExaJinduListActivity, CertificateStateActivity or StudentNumActivity with a
 * fresh Intent and no extras, and the header back icon closes the screen. All clicks go through
 * one onClick switch on the view id, which initView wires up.
 */
package com.solrino.sclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;

/**
 * 进度类型选择界面
 *
 */
public class JinduTypeActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView imgBack;
    private TextView tvTitle;

    private LinearLayout signupJinduLayout;
    private LinearLayout trainJinduLayout;
    private LinearLayout examinationJinduLayout;
    private LinearLayout czJinduLayout;
    private LinearLayout studentNumLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jindu_type_activity);

        initView();
    }

    private void initView() {
        imgBack = (ImageView) findViewById(R.id.header_back);
        tvTitle = (TextView) findViewById(R.id.header_title);
        signupJinduLayout = (LinearLayout) findViewById(R.id.jindu_type_signupLayout);
        trainJinduLayout = (LinearLayout) findViewById(R.id.jindu_type_trainLayout);
        examinationJinduLayout = (LinearLayout) findViewById(R.id.jindu_type_examinationLayout);
        czJinduLayout = (LinearLayout) findViewById(R.id.jindu_type_czLayout);
        studentNumLayout = (LinearLayout) findViewById(R.id.jindu_type_studentNumLayout);

        imgBack.setOnClickListener(this);
        tvTitle.setText("进度查询");

        // Each row's whole LinearLayout is the click target, so a tap anywhere in the row reaches
        // onClick.
        signupJinduLayout.setOnClickListener(this);
        trainJinduLayout.setOnClickListener(this);
        examinationJinduLayout.setOnClickListener(this);
        czJinduLayout.setOnClickListener(this);
        studentNumLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Opening a row does not finish this screen, so going back from the opened activity
        // returns here.
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.jindu_type_signupLayout:
                Intent in = new Intent();
                in.setClass(this, SignupRecordActivity.class);
                startActivity(in);
                break;
            case R.id.jindu_type_trainLayout:
                Intent in1 = new Intent();
                in1.setClass(this, SchoolStateActivity.class);
                startActivity(in1);
                break;
            case R.id.jindu_type_examinationLayout:
                Intent in2 = new Intent();
                in2.setClass(this, ExaJinduListActivity.class);
                startActivity(in2);
                break;
            case R.id.jindu_type_czLayout:
                Intent in3 = new Intent();
                in3.setClass(this, CertificateStateActivity.class);
                startActivity(in3);
                break;
            case R.id.jindu_type_studentNumLayout:
                Intent in4 = new Intent();
                in4.setClass(this, StudentNumActivity.class);
                startActivity(in4);
                break;
        }
    }
}
