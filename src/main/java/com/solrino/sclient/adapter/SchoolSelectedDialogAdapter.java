/*
 * Supplies a list of driving schools to a selection list, showing only each school's name per row
 * and reusing inflated rows through a view holder kept in the view's tag.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriverSchool;

import java.util.List;

public class SchoolSelectedDialogAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<DriverSchool> lsschool;
	
	
	public SchoolSelectedDialogAdapter(Context context,List<DriverSchool> lsschool){
		this.context = context;
		this.lsschool = lsschool;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {		
		// Both branches return the list size, so an empty list gives zero rows.
		return lsschool.size() == 0 ? 0 : lsschool.size();
	}

	@Override
	public Object getItem(int position) {	
		return lsschool.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}
	
	@Override
	public View getView(int position, View subView, ViewGroup parent) {
		DriverSchool school = lsschool.get(position);
		ViewHolder vh;
		
		// A new row is inflated only when no recycled view is offered; otherwise its cached name
		// view is reused.
		if(subView == null){
			subView = inflater.inflate(R.layout.school_select_dialog_item, null);
			vh = new ViewHolder();
			vh.tvName = (TextView)subView.findViewById(R.id.school_select_dialog_item_tvName);
			subView.setTag(vh);
		}else{
			vh = (ViewHolder)subView.getTag();
		}
		vh.tvName.setText(school.getSchoolName());		
		
		return subView;
	}
	
	private class ViewHolder{
		private TextView tvName;
	}
}
