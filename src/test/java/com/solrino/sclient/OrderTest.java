/*
 * Checks the timed orders under Robolectric against Data's "bespeaks", "teacherTimes", "buyTimes",
 * "comments" and "students" tables. OrderViewActivity has four radio tabs, each backed by a pager
 * page: position 3 lists unpaid orders, 2 paid ones still to do, 1 cancelled ones and 0 finished
 * ones. The static helpers at the end do the shared steps. tab clicks a radio, finds its page
 * through page, and waits for the list's adapter. rows builds every row from that adapter; codes,
 * row, button and option read the rows, and confirm answers the app's prompt dialog. Most tests
 * press a row's button, answer a prompt, wait for the server row's bespeakState to change, and
 * then wait for the list to reload.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solrino.sclient.activity.AboutCarTypeActivity;
import com.solrino.sclient.activity.JixunOrderViewActivity;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.OrderCommentActivity;
import com.solrino.sclient.activity.OrderPayActivity;
import com.solrino.sclient.activity.OrderTypeActivity;
import com.solrino.sclient.activity.OrderViewActivity;
import com.solrino.sclient.activity.SchoolRecordActivity;
import com.solrino.sclient.activity.SchoolStateActivity;
import com.solrino.sclient.adapter.OrderFragmentAdapter;
import com.solrino.sclient.bean.DriversStudentBespeak;
import com.solrino.sclient.utils.MySerialize;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

/** The timed orders: the orders tab, the four order lists and their buttons, paying, commenting, the records. */
public class OrderTest extends AppTest {

	@Test
	public void ordersTabAndOrderTypeOpenTimedAndGroupOrders() {
		// Without login the home screen's orders tab still offers the two order types.
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_tab_orderLayout);
		click(home, R.id.order_type_activity_timeLayout);
		started(home, OrderViewActivity.class);
		click(home, R.id.order_type_activity_jixunLayout);
		started(home, JixunOrderViewActivity.class);

		// The same two order types are reached through AboutCarTypeActivity's order button and
		// OrderTypeActivity.
		AboutCarTypeActivity aboutCar = open(AboutCarTypeActivity.class);
		click(aboutCar, R.id.about_car_type_activity_aboutCarOrder);
		OrderTypeActivity orderType = follow(aboutCar, OrderTypeActivity.class);
		click(orderType, R.id.order_type_activity_timeLayout);
		started(orderType, OrderViewActivity.class);
		click(orderType, R.id.order_type_activity_jixunLayout);
		started(orderType, JixunOrderViewActivity.class);
	}

	@Test
	public void fourTabsListTheOrdersOfTheirStates() {
		login();
		OrderViewActivity orders = open(OrderViewActivity.class);

		// Unpaid orders offer cancel as button 1 and pay as button 2.
		ListView unpaid = tab(orders, 3);
		assertEquals(Arrays.asList("YC20261210101", "YC20261210102"), codes(unpaid));
		assertEquals("取消订单", option(row(unpaid, "YC20261210101"), 1));
		assertEquals("去付款", option(row(unpaid, "YC20261210101"), 2));

		assertEquals(Arrays.asList("YC20261210103", "YC20261210104"), codes(tab(orders, 2)));

		// Cancelled orders show their refund status as button 1's text.
		ListView cancelled = tab(orders, 1);
		assertEquals(Arrays.asList("YC20261210108", "YC20261210109", "YC20261210110"), codes(cancelled));
		assertEquals("退款处理中", option(row(cancelled, "YC20261210109"), 1));
		assertEquals("退款成功", option(row(cancelled, "YC20261210110"), 1));

		// Finished orders offer a comment, or show that one was given, as button 1.
		ListView done = tab(orders, 0);
		assertEquals(Arrays.asList("YC20261210105", "YC20261210106", "YC20261210107"), codes(done));
		assertEquals("已评价", option(row(done, "YC20261210106"), 1));
		// A square coach photo is cropped as it is.
		assertEquals(30, OrderFragmentAdapter.ImageCrop(Bitmap.createBitmap(30, 30, Bitmap.Config.RGB_565)).getHeight());
	}

	@Test
	public void orderListsAskToLogInWhenLoggedOut() {
		OrderViewActivity orders = open(OrderViewActivity.class);
		// The idle lets the pager attach its pages before page looks one up.
		shadowOf(Looper.getMainLooper()).idle();
		View page = page(orders, 3).getView();
		assertEquals("请先登录...", ((TextView) page.findViewById(R.id.noOrderListText)).getText().toString());
		// Logged out, page 3 shows the log-in prompt and hides its list.
		assertEquals(View.GONE, page.findViewById(R.id.order_fragment_view_listView).getVisibility());
	}

	@Test
	public void aScrolledListKeepsItsRowThroughAReloadAndARecreate() {
		login();
		// Each copy is a new HashMap of order 105 with bespakId "12" + i, so i = 0 gives "120",
		// and so on up to "125"; order 105 itself is unchanged, and the finished tab gets enough
		// rows to scroll to row 3.
		for (int i = 0; i < 6; i++) {
			Map<String, Object> copy = new HashMap<String, Object>(bespeak("105"));
			copy.put("bespeakId", "12" + i);
			copy.put("bespeakCode", "YC2026121012" + i);
			Data.table("bespeaks").add(copy);
		}
		// Position 0 is the finished tab, which holds order 105 and the six copies.
		scrollReloadAndRecreate(Robolectric.buildActivity(OrderViewActivity.class).setup(), 0);
	}

	@Test
	public void cancelAnUnpaidOrderFreesItsSlot() {
		login();
		OrderViewActivity orders = open(OrderViewActivity.class);
		ListView unpaid = tab(orders, 3);

		// Button 1 of an unpaid row is the cancel button.
		tap(button(row(unpaid, "YC20261210101"), 1));
		confirm("是否确认取消订单！");
		// A cancel sets bespeakState to "1_0".
		waitFor(() -> "1_0".equals(bespeak("101").get("bespeakState")));
		// The cancelled order's teacherTimes row, found through its timeId, reads timeState "0".
		assertEquals("0", Data.find("teacherTimes", "timeId", bespeak("101").get("timeId")).get("timeState"));
		// codes reloads the rows on each call, so this waits until the list drops the cancelled
		// order.
		waitFor(() -> codes(unpaid).equals(Collections.singletonList("YC20261210102")));
	}

	@Test
	public void askForARefundOfAPaidOrderADayAhead() {
		login();
		OrderViewActivity orders = open(OrderViewActivity.class);
		ListView toDo = tab(orders, 2);

		View row = row(toDo, "YC20261210103");
		// A residual time given in days means the lesson is more than a day away, and only then is
		// a refund offered.
		assertTrue(text(row, R.id.order_fragment_view_item_tvResidualTime).contains("天"));
		assertEquals("申请退单", option(row, 1));
		tap(button(row, 1));
		confirm("是否确认申请退单操作！");
		// A refund request sets bespeakState to "2_0" and takes the order off the to-do list.
		waitFor(() -> "2_0".equals(bespeak("103").get("bespeakState")));
		waitFor(() -> codes(toDo).equals(Collections.singletonList("YC20261210104")));
	}

	/** 开始学车 while the lesson runs, 完成学车 once it has ended (this needs DateTimeUtil's mend). */
	@Test
	public void startARunningLessonAndFinishAnEndedOne() {
		login();
		// Changes the row that Data.find returns before the screen loads: day 0 with a window over
		// the whole day makes order 103 a lesson running now.
		Map<String, Object> running = bespeak("103");
		running.put("day", 0);
		running.put("timeBeginTime", "00:00");
		running.put("timeEndTime", "23:59");
		OrderViewActivity orders = open(OrderViewActivity.class);
		ListView toDo = tab(orders, 2);

		View ended = row(toDo, "YC20261210104");
		// Order 104 is also shown as running but offers finish, so it counts as a lesson that has
		// ended.
		assertEquals("正在进行中", text(ended, R.id.order_fragment_view_item_tvResidualTime));
		assertEquals("完成学车", option(ended, 1));
		tap(button(ended, 1));
		// Finishing sets bespeakState to "4" and moves the order off the to-do list.
		waitFor(() -> "4".equals(bespeak("104").get("bespeakState")));
		waitFor(() -> codes(toDo).equals(Collections.singletonList("YC20261210103")));

		View now = row(toDo, "YC20261210103");
		assertEquals("正在进行中", text(now, R.id.order_fragment_view_item_tvResidualTime));
		assertEquals("开始学车", option(now, 1));
		tap(button(now, 1));
		// Starting sets bespeakState to "3".
		waitFor(() -> "3".equals(bespeak("103").get("bespeakState")));
	}

	@Test
	public void payByBalanceUsesTheBoughtHoursAndOpensTheOrdersToDo() {
		login();
		OrderViewActivity orders = open(OrderViewActivity.class);
		// Button 2 of an unpaid row is the pay button.
		tap(button(row(tab(orders, 3), "YC20261210101"), 2));
		OrderPayActivity pay = follow(orders, OrderPayActivity.class);
		TextView hours = pay.findViewById(R.id.order_pay_activity_tvTwoPTTime);
		// The remaining hours come from a server call, so the test waits for the text before
		// choosing a payment method.
		waitFor(() -> hours.getText().toString().equals("科二陪同剩余：16h"));

		click(pay, R.id.order_pay_activity_balancePay);
		tap(pay.findViewById(R.id.order_pay_activity_layoutPay));
		confirm("该订单已支付成功，如需取消，请于学车开始时间前24小时外执行取消订单操作！");
		// After the OK, order 101 reads bespeakState "2" and tradeType "6", and the type-1 bought
		// hours show 5 used.
		assertEquals("2", bespeak("101").get("bespeakState"));
		assertEquals("6", bespeak("101").get("tradeType"));
		assertEquals(5L, ((Number) Data.find("buyTimes", "buytimeType", "1").get("buytimeUseTime")).longValue());

		OrderViewActivity paid = follow(pay, OrderViewActivity.class);
		// radioBut3 is position 2 in tab's array, so the paid order opens on the to-do tab.
		assertTrue(((RadioButton) paid.findViewById(R.id.order_tab_radioBut3)).isChecked());
		View row = row(tab(paid, 2), "YC20261210101");
		assertEquals("已购买课时扣减", text(row, R.id.order_fragment_view_item_tvPayType));
	}

	@Test
	public void payByBalanceFailsWhenTooFewHoursAreLeft() {
		login();
		OrderViewActivity orders = open(OrderViewActivity.class);
		tap(button(row(tab(orders, 3), "YC20261210102"), 2));
		OrderPayActivity pay = follow(orders, OrderPayActivity.class);
		TextView hours = pay.findViewById(R.id.order_pay_activity_tvThreeTime);
		// Only 1 h is left for order 102's subject, which is too few for this order.
		waitFor(() -> hours.getText().toString().equals("科三剩余：1h"));

		click(pay, R.id.order_pay_activity_balancePay);
		tap(pay.findViewById(R.id.order_pay_activity_layoutPay));
		waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", bespeak("102").get("bespeakState"));
		// A failed balance payment leaves the order unpaid and the type-3 hours unused.
		assertEquals(0L, ((Number) Data.find("buyTimes", "buytimeType", "3").get("buytimeUseTime")).longValue());
	}

	@Test
	public void alipayAndWechatEndUnpaid() {
		login();
		OrderViewActivity orders = open(OrderViewActivity.class);
		tap(button(row(tab(orders, 3), "YC20261210101"), 2));
		OrderPayActivity pay = follow(orders, OrderPayActivity.class);

		click(pay, R.id.order_pay_activity_aliPay);
		tap(pay.findViewById(R.id.order_pay_activity_layoutPay));
		// Alipay ends with the failure toast.
		waitFor(() -> "支付失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

		click(pay, R.id.order_pay_activity_wxPay);
		tap(pay.findViewById(R.id.order_pay_activity_layoutPay));
		// The request goes to WeChat, which is not installed: OrderPay logs sendReq's answer.
		waitFor(() -> !ShadowLog.getLogsForTag("状态：").isEmpty());
		// The logged answer is "false", and the order stays unpaid with the pay screen still open.
		assertEquals("false", ShadowLog.getLogsForTag("状态：").get(0).msg);
		assertEquals("1", bespeak("101").get("bespeakState"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void backFromANewBookingAsksToPayWithinFiveMinutes() throws Exception {
		login();
		// The order as the app holds it (NewACarOrderInfo hands over the orders that its booking made).
		DriversStudentBespeak order = (DriversStudentBespeak) tab(open(OrderViewActivity.class), 3).getAdapter().getItem(0);
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderPayActivity.class);
		// The order list is serialized with MySerialize into the "orderTime" extra, and
		// activityName names the caller; with these extras, leaving the screen brings up the
		// five-minute prompt.
		in.putExtra("orderTime", MySerialize.serialize(new ArrayList<DriversStudentBespeak>(Collections.singletonList(order))));
		in.putExtra("activityName", "ACarOrderInfoActivity");
		OrderPayActivity pay = open(OrderPayActivity.class, in);

		// The back key asks the same; 取消 stays on the payment.
		pressBack(pay);
		// 取消 on the same prompt closes it and leaves the activity running.
		ShadowDialog.getLatestDialog().findViewById(R.id.notitle_option_dialog_btCancel).performClick();
		assertFalse(pay.isFinishing());
		click(pay, R.id.header_back);
		confirm("请在5分钟内付款，否则订单将自动取消，是否确认离开当前付款界面！");
		Intent next = started(pay, OrderViewActivity.class);
		// getBooleanExtra defaults to true here, so the check passes only if payState is present
		// and false.
		assertFalse(next.getBooleanExtra("payState", true));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void commentAFinishedLesson() {
		login();
		OrderViewActivity orders = open(OrderViewActivity.class);
		View finished = row(tab(orders, 0), "YC20261210105");
		assertEquals("评价", option(finished, 1));
		tap(button(finished, 1));
		OrderCommentActivity comment = follow(orders, OrderCommentActivity.class);
		assertEquals("王建国", ((TextView) comment.findViewById(R.id.order_comment_activity_teacherName)).getText().toString());

		((RatingBar) comment.findViewById(R.id.order_comment_activity_ratingBar)).setRating(4);
		type(comment, R.id.order_comment_activity_etComtext, "教得很耐心");
		tap(comment.findViewById(R.id.order_comment_activity_btSubmit));
		waitFor(comment::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		Map<String, Object> saved = Data.find("comments", "bespeakId", "105");
		assertEquals(4.0, ((Number) saved.get("commentNum")).doubleValue(), 0);
		assertEquals("教得很耐心", saved.get("commentContent"));
		// A saved comment sets order 105 to "5", and a freshly opened list shows it as already
		// rated.
		assertEquals("5", bespeak("105").get("bespeakState"));

		OrderViewActivity again = open(OrderViewActivity.class);
		assertEquals("已评价", option(row(tab(again, 0), "YC20261210105"), 1));
	}

	@Test
	public void schoolRecordListsStartedFinishedAndCommentedLessons() {
		login();
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_tab_myLayout);
		click(home, R.id.my_fragment_layoutRecord);
		SchoolRecordActivity record = follow(home, SchoolRecordActivity.class);
		ListView list = record.findViewById(R.id.school_record_activity_listView);
		// The record list is filled after a server call, so the test waits for its adapter.
		waitFor(() -> list.getAdapter() != null);

		assertEquals(3, list.getAdapter().getCount());
		List<String> shown = new ArrayList<String>();
		for (View row : rows(list)) {
			shown.add(text(row, R.id.school_record_activity_item_tvBespeakTime) + " "
					+ text(row, R.id.school_record_activity_item_tvBespeakSumTime));
		}
		// The three rows are the started, finished and commented lessons, shown as their time span
		// and length.
		assertEquals(Arrays.asList("06:00-07:00 练车1h", "08:00-09:00 练车1h", "14:00-16:00 练车2h"), shown);
	}

	@Test
	public void schoolStateShowsTheTotals() {
		login();
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_tab_myLayout);
		click(home, R.id.my_fragment_layoutState);
		SchoolStateActivity state = follow(home, SchoolStateActivity.class);
		TextView price = state.findViewById(R.id.school_state_tvAllPrice);
		// The totals come from a server call, so the price text is empty until it arrives.
		waitFor(() -> price.getText().length() > 0);

		assertEquals("科目二", text(state, R.id.school_state_tvLearningState));
		assertEquals("3", text(state, R.id.school_state_tvLearningTimes));
		assertEquals("4h", text(state, R.id.school_state_tvLearningAllTimes));
		assertEquals("￥295.0", price.getText().toString());

		// Course type 1 is subject one.
		Data.find("students", "studentId", "1").put("courseType", "1");
		// The home screen still shows the Me tab, so the same row opens a new SchoolStateActivity,
		// which reads the changed courseType.
		click(home, R.id.my_fragment_layoutState);
		SchoolStateActivity again = follow(home, SchoolStateActivity.class);
		waitFor(() -> text(again, R.id.school_state_tvAllPrice).length() > 0);
		assertEquals("科目一", text(again, R.id.school_state_tvLearningState));
	}

	/** Chooses the tab at this position of an order screen and waits for its list to load. */
	static ListView tab(FragmentActivity orders, int position) {
		// Position indexes this array, so position 2 clicks radioBut3.
		int[] radios = {R.id.order_tab_radioBut1, R.id.order_tab_radioBut2, R.id.order_tab_radioBut3, R.id.order_tab_radioBut4};
		((RadioButton) orders.findViewById(radios[position])).performClick();
		// The idle runs the pager switch so the page and its view exist before the lookup.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = page(orders, position).getView().findViewById(R.id.order_fragment_view_listView);
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	/**
	 * Moves the tab's list straight to row 3, past rows never shown first; the screen comes back and reloads it,
	 * then is recreated (as after a rotation): row 3 stays first, and the tab lists the same orders.
	 */
	static void scrollReloadAndRecreate(ActivityController<? extends FragmentActivity> orders, int position) {
		ListView list = tab(orders.get(), position);
		List<String> shown = codes(list);
		// setSelection jumps straight to row 3, so rows 0 to 2 are never laid out on screen first.
		list.setSelection(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getFirstVisiblePosition());
		// Keeps the old adapter so the wait below can tell when the reload has set a new one.
		ListAdapter before = list.getAdapter();
		// pause and resume bring the screen back, which makes the tab reload its list.
		orders.pause().resume();
		waitFor(() -> list.getAdapter() != before);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getFirstVisiblePosition());

		// recreate replaces the activity, so the tab is looked up again on the new instance.
		orders.recreate();
		assertEquals(shown, codes(tab(orders.get(), position)));
	}

	static Fragment page(FragmentActivity orders, int position) {
		// Builds the tag in the form FragmentPagerAdapter gives its pages: the pager's view id and
		// the position.
		Fragment page = orders.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.order_fragment_mViewPager + ":" + position);
		assertNotNull("no page " + position, page);
		return page;
	}

	/** The rows of a list, as its adapter draws them. */
	static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build each row anew, so rows off screen are
			// included and no recycled view carries old state.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** The order numbers a list shows. */
	static List<String> codes(ListView list) {
		// The idle first applies pending list updates, so the codes match what the adapter now
		// holds.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> codes = new ArrayList<String>();
		for (View row : rows(list)) {
			codes.add(text(row, R.id.order_fragment_view_item_tvOrderNum));
		}
		return codes;
	}

	static View row(ListView list, String code) {
		for (View row : rows(list)) {
			if (text(row, R.id.order_fragment_view_item_tvOrderNum).equals(code)) {
				return row;
			}
		}
		// The failure lists the codes that are present, to show what the list held instead.
		throw new AssertionError("no row " + code + " in " + codes(list));
	}

	static Button button(View row, int which) {
		// Any value other than 1 gives button 2.
		return row.findViewById(which == 1 ? R.id.order_fragment_view_item_tvOption1 : R.id.order_fragment_view_item_tvOption2);
	}

	/** The text of a row's button, or null when it is not shown. */
	static String option(View row, int which) {
		Button button = button(row, which);
		// A button counts as shown only if it and the row's option layout are both visible.
		boolean shown = button.getVisibility() == View.VISIBLE
				&& row.findViewById(R.id.order_fragment_view_item_layoutOption).getVisibility() == View.VISIBLE;
		return shown ? button.getText().toString() : null;
	}


	/** Presses the device's back key on the activity, down and up. */
	static void pressBack(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The key is sent down and then up, then the looper runs what the activity posted in
		// reply.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the app's prompt with this message and presses its OK button. */
	static void confirm(String message) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The latest dialog must be showing and hold this message, so an older prompt with
			// other text does not match.
			return d != null && d.isShowing()
					&& message.equals(((TextView) d.findViewById(R.id.notitle_option_dialog_tvMsg)).getText().toString());
		});
		// OK is pressed on the dialog found above, and the idle runs what it triggers.
		ShadowDialog.getLatestDialog().findViewById(R.id.notitle_option_dialog_btOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Map<String, Object> bespeak(String bespeakId) {
		return Data.find("bespeaks", "bespeakId", bespeakId);
	}
}
