/*
 * Tests group training against the school server's seeded Data: choosing a licence and dates,
 * booking a coach's period, paying, and the order tabs. coachFromList opens the coach list for C1
 * from today to day 20 and opens its first coach, optionally through BookingTest.newCoach, so the
 * booking tests start from that coach's periods. The order tests reuse OrderTest's helpers for
 * tabs, rows, buttons and confirmations. Tab 3 holds the unpaid order, and the tests read
 * assembles and assembleTimes back to check states and student counts.
 */
package com.solrino.sclient;

import static com.solrino.sclient.OrderTest.button;
import static com.solrino.sclient.OrderTest.codes;
import static com.solrino.sclient.OrderTest.confirm;
import static com.solrino.sclient.OrderTest.option;
import static com.solrino.sclient.OrderTest.pressBack;
import static com.solrino.sclient.OrderTest.row;
import static com.solrino.sclient.OrderTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.sclient.activity.AboutCarListActivity;
import com.solrino.sclient.activity.JixunACarOrderInfoActivity;
import com.solrino.sclient.activity.JixunCarSelectActivity;
import com.solrino.sclient.activity.JixunOrderPayActivity;
import com.solrino.sclient.activity.JixunOrderViewActivity;
import com.solrino.sclient.bean.DriversAssembleTraining;
import com.solrino.sclient.bean.LicenseType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import schoolserver.Data;

/** Group training (集训): choosing the dates, booking a period, paying, the order lists. */
public class JixunTest extends AppTest {

	@Test
	public void carSelectOpensTheCoachListForALicenceAndDates() {
		JixunCarSelectActivity select = open(JixunCarSelectActivity.class);
		ViewGroup licences = select.findViewById(R.id.jixun_car_activity_selectContent2);
		// The licence list fills from the server; the first licence is chosen, and its text is
		// later compared with the LicenseType in the intent.
		waitFor(() -> licences.getChildCount() > 0);
		TextView licence = (TextView) licences.getChildAt(0);
		licence.performClick();

		click(select, R.id.jixun_car_activity_selectEndDateLayout);
		Dialog picker = ShadowDialog.getLatestDialog();
		// Three taps on tv_add_day move the end date to today plus three days, which both the
		// label and endDateStr must show; startDateStr stays today.
		for (int i = 0; i < 3; i++) {
			picker.findViewById(R.id.tv_add_day).performClick();
		}
		picker.findViewById(R.id.btn_birthday_ensure).performClick();
		assertEquals(Data.day(3, "yyyy-MM-dd"), text(select, R.id.jixun_car_activity_selectEndDate));

		click(select, R.id.jiuxn_car_actiivity_tvOk);
		Intent list = started(select, AboutCarListActivity.class);
		assertEquals(licence.getText().toString(), ((LicenseType) list.getSerializableExtra("license")).getLicenseType());
		assertEquals(Data.day(0, "yyyy-MM-dd"), list.getStringExtra("startDateStr"));
		assertEquals(Data.day(3, "yyyy-MM-dd"), list.getStringExtra("endDateStr"));
	}

	@Test
	public void bookAnOpenPeriodOfACoach() {
		login();
		JixunACarOrderInfoActivity coach = coachFromList(false);
		ViewGroup periods = coach.findViewById(R.id.jixun_acar_order_info_item1_layoutTime);
		// The first coach has four periods, whose option labels must read 约课, 已满, 已开课, 不可约 in that
		// order; the first one is booked below.
		waitFor(() -> periods.getChildCount() == 4);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			labels.add(text(periods.getChildAt(i), R.id.jixun_acar_order_info_item2_tvOption));
		}
		assertEquals(Arrays.asList("约课", "已满", "已开课", "不可约"), labels);

		periods.getChildAt(0).findViewById(R.id.jixun_acar_order_info_item2_tvOption).performClick();
		// The confirmation names the period from day 3 to day 7; after OK the coach screen
		// finishes and the payment screen receives the new order as orderTime.
		confirm("当前预约的课时时间段是：\n" + Data.day(3, "yyyy-MM-dd") + "至" + Data.day(7, "yyyy-MM-dd") + "\n\n是否确认预约？");
		waitFor(coach::isFinishing);
		Intent pay = started(coach, JixunOrderPayActivity.class);
		DriversAssembleTraining order = (DriversAssembleTraining) pay.getSerializableExtra("orderTime");
		// The saved assembles row is unpaid (assembleState "1") for period 201, whose studentNum
		// must then read 3.
		Map<String, Object> saved = Data.find("assembles", "assembleId", order.getAssembleId());
		assertEquals("1", saved.get("assembleState"));
		assertEquals("201", saved.get("timeId"));
		assertEquals(3L, ((Number) Data.find("assembleTimes", "timeId", "201").get("studentNum")).longValue());

		// The back key on the new order's payment asks before leaving it.
		JixunOrderPayActivity payScreen = open(JixunOrderPayActivity.class, pay);
		// Back on a fresh order's payment opens the five-minute warning dialog and leaves the
		// screen unfinished.
		pressBack(payScreen);
		assertEquals("请在5分钟内付款，否则订单将自动取消，是否确认离开当前付款界面！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.notitle_option_dialog_tvMsg)).getText().toString());
		assertFalse(payScreen.isFinishing());
	}

	@Test
	public void aNewCoachWithNoPraiseRateAndASquarePhotoShowsHisPeriods() {
		login();
		JixunACarOrderInfoActivity coach = coachFromList(true);
		ViewGroup periods = coach.findViewById(R.id.jixun_acar_order_info_item1_layoutTime);
		waitFor(() -> periods.getChildCount() == 4);
		// With no praise rate the label keeps only its fixed parts, "好评率：%"; the coach photo must
		// load as a bitmap 60 pixels high.
		assertEquals("好评率：%", text(coach, R.id.jixun_acar_order_info_item1_tvRateOfPraise));
		ImageView logo = coach.findViewById(R.id.jixun_acar_order_info_item1_handImg);
		waitFor(() -> logo.getDrawable() != null);
		assertEquals(60, ((BitmapDrawable) logo.getDrawable()).getBitmap().getHeight());
	}

	@Test
	public void orderListsShowTheStatesAndCancelAnUnpaidOrder() {
		login();
		// Giving order 302 a discount sets up the reused-row check below.
		Data.find("assembles", "assembleId", "302").put("assembleDiscount", 8.0);
		JixunOrderViewActivity orders = open(JixunOrderViewActivity.class);
		ListView unpaid = tab(orders, 3);
		// Each tab holds one order: 301 in tab 3, 302 in tab 2, 304 in tab 1 and 303 in tab 0.
		assertEquals(Collections.singletonList("JX20261201301"), codes(unpaid));
		assertEquals(Collections.singletonList("JX20261201302"), codes(tab(orders, 2)));
		// The full-price order's row, reused for the discounted one, shows its discount and its subject.
		View reused = tab(orders, 2).getAdapter().getView(0, unpaid.getAdapter().getView(0, null, unpaid), unpaid);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.order_fragment_view_item_layoutDiscount).getVisibility());
		assertEquals("科目二", text(reused, R.id.order_fragment_view_item_tvCourseType));
		assertEquals(Collections.singletonList("JX20261201304"), codes(tab(orders, 1)));
		assertEquals(Collections.singletonList("JX20261201303"), codes(tab(orders, 0)));

		// The tab is fetched again before cancelling; cancelling 301 sets its state to "1_0" and
		// leaves period 202 with seven students.
		unpaid = tab(orders, 3);
		tap(button(row(unpaid, "JX20261201301"), 1));
		confirm("是否确认取消订单！");
		waitFor(() -> "1_0".equals(Data.find("assembles", "assembleId", "301").get("assembleState")));
		assertEquals(7L, ((Number) Data.find("assembleTimes", "timeId", "202").get("studentNum")).longValue());
	}

	@Test
	public void aScrolledListKeepsItsRowThroughAReloadAndARecreate() {
		login();
		// Seven copies of order 303 get ids 310 to 316 and codes JX20261201310 to JX20261201316 (i
		// = 0 gives "310"), so tab 0 holds eight rows for OrderTest.scrollReloadAndRecreate.
		for (int i = 0; i < 7; i++) {
			Map<String, Object> copy = new HashMap<String, Object>(Data.find("assembles", "assembleId", "303"));
			copy.put("assembleId", "31" + i);
			copy.put("assembleCode", "JX2026120131" + i);
			Data.table("assembles").add(copy);
		}
		OrderTest.scrollReloadAndRecreate(Robolectric.buildActivity(JixunOrderViewActivity.class).setup(), 0);
	}

	@Test
	public void payAGroupTrainingOrderEndsUnpaid() {
		login();
		JixunOrderViewActivity orders = open(JixunOrderViewActivity.class);
		View unpaid = row(tab(orders, 3), "JX20261201301");
		// The unpaid row's second option button is 去付款, and tapping it opens the order's payment
		// screen.
		assertEquals("去付款", option(unpaid, 2));
		tap(button(unpaid, 2));
		JixunOrderPayActivity pay = follow(orders, JixunOrderPayActivity.class);

		click(pay, R.id.jixun_order_pay_activity_aliPay);
		tap(pay.findViewById(R.id.jixun_order_pay_activity_layoutPay));
		waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		click(pay, R.id.jixun_order_pay_activity_wxPay);
		tap(pay.findViewById(R.id.jixun_order_pay_activity_layoutPay));
		// The WeChat attempt then logs "false" under 状态：, and after both failed payments order 301
		// keeps assembleState "1".
		waitFor(() -> !ShadowLog.getLogsForTag("状态：").isEmpty());
		assertEquals("false", ShadowLog.getLogsForTag("状态：").get(0).msg);
		assertEquals("1", Data.find("assembles", "assembleId", "301").get("assembleState"));
	}

	@Test
	public void anOrderWithNoDiscountPriceShowsNoFee() {
		// A null assembleDiscountPrice must give a ￥0.0 fee for both payment methods.
		Data.find("assembles", "assembleId", "301").put("assembleDiscountPrice", null);
		login();
		JixunOrderViewActivity orders = open(JixunOrderViewActivity.class);
		tap(button(row(tab(orders, 3), "JX20261201301"), 2));
		JixunOrderPayActivity pay = follow(orders, JixunOrderPayActivity.class);
		click(pay, R.id.jixun_order_pay_activity_aliPay);
		assertEquals("立即支付（手续费：￥0.0）", text(pay, R.id.jixun_order_pay_activity_tvPay));
		click(pay, R.id.jixun_order_pay_activity_wxPay);
		assertEquals("立即支付（手续费：￥0.0）", text(pay, R.id.jixun_order_pay_activity_tvPay));
	}

	/** The coach list as JixunCarSelect opens it, for the next three weeks; its first coach opened (as a new coach). */
	private static JixunACarOrderInfoActivity coachFromList(boolean asNew) {
		// The list intent carries the extras JixunCarSelect sends, with empty course, date and
		// time-type filters and a range from today to day 20.
		LicenseType licence = new LicenseType();
		licence.setLicenseType("C1");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AboutCarListActivity.class);
		in.putExtra("license", licence);
		in.putExtra("startDateStr", Data.day(0, "yyyy-MM-dd"));
		in.putExtra("endDateStr", Data.day(20, "yyyy-MM-dd"));
		in.putExtra("course", "");
		in.putExtra("dateVal", "");
		in.putExtra("timeTypeVal", "");
		AboutCarListActivity list = open(AboutCarListActivity.class, in);
		ListView coaches = list.findViewById(R.id.about_car_list_listView);
		waitFor(() -> coaches.getAdapter() != null && coaches.getAdapter().getCount() > 0);
		// Runs the tasks queued on the main looper before the item click, so the click reaches a
		// settled list.
		shadowOf(Looper.getMainLooper()).idle();
		coaches.performItemClick(coaches.getAdapter().getView(0, null, coaches), 0, 0);
		Intent coach = started(list, JixunACarOrderInfoActivity.class);
		// With asNew, BookingTest.newCoach rewrites the coach intent before the info screen opens.
		return open(JixunACarOrderInfoActivity.class, asNew ? BookingTest.newCoach(coach) : coach);
	}
}
