/*
 * Drives the account screens end to end against the school server running in the same JVM. It
 * covers registering with an SMS code; refusing a bad phone, ID card or code; resetting a
 * forgotten password; changing the password; and logging out. Each test types into views, taps
 * debounced buttons through AppTest's guarded tap, waits for worker threads, and then checks both
 * the screen outcome and the server's tables through Data. The static helpers read the server's
 * recorded codes and users, the saved login preferences and the latest toast, and they are
 * package-visible so other tests can reuse them.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.solrino.sclient.activity.ForgetAccountActivity;
import com.solrino.sclient.activity.ForgetPasswdActivity;
import com.solrino.sclient.activity.LoginActivity;
import com.solrino.sclient.activity.RegisterActivity;
import com.solrino.sclient.activity.SettingsActivity;
import com.solrino.sclient.activity.UpdatePasswdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import schoolserver.Data;

/** Register, forgotten and changed password, log out. */
public class AccountTest extends AppTest {
	/**
	 * A phone number that is not among the seeded accounts, so registering with it can succeed.
	 */
	private static final String NEW_PHONE = "13900139000";
	/**
	 * An ID number the app accepts, in contrast to the one that
	 * registerRefusesABadIdCardOrAWrongCode types.
	 */
	private static final String ID_CARD = "11010119900307803X";

	/** The code the server last "sent" to this phone (its log stands in for the SMS gateway). */
	static String sentCode(String phone) {
		// Looks up the verifyCodes row sent to this phone; null means that no code was issued for
		// it.
		Map<String, Object> sent = Data.find("verifyCodes", "to", phone);
		return sent == null ? null : (String) sent.get("code");
	}

	static boolean toast(String text) {
		// Only the newest toast is compared, so an older toast with the same text keeps matching
		// until ShadowToast.reset.
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	static Map<String, Object> user(String account) {
		return Data.find("users", "account", account);
	}

	static String prefs(String key) {
		// Reads what the app saved in its userInfo preferences; it is null once a logout has
		// cleared the key.
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString(key, null);
	}

	/** Asks for a code on a screen with a phone field and a 获取验证码 button; waits for the countdown. */
	static String getCode(Activity a, int phoneId, int buttonId, String phone) {
		type(a, phoneId, phone);
		// tap waits out the app's one-second guard, so a second request on the same screen is not
		// dropped as a double tap.
		tap(a, buttonId);
		Button button = a.findViewById(buttonId);
		// The countdown label shows that the request went through; the code is read only after
		// that, once the server has stored it.
		waitFor(() -> button.getText().toString().endsWith("秒后重新获取"));
		assertFalse(button.isEnabled());
		return sentCode(phone);
	}

	/** Clicks the OK button of the latest notitle_option_dialog. */
	static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.notitle_option_dialog_btOk).performClick();
	}

	/** Tries an account and password on LoginActivity; true when it logs in. */
	static boolean logsIn(String account, String password) {
		// Clearing the toasts first stops an error toast from an earlier attempt from ending the
		// wait at once.
		ShadowToast.reset();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_activity_etAccount, account);
		type(login, R.id.login_activity_etPasswd, password);
		click(login, R.id.login_activity_btLogin);
		// Either outcome ends the wait: a finishing screen means success, and the toast means
		// refusal.
		waitFor(() -> login.isFinishing() || toast("账号或密码错误！"));
		return login.isFinishing();
	}

	@Test
	public void registerStoresTheUserAndLoginLogsInWithIt() throws Exception {
		// As the Me tab opens it: Code 66 comes back as the result code.
		Intent toLogin = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("Code", 66);
		LoginActivity login = open(LoginActivity.class, toLogin);
		click(login, R.id.login_activity_btRegister);
		// started takes the Intent that LoginActivity fired; it is reused below as the request
		// when the result is fed back.
		Intent toRegister = started(login, RegisterActivity.class);
		RegisterActivity register = open(RegisterActivity.class, toRegister);

		String code = getCode(register, R.id.register_activity_etAccount, R.id.register_activity_btGetVerCode, NEW_PHONE);
		assertNotNull(code);
		type(register, R.id.register_activity_etName, "李四");
		type(register, R.id.register_activity_etIdcardNum, ID_CARD);
		type(register, R.id.register_activity_etPasswd, "abc123");
		type(register, R.id.register_activity_etVerCode, code);
		tap(register, R.id.register_activity_btRegister);
		waitFor(register::isFinishing);

		Map<String, Object> user = user(NEW_PHONE);
		assertEquals("李四", user.get("userName"));
		assertEquals("abc123", user.get("password"));
		// The user row points to a student row through tableId, and that row holds the same name.
		assertEquals("李四", Data.find("students", "studentId", user.get("tableId")).get("studentName"));

		Intent result = shadowOf(register).getResultIntent();
		assertEquals(66, shadowOf(register).getResultCode());
		assertEquals(NEW_PHONE, result.getStringExtra("phone"));
		// The register result is delivered to LoginActivity by hand, with the same request Intent
		// and result code 66.
		shadowOf(login).receiveResult(toRegister, 66, result);
		waitFor(login::isFinishing);
		assertEquals(66, shadowOf(login).getResultCode());
		// doLoginState tells the opener that a login happened, and the new account and password
		// are saved for the next start.
		assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("doLoginState", false));
		assertEquals(NEW_PHONE, prefs("account"));
		assertEquals("abc123", prefs("passwd"));
	}

	@Test
	public void getCodeRefusesAMalformedOrTakenPhone() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		type(register, R.id.register_activity_etAccount, "12345678901");
		tap(register, R.id.register_activity_btGetVerCode);
		// This is checked without waiting, because the malformed number is refused before any
		// request is made.
		assertTrue(toast("请输入正确的手机号码！"));

		type(register, R.id.register_activity_etAccount, ACCOUNT);
		tap(register, R.id.register_activity_btGetVerCode);
		// The seeded account already exists, so the server refuses it and records no code.
		waitFor(() -> toast("账号已存在！"));
		assertNull(sentCode(ACCOUNT));
	}

	@Test
	public void registerRefusesABadIdCardOrAWrongCode() throws Exception {
		RegisterActivity register = open(RegisterActivity.class);
		String code = getCode(register, R.id.register_activity_etAccount, R.id.register_activity_btGetVerCode, NEW_PHONE);
		type(register, R.id.register_activity_etName, "李四");
		type(register, R.id.register_activity_etPasswd, "abc123");
		type(register, R.id.register_activity_etVerCode, code);
		type(register, R.id.register_activity_etIdcardNum, "110101199003071234");
		tap(register, R.id.register_activity_btRegister);
		// This is also checked at once, because the ID card is refused before the code goes to the
		// server.
		assertTrue(toast("请输入有效的身份证信息！"));

		type(register, R.id.register_activity_etIdcardNum, ID_CARD);
		// A code check that gets no reply leaves the register button working.
		ConnectivityManager cm = (ConnectivityManager) register.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(register, R.id.register_activity_btRegister);
		waitFor(() -> toast("服务器异常..."));
		shadowOf(cm).setActiveNetworkInfo(network);
		// Picks a code that is sure to differ from the real one: if the sent code were 000000,
		// then 111111 is typed instead.
		type(register, R.id.register_activity_etVerCode, code.equals("000000") ? "111111" : "000000");
		tap(register, R.id.register_activity_btRegister);
		waitFor(() -> toast("验证码错误！"));
		// Neither refusal creates the user or closes the screen.
		assertNull(user(NEW_PHONE));
		assertFalse(register.isFinishing());
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_activity_forgetPasswd);
		ForgetAccountActivity account = follow(login, ForgetAccountActivity.class);
		// The code for the reset is requested for the seeded account.
		String code = getCode(account, R.id.forget_activity1_etAccount, R.id.forget_activity1_btGetVerCode, ACCOUNT);
		type(account, R.id.forget_activity1_etVerCode, code);
		tap(account, R.id.forget_activity1_btNext);
		// Next waits for the server to confirm the code, so the password screen starts only after
		// the server replies.
		waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		ForgetPasswdActivity passwd = follow(account, ForgetPasswdActivity.class);

		type(passwd, R.id.forget_activity2_etPasswd, "654321");
		type(passwd, R.id.forget_activity2_etPasswdTo, "654320");
		click(passwd, R.id.forget_activity2_btSave);
		assertTrue(toast("请保证两次密码输入一致！"));
		// The mismatch is caught on the screen itself, and the stored password stays as it was.
		assertEquals(PASSWORD, user(ACCOUNT).get("password"));

		type(passwd, R.id.forget_activity2_etPasswdTo, "654321");
		click(passwd, R.id.forget_activity2_btSave);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// OK on the success dialog closes both reset screens.
		confirm();
		assertTrue(passwd.isFinishing());
		assertTrue(account.isFinishing());

		// After the reset, the old password no longer logs in and the new one does.
		assertFalse(logsIn(ACCOUNT, PASSWORD));
		assertTrue(logsIn(ACCOUNT, "654321"));
	}

	@Test
	public void changePasswordNeedsTheOldOneAndThenLogsOut() throws Exception {
		login();
		SettingsActivity settings = open(SettingsActivity.class);
		click(settings, R.id.settings_activity_updatePasswd);
		UpdatePasswdActivity update = follow(settings, UpdatePasswdActivity.class);

		type(update, R.id.update_passwd_activity_etOldPw, "wrong");
		type(update, R.id.update_passwd_activity_etNewPw, "654321");
		click(update, R.id.update_passwd_activity_btUpdate);
		// Each update first asks for confirmation in a dialog and contacts the server only after
		// OK.
		confirm();
		waitFor(() -> toast("修改失败！"));
		// A wrong old password leaves the stored password unchanged.
		assertEquals(PASSWORD, user(ACCOUNT).get("password"));

		type(update, R.id.update_passwd_activity_etOldPw, PASSWORD);
		click(update, R.id.update_passwd_activity_btUpdate);
		confirm();
		waitFor(() -> shadowOf(update).peekNextStartedActivity() != null);
		// On success the user is sent back to LoginActivity, with the saved account cleared and
		// both settings screens finishing.
		started(update, LoginActivity.class);
		assertEquals("654321", user(ACCOUNT).get("password"));
		assertNull(prefs("account"));
		assertTrue(update.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void logOutClearsTheLoginAndOpensLogin() {
		login();
		SettingsActivity settings = open(SettingsActivity.class);
		click(settings, R.id.settings_activity_btExit);
		started(settings, LoginActivity.class);
		// Logging out removes the saved account from the preferences.
		assertNull(prefs("account"));
		assertTrue(settings.isFinishing());
	}
}
