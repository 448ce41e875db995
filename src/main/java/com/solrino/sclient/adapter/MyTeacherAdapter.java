/*
 * Supplies one row per DriversTeacher entry to an adapter-backed list view, reusing row views
 * through a ViewHolder kept in each row's tag. getView fills in the avatar, name, rating, student
 * count, sex label, phone, rounded praise percentage and years value. The avatar loads
 * asynchronously through Universal Image Loader and is then replaced by a square crop from
 * ImageCrop. A tap on a row's navigation icon passes that row's position to the listener given to
 * setNavigationOnClickListener, so that listener must be set before the first tap.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversTeacher;
import com.solrino.sclient.utils.ImageUtils;
import com.solrino.sclient.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.math.BigDecimal;
import java.util.List;

public class MyTeacherAdapter extends BaseAdapter{
	private Context context;
	private List<DriversTeacher> lsteacher;
	private LayoutInflater inflater;
	/**
	 * Static, so each new instance rebuilds it and all instances share the options built most
	 * recently; every avatar load uses them.
	 */
	private static DisplayImageOptions imageOptions;// 显示图片设置
	private OnNavigationOnClickListener onNavigationOnClickListener;
	public MyTeacherAdapter(Context context,List<DriversTeacher> lsteacher){
		this.context=context;
		this.lsteacher=lsteacher;
		inflater = LayoutInflater.from(context);
		
		// Empty URIs show image_bg and failed loads show header_icon; RGB_565 uses two bytes per
		// pixel instead of four, and decoded bitmaps are cached in memory.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.image_bg)
				.showImageOnFail(R.drawable.header_icon).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).displayer(new SimpleBitmapDisplayer()).cacheInMemory(true)
				.build();
	}
	/**
	 * Must be called before any navigation icon is tapped, because the click handler calls this
	 * listener directly.
	 */
	public void setNavigationOnClickListener(OnNavigationOnClickListener onNavigationOnClickListener){
		this.onNavigationOnClickListener=onNavigationOnClickListener;
	}
	@Override
	public int getCount() {
		// Both branches give the list size, so an empty list yields zero rows.
		return lsteacher.size()==0?0:lsteacher.size();
	}

	@Override
	public Object getItem(int position) {
		return lsteacher.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so they change whenever the list contents shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DriversTeacher teacher=lsteacher.get(position);
		final ViewHolder viewHolder;
		// With no view to recycle, the layout is inflated and its child views are looked up once
		// and cached in the tag; otherwise the cached holder is reused.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.my_teacher_fragment_item, null);
			viewHolder=new ViewHolder();
			viewHolder.handImg=(CircleImageView) convertView.findViewById(R.id.mycoach_activity_item_handImg);
			viewHolder.tvName=(TextView) convertView.findViewById(R.id.mycoach_activity_item_tvName);
			viewHolder.ratingBar=(RatingBar) convertView.findViewById(R.id.mycoach_activity_item_ratingBar);
			viewHolder.tvStudentNum=(TextView) convertView.findViewById(R.id.mycoach_activity_item_tvStudentNum);
			viewHolder.tvSex=(TextView) convertView.findViewById(R.id.mycoach_activity_item_tvSex);
			viewHolder.tvPhone=(TextView) convertView.findViewById(R.id.mycoach_activity_item_tvPhone);
			viewHolder.tvRateOfPraise=(TextView) convertView.findViewById(R.id.mycoach_activity_item_tvRateOfPraise);
			viewHolder.tvSeniority=(TextView) convertView.findViewById(R.id.mycoach_activity_item_tvSeniority);
			viewHolder.imgNavigation=(ImageView) convertView.findViewById(R.id.mycoach_activity_item_imgNavigation);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// A recycled row still shows its previous avatar, so each branch must set an image.
		final String teacharLogoStr=teacher.getTeacharLogo();
		if (teacharLogoStr!=null&&!teacharLogoStr.equals("")) {
			final String imgUrl="http://www.school.example/drivers-school-main";
			// The relative logo path is appended to the fixed base URL; when loading finishes, the
			// listener swaps in a square crop of the loaded bitmap.
			ImageUtils.getImageLoader(context).displayImage(imgUrl+teacharLogoStr,viewHolder.handImg, imageOptions, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					viewHolder.handImg.setImageBitmap(ImageCrop(loadedImage));
				}
			});
		}else{
			viewHolder.handImg.setImageDrawable(context.getResources().getDrawable(R.drawable.header_icon));
		}
		viewHolder.tvName.setText(teacher.getTeacharName());
		// A missing grade leaves the rating at zero stars.
		Double levelDouble=teacher.getTeacharGrade();
		float level=0.00f;
		if (levelDouble!=null) {
			level=levelDouble.floatValue();
		}
		viewHolder.ratingBar.setRating(level);
		viewHolder.tvStudentNum.setText(String.format(context.getResources().getString(R.string.my_coach_studentNum),String.valueOf(teacher.getStudentCnt())));
		String sexStr=teacher.getTeacharSex();
		String sex="";
		if (sexStr!=null&&!sexStr.equals("")) {
			// Only codes "1" and "2" map to a label; any other value, null or empty gives blank
			// text, which also clears a recycled row.
			if (sexStr.equals("1")) {
				sex="男";
			}else if (sexStr.equals("2")) {
				sex="女";
			}
		}
		viewHolder.tvSex.setText(sex);
		String phoneStr=teacher.getTeacharPhone();
		if (phoneStr!=null&&!phoneStr.equals("")) {
			viewHolder.tvPhone.setText(phoneStr);
		}else {
			viewHolder.tvPhone.setText("");
		}
		Double goodComm=teacher.getGoodCommPro();
		// Rounds half up to a whole number, e.g. 87.5 becomes 88, but the value stays a Double, so
		// the text reads 88.0 followed by a percent sign.
		Double goodCommPro=new BigDecimal(goodComm).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
		String goodCommProStr="";
		if (goodCommPro!=null) {
			goodCommProStr=String.valueOf(goodCommPro);
		}
		viewHolder.tvRateOfPraise.setText(String.format(context.getString(R.string.my_coach_rateOfPraise),goodCommProStr+"%"));
		Integer carAge=teacher.getTeacharCarAge();
		String ageStr="";
		// A missing value inserts an empty string into the seniority format.
		if (carAge!=null) {
			ageStr=String.valueOf(carAge);
		}
		viewHolder.tvSeniority.setText(String.format(context.getResources().getString(R.string.acar_order_info_item1_seniority),ageStr));
		// A fresh listener is attached on every bind, so a recycled row reports its current
		// position rather than the one it was built for.
		viewHolder.imgNavigation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onNavigationOnClickListener.navigationOnClickListener(position);
			}
		});
		return convertView;
	}
	private class ViewHolder{
		CircleImageView handImg;
		TextView tvName;
		RatingBar ratingBar;
		TextView tvStudentNum;
		TextView tvSex;
		TextView tvPhone;
		TextView tvRateOfPraise;
		TextView tvSeniority;
		ImageView imgNavigation;
	}
	/**
	 * Takes a square whose side is the shorter edge, starting at the left edge: a 100x150 bitmap
	 * gives a 100x100 square from y=10, while a 150x100 bitmap gives top=min(10,0)=0 and keeps the
	 * leftmost 100 columns.
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
	    int w = bitmap.getWidth(); // 得到图片的宽，高
	    int h = bitmap.getHeight();
	    int wh = w>h?h:w;// 裁切后所取的正方形区域边长
	    // start 10px from the top, but never past the bottom edge
	    int top = Math.min(10, h - wh);
	    return Bitmap.createBitmap(bitmap, 0, top,wh, wh, null, false);
	}
	
	/**
	 * Implemented by the host to react to a tap on a row's navigation icon; it receives that row's
	 * position.
	 */
	public interface OnNavigationOnClickListener{
		void navigationOnClickListener(int position);
	}
}
