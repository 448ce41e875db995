/*
 * Shows the titles of CmsNewContent entries as a list of common questions, one
 * com_problem_activity_item row per entry. getView reuses rows through a ViewHolder stored as the
 * row's tag and writes only the title text.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.CmsNewContent;

import java.util.List;

//常见问题adapter
public class ComProblemAdapter extends BaseAdapter{

	private Context context;
	private List<CmsNewContent> lsnews;
	private LayoutInflater inflater;
	
	public ComProblemAdapter(Context context,List<CmsNewContent> lsnews){
		this.context=context;
		this.lsnews=lsnews;
		this.inflater=LayoutInflater.from(context);
	}
	
	public int getCount() {
		return lsnews.size();
	}

	public Object getItem(int position) {
		return lsnews.get(position);
	}

	/**
	 * Positions double as item ids.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CmsNewContent news=lsnews.get(position);
		ViewHolder holder;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.com_problem_activity_item, null);
			holder=new ViewHolder();
			holder.tvTitle=(TextView)convertView.findViewById(R.id.com_problem_item_textView);//标题
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		String newsTitleStr=news.getNewTitle();
		String newsTitle="";
		// A null or empty title becomes an empty string, so a recycled row never keeps the
		// previous question's title.
		if(newsTitleStr!=null&&!newsTitleStr.equals("")){
			newsTitle=newsTitleStr;
		}
		holder.tvTitle.setText(newsTitle);
		return convertView;
	}
	private class ViewHolder{
		TextView tvTitle;//标题
	}

}
