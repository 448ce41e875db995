/*
 * Binds a list of enrollment records to rows, mapping price type and enrollment state codes to
 * labels. An action button is shown only for enrollments still awaiting payment. A tap on that
 * button goes to the OnOptionListener with the button and row position, so the listener must be
 * set before a tap. Rows are recycled through a view holder kept in the view's tag.
 */
package com.solrino.sclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversStudentEnroll;

import java.util.List;

public class SignupRecordAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<DriversStudentEnroll> lsenroll;
	private OnOptionListener onOptionListener;

	public void setOnOptionListener(OnOptionListener onOptionListener) {
		this.onOptionListener = onOptionListener;
	}

	public SignupRecordAdapter(Context context, List<DriversStudentEnroll> lsenroll) {
		this.context = context;
		this.lsenroll = lsenroll;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {		
		return lsenroll.size();
	}

	@Override
	public Object getItem(int position) {		
		return lsenroll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View subView, ViewGroup parent) {
		DriversStudentEnroll enroll = lsenroll.get(position);
		ViewHolder vh;
		
		// A new row is inflated only when no recycled view is offered; its child views are then
		// looked up once and cached in the holder.
		if(subView == null){
			subView = inflater.inflate(R.layout.signup_record_activity_item, null);
			vh = new ViewHolder();
			vh.tvEnrollAddtime = (TextView)subView.findViewById(R.id.signup_record_item_enrollAddtime);
			vh.tvEnrollCode = (TextView)subView.findViewById(R.id.signup_record_item_enrollCode);
			vh.tvPriceType = (TextView)subView.findViewById(R.id.signup_record_item_priceType);
			vh.tvPriceLicense = (TextView)subView.findViewById(R.id.signup_record_item_priceLicense);
			vh.tvPriceName = (TextView)subView.findViewById(R.id.signup_record_item_priceName);
			vh.tvPricePrice = (TextView)subView.findViewById(R.id.signup_record_item_pricePrice);
			vh.tvEnrollState = (TextView)subView.findViewById(R.id.signup_record_item_enrollState);
			vh.btOptionLayout = (LinearLayout) subView.findViewById(R.id.signup_record_item_btOptionLayout);
			vh.btOption1 = (Button)subView.findViewById(R.id.signup_record_item_btOption1);
			subView.setTag(vh);
		}else{
			vh = (ViewHolder)subView.getTag();
		}
		
		// The add time is shown as the record already formats it.
		vh.tvEnrollAddtime.setText(enroll.getFormtEnrollAddtime());
		
		vh.tvEnrollCode.setText(enroll.getEnrollCode());
		
		String priceTypeStr = enroll.getPriceType();
		String priceType = "";
		// Null, empty or any code other than "1" and "2" leaves the type label empty.
		if(priceTypeStr != null && !priceTypeStr.equals("")){
			if(priceTypeStr.equals("1")){
				priceType = "驾驶证";
			}else if(priceTypeStr.equals("2")){
				priceType = "资格证";
			}
		}
		vh.tvPriceType.setText(priceType);
		
		vh.tvPriceLicense.setText(enroll.getPriceLicense());
		
		vh.tvPriceName.setText(enroll.getPriceName());
		
		Double pricePrice = enroll.getPricePrice();
		double price = 0.00;
		if(pricePrice != null){
			price = pricePrice;
		}
		// String.valueOf shows the double as is, so 350 becomes ￥350.0 and a missing price shows
		// ￥0.0.
		vh.tvPricePrice.setText("￥" + String.valueOf(price));
		
		// Hidden first so a recycled row never keeps the button of an earlier unpaid record; only
		// state "1" makes it visible again.
		vh.btOptionLayout.setVisibility(View.GONE);
		String enrollStateStr = enroll.getEnrollState();
		String enrollState = "";
		// States "2_0" and "2_1" are sub-states of paid, for a requested and a completed refund.
		// An unknown state shows no label and no button.
		if(enrollStateStr != null && !enrollStateStr.equals("")){
			if(enrollStateStr.equals("1")){  //待支付
				enrollState = "待付款";
				vh.btOptionLayout.setVisibility(View.VISIBLE);
			}else if(enrollStateStr.equals("2")){  //已支付
				enrollState = "已付款";
				vh.btOptionLayout.setVisibility(View.GONE);
			}else if(enrollStateStr.equals("2_0")){  //申请退款
				enrollState = "已申请退款";
				vh.btOptionLayout.setVisibility(View.GONE);
			}else if(enrollStateStr.equals("2_1")){  //退款成功
				enrollState = "已退款成功";
				vh.btOptionLayout.setVisibility(View.GONE);
			}else if(enrollStateStr.equals("3")){  //已完结
				enrollState = "已完结";				
				vh.btOptionLayout.setVisibility(View.GONE);
			}
		}else{
			vh.btOptionLayout.setVisibility(View.GONE);
		}
		vh.tvEnrollState.setText(enrollState);


		// Set on each bind so the callback receives the row's current position. The listener is
		// attached whatever the state, but the button can only be tapped while its layout is
		// visible.
		vh.btOption1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOptionListener.OptionListener(v,position);

			}
		});


		return subView;
	}
	
	/**
	 * Child views of one row, looked up once per inflated row.
	 */
	private class ViewHolder{
		TextView tvEnrollAddtime;  //报名时间
		TextView tvEnrollCode;  //报名单号
		TextView tvPriceType;  //报名类型
		TextView tvPriceLicense;  //驾照类型
		TextView tvPriceName;  //课程类型
		TextView tvPricePrice;  //课程费用
		TextView tvEnrollState;  //报名状态
		
		LinearLayout btOptionLayout;
		Button btOption1;  //操作1
	}

	/**
	 * Callback for the row action; v is the tapped button and position is the index into the
	 * enrollment list.
	 */
	public interface OnOptionListener{
		void OptionListener(View v, int position);
	}
}
