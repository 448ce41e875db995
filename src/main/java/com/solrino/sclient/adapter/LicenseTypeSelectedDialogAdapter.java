/*
 * Shows a list of LicenseType entries as single-line rows in a selection dialog, displaying each
 * entry's license type text. Rows are recycled through a view holder that caches the one TextView,
 * and the item id is simply the position.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.LicenseType;

import java.util.List;

public class LicenseTypeSelectedDialogAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private List<LicenseType> licenseTypes;
	
	public LicenseTypeSelectedDialogAdapter(Context context,List<LicenseType> licenseTypes) {
		super();
		this.context=context;
		this.licenseTypes=licenseTypes;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return licenseTypes.size()==0?0:licenseTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return licenseTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each bind overwrites the name text, so a recycled row never keeps the previous entry's
		// label.
		LicenseType licenseType=licenseTypes.get(position);
		ViewHolder holder=null;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.school_select_dialog_item, null);
			holder=new ViewHolder();
			holder.tvName=(TextView) convertView.findViewById(R.id.school_select_dialog_item_tvName);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(licenseType.getLicenseType());
		return convertView;
	}
	
	/**
	 * Caches the name TextView so findViewById runs only on first inflation.
	 */
	private class ViewHolder{
		private TextView tvName;
	}

}
