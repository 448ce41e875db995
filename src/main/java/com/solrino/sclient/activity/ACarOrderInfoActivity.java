/*
 * Shows a driving coach's profile, cars and bookable time slots, and lets a student tick slots,
 * check them with the server and book them. onCreate reads the coach from the intent and the
 * stored user and student, then draws the header from that coach. It then starts a chain of
 * requests: each helper posts its parameters on a new thread and sends the raw reply to the shared
 * handler with its own what code, and each successful handler case starts the next step (coach 1,
 * cars 2, dates 3, first day's slots 4). Ticking a slot triggers a check (7) that adds accepted
 * slots to lsorder; the favourite toggle uses 6, and booking (5) opens the payment screen. The
 * shared lists lsdate, lsonetime, lsorder and lsCheckBox decide what updateSubOrderBut shows.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.DriversCar;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.bean.DriversTeacher;
import com.solrino.sclient.bean.DriversTeacherTime;
import com.solrino.sclient.bean.DriversTeacherTimeType;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.ImageUtils;
import com.solrino.sclient.utils.MySerialize;
import com.solrino.sclient.view.CircleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelnotro.dialog.util.CustomDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约学车详细信息
 */
public class ACarOrderInfoActivity extends BaseActivity implements View.OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;
	private CircleImageView imgLogo;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvSeniority; // 驾龄
	private TextView tvPhone;
	private RatingBar ratingBar; // 评分
	private ImageView imgPhone;
	private TextView tvAddress;
	private TextView tvStudentNum; // 学员数量
	private TextView tvRateOfPraise; // 好评率
	private TextView tvCollection; // 收藏按钮
	private LinearLayout layoutCarType; // 车型
	private LinearLayout layoutTimeMenu; // 时间表最上部日期布局
	private DisplayImageOptions imageOptions;
	private LinearLayout layoutTimeTitle; // 时间表标题布局
	private LinearLayout layoutNoTime; // 没有时间时的布局
	private TextView tvNoTimeMsg; // 没有时间时的布局提示语
	private LinearLayout layoutTime; // 时间段布局
	private Button btSubOrder;
	
	/**
	 * Starts as the coach passed in the intent and is later replaced by the server's parsed copy;
	 * its getTeacharId is sent with every coach, car and time request.
	 */
	private DriversTeacher teacher;
	/**
	 * Cars of the coach, replaced by a new list on each successful car reply, so any reference to
	 * the old list goes stale.
	 */
	private List<DriversCar> lsdcar = new ArrayList<DriversCar>();
	/**
	 * Days the coach has set times for, from reply 3; each entry gets its dateYMD and dateMD
	 * strings filled in before the tabs are built, and index 0 is the day loaded first.
	 */
	private List<DriversTeacherTime> lsdate = new ArrayList<DriversTeacherTime>();
	/**
	 * Index into lstext of the highlighted date tab; it starts at 0, matching the first tab that
	 * updateDateLayout highlights.
	 */
	private int dateIndex;
	/**
	 * Date tabs in the same order as lsdate; each tab's view id equals its index here, which the
	 * tab click handler relies on.
	 */
	private List<TextView> lstext = new ArrayList<TextView>();
	/**
	 * Slots of the currently selected day, each with its begin and end hours filled in from the
	 * time strings.
	 */
	private List<DriversTeacherTime> lsonetime = new ArrayList<DriversTeacherTime>();
	/**
	 * Slots the server accepted in a check; onClick reads their ids and times to build the booking
	 * text.
	 */
	private List<DriversTeacherTime> lsorder = new ArrayList<DriversTeacherTime>();
	/**
	 * Ticked check boxes; updateSubOrderBut enables the submit button only by whether this list is
	 * non-empty.
	 */
	private List<CheckBox> lsCheckBox = new ArrayList<CheckBox>();
	/**
	 * Bookings returned by a successful submit, serialized and passed on to the payment screen.
	 */
	private List<DriversStudentBespeak> ls_sorder = new ArrayList<DriversStudentBespeak>();
	
	/**
	 * Read from local storage in init; its tableId is sent as studentId in the coach, booking and
	 * favourite requests.
	 */
	private UserBean user;
	/**
	 * Read from local storage in init; only bespeakCheck uses its studentId.
	 */
	private DriversStudent student;
	/**
	 * The slot and box of the most recent check request; handler case 7 applies the reply to
	 * whatever these hold when the reply arrives.
	 */
	private DriversTeacherTime oneTime;
	private CheckBox oneCheckBox;
	/**
	 * Day chosen through a date tab, in yyyy-MM-dd form, used in the booking dialog text.
	 */
	private String dateTimeYMD;
	
	/**
	 * Blocking "verifying" dialog shown while a slot check runs; cases 7 and 404 dismiss it.
	 */
	private Dialog hintDialog; // 提示框

	/**
	 * The order matters: init must run before initView because updateActivity dereferences
	 * teacher, and getTeacherInfo needs user for the studentId parameter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acar_order_info);
		
		init();
		initView();
		getTeacherInfo();
		
	}

	/**
	 * 功能:初始化数据
	 * @category 初始化数据
	 */
	private void init() {
		// The starting screen must pass the coach under "teacherKEY"; updateActivity and every
		// request read it.
		teacher = (DriversTeacher) getIntent().getSerializableExtra("teacherKEY");
		
		// 获取反序列化的用户
		try {
			// If reading either stored object throws, the stack trace is printed and user or
			// student stays null, which the later requests then read.
			user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", this));
			student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 功能:初始化组件
	 * @category 初始化组件
	 */
	private void initView() {
		// Looks up every view once and wires the clickable ones to this activity's onClick, then
		// draws the coach passed in the intent before any server reply arrives.
		imgBack = (ImageView) findViewById(R.id.header_back);
		imgBack.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("预约学车");
		
		imgLogo = (CircleImageView) findViewById(R.id.acar_order_info_item1_handImg);
		tvName = (TextView) findViewById(R.id.acar_order_info_item1_tvName);
		tvSex = (TextView) findViewById(R.id.acar_order_info_item1_tvSex);
		tvSeniority = (TextView) findViewById(R.id.acar_order_info_item1_tvSeniority);
		tvPhone = (TextView) findViewById(R.id.acar_order_info_item1_tvPhone);
		tvStudentNum = (TextView) findViewById(R.id.acar_order_info_item1_tvStudentNum);
		tvRateOfPraise = (TextView) findViewById(R.id.acar_order_info_item1_tvRateOfPraise);
		tvCollection = (TextView) findViewById(R.id.acar_order_info_item1_tvCollection);
		tvCollection.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.acar_order_info_item1_ratingBar);
		imgPhone = (ImageView) findViewById(R.id.acar_order_info_item1_imgPhone);
		imgPhone.setOnClickListener(this);
		tvAddress = (TextView) findViewById(R.id.acar_order_info_item1_tvAddress);
		layoutCarType = (LinearLayout) findViewById(R.id.acar_order_info_item1_layoutCarType);
		layoutTimeMenu = (LinearLayout) findViewById(R.id.acar_order_info_item1_layoutTimeMenu);
		layoutTimeTitle = (LinearLayout) findViewById(R.id.acar_order_info_item1_layoutTimeTitle);
		layoutNoTime = (LinearLayout) findViewById(R.id.acar_order_info_item1_layoutNoTime);
		tvNoTimeMsg = (TextView) findViewById(R.id.acar_order_info_item1_layoutNoTimeMsg);
		layoutTime = (LinearLayout) findViewById(R.id.acar_order_info_item1_layoutTime);
		btSubOrder = (Button) findViewById(R.id.acar_order_info_btSubOrder);
		btSubOrder.setOnClickListener(this);
		
		updateActivity();
	}
	
	/**
	 * 功能:读取数据到界面上
	 * @category 读取数据到界面上
	 */
	private void updateActivity() {
		// imageLoader的显示参数
		imageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.image_bg)
		.showImageOnFail(R.drawable.header_icon)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(20))
		.displayer(new SimpleBitmapDisplayer())
		.cacheInMemory(true)
		.build();
		
		// The stored logo is a path appended to a fixed server base; when it is null or empty no
		// load starts and the view keeps its layout image.
		String teacharLogoStr = teacher.getTeacharLogo();
		if (teacharLogoStr != null && !teacharLogoStr.equals("")) {
			String imgUrl = "http://www.driving-school.example/drivers-school-main";
			ImageUtils.getImageLoader(this).displayImage(imgUrl + teacharLogoStr, imgLogo, imageOptions,
					new SimpleImageLoadingListener(){
						
						@Override  
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)  
						{
							// The downloaded bitmap is cut to a square by ImageCrop before it is
							// shown.
							imgLogo.setImageBitmap(ImageCrop(loadedImage));
						}  
					});
		}
		
		tvName.setText(teacher.getTeacharName());
		
		String sexStr = teacher.getTeacharSex();
		String sex = "";
		
		// Sex code "1" shows male and "2" female; null, empty or any other code leaves the text
		// blank.
		if (sexStr != null && !sexStr.equals("")) {
			if (sexStr.equals("1")) {
				sex = "男";
			} else if (sexStr.equals("2")) {
				sex = "女";
			}
		}
		
		tvSex.setText(sex);
		
		Integer carAge = teacher.getTeacharCarAge();
		String ageStr = "";
		if (carAge != null) {
			ageStr = String.valueOf(carAge);
		}
		// Driving years are put into a format string resource; a null age puts in an empty string.
		tvSeniority.setText(String.format(getResources().getString(R.string.acar_order_info_item1_seniority), ageStr));
		
		String phoneStr = teacher.getTeacharPhone();
		String phone = "";
		if (phoneStr != null) {
			phone = phoneStr;
		}
		tvPhone.setText(phone);
		
		String stuNumStr = String.valueOf(teacher.getStudentCnt());
		tvStudentNum.setText(String.format(getResources().getString(R.string.my_coach_studentNum), stuNumStr));
		
		Double goodCommPro = teacher.getGoodCommPro();
		String goodCommProStr = "";
		
		if (goodCommPro != null) {
			goodCommProStr = String.valueOf(goodCommPro);
		}
		
		
		// A percent sign is appended to the raw value, so 95.5 shows as "95.5%"; a null rate shows
		// only "%".
		tvRateOfPraise.setText(String.format(getString(R.string.my_coach_rateOfPraise), goodCommProStr + "%"));
		
		Double levelDouble = teacher.getTeacharGrade();
		float level = 0;
		if (levelDouble != null) {
			level = levelDouble.floatValue();
		}
		
		// A null grade shows as a rating of 0.
		ratingBar.setRating(level);
		
		updateCollectionTextState();
		
		
		String proviceName = teacher.getProviceName();
		String citeName = teacher.getCiteName();
		String countyName = teacher.getCountyName();
		String areaName = teacher.getAreaName();
		String addressDetail = teacher.getAddressDetail();
		String addressStr = "";
		// The address is shown only when all five parts are non-null, and they are joined with no
		// separators; if any part is missing the field is blank.
		if (proviceName != null && citeName != null && countyName != null 
				&& areaName != null && addressDetail != null) {
			addressStr = proviceName + citeName + countyName + areaName 
					+ addressDetail;
		}
		
		tvAddress.setText(addressStr);
		
		
		// On the first call the car list is still empty, so the row is hidden;
		// teacherCarListDatafinis calls this method again after the cars arrive, and then one row
		// is inflated per car.
		if (lsdcar.size() > 0) {
			layoutCarType.setVisibility(View.VISIBLE);
			layoutCarType.removeAllViews();
			for (int i = 0; i < lsdcar.size(); i++) {
				final DriversCar dCar = lsdcar.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.acar_order_info_item1_cartype, null);
				TextView tvCarType = (TextView) view.findViewById(R.id.acar_order_info_item1_carType_tvCarType);
				tvCarType.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping a car opens CarInfoActivity with that car's id under "carId".
						String carId = dCar.getCarId();
						Intent in = new Intent();
						in.setClass(ACarOrderInfoActivity.this, CarInfoActivity.class);
						in.putExtra("carId", carId);
						startActivity(in);
					}
				});
				tvCarType.setText(dCar.getCarName());
				layoutCarType.addView(view);
			}
		} else {
			layoutCarType.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 功能:获取教练详细资料
	 * @category 获取教练详细资料
	 */
	private void getTeacherInfo() {
		// Runs the coach request on a new thread so the network call stays off the UI thread;
		// postData from the base class returns the reply text, which goes to the handler as what 1
		// when non-empty, while an empty reply sends 404.
		new Thread() {

			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("studentId", user.getTableId()));

				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversTeacher/getTeacher.do", params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!(jsonStr.equals("201") || jsonStr.equals("202"))) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}

			}

		}.start();
	}
	
	/**
	 * Fetches the coach's cars, posted to the handler as what 2; this endpoint's key is spelled
	 * teacherId, unlike the teacharId key used by the other requests, and each key is sent exactly
	 * as written.
	 */
	private void getTeacherCarList() {
		new Thread() {

			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("teacherId", teacher.getTeacharId()));

				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversCar/initTeacherCar.do", params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!(jsonStr.equals("201") || jsonStr.equals("202"))) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}

			}

		}.start();
	}
	
	/**
	 * 功能:获取教练的时间信息
	 * @category 获取教练的时间信息
	 */
	private void getTeacherDateList() {
		// Fetches the days on which the coach has set times, asking for page 1 with length 5; the
		// reply goes to the handler as what 3.
		new Thread() {

			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("pageNum", String.valueOf(1)));
				params.add(new BasicNameValuePair("length", String.valueOf(5)));

				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversTeacherTime/selectTeacherDate.do", params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!(jsonStr.equals("201") || jsonStr.equals("202"))) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}

			}

		}.start();
	}
	
	
	/**
	 * 功能:获取一天的时间表
	 * @category 获取一天的时间表
	 * @param dateYMD
	 */
	private void getOneDayTime(final String dateYMD) {
		Log.e("下一步：", "获取一天的时刻表");
		new Thread() {

			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("timeDate", dateYMD));

				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversTeacherTime/selectOneDayTime.do", params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!(jsonStr.equals("201") || jsonStr.equals("202"))) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}

			}

		}.start();
	}
	
	/**
	 * 功能:提交预约
	 * @category 提交预约
	 */
	private void submitOrder(final String timeIds) {
		// Books the given slots: timeIds is the comma-joined id text, sent with the user's
		// tableId; the reply goes to the handler as what 5.
		new Thread() {

			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				params.add(new BasicNameValuePair("timeId", timeIds));
				params.add(new BasicNameValuePair("studentId", user.getTableId()));

				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentBespeak/saveBespeak.do", params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 5;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!(jsonStr.equals("201") || jsonStr.equals("202"))) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}

			}

		}.start();
	}
	
	/**
	 * 功能:修改收藏状态
	 * @category 修改收藏状态
	 */
	private void updateTeacherStudent() {
		// Asks the server to flip the favourite flag: a current "0" sends "1" and a current "1"
		// sends "0", while any other value sends no stuCollection at all. The local flag changes
		// only when handler case 6 gets "ok".
		new Thread() {

			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("studentId", user.getTableId()));
				
				if (teacher.getStuCollection().equals("0")) {
					params.add(new BasicNameValuePair("stuCollection", "1"));
				} else if (teacher.getStuCollection().equals("1")) {
					params.add(new BasicNameValuePair("stuCollection", "0"));
				}

				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudent/updateTeacherStudent.do", params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!(jsonStr.equals("201") || jsonStr.equals("202"))) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}

			}

		}.start();
	}
	
	/**
	 * 功能:验证时间段
	 * @category 验证时间段
	 * @param time
	 * @param checkBox
	 */
	private void bespeakCheck(final DriversTeacherTime time, final CheckBox checkBox) {
		
		// The dialog is created and shown on the UI thread before the worker starts, and is not
		// dismissed by an outside touch, so the user waits for reply 7 or 404.
		hintDialog = CustomDialog.CreateDialog(this, "正在验证...");
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		new Thread() {

			@Override
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				// These are set on the worker thread before the request, so case 7 can find the
				// slot and box that the reply refers to.
				oneTime = time;
				oneCheckBox = checkBox;
				params.add(new BasicNameValuePair("timeId", time.getTimeId()));
				// Unlike the other requests, this one sends the student's studentId rather than
				// the user's tableId.
				params.add(new BasicNameValuePair("studentId", student.getStudentId()));

				System.out.println("提交的参数为：" + params.toString());

				String jsonStr = postData("http://www.driving-school.example:8888/drivers-app-main/driversApp/driversStudentBespeak/checkStudent.do", params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 7;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (!(jsonStr.equals("201") || jsonStr.equals("202"))) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}

			}

		}.start();
	}
	
	/**
	 * 功能:教练数据解析
	 * @category 教练数据解析
	 * @param resObjectStr
	 */
	private void teacherInfoDatafinis(String resObjectStr) {
		// Replaces the whole coach object but does not redraw; case 1 moves on to the car request,
		// whose parse calls updateActivity, which then shows the new coach data.
		Gson gjson = GsonUtils.getGson();
		teacher = gjson.fromJson(resObjectStr, DriversTeacher.class);
	}
	
	/**
	 * 功能:教练车型数据解析
	 * @category 教练车型数据解析
	 * @param resObjectStr
	 */
	private void teacherCarListDatafinis(String resObjectStr) {
		lsdcar.clear();
		
		Gson gjson = GsonUtils.getGson();
		
		// Gson builds a new list, so the clear above only empties the old list object.
		lsdcar = gjson.fromJson(resObjectStr, new TypeToken<List<DriversCar>>() {}.getType());
		
		updateActivity();
	}
	
	/**
	 * 功能: 数据解析
	 * @category 教练时间的数据解析
	 * @param resObjectStr
	 */
	private void teacherDateListDatafinis(String resObjectStr, int option) {
		// Option 1 parses the date list for the tabs; option 2 parses the slots of one day and
		// redraws them.
		if (option == 1) {
			
			lsdate.clear();
			Gson gjson = GsonUtils.getGson();
			
			lsdate = gjson.fromJson(resObjectStr, new TypeToken<List<DriversTeacherTime>>() {}.getType());
			
			for (int i = 0; i < lsdate.size(); i++) {
				DriversTeacherTime dateOb = lsdate.get(i);
				Date timeDate = dateOb.getTimeDate();
				
				new SimpleDateFormat("yyyy-MM-dd");
				// Each date is formatted twice in the default time zone: yyyy-MM-dd is later sent
				// back as timeDate, and MM-dd is shown on the tab.
				String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(timeDate);
				String strMD = new SimpleDateFormat("MM-dd").format(timeDate);
				Log.e("转换的日期格式1：", strYMD);
				Log.e("转换的日期格式2：", strMD);
				dateOb.setDateYMD(strYMD);
				dateOb.setDateMD(strMD);
			}
			
			
			// Option 1 passes the value 1 to updateDateLayout, so an empty list would show the
			// no-times-set message.
			updateDateLayout(option);
		} else if (option == 2) {
			
			// Earlier accepted slots belong to the previous day, so they are dropped before the
			// new day's slots are parsed.
			lsorder.clear();
			lsonetime.clear();
			Gson gjson = GsonUtils.getGson();
			
			lsonetime = gjson.fromJson(resObjectStr, new TypeToken<List<DriversTeacherTime>>() {}.getType());
			
			for (int i = 0; i < lsonetime.size(); i++) {
				DriversTeacherTime dateOb = lsonetime.get(i);
				Date timeDate = dateOb.getTimeDate();
				
				new SimpleDateFormat("yyyy-MM-dd");
				String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(timeDate);
				String strMD = new SimpleDateFormat("MM-dd").format(timeDate);
				Log.e("转换的日期格式1：", strYMD);
				Log.e("转换的日期格式2：", strMD);
				dateOb.setDateYMD(strYMD);
				dateOb.setDateMD(strMD);
				
				String BeginTime = dateOb.getTimeBeginTime();
				String EndTime = dateOb.getTimeEndTime();
				// The hour is the text before the first colon, so "08:30" gives "08"; each begin
				// and end time must contain a colon, or substring(0, -1) throws.
				String BeginH = BeginTime.substring(0, BeginTime.indexOf(":"));
				String EndH = EndTime.substring(0, EndTime.indexOf(":"));
				
				dateOb.setTimeBeginHH(BeginH);
				dateOb.setTimeEndHH(EndH);
				
			}
			
			
			updateDateTimeLayout();
		}
		
	
	}
	
	private void serversOrderData(String resObjectStr) {
		
		ls_sorder.clear();
		Gson gjson = GsonUtils.getGson();
		
		ls_sorder = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentBespeak>>() {}.getType());
	}
	
	/**
	 * 功能:更新时间表
	 * @category 更新时间表
	 */
	@SuppressLint("NewApi")
	private void updateDateLayout(int msgType) {
		if (lsdate.size() > 0) {
			layoutTimeMenu.setVisibility(View.VISIBLE);
			layoutTimeMenu.removeAllViews();
			lstext.clear();
			for (int i = 0; i < lsdate.size(); i++) {
				
				final DriversTeacherTime dateObj = lsdate.get(i);
				
				final TextView tvDate = new TextView(this);
				tvDate.setId(i);
				tvDate.setTextSize(13);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				para.setMargins(20, 0, 20, 0);
				tvDate.setLayoutParams(para);
				tvDate.setPadding(10, 5, 10, 5);
				tvDate.setLeft(10);
				tvDate.setText(dateObj.getDateMD());
				lstext.add(tvDate);
				layoutTimeMenu.addView(tvDate);
				if (i == 0) {
					tvDate.setTextColor(getResources().getColor(R.color.white_ffffff));
					tvDate.setBackground(getResources().getDrawable(R.color.yellow_e59623));
				} else {
					tvDate.setTextColor(getResources().getColor(R.color.grey_666666));
					tvDate.setBackground(getResources().getDrawable(R.color.gray_e5e5e5));
				}
				
				tvDate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Restores the previously highlighted tab to grey through dateIndex, takes
						// the new index from the clicked view's id, highlights the clicked tab and
						// loads that day's slots.
						TextView textView = lstext.get(dateIndex);
						
						textView.setTextColor(getResources().getColor(R.color.grey_666666));
						textView.setBackground(getResources().getDrawable(R.color.gray_e5e5e5));
						dateIndex = v.getId();
						
						textView = (TextView) v;
						textView.setTextColor(getResources().getColor(R.color.white_ffffff));
						textView.setBackground(getResources().getDrawable(R.color.yellow_e59623));
						getOneDayTime(dateObj.getDateYMD());
						
						dateTimeYMD = dateObj.getDateYMD();
						
					}
				});
				
			}
		} else {
			layoutTimeMenu.setVisibility(View.GONE);
			layoutTimeTitle.setVisibility(View.GONE);
			layoutTime.setVisibility(View.GONE);
			
			if (msgType == 1) {
				tvNoTimeMsg.setText("当前教练没有设置预约时间");
			} else if (msgType == 2) {
				tvNoTimeMsg.setText("当前时间段禁止约课");
			}
			
			updateSubOrderBut();
		}
	}
	
	
	
	/**
	 * 功能:更新当天时间表
	 * @category 更新当天时间表
	 */
	private void updateDateTimeLayout() {
		// Builds one row per slot of the selected day, showing hours such as "08 - 10", the
		// licence text, subject, price and a check box; with no slots it shows the no-time area
		// instead.
		if (lsonetime.size() > 0) {
			layoutTimeTitle.setVisibility(View.VISIBLE);
			layoutNoTime.setVisibility(View.GONE);
			layoutTime.setVisibility(View.VISIBLE);
			layoutTime.removeAllViews();
			for (int i = 0; i < lsonetime.size(); i++) {
				final DriversTeacherTime time = lsonetime.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.acar_order_info_item2, null);
				TextView tvTime = (TextView) view.findViewById(R.id.acar_order_info_item2_tvTime);
				tvTime.setText(time.getTimeBeginHH() + " - " + time.getTimeEndHH());
				
				List<DriversTeacherTimeType> timeTypes = time.getTimeTypeList();
				if (timeTypes != null) {
					for (int j = 0; j < timeTypes.size(); j++) {
						LayoutInflater.from(this).inflate(R.layout.acar_order_info_item2, null);
						
					}
				}
				
				
				TextView tvPaizhao = (TextView) view.findViewById(R.id.acar_order_info_item2_tvPaizhao);
				tvPaizhao.setText(time.getTimeLicense());
				
				new LinearLayout(this);
				
				
				TextView tvSubjectType = (TextView) view.findViewById(R.id.acar_order_info_item2_tvSubjectType);
				// Subject code "1" shows Subject Two normal, "2" Subject Two exam hall and "3"
				// Subject Three; null or other codes leave the text blank.
				String subjectTypeStr = time.getTimeSourse();
				String subjectType = "";
				if (subjectTypeStr != null) {
					if (subjectTypeStr.equals("1")) {
						subjectType = "科二普通";
					} else if (subjectTypeStr.equals("2")) {
						subjectType = "科二考场";
					} else if (subjectTypeStr.equals("3")) {
						subjectType = "科三";
					}
				}
				
				tvSubjectType.setText(subjectType);
				
				TextView tvPrice = (TextView) view.findViewById(R.id.acar_order_info_item2_tvPrice);
				// A null price shows as 0.0.
				Double price = time.getTimeMondy();
				double price_dou = 0;
				if (price != null) {
					price_dou = price;
				}
				tvPrice.setText(String.valueOf(price_dou));
				

				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.acar_order_info_item2_checkBox);
				// Unticking removes the box from lsCheckBox and drops any accepted slot with the
				// same timeId, then refreshes the button. Ticking adds the box and starts a server
				// check; the slot joins lsorder only when case 7 returns "ok".
				checkBox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!((CheckBox)v).isChecked()) {
							lsCheckBox.remove(checkBox);
							for (int j = 0; j < lsorder.size(); j++) {
								
								DriversTeacherTime oneTime = lsorder.get(j);
								if (oneTime.getTimeId().equals(time.getTimeId())) {
									oneTime.setChecked(false);
									lsorder.remove(oneTime);
								}
							}
							
							updateSubOrderBut();
						} else {
							lsCheckBox.add(checkBox);
							bespeakCheck(time, checkBox);
						}
					}
				});
				// timeOff "0" shows the slot as not bookable with no tick mark; timeOff "1" with
				// state "0" shows a tick box, and with state "1" shows it as already booked. Other
				// values keep the layout's default box.
				String timeOff = time.getTimeOff();
				String state = time.getTimeState();
				if (timeOff != null) {
					if (timeOff.equals("0")) {
						checkBox.setButtonDrawable(null);
						checkBox.setText("不可预约");
						
					} else if (timeOff.equals("1")) {
						if (state != null) {
							if (state.equals("0")) {
								checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.time_checkbox_drawable));
							} else if (state.equals("1")) {
								checkBox.setButtonDrawable(null);
								checkBox.setText("已被预约");
							}
						}
						
					}
				}
				
				
				layoutTime.addView(view);
			}
		} else {
			layoutTimeTitle.setVisibility(View.GONE);
			layoutNoTime.setVisibility(View.VISIBLE);
			layoutTime.setVisibility(View.GONE);
		}
		
		// Runs in both branches so the button always matches the new slot list.
		updateSubOrderBut();
	}
	
	/**
	 * 功能:更新确定预约按钮
	 * @category 更新确定预约按钮
	 */
	@SuppressLint("NewApi")
	private void updateSubOrderBut() {
		// The button is hidden with no dates or no slots for the day. It is red and clickable
		// while any box is ticked; otherwise it is grey and not clickable, and lsorder is emptied
		// so no earlier selection survives.
		if (lsdate.size() > 0) {
			if (lsonetime.size() > 0) {
				btSubOrder.setVisibility(View.VISIBLE);
				if (lsCheckBox.size() > 0) {
					btSubOrder.setBackgroundColor(getResources().getColor(R.color.confrim_signup_de5355));
					btSubOrder.setTextColor(getResources().getColor(R.color.white_ffffff));
					btSubOrder.setClickable(true);
				} else {
					btSubOrder.setBackgroundColor(getResources().getColor(R.color.gray_e5e5e5));
					btSubOrder.setTextColor(getResources().getColor(R.color.grey_666666));
					btSubOrder.setClickable(false);
					lsorder.clear();
				}
			} else {
				btSubOrder.setVisibility(View.INVISIBLE);
			}
		} else {
			btSubOrder.setVisibility(View.INVISIBLE);
		}
		
	}
	
	/**
	 * 功能:更新收藏状态
	 * @category 更新收藏状态
	 */
	@SuppressLint("NewApi")
	private void updateCollectionTextState() {
		// Flag "0" shows the "favourite" label in yellow and "1" shows "favourited" in white on
		// the other background; null, empty or any other value leaves the label as it is.
		if (teacher.getStuCollection() != null && !teacher.getStuCollection().equals("")) {
			if (teacher.getStuCollection().equals("0")) {
				tvCollection.setText("收藏");
				tvCollection.setTextColor(getResources().getColor(R.color.yellow_e79823));
				tvCollection.setBackground(getResources().getDrawable(R.drawable.collection_nocollection_bg));
			} else if (teacher.getStuCollection().equals("1")) {
				tvCollection.setText("已收藏");
				tvCollection.setTextColor(getResources().getColor(R.color.white_ffffff));
				tvCollection.setBackground(getResources().getDrawable(R.drawable.collection_collection_bg));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// One handler for the header back arrow, the submit button, the favourite label and the
		// phone icon, chosen by view id.
		switch (v.getId()) {
		case R.id.acar_order_info_btSubOrder:
			// Builds two texts from the accepted slots: a comma-joined id list and a readable list
			// of begin-end times joined by a full-width comma. For ids 11 and 12 the id text is
			// "11,12,".
			StringBuffer sb = new StringBuffer();
			StringBuffer sbMsg = new StringBuffer();
			sb.delete(0, sb.length());
			sbMsg.delete(0, sbMsg.length());
			for (int i = 0; i < lsorder.size(); i++) {
				DriversTeacherTime time = lsorder.get(i);
				String timeId = time.getTimeId();
				sb.append(timeId);
				sb.append(",");
				String timeText = time.getTimeBeginTime() + "-" + time.getTimeEndTime();
				sbMsg.append(timeText);
				sbMsg.append("，");
			}
			
			
			String timeIds = sb.toString();
			String timeMsgs = sbMsg.toString();
			// The test holds only when the text is non-empty and ends with a comma, so no
			// selection skips it.
			if (timeIds.length() > 0 && timeIds.lastIndexOf(",") == timeIds.length() - 1) {
				// 删除最后一个“,”
				timeIds.substring(0, timeIds.length() - 1);
			}
			
			if (timeMsgs.length() > 0 && timeMsgs.lastIndexOf("，") == timeMsgs.length() - 1) {
				// 删除最后一个“，”
				timeMsgs.substring(0, timeMsgs.length() - 1);
			}
			
			break;
		case R.id.acar_order_info_item1_tvCollection:
			updateTeacherStudent();
			break;
		case R.id.acar_order_info_item1_imgPhone:
			
			// A null, empty or literal "null" phone gives a bare "tel:" uri; ACTION_DIAL only
			// opens the dialer with the number filled in and does not place the call.
			String teacPhoneStr = teacher.getTeacharPhone();
			String phone = "";
			if (teacPhoneStr != null && !teacPhoneStr.equals("") && !teacPhoneStr.equals("null")) {
				phone = teacPhoneStr;
			}
			
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// 设置要跳转的界面数据
			Uri data = Uri.parse("tel:" + phone);
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.header_back:
			// Closes this screen and returns to the one that opened it.
			finish();
			break;

		default:
			break;
		}

	}
	
	/**
	 * 功能:弹出预约信息
	 * @category 弹出预约信息
	 * @param timeMsgs
	 * @param timeIds
	 */
	private void showOrderMsgDialog(String timeMsgs, final String timeIds){
		// Builds a confirmation dialog from the dialog layout with cancel and confirm buttons.
		// Confirm sends the slot ids through submitOrder and closes the dialog; cancel only closes
		// it. Back cannot dismiss it, so one of the buttons must be pressed.
		View view;
		view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		
		String s = "当前预约的课时是" + dateTimeYMD + "的" + timeMsgs;
		tvMsg.setText("msg");
		final Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");
		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确认");
		
		
		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);
		btOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitOrder(timeIds);
				mDialog.dismiss();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		
		mDialog.setCancelable(false);
		mDialog.show();
	}
	

	/**
	 * Created during field setup on the main thread, so handleMessage runs on the UI thread for
	 * every request thread. Each case parses the reply's stateCode and acts on it; a JSON error
	 * only prints a stack trace.
	 */
	private Handler handler = new Handler() {

		@Override
		@SuppressLint("SimpleDateFormat")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 获取教练详细资料返回
				
				String t_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(t_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						
						Toast.makeText(ACarOrderInfoActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(ACarOrderInfoActivity.this, "没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						
						teacherInfoDatafinis(resObjectStr);
						
						// Only a successful coach reply moves on to the car request, which keeps
						// the steps in order.
						getTeacherCarList();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2: // 获取教练车型列表返回
				
				String c_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(c_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						
						Toast.makeText(ACarOrderInfoActivity.this, "查询失败！", 6).show();
						// On a failed or empty car reply the screen is still redrawn, so the coach
						// data parsed in step 1 appears, but the date request is not started.
						updateActivity();
					} else if (code.equals("noRes")) {
						Toast.makeText(ACarOrderInfoActivity.this, "没有查询结果！", 6).show();
						updateActivity();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						
						teacherCarListDatafinis(resObjectStr);
						
						// The date request starts only after the cars parsed successfully.
						getTeacherDateList(); 
						
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				
			case 3: // 获取教练时间列表返回
				String date_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(date_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(ACarOrderInfoActivity.this, "查询失败！", 6).show();
						// resError and noRes both show the no-times-set message (type 1), and
						// timeOut shows the booking-not-allowed message (type 2).
						updateDateLayout(1);
					} else if (code.equals("noRes")) {
						
						updateDateLayout(1);
					} else if (code.equals("timeOut")) {
						
						updateDateLayout(2);
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						teacherDateListDatafinis(resObjectStr, 1);
						
						// Loads the first day's slots right away; an "ok" reply must hold at least
						// one date, or get(0) throws.
						DriversTeacherTime dateOb = lsdate.get(0);
						getOneDayTime(dateOb.getDateYMD());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4: // 获取一天的时间表返回
				String time_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(time_jsonStr);
					String code = job.getString("stateCode");
					// On an error reply the slots are redrawn from whatever lsonetime still holds,
					// since only a successful parse replaces it.
					if (code.equals("resError")) {
						updateDateTimeLayout();
					} else if (code.equals("noRes")) {
						
						updateDateTimeLayout();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						teacherDateListDatafinis(resObjectStr, 2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5: // 提交预约返回
				String order_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(order_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("saveError")) {
						Toast.makeText(ACarOrderInfoActivity.this, "预约失败!", Toast.LENGTH_LONG).show();
					} else if (code.equals("methedError")) {
						Toast.makeText(ACarOrderInfoActivity.this, "预约失败!", Toast.LENGTH_LONG).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						// The bookings are serialized to a string extra under "orderTime", with
						// "activityName" naming this screen. finish then removes this screen from
						// the back stack.
						serversOrderData(resObjectStr);
						
						try {
							Intent in = new Intent();
							in.setClass(ACarOrderInfoActivity.this, OrderPayActivity.class);
							String orderTimeStr = MySerialize.serialize(ls_sorder);
							in.putExtra("orderTime",orderTimeStr);
							in.putExtra("activityName", "ACarOrderInfoActivity");
							startActivity(in);
							finish();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 6: // 修改收藏状态
				
				String cell_jsonStr = (String) msg.obj;
				// The flag is read before any change, so the toast messages describe the request
				// that was sent.
				String StuCollectionStr = teacher.getStuCollection();
				try {
					JSONObject job = new JSONObject(cell_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("noUpdate")) {
						if (StuCollectionStr.equals("0")) {
							Toast.makeText(ACarOrderInfoActivity.this, "收藏失败!", Toast.LENGTH_LONG).show();
						} else if (StuCollectionStr.equals("1")){
							Toast.makeText(ACarOrderInfoActivity.this, "取消收藏失败!", Toast.LENGTH_LONG).show();
						}
					} else if (code.equals("ok")) {
						if (StuCollectionStr.equals("0")) {
							Toast.makeText(ACarOrderInfoActivity.this, "已收藏!", Toast.LENGTH_LONG).show();
							teacher.setStuCollection("1");
						} else if (StuCollectionStr.equals("1")){
							Toast.makeText(ACarOrderInfoActivity.this, "已取消!", Toast.LENGTH_LONG).show();
							teacher.setStuCollection("0");
						}
						// The label is redrawn only after a successful flip; on "noUpdate" the
						// flag and label stay as they were.
						updateCollectionTextState();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 7: // 验证时间段返回
				String checd_jsonStr = (String) msg.obj;
				try {
					JSONObject job = new JSONObject(checd_jsonStr);
					String code = job.getString("stateCode");
					// timeError and checkError mark the box as an overlapping lesson, and
					// teacherError marks it as already booked; each case unticks the slot and box
					// and hides the tick mark.
					if (code.equals("timeError")) {
						oneTime.setChecked(false);
						oneCheckBox.setChecked(false);
						oneCheckBox.setButtonDrawable(null);
						oneCheckBox.setText("课时重叠");
						oneCheckBox.setTextColor(getResources().getColor(R.color.red_FF1200));
						Toast.makeText(ACarOrderInfoActivity.this, "当前时间段已约过课程！", Toast.LENGTH_LONG).show();
					}else if (code.equals("teacherError")) {
						oneTime.setChecked(false);
						oneCheckBox.setChecked(false);
						oneCheckBox.setButtonDrawable(null);
						oneCheckBox.setText("已被预约");
						oneCheckBox.setTextColor(getResources().getColor(R.color.red_FF1200));
						Toast.makeText(ACarOrderInfoActivity.this, "当前教练已被预约！", Toast.LENGTH_LONG).show();
					}else if (code.equals("checkError")) {
						oneTime.setChecked(false);
						oneCheckBox.setChecked(false);
						oneCheckBox.setButtonDrawable(null);
						oneCheckBox.setText("课时重叠");
						oneCheckBox.setTextColor(getResources().getColor(R.color.red_FF1200));
						Toast.makeText(ACarOrderInfoActivity.this, "预约错误！", Toast.LENGTH_LONG).show();
					}else if (code.equals("ok")) {
						
						// On "ok" the slot is added if its box is still ticked, or removed if the
						// user unticked it while the check was running.
						if (oneCheckBox.isChecked()) {
							lsorder.add(oneTime);
						} else {
							lsorder.remove(oneTime);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The verifying dialog is closed and the button refreshed for every outcome of the
				// check, including a JSON error.
				hintDialog.dismiss();
				updateSubOrderBut();
				break;
			case 404:
				// A 404 can come from any request, including ones sent before any check created
				// this dialog, hence the null test.
				if (hintDialog != null) {
					hintDialog .dismiss();
				}
				
				Toast.makeText(ACarOrderInfoActivity.this, "服务器异常...", 6).show();
				break;
			case 201:
				Toast.makeText(ACarOrderInfoActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(ACarOrderInfoActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}

			
		}

	};

	
	/**
	 * Cuts the largest square that fits, with a side equal to the shorter edge, starting at the
	 * left edge and at most 10 rows down. A 200x300 bitmap gives side 200 and y offset min(10,
	 * 100) = 10, so rows 10 to 209; a 300x200 bitmap gives y offset 0 and keeps the left 200
	 * columns.
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int wh = w > h ? h : w;// 裁切后所取的正方形区域边长
		int retX = 0;
		int retY = Math.min(10, h - wh);
		return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
	}
}
