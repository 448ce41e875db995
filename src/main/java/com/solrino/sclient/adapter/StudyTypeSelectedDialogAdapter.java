/*
 * Binds a list of DriversEnrollPrice entries to the rows of a list widget, one row per entry,
 * showing its name, price, content and a formatted license label. The list is kept by reference,
 * so changes to it show only when the widget asks for rows again. Each row's four TextViews are
 * looked up once, when the row is inflated, and are cached in a ViewHolder stored as the row tag
 * for later reuse.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversEnrollPrice;

import java.util.List;

/**
 * 培训类型下拉列表适配器
 * 
 */
public class StudyTypeSelectedDialogAdapter extends BaseAdapter{
	private Context context;
	private List<DriversEnrollPrice>  lsstudy;
	private LayoutInflater inflater;
	
	public StudyTypeSelectedDialogAdapter(Context context,List<DriversEnrollPrice>  lsstudy)
	{
		this.context=context;
		this.lsstudy=lsstudy;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Both branches yield size(), so the count is simply the list size, and an empty list
		// gives 0 rows.
		return this.lsstudy.size()==0 ? 0 : this.lsstudy.size();
	}

	@Override
	public Object getItem(int position) {
		return this.lsstudy.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the entry, if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View subView, ViewGroup parent) {
		DriversEnrollPrice study=this.lsstudy.get(position);
		ViewHolder vh;
		
		// A null subView means no recycled row is available, so a new row is inflated and tagged.
		// Otherwise the tag is cast back, which holds only if every recycled view was built by
		// this method.
		if(subView==null)
		{
			subView=inflater.inflate(R.layout.study_select_dialog_item, null);
			vh=new ViewHolder();
			vh.tvName=(TextView)subView.findViewById(R.id.study_select_dialog_item_tvName);
			vh.tvPrice=(TextView)subView.findViewById(R.id.study_select_dialog_item_tvPrice);
			vh.tvContent=(TextView)subView.findViewById(R.id.study_select_dialog_item_tvContent);
			vh.tvLicenseType=(TextView)subView.findViewById(R.id.study_select_dialog_item_tvLicenseType);
			subView.setTag(vh);
		}else{
			vh=(ViewHolder)subView.getTag();
		}
		vh.tvName.setText(study.getPriceName());
		// A null price is shown as 0: null gives "￥0.0", and 1200.0 gives "￥1200.0", because
		// String.valueOf of a double keeps at least one decimal.
		Double price_dou = study.getPricePrice();
		double price = 0;
		if(price_dou!=null){
			price = price_dou;
		}
		vh.tvPrice.setText("￥"+String.valueOf(price));
		vh.tvContent.setText(study.getPriceContent());
		// The string resource is used as a format pattern, with the license value passed to
		// String.format.
		vh.tvLicenseType.setText(String.format(context.getResources().getString(R.string.study_select_dialog_item_licenseType), study.getPriceLicense()));
		
		return subView;
	}
	
	private class ViewHolder
	{
		//培训名称
		private TextView tvName;
		//培训价格
		private TextView tvPrice;
		//培训内容
		private TextView tvContent;
		//培训驾照类型
		private TextView tvLicenseType;
	}

}
