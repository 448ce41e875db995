/*
 * Shows a driving coach's profile, lets a student pick bookable hourly slots from the coach's
 * schedule, and submits the booking before opening the payment screen. onCreate takes the coach
 * from the intent and the user and student from serialized storage, draws the profile, then starts
 * a chain of background requests: coach info, then car list, then date list. Tapping a date
 * fetches that day's slots, ticking a slot asks the server to verify it, and the submit button
 * sends every verified slot. Each worker thread posts its reply to the single handler under its
 * own message code, and the handler parses it on the main thread and updates the shared lists and
 * views. lsorder holds the verified slots, and oneTime and oneCheckBox hold the slot currently
 * being verified.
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.solrino.sclient.utils.Utils;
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
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the back arrow, phone icon, favourite label and submit button are all routed through
 * this activity's onClick switch, keyed by view id.
 */
public class NewACarOrderInfoActivity extends BaseActivity implements OnClickListener {

	private ImageView imgBack;
	private TextView tvTitle;

	// 教练属性
	private CircleImageView imgLogo;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvSeniority;
	private TextView tvPhone;
	private TextView tvStudentNum;
	private TextView tvRateOfPraise;
	private TextView tvCollection;
	private RatingBar ratingBar;
	private ImageView imgPhone;
	private TextView tvAddress;
	private LinearLayout layoutCarType;
	private LinearLayout layoutTimeMenu;
	private LinearLayout layoutTimeTitle;
	private LinearLayout layoutNoTime;
	private TextView noTimeTextMsg;
	private TextView textTimePromat;
	private LinearLayout layoutTime;
	private Button btSubOrder;

	/**
	 * Cars returned by the car-list request; this list object is replaced by each parse, and
	 * updateActivity builds one row per entry.
	 */
	private List<DriversCar> lsdcar = new ArrayList<DriversCar>();
	/**
	 * Dates returned by the date-list request, each given dateYMD and dateMD strings after
	 * parsing.
	 */
	private List<DriversTeacherTime> lsdate = new ArrayList<DriversTeacherTime>();
	/**
	 * Date TextViews in strip order; each view's id equals its index here, so dateIndex can find
	 * the highlighted one.
	 */
	private List<TextView> lstext = new ArrayList<TextView>();
	/**
	 * Slots of the chosen day, replaced on each day fetch.
	 */
	private List<DriversTeacherTime> lsonetime = new ArrayList<DriversTeacherTime>();
	/**
	 * Slots the server has confirmed as bookable and that are still ticked; this list controls
	 * whether the submit button is active and supplies the submitted ids.
	 */
	private List<DriversTeacherTime> lsorder = new ArrayList<DriversTeacherTime>();//预约成功的集合
	/**
	 * Checkboxes the user has ticked; ticking adds one and unticking removes it.
	 */
	private List<CheckBox> lsCheckBox = new ArrayList<CheckBox>();
	/**
	 * Orders returned by a successful save; they are serialized and passed to the payment screen.
	 */
	private List<DriversStudentBespeak> ls_sorder = new ArrayList<DriversStudentBespeak>(); //订单集合

	//查询图片属性
	private DisplayImageOptions imageOptions;

	//个人信息属性
	private DriversTeacher teacher;
	/**
	 * Supplies studentId only for the slot check in bespeakCheck.
	 */
	private DriversStudent student;
	/**
	 * Its tableId is sent as studentId by the info, submit and favourite requests.
	 */
	private UserBean user;
	/**
	 * Day-of-month taken from the tapped date label, compared by setTimeStateTo with today's day.
	 */
	private String timeData;

	/** 时刻表属性 */
	private int dateIndex;
	/**
	 * yyyy-MM-dd of the last tapped date; every line of the confirmation dialog uses it.
	 */
	private String dateTimeYMD;

	// 正在验证的时间段及其复选框
	private DriversTeacherTime oneTime;
	/**
	 * Set with oneTime inside bespeakCheck's worker thread and read by handler case 7 when the
	 * check reply arrives.
	 */
	private CheckBox oneCheckBox;

	/**
	 * Progress dialog shared by submitOrder and bespeakCheck; it is dismissed in handler cases 5,
	 * 7 and 404.
	 */
	private Dialog hintDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_acar_order_info);
		// init must run first: initView renders from teacher, and getTeacherInfo reads both
		// teacher and user.
		init();
		initView();
		getTeacherInfo();

	}

	private void init() {
		// The coach passed by the calling screen under "teacherKEY"; the profile is drawn from it
		// until the server copy arrives.
		teacher = (DriversTeacher) getIntent().getSerializableExtra("teacherKEY");

		try {
			// If deserialization throws, user and student keep whatever value they held and the
			// exception is only printed.
			user = (UserBean) MySerialize.deSerialization(MySerialize.getObject("User", this));
			student = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", this));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the views, registers this activity as the listener for the four clickable controls,
	 * then draws the coach passed in the intent.
	 */
	private void initView() {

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
		textTimePromat = (TextView) findViewById(R.id.acar_order_info_item1_layoutTimePromat); //显示预约提示
		noTimeTextMsg = (TextView) findViewById(R.id.acar_order_info_item1_layoutNoTimeTextMsg); // 与提示信息text里的内容一样
		layoutTime = (LinearLayout) findViewById(R.id.acar_order_info_item1_layoutTime);
		btSubOrder = (Button) findViewById(R.id.acar_order_info_btSubOrder);
		btSubOrder.setOnClickListener(this);

		// The first render runs with an empty lsdcar, so the car-type row starts hidden.
		updateActivity();
	}

	/*
	 * 初始化所有有数据数据
	 */
	private void updateActivity() {

		imageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.image_bg) //当uri为空时
		.showImageOnFail(R.drawable.header_icon) //下载失败时
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(20)) // 设置图片圆角属性 
		.displayer(new SimpleBitmapDisplayer()) // simpleBitmapDisplayer不会对下载后的图片进行特殊处理，display()也不会对内存图片进行特殊处理
		.cacheInMemory(true).build();// 设置图片可以缓存到内存  
		/** 加载图片 */
		String teacharLogoStr = teacher.getTeacharLogo();
		// The logo is requested only for a non-empty path, which is appended to the server base
		// address.
		if (teacharLogoStr != null && !teacharLogoStr.equals("")) {
			String imgUrl = "http://drivers.example/drivers-school-main";
			ImageUtils.getImageLoader(this)//
			.displayImage(imgUrl + teacharLogoStr, imgLogo, imageOptions,
					new SimpleImageLoadingListener() { // 图片加载监听接口

				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

					// The loaded bitmap is replaced with a square crop so the circular view
					// receives equal sides.
					imgLogo.setImageBitmap(ImageCrop(loadedImage));
				}
			});
		}

		/**
		 *  显示个人信息
		 */
		tvName.setText(teacher.getTeacharName());
		String sexStr = teacher.getTeacharSex();//教练性别
		String sex = "";
		// Code "1" shows male and "2" female; null, empty or any other code leaves the label
		// blank.
		if (sexStr != null && !sexStr.equals("")) {
			if (sexStr.equals("1")) {
				sex = "男";
			} else if (sexStr.equals("2")) {
				sex = "女";
			}
		}
		tvSex.setText(sex);

		Integer carAge = teacher.getTeacharCarAge();//教练驾龄
		String ageStr = "";
		if (carAge != null) {
			ageStr = String.valueOf(carAge.intValue());
		}
		// A null driving age fills the format string with an empty value.
		tvSeniority.setText(String.format(getResources().getString(R.string.acar_order_info_item1_seniority), ageStr));

		String phoneStr = teacher.getTeacharPhone();//教练电话
		String phone = "";
		if (phoneStr != null) {
			phone = phoneStr;
		}
		tvPhone.setText(phone);

		String stuNumStr = String.valueOf(teacher.getStudentCnt());//学员人数
		tvStudentNum.setText(String.format(getResources().getString(R.string.my_coach_studentNum), stuNumStr));

		Double goodComm = teacher.getGoodCommPro();//好评率
		// The rate is rounded half-up to a whole number but kept as a double, so 87.6 becomes 88.0
		// and is shown as "88.0%"; null shows only "%".
		BigDecimal b = goodComm == null ? null : new BigDecimal(goodComm.doubleValue()); 
		Double goodCommPro = b == null ? null : b.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue(); 
		String goodCommProStr = "";
		if (goodCommPro != null) {
			goodCommProStr = String.valueOf(goodCommPro.doubleValue());
		}
		tvRateOfPraise.setText(String.format(getString(R.string.my_coach_rateOfPraise), goodCommProStr + "%"));

		Double levelDouble = teacher.getTeacharGrade();//教练星级评价
		// A missing grade shows zero stars.
		float level = 0;
		if (levelDouble != null) {
			level = levelDouble.floatValue();
		}
		ratingBar.setRating(level);

		updateCollectionTextState();

		String proviceName = teacher.getProviceName();//教练地址
		String citeName = teacher.getCiteName();
		String countyName = teacher.getCountyName();
		String areaName = teacher.getAreaName();
		String addressDetail = teacher.getAddressDetail();
		String addressStr = "";
		// The address is shown only when all five parts are non-null; otherwise the field is
		// blank.
		if (proviceName != null && citeName != null && countyName != null && areaName != null && addressDetail != null) {
			addressStr = proviceName + citeName + countyName + areaName + addressDetail;
		}
		tvAddress.setText(addressStr);

		// Rows are rebuilt from scratch on each call; tapping a car name opens CarInfoActivity
		// with that car's carId.
		if (lsdcar.size() > 0) {
			layoutCarType.setVisibility(View.VISIBLE);
			layoutCarType.removeAllViews();
			for (int i = 0; i < lsdcar.size(); i++) {
				final DriversCar dCar = lsdcar.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.acar_order_info_item1_cartype, null);
				TextView tvCarType = (TextView) view.findViewById(R.id.acar_order_info_item1_carType_tvCarType);
				tvCarType.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String carId = dCar.getCarId();
						Intent in = new Intent();
						in.setClass(NewACarOrderInfoActivity.this, CarInfoActivity.class);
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
	 * 剪裁图片为正方形
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();
		int retX = 0;
		int retY = 10;
		int wh = 0;
		// The side is min(width, height), taken from the left edge, with the top offset capped so
		// the square fits. For 200x300 the side is 200 and the top is min(10, 100) = 10, so rows
		// 10 to 209 are kept. For 300x200 the side is 200 and the top is min(10, 0) = 0.
		if (w <= h) {
			wh = w;
		} else {
			wh = h;
		}

		// 下面这句是关键
		return Bitmap.createBitmap(bitmap, retX, Math.min(retY, h - wh), wh, wh, null, false);
	}

	/*
	 *===========================================================================
	 *======================网络交互方法================================================ 
	 */
	/**
	 * 获取教练信息
	 */
	private void getTeacherInfo() {
		// Runs postData off the main thread. A non-empty reply is posted as message 1, and an
		// empty reply is posted as 404.
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("studentId", user.getTableId()));
				System.out.println("提交的参数为：" + params.toString());
				String url = "http://drivers.example:8888/drivers-app-main/driversApp/driversTeacher/getTeacher.do";
				String jsonStr = postData(url, params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * 获取车型列表
	 */
	private void getTeacherCarList() {
		// This request names the coach with the key teacherId, while the other requests use
		// teacharId. Its reply is posted as message 2.
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("teacherId", teacher.getTeacharId()));
				System.out.println("提交的参数为：" + params.toString());
				String url = "http://drivers.example:8888/drivers-app-main/driversApp/driversCar/initTeacherCar.do";
				String jsonStr = postData(url, params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * 获取教练的时刻表（日期列表）
	 */
	private void getTeacherDateList() {
		// Asks for the first page of at most 5 dates; the reply is posted as message 3.
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("pageNum", String.valueOf(1)));
				params.add(new BasicNameValuePair("length", String.valueOf(5)));
				System.out.println("提交的参数为：" + params.toString());
				String url = "http://drivers.example:8888/drivers-app-main/driversApp/driversTeacherTime/selectTeacherDate.do";
				String jsonStr = postData(url, params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * 获取教练一天的时刻表
	 */
	private void getOneDayTime(final String dateYMD) {

		Log.e("下一步：", "获取一天的时刻表");

		// dateYMD is the yyyy-MM-dd string of the tapped date; the reply is posted as message 4.
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("timeDate", dateYMD));
				System.out.println("提交的参数为：" + params.toString());
				String url = "http://drivers.example:8888/drivers-app-main/driversApp/driversTeacherTime/selectOneDayTime.do";
				String jsonStr = postData(url, params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 4;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * 
	 * 提交预约订单 
	 */
	private void submitOrder(final String timeIds, final String timeTypes) {
		// The request is sent only when Utils.isFastClick returns false. timeIds and timeTypes are
		// the comma-joined lists built in onClick, and the reply arrives as message 5.
		if (!Utils.isFastClick()) {
			hintDialog = CustomDialog.CreateDialog(this, "数据加载中...");
			hintDialog.show();
			// A tap outside does not close the dialog, so it stays up until handler case 5 or 404
			// dismisses it.
			hintDialog.setCanceledOnTouchOutside(false);
			new Thread() {
				public void run() {
					List<NameValuePair> params = new LinkedList<NameValuePair>();
					params.add(new BasicNameValuePair("timeId", timeIds));
					params.add(new BasicNameValuePair("timeType", timeTypes));
					params.add(new BasicNameValuePair("studentId", user.getTableId()));
					System.out.println("提交的参数为：" + params.toString());
					String url = "http://drivers.example:8888/drivers-app-main/driversApp/driversStudentBespeak/saveBespeak.do";
					String jsonStr = postData(url, params, handler);

					System.out.println("返回信息：" + jsonStr);
					if (jsonStr != null && !jsonStr.equals("")) {
						Message msg = new Message();
						msg.what = 5;
						msg.obj = jsonStr;
						handler.sendMessage(msg);
					} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				};
			}.start();

		}
	}

	/**
	 * 更新收藏状态
	 * 0-未收藏,1-收藏
	 */
	private void updateTeacherStudent() {
		// Sends the opposite of the current stuCollection ("0" sends "1", "1" sends "0"). The
		// local value flips only when handler case 6 sees "ok".
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("teacharId", teacher.getTeacharId()));
				params.add(new BasicNameValuePair("studentId", user.getTableId()));
				if (teacher.getStuCollection().equals("0")) {
					params.add(new BasicNameValuePair("stuCollection", "1")); // 收藏
				} else if (teacher.getStuCollection().equals("1")) {
					params.add(new BasicNameValuePair("stuCollection", "0")); // 取消收藏
				}
				System.out.println("提交的参数为：" + params.toString());
				String url = "http://drivers.example:8888/drivers-app-main/driversApp/driversStudent/updateTeacherStudent.do";
				String jsonStr = postData(url, params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * 验证是否可预约
	 * @param time
	 * @param checkBox 
	 */
	private void bespeakCheck(final DriversTeacherTime time, final CheckBox checkBox) {
		// The dialog is shown on the main thread before the worker starts, and handler case 7 or
		// 404 closes it.
		hintDialog = CustomDialog.CreateDialog(this, "正在验证...");
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		new Thread() {
			public void run() {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				// These fields are set on the worker thread before the request is sent, so they
				// are already set when the reply is handled.
				oneTime = time;
				oneCheckBox = checkBox;
				params.add(new BasicNameValuePair("timeId", time.getTimeId()));
				// This request takes the id from student, not from user.
				params.add(new BasicNameValuePair("studentId", student.getStudentId()));
				System.out.println("提交的参数为：" + params.toString());
				String url = "http://drivers.example:8888/drivers-app-main/driversApp/driversStudentBespeak/checkStudent.do";
				String jsonStr = postData(url, params, handler);

				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 7;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if (!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * 解析教练信息
	 */
	private void teacherInfoDatafinis(String resObjectStr) {
		Gson gjson = GsonUtils.getGson();
		// The server copy replaces the whole coach object, but nothing is redrawn here; the redraw
		// happens when the car list reply reaches updateActivity.
		teacher = gjson.fromJson(resObjectStr, DriversTeacher.class);

	}

	/**
	 * 解析车型列表
	 */
	private void teacherCarListDatafinis(String resObjectStr) {
		lsdcar.clear();
		Gson gjson = GsonUtils.getGson();
		lsdcar = gjson.fromJson(resObjectStr, new TypeToken<List<DriversCar>>() {
		}.getType());
		// Redraws every profile field, so the coach fetched in step 1 appears together with the
		// cars.
		updateActivity();
	}

	/**
	 * 解析教练的时刻表
	 * option 1-日期列表，2-一天的时刻表
	 */
	private void teacherDateListDatafinis(String resObjectStr, int option) {
		// Option 1 fills the date strip from lsdate, and option 2 fills the slot rows from
		// lsonetime. Both derive "yyyy-MM-dd" and "MM-dd" strings from each entry's timeDate.
		if (option == 1) {
			lsdate.clear();
			Gson gjson = GsonUtils.getGson();
			lsdate = gjson.fromJson(resObjectStr, new TypeToken<List<DriversTeacherTime>>() {
			}.getType());

			/** 日期转换格式yyyy-MM-dd */
			for (int i = 0; i < lsdate.size(); i++) {
				DriversTeacherTime dateOb = lsdate.get(i);
				Date timeDate = dateOb.getTimeDate();
				SimpleDateFormat fmat1 = new SimpleDateFormat("yyyy-MM-dd");
				String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(timeDate);
				String strMD = new SimpleDateFormat("MM-dd").format(timeDate);
				Log.e("转换的日期格式1：", strYMD);
				Log.e("转换的日期格式2：", strMD);

				dateOb.setDateYMD(strYMD);
				dateOb.setDateMD(strMD);
			}

			updateDateLayout();
		} else if (option == 2) {
			// Loading a new day drops every earlier selection.
			lsorder.clear();
			lsonetime.clear();
			Gson gjson = GsonUtils.getGson();
			lsonetime = gjson.fromJson(resObjectStr, new TypeToken<List<DriversTeacherTime>>() {
			}.getType());

			for (int i = 0; i < lsonetime.size(); i++) {
				DriversTeacherTime dateOb = lsonetime.get(i);
				Date timeDate = dateOb.getTimeDate();
				SimpleDateFormat fmat1 = new SimpleDateFormat("yyyy-MM-dd");
				String strYMD = new SimpleDateFormat("yyyy-MM-dd").format(timeDate);
				String strMD = new SimpleDateFormat("MM-dd").format(timeDate);
				Log.e("转换的日期格式1：", strYMD);
				Log.e("转换的日期格式2：", strMD);
				dateOb.setDateYMD(strYMD);
				dateOb.setDateMD(strMD);
				
				// Keeps the hour before the first colon, so "08:30" gives "08"; setTimeStateTo
				// parses this value, and a begin or end time without a colon makes substring
				// throw.
				String BeginTime=dateOb.getTimeBeginTime();
				String EndTime=dateOb.getTimeEndTime();
				String BeginH=BeginTime.substring(0, BeginTime.indexOf(":"));
				String EndH=EndTime.substring(0, EndTime.indexOf(":"));
				dateOb.setTimeBeginHH(BeginH);
				dateOb.setTimeEndHH(EndH);
				
			}

			updateDateTimeLayout();
		}
	}

	/**
	 * 显示教练的时刻表（日期列表）
	 */
	@SuppressLint("NewApi")
	private void updateDateLayout() {
		// The strip is drawn only when dates exist and openOff is "0"; otherwise the date, slot
		// and prompt sections are hidden.
		String openOffStr = teacher.getOpenOff();//教练开关
		if (lsdate.size() > 0 && openOffStr != null && !openOffStr.equals("") && openOffStr.equals("0")) {
			noTimeTextMsg.setText("请先选择预约日期！");
			textTimePromat.setVisibility(View.VISIBLE);
			layoutTimeMenu.setVisibility(View.VISIBLE);
			layoutTimeMenu.removeAllViews();
			lstext.clear();
			for (int i = 0; i < lsdate.size(); i++) {
				final DriversTeacherTime dateObj = lsdate.get(i);

				TextView tvDate = new TextView(this);
				// The id equals the list index, which lets dateIndex = v.getId() index lstext.
				tvDate.setId(i);
				tvDate.setTextSize(13.0f);
				LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				para.setMargins(20, 0, 20, 0);
				tvDate.setLayoutParams(para);
				tvDate.setPadding(10, 5, 10, 5);//设置文本内容和控件边框的距离
				tvDate.setLeft(10);

				tvDate.setText(dateObj.getDateMD());

				lstext.add(tvDate);
				layoutTimeMenu.addView(tvDate);

				if (i < 0) {
					tvDate.setTextColor(getResources().getColor(R.color.white_ffffff));
					tvDate.setBackground(getResources().getDrawable(R.color.yellow_e59623));
				} else {
					tvDate.setTextColor(getResources().getColor(R.color.grey_666666));
					tvDate.setBackground(getResources().getDrawable(R.color.gray_e5e5e5));
				}

				tvDate.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Also covers the existing comment's example: the label's second part
						// becomes timeData.
						String timeDataStr = ((TextView) v).getText().toString(); // 10-20
						timeData = timeDataStr.substring(timeDataStr.indexOf("-") + 1, timeDataStr.length()); // 20
						// dateIndex starts at 0, so the first tap greys the first date before
						// highlighting the tapped one.
						TextView textView = lstext.get(dateIndex);
						textView.setTextColor(getResources().getColor(R.color.grey_666666));
						textView.setBackground(getResources().getDrawable(R.color.gray_e5e5e5));
						dateIndex = v.getId(); // 当前点击控件下标
						textView = (TextView) v;
						textView.setTextColor(getResources().getColor(R.color.white_ffffff));
						textView.setBackground(getResources().getDrawable(R.color.yellow_e59623));
						// The request is sent before dateTimeYMD is set, but its reply is handled
						// on the main thread after this click returns, so the field is set by
						// then.
						getOneDayTime(dateObj.getDateYMD());
						dateTimeYMD = dateObj.getDateYMD();
					}
				});
			}
		} else {
			layoutTimeMenu.setVisibility(View.GONE);
			layoutTimeTitle.setVisibility(View.GONE);
			layoutTime.setVisibility(View.GONE);
			textTimePromat.setVisibility(View.GONE);
			updateSubOrderBut();
		}
	}

	/**
	 *  显示一天的时刻表
	 */
	private void updateDateTimeLayout() {
		// Builds one row per slot: a time label, a radio group for lesson types and a checkbox for
		// booking.
		if (lsonetime.size() > 0) {
			layoutTimeTitle.setVisibility(View.VISIBLE);
			layoutNoTime.setVisibility(View.GONE);
			layoutTime.setVisibility(View.VISIBLE);

			layoutTime.removeAllViews();

			for (int i = 0; i < lsonetime.size(); i++) {

				final DriversTeacherTime time = lsonetime.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.acar_order_info_item4, null);
				TextView tvTime = (TextView) view.findViewById(R.id.acar_order_info_item4_tvTime);
				tvTime.setText(time.getTimeBeginTime() + "-" + time.getTimeEndTime());

				RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.acar_order_info_item4_RadioGroup);
				radioGroup.removeAllViews();

				String timeStateStr = time.getTimeState(); //不确定状态为空的情况，有空如果bug 就在这里
				if (timeStateStr != null && !timeStateStr.equals("")) {
					// State "0" gives one selectable radio per lesson type. The first is
					// pre-checked and its "license，subject，price" text is stored as timeTypeText,
					// which is the value later sent as timeType.
					if (timeStateStr.equals("0")) {
						List<DriversTeacherTimeType> timeTypes = time.getTimeTypeList();

						if (timeTypes != null) {
							for (int j = 0; j < timeTypes.size(); j++) {
								DriversTeacherTimeType timeType = timeTypes.get(j);

								RadioButton radioButton = new RadioButton(this);
								// The ids restart at 0 in every row, which is enough because each
								// radio group is separate.
								radioButton.setId(j);
								if (j == 0) {
									radioButton.setChecked(true);
									time.setTimeTypeText(timeType.getTimeLicense() + "，" + timeType.getTimeSourse() + "，" + String.valueOf(timeType.getTimeMondy()));
								}
								radioButton.setButtonDrawable(R.drawable.timetype_radiobut_drawable);//RB的button为可选drawable 
								radioButton.setPadding(10, 0, 0, 0);//设置文本内容和控件边框的距离
								radioButton.setText(timeType.getTimeText());
								radioButton.setTextSize(14.0f);
								radioButton.setTextColor(getResources().getColor(R.color.black_000000));
								// The tag carries the same "license，subject，price" text, and the
								// listener copies it into timeTypeText when the radio becomes
								// checked.
								radioButton.setTag(timeType.getTimeLicense() + "，" + timeType.getTimeSourse() + "，" + String.valueOf(timeType.getTimeMondy()));
								//参数（View child, int width，int height）
								radioGroup.addView(radioButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if (isChecked) {
											time.setTimeTypeText(buttonView.getTag().toString());
										}
									}
								});
							}
						}
					} else {
						// Any other state shows one fixed, unclickable radio built from license,
						// subject name and price; for example, license "C1", subject "3" and price
						// 150.0 give "C1" followed by the subjects_three text and "(￥150.0)".
						String timeLicenseStr = time.getTimeLicense();
						String subjectTypeStr = time.getTimeSourse();
						String subjectType = "";

						if (subjectTypeStr != null) {
							if (subjectTypeStr.equals("1")) {
								subjectType = getResources().getString(R.string.subjects_two1);
							} else if (subjectTypeStr.equals("2")) {
								subjectType = getResources().getString(R.string.subjects_two1);
							} else if (subjectTypeStr.equals("3")) {
								subjectType = getResources().getString(R.string.subjects_three);
							}
						}

						String priceStr = "";
						Double price = time.getTimeMondy();
						if (price != null) {
							priceStr = String.valueOf(price.doubleValue());
						}

						String timeTypeText = timeLicenseStr + subjectType + "(￥" + priceStr + ")";

						RadioButton radioButton = new RadioButton(this);
						radioButton.setId(i);
						radioButton.setChecked(false);
						radioButton.setClickable(false);
						radioButton.setButtonDrawable(R.drawable.timetype_radiobut_drawable);//RB的button为可选drawable 
						radioButton.setPadding(10, 0, 0, 0);//设置文本内容和控件边框的距离
						radioButton.setText(timeTypeText);
						radioButton.setTextSize(14.0f);
						radioButton.setTextColor(getResources().getColor(R.color.black_000000));
						//参数（View child, int width，int height）
						radioGroup.addView(radioButton, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					}
				}

				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.acar_order_info_item4_checkBox);
				// Unticking drops the slot from lsCheckBox and lsorder. Ticking first re-checks
				// expiry against the clock, disables the box if the slot has passed, and otherwise
				// asks the server through bespeakCheck.
				checkBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!((CheckBox) v).isChecked()) {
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
							if (setTimeState(time)) {
								time.setChecked(false);
								checkBox.setChecked(false);
								checkBox.setButtonDrawable(null);
								checkBox.setClickable(false);
								checkBox.setText("已过期");
								checkBox.setTextColor(getResources().getColor(R.color.gray_e5e5e5));
							} else {
								lsCheckBox.add(checkBox);
								bespeakCheck(time, checkBox);
							}
						}
					};
				});
				// The initial box state: timeOff "0" is not bookable, state "1" is already booked,
				// and state "0" is tested for expiry and then setTimeStateTo; a null timeOff or
				// state leaves the default checkbox.
				String timeOff = time.getTimeOff();//0-关闭  1-开启
				String state = time.getTimeState();//0-未预约  1-已预约
				if (timeOff != null) {
					if (timeOff.equals("0")) {
						checkBox.setButtonDrawable(null);
						checkBox.setText("不可预约");
						checkBox.setClickable(false);
					} else if (timeOff.equals("1")) {
						if (state != null) {
							if (state.equals("0")) {
								if (setTimeState(time)) {
									time.setChecked(false);
									checkBox.setChecked(false);
									checkBox.setClickable(false);
									checkBox.setButtonDrawable(null);
									checkBox.setText("已过期");
									checkBox.setTextColor(getResources().getColor(R.color.gray_e5e5e5));
								} else if (!setTimeStateTo(time)) {
									time.setChecked(false);
									checkBox.setChecked(false);
									checkBox.setButtonDrawable(null);
									checkBox.setText("不可约");
									checkBox.setClickable(false);
									checkBox.setTextColor(getResources().getColor(R.color.gray_e5e5e5));
								} else {
									checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.time_checkbox_drawable));
								}
							} else if (state.equals("1")) {
								checkBox.setButtonDrawable(null);
								checkBox.setText("已被预约");
								checkBox.setClickable(false);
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
		// The button is refreshed after every render because lsorder may have been cleared.
		updateSubOrderBut();
	}

	/**
	 * 解析预约订单数据
	 */
	private void serversOrderData(String resObjectStr) {
		// Replaces ls_sorder with the orders parsed from the save reply; handler case 5 serializes
		// them next.
		ls_sorder.clear();
		Gson gjson = GsonUtils.getGson();
		ls_sorder = gjson.fromJson(resObjectStr, new TypeToken<List<DriversStudentBespeak>>() {
		}.getType());
	}

	/*
	 * 提交订单按钮
	 */
	@SuppressLint("NewApi")
	private void updateSubOrderBut() {
		// The button is shown only when both dates and day slots exist. It becomes active and
		// clickable only while at least one verified slot is in lsorder.
		if (lsdate.size() > 0) {
			if (lsonetime.size() > 0) {
				btSubOrder.setVisibility(View.VISIBLE);
				if (lsorder.size() > 0) {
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
	 * 更新收藏状态
	 */
	@SuppressLint("NewApi")
	private void updateCollectionTextState() {
		// A null, empty or unknown stuCollection leaves the label as it was.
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

	/**
	 * 时间验证
	 * @return true 已过期
	 */
	private boolean setTimeState(DriversTeacherTime time) {
		// Builds "yyyy-MM-dd HH:mm:00" from the slot date and its begin time and returns true when
		// the start is before now. The minute difference uses integer division, so a slot at 08:00
		// checked at 08:00:30 gives -30000/1000/60 = 0 and still counts as not expired. A parse
		// failure returns true.
		boolean state = true;
		Date timeDate = time.getTimeDate();
		String timeBeginTime = time.getTimeBeginTime();
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");
		String timeString = dateFormater.format(timeDate) + " " + timeBeginTime + ":00";

		SimpleDateFormat datef = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date dateTime = datef.parse(timeString);//时刻表时间
			long timeDifference = (dateTime.getTime() - (new Date().getTime())) / 1000 / 60;//时间差（分钟）
			if (timeDifference < 0) {
				state = true;
			} else {
				state = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Returns false only when today's day-of-month equals timeData, the slot begins at hour "06",
	 * and 6 is at most the current hour plus one. For example, at 05:40 the bound is 5+1 = 6, so 6
	 * <= 6 gives false. Only the day-of-month is compared.
	 */
	private boolean setTimeStateTo(DriversTeacherTime time) {
		boolean state = true;

		SimpleDateFormat sfData = new SimpleDateFormat("dd");
		Calendar cData = Calendar.getInstance();
		String nowDataStr = sfData.format(cData.getTime());

		SimpleDateFormat sfTime = new SimpleDateFormat("HH");
		Calendar cTime = Calendar.getInstance();
		String nowTimeStr = sfTime.format(cTime.getTime());
		int n_nowTime = Integer.parseInt(nowTimeStr) + 1;

		String beginTimeStr = time.getTimeBeginHH();
		int beginTime = Integer.parseInt(beginTimeStr);

		if (nowDataStr.equals(timeData) && beginTimeStr.equals("06") && beginTime <= n_nowTime) {
			state = false;
		}
		return state;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:// 返回
			finish();
			break;
		case R.id.acar_order_info_item1_imgPhone:// 拨打电话
			String teacPhoneStr = teacher.getTeacharPhone();// 教练电话
			String phone = "";
			// An empty, null or literal "null" phone opens the dialer with just "tel:".
			if (teacPhoneStr != null && !teacPhoneStr.equals("") && !teacPhoneStr.equals("null")) {
				phone = teacPhoneStr;
			}
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + phone);
			intent.setData(data);
			startActivity(intent);
			break;
		case R.id.acar_order_info_item1_tvCollection:// 收藏或取消收藏
			updateTeacherStudent();
			break;
		case R.id.acar_order_info_btSubOrder:// 提交预约
			// Joins the verified slots in lsorder order. For slots "a" and "b" this gives ids
			// "a,b", types such as "C1，3，150.0,C1，3，150.0", and one dialog line per slot made of
			// dateTimeYMD and the slot's start and end times.
			StringBuffer sbIds = new StringBuffer();//修改时间ID
			StringBuffer sbTypes = new StringBuffer();//对应的时间类型
			StringBuffer sbMsg = new StringBuffer();//时间段信息,对话框内容
			sbIds.delete(0, sbIds.length());
			sbTypes.delete(0, sbTypes.length());
			sbMsg.delete(0, sbMsg.length());
			for (int i = 0; i < lsorder.size(); i++) {
				DriversTeacherTime time = lsorder.get(i);

				String timeId = time.getTimeId();
				String timeType = time.getTimeTypeText();
				sbIds.append(timeId);
				sbIds.append(",");
				sbTypes.append(timeType);
				sbTypes.append(",");

				String timeText = dateTimeYMD + "  " + time.getTimeBeginTime() + "-" + time.getTimeEndTime();
				sbMsg.append(timeText);
				sbMsg.append("\n");
			}
			String timeIds = sbIds.toString();
			String timeTypes = sbTypes.toString();
			String timeMsgs = sbMsg.toString();

			// Trims the single trailing separator added by the loop.
			if (timeIds.lastIndexOf(",") == timeIds.length() - 1) {
				timeIds = timeIds.substring(0, timeIds.length() - 1);
			}
			if (timeTypes.lastIndexOf(",") == timeTypes.length() - 1) {
				timeTypes = timeTypes.substring(0, timeTypes.length() - 1);
			}
			if (timeMsgs.lastIndexOf("\n") == timeMsgs.length() - 1) {
				timeMsgs = timeMsgs.substring(0, timeMsgs.length() - 1);
			}

			showOrderMsgDialog(timeMsgs, timeIds, timeTypes);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void showOrderMsgDialog(String timeMsgs, final String timeIds, final String timeTypes) {
		View view = LayoutInflater.from(this).inflate(R.layout.notitle_option_dialog, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.notitle_option_dialog_tvMsg);
		String msg = "当前预约的课时是：\n" + timeMsgs;
		tvMsg.setText(msg);

		Button btCancel = (Button) view.findViewById(R.id.notitle_option_dialog_btCancel);
		btCancel.setText("取消");

		Button btOk = (Button) view.findViewById(R.id.notitle_option_dialog_btOk);
		btOk.setText("确认");

		final Dialog mDialog = new Dialog(this, R.style.dialog);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		mDialog.setContentView(view);

		btOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitOrder(timeIds, timeTypes);
				mDialog.dismiss();
			}
		});

		btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		// The back key cannot close the dialog, so one of the two buttons must be used.
		mDialog.setCancelable(false);
		mDialog.show();
	}

	/**
	 * 定义网络连接返回结果
	 */
	private Handler handler = new Handler() {
		// Runs on the main thread. Every reply case reads "stateCode", and malformed JSON is only
		// printed, which leaves the view as it was.
		public void handleMessage(android.os.Message msg) {
			JSONObject job;
			switch (msg.what) {
			// On "ok" the server coach replaces the local one and the car list is requested; any
			// other code stops the chain here.
			case 1:
				String t_jsonStr = (String) msg.obj;
				try {
					// 获取JSONObject,转换为JSONObject。
					job = new JSONObject(t_jsonStr);
					// 获取命令ID
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						teacherInfoDatafinis(resObjectStr);

						getTeacherCarList();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Failure codes still redraw the profile from the fetched coach but do not request the
			// dates; "ok" parses the cars, redraws and requests the dates.
			case 2:
				String c_jsonStr = (String) msg.obj;
				try {
					// 获取JSONObject,转换为JSONObject。
					job = new JSONObject(c_jsonStr);
					// 获取命令ID
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "查询失败！", 6).show();
						updateActivity();
					} else if (code.equals("noRes")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "没有查询结果！", 6).show();
						updateActivity();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						teacherCarListDatafinis(resObjectStr);

						getTeacherDateList();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// "timeOut" hides the date and slot sections and puts the same message in both text
			// fields. "ok" parses dates only when openOff is "0"; otherwise nothing is drawn.
			case 3:
				String date_jsonStr = (String) msg.obj;
				try {
					// 获取JSONObject,转换为JSONObject。
					job = new JSONObject(date_jsonStr);
					// 获取命令ID
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "查询失败！", 6).show();
						updateDateLayout();
					} else if (code.equals("noRes")) {
						updateDateLayout();
					} else if (code.equals("timeOut")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "当前时间段不能约车！", 6).show();
						noTimeTextMsg.setText("当前时间段不能约车！");
						layoutTimeMenu.setVisibility(View.GONE);
						layoutTimeTitle.setVisibility(View.GONE);
						layoutTime.setVisibility(View.GONE);
						textTimePromat.setText("当前时间段不能约车！");
						textTimePromat.setVisibility(View.VISIBLE);
						updateSubOrderBut();
					} else if (code.equals("ok")) {
						/** 判断教练是否关闭，关闭不获取日期表，不显示日期表 */
						String openOffStr = teacher.getOpenOff();//教练开关
						if (openOffStr != null && !openOffStr.equals("") && openOffStr.equals("0")) {
							String resObjectStr = job.getString("resObject");
							teacherDateListDatafinis(resObjectStr, 1);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Failure codes redraw the slot rows from whatever lsonetime currently holds; "ok"
			// parses and draws the new day.
			case 4:
				String time_jsonStr = (String) msg.obj;
				try {
					// 获取JSONObject,转换为JSONObject。
					job = new JSONObject(time_jsonStr);
					// 获取命令ID
					String code = job.getString("stateCode");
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
			// On "ok" the orders are serialized and handed to OrderPayActivity, and this screen
			// finishes. The progress dialog is closed for every stateCode.
			case 5:
				String order_jsonStr = (String) msg.obj;
				try {
					// 获取JSONObject,转换为JSONObject。
					job = new JSONObject(order_jsonStr);
					// 获取命令ID
					String code = job.getString("stateCode");
					if (code.equals("saveError")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "预约失败!", Toast.LENGTH_LONG).show();
					} else if (code.equals("methedError")) {
						Toast.makeText(NewACarOrderInfoActivity.this, "预约失败!", Toast.LENGTH_LONG).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						serversOrderData(resObjectStr);
						try {
							Intent in = new Intent();
							in.setClass(NewACarOrderInfoActivity.this, OrderPayActivity.class);
							String orderTimeStr = MySerialize.serialize(ls_sorder);
							in.putExtra("orderTime", orderTimeStr);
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
				hintDialog.dismiss();
				break;
			case 6:
				String cell_jsonStr = (String) msg.obj;
				// The value is read before any change, so the toast describes the action that was
				// requested.
				String StuCollectionStr = teacher.getStuCollection();
				try {
					// 获取JSONObject,转换为JSONObject。
					job = new JSONObject(cell_jsonStr);
					// 获取命令ID
					String code = job.getString("stateCode");
					if (code.equals("noUpdate")) {
						if (StuCollectionStr.equals("0")) {
							Toast.makeText(NewACarOrderInfoActivity.this, "收藏失败!", Toast.LENGTH_LONG).show();
						} else if (StuCollectionStr.equals("1")) {
							Toast.makeText(NewACarOrderInfoActivity.this, "取消收藏失败!", Toast.LENGTH_LONG).show();
						}
					} else if (code.equals("ok")) {
						if (StuCollectionStr.equals("0")) {
							Toast.makeText(NewACarOrderInfoActivity.this, "已收藏!", Toast.LENGTH_LONG).show();
							teacher.setStuCollection("1");
						} else if (StuCollectionStr.equals("1")) {
							Toast.makeText(NewACarOrderInfoActivity.this, "已取消!", Toast.LENGTH_LONG).show();
							teacher.setStuCollection("0");
						}

						updateCollectionTextState();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The four rejection codes untick the box, remove its button and relabel it. "ok" adds
			// the slot to lsorder only if the box is still ticked, because the user may have
			// unticked it while waiting.
			case 7:
				String checd_jsonStr = (String) msg.obj;
				try {
					// 获取JSONObject,转换为JSONObject。
					job = new JSONObject(checd_jsonStr);
					// 获取命令ID
					String code = job.getString("stateCode");
					if (code.equals("timeError")) {
						oneTime.setChecked(false);
						oneCheckBox.setChecked(false);
						oneCheckBox.setButtonDrawable(null);
						oneCheckBox.setText("课时重叠");
						oneCheckBox.setTextColor(getResources().getColor(R.color.red_FF1200));
						Toast.makeText(NewACarOrderInfoActivity.this, "当前时间段已约过课程！", Toast.LENGTH_LONG).show();
					} else if (code.equals("teacherError")) {
						oneTime.setChecked(false);
						oneCheckBox.setChecked(false);
						oneCheckBox.setButtonDrawable(null);
						oneCheckBox.setText("已被预约");
						oneCheckBox.setTextColor(getResources().getColor(R.color.red_FF1200));
						Toast.makeText(NewACarOrderInfoActivity.this, "当前教练已被预约！", Toast.LENGTH_LONG).show();
					} else if (code.equals("checkError")) {
						oneTime.setChecked(false);
						oneCheckBox.setChecked(false);
						oneCheckBox.setButtonDrawable(null);
						oneCheckBox.setText("课时重叠");
						oneCheckBox.setTextColor(getResources().getColor(R.color.red_FF1200));
						Toast.makeText(NewACarOrderInfoActivity.this, "预约错误！", Toast.LENGTH_LONG).show();
					} else if (code.equals("oldTime")) {
						oneTime.setChecked(false);
						oneCheckBox.setChecked(false);
						oneCheckBox.setButtonDrawable(null);
						oneCheckBox.setText("已过期");
						oneCheckBox.setTextColor(getResources().getColor(R.color.gray_e5e5e5));
					} else if (code.equals("ok")) {
						if (oneCheckBox.isChecked()) {
							lsorder.add(oneTime);
						} else {
							lsorder.remove(oneTime);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after every reply to a check, so the dialog closes and the button reflects
				// the new lsorder.
				hintDialog.dismiss();
				updateSubOrderBut();
				break;

			// The worker threads in this class never post 201 or 202; the handler is also passed
			// to postData.
			case 201:
				Toast.makeText(NewACarOrderInfoActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(NewACarOrderInfoActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			case 404:
				// hintDialog is null until the first submit or check, so it is guarded before
				// dismissal.
				if (hintDialog != null) {
					hintDialog.dismiss();
				}
				Toast.makeText(NewACarOrderInfoActivity.this, "服务器异常...", 6).show();
				break;
			default:
				break;
			}
		};
	};

}
