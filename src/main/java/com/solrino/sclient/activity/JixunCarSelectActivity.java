/*
 * Lets the user pick a license type and a start and end date, then opens AboutCarListActivity with
 * those choices. onCreate builds the views, sets the start label to today and seeds calendar, then
 * a worker thread fetches license types; the handler parses the reply on the main thread, and
 * licenseTypeDatafinis refills licenseTypes and redraws the chip rows through updateView. The date
 * layouts open a dialog whose +/- buttons go through the shared onClick into changeSelectDate,
 * which edits mSelectCalendar; confirming copies it back into calendar and checks it against today
 * or the start date. The OK button requires a license and an end date not before the start.
 */
package com.solrino.sclient.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrino.sclient.R;
import com.solrino.sclient.activity.base.BaseActivity;
import com.solrino.sclient.bean.LicenseType;
import com.solrino.sclient.view.WarpLinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集训约车查询
 * */
public class JixunCarSelectActivity extends BaseActivity implements
		OnClickListener {
	private ImageView imgBack;
	private TextView tvTitle, tvOk;

	private WarpLinearLayout selectContent1, selectContent2;
	private LinearLayout selectStartDateLayout, selectEndDateLayout;
	private TextView selectStartDate, selectEndDate;

	private static final String[] courses = { "科目二" };
	private String course = null;
	private int courseIndex;
	private List<LicenseType> licenseTypes = new ArrayList<LicenseType>();
	/**
	 * Chosen license; null until a chip is tapped, and the OK button will not go on while it is
	 * null.
	 */
	private LicenseType license = null;
	/**
	 * List position of the highlighted license chip, so the next tap knows which chip to reset.
	 */
	private int licenseIndex;

	/**
	 * Holds today as yyyy-MM-dd once initData runs; endDateStr stays null until the end-date
	 * dialog accepts a value, which the OK button requires.
	 */
	private String startDateStr = null;
	private String endDateStr = null;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Captured once when the activity is built, time of day included; the start-date check
	 * compares the picked instant against it.
	 */
	Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jixun_car_activity);
		initView();
		initData();
		getLicenseType();
	}

	private void initView() {
		imgBack = (ImageView) findViewById(R.id.header_back);
		tvTitle = (TextView) findViewById(R.id.header_title);

		selectContent1 = (WarpLinearLayout) findViewById(R.id.jixun_car_activity_selectContent1);
		selectContent2 = (WarpLinearLayout) findViewById(R.id.jixun_car_activity_selectContent2);

		selectStartDateLayout = (LinearLayout) findViewById(R.id.jixun_car_activity_selectStartDateLayout);
		selectEndDateLayout = (LinearLayout) findViewById(R.id.jixun_car_activity_selectEndDateLayout);
		selectStartDate = (TextView) findViewById(R.id.jixun_car_activity_selectStartDate);
		selectEndDate = (TextView) findViewById(R.id.jixun_car_activity_selectEndDate);
		tvOk = (TextView) findViewById(R.id.jiuxn_car_actiivity_tvOk);

		imgBack.setOnClickListener(this);
		selectStartDateLayout.setOnClickListener(this);
		selectEndDateLayout.setOnClickListener(this);
		tvOk.setOnClickListener(this);
	}

	private void initData() {
		tvTitle.setText("集训约车查询");
		startDateStr = formatter.format(curDate);
		selectStartDate.setText(startDateStr);
		// calendar starts at curDate and is the base each dialog clones, so a dialog opens on
		// today or on the date last confirmed.
		calendar = Calendar.getInstance();

		calendar.setTime(curDate);
	}

	// 初始化页面数据
	@SuppressLint("NewApi")
	private void updateView() {
		// Cleared first because updateView runs after each successful reply and would otherwise
		// append a second set of chips.
		selectContent1.removeAllViews();

		for (int i = 0; i < courses.length; i++) {
			final String courseStr = courses[i];

			TextView tvCourse = new TextView(this);
			tvCourse.setId(i);
			tvCourse.setTextSize(12);
			tvCourse.setTextColor(getResources().getColor(R.color.white_ffffff));
			tvCourse.setBackground(getResources().getDrawable(
					R.drawable.textbg_selector));
			tvCourse.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tvCourse.setPadding(20, 15, 20, 15);

			tvCourse.setText(courseStr);

			selectContent1.addView(tvCourse);
		}

		selectContent2.removeAllViews();
		// Chips are kept in list order so the click handler can find the previously highlighted
		// one by licenseIndex.
		final ArrayList<TextView> lslicensetext = new ArrayList<TextView>();
		lslicensetext.clear();
		for (int i = 0; i < licenseTypes.size(); i++) {
			final LicenseType licenseType = licenseTypes.get(i);
			final String licenseTypeStr = licenseType.getLicenseType();
			TextView tvLicenseType = new TextView(this);
			// The id is the list position; the click handler reads it back through v.getId() as
			// the new licenseIndex, so it must match the index in lslicensetext.
			tvLicenseType.setId(i);
			tvLicenseType.setTextSize(12);
			tvLicenseType.setTextColor(getResources().getColor(
					R.color.grey_666666));
			tvLicenseType.setBackground(getResources().getDrawable(
					R.drawable.textbg_noselector));
			tvLicenseType.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tvLicenseType.setPadding(30, 15, 30, 15);

			tvLicenseType.setText(licenseTypeStr);

			selectContent2.addView(tvLicenseType);
			lslicensetext.add(tvLicenseType);

			// Re-highlights the chip whose text matches the kept license, so a previous choice
			// stays visible after a rebuild.
			if (license != null) {
				String licenseStr = license.getLicenseType();
				if (licenseStr.equals(licenseTypeStr)) {
					tvLicenseType.setTextColor(getResources().getColor(
							R.color.white_ffffff));
					tvLicenseType.setBackground(getResources().getDrawable(
							R.drawable.textbg_selector));
				}
			}

			tvLicenseType.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					license = licenseType;
					// Unhighlights the chip at the old licenseIndex before highlighting the tapped
					// one; licenseIndex starts at 0, so the first tap resets chip 0.
					TextView text = lslicensetext.get(licenseIndex);
					text.setTextColor(getResources().getColor(
							R.color.grey_666666));
					text.setBackground(getResources().getDrawable(
							R.drawable.textbg_noselector));

					licenseIndex = v.getId();
					text = (TextView) v;
					text.setTextColor(getResources().getColor(
							R.color.white_ffffff));
					text.setBackground(getResources().getDrawable(
							R.drawable.textbg_selector));
				}
			});
		}
	}

	private void getLicenseType() {
		new Thread() {
			@Override
			public void run() {
				LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
				// carType 2 asks the server for the training (集训) license types.
				params.add(new BasicNameValuePair("carType", String.valueOf(2)));// 车辆使用类型(2集训)

				System.out.println("提交的参数为：" + params.toString());
				// postData runs on this worker thread, off the UI thread; its result is handed to
				// handler as a message because views may only be touched on the main thread.
				String jsonStr = postData(
						"http://api.driving.example:8888/drivers-app-main/driversApp/driversLicenseType/getSelectData.do",
						params, handler);
				System.out.println("返回信息：" + jsonStr);

				// A null or empty reply becomes message 404 (server error toast); any other reply
				// is forwarded as what=1 with the raw JSON in obj.
				if (jsonStr == null || jsonStr.equals("")) {
					if (jsonStr == null || !jsonStr.equals("201")
							|| !jsonStr.equals("202")) {
						Message msg = new Message();
						msg.what = 404;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = jsonStr;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String l_jsonStr = (String) msg.obj;
				JSONObject job;
				try {
					job = new JSONObject(l_jsonStr);
					// stateCode decides the outcome: resError and noRes show toasts, ok parses
					// resObject into chips, and any other code does nothing. A malformed reply or
					// missing key only prints the exception.
					String code = job.getString("stateCode");
					if (code.equals("resError")) {
						Toast.makeText(JixunCarSelectActivity.this, "查询失败！",
								6).show();
					} else if (code.equals("noRes")) {
						Toast.makeText(JixunCarSelectActivity.this, "没有查询结果！",
								6).show();
					} else if (code.equals("ok")) {
						String resObjectStr = job.getString("resObject");
						licenseTypeDatafinis(resObjectStr);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 201:
				Toast.makeText(JixunCarSelectActivity.this, "网络连接断开，数据获取失败！",
						Toast.LENGTH_LONG).show();
				break;
			case 202:
				Toast.makeText(JixunCarSelectActivity.this, "请检查网络是否连接！",
						Toast.LENGTH_LONG).show();

				break;
			case 404:
				Toast.makeText(JixunCarSelectActivity.this, "服务器异常...", 6)
						.show();
				break;
			}

		}
	};

	/**
	 * Replaces licenseTypes with one LicenseType per array element, reading five string keys from
	 * each. A parse error stops the loop but keeps entries already added, and updateView still
	 * runs so the chips match the list.
	 */
	private void licenseTypeDatafinis(String resObjectStr) {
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
				licenseType.setLicenseTypeState(job
						.getString("licenseTypeState"));
				licenseType.setLicenseCar(job.getString("licenseCar"));
				licenseTypes.add(licenseType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		updateView();
	}

	private Calendar calendar;
	private Calendar mSelectCalendar;
	private TextView tv_select_birthday, tv_year_value, tv_month_value,
			tv_day_value;

	/**
	 * dateIndex 0 edits the start date and 1 the end date; text is the label updated on confirm.
	 * Callers clone calendar into mSelectCalendar first, since setValue at the end reads it, and
	 * the label fields are kept so the shared onClick can refresh them while the dialog is open.
	 */
	private void showDatePickerDialog(final int dateIndex, final TextView text) {
		final Dialog dialog = new Dialog(this, R.style.dialog);
		View view = LayoutInflater.from(this).inflate(
				R.layout.date_picker_dialog, null);
		dialog.setContentView(view);

		tv_select_birthday = (TextView) view
				.findViewById(R.id.tv_select_birthday);
		tv_year_value = (TextView) view.findViewById(R.id.tv_year_value);
		tv_month_value = (TextView) view.findViewById(R.id.tv_month_value);
		tv_day_value = (TextView) view.findViewById(R.id.tv_day_value);

		view.findViewById(R.id.tv_add_year).setOnClickListener(this);
		view.findViewById(R.id.tv_subtract_year).setOnClickListener(this);
		view.findViewById(R.id.tv_add_month).setOnClickListener(this);
		view.findViewById(R.id.tv_subtract_month).setOnClickListener(this);
		view.findViewById(R.id.tv_add_day).setOnClickListener(this);
		view.findViewById(R.id.tv_subtract_day).setOnClickListener(this);
		view.findViewById(R.id.btn_birthday_ensure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The edited copy is committed to calendar before the checks, so even a
						// refused date becomes the date the next dialog opens on.
						calendar = (Calendar) mSelectCalendar.clone();
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date date = calendar.getTime();

						if (dateIndex == 0) {
							// The start must not be before curDate: a date one day before today
							// shows a toast and leaves the dialog open for another try.
							if ((date.getTime()) >= (curDate.getTime())) {
								String selectDate = dateFormat.format(date);// 将选择好的时间转换成字符串
								text.setText(selectDate);
								startDateStr = selectDate;

								Log.e("startDateStr起始日期：", startDateStr);
								dialog.dismiss();
							} else {
								Toast.makeText(JixunCarSelectActivity.this,
										"选择查询的起始日期已过期!", Toast.LENGTH_LONG)
										.show();

							}

						} else if (dateIndex == 1) {
							try {
								SimpleDateFormat simDateFor = new SimpleDateFormat(
										"yyyy-MM-dd");
								// startDateStr parses to midnight while the picked date carries
								// curDate's time of day, so an end on the same day as the start
								// passes the check.
								Date startDate = simDateFor
										.parse(startDateStr);

								if (date.getTime() >= startDate.getTime()) {
									String selectDate = dateFormat
											.format(date);// 将选择好的时间转换成字符串
									text.setText(selectDate);
									endDateStr = selectDate;

									Log.e("startDateStr起始日期：", startDateStr);
									Log.e("endDateStr结束日期：", endDateStr);
									dialog.dismiss();
								} else {
									Toast.makeText(JixunCarSelectActivity.this,
											"选择查询的结束日期不合理!", Toast.LENGTH_LONG)
											.show();
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

					}

				});
		view.findViewById(R.id.btn_birthday_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// After showing, the dialog window is stretched to the full display width.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();

			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			dialog.getWindow().setAttributes(lp);
		}
		// Fills the labels from mSelectCalendar so the dialog opens on the cloned date.
		setValue(mSelectCalendar);
	}

	private void setValue(Calendar selectCalendar) {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = selectCalendar.getTime();
		String selectDate = dateFormat.format(date);// 将选择好的时间转换成字符串
		tv_select_birthday.setText(selectDate);

		tv_year_value.setText(selectCalendar.get(Calendar.YEAR) + "");
		// Calendar.MONTH is zero-based, so 1 is added for display: a stored 0 shows as 1.
		tv_month_value.setText((selectCalendar.get(Calendar.MONTH) + 1) + "");
		tv_day_value.setText(selectCalendar.get(Calendar.DAY_OF_MONTH) + "");
	}

	private void changeSelectDate(int field, int amount) {
		// Calendar.add carries overflow into larger fields: one day added to the 31st of a 31-day
		// month gives the 1st of the next month.
		mSelectCalendar.add(field, amount);
		setValue(mSelectCalendar);
	}

	@Override
	public void onClick(View v) {
		// One handler serves the screen's buttons and the dialog's +/- buttons, told apart by view
		// id.
		switch (v.getId()) {
		case R.id.tv_add_year:
			changeSelectDate(Calendar.YEAR, 1);
			break;
		case R.id.tv_subtract_year:
			changeSelectDate(Calendar.YEAR, -1);
			break;
		case R.id.tv_add_month:
			changeSelectDate(Calendar.MONTH, 1);
			break;
		case R.id.tv_subtract_month:
			changeSelectDate(Calendar.MONTH, -1);
			break;
		case R.id.tv_add_day:
			changeSelectDate(Calendar.DAY_OF_MONTH, 1);
			break;
		case R.id.tv_subtract_day:
			changeSelectDate(Calendar.DAY_OF_MONTH, -1);
			break;

		case R.id.header_back:
			finish();
			break;

		case R.id.jiuxn_car_actiivity_tvOk:
			// Checks run in order: license chosen, then end date chosen, then end not before
			// start.
			if (license == null) {
				Toast.makeText(JixunCarSelectActivity.this, "请选择驾照类型！",
						Toast.LENGTH_LONG).show();
			} else {
				if (endDateStr == null) {
					Toast.makeText(JixunCarSelectActivity.this, "请选择约车结束日期！",
							Toast.LENGTH_LONG).show();
				} else {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date startDate = sdf.parse(startDateStr);
						Date endDate = sdf.parse(endDateStr);
						if (endDate.getTime() < startDate.getTime()) {
							Toast.makeText(JixunCarSelectActivity.this,
									"结束日期不能在起始日期之前！", Toast.LENGTH_LONG).show();
							return;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					Intent in = new Intent();
					in.setClass(JixunCarSelectActivity.this,
							AboutCarListActivity.class);
					in.putExtra("license", license);
					in.putExtra("startDateStr", startDateStr);
					in.putExtra("endDateStr", endDateStr);
					// These three keys are sent as empty strings.
					in.putExtra("course", "");// 科目
					in.putExtra("dateVal", "");// 日期
					in.putExtra("timeTypeVal", "");// 时间段
					startActivity(in);
				}
			}

			break;

		case R.id.jixun_car_activity_selectStartDateLayout:
			// Each dialog edits a clone, so +/- presses leave calendar unchanged until confirm.
			mSelectCalendar = (Calendar) calendar.clone();
			int s_dateIndex = 0;
			showDatePickerDialog(s_dateIndex, selectStartDate);
			break;
		case R.id.jixun_car_activity_selectEndDateLayout:
			mSelectCalendar = (Calendar) calendar.clone();
			int e_dateIndex = 1;
			showDatePickerDialog(e_dateIndex, selectEndDate);
			break;

		}
	}
}
