/*
 * Lists DocumentType names for an ID-type selection dialog, reusing the school_select_dialog_item
 * layout and its tvName view for each row. Rows are recycled through a ViewHolder stored as the
 * row's tag, and each item's id is its position.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DocumentType;

import java.util.List;

//证件类型选择框
public class DocumentTypeSelectedDialogAdapter extends BaseAdapter{

	private Context context;
	private List<DocumentType> lsdocument;
	private LayoutInflater inflater;
	
	public DocumentTypeSelectedDialogAdapter(Context context,List<DocumentType> lsdocument){
		this.context=context;
		this.lsdocument=lsdocument;
		this.inflater=LayoutInflater.from(context);
	}
	
	public int getCount() {
		// Both branches return the list size, so an empty list gives 0 rows.
		if(lsdocument.size()==0){
			return 0;
		}else{
			return lsdocument.size();
		}
	}

	public Object getItem(int position) {
		return lsdocument.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		DocumentType document=lsdocument.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.school_select_dialog_item, null);
			holder=new ViewHolder();
			holder.tvName=(TextView)convertView.findViewById(R.id.school_select_dialog_item_tvName);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// The type name is written on every call, replacing whatever a recycled row showed.
		holder.tvName.setText(document.getTypeName());
		return convertView;
	}

	private class ViewHolder{
		private TextView tvName;
	}
}
