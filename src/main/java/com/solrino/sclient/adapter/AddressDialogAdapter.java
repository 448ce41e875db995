/*
 * Supplies practice-area names from a list of DriversAddress records to a dialog list, one
 * address_dialog_item row per entry showing getAddressName. Rows are recycled through a ViewHolder
 * kept in the row's tag, and each item's id is its position.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversAddress;

import java.util.List;

//练车区域adapter
public class AddressDialogAdapter extends BaseAdapter{
	private Context context;
	private List<DriversAddress> lsaddress;
	private LayoutInflater inflater;
	public AddressDialogAdapter(Context context,List<DriversAddress> lsaddress){
		this.context=context;
		this.lsaddress=lsaddress;
		this.inflater=LayoutInflater.from(context);
	}
	public int getCount() {
		// The list is read by reference, so the count follows the caller's list after
		// notifyDataSetChanged.
		return lsaddress.size();
	}
	public Object getItem(int position) {
		return lsaddress.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		DriversAddress address=lsaddress.get(position);
		ViewHolder holder;
		// A new row is inflated and tagged only when no recycled view is offered.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.address_dialog_item, null);
			holder=new ViewHolder();
			holder.tvName=(TextView)convertView.findViewById(R.id.address_dialog_item_tvName);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(address.getAddressName());
		return convertView;
	}
	private class ViewHolder{
		TextView tvName;//区域名称
	}
}
