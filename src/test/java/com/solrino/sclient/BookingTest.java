/*
 * Exercises lesson booking against the school server running in the same JVM, with the seeded
 * student logged in before each test. It covers the booking menu; the timed search with its
 * course, licence, day and slot chips and its paged coach list; the name search and the
 * group-training range search; a coach's page with its day chips, slot boxes, car chips, collect
 * and dial actions; and the my-coaches tabs with navigation. Private helpers build the search
 * Intent, open a coach's page by name, pick a day's slot row and find the student's link row on
 * the server. Assertions check both the views and the server's tables read through Data.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrino.sclient.activity.ACarOrderInfoActivity;
import com.solrino.sclient.activity.AboutCarListActivity;
import com.solrino.sclient.activity.AboutCarTypeActivity;
import com.solrino.sclient.activity.CarInfoActivity;
import com.solrino.sclient.activity.JixunACarOrderInfoActivity;
import com.solrino.sclient.activity.JixunCarSelectActivity;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.MyTeacherActivity;
import com.solrino.sclient.activity.NewACarOrderInfoActivity;
import com.solrino.sclient.activity.OrderPayActivity;
import com.solrino.sclient.activity.OrderTypeActivity;
import com.solrino.sclient.activity.TimeCarSelectActivity;
import com.solrino.sclient.adapter.ACarOrderInfoAdapter;
import com.solrino.sclient.adapter.AboutCarListAdapter;
import com.solrino.sclient.bean.DriversCar;
import com.solrino.sclient.bean.DriversTeacher;
import com.solrino.sclient.bean.DriversTeacherTime;
import com.solrino.sclient.bean.LicenseType;
import com.solrino.sclient.map.util.AmapTTSController;
import com.solrino.sclient.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import om.driving.sclient.fragment.MyTeacherCollectionFragment;
import om.driving.sclient.fragment.MyTeacherFragment;
import schoolserver.Data;

/** Booking lessons: the 在线约车 menu, the coach search, a coach's page with its slots, my coaches. */
public class BookingTest extends AppTest {

	@Before
	public void loggedIn() {
		login();
	}

	@Test
	public void homeOpensTheBookingMenuWhoseEntriesOpenTheirScreens() {
		MainHomeActivity home = open(MainHomeActivity.class);
		// follow takes the Intent that home fired and opens it as a real activity.
		click(home, R.id.main_home_aboutCar);
		AboutCarTypeActivity menu = follow(home, AboutCarTypeActivity.class);

		click(menu, R.id.about_car_type_activity_timeLayout);
		// started takes the started Intents in order, so each click must start its own screen
		// before the next click is made.
		started(menu, TimeCarSelectActivity.class);
		click(menu, R.id.about_car_type_activity_jixunLayout);
		started(menu, JixunCarSelectActivity.class);
		click(menu, R.id.about_car_type_activity_aboutCarOrder);
		started(menu, OrderTypeActivity.class);
		click(menu, R.id.about_car_type_activity_coachCoaching);
		started(menu, MyTeacherActivity.class);
	}

	@Test
	public void timedSearchListsTheFreeCoachesTwentyAPage() {
		AboutCarTypeActivity menu = open(AboutCarTypeActivity.class);
		click(menu, R.id.about_car_type_activity_timeLayout);
		TimeCarSelectActivity select = follow(menu, TimeCarSelectActivity.class);
		ViewGroup courses = select.findViewById(R.id.time_car_activity_selectContent1);
		ViewGroup licenses = select.findViewById(R.id.time_car_activity_selectContent2);
		ViewGroup dates = select.findViewById(R.id.time_car_activity_selectContent3);
		ViewGroup times = select.findViewById(R.id.time_car_activity_selectContent4);
		// The licence chips come from the server; four children mean the reply has arrived, and C1
		// is the first.
		waitFor(() -> licenses.getChildCount() == 4);
		assertEquals("C1", text(licenses.getChildAt(0)));

		// 科目三 has the 2-hour table, 科目二 the 1-hour one; a slot picked in one (also while the other loads) is let go in the other.
		courses.getChildAt(0).performClick();
		// Course chip 0 loads the seven one-hour slots.
		waitFor(() -> times.getChildCount() == 7);
		dates.getChildAt(1).performClick();
		times.getChildAt(6).performClick();
		// Slot index 6 exists only in the seven-slot table, so after the switch to course chip 2
		// it must not carry over into the four-slot table.
		courses.getChildAt(2).performClick();
		dates.getChildAt(1).performClick();
		times.getChildAt(6).performClick();
		waitFor(() -> times.getChildCount() == 4);
		// The two-hour table starts at 08:00_10:00, and its times use an underscore.
		assertEquals("08:00_10:00", text(times.getChildAt(0)));
		dates.getChildAt(1).performClick();
		times.getChildAt(1).performClick();
		courses.getChildAt(0).performClick();
		waitFor(() -> times.getChildCount() == 7);
		// Day chip i shows DateUtil.getDateStr(i), for i from 0 to 4.
		assertEquals(DateUtil.getDateStr(0), text(dates.getChildAt(0)));
		assertEquals(DateUtil.getDateStr(4), text(dates.getChildAt(4)));

		licenses.getChildAt(0).performClick();
		dates.getChildAt(1).performClick();
		times.getChildAt(1).performClick();
		// The final choice is licence chip 0, day chip 1 and slot 1 of the one-hour table, and the
		// search Intent carries exactly those.
		click(select, R.id.time_car_actiivity_tvOk);
		Intent search = started(select, AboutCarListActivity.class);
		// Course chip 0 is sent as "1", and slot 1 of the one-hour table is sent as 08:00_09:00.
		assertEquals("1", search.getStringExtra("course"));
		assertEquals("C1", ((LicenseType) search.getSerializableExtra("license")).getLicenseType());
		assertEquals(DateUtil.getDateStr(1), search.getStringExtra("dateVal"));
		assertEquals("08:00_09:00", search.getStringExtra("timeTypeVal"));

		// 22 coaches teach C1 科目二普通; one has closed his 08:00 slot.
		AboutCarListActivity list = open(AboutCarListActivity.class, search);
		ListView coaches = list.findViewById(R.id.about_car_list_listView);
		// The first page holds 20 coaches.
		waitFor(() -> coaches.getAdapter() != null && coaches.getAdapter().getCount() == 20);
		// Selecting row 19, the last one, and reporting an idle scroll asks for the next page; 22
		// matching coaches minus the one with a closed slot leaves 21, so exactly one more row
		// arrives.
		coaches.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(coaches).getOnScrollListener().onScrollStateChanged(coaches, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> coaches.getAdapter().getCount() == 21);
		assertEquals("郑勇", ((DriversTeacher) coaches.getAdapter().getItem(20)).getTeacharName());
	}

	@Test
	public void aCoachFoundByNameOpensHisTimedPageOrHisGroupTraining() {
		// 张伟 has no reviews yet, so no praise rate.
		Data.find("teachers", "teacharId", "3").remove("goodCommPro");
		// Coach id 3, the one the name search finds, has lost goodCommPro on the server before
		// this list loads.
		AboutCarListActivity list = open(AboutCarListActivity.class, search(DateUtil.getDateStr(1)));
		ListView coaches = list.findViewById(R.id.about_car_list_listView);
		waitFor(() -> coaches.getAdapter() != null && coaches.getAdapter().getCount() == 20);
		// The name filter goes with the search, and only one coach matches it.
		type(list, R.id.about_car_list_etSearch, "张");
		click(list, R.id.about_car_list_search);
		waitFor(() -> coaches.getAdapter().getCount() == 1);
		assertEquals("张伟", ((DriversTeacher) coaches.getAdapter().getItem(0)).getTeacharName());
		// With no praise rate, the item shows a bare percent sign; next, a 30 by 35 bitmap is
		// cropped to 30 high, its shorter side.
		assertEquals("%", text(coaches.getAdapter().getView(0, null, coaches), R.id.about_car_list_item_tvRateOfPraise));
		// A photo a few pixels taller than wide is cropped to a square.
		assertEquals(30, AboutCarListAdapter.ImageCrop(Bitmap.createBitmap(30, 35, Bitmap.Config.RGB_565)).getHeight());
		clickItem(coaches, 0);
		Intent timed = started(list, NewACarOrderInfoActivity.class);
		// The timed page receives the coach as a Serializable extra under teacherKEY.
		assertEquals("3", ((DriversTeacher) timed.getSerializableExtra("teacherKEY")).getTeacharId());

		// With a date range (from 集训), only coaches with a group-training period then, and their period page.
		Intent range = search("");
		// An empty day and course, plus start and end dates three to five days ahead, switch the
		// list to the group-training search.
		range.putExtra("course", "");
		range.putExtra("startDateStr", DateUtil.getDateStr(3));
		range.putExtra("endDateStr", DateUtil.getDateStr(5));
		AboutCarListActivity groups = open(AboutCarListActivity.class, range);
		ListView groupCoaches = groups.findViewById(R.id.about_car_list_listView);
		waitFor(() -> groupCoaches.getAdapter() != null);
		// Only one seeded coach has a group-training period in that range.
		assertEquals(1, groupCoaches.getAdapter().getCount());
		clickItem(groupCoaches, 0);
		Intent group = started(groups, JixunACarOrderInfoActivity.class);
		assertEquals("王建国", ((DriversTeacher) group.getSerializableExtra("teacherKEY")).getTeacharName());
		// The period page receives the range's start date.
		assertEquals(DateUtil.getDateStr(3), group.getStringExtra("startDateStr"));
	}

	@Test
	public void aTickedSlotIsBookedAndOpensPayment() {
		NewACarOrderInfoActivity page = coachPage("张伟");
		assertEquals("张伟", text(page.findViewById(R.id.acar_order_info_item1_tvName)));
		ViewGroup menu = page.findViewById(R.id.acar_order_info_item1_layoutTimeMenu);
		// The page shows five day chips.
		assertEquals(5, menu.getChildCount());
		// Chip 1 shows the date without its first five characters.
		assertEquals(DateUtil.getDateStr(1).substring(5), text(menu.getChildAt(1)));

		View slot = day(page, 1, "08:00-09:00");
		RadioGroup types = slot.findViewById(R.id.acar_order_info_item4_RadioGroup);
		// Radio child 1 is the exam-ground type priced at 120.0, and the booked money checked
		// below matches it.
		assertEquals("C1科目二考场(￥120.0)", text(types.getChildAt(1)));
		((RadioButton) types.getChildAt(1)).setChecked(true);
		tick(slot);
		Button submit = page.findViewById(R.id.acar_order_info_btSubOrder);
		// Submit becomes clickable only after the server has approved the ticked slot.
		waitFor(submit::isClickable);

		submit.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm dialog lists each booked slot as its date, two spaces, and its time.
		assertEquals("当前预约的课时是：\n" + DateUtil.getDateStr(1) + "  08:00-09:00",
				text(confirm.findViewById(R.id.notitle_option_dialog_tvMsg)));
		confirm.findViewById(R.id.notitle_option_dialog_btOk).performClick();
		waitFor(page::isFinishing);
		Intent pay = started(page, OrderPayActivity.class);
		assertEquals("ACarOrderInfoActivity", pay.getStringExtra("activityName"));
		assertNotNull(pay.getStringExtra("orderTime"));

		// A slot id joins the coach id, the date without dashes and the start time without its
		// colon, so coach 3 at 08:00 gives 3-<date>-0800.
		String timeId = "3-" + DateUtil.getDateStr(1).replace("-", "") + "-0800";
		Map<String, Object> order = Data.find("bespeaks", "timeId", timeId);
		assertEquals("1", order.get("studentId"));
		// The new booking belongs to student 1, with state 1, source 2 and the price of the picked
		// type.
		assertEquals("1", order.get("bespeakState"));
		assertEquals("2", order.get("timeSourse"));
		assertEquals(120.0, order.get("bespeakSumMoney"));
		assertEquals("08:00-09:00", order.get("bespeakTime"));
		// The coach's slot is marked as taken, and the student's link to coach 3 gets isTeachar
		// set to 1.
		assertEquals("1", Data.find("teacherTimes", "timeId", timeId).get("timeState"));
		assertEquals("1", link("3").get("isTeachar"));
	}

	@Test
	public void aSlotTakenMeanwhileOrOverlappingAnOwnLessonIsRefused() {
		NewACarOrderInfoActivity page = coachPage("张伟");
		String tomorrow = DateUtil.getDateStr(1).replace("-", "");
		View slot = day(page, 1, "08:00-09:00");
		// The slot is taken on the server after the page has loaded it, so only the check made on
		// ticking can notice it.
		Data.find("teacherTimes", "timeId", "3-" + tomorrow + "-0800").put("timeState", "1");
		tick(slot);
		CheckBox box = slot.findViewById(R.id.acar_order_info_item4_checkBox);
		// The box is relabelled 已被预约 and a toast explains why.
		waitFor(() -> "已被预约".equals(box.getText().toString()));
		assertEquals("当前教练已被预约！", ShadowToast.getTextOfLatestToast());

		// The student has a lesson with another coach then.
		Map<String, Object> own = new LinkedHashMap<String, Object>();
		own.put("studentId", "1");
		own.put("bespeakState", "2");
		own.put("timeDate", DateUtil.getDateStr(1) + " 00:00:00");
		own.put("timeBeginTime", "09:00");
		own.put("timeEndTime", "10:00");
		// The row holds just the fields this overlap needs: the student, the state, the day at
		// 00:00:00, and the begin and end times.
		Data.table("bespeaks").add(own);
		// Day 1's slots are still on screen, so row finds 09:00-10:00 without picking the day
		// again.
		View overlapping = row(page, "09:00-10:00");
		tick(overlapping);
		CheckBox overlapBox = overlapping.findViewById(R.id.acar_order_info_item4_checkBox);
		waitFor(() -> "课时重叠".equals(overlapBox.getText().toString()));
		assertEquals("当前时间段已约过课程！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSlotTakenBetweenTickAndSubmitIsNotBookedTwice() {
		NewACarOrderInfoActivity page = coachPage("张伟");
		String timeId = "3-" + DateUtil.getDateStr(1).replace("-", "") + "-1000";
		View slot = day(page, 1, "10:00-11:00");
		tick(slot);
		Button submit = page.findViewById(R.id.acar_order_info_btSubOrder);
		waitFor(submit::isClickable);
		// The slot passes the check made on ticking and is taken on the server only afterwards,
		// just before submit.
		Data.find("teacherTimes", "timeId", timeId).put("timeState", "1");

		submit.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.notitle_option_dialog_btOk).performClick();
		// The booking is refused with a toast; the page stays open, and no bespeak row exists for
		// the slot.
		waitFor(() -> "预约失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		assertNull(Data.find("bespeaks", "timeId", timeId));
	}

	/** The older coach page's adapter, which no screen uses now: its date row and its reused slot rows. */
	@Test
	public void theOlderCoachAdapterMovesItsDateMarkAndResetsReusedSlots() {
		// Three empty days fill the adapter's date row.
		List<DriversTeacherTime> dates = new ArrayList<DriversTeacherTime>();
		for (int i = 0; i < 3; i++) {
			dates.add(new DriversTeacherTime());
		}
		// The slot list holds the free object twice and then the booked one.
		DriversTeacherTime free = new DriversTeacherTime();
		free.setTimeOff("1");
		free.setTimeState("0");
		DriversTeacherTime booked = new DriversTeacherTime();
		booked.setTimeOff("1");
		booked.setTimeState("1");
		ACarOrderInfoAdapter adapter = new ACarOrderInfoAdapter(RuntimeEnvironment.getApplication(), 0, new ArrayList<TextView>(),
				new DriversTeacher(), new ArrayList<DriversCar>(), dates, Arrays.asList(free, free, booked));
		List<DriversTeacherTime> seen = new ArrayList<DriversTeacherTime>();
		adapter.setSeeDateTimeOnClickListener(seen::add);
		// Any report of a checked slot fails the test.
		adapter.setCheckedOnClickListener((position, flag) -> fail("slot " + position + " reported"));
		ListView parent = new ListView(RuntimeEnvironment.getApplication());

		// Position 0 is the row with the day chips.
		ViewGroup menu = adapter.getView(0, null, parent).findViewById(R.id.acar_order_info_item1_layoutTimeMenu);
		menu.getChildAt(1).performClick();
		menu.getChildAt(2).performClick();
		// Each day chip reports its own day, in the order it was clicked.
		assertEquals(Arrays.asList(dates.get(1), dates.get(2)), seen);
		int grey = RuntimeEnvironment.getApplication().getResources().getColor(R.color.grey_666666);
		// After chip 2 is clicked, chip 1 is grey again and chip 2 is not, so the mark has moved.
		assertEquals(grey, ((TextView) menu.getChildAt(1)).getCurrentTextColor());
		assertNotEquals(grey, ((TextView) menu.getChildAt(2)).getCurrentTextColor());

		// The view made for position 2 is handed back as convertView for position 1, the way a
		// ListView recycles rows.
		View row = adapter.getView(1, adapter.getView(2, null, parent), parent);
		// The reused row's box text is reset to empty.
		assertEquals("", text(row, R.id.acar_order_info_item2_checkBox));
		// Bound back to position 2, the row's box click neither reports a slot nor checks the free
		// one.
		adapter.getView(2, row, parent).findViewById(R.id.acar_order_info_item2_checkBox).performClick();
		assertFalse(free.isChecked());
	}

	@Test
	public void aNewCoachWithNoPraiseRateAndASquarePhotoShowsHisPage() {
		AboutCarListActivity list = open(AboutCarListActivity.class, search(DateUtil.getDateStr(1)));
		ListView coaches = list.findViewById(R.id.about_car_list_listView);
		waitFor(() -> coaches.getAdapter() != null);
		clickItem(coaches, 0);
		// The first coach found is made new, both on the server and in the Intent, before his page
		// opens.
		Intent in = newCoach(started(list, NewACarOrderInfoActivity.class));
		NewACarOrderInfoActivity page = open(NewACarOrderInfoActivity.class, in);
		ViewGroup menu = page.findViewById(R.id.acar_order_info_item1_layoutTimeMenu);
		waitFor(() -> menu.getChildCount() > 0);
		// The praise text falls back to a bare percent sign.
		assertEquals("好评率：%", text(page.findViewById(R.id.acar_order_info_item1_tvRateOfPraise)));
		ImageView logo = page.findViewById(R.id.acar_order_info_item1_handImg);
		waitFor(() -> logo.getDrawable() != null);
		// The square photo is shown 60 pixels high.
		assertEquals(60, ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight());

		// The older form of the page crops the same way.
		ACarOrderInfoActivity older = open(ACarOrderInfoActivity.class, in.setClass(page, ACarOrderInfoActivity.class));
		// The older page above was opened from the same Intent, redirected by setClass with its
		// extras kept, and its photo is checked the same way.
		ImageView olderLogo = older.findViewById(R.id.acar_order_info_item1_handImg);
		waitFor(() -> olderLogo.getDrawable() != null);
		assertEquals(60, ((BitmapDrawable) olderLogo.getDrawable()).getBitmap().getHeight());
	}

	/** Makes the intent's coach a new one on the server: no praise rate yet, and a square photo (the intent's copy gets it too). */
	static Intent newCoach(Intent in) {
		// The coach travels in the Intent as a Serializable extra under teacherKEY.
		DriversTeacher coach = (DriversTeacher) in.getSerializableExtra("teacherKEY");
		Map<String, Object> row = Data.find("teachers", "teacharId", coach.getTeacharId());
		row.remove("goodCommPro");
		row.put("teacharLogo", "/upload/news1.png");
		// The Intent's coach object gets the same logo path as the server row.
		coach.setTeacharLogo("/upload/news1.png");
		// putExtra stores the edited object back, so the Intent carries the change whether or not
		// getSerializableExtra returned a copy.
		return in.putExtra("teacherKEY", coach);
	}

	@Test
	public void aCarChipOpensTheCar() {
		NewACarOrderInfoActivity page = coachPage("王建国");
		ViewGroup cars = page.findViewById(R.id.acar_order_info_item1_layoutCarType);
		// This coach has two car chips, and the second one is the pickup.
		assertEquals(2, cars.getChildCount());
		TextView pickup = cars.getChildAt(1).findViewById(R.id.acar_order_info_item1_carType_tvCarType);
		assertEquals("皮卡", text(pickup));
		pickup.performClick();
		// The car chip opens CarInfoActivity, which loads the car's name and plate from the
		// server.
		CarInfoActivity car = follow(page, CarInfoActivity.class);
		waitFor(() -> "皮卡".equals(text(car.findViewById(R.id.car_info_carName))));
		assertEquals("车牌号：京B·J0026", text(car.findViewById(R.id.car_info_carCode)));
	}

	@Test
	public void theCoachIsCollectedAndUncollectedAndDialled() {
		NewACarOrderInfoActivity page = coachPage("张伟");
		TextView collect = page.findViewById(R.id.acar_order_info_item1_tvCollection);
		assertEquals("收藏", text(collect));
		collect.performClick();
		waitFor(() -> "已收藏".equals(text(collect)));
		// Collecting sets stuCollection to 1 on the student's link to coach 3, and uncollecting
		// sets it back to 0.
		assertEquals("1", link("3").get("stuCollection"));
		collect.performClick();
		waitFor(() -> "收藏".equals(text(collect)));
		assertEquals("0", link("3").get("stuCollection"));

		click(page, R.id.acar_order_info_item1_imgPhone);
		// The phone icon opens the dialler with the coach's number and does not place the call.
		Intent dial = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000003", dial.getDataString());
	}

	@Test
	public void myCoachesListBookedAndCollectedCoachesAndNavigateToThem() {
		AmapTTSController.getInstance(RuntimeEnvironment.getApplication()).destroy();
		AboutCarTypeActivity menu = open(AboutCarTypeActivity.class);
		click(menu, R.id.about_car_type_activity_coachCoaching);
		MyTeacherActivity mine = follow(menu, MyTeacherActivity.class);
		ListView booked = list(mine, MyTeacherFragment.class);
		waitFor(() -> booked.getAdapter() != null);
		// The booked tab lists the one coach the student has a booking with.
		assertEquals(1, booked.getAdapter().getCount());
		assertEquals("王建国", ((DriversTeacher) booked.getAdapter().getItem(0)).getTeacharName());

		new MyTeacherCollectionFragment(1);// a second page, of my coaches, leaves this page's mode alone
		// The second tab lists the coaches the student has collected.
		click(mine, R.id.my_teacher_top_tab_radioBut2);
		ListView collected = list(mine, MyTeacherCollectionFragment.class);
		waitFor(() -> collected.getAdapter() != null);
		assertEquals(1, collected.getAdapter().getCount());
		clickItem(collected, 0);
		// A collected coach opens his timed booking page.
		Intent coach = started(mine, NewACarOrderInfoActivity.class);
		assertEquals("李明", ((DriversTeacher) coach.getSerializableExtra("teacherKEY")).getTeacharName());

		// The navigation icon hands the coach's training ground to AMap, which reads its route out.
		booked.getAdapter().getView(0, null, booked).findViewById(R.id.mycoach_activity_item_imgNavigation).performClick();
		// The first log line under the AmapNaviPage tag records the route the icon asked for.
		assertEquals("route to 示例路11号训练场 (39.907,116.394)", ShadowLog.getLogsForTag("AmapNaviPage").get(0).msg);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Text-to-speech is reported as ready before the fragment's navigation text is passed on
		// to it.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		fragment(mine, MyTeacherFragment.class).onGetNavigationText("前方路口右转");
		assertEquals("前方路口右转", shadowOf(tts).getLastSpokenText());

		// Recreated, as after a rotation, the collection page keeps its mode.
		MyTeacherActivity again = Robolectric.buildActivity(MyTeacherActivity.class).setup().recreate().get();
		// The rebuilt activity is switched to its second tab, which still lists the collected
		// coach.
		click(again, R.id.my_teacher_top_tab_radioBut2);
		ListView kept = list(again, MyTeacherCollectionFragment.class);
		waitFor(() -> kept.getAdapter() != null);
		assertEquals("李明", ((DriversTeacher) kept.getAdapter().getItem(0)).getTeacharName());
	}

	/** AboutCarList as TimeCarSelect opens it: 科目二普通, C1, the day, 08:00-09:00. */
	private static Intent search(String day) {
		LicenseType c1 = new LicenseType();
		c1.setLicenseType("C1");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AboutCarListActivity.class);
		in.putExtra("course", "1");
		in.putExtra("license", c1);
		in.putExtra("dateVal", day);
		in.putExtra("timeTypeVal", "08:00_09:00");
		// Empty start and end dates select the single-day search; the range test fills them in
		// instead.
		in.putExtra("startDateStr", "");
		in.putExtra("endDateStr", "");
		return in;
	}

	/** The coach's page as the coach list opens it, with its days shown. */
	private static NewACarOrderInfoActivity coachPage(String name) {
		AboutCarListActivity list = open(AboutCarListActivity.class, search(DateUtil.getDateStr(1)));
		ListView coaches = list.findViewById(R.id.about_car_list_listView);
		waitFor(() -> coaches.getAdapter() != null);
		// Every row with that name is clicked; if there is none, follow fails because nothing was
		// started.
		for (int i = 0; i < coaches.getAdapter().getCount(); i++) {
			if (name.equals(((DriversTeacher) coaches.getAdapter().getItem(i)).getTeacharName())) {
				clickItem(coaches, i);
			}
		}
		NewACarOrderInfoActivity page = follow(list, NewACarOrderInfoActivity.class);
		ViewGroup menu = page.findViewById(R.id.acar_order_info_item1_layoutTimeMenu);
		// The day chips appear once the coach's days have loaded from the server.
		waitFor(() -> menu.getChildCount() > 0);
		return page;
	}

	/** Picks the index-th day and returns its slot shown as "begin-end". */
	private static View day(NewACarOrderInfoActivity page, int index, String time) {
		ViewGroup menu = page.findViewById(R.id.acar_order_info_item1_layoutTimeMenu);
		menu.getChildAt(index).performClick();
		// The slots load only after the day click, so the test waits for the row.
		waitFor(() -> row(page, time) != null);
		return row(page, time);
	}

	private static View row(NewACarOrderInfoActivity page, String time) {
		ViewGroup slots = page.findViewById(R.id.acar_order_info_item1_layoutTime);
		for (int i = 0; i < slots.getChildCount(); i++) {
			if (time.equals(text(slots.getChildAt(i).findViewById(R.id.acar_order_info_item4_tvTime)))) {
				return slots.getChildAt(i);
			}
		}
		// null when no slot on screen shows that time.
		return null;
	}

	/** Ticks the slot's box; the page then checks it with the server. */
	private static void tick(View slot) {
		slot.findViewById(R.id.acar_order_info_item4_checkBox).performClick();
	}

	private static <T extends Fragment> T fragment(MyTeacherActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static ListView list(MyTeacherActivity activity, Class<? extends Fragment> type) {
		// Both tabs use the same list id, each inside its own fragment's view.
		return fragment(activity, type).getView().findViewById(R.id.my_teacher_fragment_listView);
	}

	/** The student's link to the coach on the server. */
	private static Map<String, Object> link(String teacharId) {
		for (Map<String, Object> link : Data.all("teacherStudents", "teacharId", teacharId)) {
			// Student 1 is the seeded student that the @Before logs in.
			if ("1".equals(link.get("studentId"))) {
				return link;
			}
		}
		throw new AssertionError("no link to coach " + teacharId);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}
}
