/*
 * Checks the Me tab, MyInfoActivity, the photo upload and EditMyInfo under Robolectric against
 * Data's "students" and "addresses" tables. student() returns student 1's server row; tests edit
 * it before login to change what the server answers, and read it afterwards to see what the app
 * saved. meTab logs in and opens the Me tab. pick walks the chain of address dialogs: province,
 * city, county and street. Each call waits for a dialog newer than the one passed in, so the
 * dialogs must be picked in order.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.sclient.activity.EditMyInfo;
import com.solrino.sclient.activity.LoginActivity;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.MyInfoActivity;
import com.solrino.sclient.activity.SchoolRecordActivity;
import com.solrino.sclient.activity.SchoolStateActivity;
import com.solrino.sclient.activity.SettingsActivity;
import com.solrino.sclient.bean.DriversStudent;
import com.solrino.sclient.module.PhotoModule;
import com.solrino.sclient.utils.MySerialize;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import schoolserver.Data;

/** The Me tab, my info, the photo upload and editing my info. */
public class ProfileTest extends AppTest {

	static Map<String, Object> student() {
		// Student 1 is the row for the account that login uses in these tests.
		return Data.find("students", "studentId", "1");
	}

	/** The Me tab of MainHomeActivity, logged in. */
	static MainHomeActivity meTab() {
		login();
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_tab_myLayout);
		// The tab's view is added after the click, so the test waits until its name field exists.
		waitFor(() -> home.findViewById(R.id.my_fragment_tvName) != null);
		return home;
	}

	/** Waits for the next address dialog (after the given one) and picks the row of that name. */
	static Dialog pick(Dialog after, String name) {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// The latest dialog must differ from the one given, so each level waits for the next
			// list to open; null suits the first dialog.
			return d != after && d.isShowing() && d.findViewById(R.id.address_dialog_listView) != null;
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = dialog.findViewById(R.id.address_dialog_listView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.address_dialog_item_tvName)).getText().toString().equals(name)) {
				// The row is built from the adapter and compared by name; the click passes its
				// position as both position and id.
				list.performItemClick(row, i, i);
				return dialog;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void meTabShowsTheStudent() {
		MainHomeActivity home = meTab();
		assertEquals("张三", text(home, R.id.my_fragment_tvName));
		assertEquals("男", text(home, R.id.my_fragment_tvSex));
		assertTrue(text(home, R.id.my_fragment_tvPhone).contains(ACCOUNT));
		ImageView logo = home.findViewById(R.id.my_fragment_imgPhoto);
		// The photo loads after the text, so the test waits until the image holds a bitmap.
		waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void meTabOfALoginWhoseStudentInfoFailed() {
		// With student 1 removed, login still succeeds but the student request finds no row.
		Data.table("students").remove(student());
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_activity_etAccount, ACCOUNT);
		type(login, R.id.login_activity_etPasswd, PASSWORD);
		click(login, R.id.login_activity_btLogin);
		// The stored User object shows that login has finished.
		waitFor(() -> !MySerialize.getObject("User", login).isEmpty());
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_tab_myLayout);
		waitFor(() -> home.findViewById(R.id.my_fragment_tvName) != null);
		// Even without student info, the logged-in Me tab hides its log-in link.
		assertEquals(View.GONE, home.findViewById(R.id.my_fragment_tvDologin).getVisibility());
	}

	@Test
	public void meTabRowsOpenTheirScreensAndShare() {
		MainHomeActivity home = meTab();
		click(home, R.id.my_fragment_layoutMyInfo);
		started(home, MyInfoActivity.class);
		click(home, R.id.my_fragment_layoutRecord);
		started(home, SchoolRecordActivity.class);
		click(home, R.id.my_fragment_layoutState);
		started(home, SchoolStateActivity.class);
		click(home, R.id.my_fragment_layoutSettings);
		started(home, SettingsActivity.class);

		// Sharing opens a chooser wrapping an ACTION_SEND intent of plain text, whose text ends
		// with the download page's path.
		click(home, R.id.my_fragment_layoutShare);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("http://www.school.example/drivers-school-main/download.jsp?pageType=student"));
	}

	@Test
	public void myInfoShowsTheStudentFromTheServer() {
		// Renamed on the server before login, so the name shown here comes from the server row.
		student().put("studentName", "张小三");
		login();
		MyInfoActivity info = open(MyInfoActivity.class);
		assertEquals("张小三", text(info, R.id.myinfo_activity_tvName));
		assertEquals("男", text(info, R.id.myinfo_activity_tvSex));
		assertEquals("26", text(info, R.id.myinfo_activity_tvAge));
		assertEquals(ACCOUNT, text(info, R.id.myinfo_activity_tvPhone));
		assertEquals("110101200001011232", text(info, R.id.myinfo_activity_tvIDNum));
		assertEquals("北京市东城区东华门街道示例路1号", text(info, R.id.myinfo_activity_tvAddress));
	}

	@Test
	public void photoIsCroppedUploadedAndSaved() throws Exception {
		login();
		MyInfoActivity info = open(MyInfoActivity.class);
		click(info, R.id.myinfo_activity_layoutPhoto);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_setting_camera).performClick();
		Intent camera = shadowOf(info).getNextStartedActivity();
		// PhotoModule's temp file is the camera's output, so a second PhotoModule points at the
		// same file.
		Uri photo = Uri.fromFile(new PhotoModule(info).getTempPhoto());
		assertEquals(photo, camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
		// After the camera returns OK, the next activity started is given the same file's Uri as
		// its data.
		assertEquals(photo, shadowOf(info).getNextStartedActivity().getData());

		click(info, R.id.myinfo_activity_layoutPhoto);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_setting_gallery).performClick();
		Intent gallery = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());

		// A gallery result carries a content Uri, which leads to a crop request with a 150-pixel
		// output width.
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(150, crop.getIntExtra("outputX", 0));
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitFor(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));

		String logo = (String) student().get("studentLogo");
		// The new logo path differs from the seeded one, so the server saved a new file.
		assertNotEquals("/upload/student1.png", logo);
		byte[] sent = Files.readAllBytes(new PhotoModule(info).getTempPhoto().toPath());
		// Fetches the uploaded file from the local server under the new logo path and compares it
		// byte for byte with the temp file.
		try (InputStream in = new URL("http://127.0.0.1:8888/drivers-school-main" + logo).openStream()) {
			assertArrayEquals(sent, in.readAllBytes());
		}
		// The serialized Student that the app keeps locally also carries the new logo path.
		DriversStudent saved = (DriversStudent) MySerialize.deSerialization(MySerialize.getObject("Student", info));
		assertEquals(logo, saved.getStudentLogo());
	}

	@Test
	public void editMyInfoSavesSubjectNameSexAndRegion() {
		login();
		// The controller is kept so pause and resume can refresh this screen after the edit.
		ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class).setup();
		MyInfoActivity info = controller.get();
		click(info, R.id.header_delete);
		EditMyInfo edit = follow(info, EditMyInfo.class);

		click(edit, R.id.edit_myinfo_layoutSubject);
		ListView subjects = ShadowDialog.getLatestDialog().findViewById(R.id.school_select_dialog_listView);
		// Position 1 of the subject dialog is subject three, which the server stores as courseType
		// "3".
		subjects.performItemClick(null, 1, 1);
		assertEquals("科目三", text(edit, R.id.edit_myinfo_tvSubject));
		type(edit, R.id.edit_myinfo_etName, "李雷");
		// The second sex radio button is stored as studentSex "2" and shown as 女.
		click(edit, R.id.edit_myinfo_radioButton2);

		click(edit, R.id.edit_myinfo_layoutProvice);
		Dialog provinces = pick(null, "北京市");
		Dialog cities = pick(provinces, "北京市");
		Dialog counties = pick(cities, "西城区");
		// The region text joins province, city and county names; the street stays empty until it
		// is picked from a list of its own.
		assertEquals("北京市北京市西城区", text(edit, R.id.edit_myinfo_tvProvice));
		assertEquals("", text(edit, R.id.edit_myinfo_tvStreet));
		click(edit, R.id.edit_myinfo_layoutStreet);
		// The street list opens after the county dialog, so pick waits for a dialog newer than
		// that one.
		pick(counties, "西长安街街道");
		assertEquals("西长安街街道", text(edit, R.id.edit_myinfo_tvStreet));
		type(edit, R.id.edit_myinfo_etAddress, "示例路2号");

		click(edit, R.id.edit_myinfo_btSave);
		waitFor(edit::isFinishing);
		Map<String, Object> s = student();
		assertEquals("3", s.get("courseType"));
		assertEquals("李雷", s.get("studentName"));
		assertEquals("2", s.get("studentSex"));
		assertEquals("110102", s.get("countyCode"));
		// The county and street choices are saved as their area codes.
		assertEquals("110102001", s.get("areaCode"));

		// pause and resume reload My info from the server, showing the saved name, sex and full
		// address.
		controller.pause().resume();
		assertEquals("李雷", text(info, R.id.myinfo_activity_tvName));
		assertEquals("女", text(info, R.id.myinfo_activity_tvSex));
		assertEquals("北京市西城区西长安街街道示例路2号", text(info, R.id.myinfo_activity_tvAddress));
	}

	@Test
	public void aFailedCityQueryLeavesTheProvinceListUsable() {
		// Drops every address whose parent code is "310000", so the city query for that province
		// returns nothing.
		Data.table("addresses").removeIf(a -> "310000".equals(a.get("addressParentCode")));
		login();
		MyInfoActivity info = open(MyInfoActivity.class);
		click(info, R.id.header_delete);
		EditMyInfo edit = follow(info, EditMyInfo.class);
		click(edit, R.id.edit_myinfo_layoutProvice);
		Dialog provinces = pick(null, "上海市");
		waitFor(() -> "没有查询结果！".equals(ShadowToast.getTextOfLatestToast()));
		// The province list stays open and usable: position 0 leads to a city list that holds 北京市.
		clickItem(provinces.findViewById(R.id.address_dialog_listView), 0);
		Dialog cities = pick(provinces, "北京市");
		pick(cities, "东城区");
		assertEquals("北京市北京市东城区", text(edit, R.id.edit_myinfo_tvProvice));
	}

	@Test
	public void aChangedPhoneLogsOut() {
		login();
		EditMyInfo edit = saveNewPhone();
		assertTrue(edit.isFinishing());
		assertEquals("13900139000", student().get("studentPhone"));
		// A changed phone clears the stored account, so the student must log in again.
		assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
				.getString("account", null));
	}

	@Test
	public void aPhoneGivenWhereThereWasNoneLogsOut() {
		// A null phone on the server still counts as a change when a new one is saved.
		student().put("studentPhone", null);
		login();
		saveNewPhone();
		assertEquals("13900139000", student().get("studentPhone"));
	}

	/** Saves the phone 13900139000 from My info's edit page, which then sends the student to log in again. */
	private static EditMyInfo saveNewPhone() {
		MyInfoActivity info = open(MyInfoActivity.class);
		click(info, R.id.header_delete);
		EditMyInfo edit = follow(info, EditMyInfo.class);
		type(edit, R.id.edit_myinfo_etPhone, "13900139000");
		click(edit, R.id.edit_myinfo_btSave);
		// Waits until the edit screen starts another activity, then checks that it is
		// LoginActivity.
		waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
		started(edit, LoginActivity.class);
		return edit;
	}
}
