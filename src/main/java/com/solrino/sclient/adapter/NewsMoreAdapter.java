/*
 * Supplies one row per CmsNewContent entry to an adapter-backed list view, showing a picture,
 * title, brief and date. Row views are reused through a ViewHolder kept in each row's tag.
 * Pictures load asynchronously through Universal Image Loader from a fixed base URL plus the
 * entry's relative path. Entries without a picture get a local placeholder instead.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.CmsNewContent;
import com.solrino.sclient.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewsMoreAdapter extends BaseAdapter{
	private Context context;
	private List<CmsNewContent> lsnews;
	private LayoutInflater inflater;
	/**
	 * Unlike the teacher adapter, each instance keeps its own options.
	 */
	private DisplayImageOptions imageOptions;// 显示图片设置
	public NewsMoreAdapter(Context context,List<CmsNewContent> lsnews){
		this.context=context;
		this.lsnews=lsnews;
		inflater = LayoutInflater.from(context);

		// Both an empty URI and a failed load fall back to image_bg; decoded bitmaps are cached in
		// memory at two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.image_bg)
				.showImageOnFail(R.drawable.image_bg).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).displayer(new SimpleBitmapDisplayer()).cacheInMemory(true)
				.build();
	}
	@Override
	public int getCount() {
		// Reads the list held by reference, so an empty list yields no rows.
		return lsnews.size();
	}

	@Override
	public Object getItem(int position) {
		return lsnews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CmsNewContent news=lsnews.get(position);
		ViewHolder viewHolder;
		// With no view to recycle, the layout is inflated and its four child views are cached in
		// the tag; otherwise the cached holder is reused.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.main_activity_home_news_item, null);
			viewHolder=new ViewHolder();
			viewHolder.img=(ImageView)convertView.findViewById(R.id.main_activity_home_news_item_imgLogo);
			viewHolder.tvTitle=(TextView) convertView.findViewById(R.id.main_activity_home_news_item_tvTitle);
			viewHolder.tvContent=(TextView)convertView.findViewById(R.id.main_activity_home_news_item_tvContent);
			viewHolder.tvTime=(TextView)convertView.findViewById(R.id.main_activity_home_news_item_tvTime);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		String newsImgStr=news.getNewPicture();
		if (newsImgStr!=null&&!newsImgStr.equals("")) {
			final String imgUrl="http://www.school.example/drivers-school-main";
			ImageUtils.getImageLoader(context).displayImage(imgUrl+newsImgStr, viewHolder.img, imageOptions);
		}else {
			// Cancelling any pending load for this recycled ImageView stops an earlier row's
			// picture from arriving later and overwriting the placeholder.
			ImageUtils.getImageLoader(context).cancelDisplayTask(viewHolder.img);
			viewHolder.img.setImageDrawable(context.getResources().getDrawable(R.drawable.news_item_imglog));
		}
		String newsTitleStr=news.getNewTitle();
		String newsTitle="";
		// Null or empty titles become blank text, so a recycled row never shows a previous entry's
		// title.
		if (newsTitleStr!=null&&!newsTitleStr.equals("")) {
			newsTitle=newsTitleStr;
		}
		viewHolder.tvTitle.setText(newsTitle);
		String newsBriefStr=news.getNewBrief();
		String newsBrief="";
		if (newsBriefStr!=null&&!newsBriefStr.equals("")) {
			newsBrief=newsBriefStr;
		}
		viewHolder.tvContent.setText(newsBrief);
		Date timeDate=news.getNewDate();
		// Formats as four-digit year, two-digit month and two-digit day joined by hyphens, in the
		// device's default time zone.
		String timeDateStr=new SimpleDateFormat("yyyy-MM-dd").format(timeDate);
		String time="";
		if (timeDateStr!=null) {
			time=timeDateStr;
		}
		viewHolder.tvTime.setText(time);
		return convertView;
	}
	
	private class ViewHolder{
		ImageView img;
		TextView tvTitle;
		TextView tvContent;
		TextView tvTime;
	}
}
