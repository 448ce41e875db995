/*
 * Shows a paged list of driving coaches fetched from a server and lets the user narrow it by coach
 * name, course, date and time slot, license type and car. Each request runs on a new worker thread
 * that calls postData and posts the reply to one shared Handler, whose message code picks the
 * branch: 1 for the coach list, 2 for license types, 3 for time slots, and 201, 202, 404 or
 * LOAD_MORE_MSG otherwise. Filter state lives in fields seeded from the launching Intent and
 * changed by the filter dialogs; getTeacherList reads those fields each time it builds a request.
 * Paging is driven by the scroll listener, which bumps pageNum, while the OnRefasle flag keeps
 * list requests from overlapping. Tapping a coach opens one of two order screens, chosen by
 * whether the Intent carried both a start and an end date.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.adapter.AboutCarListAdapter;
import com.solrino.sclient.bean.DriversTeacher;
import com.solrino.sclient.bean.LicenseType;
import com.solrino.sclient.bean.TimeType;
import com.solrino.sclient.utils.DateUtil;
import com.solrino.sclient.utils.GsonUtils;
import com.solrino.sclient.utils.Utils;
import com.solrino.sclient.view.WarpLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnotro.dialog.util.CustomDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for the header buttons, the search button and list row taps. The
 * filter fields are written by click handlers on the main thread and read by the worker threads
 * that build requests, with no lock between them.
 */
public class AboutCarListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Message code the delayed timer posts once every coach has been loaded. It differs from the
	 * codes 1, 2, 3, 201, 202 and 404 that the handler also switches on.
	 */
	public static final int LOAD_MORE_MSG = 4097;

	private ImageView imgBack;
	
	private TextView tvTitle, tvScreen;

	private EditText etSearch;
	
	private TextView tvSearch;
	
	/**
	 * Rows currently shown. The list is cleared when page 1 arrives and appended for later pages,
	 * and each new adapter is built around this same list.
	 */
	private List<DriversTeacher> lscoach = new ArrayList<DriversTeacher>();
	
	private ListView mListView;
	
	private View loadMoreView;
	
	private TextView loadMoreMsg;
	
	private AboutCarListAdapter mAdapter;
	
	// 定位
	private LocationManager locationManager;

	/**
	 * Loading dialog shared by getLicenseType and getTimeType. List requests never create one, so
	 * the error branches null-check it before dismissing.
	 */
	private Dialog hintDialog;
	
	private String locationProvider;

	private double longitude = 0.0; // 经度

	private double latitude = 0.0; // 纬度
	
	/**
	 * Name filter, sent as teacherName. Null means no name filter; an empty string still counts as
	 * a filter when the page length is chosen.
	 */
	private String etSearchStr;
	
	/**
	 * First visible row, saved before the next page is requested. binderAdapter restores it
	 * because installing a new adapter scrolls the list back to the top.
	 */
	private int listItemIndex;

	// 筛选弹窗
	private Dialog screenDialog;
	private Dialog screenTimeDialog;
	
	/**
	 * Course code "1", "2" or "3", taken from the position of the tapped label in courses, or
	 * whatever string the Intent carried. When it is null or empty, the date and time slot are not
	 * sent either.
	 */
	private String course = null;
	
	/**
	 * Label order matters: the course click handler maps index 0, 1 and 2 to the codes "1", "2"
	 * and "3".
	 */
	private final static String[] courses = new String[] { "科目二普通", "科目二考场", "科目三"};
	
	/**
	 * Five date labels from DateUtil.getDateStr(0) through getDateStr(4), rebuilt each time the
	 * time dialog opens.
	 */
	private List<String> datelist = new ArrayList<String>();
	
	/**
	 * Chosen date, sent as timeDate. The time slot click refuses to store a slot while this is
	 * null.
	 */
	private String dateVal = null;
	
	/**
	 * Slots from the last getTimeType reply. timesTypeDatafinis replaces the whole list rather
	 * than appending to it.
	 */
	private List<TimeType> timeTypes = new ArrayList<TimeType>();
	
	/**
	 * Chosen slot as "begin_end", built from the slot's begin and end times; it is sent as
	 * beginEndTime.
	 */
	private String timeTypeVal = null;
	
	private List<LicenseType> licenseTypes = new ArrayList<LicenseType>();
	
	/**
	 * Chosen license, from the Intent or the filter dialog. Its getLicenseType() string is sent as
	 * licenseType and is handed to the dated order screen.
	 */
	private LicenseType license = null;
	
	/**
	 * Car labels. The tapped label text itself becomes car and is sent as carName.
	 */
	private final static String[] cars = new String[] { "雪铁龙", "皮卡"};
	
	private String car = null;
	
	// 记录上次选择的位置
	private int courseIndex;
	/**
	 * These indexes, like courseIndex, point into the option lists of the dialog currently open.
	 * All start at 0, so a first tap resets option 0's colors. They outlive each dialog, while the
	 * option views are recreated on every opening.
	 */
	private int dateValIndex;
	private int timeTypeIndex;
	private int licenseIndex;
	private int carIndex;
	
	/**
	 * Both come from the Intent. Each is sent as beginTime or endTime only when non-empty, and
	 * together they decide which order screen a row tap opens.
	 */
	private String startDateStr;
	private String endDateStr;
	
	/**
	 * Page length sent whenever any of the four filters is set.
	 */
	private static final int pageSize = 20;

	// 页码
	private int page = 1;
	 
	/**
	 * Page to request next. A value of 1 makes coachDatafinis replace the list; search and the
	 * filter OK button reset it to 1, and the scroll listener increments it.
	 */
	private int pageNum = 1;
	 
	 // 总页数
	private int totalPages;
	 
	/**
	 * Total row count from the last ok reply. The scroll listener requests another page only while
	 * lscoach.size() is below it. Example: with total 45 and 20 rows per page, pages 1 and 2 give
	 * 40 rows, so page 3 is requested; afterwards 45 is not below 45, so the no-more message shows
	 * instead.
	 */
	private int total;
	 
	/**
	 * Gate for scroll-triggered loads. It is false while a list request is pending or the no-more
	 * message is showing. Only the code 1 and LOAD_MORE_MSG branches set it back to true.
	 */
	private boolean OnRefasle = true;
	
	/**
	 * initData must fill the filter fields from the Intent before getTeacherList reads them.
	 * initView runs first so the list and footer views the handler touches already exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_car_list);
		
		initData();
		
		initView();
		
		getTeacherList(pageSize);
	}
	
	/**
	 * locationListener
	 */
	LocationListener locationListener = new LocationListener() {

		public void onStatusChanged(String provider, int status,
				Bundle arg2) {

		}

		public void onProviderEnabled(String provider) {

		}

		public void onProviderDisabled(String provider) {

		}

		public void onLocationChanged(Location location) {

		}
	};
	
	/**
	 * Stores the coordinates and reloads the list with the current pageNum and filters.
	 */
	private void getLocation(Location location) {
		// 得到当前的经度
		longitude = location.getLongitude();
		// 得到当前的纬度
		latitude = location.getLatitude();
		
		getTeacherList(pageSize);
	}

	/**
	 * Listener updates are removed only if locationManager was assigned.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
	
	/**
	 * Extras that are absent leave their fields null, which getTeacherList treats as no filter.
	 * The license extra must hold a serialized LicenseType for the cast to succeed.
	 */
	private void initData() {
		
		Intent in = getIntent();
		
		course = in.getStringExtra("course");
		
		license = (LicenseType) in.getSerializableExtra("license");
		
		dateVal = in.getStringExtra("dateVal");
		
		timeTypeVal = in.getStringExtra("timeTypeVal");
		
		startDateStr = in.getStringExtra("startDateStr");
		
		endDateStr = in.getStringExtra("endDateStr");
	}

	/**
	 * Wires the header, search box, list and load-more footer. The header_delete view is relabeled
	 * and shown here, and a click on it reaches onClick.
	 */
	private void initView() {
		
		imgBack = (ImageView) findViewById(R.id.header_back);
		
		imgBack.setOnClickListener(this);
		
		tvTitle = (TextView) findViewById(R.id.header_title);
		tvTitle.setText("我要约车");
		
		tvScreen = (TextView) findViewById(R.id.header_delete);
		tvScreen.setText("筛选");
		tvScreen.setVisibility(View.VISIBLE);
		tvScreen.setOnClickListener(this);
		
		etSearch = (EditText) findViewById(R.id.about_car_list_etSearch);
		
		tvSearch = (TextView) findViewById(R.id.about_car_list_search);
		
		tvSearch.setOnClickListener(this);
		
		mListView = (ListView) findViewById(R.id.about_car_list_listView);
		
		mListView.setOnItemClickListener(this);
		
		loadMoreView = (View) findViewById(R.id.loadMoreView);
		
		loadMoreMsg = (TextView) findViewById(R.id.load_more_view_tvMsg);
		
		// 下拉获取更多数据
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						// Acts only when scrolling stops with the last row visible. Other scroll
						// states are ignored.
						switch (scrollState) {
							// 当不滚动时
							case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
								// 判断滚动到底部
								if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
									// Clearing the flag before any request means further stops at
									// the bottom do nothing until the handler sets it again.
									if (OnRefasle) {
										OnRefasle = false;
										listItemIndex = mListView.getFirstVisiblePosition();
										loadMoreView.setVisibility(View.VISIBLE);
										
										// More rows exist on the server while the loaded count is
										// below total, so the next page is requested.
										if(lscoach.size() < total){
											pageNum = pageNum + 1;
											getTeacherList(pageSize);
										} else {
											// With nothing left to load, the footer shows the
											// no-more text. After 3000 ms a timer thread posts
											// LOAD_MORE_MSG through the handler, which hides the
											// footer on the main thread and re-enables loading.
											loadMoreMsg.setText(getResources().getString(R.string.load_more_msg_no));
											Timer timer = new Timer();
											TimerTask task = new TimerTask() {
												@Override
												public void run(){
													Message msg = new Message();
													msg.what = LOAD_MORE_MSG;
													handler.sendMessage(msg);
												}
											};
								            timer.schedule(task, 3000);
										}
									}
								}
					        break;
						}
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						
					}
				});
	}

	/**
	 * 获取教练列表数据
	 * @param pageSize 页容量
	 */
	private void getTeacherList(final int pageSize) {
		// The flag is cleared before the thread starts, so a scroll during the request cannot
		// start another. Parameters go in a fixed order, with empty strings for unset filters,
		// while beginTime and endTime are left out entirely when empty. Example: a search for "Li"
		// with no other filter sends teacherName=Li, empty courseType, timeDate, beginEndTime,
		// licenseType and carName, pageNum=1, and length=20.
		OnRefasle = false;
		new Thread() {
			public void run() {
				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				
				if (etSearchStr != null && !etSearchStr.equals("")) {
					params.add(new BasicNameValuePair("teacherName", etSearchStr));
				} else {
					params.add(new BasicNameValuePair("teacherName", ""));	
				}
				
				// Date and slot travel only with a course. With a course set they are added even
				// when dateVal or timeTypeVal is still null.
				if (course != null && !course.equals("")) {
					params.add(new BasicNameValuePair("courseType", course));
					params.add(new BasicNameValuePair("timeDate", dateVal));
					params.add(new BasicNameValuePair("beginEndTime", timeTypeVal));
				} else {
					params.add(new BasicNameValuePair("courseType", ""));
					params.add(new BasicNameValuePair("timeDate", ""));
					params.add(new BasicNameValuePair("beginEndTime", ""));
				}
				
				if (license != null) {
					params.add(new BasicNameValuePair("licenseType", license.getLicenseType()));
				} else {
					params.add(new BasicNameValuePair("licenseType", ""));
				}
				
				if (car != null) {
					params.add(new BasicNameValuePair("carName", car));
				} else {
					params.add(new BasicNameValuePair("carName", ""));
				}
				
				if (startDateStr != null && !startDateStr.equals("")) {
					params.add(new BasicNameValuePair("beginTime", startDateStr));
				}
				
				if (endDateStr != null && !endDateStr.equals("")) {
					params.add(new BasicNameValuePair("endTime", endDateStr));
				}
				
				params.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
				
				// 无任何筛选条件时一次取较多数据
				if (etSearchStr == null && course == null && license == null && car == null) {
					params.add(new BasicNameValuePair("length", String.valueOf(500)));
				} else {
					params.add(new BasicNameValuePair("length", String.valueOf(pageSize)));
				}

				System.out.println("提交的参数为：" + params.toString());
				// postData runs on this worker thread and also receives the handler. A non-empty
				// result reaches the handler as code 1; an empty one is reported as 404.
				String jsonStr = postData("http://www.school.example:8888/drivers-app-main/driversApp/driversStudentBespeak/initPage.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if(!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 获取驾照类型
	 */
	private void getLicenseType() {
		// Shows the loading dialog, posts with no parameters and sends the reply as code 2. The
		// handler passes it to licenseTypeDatafinis, which opens the filter dialog.
		hintDialog = CustomDialog.CreateDialog(this, "数据加载中...");
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		new Thread() {
			public void run() {

				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.school.example:8888/drivers-app-main/driversApp/driversLicenseType/getSelectData.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if(!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * 获取场地时间
	 */
	private void getTimeType() {
		// Maps course to a timeType parameter: "1" or "2" becomes "2", "3" stays "3", and any
		// other value sends no parameter. The reply travels as code 3 to timesTypeDatafinis, which
		// opens the time dialog.
		hintDialog = CustomDialog.CreateDialog(this, "数据加载中...");
		hintDialog.show();
		hintDialog.setCanceledOnTouchOutside(false);
		new Thread() {
			public void run() {

				List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();

				if (course != null) {
					if (course.equals("1") || course.equals("2")) {
						params.add(new BasicNameValuePair("timeType", "2"));
					} else if (course.equals("3")) {
						params.add(new BasicNameValuePair("timeType", "3"));
					}
				}
				
				System.out.println("提交的参数为：" + params.toString());
				String jsonStr = postData("http://www.school.example:8888/drivers-app-main/driversApp/driversTeacherTime/selectSysTime.do", params, handler);
				System.out.println("返回信息：" + jsonStr);
				if (jsonStr != null && !jsonStr.equals("")) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				} else if(!jsonStr.equals("201") && !jsonStr.equals("202")) {
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Constructed along with the activity, so its messages run on the main thread, where the views
	 * may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//加载更多数据
			case LOAD_MORE_MSG :
				OnRefasle = true;
				loadMoreView.setVisibility(View.GONE);
				break;
			// Flag and footer are reset before parsing, so a reply that fails to parse still
			// re-enables scrolling loads.
			case 1 :
					OnRefasle = true;
					loadMoreView.setVisibility(View.GONE);

					String c_jsonStr = (String) msg.obj;

					try {

						JSONObject job = new JSONObject(c_jsonStr);

						String code = job.getString("stateCode");

						if (code.equals("resError")) {

							Toast.makeText(AboutCarListActivity.this,
									"查询失败！", Toast.LENGTH_SHORT).show();

						} else if (code.equals("noRes")) {

							Toast.makeText(AboutCarListActivity.this,
									"没有查询结果！", Toast.LENGTH_SHORT).show();
							lscoach.clear();
							binderAdapter();
						} else if (code.equals("ok")) {

							// resObject is read as a string and parsed again as an object carrying
							// total, totalPages, page and objectList.
							String resObjectStr = job.getString("resObject");

							JSONObject obj = new JSONObject(resObjectStr);

							total = obj.getInt("total");

							totalPages = obj.getInt("totalPages");

							page = obj.getInt("page");

							String objectListStr = obj.getString("objectList");
							
							coachDatafinis(objectListStr);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				break;
			case 2 : 
				String l_jsonStr = (String) msg.obj;
				
				try {
					JSONObject job = new JSONObject(l_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(AboutCarListActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(AboutCarListActivity.this, "没有查询结果！", Toast.LENGTH_SHORT).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						licenseTypeDatafinis(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Reached whether the parse succeeded or not, so the loading dialog always closes
				// for code 2. The code 3 branch does the same.
				hintDialog.dismiss();
				break;
			case 3 : 
				String time_jsonStr = (String) msg.obj;
				
				try {
					JSONObject job = new JSONObject(time_jsonStr);
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(AboutCarListActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(AboutCarListActivity.this, "没有查询结果！", Toast.LENGTH_SHORT).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						timesTypeDatafinis(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				hintDialog.dismiss();
				break;
			
			case 201 :
				if (hintDialog != null) {
					hintDialog.dismiss();
				}
				Toast.makeText(AboutCarListActivity.this, "网络连接断开，数据获取失败！", Toast.LENGTH_LONG).show();
				break;
			
			case 202 :
				if (hintDialog != null) {
					hintDialog.dismiss();
				}
				Toast.makeText(AboutCarListActivity.this, "请检查网络是否连接！", Toast.LENGTH_LONG).show();
				break;
			
			// Unlike code 1, this branch leaves OnRefasle and the footer unchanged.
			case 404 :
				Toast.makeText(AboutCarListActivity.this, "服务器异常...", Toast.LENGTH_SHORT).show();
				
				if (hintDialog != null) {
					hintDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 教练数据处理
	 * @param resObjectStr
	 */
	private void coachDatafinis(String resObjectStr) {
		
		// Page 1 replaces the rows and later pages append. Example: pageNum 2 with 20 rows present
		// and 20 parsed gives 40.
		if(pageNum == 1){
			lscoach.clear();
		}
		
		List<DriversTeacher> lsteacher = new ArrayList<DriversTeacher>();
		
		Gson gjson = GsonUtils.getGson();
		lsteacher = gjson.fromJson(resObjectStr,
				new TypeToken<List<DriversTeacher>>() {
				}.getType());
		
		lscoach.addAll(lsteacher);
		
		binderAdapter();
	}
	
	/**
	 * 驾照类型处理
	 * @param resObjectStr
	 */
	private void licenseTypeDatafinis(String resObjectStr) {
		licenseTypes.clear();
		
		try {
			JSONArray jarray = new JSONArray(resObjectStr);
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
		showScreenDialog();
	}
	
	/**
	 * 时间类型处理
	 * @param resObjectStr
	 */
	private void timesTypeDatafinis(String resObjectStr) {
		// The index goes back to 0 because the old slot views no longer match the new list.
		timeTypes.clear();
		timeTypeIndex = 0;
		
		Gson gjson = GsonUtils.getGson();
		timeTypes = gjson.fromJson(resObjectStr,
				new TypeToken<List<TimeType>>() {
				}.getType());
		
		showScreenTimeDialog();
	}
	
	/**
	 * 绑定数据
	 */
	private void binderAdapter() {
		
		// A new adapter is installed on every bind instead of reusing the old one. The saved row
		// is restored only for pages after the first.
		mAdapter = new AboutCarListAdapter(AboutCarListActivity.this, lscoach);
		
		mListView.setAdapter(mAdapter);
		
		mAdapter.notifyDataSetChanged();
		
		if(pageNum > 1) {
			mListView.setSelection(listItemIndex);
		}
	}
	
	/**
	 * 显示筛选窗口
	 */
	@SuppressLint("NewApi")
	private void showScreenDialog() {
		
		// Builds the filter dialog from scratch on each call, with one tappable option per course
		// label, loaded license type and car label. Option lists are local, so each tap only
		// changes the fields and indexes.
		View view = LayoutInflater.from(this).inflate(R.layout.coach_screen_dialog, null);
		
		WarpLinearLayout coursesLayout = (WarpLinearLayout) view.findViewById(R.id.coach_screen_dialog_courseTypeLayout);
		WarpLinearLayout licensesLayout = (WarpLinearLayout) view.findViewById(R.id.coach_screen_dialog_licenseTypeLayout);
		WarpLinearLayout carTypeLayout = (WarpLinearLayout) view.findViewById(R.id.coach_screen_dialog_carTypeLayout);
		
		TextView tvTimeTitle = (TextView) view.findViewById(R.id.coach_screen_dialog_timeTitle);
		WarpLinearLayout timeTypeLayout = (WarpLinearLayout) view.findViewById(R.id.coach_screen_dialog_timeLayout);
		
		Button btCancel = (Button) view.findViewById(R.id.coach_screen_dialog_btCancel);
		Button btOk = (Button) view.findViewById(R.id.coach_screen_dialog_btOk);
		
		coursesLayout.removeAllViews();
		timeTypeLayout.removeAllViews();
		licensesLayout.removeAllViews();
		carTypeLayout.removeAllViews();
		
		ArrayList<TextView> lscoursetext = new ArrayList<TextView>();

		lscoursetext.clear();
		for (int i = 0; i < courses.length; i++) {

			String courseStr = courses[i];

			TextView tvCourse = new TextView(AboutCarListActivity.this);
			// Each option's id is its index in the matching ls...text list. The click handlers rely
			// on v.getId() to find the option that should become highlighted next time.
			tvCourse.setId(i);
			tvCourse.setTextSize(12);
			tvCourse.setTextColor(getResources().getColor(R.color.grey_666666));
			tvCourse.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));

			// 这里默认绑定的是xml中的布局 必须重新绑定到通用布局中
			tvCourse.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置padding
			tvCourse.setPadding(20, 15, 20, 15);
			// 给textview赋值
			tvCourse.setText(courseStr);

			// 最后将每个textview添加到视图中
			coursesLayout.addView(tvCourse);
			lscoursetext.add(tvCourse);

			tvCourse.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					
					// The label is matched against courses to choose the course code.
					String typeStr = ((TextView)v).getText().toString();
					
					if (typeStr.equals(courses[0])) {
						course = "1";
					}else if (typeStr.equals(courses[1])) {
						course = "2";
					}else if (typeStr.equals(courses[2])) {
						course = "3";
					}
					
					// Resets the colors of the option recorded by the previous tap, which may date
					// from an earlier opening of the dialog, then highlights the tapped one.
					TextView text = lscoursetext.get(courseIndex);
					text.setTextColor(getResources().getColor(R.color.grey_666666));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
					
					courseIndex = v.getId();
					
					text = (TextView) v;
					text.setTextColor(getResources().getColor(R.color.white_ffffff));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
					
					// Picking a course also fetches that course's time slots, which leads on to
					// the time dialog.
					getTimeType();
				}
			});
		}
		
		ArrayList<TextView> lslicensetext = new ArrayList<TextView>();
		lslicensetext.clear();
		for (int i = 0; i < licenseTypes.size(); i++) {
			final LicenseType licenseType = licenseTypes.get(i);

			TextView tvLicenseType = new TextView(AboutCarListActivity.this);
			tvLicenseType.setId(i);
			tvLicenseType.setTextSize(12);
			tvLicenseType.setTextColor(getResources().getColor(R.color.grey_666666));
			tvLicenseType.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));

			// 这里默认绑定的是xml中的布局 必须重新绑定到通用布局中
			tvLicenseType.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置padding
			tvLicenseType.setPadding(30, 15, 30, 15);
			// 给textview赋值
			tvLicenseType.setText(licenseType.getLicenseType());

			// 最后将每个textview添加到视图中
			licensesLayout.addView(tvLicenseType);
			lslicensetext.add(tvLicenseType);

			tvLicenseType.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					
					// Stores the whole LicenseType captured for this option, not just its label.
					license = licenseType;
					
					TextView text = lslicensetext.get(licenseIndex);
					text.setTextColor(getResources().getColor(R.color.grey_666666));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
					
					licenseIndex = v.getId();
					
					text = (TextView) v;
					text.setTextColor(getResources().getColor(R.color.white_ffffff));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
				}
			});
		}
		
		ArrayList<TextView> lscartext = new ArrayList<TextView>();
		lscartext.clear();
		for (int i = 0; i < cars.length; i++) {
			String carStr = cars[i];

			TextView tvCar = new TextView(AboutCarListActivity.this);
			tvCar.setId(i);
			tvCar.setTextSize(12);
			tvCar.setTextColor(getResources().getColor(R.color.grey_666666));
			tvCar.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));

			// 这里默认绑定的是xml中的布局 必须重新绑定到通用布局中
			tvCar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置padding
			tvCar.setPadding(20, 15, 20, 15);
			// 给textview赋值
			tvCar.setText(carStr);

			// 最后将每个textview添加到视图中
			carTypeLayout.addView(tvCar);
			lscartext.add(tvCar);

			tvCar.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					
					String typeStr = ((TextView)v).getText().toString();
					
					car = typeStr;
					
					TextView text = lscartext.get(carIndex);
					text.setTextColor(getResources().getColor(R.color.grey_666666));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
					
					carIndex = v.getId();
					
					text = (TextView) v;
					text.setTextColor(getResources().getColor(R.color.white_ffffff));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
				}
			});
		}
		
		// Window attributes are read and written back unchanged.
		screenDialog = new Dialog(AboutCarListActivity.this, R.style.dialog);
		Window dialogWindow = screenDialog.getWindow();
		WindowManager.LayoutParams params = screenDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		screenDialog.setContentView(view);

		btCancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clears every filter, the name included, but sends no request, so the
						// current rows stay until the next load.
						course = null;
						dateVal = null;
						timeTypeVal = null;
						license = null;
						car = null;
						etSearchStr = null;
						screenDialog.dismiss();
					}
				});
		btOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Resetting pageNum makes the reply replace the list instead of appending
						// to it.
						screenDialog.dismiss();
						
						pageNum = 1;
						getTeacherList(pageSize);
					}
				});
		
		if (screenDialog.isShowing()) {
			screenDialog.dismiss();
		}
		screenDialog.show();
		// Touches outside the dialog are ignored, so it closes through its buttons or the back
		// key.
		screenDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 显示筛选时间窗口
	 */
	@SuppressLint("NewApi")
	private void showScreenTimeDialog() {
		
		// Builds the date and time slot picker. A date tap only records the date; a slot tap is
		// what closes the picker.
		View view = LayoutInflater.from(this).inflate(R.layout.coach_screen_time_dialog, null);
		
		WarpLinearLayout dateLayout = (WarpLinearLayout) view.findViewById(R.id.coach_screen_time_dialog_dateLayout);
		WarpLinearLayout timeLayout = (WarpLinearLayout) view.findViewById(R.id.coach_screen_time_dialog_timeLayout);
		
		dateLayout.removeAllViews();
		timeLayout.removeAllViews();
		
		//获取近5天日期
		datelist.clear();
		for (int i = 0; i < 5; i++) {
			String dateStr = DateUtil.getDateStr(i);
			datelist.add(dateStr);
		}

		ArrayList<TextView> lsdatetext = new ArrayList<TextView>();
		lsdatetext.clear();
		for (int i = 0; i < datelist.size(); i++) {
			final String dateStr = datelist.get(i);

			TextView tvDate = new TextView(AboutCarListActivity.this);
			tvDate.setId(i);
			tvDate.setTextSize(12);
			tvDate.setTextColor(getResources().getColor(R.color.grey_666666));
			tvDate.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));

			// 这里默认绑定的是xml中的布局 必须重新绑定到通用布局中
			tvDate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置padding
			tvDate.setPadding(30, 15, 30, 15);
			// 给textview赋值
			tvDate.setText(dateStr);

			// 最后将每个textview添加到视图中
			dateLayout.addView(tvDate);
			lsdatetext.add(tvDate);

			tvDate.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					
					dateVal = dateStr;
					
					TextView text = lsdatetext.get(dateValIndex);
					text.setTextColor(getResources().getColor(R.color.grey_666666));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
					
					dateValIndex = v.getId();
					
					text = (TextView) v;
					text.setTextColor(getResources().getColor(R.color.white_ffffff));
					text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
				}
			});
		}

		ArrayList<TextView> lstimetext = new ArrayList<TextView>();

		lstimetext.clear();
		for (int i = 0; i < timeTypes.size(); i++) {
			final TimeType timeType = timeTypes.get(i);

			TextView tvTimeType = new TextView(AboutCarListActivity.this);
			tvTimeType.setId(i);
			tvTimeType.setTextSize(12);
			tvTimeType.setTextColor(getResources().getColor(R.color.grey_666666));
			tvTimeType.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));

			// 这里默认绑定的是xml中的布局 必须重新绑定到通用布局中
			tvTimeType.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置padding
			tvTimeType.setPadding(30, 15, 30, 15);
			// 给textview赋值
			tvTimeType.setText(timeType.getStimeBeginTime() + "_"
					+ timeType.getStimeEndTime());

			// 最后将每个textview添加到视图中
			timeLayout.addView(tvTimeType);
			lstimetext.add(tvTimeType);

			tvTimeType.setOnClickListener(new View.OnClickListener() {
						
				@Override
				public void onClick(View v) {
					
					// A slot can be chosen only after a date. Choosing one stores the "begin_end"
					// string and closes this dialog, leaving the filter dialog beneath it.
					if (dateVal != null) {
						timeTypeVal = timeType.getStimeBeginTime() + "_"
						+ timeType.getStimeEndTime();
						
						TextView text = lstimetext.get(timeTypeIndex);
						text.setTextColor(getResources().getColor(R.color.grey_666666));
						text.setBackground(getResources().getDrawable(R.drawable.textbg_noselector));
						
						timeTypeIndex = v.getId();
						
						text = (TextView) v;
						text.setTextColor(getResources().getColor(R.color.white_ffffff));
						text.setBackground(getResources().getDrawable(R.drawable.textbg_selector));
						
						screenTimeDialog.dismiss();
					} else {
						Toast.makeText(AboutCarListActivity.this, "请先选择日期！", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		
		screenTimeDialog = new Dialog(AboutCarListActivity.this, R.style.dialog);
		Window dialogWindow = screenTimeDialog.getWindow();
		WindowManager.LayoutParams params = screenTimeDialog.getWindow().getAttributes();
		dialogWindow.setAttributes(params);
		screenTimeDialog.setContentView(view);
		
		if (screenTimeDialog.isShowing()) {
			screenTimeDialog.dismiss();
		}
		screenTimeDialog.show();
		// Back cannot close this dialog. Apart from the check above, its only dismiss call is in
		// the slot click.
		screenTimeDialog.setCancelable(false);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears every filter and then defers to the default key handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			course = null;
			dateVal = null;
			timeTypeVal = null;
			license = null;
			car = null;
			etSearchStr = null;
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 查询
		case R.id.about_car_list_search:
			
			// When Utils.isFastClick() returns true, the click is ignored.
			if (!Utils.isFastClick()) {
				
				// pageNum is reset even when the input turns out empty and no request is sent.
				pageNum = 1;
				
				etSearchStr = etSearch.getText().toString().trim();
				
				if (etSearchStr == null || etSearchStr.equals("")) {
					Toast.makeText(AboutCarListActivity.this, "请输入教练名称...", Toast.LENGTH_SHORT).show();
				} else {
					// The box is emptied after searching, while etSearchStr keeps the name for
					// later pages.
					etSearch.setText("");
					getTeacherList(pageSize);
				}
			}
			break;
		case R.id.header_back :
			finish();
			break;
		// The header button shown in initView closes the screen, just as the back button does.
		case R.id.header_delete :
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Without both dates, the row opens NewACarOrderInfoActivity carrying only the coach. With
		// both, it opens JixunACarOrderInfoActivity with the dates and the license type string.
		// position indexes lscoach directly, since the adapter wraps that same list.
		if (startDateStr == null || startDateStr.equals("") || endDateStr == null || endDateStr.equals("")) {
			
			DriversTeacher teacher = lscoach.get(position);
			
			Intent in = new Intent();
			in.setClass(this, NewACarOrderInfoActivity.class);
			in.putExtra("teacherKEY", teacher);
			startActivity(in);
		} else {

			DriversTeacher teacher = lscoach.get(position);
			
			Intent in = new Intent();
			in.setClass(this, JixunACarOrderInfoActivity.class);
			in.putExtra("teacherKEY", teacher);
			in.putExtra("startDateStr", startDateStr);
			in.putExtra("endDateStr", endDateStr);
			Log.e("licenseType",license.getLicenseType());
			Log.e("licenseType",""+license);
			in.putExtra("licenseType", license.getLicenseType());
			startActivity(in);
		}
	}
}
