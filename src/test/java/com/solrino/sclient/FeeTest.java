/*
 * Drives the fee screens under Robolectric against the school server, whose Data tables seed the
 * orders and are read back to check what the app stored. The helpers open the fee menu after login
 * and open the record list for one orderType, waiting for an exact row count. They then find a row
 * by its order code and render its option buttons as one string, so each test can check both the
 * screen text and the stored tradeState. The payment tests reach PayTypeToPayActivity through
 * unpaid order 1's 去付款 and keep its controller so lifecycle steps can follow; each payment path
 * they try leaves the order at tradeState "1".
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.PayRecordListActivity;
import com.solrino.sclient.activity.PayTypeActivity;
import com.solrino.sclient.activity.PayTypeListActivity;
import com.solrino.sclient.activity.PayTypeToPayActivity;
import com.solrino.sclient.bean.DriversStudentPayTrade;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import schoolserver.Data;
import schoolserver.SchoolServer;

/** Home → 缴费: fee items, fee orders and their payment, which ends unpaid. */
public class FeeTest extends AppTest {

	/** Logs in and opens the fee menu from the home page. */
	private static PayTypeActivity openMenu() {
		login();
		// The pay entry is clicked only once waitFor finds it in the home layout; follow then
		// returns the PayTypeActivity that the click started.
		MainHomeActivity home = open(MainHomeActivity.class);
		waitFor(() -> home.findViewById(R.id.main_home_pay) != null);
		click(home, R.id.main_home_pay);
		return follow(home, PayTypeActivity.class);
	}

	/** PayRecordList for this orderType, as the fee menu and the item list open it, with its rows loaded. */
	private static PayRecordListActivity openRecords(String orderType, int rows) {
		// Builds the intent the menu and the item list send. orderType "2" lists resit orders, as
		// feeMenuOpensResitRecordsAndFeeItems checks, and "1" lists fee orders.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PayRecordListActivity.class);
		in.putExtra("orderType", orderType);
		PayRecordListActivity records = open(PayRecordListActivity.class, in);
		ListView list = records.findViewById(R.id.pay_record_list_listView);
		// Waiting for an exact count, not just for an adapter, means the server's rows have
		// arrived; e.g. openRecords("1", 3) returns once all three fee orders are listed.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return records;
	}

	/** The row of the record list showing this order code. */
	private static View row(PayRecordListActivity records, String orderCode) {
		ListView list = records.findViewById(R.id.pay_record_list_listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is rendered afresh with a null convertView, so the view reflects position i
			// alone; a code found in no row ends in the AssertionError below.
			View v = list.getAdapter().getView(i, null, list);
			if (text(v, R.id.pay_record_list_item_tvOrderNum).equals(orderCode)) {
				return v;
			}
		}
		throw new AssertionError("no row " + orderCode);
	}

	/** The buttons a row offers, e.g. "去付款+取消订单", "" when none. */
	private static String buttons(View row) {
		// A hidden option layout means the row offers no action, which is the "" the tests expect
		// for finished orders.
		if (row.findViewById(R.id.pay_record_list_item_layoutOption).getVisibility() != View.VISIBLE) {
			return "";
		}
		String one = text(row, R.id.pay_record_list_item_btOption1);
		Button two = row.findViewById(R.id.pay_record_list_item_btOption2);
		// Two visible buttons are joined with "+", e.g. 去付款 and 取消订单 give "去付款+取消订单"; a hidden
		// second button leaves only the first label.
		return two.getVisibility() == View.VISIBLE ? one + "+" + two.getText() : one;
	}

	private static void confirm() {
		// Presses OK on the newest dialog, so it must come after the tap that shows the
		// confirmation; with no dialog shown, getLatestDialog gives null and this call throws.
		ShadowDialog.getLatestDialog().findViewById(R.id.notitle_option_dialog_btOk).performClick();
	}

	@Test
	public void feeMenuOpensResitRecordsAndFeeItems() {
		PayTypeActivity menu = openMenu();
		click(menu, R.id.pay_type_activity_resitLayout);
		// The resit entry must start the record list with orderType "2", and the course-fee entry
		// must start the fee item list.
		assertEquals("2", started(menu, PayRecordListActivity.class).getStringExtra("orderType"));
		click(menu, R.id.pay_type_activity_kcsyfLayout);
		started(menu, PayTypeListActivity.class);
	}

	@Test
	public void resitRecordsShowTheStudentsResitOrdersAndPayOnlyTheUnpaid() {
		login();
		PayRecordListActivity records = openRecords("2", 2);
		// An unpaid resit order offers only 去付款 with no 取消订单, while the other resit order offers
		// nothing.
		View unpaid = row(records, "BK20261201090000004");
		assertEquals("科目二补考费", text(unpaid, R.id.pay_record_list_item_tvOrderType));
		assertEquals("未支付", text(unpaid, R.id.pay_record_list_item_tvPayType));
		assertEquals("去付款", buttons(unpaid));
		assertEquals("", buttons(row(records, "BK20261020090000005")));
	}

	@Test
	public void resitRecordsOpenLoggedOut() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), PayRecordListActivity.class);
		in.putExtra("orderType", "2");
		// Opened with no login() at all, and wrapped in noWorkerFails so the list's background
		// work is checked in that state.
		noWorkerFails(() -> open(PayRecordListActivity.class, in));
	}

	@Test
	public void aFeeItemMakesAnOrderForTheLoggedInStudentAndOpensItsPayment() throws Exception {
		login();
		PayTypeListActivity items = open(PayTypeListActivity.class);
		LinearLayout list = items.findViewById(R.id.pay_list_activity_payListLayout1);
		waitFor(() -> list.getChildCount() == 2);
		View first = list.getChildAt(0);
		assertEquals("缴费项目：C1(捷达)", text(first, R.id.pay_list_activity_item_payType));
		assertEquals("￥200.0", text(first, R.id.pay_list_activity_item_payPrice));

		first.findViewById(R.id.pay_list_activity_item_payLayout).performClick();
		waitFor(() -> shadowOf(items).peekNextStartedActivity() != null);
		// The order the click created is the last row of payTrades; it must belong to student "1"
		// and start with tradeState "1" and orderType "1".
		Map<String, Object> order = Data.table("payTrades").get(Data.table("payTrades").size() - 1);
		assertEquals("1", order.get("studentId"));
		assertEquals("1", order.get("tradeState"));
		assertEquals("1", order.get("orderType"));

		PayTypeToPayActivity pay = follow(items, PayTypeToPayActivity.class);
		// The payment screen must show that same order's code together with the licence, price and
		// type label of the chosen item.
		assertEquals(order.get("orderCode"), ((TextView) pay.findViewById(R.id.pay_list_activity_tvOderCode)).getText().toString());
		assertEquals("C1", ((TextView) pay.findViewById(R.id.pay_list_activity_tvLicenseType)).getText().toString());
		assertEquals("￥200.0", ((TextView) pay.findViewById(R.id.pay_list_activity_tvPayPrice)).getText().toString());
		assertEquals("考场适应费", ((TextView) pay.findViewById(R.id.pay_list_activity_tvOrderType)).getText().toString());
	}

	@Test
	public void aFeeOrderWithoutSessionIsRefused() {
		login();
		SchoolServer.reset(); // the server forgets the session
		PayTypeListActivity items = open(PayTypeListActivity.class);
		LinearLayout list = items.findViewById(R.id.pay_list_activity_payListLayout1);
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.pay_list_activity_item_payLayout).performClick();
		waitFor(() -> "缴费请求失败".equals(ShadowToast.getTextOfLatestToast()));
		// payTrades still holds its six seeded rows, so the refused request stored no order, and
		// no payment screen was started.
		assertEquals(6, Data.table("payTrades").size());
		assertNull(shadowOf(items).getNextStartedActivity());
	}

	@Test
	public void feeRecordsOfferPayCancelAndRefundByTheRules() throws Exception {
		login();
		PayRecordListActivity records = openRecords("1", 3);
		assertEquals("去付款+取消订单", buttons(row(records, "JF20261210093000001")));
		assertEquals("申请退款", buttons(row(records, "JF20261205100000002")));
		assertEquals("", buttons(row(records, "JF20261101100000003"))); // contract printed

		tap(row(records, "JF20261210093000001").findViewById(R.id.pay_record_list_item_btOption1));
		// 去付款 hands the whole trade to the payment screen as the serialized extra stuPayTrade,
		// here with payId "1".
		DriversStudentPayTrade toPay = (DriversStudentPayTrade) started(records, PayTypeToPayActivity.class)
				.getSerializableExtra("stuPayTrade");
		assertEquals("1", toPay.getPayId());

		tap(row(records, "JF20261210093000001").findViewById(R.id.pay_record_list_item_btOption2));
		confirm();
		// A confirmed cancel sets tradeState "1_0" on the server; the second wait covers the list
		// reloading, after which the row shows no buttons.
		waitFor(() -> "1_0".equals(Data.find("payTrades", "payId", "1").get("tradeState")));
		waitFor(() -> buttons(row(records, "JF20261210093000001")).isEmpty());

		tap(row(records, "JF20261205100000002").findViewById(R.id.pay_record_list_item_btOption1));
		confirm();
		// A confirmed refund moves order 2 to "2_0" and likewise leaves its row with no buttons.
		waitFor(() -> "2_0".equals(Data.find("payTrades", "payId", "2").get("tradeState")));
		waitFor(() -> buttons(row(records, "JF20261205100000002")).isEmpty());
	}

	/** The fee records' 去付款 on unpaid order 1 opens its payment screen. */
	private static ActivityController<PayTypeToPayActivity> payScreen() throws Exception {
		login();
		PayRecordListActivity records = openRecords("1", 3);
		tap(row(records, "JF20261210093000001").findViewById(R.id.pay_record_list_item_btOption1));
		// Returning the controller rather than the activity lets wechatEndsUnpaid pause and resume
		// the screen.
		return Robolectric.buildActivity(PayTypeToPayActivity.class, started(records, PayTypeToPayActivity.class)).setup();
	}

	@Test
	public void alipayEndsUnpaid() throws Exception {
		PayTypeToPayActivity pay = payScreen().get();
		((CheckBox) pay.findViewById(R.id.pay_list_activity_aliPay)).setChecked(true);
		// Ticking Alipay rewrites the pay label with that method's fee for order 1.
		assertEquals("立即支付（手续费：￥1.4）", ((TextView) pay.findViewById(R.id.pay_list_activity_tvPay)).getText().toString());
		tap(pay.findViewById(R.id.pay_list_activity_layoutPay));
		// The attempt ends with the 支付失败 toast; the screen stays open and order 1 keeps tradeState
		// "1".
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("1", Data.find("payTrades", "payId", "1").get("tradeState"));
	}

	@Test
	public void aFeeOrderWithNoAmountShowsNoFee() throws Exception {
		// Clearing orderMoney before the screen opens takes the null-amount path, so the price and
		// both methods' fees read ￥0.0.
		Data.find("payTrades", "payId", "1").put("orderMoney", null);
		PayTypeToPayActivity pay = payScreen().get();
		assertEquals("￥0.0", text(pay, R.id.pay_list_activity_tvPayPrice));
		((CheckBox) pay.findViewById(R.id.pay_list_activity_aliPay)).setChecked(true);
		assertEquals("立即支付（手续费：￥0.0）", text(pay, R.id.pay_list_activity_tvPay));
		((CheckBox) pay.findViewById(R.id.pay_list_activity_wxPay)).setChecked(true);
		assertEquals("立即支付（手续费：￥0.0）", text(pay, R.id.pay_list_activity_tvPay));
	}

	@Test
	public void wechatEndsUnpaid() throws Exception {
		ActivityController<PayTypeToPayActivity> controller = payScreen();
		PayTypeToPayActivity pay = controller.get();
		((CheckBox) pay.findViewById(R.id.pay_list_activity_wxPay)).setChecked(true);
		assertEquals("立即支付（手续费：￥1.2）", ((TextView) pay.findViewById(R.id.pay_list_activity_tvPay)).getText().toString());
		tap(pay.findViewById(R.id.pay_list_activity_layoutPay));
		// The app logs what IWXAPI.sendReq answered: false, as no WeChat is installed.
		waitFor(() -> !ShadowLog.getLogsForTag("状态：").isEmpty());
		// The first log under 状态： must read "false", and the prepayId log must match the prepayId
		// the server stored for order 1.
		assertEquals("false", ShadowLog.getLogsForTag("状态：").get(0).msg);
		assertEquals(Data.find("payTrades", "payId", "1").get("prepayId"), ShadowLog.getLogsForTag("prepayId：").get(0).msg);

		// WeChat answers "cancelled" (its reply handler writes payCode); the student comes back.
		pay.getSharedPreferences("wxPayState", Context.MODE_PRIVATE).edit().putString("payCode", "-2").commit();
		// The resume is when the screen reacts to payCode "-2" in wxPayState: it shows 支付失败！,
		// stays open and leaves the order at "1".
		controller.pause().resume();
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertEquals("1", Data.find("payTrades", "payId", "1").get("tradeState"));
	}
}
