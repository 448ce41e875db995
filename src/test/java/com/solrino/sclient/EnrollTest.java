/*
 * Walks the online enrolment flow from the package tiles to the payment screen. The server's data
 * (Data) is seeded or changed before the app reads it and is inspected afterwards. Private helpers
 * chain the navigation: signUpType opens the tile screen, packages opens one tile's list and waits
 * for its adapter, confirm goes on to the confirmation screen, and records and payment reach the
 * record list and the payment screen. enrolment adds a second enrolment for the seeded student in
 * a chosen state. Tests that need a logged-in student call login() before navigating.
 */
package com.solrino.sclient;

import static com.solrino.sclient.CompanyTest.company;
import static com.solrino.sclient.CompanyTest.loadedUrl;
import static com.solrino.sclient.CompanyTest.rowText;
import static com.solrino.sclient.OrderTest.pressBack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.sclient.activity.CompanyProfileActivity;
import com.solrino.sclient.activity.ConfrimSignUpActivity;
import com.solrino.sclient.activity.EditMyInfo;
import com.solrino.sclient.activity.LoginActivity;
import com.solrino.sclient.activity.SignUpEnrollPayActivity;
import com.solrino.sclient.activity.SignUpNoticeActivity;
import com.solrino.sclient.activity.SignUpTypeActivity;
import com.solrino.sclient.activity.SignUpTypeListActivity;
import com.solrino.sclient.activity.SignupAgreementActivity;
import com.solrino.sclient.activity.SignupRecordActivity;
import com.solrino.sclient.bean.DriversStudentEnroll;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import schoolserver.Data;

/** Online enrolment: packages, 报名, confirmation, enrolment payment and the records. */
public class EnrollTest extends AppTest {

	/** CompanyProfile → 在线报名. */
	private static SignUpTypeActivity signUpType() {
		CompanyProfileActivity company = company();
		click(company, R.id.company_profile_activity4);
		return follow(company, SignUpTypeActivity.class);
	}

	/** The package list of a SignUpType tile, loaded. */
	private static SignUpTypeListActivity packages(int tile) {
		SignUpTypeActivity type = signUpType();
		click(type, tile);
		SignUpTypeListActivity list = follow(type, SignUpTypeListActivity.class);
		// The package list is usable only once its adapter is set, so every caller gets a list
		// that is already loaded.
		waitFor(() -> listView(list).getAdapter() != null);
		return list;
	}

	private static ListView listView(SignUpTypeListActivity list) {
		return (ListView) list.findViewById(R.id.sigup_type_list_listView);
	}

	private static String packageName(SignUpTypeListActivity list, int position) {
		return rowText(listView(list), position, R.id.sigup_type_list_item_tvName);
	}

	/** Taps 报名 on a package row. */
	private static void signUp(SignUpTypeListActivity list, int position) {
		ListView lv = listView(list);
		// The 报名 button lives inside the row, so the row is built through the adapter and its
		// button clicked directly; clicking the list item itself would not reach it.
		lv.getAdapter().getView(position, null, lv).findViewById(R.id.sigup_type_list_item_tvSigup).performClick();
	}

	private static void waitStarted(Activity a) {
		// Sign-up can pass through a server check before starting the next screen, so callers wait
		// until a start has been recorded before following it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** The latest dialog, once it shows the given message. */
	private static Dialog dialogSaying(String msg) {
		// The dialog must exist, be showing and have the message view. A dialog without that view,
		// such as the filter dialog, does not count.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.notitle_option_dialog_tvMsg) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(msg, ((TextView) dialog.findViewById(R.id.notitle_option_dialog_tvMsg)).getText().toString());
		return dialog;
	}

	/** A tile's list (priceType other than 1) → 报名 on its first package → SignUpNotice → ConfrimSignUp, logged in. */
	private static ConfrimSignUpActivity confirm(int tile) {
		SignUpTypeListActivity list = packages(tile);
		signUp(list, 0);
		waitStarted(list);
		SignUpNoticeActivity notice = follow(list, SignUpNoticeActivity.class);
		click(notice, R.id.signup_notice_activity_tvOK);
		return follow(notice, ConfrimSignUpActivity.class);
	}

	/** An enrolment of the seeded student in the given state, in the server's data. */
	private static Map<String, Object> enrolment(String enrollState) {
		// A copy of enrolment 1 keeps its student and other fields, while the seeded row itself is
		// left unchanged because LinkedHashMap copies the entries.
		Map<String, Object> enroll = new LinkedHashMap<String, Object>(Data.find("enrolls", "enrollId", "1"));
		enroll.put("enrollId", "2");
		enroll.put("enrollCode", "BM202612010002");
		enroll.put("enrollAddtime", "2026/12/01 09:30:00");
		enroll.put("priceId", "1");
		enroll.put("priceName", "C1手动挡普通班");
		enroll.put("pricePrice", 3980.0);
		enroll.put("enrollState", enrollState);
		// The same map object is added to the table and returned. Callers can then change its
		// state in place, as unpaidOrStudyingEnrolmentLeadsToTheRecords does with enrollState.
		Data.table("enrolls").add(enroll);
		return enroll;
	}

	/** SignUpType → 报名记录, loaded. */
	private static SignupRecordActivity records() {
		SignUpTypeActivity type = signUpType();
		click(type, R.id.signup_type_layoutSignUpRecord);
		SignupRecordActivity records = follow(type, SignupRecordActivity.class);
		ListView lv = (ListView) records.findViewById(R.id.signup_record_listView);
		waitFor(() -> lv.getAdapter() != null);
		return records;
	}

	@Test
	public void tilesOpenTheirPackageLists() {
		// Each tile is paired by index with expected: priceType, priceClassify and the name of the
		// first package. For example, the second tile must send priceType "2" and priceClassify
		// "6", and list 道路货物运输从业资格 first.
		int[] tiles = { R.id.signup_type_layoutDriverLicense, R.id.signup_type_layoutZigeLicense,
				R.id.signup_type_layoutJiXuJiaoYu, R.id.signup_type_layoutManFenXueXi,
				R.id.signup_type_layoutDanXiangGuiBing, R.id.signup_type_layoutZXHF };
		String[][] expected = { { "1", "5", "C1手动挡普通班" }, { "2", "6", "道路货物运输从业资格" }, { "2", "1", "从业资格继续教育" },
				{ "1", "2", "满分学习" }, { "1", "3", "单项规避培训" }, { "1", "4", "增驾培训" } };
		// One tile screen is used for all six clicks. Each iteration checks the started Intent and
		// then opens the list from it itself.
		SignUpTypeActivity type = signUpType();
		for (int i = 0; i < tiles.length; i++) {
			click(type, tiles[i]);
			Intent next = started(type, SignUpTypeListActivity.class);
			assertEquals(expected[i][0], next.getStringExtra("priceType"));
			assertEquals(expected[i][1], next.getStringExtra("priceClassify"));
			SignUpTypeListActivity list = open(SignUpTypeListActivity.class, next);
			waitFor(() -> listView(list).getAdapter() != null);
			assertEquals(expected[i][2], packageName(list, 0));
		}
	}

	@Test
	public void filterOffersLicencesAndReloads() {
		// 驾驶证 (priceType 1, classify 5): the licence types the server serves.
		SignUpTypeListActivity list = packages(R.id.signup_type_layoutDriverLicense);
		// The unfiltered licence list has two packages; filtering by C2 must leave one.
		assertEquals(2, listView(list).getAdapter().getCount());
		click(list, R.id.header_delete);
		// The expected chips are built from the server's licence types whose licenseTypeState is
		// "1", in table order. List equality then also checks the order of the chips.
		List<String> served = new java.util.ArrayList<String>();
		for (Map<String, Object> licence : Data.all("licenseTypes", "licenseTypeState", "1")) {
			served.add((String) licence.get("licenseType"));
		}
		assertEquals(served, licences());
		pickLicence("C2");
		waitFor(() -> listView(list).getAdapter().getCount() == 1);
		assertEquals("C2自动挡普通班", packageName(list, 0));

		// 资格证 (priceType 2): the fixed list C1/A1/A2/B1/B2.
		SignUpTypeListActivity zige = packages(R.id.signup_type_layoutZigeLicense);
		assertEquals(2, listView(zige).getAdapter().getCount());
		click(zige, R.id.header_delete);
		// For priceType 2 the chips do not come from the server's licence table; they are this
		// fixed list in this order.
		assertEquals(List.of("C1", "A1", "A2", "B1", "B2"), licences());
		pickLicence("A1");
		waitFor(() -> listView(zige).getAdapter().getCount() == 1);
		assertEquals("道路旅客运输从业资格", packageName(zige, 0));
		click(zige, R.id.header_delete);
		pickLicence("C1");
		// A licence with no matching package reports the failure with a toast rather than an empty
		// list.
		waitFor(() -> "没有对应的学习套餐！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The licence chips of the showing 筛选 dialog. */
	private static List<String> licences() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.combo_screen_dialog_licenseTypeLayout) != null);
		// Chips are the layout's direct children, each assumed to be a TextView; a child of
		// another type would fail the cast.
		ViewGroup chips = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.combo_screen_dialog_licenseTypeLayout);
		List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < chips.getChildCount(); i++) {
			names.add(((TextView) chips.getChildAt(i)).getText().toString());
		}
		return names;
	}

	private static void pickLicence(String licence) {
		List<String> names = licences();
		// The available names are included in the failure message, so a missing licence shows what
		// was offered.
		assertTrue(names + "", names.contains(licence));
		ViewGroup chips = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.combo_screen_dialog_licenseTypeLayout);
		// The chip is found by the same index its name has in licences(), which relies on both
		// reading the same child order.
		chips.getChildAt(names.indexOf(licence)).performClick();
	}

	@Test
	public void signUpLoggedOutLogsInAndComesBack() {
		SignUpTypeListActivity list = packages(R.id.signup_type_layoutDriverLicense);
		signUp(list, 0);
		// When logged out, 报名 shows this toast and starts LoginActivity for a result instead of
		// the notice screen.
		assertEquals("请先登录...", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivityForResult also takes the entry off the shadow's queue, so later
		// started() calls see only newer starts.
		ShadowActivity.IntentForResult toLogin = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		// The Code extra 1 is what the login screen gets for this path; the test then expects
		// result code 1 back from it.
		assertEquals(1, toLogin.intent.getIntExtra("Code", 0));

		LoginActivity login = open(LoginActivity.class, toLogin.intent);
		type(login, R.id.login_activity_etAccount, ACCOUNT);
		type(login, R.id.login_activity_etPasswd, PASSWORD);
		click(login, R.id.login_activity_btLogin);
		waitFor(login::isFinishing);
		assertEquals(1, shadowOf(login).getResultCode());
		// Robolectric does not return results between screens on its own, so the login result is
		// handed to the list by hand. This lets the list continue the sign-up it started.
		shadowOf(list).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		waitStarted(list);
		Intent notice = started(list, SignUpNoticeActivity.class);
		// After login the list goes on to the notice screen and passes its own name and the
		// package's priceType and priceClassify.
		assertEquals("SignUpTypeListActivity", notice.getStringExtra("activityName"));
		assertEquals("1", notice.getStringExtra("priceType"));
		assertEquals("5", notice.getStringExtra("priceClassify"));
	}

	@Test
	public void unpaidOrStudyingEnrolmentLeadsToTheRecords() {
		// The added enrolment starts unpaid (state "1"), so 报名 is stopped by a dialog that offers
		// payment.
		Map<String, Object> enroll = enrolment("1");
		login();
		SignUpTypeListActivity list = packages(R.id.signup_type_layoutDriverLicense);
		signUp(list, 0);
		Dialog unpaid = dialogSaying("您有报名信息未付款，是否进行付款（如报名信息有误，请联系示范培训中心！）？");
		unpaid.findViewById(R.id.notitle_option_dialog_btOk).performClick();
		started(list, SignupRecordActivity.class);

		// The map was added to the server table by enrolment(), so switching it to state "2" here
		// changes what the next 报名 check finds.
		enroll.put("enrollState", "2");
		signUp(list, 0);
		Dialog studying = dialogSaying("您已报名，正在学习中，不能重复报名！");
		studying.findViewById(R.id.notitle_option_dialog_btOk).performClick();
		// In both states the dialog's OK leads to the enrolment records rather than to a new
		// sign-up.
		started(list, SignupRecordActivity.class);
	}

	@Test
	public void drivingLicenceEnrolmentGoesThroughTheAgreementToPayment() {
		login();
		SignUpTypeListActivity list = packages(R.id.signup_type_layoutDriverLicense);
		signUp(list, 0);
		waitStarted(list);
		SignUpNoticeActivity notice = follow(list, SignUpNoticeActivity.class);
		// From a package list the notice button reads as agreement plus next step, and the extra
		// layout is visible. Compare the plain 确认 it shows when opened from the company profile.
		assertEquals("（我已阅读并同意）下一步", text(notice, R.id.signup_notice_activity_tvOK));
		assertEquals(View.VISIBLE, notice.findViewById(R.id.signup_notice_activity_jLayout).getVisibility());
		click(notice, R.id.signup_notice_activity_tvOK);

		SignupAgreementActivity agreement = follow(notice, SignupAgreementActivity.class);
		// For driving-licence enrolment the agreement is a bundled asset page; the WebView's URL
		// is not fetched over HTTP.
		assertEquals("file:///android_asset/agreement.html", loadedUrl(agreement, R.id.webView_activity_mWebView));
		click(agreement, R.id.webView_activity_tvOK);

		ConfrimSignUpActivity confirm = follow(agreement, ConfrimSignUpActivity.class);
		assertEquals("C1手动挡普通班", text(confirm, R.id.study_select_dialog_item_tvName));
		// The name field is prefilled from the logged-in student's profile.
		assertEquals("张三", text(confirm, R.id.confrim_signup_activity_etName));
		click(confirm, R.id.confrim_signup_activity_layoutSchoolChoice);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ListView schools = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.school_select_dialog_listView);
		// Row 1 of the school dialog is chosen so the stored schoolId can be checked as "2" below.
		assertEquals("示范驾校东城分校", rowText(schools, 1, R.id.school_select_dialog_item_tvName));
		clickItem(schools, 1);
		assertEquals("示范驾校东城分校", text(confirm, R.id.confrim_signup_activity_tvSchoolName));
		click(confirm, R.id.confrim_signup_activity_tvOK);

		waitStarted(confirm);
		SignUpEnrollPayActivity pay = follow(confirm, SignUpEnrollPayActivity.class);
		// Before this test the seeded data has no unpaid enrolment, so exactly one appears after
		// confirming. It ties the chosen student, school, package and licence together.
		List<Map<String, Object>> unpaid = Data.all("enrolls", "enrollState", "1");
		assertEquals(1, unpaid.size());
		Map<String, Object> stored = unpaid.get(0);
		assertEquals("1", stored.get("studentId"));
		assertEquals("2", stored.get("schoolId"));
		assertEquals("1", stored.get("priceId"));
		assertEquals("C1", stored.get("priceLicense"));
		assertEquals(stored.get("enrollCode"),
				text(pay, R.id.signup_enroll_pay_activity_item_enrollCode));
		// The price shown is the package price printed as a double, 3980.0, with the currency
		// sign.
		assertEquals("￥3980.0", text(pay, R.id.signup_enroll_pay_activity_item_pricePrice));

		pressBack(pay);
		dialogSaying("你的报名信息已保存，需支付完才生效，如果报名信息有误，请联系驾校管理人员，是否放弃支付？");
		// Pressing back shows a confirmation dialog about giving up the payment; the screen does
		// not close.
		assertFalse(pay.isFinishing());
	}

	@Test
	public void otherEnrolmentsSkipTheAgreement() {
		login();
		ConfrimSignUpActivity confirm = confirm(R.id.signup_type_layoutZigeLicense);
		assertEquals("道路货物运输从业资格", text(confirm, R.id.study_select_dialog_item_tvName));
		click(confirm, R.id.confrim_signup_activity_tvOK);
		// Confirming without choosing a school is refused with a toast, so no enrolment is stored
		// and no payment screen opens.
		assertEquals("请选择你要报名的驾校！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void incompleteProfileGoesToEditMyInfo() {
		// An empty areaName makes the student's profile count as incomplete for enrolment.
		Data.find("students", "studentId", "1").put("areaName", "");
		login();
		ConfrimSignUpActivity confirm = confirm(R.id.signup_type_layoutZigeLicense);
		Dialog dialog = dialogSaying("您的资料信息还没完善，需先完善资料后才能报名！");
		dialog.findViewById(R.id.notitle_option_dialog_btOk).performClick();
		started(confirm, EditMyInfo.class);
		// After the dialog's OK the confirmation screen opens EditMyInfo and closes itself.
		assertTrue(confirm.isFinishing());
	}

	@Test
	public void recordsListEnrolmentsAndOpenPayment() {
		enrolment("1");
		login();
		SignupRecordActivity records = records();
		ListView lv = (ListView) records.findViewById(R.id.signup_record_listView);
		// Two rows: the seeded enrolment, which the test expects to show 已完结 with no action
		// buttons, and the added unpaid one, which shows 待付款 and its buttons.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("已完结", rowText(lv, 0, R.id.signup_record_item_enrollState));
		assertEquals("待付款", rowText(lv, 1, R.id.signup_record_item_enrollState));
		assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv)
				.findViewById(R.id.signup_record_item_btOptionLayout).getVisibility());
		View unpaidRow = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.VISIBLE, unpaidRow.findViewById(R.id.signup_record_item_btOptionLayout).getVisibility());
		unpaidRow.findViewById(R.id.signup_record_item_btOption1).performClick();

		Intent pay = started(records, SignUpEnrollPayActivity.class);
		assertEquals("SignupRecordActivity", pay.getStringExtra("activityName"));
		// The payment screen gets the whole enrolment as a Serializable extra, named by its
		// enrollCode, plus the name of the screen it came from.
		assertEquals("BM202612010002", ((DriversStudentEnroll) pay.getSerializableExtra("enroll")).getEnrollCode());
	}

	/** SignupRecord → 去付款 on the unpaid enrolment. */
	private static ActivityController<SignUpEnrollPayActivity> payment() {
		enrolment("1");
		login();
		SignupRecordActivity records = records();
		ListView lv = (ListView) records.findViewById(R.id.signup_record_listView);
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.signup_record_item_btOption1).performClick();
		// The payment screen is built from the Intent the records screen started and brought
		// through setup. The controller is returned so a test can later pause and resume the same
		// screen.
		return Robolectric.buildActivity(SignUpEnrollPayActivity.class, started(records, SignUpEnrollPayActivity.class)).setup();
	}

	/** Taps 立即支付. */
	private static void pay(SignUpEnrollPayActivity pay) {
		tap(pay, R.id.signup_enroll_pay_activity_layoutPay);
	}

	@Test
	public void alipayEndsUnpaid() throws Exception {
		SignUpEnrollPayActivity pay = payment().get();
		pay(pay);
		// Paying with no method checked is refused with a toast before any request is made.
		assertEquals("请选择支付方式！", ShadowToast.getTextOfLatestToast());

		((CheckBox) pay.findViewById(R.id.signup_enroll_pay_activity_aliPay)).setChecked(true);
		// The fee tracks the chosen method: 27.86 is 0.7% of the 3980.0 price, while the other
		// option below shows 23.88, which is 0.6%.
		assertEquals("立即支付（手续费：￥27.86）", text(pay, R.id.signup_enroll_pay_activity_tvPay));
		pay(pay);
		waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment leaves the enrolment at state "1", unpaid.
		assertEquals("1", Data.find("enrolls", "enrollId", "2").get("enrollState"));
	}

	@Test
	public void wechatEndsUnpaid() throws Exception {
		ActivityController<SignUpEnrollPayActivity> controller = payment();
		SignUpEnrollPayActivity pay = controller.get();
		((CheckBox) pay.findViewById(R.id.signup_enroll_pay_activity_wxPay)).setChecked(true);
		// 23.88 is 0.6% of the 3980.0 price set in enrolment().
		assertEquals("立即支付（手续费：￥23.88）", text(pay, R.id.signup_enroll_pay_activity_tvPay));
		pay(pay);
		// No WeChat is installed here, so sendReq refuses the request the app built from the server's prepay parameters.
		waitFor(() -> ShadowLog.getLogsForTag("状态：").stream().anyMatch(log -> log.msg.equals("false")));
		// The student comes back to the screen: no pay result, still unpaid.
		controller.pause().resume();
		assertFalse(pay.isFinishing());
		// Coming back without a pay result must neither close the screen nor change the
		// enrolment's state.
		assertEquals("1", Data.find("enrolls", "enrollId", "2").get("enrollState"));
	}
}
