/*
 * Binds a list of SubjectType entries to the rows of a list widget, showing only each entry's type
 * name. It reuses the school selection row layout and its name TextView. That view is cached in a
 * ViewHolder set as the row tag, so recycled rows skip the lookup.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.SubjectType;

import java.util.List;

/**
 * 科目类型下拉列表适配器
 * 
 */
public class SubjectTypeSelectedDialogAdapter extends BaseAdapter{
	private Context context;
	private List<SubjectType>  lssubject;
	private LayoutInflater inflater;
	
	public SubjectTypeSelectedDialogAdapter(Context context,List<SubjectType>  lssubject)
	{
		this.context=context;
		this.lssubject=lssubject;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Both branches return size(), so the count equals the list size and is 0 when the list is
		// empty.
		return this.lssubject.size()==0 ? 0 : this.lssubject.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lssubject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View subView, ViewGroup parent) {
		SubjectType subject=this.lssubject.get(position);
		ViewHolder vh;
		
		// Inflate and tag a new row only when no recycled view is passed in; a recycled view must
		// carry a ViewHolder tag.
		if(subView==null)
		{
			subView=inflater.inflate(R.layout.school_select_dialog_item, null);
			vh=new ViewHolder();
			vh.tvName=(TextView)subView.findViewById(R.id.school_select_dialog_item_tvName);
			subView.setTag(vh);
		}else{
			vh=(ViewHolder)subView.getTag();
		}
		// Every bind overwrites the text, so a recycled row never shows the previous entry's name.
		vh.tvName.setText(subject.getTypeName());
		
		return subView;
	}
	
	private class ViewHolder
	{
		//科目名称
		private TextView tvName;
	}

}
