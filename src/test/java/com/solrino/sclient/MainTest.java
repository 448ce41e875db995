/*
 * Covers start-up, login, the main tabs and the update prompt. userInfo and stored read back what
 * the app saved: the userInfo preferences hold the account, the password and a login count, and
 * MySerialize keeps the User and Student objects under those keys. The timing tests advance the
 * main looper by set durations to place the steps of the welcome countdown. Server answers are
 * changed by editing Data tables before the screen opens.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solrino.sclient.activity.AboutCarTypeActivity;
import com.solrino.sclient.activity.CompanyProfileActivity;
import com.solrino.sclient.activity.JinduTypeActivity;
import com.solrino.sclient.activity.LoginActivity;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.NewsMoreActivity;
import com.solrino.sclient.activity.PayTypeActivity;
import com.solrino.sclient.activity.RegisterActivity;
import com.solrino.sclient.activity.WelcomeActivity;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.bean.UserBean;
import com.solrino.sclient.utils.MySerialize;

import om.driving.sclient.fragment.MainHomeFragment;
import om.driving.sclient.fragment.MainMessageFragment;
import om.driving.sclient.fragment.MainMyUserFragment;
import om.driving.sclient.fragment.MainOrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import schoolserver.Data;

/** Start, sign-in, the main tabs and the update check. */
public class MainTest extends AppTest {
	private static SharedPreferences userInfo() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}

	private static Object stored(String key) throws Exception {
		// Deserializes the object MySerialize saved under key; e.g. "User" after login gives the
		// UserBean.
		return MySerialize.deSerialization(MySerialize.getObject(key, RuntimeEnvironment.getApplication()));
	}

	@Test
	public void welcomeCountdownOpensMainHome() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		// Two seconds start nothing yet; the third second ends the countdown and starts
		// MainHomeActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(welcome).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		started(welcome, MainHomeActivity.class);
		assertTrue(welcome.isFinishing());
		// The countdown stops with the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// welcome_num still reads "0" two seconds later, so the count neither goes on nor
		// restarts.
		assertEquals("0", text(welcome, R.id.welcome_num));
	}

	@Test
	public void welcomeOptionsOpenTheirScreens() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		click(welcome, R.id.welcome_layoutSkip);
		started(welcome, MainHomeActivity.class);

		welcome = open(WelcomeActivity.class);
		click(welcome, R.id.welcome_login);
		started(welcome, LoginActivity.class);

		welcome = open(WelcomeActivity.class);
		click(welcome, R.id.welcome_register);
		// RegisterActivity opens above MainHomeActivity, where the student is once registered.
		started(welcome, RegisterActivity.class);
		// Both intents are queued with RegisterActivity first, so started is called in that order.
		started(welcome, MainHomeActivity.class);
		// The countdown then opens nothing more.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void welcomeLogsInSilentlyWithStoredAccount() throws Exception {
		// count 1 with an account and a password is the stored login the welcome screen replays;
		// the User object appears once that login succeeds, with table id "1".
		userInfo().edit().putInt("count", 1).putString("account", ACCOUNT).putString("passwd", PASSWORD).commit();
		open(WelcomeActivity.class);
		waitFor(() -> !MySerialize.getObject("User", RuntimeEnvironment.getApplication()).isEmpty());
		assertEquals("1", ((UserBean) stored("User")).getTableId());
	}

	@Test
	public void loginWithAStoredAccountAnswersItsCallerOrShowsTheForm() {
		userInfo().edit().putInt("count", 1).putString("account", ACCOUNT).putString("passwd", PASSWORD).commit();
		// Code 66 asks for a result: with a stored account the form is built, then the screen
		// finishes with result 66 and starts nothing.
		LoginActivity login = open(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("Code", 66));
		assertNotNull(login.findViewById(R.id.login_activity_etAccount));
		waitFor(login::isFinishing);
		assertEquals(66, shadowOf(login).getResultCode());
		assertNull(shadowOf(login).getNextStartedActivity());

		// No student record: the form stays and says so.
		Data.table("students").remove(Data.find("students", "studentId", "1"));
		LoginActivity again = open(LoginActivity.class);
		// Without the student row, the stored login shows 没有查询结果！ and the form stays open.
		waitFor(() -> "没有查询结果！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
		assertNotNull(again.findViewById(R.id.login_activity_btLogin));
	}

	@Test
	public void loginStoresUserAndStudentThenOpensMainHome() throws Exception {
		login();
		// login() leaves the account stored with count 1, a User named 张三 and a Student whose
		// phone is the account.
		assertEquals(ACCOUNT, userInfo().getString("account", ""));
		assertEquals(1, userInfo().getInt("count", 0));
		assertEquals("张三", ((UserBean) stored("User")).getUserName());
		assertEquals(ACCOUNT, ((DriversStudent) stored("Student")).getStudentPhone());
	}

	@Test
	public void loginRefusalsShowTheServersAnswer() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_activity_etAccount, ACCOUNT);
		type(login, R.id.login_activity_etPasswd, "wrong");
		click(login, R.id.login_activity_btLogin);
		// A wrong password and an unknown account each show the server's message; neither starts a
		// screen or raises count from 0.
		waitFor(() -> "账号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));

		type(login, R.id.login_activity_etAccount, "13900000000");
		click(login, R.id.login_activity_btLogin);
		waitFor(() -> "用户不存在！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(0, userInfo().getInt("count", 0));
	}

	@Test
	public void loginWithAnEmptyFieldStopsAtItsCheck() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_activity_etAccount, ACCOUNT);
		click(login, R.id.login_activity_btLogin);
		// Only the password is empty, so the check shows its toast before any request is made and
		// no dialog appears.
		assertEquals("用户名和密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachTabShowsItsPageAndIsHighlighted() {
		MainHomeActivity home = open(MainHomeActivity.class);
		int[] tabs = { R.id.main_tab_homeLayout, R.id.main_tab_orderLayout, R.id.main_tab_msgLayout, R.id.main_tab_myLayout };
		int[] texts = { R.id.main_tab_homeText, R.id.main_tab_orderText, R.id.main_tab_msgText, R.id.main_tab_myText };
		Class<?>[] pages = { MainHomeFragment.class, MainOrderFragment.class, MainMessageFragment.class, MainMyUserFragment.class };
		// on is the highlight colour, and only the chosen tab's text may have it.
		int on = home.getResources().getColor(R.color.main_tab_text_e79723);
		// Going from the last tab to the first makes each click move the pager, ending on the home
		// tab.
		for (int i = 3; i >= 0; i--) {
			click(home, tabs[i]);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, ((ViewPager) home.findViewById(R.id.main_viewPager)).getCurrentItem());
			for (Fragment page : home.getSupportFragmentManager().getFragments()) {
				// Only the fragment of the current page may report a visible hint.
				assertEquals(page.getClass() == pages[i], page.getUserVisibleHint());
			}
			for (int j = 0; j < 4; j++) {
				assertEquals(i == j, ((TextView) home.findViewById(texts[j])).getCurrentTextColor() == on);
			}
		}
	}

	@Test
	public void homeEntriesOpenTheirScreens() {
		MainHomeActivity home = open(MainHomeActivity.class);
		// Entries and screens pair by index; e.g. main_home_pay must start PayTypeActivity.
		int[] entries = { R.id.main_home_aboutCar, R.id.main_home_company, R.id.main_home_jindu, R.id.main_home_pay, R.id.main_home_newsMore };
		Class<?>[] screens = { AboutCarTypeActivity.class, CompanyProfileActivity.class, JinduTypeActivity.class, PayTypeActivity.class, NewsMoreActivity.class };
		for (int i = 0; i < entries.length; i++) {
			click(home, entries[i]);
			started(home, screens[i]);
		}
	}

	@Test
	public void meTabLoggedOutOpensLogin() {
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_tab_myLayout);
		shadowOf(Looper.getMainLooper()).idle();
		click(home, R.id.main_my_userInfoLayout);
		Intent login = started(home, LoginActivity.class);
		// The logged-out user block opens LoginActivity with Code 66, the value the login test
		// sees returned as the result code.
		assertEquals(66, login.getIntExtra("Code", 0));
	}

	@Test
	public void anotherServerVersionPromptsTheUpdate() {
		// A server version of "2.0" differs from the app's, so the prompt shows the update text
		// from that same row.
		Data.table("update").get(0).put("version", "2.0");
		open(MainHomeActivity.class);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("修复已知问题", ((TextView) prompt.findViewById(R.id.update_prompt_dialog_tvText)).getText().toString());
		// 立即更新, then 继续更新 off Wi-Fi: the server's placeholder downloads and is refused as no package of this app.
		prompt.findViewById(R.id.update_prompt_dialog_btOk).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.update_prompt_dialog_btOk).performClick();
		waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theSameVersionPromptsNothing() {
		open(MainHomeActivity.class);
		// Waits for the version comparison log, then idles the looper so that any dialog still
		// queued would be shown before the check that none is.
		waitFor(() -> ShadowLog.getLogsForTag("版本比较结果").stream().anyMatch(l -> l.msg.equals("版本号相同无需升级")));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
