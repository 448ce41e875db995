/*
 * Lets the student rate and comment on a booked lesson. The lesson arrives as a serializable
 * "order" extra, and the screen shows its teacher name, date with time slot, and price. On submit,
 * the comment, the rating and the order's teacher, student and booking ids are posted on a
 * background thread. The handler reports the result and closes the screen on success. The
 * commentState flag blocks a second submit while a request is outstanding.
 */
package com.solrino.sclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加评论界面
 * 
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvPrice;
	private EditText etComText;
	private RatingBar ratingBar;
	private Button btSubmit;

	private DriversStudentBespeak order;
	/**
	 * Set false just before a request is sent and set back true when message 1 or 404 comes in.
	 */
	private boolean commentState=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment_activity);
		initData();
		initView();
	}

	private void initData() {
		// Callers must supply this extra, because updateView uses order without a null check.
		order = (DriversStudentBespeak) getIntent().getSerializableExtra("order");
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("订单评价");
		tvName = (TextView) findViewById(R.id.order_comment_activity_teacherName);
		tvTime = (TextView) findViewById(R.id.order_comment_activity_tvTime);
		tvPrice = (TextView) findViewById(R.id.order_comment_activity_tvPrice);
		etComText = (EditText) findViewById(R.id.order_comment_activity_etComtext);
		ratingBar = (RatingBar) findViewById(R.id.order_comment_activity_ratingBar);
		btSubmit = (Button) findViewById(R.id.order_comment_activity_btSubmit);
		btSubmit.setOnClickListener(this);
		updateView();
	}

	private void updateView(){
        String teacherNameStr=order.getTeacharName();
        String teacherName="";
        // A null or empty teacher name both display as an empty string.
        if(teacherNameStr!=null){
        	if(!teacherNameStr.equals("")){
        		teacherName=teacherNameStr;
        	}
        }
        tvName.setText(teacherName);
        Date date=order.getTimeDate();
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        String dateStr=dateFormat.format(date);
        // The date is shown as yyyy-MM-dd, followed by three spaces and the booked time slot.
        tvTime.setText(dateStr+"   "+order.getBespeakTime());
        Double price=order.getBespeakSumMoney();
        double price_dou=0.0;
        // A null price shows as 0.0. A price of 120 shows as ￥120.0, because String.valueOf on a
        // double always keeps a decimal part.
        if(price!=null){
        	price_dou=price;
        }
        tvPrice.setText("￥"+String.valueOf(price_dou));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			finish();
			break;
		case R.id.order_comment_activity_btSubmit:
			// Submission goes ahead only when Utils.isFastClick() returns false and no earlier
			// request is still waiting.
			if (!Utils.isFastClick()) {
				if(commentState){
					String commentStr = etComText.getText().toString().trim();
					// Blank or whitespace-only text shows a toast and leaves commentState true, so
					// the user can correct the text and submit again.
					if (commentStr == null || commentStr.equals("")) {
						Toast.makeText(this, "评论内容不能为空！", Toast.LENGTH_LONG).show();
					} else {
						commentState=false;
						saveComment(commentStr);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void saveComment(final String commentStr) {
		new Thread() {
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("teacharId", order.getTeacharId()));
				params.add(new BasicNameValuePair("studentId", order.getStudentId()));
				params.add(new BasicNameValuePair("bespeakId",order.getBespeakId()));
				float level = ratingBar.getRating();
				// Converting through the float's string form keeps the short decimal. A float 3.3
				// widened directly would give 3.299999952316284, but here it is sent as "3.3".
				double d_level = Double.parseDouble(String.valueOf(level));
				params.add(new BasicNameValuePair("commentNum", String.valueOf(d_level)));
				params.add(new BasicNameValuePair("commentContent", commentStr));
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversComment/saveComment.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (jsonStr == null || !jsonStr.equals("201")
						|| !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String c_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(c_jsonStr);
					String code = job.getString("stateCode");
					// "resError" shows a failure toast, and "ok" shows a success toast and closes
					// the screen. Any other code shows nothing.
					if (code.equals("resError")) {
						Toast.makeText(OrderCommentActivity.this, "保存失败！", 6).show();
					} else if (code.equals("ok")) {
						Toast.makeText(OrderCommentActivity.this, "保存成功！", 6).show();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The flag is reset after any reply that reached message 1, including one that
				// failed to parse, so the user can try again.
				commentState=true;
				break;
			case 201:
				Toast.makeText(OrderCommentActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(OrderCommentActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			// An empty or missing reply also re-enables submission.
			case 404:
				commentState=true;
				Toast.makeText(OrderCommentActivity.this, "服务器异常...", 6).show();
				break;
			default:
				break;
			}
		}
	};
}
