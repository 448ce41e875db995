/*
 * Lists enrollment price options. Each row shows name, price, description and license type, plus a
 * sign-up text that reports its row position to the SignUpOnClickListener. Rows are recycled
 * through a view holder kept in the view's tag, and every field and the click listener are set
 * again on each bind. The listener must therefore be set before any sign-up text is tapped.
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

public class SignUpTypeListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<DriversEnrollPrice> lsstudy;
	private SignUpOnClickListener signUpOnClickListener;


	public void setSignUpOnClickListener(SignUpOnClickListener signUpOnClickListener) {
		this.signUpOnClickListener = signUpOnClickListener;
	}


	public SignUpTypeListAdapter(Context context,
                                 List<DriversEnrollPrice> lsstudy) {
		this.context = context;
		this.lsstudy = lsstudy;
		inflater = LayoutInflater.from(context);
	}



	@Override
	public int getCount() {
		return lsstudy.size() == 0 ? 0 : lsstudy.size();
	}

	@Override
	public Object getItem(int position) {
		return lsstudy.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View subView, ViewGroup parent) {
		DriversEnrollPrice study = lsstudy.get(position);
		ViewHolder vh;

		if (subView == null) {
			subView = inflater.inflate(R.layout.signup_type_list_item_activity,
					null);
			vh = new ViewHolder();
			vh.tvName = (TextView) subView
					.findViewById(R.id.sigup_type_list_item_tvName);

			vh.tvPrice = (TextView) subView
					.findViewById(R.id.sigup_type_list_item_tvPrice);
			vh.tvContent = (TextView) subView
					.findViewById(R.id.sigup_type_list_item_tvContent);
			vh.tvLicenseType = (TextView) subView
					.findViewById(R.id.sigup_type_list_item_tvLicenseType);
			vh.tvSignUp = (TextView) subView
					.findViewById(R.id.sigup_type_list_item_tvSigup);

			subView.setTag(vh);
		} else {
			vh = (ViewHolder) subView.getTag();
		}

		vh.tvName.setText(study.getPriceName());
		Double price_dou = study.getPricePrice();
		double price = 0.00;
		if(price_dou != null){
			price = price_dou;
		}
		// String.valueOf keeps Java's double format, so a price of 1200 shows as ￥1200.0 and a
		// missing price as ￥0.0.
		vh.tvPrice.setText("￥"+String.valueOf(price));
		vh.tvContent.setText(study.getPriceContent());

		// The license value is inserted into a string resource that serves as the format pattern.
		vh.tvLicenseType.setText(String.format(context.getResources().getString(R.string.study_select_dialog_item_licenseType), study.getPriceLicense()));

		// Replaced on every bind, so a recycled row reports the position it now shows.
		vh.tvSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signUpOnClickListener.textToSignUp(position);
			}
		});

		return subView;
	}

	private class ViewHolder {
		private TextView tvName; // 课程名称
		private TextView tvPrice; // 费用
		private TextView tvContent; // 课程介绍
		private TextView tvLicenseType; // 驾照类型
		private TextView tvSignUp;
	}

	/**
	 * Receives the index into the price list of the row whose sign-up text was tapped.
	 */
	public interface SignUpOnClickListener{
		void textToSignUp(int position);
	}

}
