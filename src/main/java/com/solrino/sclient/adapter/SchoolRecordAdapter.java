/*
 * Binds a list of practice bookings to list rows. Each row splits the booking's date into month
 * and day, adds a weekday label from DateUtil, and shows the booked time and its total hours. Rows
 * are recycled through a view holder kept in the view's tag, and every field is set on each bind,
 * so no value carries over from an earlier booking.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SchoolRecordAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DriversStudentBespeak> lsorder;
	
	
	public SchoolRecordAdapter(Context context, List<DriversStudentBespeak> lsorder) {
		this.context = context;
		this.lsorder = lsorder;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {		
		return lsorder.size();
	}

	@Override
	public Object getItem(int position) {		
		return lsorder.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View subView, ViewGroup parent) {
		DriversStudentBespeak order = lsorder.get(position);
		ViewHolder vh;
		
		if (subView == null) {
			subView = inflater.inflate(R.layout.school_record_activity_item, null);
			vh = new ViewHolder();
			vh.tvMonth = (TextView)subView.findViewById(R.id.school_record_activity_item_tvMonth);
			vh.tvDay = (TextView)subView.findViewById(R.id.school_record_activity_item_tvDay);
			vh.tvWeek = (TextView)subView.findViewById(R.id.school_record_activity_item_tvWeek);
			vh.tvBespeakTime = (TextView)subView.findViewById(R.id.school_record_activity_item_tvBespeakTime);
			vh.tvBespeakSumTime = (TextView)subView.findViewById(R.id.school_record_activity_item_tvBespeakSumTime);

			subView.setTag(vh);
		} else {
			vh = (ViewHolder) subView.getTag();
		}



		Date timeDate = order.getTimeDate();
		// With the pattern yyyy-MM-dd, splitting on "-" yields year, month and day, so index 1 is
		// the zero-padded month and index 2 the zero-padded day.
		String timeDateStr = timeDate != null ? new SimpleDateFormat("yyyy-MM-dd").format(timeDate) : null;

		if (timeDateStr != null) {
			String[] dateParts = timeDateStr.split("-");
			vh.tvMonth.setText(dateParts[1]);
			vh.tvDay.setText(dateParts[2]);
		}else{
			vh.tvMonth.setText("");
			vh.tvDay.setText("");
		}

		// Reads the same booking date again; a missing date leaves the weekday empty, matching the
		// blank month and day above.
		Date weekDate =  order.getTimeDate();
		String week = "";
		if(weekDate != null){
			week = DateUtil.getWeekOfDate(weekDate);
		}
		vh.tvWeek.setText(week);

		String bespeakTimeStr = order.getBespeakTime();
		String bespeakTime = "";
		// Null and the empty string both give an empty field.
		if(bespeakTimeStr != null && !bespeakTimeStr.equals(""))
			bespeakTime = bespeakTimeStr;
		vh.tvBespeakTime.setText(bespeakTime);

		String bespeakSumTimeStr = order.getBespeakSumTime();
		String bespeakSumTime = "";
		if(bespeakSumTimeStr != null && !bespeakSumTimeStr.equals(""))
			bespeakSumTime = bespeakSumTimeStr;
		// The hours value is wrapped as 练车…h, so "2" shows 练车2h, and an empty value still shows
		// the prefix and unit as 练车h.
		vh.tvBespeakSumTime.setText("练车" + bespeakSumTime + "h");


		return subView;
	}
	
	private class ViewHolder {		
		TextView tvMonth;  //月份
		TextView tvDay;  //日
		TextView tvWeek;  //星期
		TextView tvBespeakTime;  //预约时间
		TextView tvBespeakSumTime;  //预约总时长

	}
}
