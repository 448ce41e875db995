/*
 * Builds a screen for querying timed car bookings: the user picks a subject, a license type, one
 * of five dates and a time slot, then opens the result list with those choices. On creation the
 * license types are fetched on a worker thread, and tapping a subject fetches the time slots for
 * that subject. Each network reply is posted as a Message to the main-thread handler, which checks
 * the JSON status, fills a list and calls updateView to rebuild all four chip groups. Selection
 * state is kept in the value fields and their index fields, and the OK button goes on only when
 * all four values are set.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.LicenseType;
import com.solrino.sclient.bean.TimeType;
import com.solrino.sclient.utils.DateUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.view.WarpLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计时约车选择界面
 *
 */
public class TimeCarSelectActivity extends BaseActivity implements OnClickListener {

	private ImageView imgBack; // 返回按钮
	
	private TextView tvTitle; // 标题
	
	private WarpLinearLayout selectContent1; // 选中内容部分1
	
	private WarpLinearLayout selectContent2; // 选中内容部分2
	
	private WarpLinearLayout selectContent3; // 选中内容部分3
	
	private WarpLinearLayout selectContent4; // 选中内容部分4
	
	private LinearLayout timeParentLayout; // 训练计时条件
	
	private TextView tvOk; // 确定按钮
	
	//科目数据
	private static final String[] courses = {"科目二普通","科目二考场","科目三"};
	/**
	 * Holds the subject code "1", "2" or "3", matching positions 0, 1 and 2 of courses; it is null
	 * until a subject chip is tapped.
	 */
	private String course = null;
	/**
	 * Index of the highlighted subject chip; it starts at 0, so the first tap greys chip 0 before
	 * highlighting the tapped one.
	 */
	private int courseIndex;
	
	//驾照类型
	private List<LicenseType> licenseTypes = new ArrayList<LicenseType>();
	/**
	 * The whole chosen LicenseType object; it is passed as-is to the list page, and its name is
	 * used to restore the highlight after a rebuild.
	 */
	private LicenseType license = null;
	/**
	 * Same role as courseIndex, but for the license chips.
	 */
	private int licenseIndex;
	
	//选择的日期
	private List<String> datelist = new ArrayList<String>();
	
	//选中的日期值
	private String dateVal = null;
	/**
	 * Index of the highlighted date chip; it is used only to grey the previous chip on the next
	 * date tap.
	 */
	private int dateValIndex;

	//时间段集合
	private List<TimeType> timeTypes = new ArrayList<TimeType>();
	//时间段
	private String timeTypeVal = null;
	/**
	 * Reset to 0 whenever a new slot list arrives or the subject changes, since an old index could
	 * point past the end of the rebuilt chip list.
	 */
	private int timeTypeIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_car_activity);
		// initView must run before getLicenseType, because the reply leads to updateView, which
		// needs the views to be bound.
		this.initView();
		this.getLicenseType();
	}

	private void initView() {
		this.imgBack = (ImageView) this.findViewById(R.id.header_back);
		this.tvTitle = (TextView) this.findViewById(R.id.header_title);
		this.selectContent1 = (WarpLinearLayout) this.findViewById(R.id.time_car_activity_selectContent1);
		this.selectContent2 = (WarpLinearLayout) this.findViewById(R.id.time_car_activity_selectContent2);
		this.selectContent3 = (WarpLinearLayout) this.findViewById(R.id.time_car_activity_selectContent3);
		this.selectContent4 = (WarpLinearLayout) this.findViewById(R.id.time_car_activity_selectContent4);
		this.timeParentLayout = (LinearLayout) this.findViewById(R.id.time_car_activity_timeSelectLayout);
		this.tvOk = (TextView) this.findViewById(R.id.time_car_actiivity_tvOk);
		
		this.imgBack.setOnClickListener(this);
		this.tvTitle.setText("计时约车查询");
		this.tvOk.setOnClickListener(this);
	}

	/**
	 * Rebuilds every chip group from the current fields and is called after each network reply, so
	 * each group is emptied first. Subject and license chips get their highlight back from course
	 * and license. Date and slot chips are created unhighlighted.
	 */
	@SuppressLint("NewApi") private void updateView(){
		
		//刷新科目数据
		selectContent1.removeAllViews();
		// A new list is made on each rebuild, and the click listeners capture it, so a click only
		// touches chips from the same rebuild.
		final ArrayList<TextView> lscoursetext = new ArrayList<TextView>();//科目
		lscoursetext.clear();
		for (int i = 0; i < courses.length; i++) {
			final String courseStr = courses[i];
			final TextView tvCourse = new TextView(this);
			// The view id is the item's position in lscoursetext. The click handler reads it back
			// through v.getId() to find which item to un-highlight next time.
			tvCourse.setId(i);//用id来标识i
			tvCourse.setTextSize(12);
			tvCourse.setTextColor(this.getResources().getColor(R.color.grey_666666));
			tvCourse.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
			tvCourse.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tvCourse.setPadding(20, 15, 20, 15);
			tvCourse.setText(courseStr);
			selectContent1.addView(tvCourse);
			lscoursetext.add(tvCourse);
			
			// Maps the stored code back to a label, e.g. course "2" gives "科目二考场", which equals
			// courses[1], so chip 1 gets white text on the selected background.
			if (this.course != null) {
				String course_Str = "";
				if (this.course.equals("1")) {
					course_Str= "科目二普通";
				} else if (this.course.equals("2")) {
					course_Str= "科目二考场";
				} else if (this.course.equals("3")) {
					course_Str= "科目三";
				}
				
				if (course_Str.equals(courseStr)) {
					tvCourse.setTextColor(this.getResources().getColor(R.color.white_ffffff));
					tvCourse.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
				}
			}
			
			// Converts the tapped label back to a code, moves the highlight, then clears the date
			// and the slot because the slot list depends on the subject; getTimeType then reloads
			// the slots, and its reply rebuilds the whole screen again.
			tvCourse.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					//科目设定值
					String typeStr = ((TextView)v).getText().toString();
					if (typeStr.equals(TimeCarSelectActivity.courses[0])) {
						TimeCarSelectActivity.this.course = "1";
					} else if (typeStr.equals(TimeCarSelectActivity.courses[1])) {
						TimeCarSelectActivity.this.course = "2";
					} else if (typeStr.equals(TimeCarSelectActivity.courses[2])) {
						TimeCarSelectActivity.this.course = "3";
					}
					
					TextView text = lscoursetext.get(TimeCarSelectActivity.this.courseIndex);  
		    		text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.grey_666666));  
					text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
		    		//记录下一个选中的item,这里的v是你选中的item,同样的方法将自己的显示样式还原,这样就达到了重复选择的目的  
		    		TimeCarSelectActivity.this.courseIndex = v.getId();  
		    		text = (TextView)v;  
		    		text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.white_ffffff));
		    		text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
		    		//重新刷新时间数据
		    		TimeCarSelectActivity.this.dateVal = null;//重置日期
		    		TimeCarSelectActivity.this.timeTypeVal = null;//重置时间段
		    		TimeCarSelectActivity.this.timeTypeIndex = 0;
		    		TimeCarSelectActivity.this.getTimeType();
				}
			});
		}
		
		//刷新驾照类型数据
		selectContent2.removeAllViews();
		final ArrayList<TextView> lslicensetext = new ArrayList<TextView>();//驾照类型
		lslicensetext.clear();
		for (int i = 0; i < licenseTypes.size(); i++) {
			final LicenseType licenseType = licenseTypes.get(i);
			final String licenseTypeStr = licenseType.getLicenseType();
			final TextView tvLicenseType = new TextView(this);
			tvLicenseType.setId(i);//用id来标识i
			tvLicenseType.setTextSize(12);
			tvLicenseType.setTextColor(this.getResources().getColor(R.color.grey_666666));
			tvLicenseType.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
			tvLicenseType.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tvLicenseType.setPadding(30, 15, 30, 15);
			tvLicenseType.setText(licenseTypeStr);
			selectContent2.addView(tvLicenseType);
			lslicensetext.add(tvLicenseType);
			
			if (this.license != null && this.license.getLicenseType().equals(licenseTypeStr)) {
				tvLicenseType.setTextColor(this.getResources().getColor(R.color.white_ffffff));
				tvLicenseType.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
			}
			
			tvLicenseType.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// The captured licenseType is stored before the highlight moves; it is not
					// reset afterwards, so changing the license leaves the date and slot in place.
					TimeCarSelectActivity.this.license = licenseType;
					TextView text = lslicensetext.get(TimeCarSelectActivity.this.licenseIndex);  
		    		text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.grey_666666));  
					text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
		    		//记录下一个选中的item,这里的v是你选中的item,同样的方法将自己的显示样式还原,这样就达到了重复选择的目的  
		    		TimeCarSelectActivity.this.licenseIndex = v.getId();  
		    		text = (TextView)v;  
		    		text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.white_ffffff));
		    		text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
				}
			});
		}
		
		//刷新占时间段部分数据
		if (timeTypes.size() > 0) {
			this.timeParentLayout.setVisibility(View.VISIBLE);
			selectContent3.removeAllViews();
			selectContent4.removeAllViews();
			
			//组装日期集合
			datelist.clear();
			// Five dates are built by passing 0 to 4 to DateUtil.getDateStr; their text is both
			// the chip label and the value stored in dateVal.
			for (int i = 0; i < 5; i++) {
				datelist.add(DateUtil.getDateStr(i));
			}
			//刷新日期课程时间部分数据
			final ArrayList<TextView> lsdatetext = new ArrayList<TextView>();//日期
			lsdatetext.clear();
			for (int i = 0; i < datelist.size(); i++) {
				final String dateStr = datelist.get(i);
				final TextView tvDate = new TextView(this);
				tvDate.setId(i);//用id来标识i
				tvDate.setTextSize(12);
				tvDate.setTextColor(this.getResources().getColor(R.color.grey_666666));
				tvDate.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
				tvDate.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tvDate.setPadding(30, 15, 30, 15);
				tvDate.setText(dateStr);
				selectContent3.addView(tvDate);
				lsdatetext.add(tvDate);
				
				
				tvDate.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// dateStr is captured per chip, so each listener records its own date
						// string.
						TimeCarSelectActivity.this.dateVal = dateStr;//记录选择的日期值
						TextView text = lsdatetext.get(TimeCarSelectActivity.this.dateValIndex); 
						text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.grey_666666));  
						text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
			    		//记录下一个选中的item,这里的v是你选中的item,同样的方法将自己的显示样式还原,这样就达到了重复选择的目的  
			    		TimeCarSelectActivity.this.dateValIndex = v.getId();  
			    		text = (TextView)v;  
			    		text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.white_ffffff));
			    		text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
					}
				});
			}
			
			final ArrayList<TextView> lstimetext = new ArrayList<TextView>();//时间段
			lstimetext.clear();
			for (int i = 0; i < timeTypes.size(); i++) {
				final TimeType timeType = timeTypes.get(i);
				final TextView tvTimeType = new TextView(this);
				tvTimeType.setId(i);//用id来标识i
				tvTimeType.setTextSize(12);
				tvTimeType.setTextColor(this.getResources().getColor(R.color.grey_666666));
				tvTimeType.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
				tvTimeType.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tvTimeType.setPadding(30, 15, 30, 15);
				// A slot label is begin and end time joined by "_", e.g. begin "08:00" and end
				// "10:00" give "08:00_10:00".
				tvTimeType.setText(timeType.getStimeBeginTime() + "_" + timeType.getStimeEndTime());
				selectContent4.addView(tvTimeType);
				lstimetext.add(tvTimeType);
				
				tvTimeType.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						// A slot can be chosen only after a date; otherwise a toast is shown and
						// neither the value nor the highlight changes.
						if (TimeCarSelectActivity.this.dateVal != null) {
							//设置时间段
							TimeCarSelectActivity.this.timeTypeVal = timeType.getStimeBeginTime() + "_" + timeType.getStimeEndTime();
							
							TextView text = lstimetext.get(TimeCarSelectActivity.this.timeTypeIndex);  
							text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.grey_666666));  
							text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
				    		//记录下一个选中的item,这里的v是你选中的item,同样的方法将自己的显示样式还原,这样就达到了重复选择的目的  
				    		TimeCarSelectActivity.this.timeTypeIndex = v.getId();  
				    		text = (TextView)v;  
				    		text.setTextColor(TimeCarSelectActivity.this.getResources().getColor(R.color.white_ffffff));
				    		text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
						} else {
							Toast.makeText(TimeCarSelectActivity.this, "请先选择日期！", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		} else {
			// With no slots the whole date and slot block is hidden, although dateVal and
			// timeTypeVal keep whatever values they had.
			this.timeParentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 查询驾照类型信息
	 */
	private void getLicenseType() {
		// The request runs on a worker thread, and the result goes back to the UI only through
		// handler messages; postData also receives the handler.
		new Thread() {
			@Override
			public void run() {
				// 设置参数
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://www.driving-school.example:8888/drivers-app-main/driversApp/driversLicenseType/getSelectData.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);
				// A non-empty reply is posted as what=1 with the body as obj; a null or empty
				// reply ends up as a 404 message and a server error toast.
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (jsonStr != null && jsonStr.equals("201") && jsonStr.equals("202")) {

					} else {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 查询计时约车时间段
	 */
	private void getTimeType () {
		new Thread() {
			@Override
			public void run() {

				// 设置参数
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				//传入课程值
				if (TimeCarSelectActivity.this.course != null) {
					// Subjects 1 and 2 both send timeType "2", and subject 3 sends "3"; with
					// course null, no parameter is sent.
					if (TimeCarSelectActivity.this.course.equals("1") || TimeCarSelectActivity.this.course.equals("2")) {
						params.add(new BasicNameValuePair("timeType", "2"));
					} else if (TimeCarSelectActivity.this.course.equals("3")) {
						params.add(new BasicNameValuePair("timeType", "3"));
					}
				}
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData(
						"http://www.driving-school.example:8888/drivers-app-main/driversApp/driversTeacherTime/selectSysTime.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					// what=2 sends the reply to the slot branch of the handler; failures go
					// through the same 404 path as the license request.
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else {
					if (jsonStr != null && jsonStr.equals("201") && jsonStr.equals("202")) {

					} else {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				}
			}
		}.start();
	}
	
	/**
	 * Created during field initialisation on the main thread, so handleMessage, JSON parsing and
	 * updateView all run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: { // 查询驾照类型数据
				//Json字符串
				String l_jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(l_jsonStr);
					// stateCode "resError" and "noRes" only show a toast, "ok" passes resObject
					// on, and any other code is ignored; a JSONException is only printed.
					String code = job.getString("stateCode");
					if (code.equals("resError")){
						Toast.makeText(TimeCarSelectActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")){
						Toast.makeText(TimeCarSelectActivity.this, "没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						licenseTypeDatafinis(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			} break;
			
			case 2: { // 计时约车时间数据
				String time_jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(time_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")){
						Toast.makeText(TimeCarSelectActivity.this, "查询失败！", 6).show();
					} else if (code.equals("noRes")){
						Toast.makeText(TimeCarSelectActivity.this, "没有查询结果！", 6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						// Only an "ok" reply replaces the slot list, so after an error toast the
						// chips from the previous subject stay on screen.
						timesTypeDatafinis(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} break;
			
			// Codes 201 and 202 show long toasts about the network; 404 is what both worker
			// threads post for a null or empty reply.
			case 201:
				Toast.makeText(TimeCarSelectActivity.this,
						"网络连接断开，数据获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(TimeCarSelectActivity.this,
						"请检查网络是否连接！", Toast.LENGTH_LONG)
						.show();
				break;
			case 404:
				Toast.makeText(TimeCarSelectActivity.this, "服务器异常...",
						6).show();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 驾照类型数据处理
	 * @param resObjectStr
	 */
	private void licenseTypeDatafinis(String resObjectStr) {
		// The list is cleared first; if parsing fails partway, the entries read so far are kept
		// and still displayed by updateView.
		licenseTypes.clear();
		JSONArray jarray;
		try {
			jarray = new JSONArray(resObjectStr);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject job = jarray.getJSONObject(i);
				LicenseType licenseType = new LicenseType();
				licenseType.setLicenseTypeId(job.getString("licenseTypeId"));
				licenseType.setLicenseType(job.getString("licenseType"));
				licenseType.setCarType(job.getString("carType"));
				licenseType.setLicenseTypeState(job.getString("licenseTypeState"));
				licenseType.setLicenseCar(job.getString("licenseCar"));
				
				licenseTypes.add(licenseType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		//刷新数据
		updateView();
	}
	
	
	/**
	 * 计时约车时间段数据处理
	 * @param resObjectStr
	 */
	private void timesTypeDatafinis(String resObjectStr) {
		timeTypes.clear();
		// Resetting the index before the rebuild keeps the first slot tap from reading a stale
		// position in the new chip list.
		timeTypeIndex = 0;
		//json转集合
		Gson gjson = GsonUtils.getGson();
		// Gson replaces the field with a new list built from the resObject array; the slot chips
		// are then rebuilt from it.
		timeTypes = gjson.fromJson(resObjectStr,
				new TypeToken<List<TimeType>>() {
				}.getType());
		//刷新数据
		updateView();
	}

	@Override
	public void onClick(View v) {
		// This listener handles only the header back button and the OK button; chip clicks use
		// their own listeners.
		switch (v.getId()) {
		case R.id.header_back:
			this.finish();
			break;
			
		case R.id.time_car_actiivity_tvOk: { // 查询
			//判断条件
			if (course == null) {
				Toast.makeText(this, "请选择科目！", Toast.LENGTH_LONG).show();
				return;
			} 
			if (license == null) {
				Toast.makeText(this, "请选择驾照类型！", Toast.LENGTH_LONG).show();
				return;
			}
			if (dateVal == null) {
				Toast.makeText(this, "请选择日期！", Toast.LENGTH_LONG).show();
				return;
			}
			if (timeTypeVal == null) {
				Toast.makeText(this, "请选择时间段！", Toast.LENGTH_LONG).show();
				return;
			}
			
			//传递参数进入查询列表页面
			Intent in = new Intent();
			in.setClass(this, AboutCarListActivity.class);
			in.putExtra("course", course);
			// Putting the object itself as an extra requires LicenseType to be Serializable or
			// Parcelable.
			in.putExtra("license", license);
			in.putExtra("dateVal", dateVal);
			in.putExtra("timeTypeVal", timeTypeVal);
			// The start and end dates are sent as empty strings from this screen.
			in.putExtra("startDateStr", "");
			in.putExtra("endDateStr", "");
			this.startActivity(in);
		} break;
			
		default:
			break;
		}
	}
}
