/*
 * Binds a list of driving-lesson booking records to list rows, inflating the row layout only when
 * no recycled view is passed in and keeping its child views in a holder stored as the view's tag.
 * getView fills each row from the record, turning code strings into display labels. The
 * adapter-wide orderState picks the status mark and countdown area, while each record's own
 * booking state picks the action buttons. Button clicks go to one OnOperationOrder callback with
 * the row position, which a caller registers with setOnOperationOrder. Teacher logos load through
 * a shared image loader and are cropped to a square once loaded.
 */
package com.solrino.sclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.utils.ImageUtils;
import com.solrino.sclient.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单Fragment适配器
 */
public class OrderFragmentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Used for resource lookups and to obtain the shared image loader in getView.
	 */
	private Context context;
	// 订单类型
	private String orderState;
	/**
	 * Held by reference, so getCount and getItem read the caller's list as it is at the moment
	 * they run.
	 */
	private List<DriversStudentBespeak> lsorder;
	/**
	 * Built once in the constructor and shared by every row: RGB_565 bitmaps, a placeholder for an
	 * empty URI, a fallback image on failure, and memory caching.
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * Stays null until setOnOperationOrder is called, and every button click dereferences it.
	 */
	private OnOperationOrder onOperationOrder;

	public OrderFragmentAdapter(Context context, String orderState,
			List<DriversStudentBespeak> lsorder) {
		this.context = context;
		this.orderState = orderState;
		this.lsorder = lsorder;
		inflater = LayoutInflater.from(context);
		imageOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.image_bg)
				.showImageOnFail(R.drawable.header_icon)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new SimpleBitmapDisplayer()).cacheInMemory(true)
				.build();
	}

	public void setOnOperationOrder(OnOperationOrder onOperationOrder) {
		this.onOperationOrder = onOperationOrder;
	}

	@Override
	public int getCount() {

		return lsorder.size();
	}

	@Override
	public Object getItem(int position) {

		return lsorder.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are plain positions, so they do not follow an item whose position changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		final DriversStudentBespeak order = lsorder.get(position);
		// A null view means nothing can be recycled, so the layout is inflated and every child
		// view is looked up once.
		if(view==null){
			view=inflater.inflate(R.layout.order_fragment_view_item, null);
			holder=new ViewHolder();
			//标签剩余时间
			holder.layoutResidualTime = (LinearLayout) view
					.findViewById(R.id.order_fragment_view_item_layoutResidualTime);
			holder.tvResidualTime = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvResidualTime);
			//图像
			holder.imgLogo = (CircleImageView) view
					.findViewById(R.id.order_fragment_view_item_imgLogo);
			//教练姓名
			holder.tvMianMa = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvMianMa);
			//课程类型
			holder.tvCourseType = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvCourseType);
			//详情电话
			holder.tvPhone = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvPhone);
			//详情折扣
			holder.layoutDiscount = (LinearLayout) view
					.findViewById(R.id.order_fragment_view_item_layoutDiscount);
			holder.tvDiscount = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvDiscount);
			//详情价格
			holder.tvPrice = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvPrice);
			holder.tvDiscountPrice = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvDisCountPrice);
			//支付类型
			holder.tvPayType = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvPayType);
			//标签状态
			holder.imgMark = (ImageView) view
					.findViewById(R.id.order_fragment_view_item_imgMark);
			//创建时间
			holder.tvCreateTime = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvCreateTime);
			//订单编号
			holder.tvOrderNum = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvOrderNum);
			//课程时间
			holder.tvCourseTime = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvCourseTime);
			//交易流水号
			holder.layoutTradCode = (RelativeLayout) view
					.findViewById(R.id.order_fragment_view_item_layoutTradCode);
			holder.tvTradCode = (TextView) view
					.findViewById(R.id.order_fragment_view_item_tvTradCode);
			//操作按钮
			holder.layoutOption = (RelativeLayout) view
					.findViewById(R.id.order_fragment_view_item_layoutOption);
			holder.tvOption1 = (Button) view
					.findViewById(R.id.order_fragment_view_item_tvOption1);
			holder.tvOption2 = (Button) view
					.findViewById(R.id.order_fragment_view_item_tvOption2);
			// Storing the holder lets later calls for a recycled view skip all of the findViewById
			// lookups.
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
			
		}
		// The mark icon and countdown area depend on the adapter's orderState, not on the record.
		// Each branch sets visibility explicitly because a recycled row may still show the
		// previous row's state.
		if (orderState.equals("4")) {// 已完成
			holder.layoutResidualTime.setVisibility(View.GONE);
			holder.imgMark.setVisibility(View.VISIBLE);
			holder.imgMark.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.yiwancheng_icon));
		} else if (orderState.equals("1_0")) {// 已取消
			holder.layoutResidualTime.setVisibility(View.GONE);
			holder.imgMark.setVisibility(View.VISIBLE);
			holder.imgMark.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.yiquxiao_icon));
		} else if (orderState.equals("2")) {// 即将开始
			holder.layoutResidualTime.setVisibility(View.VISIBLE);
			String countDownStr = order.getCountDown();
			// Countdown codes 1 and 2 show an in-progress label. Any other countdown text, such as
			// a value containing 天, is shown exactly as received.
			if (countDownStr.equals("1") || countDownStr.equals("2"))// 正在学车
				holder.tvResidualTime.setText("正在进行中");
			else
				holder.tvResidualTime.setText(countDownStr);
			holder.imgMark.setVisibility(View.GONE);
		} else if (orderState.equals("1")) {// 待支付
			holder.layoutResidualTime.setVisibility(View.GONE);
			holder.imgMark.setVisibility(View.GONE);
		}
		// 图像
		String imgLogoStr = order.getTeacharLogo();
		// With no logo the empty-URI image is shown, which also drops a recycled row's picture and
		// pending load; otherwise the logo path is appended to the base URL.
		if (imgLogoStr == null || imgLogoStr.equals(""))
			ImageUtils.getImageLoader(context).displayImage(null, holder.imgLogo, imageOptions);
		else {
			String imgUrl = "http://www.school-images.example/drivers-school-main";
			// The logo path is appended directly to the base URL, and the listener runs once the
			// loader has a bitmap.
			ImageUtils.getImageLoader(context).displayImage(
					imgUrl + imgLogoStr, holder.imgLogo, imageOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Replaces the image the loader has just shown with its square crop,
							// through the holder captured for this row.
							holder.imgLogo
									.setImageBitmap(ImageCrop(loadedImage));
						}
					});
		}
		//教练姓名
		String teacherNameStr = order.getTeacharName();
		// Null or empty becomes "" so a recycled row's old name is always overwritten.
		if(teacherNameStr==null||teacherNameStr.equals(""))
			teacherNameStr = "";
		holder.tvMianMa.setText(teacherNameStr);
		//课程类型
		String timeSourseStr = order.getTimeSourse();
		if (timeSourseStr == null || timeSourseStr.equals(""))
			timeSourseStr = "";
		else {
			// Codes 1, 2 and 3 map to the three course labels. An unknown code gives a blank label
			// rather than the raw code.
			if (timeSourseStr.equals("1"))// 科目二普通
				timeSourseStr = "科目二普通";
			else if (timeSourseStr.equals("2"))// 科目二考场
				timeSourseStr = "科目二考场";
			else if (timeSourseStr.equals("3"))// 科目三
				timeSourseStr = "科目三";
			else
				timeSourseStr = "";
		}
		holder.tvCourseType.setText(timeSourseStr);
		//详情电话
		String teacherPhoneStr = order.getTeacharPhone();
		if (teacherPhoneStr == null || teacherPhoneStr.equals(""))
			teacherPhoneStr = "";
		// The phone is inserted into the my_userPhone format string, so an empty phone still shows
		// the label.
		holder.tvPhone.setText(String.format(context.getResources().getString(
				R.string.my_userPhone), teacherPhoneStr));
		//详情折扣
		Double discount = order.getBespeakDiscount();
		double dis_double = 0.00;
		// A null discount becomes 0.0 and is displayed as "0.0折".
		if (discount!= null) {
			dis_double = discount;
		}
		// Only a value of exactly 10.0 hides the discount row; its text is still set. For example,
		// 8.5 shows "8.5折".
		if(10.00==dis_double){
			holder.layoutDiscount.setVisibility(View.GONE);
		}else{
			holder.layoutDiscount.setVisibility(View.VISIBLE);
		}
		holder.tvDiscount.setText(String.format(
				context.getResources().getString(R.string.dis_discount),
				String.valueOf(dis_double)+"折"));
		//详情价格
		Double dou_price = order.getBespeakSumMoney();
		String priceStr = "";
		if (dou_price != null)
			priceStr = String.valueOf((double) dou_price);
		holder.tvPrice.setText("￥" + priceStr);
		// The total is drawn struck through, beside the discounted price set below.
		holder.tvPrice.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
		//详情折扣价格
		Double dou_disPrice = order.getBespeakDiscountPrice();
		String disPriceStr = "";
		if (dou_disPrice != null) {
			disPriceStr = String.valueOf(dou_disPrice.doubleValue());
		}
		holder.tvDiscountPrice.setText("￥" + disPriceStr);
		//支付类型
		String payTypeStr = order.getTradeType();
		// Null or empty shows the unpaid label, codes 1 to 6 map to payment labels, and any other
		// code gives a blank label.
		if (payTypeStr == null || payTypeStr.equals(""))
			payTypeStr = "未支付";
		else {
			if (payTypeStr.equals("1"))
				payTypeStr = "支付宝支付";
			else if (payTypeStr.equals("2"))
				payTypeStr = "微信支付";
			else if (payTypeStr.equals("3"))
				payTypeStr = "银联支付";
			else if (payTypeStr.equals("4"))
				payTypeStr = "QQ支付";
			else if (payTypeStr.equals("5"))
				payTypeStr = "线下支付";
			else if (payTypeStr.equals("6"))
				payTypeStr = "已购买课时扣减";
			else
				payTypeStr = "";
		}
		holder.tvPayType.setText(payTypeStr);
		//创建时间
		holder.tvCreateTime.setText(order.getFormtAssembleAddtime());
		//订单编号
		String orderNumStr = order.getBespeakCode();
		if (orderNumStr == null || orderNumStr.equals(""))
			orderNumStr = "";
		holder.tvOrderNum.setText(orderNumStr);
		//交易流水号
		String tradeCodeStr = order.getTradeCode();
		// The trade-code row is shown only when a code exists, and its text is set only then.
		if (tradeCodeStr == null || tradeCodeStr.equals("")){
			holder.layoutTradCode.setVisibility(View.GONE);
		}else{
			holder.layoutTradCode.setVisibility(View.VISIBLE);
			holder.tvTradCode.setText(tradeCodeStr);
		}
		//课程时间
		Date timeDate = order.getTimeDate();
		// Shows the date as yyyy-MM-dd, then four spaces, the begin time, a hyphen and the end
		// time.
		String timeDateStr = new SimpleDateFormat("yyyy-MM-dd").format(timeDate);
		if (timeDateStr == null)
			timeDateStr = "";
		holder.tvCourseTime.setText(timeDateStr + "    "
				+ order.getTimeBeginTime() + "-" + order.getTimeEndTime());
		
		//按订单状态设置操作按钮
		String orderSate=order.getBespeakState();
		// The buttons follow the record's own bespeakState. Each branch sets layoutOption and
		// tvOption2 visibility because recycled rows keep earlier settings. A state matching no
		// branch leaves them as they were.
		if(orderSate.equals("1")){//待支付
			holder.layoutOption.setVisibility(View.VISIBLE);
			holder.tvOption1.setText("取消订单");
			holder.tvOption2.setVisibility(View.VISIBLE);
			holder.tvOption2.setText("去付款");
			settingButton(holder.tvOption1,true);
			// Both buttons get listeners. The callback tells them apart by the View it receives.
			butSetOnClickListener(holder.tvOption1, holder.tvOption2, position);
		}else if(orderSate.equals("1_0")){//已取消
			holder.layoutOption.setVisibility(View.GONE);
		}else if(orderSate.equals("2")){//即将开课
			// Countdown 1 offers starting the lesson, 2 offers finishing it, text containing 天
			// offers a refund request, and anything else hides the buttons.
			String countDownStr=order.getCountDown();
			if(countDownStr.equals("1")){//开始学车
				holder.layoutOption.setVisibility(View.VISIBLE);
				holder.tvOption2.setVisibility(View.GONE);
				holder.tvOption1.setText("开始学车");
				settingButton(holder.tvOption1,true);
				
			}else if(countDownStr.equals("2")){//完成学车
				holder.layoutOption.setVisibility(View.VISIBLE);
				holder.tvOption2.setVisibility(View.GONE);
				holder.tvOption1.setText("完成学车");
				settingButton(holder.tvOption1,true);
				
			}else if(countDownStr.contains("天")){//申请退单
				holder.layoutOption.setVisibility(View.VISIBLE);
				holder.tvOption2.setVisibility(View.GONE);
				holder.tvOption1.setText("申请退单");
				settingButton(holder.tvOption1,true);
			}else{//无
				holder.layoutOption.setVisibility(View.GONE);
			}
			// Listeners are rebound even when the option row is hidden.
			butSetOnClickListener(holder.tvOption1, holder.tvOption2, position);
		}else if(orderSate.equals("2_0")){//退款中
			holder.layoutOption.setVisibility(View.VISIBLE);
			holder.tvOption2.setVisibility(View.GONE);
			holder.tvOption1.setText("退款处理中");
			// Here settingButton(false) runs and no listener is attached afterwards. Attaching a
			// click listener makes a view clickable again, so skipping it keeps these labels
			// inert, even though a recycled button still holds its old listener.
			settingButton(holder.tvOption1,false);
		}else if(orderSate.equals("2_1")){//退款成功
			holder.layoutOption.setVisibility(View.VISIBLE);
			holder.tvOption2.setVisibility(View.GONE);
			holder.tvOption1.setText("退款成功");
			settingButton(holder.tvOption1,false);
		}else if(orderSate.equals("3")){//待评价
			// The review button appears only when setTimeState finds the lesson day matches
			// today's day of month.
			if(setTimeState(order)){
				holder.layoutOption.setVisibility(View.VISIBLE);
				holder.tvOption2.setVisibility(View.GONE);
				holder.tvOption1.setText("评价");
				settingButton(holder.tvOption1,true);
				butSetOnClickListener(holder.tvOption1, holder.tvOption2,
						position);
			}else{
				holder.layoutOption.setVisibility(View.GONE);
			}
		}else if(orderSate.equals("4")){//已完成
			if(setTimeState(order)){
				holder.layoutOption.setVisibility(View.VISIBLE);
				holder.tvOption2.setVisibility(View.GONE);
				holder.tvOption1.setText("评价");
				settingButton(holder.tvOption1,true);
				butSetOnClickListener(holder.tvOption1, holder.tvOption2,
						position);
			}else{
				holder.layoutOption.setVisibility(View.GONE);
			}
		}else if(orderSate.equals("5")){//已评价
			// The reviewed label is shown disabled and gets no listener.
			holder.layoutOption.setVisibility(View.VISIBLE);
			holder.tvOption2.setVisibility(View.GONE);
			holder.tvOption1.setText("已评价");
			settingButton(holder.tvOption1,false);
		}
		return view;
	}

	/**
	 * 设置按钮的可点击状态和点击属性
	 */
	@SuppressLint("NewApi")
	private void settingButton(View view, boolean option) {
		// true gives white text, the active background and clicking; false gives grey text, the
		// inactive background and no clicking.
		if (option) {
			// 可操作
			((Button) view).setTextColor(context.getResources().getColor(
					R.color.white_ffffff));
			((Button) view).setBackground(context.getResources().getDrawable(
					R.drawable.order_fragment_view_item_btoptionbg_true));
			((Button) view).setClickable(true);
		} else {
			// 不可操作
			((Button) view).setTextColor(context.getResources().getColor(
					R.color.grey_666666));
			((Button) view).setBackground(context.getResources().getDrawable(
					R.drawable.order_fragment_view_item_btoptionbg_false));
			((Button) view).setClickable(false);
		}
	}

	// 判断时间是不是当天
	private boolean setTimeState(DriversStudentBespeak order) {
		// Takes the text after the first "-", so "03-15" yields "15", and compares it with today's
		// two-digit day. Only the day part is compared. Text without "-" is compared whole, since
		// indexOf returns -1.
		String timeDataStr = order.getDateMD();
		// 取"-"之后的日
		String timeData = timeDataStr.substring(timeDataStr.indexOf("-") + 1,
				timeDataStr.length());
		boolean state = false;
		SimpleDateFormat sfData = new SimpleDateFormat("dd");
		String nowDataStr = sfData.format(Calendar.getInstance().getTime());
		if(nowDataStr.equals(timeData))
			state=true;
		return state;
	}

	/**
	 * 实现按钮的点击事件
	 */
	private void butSetOnClickListener(View button1, View button2,
			final int position) {
		((Button) button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnOperationOrder must have been called before any click reaches this line.
				onOperationOrder.OperationOrder(v, position);
			}
		});
		((Button) button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onOperationOrder.OperationOrder(v, position);
			}
		});
	}

	/**
	 * Receives the clicked button and its row position, so one handler can serve both buttons on
	 * every row.
	 */
	public interface OnOperationOrder {
		public void OperationOrder(View v, int position);
	}

	/**
	 * 对图像裁边
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();

		int retX = w > h ? h : w;// 打算取正方形,所以这里取一个较小的
		// For a landscape 200x150 bitmap, retX is 150 and h - retX is 0, so retY is 0 and the left
		// 150 columns are kept from the top.
		int retY = Math.min(10, h - retX);

		// Crops a square whose side is the shorter edge, starting at most 10 pixels down. For a
		// 150x200 bitmap retX is 150 and rows 10 to 159 are kept; a square bitmap is kept whole.
		// retY + retX stays within h, as Bitmap.createBitmap requires.
		return Bitmap.createBitmap(bitmap, 0, retY, retX, retX, null, false);
	}

	/**
	 * Holds a row's child views after the single lookup done at inflation. getView rewrites every
	 * field it shows on each call, since the row may be reused.
	 */
	private class ViewHolder {
		LinearLayout layoutResidualTime;
		TextView tvResidualTime;
		CircleImageView imgLogo;
		TextView tvMianMa;
		TextView tvCourseType;
		TextView tvPhone ;
		LinearLayout layoutDiscount;
		TextView tvDiscount;
		TextView tvPrice ;
		TextView tvDiscountPrice ;
		TextView tvPayType ;
		ImageView imgMark;
		TextView tvCreateTime;
		TextView tvOrderNum ;
		TextView tvCourseTime ;
		RelativeLayout layoutTradCode;
		TextView tvTradCode;
		RelativeLayout layoutOption;
		Button tvOption1 ;
		Button tvOption2 ;
	}
}
