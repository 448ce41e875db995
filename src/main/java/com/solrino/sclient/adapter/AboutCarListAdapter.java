/*
 * Binds a list of DriversTeacher coach records to rows of the about_car_list_item layout for a
 * ListView. getView reuses recycled rows through a ViewHolder kept as the row's tag. It then fills
 * the avatar, name, licence type, rating, up to three course labels, praise rate and distance,
 * each with a fallback for null or empty data. The avatar loads asynchronously through ImageUtils'
 * image loader with the shared imageOptions, and ImageCrop squares tall images once a load
 * completes.
 */
package com.solrino.sclient.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

//教练列表
public class AboutCarListAdapter extends BaseAdapter {
	private Context context;
	private List<DriversTeacher> lsteacher;
	private LayoutInflater inflater;

	public AboutCarListAdapter(Context context, List<DriversTeacher> lsteacher) {
		this.context = context;
		this.lsteacher = lsteacher;
		this.inflater = LayoutInflater.from(context);
		// imageOptions is a static field, so every instance uses the options built by the most
		// recently constructed adapter. RGB_565 halves memory per pixel compared with ARGB_8888.
		// Empty URIs show image_bg and failed loads show header_icon.
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.image_bg)
				.showImageOnFail(R.drawable.header_icon)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new SimpleBitmapDisplayer()).cacheInMemory(true)
				.build();
	}

	@Override
	public int getCount() {
		// Returns the list size either way, so an empty list gives 0. The list is held by
		// reference, so the caller's later changes show after notifyDataSetChanged.
		if (lsteacher.size() == 0) {
			return 0;
		} else {
			return lsteacher.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return lsteacher.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not follow its item when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DriversTeacher teacher = lsteacher.get(position);
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a ViewHolder tag, letting later calls skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.about_car_list_item, null);
			holder = new ViewHolder();
			holder.handImg = (CircleImageView) convertView
					.findViewById(R.id.about_car_list_item_handImg);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.about_car_list_item_tvName);
			holder.tvLicenseType = (TextView) convertView
					.findViewById(R.id.about_car_list_item_tvLicenseType);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.about_car_list_item_ratingBar);
			holder.tvCourseType1 = (TextView) convertView
					.findViewById(R.id.about_car_list_item_tvCourseType1);
			holder.tvCourseType2 = (TextView) convertView
					.findViewById(R.id.about_car_list_item_tvCourseType2);
			holder.tvCourseType3 = (TextView) convertView
					.findViewById(R.id.about_car_list_item_tvCourseType3);
			holder.tvRateOfPraise = (TextView) convertView
					.findViewById(R.id.about_car_list_item_tvRateOfPraise);
			holder.tvPositionNum = (TextView) convertView
					.findViewById(R.id.about_car_list_item_tvPositionNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String teacharLogoStr = teacher.getTeacharLogo();
		if (teacharLogoStr != null && !teacharLogoStr.equals("")) {
			// The base path and the logo value are joined with no separator added, so the logo
			// value must supply any leading slash.
			String imgUrl = "http://www.school.example/drivers-school-main";// 路径
			ImageUtils.getImageLoader(context).displayImage(
					imgUrl + teacharLogoStr, holder.handImg, imageOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// When the bitmap arrives it is replaced by its squared crop,
							// overriding what the loader itself displayed.
							holder.handImg.setImageBitmap(ImageCrop(loadedImage));
						}
					});
		} else {
			// Cancels any pending load on this recycled ImageView, so an earlier row's avatar
			// cannot arrive after the default icon is set.
			ImageUtils.getImageLoader(context).cancelDisplayTask(holder.handImg);
			holder.handImg
					.setImageDrawable(context.getResources().getDrawable(
							R.drawable.header_icon));
		}
		holder.tvName.setText(teacher.getTeacharName());
		String licenseTypeStr = teacher.getLicenseType();
		// The literal text null is treated like a missing value and clears the field, which
		// matters on recycled rows.
		if (licenseTypeStr != null && !licenseTypeStr.equals("null")
				&& !licenseTypeStr.equals("")) {
			holder.tvLicenseType.setText(licenseTypeStr);
		} else {
			holder.tvLicenseType.setText("");
		}
		// A null grade gives zero stars.
		Double levelDouble = teacher.getTeacharGrade();
		float level = 0;
		if (levelDouble != null) {
			level = levelDouble.floatValue();
		}
		holder.ratingBar.setRating(level);

		// All three labels are cleared first because a recycled row still holds the previous
		// coach's course text.
		holder.tvCourseType1.setText("");
		holder.tvCourseType2.setText("");
		holder.tvCourseType3.setText("");
		String courseTypeStr = teacher.getCourseType();
		if (courseTypeStr != null && !courseTypeStr.equals("")) {
			// Codes are comma-separated and each code fills its own slot, so "1,3" sets the first
			// and third labels and leaves the second blank. Unknown codes are ignored, and a code
			// with a space, such as " 3", does not match.
			String[] courseTypes = courseTypeStr.split(",");
			for (int i = 0; i < courseTypes.length; i++) {
				String courseType = courseTypes[i];
				if (courseType.equals("1")) {
					holder.tvCourseType1.setText("科二普通");
				} else if (courseType.equals("2")) {
					holder.tvCourseType2.setText("科二场内");
				} else if (courseType.equals("3")) {
					holder.tvCourseType3.setText("科三");
				}
			}
		}
		Double goodComm = teacher.getGoodCommPro();
		// A coach with no rate yet shows just "%".
		// Half-up rounding to scale 0 keeps a double, so 87.5 is shown as "88.0%".
		BigDecimal bg = goodComm == null ? null : new BigDecimal(goodComm);
		Double goodCommPro = bg == null ? null : bg.setScale(0, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		String goodCommProStr = "";
		if (goodCommPro != null) {
			goodCommProStr = String.valueOf(goodCommPro);
		}
		holder.tvRateOfPraise.setText(goodCommProStr + "%");
		// The distance prints as Double text plus km, so 2.5 shows "2.5km" and 3 shows "3.0km",
		// while null shows "0km".
		Double nearestDistance = teacher.getNearestDistance();
		if (nearestDistance != null) {
			holder.tvPositionNum.setText(String.valueOf(nearestDistance) + "km");
		} else {
			holder.tvPositionNum.setText(String.valueOf(0) + "km");
		}
		return convertView;
	}

	/**
	 * Caches one row's child views; a single instance lives in each inflated row's tag.
	 */
	private class ViewHolder {
		CircleImageView handImg;
		TextView tvName;
		TextView tvLicenseType;
		RatingBar ratingBar;
		TextView tvCourseType1;
		TextView tvCourseType2;
		TextView tvCourseType3;
		TextView tvRateOfPraise;
		TextView tvPositionNum;
	}

	private static DisplayImageOptions imageOptions;

	// 仅当图片高大于宽时裁成正方形，否则原样返回
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		// The square's side is the shorter dimension, taken at most 10 rows down. A 100x150 image
		// gives a 100x100 square taken from rows 10 to 109, a 100x105 image rows 5 to 104.
		int wh = w > h ? h : w;// 裁切后所取的正方形区域边长
		// Wide or square images, for example 150x100, are returned as the same Bitmap object.
		return h > w ? Bitmap.createBitmap(bitmap, 0, Math.min(10, h - wh), wh, wh, null, false) : bitmap;
	}

}
