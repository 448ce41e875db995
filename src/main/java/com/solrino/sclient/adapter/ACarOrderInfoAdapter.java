/*
 * Binds a coach booking screen into a list: position 0 shows a header with the coach's profile,
 * car types and a row of date tabs, and each later position shows one time slot from lsonetime
 * with a booking checkbox. getView picks one of two layouts through getItemViewType, reuses
 * recycled rows through the two holder classes, and fills them from the teacher, car, date and
 * slot lists given to the constructor. Taps are forwarded to five listener interfaces set through
 * the setters; the click handlers call them directly, so each must be set before its control is
 * tapped. The selected date tab survives rebinds through the shared lstext list, textId and the
 * option flag.
 */
package com.solrino.sclient.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrino.sclient.R;
import com.solrino.sclient.bean.DriversCar;
import com.solrino.sclient.bean.DriversTeacher;
import com.solrino.sclient.bean.DriversTeacherTime;
import com.solrino.sclient.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 预约教练
 * 
 */
public class ACarOrderInfoAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;//布局载入器
	/**
	 * Caller-owned list of date TextViews; each header bind appends every date tab, and a tab
	 * click clears it down to just the clicked tab, so index 0 is the last selection.
	 */
	private List<TextView> lstext;	
    /**
     * Id of the highlighted date tab, equal to its index in lsdate; it starts at 0, which matches
     * the first tab.
     */
    private int textId;
	private DriversTeacher teacher;	
	private List<DriversCar> lsdcar;
	/**
	 * lsdate feeds the date tabs in the header; lsonetime feeds the slot rows and sets the row
	 * count.
	 */
	private List<DriversTeacherTime> lsdate,lsonetime;
	private CollectionOnClickListener collectionOnClickListener;
	private DialPhoneOnClickListener dialPhoneOnClickListener;
	private SeeDateTimeOnClickListener seeDateTimeOnClickListener;//查看某一天的时间段
	private SeeCarTypeOnClickListener seeCarTypeOnClickListener;
	private CheckedOnClickListener checkedOnClickListener;
	private DisplayImageOptions imageOptions;
	/**
	 * 0 means the screen is shown for the first time and the first tab is highlighted; any other
	 * value restores the tab stored at lstext index 0.
	 */
	private int option;
	
	public interface SeeCarTypeOnClickListener{
		void seeCarTypeListener(DriversCar driversCar);
	}
	
	/**
	 * 点击查看某一天的时间段
	 */
	public interface SeeDateTimeOnClickListener{
		void seeDateTimeListener(DriversTeacherTime driversteachertime);
	}
	
	/**
	 * 教练手机号拨打监听
	 */
	public interface DialPhoneOnClickListener{
		void dialPhoneListener();
	}
	
	/**
	 * 点击收藏
	 */
	public interface CollectionOnClickListener{
		void collectionListener();
	}
	/**
	 * CheckBox选中状态监听
	 */
	public interface CheckedOnClickListener{
		void checkedListener(int position,boolean flag);
	}
	//点击收藏事件监听器
	public void setCollectionOnClickListener(CollectionOnClickListener mCollectionOnClickListener){
		this.collectionOnClickListener = mCollectionOnClickListener;
		
	}
	//点击电话图片事件监听器
	public void setDDialPhoneOnClickListener(DialPhoneOnClickListener mDialPhoneOnClickListener){
		this.dialPhoneOnClickListener = mDialPhoneOnClickListener;
	}
	
	//查看车型事件监听器
	public void setSeeCarTypeOnClickListener(SeeCarTypeOnClickListener mSeeCarTypeOnClickListener){
		this.seeCarTypeOnClickListener = mSeeCarTypeOnClickListener;
		
	}
	
	//查看预约的时间段事件监听器
	public void setSeeDateTimeOnClickListener(SeeDateTimeOnClickListener mSeeDateTimeOnClickListener){
		this.seeDateTimeOnClickListener = mSeeDateTimeOnClickListener;
	}
	
	//checkBox选中状态监听器
	public void setCheckedOnClickListener(CheckedOnClickListener mCheckedOnClickListener){
		this.checkedOnClickListener = mCheckedOnClickListener;
	}
	
    public ACarOrderInfoAdapter(Context context,int option,List<TextView> lstext,DriversTeacher teacher,
    		List<DriversCar> lsdcar,List<DriversTeacherTime> lsdate,List<DriversTeacherTime> lsonetime) {
	  this.context = context;
	  this.option = option;
	  this.lstext = lstext;
	  this.teacher = teacher;
	  this.lsdcar = lsdcar;
	  this.lsdate = lsdate;
	  this.lsonetime = lsonetime;
	  inflater = LayoutInflater.from(context);
	  // With this builder, a later displayer call replaces the earlier one, so the built options
	  // keep the SimpleBitmapDisplayer.
	  imageOptions = new DisplayImageOptions.Builder()//网络显示图片进行设置
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.image_bg)
				.showImageOnFail(R.drawable.header_icon)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20))
				.displayer(new SimpleBitmapDisplayer())
				.cacheInMemory(true).build();
	  
	}
	
	@Override
	public int getCount() {
		// The header takes position 0, so the element at lsonetime index 0 is never shown as a
		// slot; with 5 elements the list shows the header plus 4 slots.
		return lsonetime==null?0:lsonetime.size();
	}

	@Override
	public Object getItem(int position) {
		return lsonetime.get(position%lsonetime.size());
	}

	@Override
	public long getItemId(int position) {
		return position%lsonetime.size();
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 uses the header layout; the two types let the list hand back a recycled
		// row of the matching layout, which the tag casts below depend on.
		return position == 0 ? 0:1;
	}


	@SuppressLint("NewApi") 
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HandViewHolder handViewHolder = null;	
		TimeViewHolder timeViewHolder = null;
		int type = getItemViewType(position);
		// Fetched for every position but read only by slot rows, so the header still needs an
		// element at this index.
		final DriversTeacherTime oneTime = lsonetime.get(position);
		
		if(convertView == null){
			switch (type) {
			case 0://填充大项目的下的子项的第一项布局，item1的布局
				handViewHolder = new HandViewHolder();
				convertView = inflater.inflate(R.layout.acar_order_info_item1, null);
				handViewHolder.handImg = (ImageView) convertView.findViewById(R.id.acar_order_info_item1_handImg);
				handViewHolder.tvCollection = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvCollection);//收藏
				// Listeners are attached only when the row is inflated; recycled header rows keep
				// them.
				handViewHolder.tvCollection.setOnClickListener(new View.OnClickListener() {		
					@Override
					public void onClick(View v) {
						collectionOnClickListener.collectionListener();
					}
				});
					
				handViewHolder.tvName = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvName);//名称
				handViewHolder.tvSex = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvSex);//性别
				handViewHolder.tvPhone = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvPhone);//手机号
				handViewHolder.tvStudentNum = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvStudentNum);//多个学生
				handViewHolder.tvSeniority = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvSeniority);//驾龄
				handViewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.acar_order_info_item1_ratingBar);//等级
				handViewHolder.tvRateOfPraise = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvRateOfPraise);//好评率
					
				handViewHolder.imgPhone = (ImageView) convertView.findViewById(R.id.acar_order_info_item1_imgPhone);//电话图标
				handViewHolder.imgPhone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialPhoneOnClickListener.dialPhoneListener();
					}
				});
					
				handViewHolder.tvAddress = (TextView) convertView.findViewById(R.id.acar_order_info_item1_tvAddress);//地址
				handViewHolder.layoutCarType = (LinearLayout) convertView.findViewById(R.id.acar_order_info_item1_layoutCarType);//车型
				handViewHolder.layoutTimeMenu = (LinearLayout) convertView.findViewById(R.id.acar_order_info_item1_layoutTimeMenu);//时间
				handViewHolder.layoutNoTime = (LinearLayout) convertView.findViewById(R.id.acar_order_info_item1_layoutNoTime);//无时间
				convertView.setTag(handViewHolder);				
				break;
			case 1://填充大项目的下的子项的第二项布局，item2的布局
				timeViewHolder = new TimeViewHolder();
				convertView = inflater.inflate(R.layout.acar_order_info_item2, null);
				timeViewHolder.tvTime = (TextView) convertView.findViewById(R.id.acar_order_info_item2_tvTime);//时间
				timeViewHolder.tvPaizhao = (TextView) convertView.findViewById(R.id.acar_order_info_item2_tvPaizhao);//车牌号
				timeViewHolder.tvSubjectType = (TextView) convertView.findViewById(R.id.acar_order_info_item2_tvSubjectType);//科目类型
				timeViewHolder.tvPrice = (TextView) convertView.findViewById(R.id.acar_order_info_item2_tvPrice);//价格
				timeViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.acar_order_info_item2_checkBox);//预约
				convertView.setTag(timeViewHolder);
				break;
			}
		}else{
			// A recycled view has the same type as this position, so its tag holds the holder for
			// that layout.
			switch (type) {
			case 0:
				handViewHolder = (HandViewHolder) convertView.getTag();
				break;
			case 1:
				timeViewHolder = (TimeViewHolder) convertView.getTag();
				break;
			}
		}	
		switch (type) {
		case 0:
			//头像图
			String handUrl = teacher.getTeacharLogo();
			// The logo path is appended to a fixed site prefix; with no path no load starts, so
			// the view keeps what it showed before.
			if(handUrl!=null && !handUrl.equals("")){
				String imgUrl = "http://www.drivingschool.example/drivers-school-main";
				ImageUtils.getImageLoader(context).displayImage(imgUrl + handUrl, handViewHolder.handImg,imageOptions);
			}			
			//收藏
			String stuCollection = teacher.getStuCollection();
			if(stuCollection != null && !stuCollection.equals("")){
				// "0" gets the not-yet-saved style, "1" the saved style; other values leave the
				// button as it was.
				if(stuCollection.equals("0")){//未收藏
					handViewHolder.tvCollection.setText("收藏");
					handViewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color.yellow_e79823));//设置文字颜色
					handViewHolder.tvCollection.setBackground(context.getResources().getDrawable(R.drawable.collection_nocollection_bg));
				}else if(stuCollection.equals("1")){//已收藏
					handViewHolder.tvCollection.setText("已收藏");
					handViewHolder.tvCollection.setTextColor(context.getResources().getColor(R.color.white_ffffff));//设置文字颜色
					handViewHolder.tvCollection.setBackground(context.getResources().getDrawable(R.drawable.collection_collection_bg));
				}
			}
			//姓名
			handViewHolder.tvName.setText(teacher.getTeacharName());
			//性别
			String sex = teacher.getTeacharSex();
			String sexType = "";
			// Code "1" shows male, "2" female; null, empty or other codes show an empty string.
			if(sex != null && !sex.equals("")){
				if(sex.equals("1")){
					sexType = "男";
				}else if(sex.equals("2")){
					sexType = "女";
				}
			}
			
			handViewHolder.tvSex.setText(sexType);
			//驾龄
			Integer ageNum = teacher.getTeacharCarAge();
			String ageStr = "";
			if(ageNum != null){
				ageStr = String.valueOf(ageNum);
			}
			// A missing driving age still fills the format, with an empty value.
			handViewHolder.tvSeniority.setText(String.format(context.getResources().getString(R.string.acar_order_info_item1_seniority), ageStr));
			//电话
			String phoneStr = teacher.getTeacharPhone();
			if(phoneStr == null){
				phoneStr = "";
			}
			handViewHolder.tvPhone.setText(phoneStr);			
			//有多少个学生
			handViewHolder.tvStudentNum.setText(String.format(context.getResources().getString(R.string.my_coach_studentNum), String.valueOf(teacher.getStudentCnt())));		
			//好评率
			Double ratePraise = teacher.getGoodCommPro();
			String ratePraiseStr = "";
			if(ratePraise != null){
				ratePraiseStr = String.valueOf(ratePraise);
			}						
			// The percent sign is added here, so 95.5 shows as "95.5%" and null as just "%".
			handViewHolder.tvRateOfPraise.setText(String.format(context.getString(R.string.my_coach_rateOfPraise), ratePraiseStr+"%"));
			
			//等级
			float level = 0.0f;		
			Double levelD = teacher.getTeacharGrade();
			if(levelD != null){
				level = levelD.floatValue();
			}
			handViewHolder.ratingBar.setRating(level);					
			//地址
            String porvice = teacher.getProviceName();
            String city = teacher.getCiteName();
            String county = teacher.getCountyName();
            String area = teacher.getAreaName();
            String addressDetail = teacher.getAddressDetail();
			String address = "";
			// The address is shown only when all five parts are present; if any is null the field
			// is blank.
			if(porvice != null && city != null && county != null && area != null && addressDetail != null){
	            address = porvice + city + county + area + addressDetail;
			}			
			handViewHolder.tvAddress.setText(address);
			
			//车型
			if (lsdcar.size()>0) {
				handViewHolder.layoutCarType.removeAllViews();
				for (int i = 0; i < lsdcar.size(); i++) {
					final DriversCar dCar = lsdcar.get(i);
					View view = LayoutInflater.from(context).inflate(R.layout.acar_order_info_item1_cartype, null);
					TextView tvCarType= (TextView) view.findViewById(R.id.acar_order_info_item1_carType_tvCarType);
					tvCarType.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							seeCarTypeOnClickListener.seeCarTypeListener(dCar);
						}
					});

					tvCarType.setText(dCar.getCarName());
					handViewHolder.layoutCarType.addView(view);
				}
			}
			
			//教练一周的天数菜单：显示日期
			//移除掉子控件，防止数据错乱
			handViewHolder.layoutTimeMenu.removeAllViews();
			// The date strip is emptied above and refilled on each bind, so rebinding the header
			// does not duplicate tabs.
			for (int i = 0; i < lsdate.size(); i++) {
				//得到单个DriversTeacherTime对象
				//final，final修饰的对象引用是不可改变的
				final DriversTeacherTime dateObj = lsdate.get(i);
				//动态创建一个TextView显示时间				
				TextView tvDate = new TextView(context);
				// The tab's id is its index, which is how textId and the lstext check refer to a
				// tab; for example the third date gets id 2.
				tvDate.setId(i);
				tvDate.setTextSize(13);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				para.setMargins(20, 0, 20, 0);
				tvDate.setLayoutParams(para);
				tvDate.setPadding(10, 5, 10, 5);
				tvDate.setLeft(10);
				tvDate.setText(dateObj.getDateMD());
				// Tabs are appended after the stored selection, so lstext index 0 still holds the
				// last clicked tab; if lstext was empty, the first tab becomes index 0 and is
				// highlighted.
				lstext.add(tvDate);
				handViewHolder.layoutTimeMenu.addView(tvDate);
                /**
				* 页面刷新之后根据记录的textview的id设置选中样式：选中的背景为黄色、字体为白色，其余背景为灰色
				*/
				Log.e("操作状态：", String.valueOf(option));
			    // On first display only tab 0 is highlighted and textId keeps its start value 0,
			    // which matches that tab.
			    if(option == 0){//第一次进入
			    	Log.e("操作状态第一次进入：", String.valueOf(option));
			    	if(i==0){
			    		tvDate.setTextColor(context.getResources().getColor(R.color.white_ffffff));//设置文字颜色
			    		tvDate.setBackground(context.getResources().getDrawable(R.color.yellow_e59623));//设置前景色	  
			    	}else{
				    	tvDate.setTextColor(context.getResources().getColor(R.color.grey_666666));//设置文字颜色
				    	tvDate.setBackground(context.getResources().getDrawable(R.color.gray_e5e5e5));//设置前景色	   
			    	}
			    }else{//第二次进入
			    	Log.e("操作状态第二次进入：", String.valueOf(option));
			    	// After a click on the tab with id 2, lstext index 0 has id 2, so the new tab
			    	// at i == 2 is highlighted and textId is set back to 2.
			    	if(lstext.get(0).getId() == tvDate.getId()){
			    		textId = tvDate.getId();
			    		tvDate.setTextColor(context.getResources().getColor(R.color.white_ffffff));//设置文字颜色
				    	tvDate.setBackground(context.getResources().getDrawable(R.color.yellow_e59623));//设置前景色	  
			    	}else{
				    	tvDate.setTextColor(context.getResources().getColor(R.color.grey_666666));//设置文字颜色
				    	tvDate.setBackground(context.getResources().getDrawable(R.color.gray_e5e5e5));//设置前景色	   
			    	}			    	
			    }

				//为当前TextView设置监听事件OnClick
				tvDate.setOnClickListener(new View.OnClickListener() {				
					// Un-highlights the tab found by textId in the same strip, highlights the
					// clicked one, records it in textId and lstext, then reports its date to the
					// host.
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						//清空集合中的数据
						lstext.clear();//清空时间
						//把点击到的View加入到集合中，用于记录点击到的view
						lstext.add((TextView)v);//选中一个
						//获取刚才记录的数据
						TextView textView = (TextView) ((View) v.getParent()).findViewById(textId);
						//为该View设置样式，没有选中效果
						textView.setTextColor(context.getResources().getColor(R.color.grey_666666));//设置文字颜色
						textView.setBackground(context.getResources().getDrawable(R.color.gray_e5e5e5));//设置前景色	   
						//把该view的ID记录下来，为了下次标记
						textId = v.getId();
						//为点击的View设置选中样式
						TextView tv = (TextView)v;
					    tv.setTextColor(context.getResources().getColor(R.color.white_ffffff));//设置文字颜色
						tv.setBackground(context.getResources().getDrawable(R.color.yellow_e59623));//设置前景色	
						
						// The host is expected to refresh lsonetime for the chosen date; this
						// adapter only passes on the date object.
						seeDateTimeOnClickListener.seeDateTimeListener(dateObj);//点击日期显示对应的时间		
					}
				});
			}		
			
			// The empty-time hint is hidden every time the header is bound.
			handViewHolder.layoutNoTime.setVisibility(View.GONE);//隐藏无时间提示
			break;
		case 1:
			//时间段
			timeViewHolder.tvTime.setText(oneTime.getTimeBeginHH()+" - "+oneTime.getTimeEndHH());
			//车牌号
			timeViewHolder.tvPaizhao.setText(oneTime.getTimeLicense());
			//科目类型
			String subjectType = oneTime.getTimeSourse();
			String subjectTypeStr = "";
			if(subjectType != null){
				if(subjectType.equals("1")){
					subjectTypeStr = "科二普通";
				}else if(subjectType.equals("2")){
					subjectTypeStr = "科二考场";
				}else if(subjectType.equals("3")){
					subjectTypeStr = "科三";
				}
			}			
			timeViewHolder.tvSubjectType.setText(subjectTypeStr);
			//价格
			Double price = oneTime.getTimeMondy();
			double price_dou=0.0d;
			if(price != null){
				price_dou = price;
			}
			timeViewHolder.tvPrice.setText(String.valueOf(price_dou));	
			//选中状态
			timeViewHolder.checkBox.setChecked(oneTime.isChecked());
			
			//正常显示
			String timeOff = oneTime.getTimeOff();//可不可以预约
			String timeState = oneTime.getTimeState();//预约状态
			// A slot can be booked only when timeOff is "1" and timeState is "0"; the other known
			// codes show a text label with no box and no click listener.
			if(timeOff != null){
				if(timeOff.equals("0")){//教练自己选不可用
					timeViewHolder.checkBox.setVisibility(View.VISIBLE);
					timeViewHolder.checkBox.setButtonDrawable(null);
					timeViewHolder.checkBox.setText("不可预约");	
					// Clearing the listener stops a recycled row from running the handler of the
					// slot it showed before.
					timeViewHolder.checkBox.setOnClickListener(null);
				}else if(timeOff.equals("1")){//可用，判断是否被预约
					if(timeState != null){
						if(timeState.equals("0")){//未被预约
							timeViewHolder.checkBox.setVisibility(View.VISIBLE);
							timeViewHolder.checkBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.time_checkbox_drawable));
							timeViewHolder.checkBox.setText("");
							// Setting the checked state first and the listener afterwards works
							// because setChecked does not fire a click listener; the state is
							// taken from the slot object, so recycled rows show the right tick.
							timeViewHolder.checkBox.setChecked(oneTime.isChecked());
							timeViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {							
								@Override
								public void onClick(View v) {
									// The tick is stored back on the slot object before the host
									// is told, so the state survives scrolling and rebinds;
									// position is the adapter position, which includes the header.
									oneTime.setChecked(((CheckBox)v).isChecked());
									checkedOnClickListener.checkedListener(position,((CheckBox)v).isChecked());
								}
							});
						}else if(timeState.equals("1")){//已被预约
							timeViewHolder.checkBox.setVisibility(View.VISIBLE);
							timeViewHolder.checkBox.setButtonDrawable(null);
							timeViewHolder.checkBox.setText("已被预约");	
							// A booked slot shows its label in place of the box, like a slot the
							// coach turned off.
							timeViewHolder.checkBox.setOnClickListener(null);
						}						
					}
				}
			}				
			break;
		}				
		// Returns the recycled view or a new one; its tag holds the holder matching this
		// position's type.
		return convertView;
	}
	
	//item1的布局控件
	private class HandViewHolder{
		ImageView handImg;
		TextView tvCollection,tvName,tvSex,tvStudentNum,tvSeniority,tvRateOfPraise,tvPhone,tvAddress;
		RatingBar ratingBar;
		ImageView imgPhone;
		LinearLayout layoutCarType,layoutTimeMenu,layoutNoTime;
	}
	
	//item2的布局控件
	private class TimeViewHolder{
		TextView tvTime,tvPaizhao,tvSubjectType,tvPrice;
		CheckBox checkBox;
	}
}
