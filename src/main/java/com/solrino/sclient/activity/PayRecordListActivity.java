/*
 * Lists a student's payment orders of one orderType, fetched from the server on a background
 * thread and shown in a ListView. Replies go through the handler: message 1 carries the list
 * reply, message 2 the reply to a cancel or refund request. Row buttons call back into
 * OperationOrder, which opens the payment screen or confirms and sends a state change, after which
 * the list is fetched again. The user and student objects are read from stored serialized data in
 * initDate, and no request is made while the student is missing.
 */
package com.solrino.sclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.PayRecordListAdapter;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversStudentPayTrade;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费订单列表-activity
 */
public class PayRecordListActivity extends BaseActivity implements View.OnClickListener, PayRecordListAdapter.OnOperationOrder {
    private ImageView imgBack;
    private TextView tvTitle;
    private ListView mListView;
    private LinearLayout noMsgListLayout;
    /**
     * True means the next onResume reloads the list; it is set after each list reply is handled,
     * so coming back from another screen refreshes.
     */
    private boolean onResume = true;

    private DriversStudent student;
    private UserBean user;
    private String orderType;//2驾驶证科目一，5驾驶证科目四，6继续教育费用

    private PayRecordListAdapter mAdapter;
    /**
     * Shared with the adapter and with OperationOrder, whose position indexes it;
     * payRecordListData replaces the reference wholesale, which is why bundleView builds a fresh
     * adapter.
     */
    private List<DriversStudentPayTrade> lsPayRecord = new ArrayList<DriversStudentPayTrade>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_record_list_activity);
        // initDate must run before the first fetch because getPayRecordList needs student.
        initDate();
        initView();
        getPayRecordList();
        // Cleared here so the onResume that follows creation does not start a second fetch.
        onResume = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: after the first reply sets the flag true, returning from the payment screen
        // fetches once and clears it again.
        if (onResume) {
            getPayRecordList();
            onResume = false;
        }
    }

    private void initDate() {
        Intent in = getIntent();
        orderType = in.getStringExtra("orderType");
        try {
            // If reading fails, user and student stay null and getPayRecordList then does nothing.
            user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", this));
            student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", this));
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private void initView() {
        imgBack = (ImageView) this.findViewById(R.id.header_back);
        imgBack.setOnClickListener(this);
        tvTitle = (TextView) this.findViewById(R.id.header_title);
        tvTitle.setText("缴费项目");

        mListView = (ListView) this.findViewById(R.id.pay_record_list_listView);

        noMsgListLayout = (LinearLayout) this.findViewById(R.id.noMsgListLayout);
    }

    private void getPayRecordList() {
        if (student == null) {
            return;
        }
        // The request runs off the main thread; results reach the views only through handler,
        // which runs on the main thread.
        new Thread() {
            public void run() {
                LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                // The search filters are sent empty, so only studentId and orderType narrow the
                // result.
                params.add(new BasicNameValuePair("likeStudentName", ""));
                params.add(new BasicNameValuePair("likeStudentPhone", ""));
                params.add(new BasicNameValuePair("likeStudentIdcard", ""));
                params.add(new BasicNameValuePair("courseType", ""));//课程类别
                params.add(new BasicNameValuePair("tradeExpense", ""));//支付金额
                params.add(new BasicNameValuePair("tradeState", ""));//交易状态： 1：未付款/申请退款成功
                params.add(new BasicNameValuePair("studentId", student.getStudentId()));
                params.add(new BasicNameValuePair("orderType", orderType));
                Log.e("获取缴费记录提交参数：", params.toString());
                String jsonStr = postData("http://www.drivingschool.example:8888/drivers-app-main/driversApp/driversStudentPayTrade/initList.do", params, handler);
                Log.e("获取缴费记录返回信息：", String.valueOf(jsonStr));
                // A non-empty reply is posted as message 1 with the raw text as obj.
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else {
                    // Reached when the reply is null or empty; such a reply is posted as what 404.
                    if (jsonStr == null || !jsonStr.equals("201") && !jsonStr.equals("202")) {
                        Message msg = new Message(); //获取数据返回信息为空的时候
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1 is the list reply from getPayRecordList, 2 the state-change reply from
            // ajaxCancelOrder.
            switch (msg.what) {
                case 1:
                    String m_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(m_jsonStr);
                        // A reply that is not JSON or lacks stateCode throws JSONException, caught
                        // below, leaving the views unchanged.
                        String code = job.getString("stateCode");
                        if (code.equals("resError")) {
                            updateActivity();
                        } else if (code.equals("noRes")) {
                            updateActivity();
                        } else if (code.equals("ok")) {
                            updateActivity();
                            String resObjectStr = job.getString("resObject");
                            payRecordListData(resObjectStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Set even when parsing failed, so the next resume retries.
                    onResume = true;
                    break;
                case 2:
                    String cancel_jsonStr = (String) msg.obj;
                    try {
                        JSONObject job = new JSONObject(cancel_jsonStr);
                        String code = job.getString("stateCode");
                        // resError only shows a message; qxError, tkError and ok all refetch so
                        // the rows show the server's current state.
                        if (code.equals("resError")) {
                            Toast.makeText(PayRecordListActivity.this, "申请取消出错...", Toast.LENGTH_LONG).show();
                        } else if (code.equals("qxError")) {
                            Toast.makeText(PayRecordListActivity.this, "当前数据不能取消...", Toast.LENGTH_LONG).show();
                            getPayRecordList();
                        } else if (code.equals("tkError")) {
                            Toast.makeText(PayRecordListActivity.this, "当前数据已退款...", Toast.LENGTH_LONG).show();
                            getPayRecordList();
                        } else if (code.equals("ok")) {
                            getPayRecordList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Sends a state change for one record; the new state comes from the record's current
     * tradeState.
     */
    private void ajaxCancelOrder(final DriversStudentPayTrade payRecord) {
        new Thread() {
            public void run() {
                LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("payId", payRecord.getPayId()));
                String tradeState = payRecord.getTradeState();
                // State "1" becomes "1_0" and "2" becomes "2_0"; any other state sends only payId.
                if (tradeState.equals("1")) {
                    params.add(new BasicNameValuePair("tradeState", "1_0"));//1_0已取消
                } else if (tradeState.equals("2")) {
                    params.add(new BasicNameValuePair("tradeState", "2_0"));//已申请退款
                }
                System.out.println("提交的参数为：" + params.toString());
                String jsonStr = postData("http://www.drivingschool.example:8888/drivers-app-main/driversApp/driversStudentPayTrade/updateState.do", params, handler);
                System.out.println("返回信息：" + jsonStr);
                // Same reply handling as getPayRecordList, but a non-empty reply is posted as
                // message 2.
                if (jsonStr != null && !jsonStr.equals("")) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = jsonStr;
                    handler.sendMessage(msg);
                } else {
                    if (jsonStr == null || !jsonStr.equals("201") && !jsonStr.equals("202")) {
                        Message msg = new Message(); //获取数据返回信息为空的时候
                        msg.what = 404;
                        handler.sendMessage(msg);
                    }
                }
            }
        }.start();
    }

    //绑定数据
    private void payRecordListData(String resObjectStr) {
        // The Gson result replaces the list reference, so the old adapter keeps the old list until
        // bundleView builds a new one.
        lsPayRecord.clear();
        Gson gjson = GsonUtils.getGson();
        lsPayRecord = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentPayTrade>>() {
        }.getType());
        updateActivity();
        bundleView();
    }

    private void updateActivity() {
        // An empty list hides the ListView and shows the no-message layout instead.
        if (lsPayRecord.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            noMsgListLayout.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            noMsgListLayout.setVisibility(View.VISIBLE);
        }
    }

    //绑定数据
    private void bundleView() {
        // A new adapter per load gets the current list and orderType, and the row callback is
        // attached again each time.
        mAdapter = new PayRecordListAdapter(this, lsPayRecord, orderType);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mAdapter.setOnOperationOrder(this);
    }

    //提示dialog
    @SuppressWarnings("deprecation")
    private void showPromptDialog(int potion, final DriversStudentPayTrade payRecord) {
        // potion 1 asks to confirm cancelling and 2 to confirm a refund; other values keep the
        // inflated text. Either way Ok calls ajaxCancelOrder, which picks the state from the
        // record, not from potion.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.notitle_option_dialog, null);
        TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
        if (potion == 1) {
            tvMsg.setText("是否确认取消订单！");
        } else if (potion == 2) {
            tvMsg.setText("是否确认申请退款！");
        }
        Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
        btCancel.setText("取消");
        Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
        btOk.setText("确定");

        final Dialog mDialog = new Dialog(getContext(), R.style.dialog);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        dialogWindow.setAttributes(params);

        mDialog.setContentView(view);
        btOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
                ajaxCancelOrder(payRecord);
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        // Not cancelable, so the back key or an outside tap does not close it; only the two
        // buttons do.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
        }
    }

    @Override
    public void OperationOrder(View view, int position) {
        // A tap that Utils.isFastClick reports as fast is ignored.
        if (!Utils.isFastClick()) {
            // position comes from the adapter row and indexes the same list the adapter was built
            // with.
            DriversStudentPayTrade payRecord = lsPayRecord.get(position);
            Button but = (Button) view;
            String butText = but.getText().toString().trim();
            // The action follows the button's visible label, so these strings must match the
            // labels the rows show.
            if (butText.equals("去付款")) {
                Intent in = new Intent();
                in.setClass(this, PayTypeToPayActivity.class);
                // The record is passed as an Intent extra; when the user comes back, onResume
                // reloads the list if a reply has been handled since.
                in.putExtra("stuPayTrade", payRecord);
                startActivity(in);
            } else if (butText.equals("取消订单")) {
                showPromptDialog(1, payRecord);
            } else if (butText.equals("申请退款")) {
                showPromptDialog(2, payRecord);
            }
        }
    }
}
