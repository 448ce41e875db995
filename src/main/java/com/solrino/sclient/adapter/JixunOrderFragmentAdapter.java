/*
 * Binds a list of DriversAssembleTraining orders to recycled list rows, filling in teacher,
 * course, phone, discount, prices, payment method, dates and order and trade codes. Two states
 * drive each row. orderState is fixed for the whole adapter and picks the remaining-time bar and
 * the completed or cancelled mark. Each order's own assemble state picks which action buttons
 * appear and whether they can be pressed. Button taps go to the OnOperationOrder set through
 * setOnOperationOrder, along with the row position, and ImageCrop is a static helper that cuts a
 * square out of a loaded bitmap.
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
import com.solrino.sclient.bean.DriversAssembleTraining;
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

public class JixunOrderFragmentAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<DriversAssembleTraining> lsorder;
	private OnOperationOrder onOperationOrder;
	/**
	 * List-wide state code compared in getView against "4", "1_0", "2" and "1"; for any other
	 * value the remaining-time bar and mark keep whatever visibility the recycled row last had.
	 */
	private String orderState;
	/**
	 * Built once here and shared by every row's image load; a null or empty URI shows image_bg, a
	 * failed load shows header_icon, and the bitmap is kept in the memory cache.
	 */
	private DisplayImageOptions imageOptions;
	
	public JixunOrderFragmentAdapter(Context context,String orderState, List<DriversAssembleTraining> lsorder) {
		super();
		this.context = context;
		this.orderState=orderState;
		this.lsorder = lsorder;
		inflater=LayoutInflater.from(context);
		// The later displayer call replaces the earlier one on the builder, so
		// SimpleBitmapDisplayer is the displayer that takes effect.
		imageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.image_bg)
		.showImageOnFail(R.drawable.header_icon)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(20))
		.displayer(new SimpleBitmapDisplayer())
		.cacheInMemory(true).build();

	}
	
	
	
	
	/**
	 * Must be called before any row button is tapped, because both click listeners call this
	 * callback directly.
	 */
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
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Reads the order by index, so position must be within 0 to getCount()-1.
		final DriversAssembleTraining order=lsorder.get(position);
		ViewHolder holder=null;
		// The holder is built and tagged only when the view is first inflated; recycled views
		// reuse it, so every field below must be set on every bind, or the values from the
		// previous order would stay visible.
		if(convertView==null){
			convertView=inflater.inflate(R.layout.order_fragment_view_item, null);
			holder=new ViewHolder();
			holder.layoutResidualTime=(LinearLayout) convertView.findViewById(R.id.order_fragment_view_item_layoutResidualTime);
			holder.tvResidualTime=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvResidualTime);
			holder.imgLogo=(CircleImageView) convertView.findViewById(R.id.order_fragment_view_item_imgLogo);
			holder.tvMianMa=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvMianMa);
			holder.tvCourseType=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvCourseType);
			holder.tvPhone=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvPhone);
			holder.layoutDiscount=(LinearLayout) convertView.findViewById(R.id.order_fragment_view_item_layoutDiscount);
			holder.tvDiscount=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvDiscount);
			holder.tvPrice=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvPrice);
			holder.tvDiscountPrice=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvDisCountPrice);
			holder.tvPayType=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvPayType);
			holder.imgMark=(ImageView) convertView.findViewById(R.id.order_fragment_view_item_imgMark);
			holder.tvCreateTime=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvCreateTime);
			holder.tvOrderNum=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvOrderNum);
			holder.tvCourseTime=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvCourseTime);
			holder.layoutTradCode=(RelativeLayout) convertView.findViewById(R.id.order_fragment_view_item_layoutTradCode);
			holder.tvTradCode=(TextView) convertView.findViewById(R.id.order_fragment_view_item_tvTradCode);
			holder.layoutOption=(RelativeLayout) convertView.findViewById(R.id.order_fragment_view_item_layoutOption);
			holder.tvOption1=(Button) convertView.findViewById(R.id.order_fragment_view_item_tvOption1);
			holder.tvOption2=(Button) convertView.findViewById(R.id.order_fragment_view_item_tvOption2);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// "4" and "1_0" hide the remaining-time bar and show a fixed mark icon; "2" shows the
		// countdown and hides the mark; "1" hides both.
		if(orderState.equals("4")){
			holder.layoutResidualTime.setVisibility(View.GONE);
			holder.imgMark.setVisibility(View.VISIBLE);
			holder.imgMark.setImageDrawable(context.getResources().getDrawable(R.drawable.yiwancheng_icon));
		}else if (orderState.equals("1_0")) {
			holder.layoutResidualTime.setVisibility(View.GONE);
			holder.imgMark.setVisibility(View.VISIBLE);
			holder.imgMark.setImageDrawable(context.getResources().getDrawable(R.drawable.yiquxiao_icon));
		}else if (orderState.equals("2")) {
			holder.layoutResidualTime.setVisibility(View.VISIBLE);
			//剩余时间
			String countDownStr=order.getCountDown();
			// Countdown codes "1" and "2" both show the same in-progress text; any other value,
			// such as a text containing 天, is shown as it stands.
			if(countDownStr.equals("1")){
				holder.tvResidualTime.setText("正在进行中");
			}else if(countDownStr.equals("2")){
				holder.tvResidualTime.setText("正在进行中");
			}else {
				holder.tvResidualTime.setText(countDownStr);
			}
			holder.imgMark.setVisibility(View.GONE);
		}else if (orderState.equals("1")) {
			holder.layoutResidualTime.setVisibility(View.GONE);
			holder.imgMark.setVisibility(View.GONE);
		}
		//头像
		String imgLogoStr="";
		if(imgLogoStr!=null&&!imgLogoStr.equals("")){
			final ViewHolder h=holder;
			String imgUrl="http://www.school-host.example/drivers-school-main";
			ImageUtils.getImageLoader(context).displayImage(imgUrl+imgLogoStr, holder.imgLogo, imageOptions, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					h.imgLogo.setImageBitmap(ImageCrop(loadedImage));
				}
			});
		}
		//教练姓名
		String teacherNameStr=order.getTeacherName();
		// A null or empty name shows as blank rather than "null".
		String teacherName="";
		if(teacherNameStr!=null&&!teacherNameStr.equals("")){
			teacherName=teacherNameStr;
		}
		holder.tvMianMa.setText(teacherName);
		//科目
		String timeSourseStr=order.getTimeCourse();
		// Falls back to the 科二 label when the order has no course value.
		String timeSourse="科二";
		if(timeSourseStr!=null&&!timeSourseStr.equals("")){
			timeSourse=timeSourseStr;
		}
		holder.tvCourseType.setText(timeSourse);
		// 手机号
        String teacherPhoneStr=order.getTeacherPhone();
        String teacherPhone="";
        if(teacherPhoneStr!=null&&!teacherPhoneStr.equals("")){
        	teacherPhone=teacherPhoneStr;
        }
		// The phone is put into the my_userPhone format string, so the surrounding text comes from
		// resources.
		holder.tvPhone.setText(String.format(context.getResources().getString(R.string.my_userPhone), teacherPhone));
		//折扣
		double disco=10;
	        Double discount=order.getAssembleDiscount();
	        double dis_double=0d;
	        if(discount!=null){
	        	dis_double=discount.doubleValue();
	        }
	        if(disco==dis_double){
	        	holder.layoutDiscount.setVisibility(View.GONE);
	        }else {
	        	holder.layoutDiscount.setVisibility(View.VISIBLE);
	        }
	        holder.tvDiscount.setText(String.format(context.getResources().getString(R.string.dis_discount), String.valueOf(dis_double)+"折"));
		//原价
	        Double dou_price=order.getAssembleSumMoney();
	        String priceStr="";
	        if(dou_price!=null){
	        	priceStr=String.valueOf(dou_price.doubleValue());
	        }
		// String.valueOf on a double always keeps a decimal, so 200 shows as "￥200.0"; a null
		// price shows just "￥".
		holder.tvPrice.setText("￥"+priceStr);
		// The strike-through marks this as the original price, set against the discounted price
		// below.
		holder.tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		//预约费
		Double dou_disPrice=order.getAssembleDiscountPrice();
		String disPriceStr="";
		if(dou_disPrice!=null){
			disPriceStr=String.valueOf(dou_disPrice.doubleValue());
		}
		holder.tvDiscountPrice.setText("￥"+disPriceStr);
		//支付方式
		String payTypeStr=order.getTradeType();
		String payType="";
		if(payTypeStr!=null&&!payTypeStr.equals("")){
			if(payTypeStr.equals("1")){
				payType="支付宝支付";
			}else if(payTypeStr.equals("2")){
				payType="微信支付";
			}else if(payTypeStr.equals("3")){
				payType="银联支付";
			}else if(payTypeStr.equals("4")){
				payType="QQ支付";
			}else if(payTypeStr.equals("5")){
				payType="线下支付";
			}else if(payTypeStr.equals("6")){
				payType="已购买课时扣减";
			}
		}else {
			payType="未支付";
		}
		holder.tvPayType.setText(payType);
		//创建时间
		holder.tvCreateTime.setText(order.getFormtAssembleAddtime());
	    //订单号
		String orderNumStr = order.getAssembleCode();
        String orderNum="";
		if(orderNumStr!=null&&!orderNumStr.equals("")){
			orderNum=orderNumStr;
		}
		holder.tvOrderNum.setText(orderNum);
		//交易号
		String tradeCodeStr=order.getTradeCode();
		// The trade-code row is shown only when a trade code is present, and hidden otherwise so a
		// recycled row cannot show an old code.
		if(tradeCodeStr!=null&&!tradeCodeStr.equals("")){
			holder.layoutTradCode.setVisibility(View.VISIBLE);
			holder.tvTradCode.setText(tradeCodeStr);
		}else {
			holder.layoutTradCode.setVisibility(View.GONE);
		}
        //上课时间
		Date s_timeDate=order.getTimeBeginTime();
		// Start and end dates are shown as yyyy-MM-dd joined by 至, for example
		// "2020-03-01至2020-03-31".
		String s_timeDateStr=new SimpleDateFormat("yyyy-MM-dd").format(s_timeDate);
		String s_time="";
		if(s_timeDateStr!=null){
			s_time=s_timeDateStr;
		}
		Date e_timeDate=order.getTimeEndTime();
		String e_timeDateStr=new SimpleDateFormat("yyyy-MM-dd").format(e_timeDate);
		String e_time="";
		if(e_timeDateStr!=null){
			e_time=e_timeDateStr;
		}
		
		holder.tvCourseTime.setText(s_time+"至"+e_time);
		//订单状态
		String orderSate=order.getAssembleState();
		if (orderSate.equals("1")) {
			holder.layoutOption.setVisibility(View.VISIBLE);
			holder.tvOption1.setText("取消订单");
			holder.tvOption2.setVisibility(View.VISIBLE);
			holder.tvOption2.setText("去付款");
			// In state "1" the first button is enabled and styled as active and the second is made
			// visible, since an earlier bind of this recycled view may have hidden or disabled
			// them.
			settingButton(holder.tvOption1, true);
			butSetOnClickListener(holder.tvOption1,holder.tvOption2, position);
		}else if (orderSate.equals("1_0")) {
			holder.layoutOption.setVisibility(View.GONE);
		}else if (orderSate.equals("2")) {
			// Every countdown case hides the action layout; the listeners are still attached, so
			// the buttons keep pointing at this row's position.
			String countDownStr=order.getCountDown();
			if(countDownStr.equals("1")){
				holder.layoutOption.setVisibility(View.GONE);
			}else if(countDownStr.equals("2")) {
				holder.layoutOption.setVisibility(View.GONE);
			}else if(countDownStr.contains("天")){
				holder.layoutOption.setVisibility(View.GONE);
			}else {
				holder.layoutOption.setVisibility(View.GONE);
			}
			butSetOnClickListener(holder.tvOption1,holder.tvOption2, position);
		}else if (orderSate.equals("2_0")) {
			holder.layoutOption.setVisibility(View.VISIBLE);
			holder.tvOption2.setVisibility(View.GONE);
			holder.tvOption1.setText("退款处理中");
			// Refund states show a single disabled, grey button carrying only the status text; its
			// click listener is left as it was.
			settingButton(holder.tvOption1, false);
		}else if (orderSate.equals("2_1")) {
			holder.layoutOption.setVisibility(View.VISIBLE);
			holder.tvOption2.setVisibility(View.GONE);
			holder.tvOption1.setText("退款成功");
			settingButton(holder.tvOption1, false);
		}else if (orderSate.equals("3")) {
			holder.layoutOption.setVisibility(View.GONE);
		}else if (orderSate.equals("4")) {
			holder.layoutOption.setVisibility(View.GONE);
		}else if (orderSate.equals("5")) {
			holder.layoutOption.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Switches a row button between the active look (white text, the "true" background, clickable)
	 * and the inactive look (grey text, the "false" background, not clickable).
	 */
	@SuppressLint("NewApi")
	private void settingButton(View view,boolean option){
		if(option){
			((Button)view).setTextColor(context.getResources().getColor(R.color.white_ffffff));
			((Button)view).setBackground(context.getResources().getDrawable(R.drawable.order_fragment_view_item_btoptionbg_true));
			((Button)view).setClickable(true);
		}else {
			((Button)view).setTextColor(context.getResources().getColor(R.color.grey_666666));
			((Button)view).setBackground(context.getResources().getDrawable(R.drawable.order_fragment_view_item_btoptionbg_false));
			((Button)view).setClickable(false);
		}
	}
	
	/**
	 * 判断时间的状态
	 */
	private boolean setTimeState(DriversAssembleTraining order){
		// Takes the part of the start-date string after its first '.', and returns true only when
		// it equals today's day of month as two digits; for example "03.07" matches when today is
		// the 7th.
		String timeDataStr=order.getStartDateMD();
		int startDataIndex=timeDataStr.indexOf(".");
		String timeData=timeDataStr.substring(startDataIndex+1, timeDataStr.length());
		boolean state=false;
		//当前时间
		SimpleDateFormat sfData=new SimpleDateFormat("dd");
		String nowDataStr=sfData.format(Calendar.getInstance().getTime());
		if(nowDataStr.equals(timeData)){
			state=true;
		}
		return state;
	}

	/**
	 * Both buttons report to the same callback, so the receiver tells them apart by the View
	 * passed in, usually by its id.
	 */
	private void butSetOnClickListener(View v1,View v2,final int position){
		((Button)v1).setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onOperationOrder.OperationOrder(v, position);
		}
	});
		((Button)v2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onOperationOrder.OperationOrder(v, position);
			}
		});
	}
	
	/**
	 * Caches the row's child views so that findViewById runs only once per inflated view.
	 */
	private class ViewHolder{
		LinearLayout layoutResidualTime;//剩余时间外布局
		TextView tvResidualTime;//剩余时间
		CircleImageView imgLogo;//头像
		TextView tvMianMa;//教练姓名
		TextView tvCourseType;//科目
		TextView tvPhone;//手机号
		LinearLayout layoutDiscount;//优惠内布局
		TextView tvDiscount;//折扣
		TextView tvPrice;//原价
		TextView tvDiscountPrice;//折扣价格
		TextView tvPayType;//支付方式
		ImageView imgMark;//已完成或已取消标记
		TextView tvCreateTime;//创建时间
		TextView tvOrderNum;//订单号
		TextView tvCourseTime;//课程时间
		RelativeLayout layoutTradCode;
		TextView tvTradCode;
		RelativeLayout layoutOption;//操作按钮布局
		Button tvOption1;//操作按钮一
		Button tvOption2;//操作按钮二
		
	}
	/**
	 * 点击Button进行操作的回调接口
	 */
	public interface OnOperationOrder{
		/**
		 * v is the tapped Button and position is the row index in the adapter's list.
		 */
		void OperationOrder(View v,int position);
	}
	
	/**
	 * 从(0,10)处（图片不够高时上移）裁剪出以宽高中较小值为边长的正方形Bitmap
	 * @param bitmap
	 * @return
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		// Side is min(w,h): for 100x150 the crop is 100x100 at y=min(10,50)=10; for 150x100 it is
		// 100x100 at y=min(10,0)=0, taking the left part; for 100x105 the y offset is 5.
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		if (w <= h) {
			h = w;
		}
		return Bitmap.createBitmap(bitmap, 0, Math.min(10, bitmap.getHeight() - h), h, h, null, false);
	}
}
