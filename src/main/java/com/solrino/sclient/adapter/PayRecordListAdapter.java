/*
 * Binds a list of payment trade records to list rows, turning code strings in each record into
 * display labels and deciding per row whether to show an action area with one or two buttons.
 * Which buttons appear depends on the order category passed to the constructor and on the record's
 * car type, trade state and print count. Rows are recycled through a view holder kept in the
 * view's tag, so getView first blanks every field before filling it. Button taps go to the
 * OnOperationOrder callback with the tapped view and row position, so that callback must be set
 * before any action button is tapped.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversStudentPayTrade;
import com.solrino.sclient.utils.DecimalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayRecordListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DriversStudentPayTrade> lsPayRecord;
	/**
	 * Order category for the whole list; getView treats "1" and "2" differently, and any other
	 * value leaves every action area hidden.
	 */
	private String in_orderType;
	private OnOperationOrder onOperationOrder;


	public void setOnOperationOrder(OnOperationOrder onOperationOrder) {
		this.onOperationOrder = onOperationOrder;
	}


	public PayRecordListAdapter(Context context,
			List<DriversStudentPayTrade> lsPayRecord,String in_orderType) {
		this.context = context;
		this.lsPayRecord = lsPayRecord;
		this.in_orderType = in_orderType;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return lsPayRecord.size();
	}

	@Override
	public Object getItem(int position) {
		return lsPayRecord.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View subView, ViewGroup parent) {
		final DriversStudentPayTrade payRecord = lsPayRecord.get(position);
		ViewHolder vh;

		// Inflates a row only when no recycled view is offered, looks up its child views once and
		// caches them in a holder stored as the view's tag.
		if (subView == null) {
			subView = inflater.inflate(R.layout.pay_record_list_activity_item,
					null);
			vh = new ViewHolder();
			vh.tvOrderNum = (TextView) subView.findViewById(R.id.pay_record_list_item_tvOrderNum);
			vh.tvOrderType = (TextView) subView.findViewById(R.id.pay_record_list_item_tvOrderType);
			vh.tvLicenseType = (TextView) subView.findViewById(R.id.pay_record_list_item_tvLicenseType);
			vh.tvPrice = (TextView) subView.findViewById(R.id.pay_record_list_item_tvPrice);
			vh.tvPayType = (TextView) subView.findViewById(R.id.pay_record_list_item_tvPayType);
			vh.tvCreateTime = (TextView) subView.findViewById(R.id.pay_record_list_item_tvCreateTime);

			vh.layoutOption = (RelativeLayout) subView.findViewById(R.id.pay_record_list_item_layoutOption);
			vh.btOption1 = (Button) subView.findViewById(R.id.pay_record_list_item_btOption1);
			vh.btOption2 = (Button) subView.findViewById(R.id.pay_record_list_item_btOption2);

			subView.setTag(vh);
		} else {
			vh = (ViewHolder) subView.getTag();
		}

		// A recycled row still carries the previous record's text and button state, so every field
		// is cleared, the action area hidden and the second button made visible again before this
		// record is applied; the branches below only ever hide the second button.
		vh.tvOrderNum.setText("");
		vh.tvOrderType.setText("");
		vh.tvLicenseType.setText("");
		vh.tvPrice.setText("");
		vh.tvPayType.setText("");
		vh.tvCreateTime.setText("");
		vh.layoutOption.setVisibility(View.GONE);
		vh.btOption2.setVisibility(View.VISIBLE);

		String orderCodeStr = payRecord.getOrderCode();
		String orderCode = "";
		// The literal text "null" is treated the same as a missing value, here and for the other
		// code fields below.
		if (orderCodeStr != null && !orderCodeStr.equals("null")) {
			orderCode = orderCodeStr;
		}
		vh.tvOrderNum.setText(orderCode);

		String orderTypeStr = payRecord.getOrderType();
		String orderType = "";
		if (orderTypeStr != null && !orderTypeStr.equals("null")) {
			// A missing or unknown order type code gives an empty label.
			if (orderTypeStr.equals("1")) {
				orderType = "考场适应费";
			} else if (orderTypeStr.equals("2")) {
				orderType = "补考费";
			}
		}

		String courseTypeStr = payRecord.getCourseType();
		String courseType = "";
		if (courseTypeStr != null && !courseTypeStr.equals("null")) {
			if (courseTypeStr.equals("1")) {
				courseType = "科目一";
			} else if (courseTypeStr.equals("2")) {
				courseType = "科目二";
			} else if (courseTypeStr.equals("3")) {
				courseType = "科目三";
			} else if (courseTypeStr.equals("4")) {
				courseType = "科目四";
			}
		}

		// The course label is placed before the order type label, so course code "2" with order
		// type "2" shows 科目二补考费; either part may be empty.
		vh.tvOrderType.setText(courseType + orderType);


		String licenseTypeStr = payRecord.getLicenseType();
		String licenseType = "";
		if (licenseTypeStr != null && !licenseTypeStr.equals("null")) {
			licenseType = licenseTypeStr;
		}
		vh.tvLicenseType.setText(licenseType);

		Double orderPriceDou = payRecord.getOrderMoney();
		double orderPrice = 0.00;
		if(orderPriceDou != null)
			orderPrice = orderPriceDou;
		// A missing amount is shown as zero; DecimalUtil formats the number.
		vh.tvPrice.setText("￥" + DecimalUtil.doubletoString(orderPrice));

		String payTypeStr = payRecord.getTradeType();
		// This label stays when the trade type is missing, "null" or not one of the codes "1" to
		// "6".
		String payType = "未支付";
		if(payTypeStr != null  && !payTypeStr.equals("null")){
			if(payTypeStr.equals("1")){
				payType = "支付宝支付";
			}else if(payTypeStr.equals("2")){
				payType = "微信支付";
			}else if(payTypeStr.equals("3")){
				payType = "银联支付";
			}else if(payTypeStr.equals("4")){
				payType = "QQ支付";
			}else if(payTypeStr.equals("5")){
				payType = "线下支付";
			}else if(payTypeStr.equals("6")){
				payType = "已购买课时扣减";
			}
		}
		vh.tvPayType.setText(payType);

		Date tradeTimeDate = payRecord.getTradeTime();
		String tradeTime = "";
		if(tradeTimeDate != null){
			// Formats in the device's default time zone; a missing trade time leaves the field
			// empty.
			tradeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(tradeTimeDate);
		}
		vh.tvCreateTime.setText(tradeTime);


		final String tradeStateStr = payRecord.getTradeState(); //1 已提交   2 已支付
		final String carTypeStr = payRecord.getCarType();
		Integer printCount = payRecord.getPrintCount(); //打印合同次数


		// Category "1": with car type "1", pay and cancel buttons appear only while the trade
		// state is "1". With car type "2", a paid trade (state "2") instead gets a single refund
		// button unless a contract has been printed. A missing car type hides the area.
		if(in_orderType.equals("1")) {

			if (carTypeStr != null && !carTypeStr.equals("null")) {
				if (carTypeStr.equals("1")) {
					if (tradeStateStr.equals("1")) {
						vh.layoutOption.setVisibility(View.VISIBLE);
						vh.btOption1.setText("去付款");
						vh.btOption2.setText("取消订单");
						butSetOnClickListener(vh.btOption1, vh.btOption2,position);
					} else {
						vh.layoutOption.setVisibility(View.GONE);
					}
				} else if (carTypeStr.equals("2")) {
					if (tradeStateStr.equals("1")) {
						vh.layoutOption.setVisibility(View.VISIBLE);
						vh.btOption1.setText("去付款");
						vh.btOption2.setText("取消订单");
						butSetOnClickListener(vh.btOption1, vh.btOption2,position);
					} else if (tradeStateStr.equals("2")) {
						vh.layoutOption.setVisibility(View.VISIBLE);
						// The refund action uses only one button, so the second is hidden;
						// listeners are still attached to both.
						vh.btOption2.setVisibility(View.GONE);
						vh.btOption1.setText("申请退款");
						butSetOnClickListener(vh.btOption1, vh.btOption2,position);
						// Hiding the area here overrides the visibility set just above, so a
						// record with a printed contract loses the refund option.
						if(printCount != null){
							if( printCount > 0 ){
								vh.layoutOption.setVisibility(View.GONE);
							}
						}
					}
				}
			}else{
				vh.layoutOption.setVisibility(View.GONE);
			}
		}else if(in_orderType.equals("2")){
			if (tradeStateStr.equals("1")) {
				vh.layoutOption.setVisibility(View.VISIBLE);
				vh.btOption1.setText("去付款");
				vh.btOption2.setVisibility(View.GONE);
				butSetOnClickListener(vh.btOption1, vh.btOption2,position);
			} else if (tradeStateStr.equals("2")) {
				vh.layoutOption.setVisibility(View.GONE);
			}
		}


		return subView;
	}


	/**
	 * Attaches new listeners on each bind, so a recycled row reports the position it now shows
	 * rather than the one it was first bound to. Both buttons call the same callback, which tells
	 * them apart by the view passed in.
	 */
	private void butSetOnClickListener(final View option1,final View option2, final int position){
		((Button)option1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOperationOrder.OperationOrder(v,position);
			}
		});

		((Button)option2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOperationOrder.OperationOrder(v,position);
			}
		});
	}



	/**
	 * Callback for row actions; v is the tapped button and position is the index into the record
	 * list.
	 */
	public interface OnOperationOrder {
		void OperationOrder(View v, int position);
	}

	/**
	 * Child views of one row, looked up once per inflated row and reused while that row is
	 * recycled.
	 */
	private class ViewHolder {
		TextView tvOrderNum;  //订单编号
		TextView tvOrderType;  //订单类型
		TextView tvPrice;  //订单金额
		TextView tvLicenseType;  //驾照类型
		TextView tvPayType;  //支付方式
		TextView tvCreateTime;  //创建时间

		RelativeLayout layoutOption;

		Button btOption1;
		Button btOption2;

	}



}
