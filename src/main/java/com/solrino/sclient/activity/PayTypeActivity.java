/*
 * Offers two payment items: the driving-licence tile opens PayRecordListActivity with orderType
 * "2", and the other opens PayTypeListActivity with no extras. The header back button closes the
 * screen.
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
 * 选择缴费项目-activity
 */
public class PayTypeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imgBack;
    private TextView tvTitle;
    private LinearLayout resitLayout;//驾驶证
    private LinearLayout kcsyfLayout;//继续教育费用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_type_activity);
        initView();
    }

    private void initView() {
        imgBack = (ImageView) this.findViewById(R.id.header_back);
        tvTitle = (TextView) this.findViewById(R.id.header_title);
        resitLayout = (LinearLayout) this.findViewById(R.id.pay_type_activity_resitLayout);
        kcsyfLayout = (LinearLayout) this.findViewById(R.id.pay_type_activity_kcsyfLayout);
        imgBack.setOnClickListener(this);
        tvTitle.setText("缴费项目");

        resitLayout.setOnClickListener(this);
        kcsyfLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.pay_type_activity_resitLayout:
                Intent in = new Intent();
                // Fixed at "2", so this tile always lists that one order type;
                // PayRecordListActivity reads it as the orderType extra.
                String orderType = "2";//2驾驶证科目一，5驾驶证科目四
                in.setClass(PayTypeActivity.this, PayRecordListActivity.class);
                in.putExtra("orderType", orderType);
                startActivity(in);
                break;
            case R.id.pay_type_activity_kcsyfLayout:
                Intent intent = new Intent();
                // No orderType is passed here; the next screen gets none from this tile.
                intent.setClass(PayTypeActivity.this, PayTypeListActivity.class);
                startActivity(intent);
                break;
        }
    }
}
