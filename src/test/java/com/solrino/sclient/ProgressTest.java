/*
 * Checks the progress menu reached from the home page and four of its screens against the
 * in-memory school data in Data. Every test except the logged-out one starts from openMenu. That
 * helper logs in, opens the home page, waits for the progress entry and clicks it. The menu it
 * returns is the activity that launches each screen under test. Two tests change a Data row before
 * opening a screen, so the expected value can only appear if that screen queries again.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.solrino.sclient.activity.CertificateStateActivity;
import com.solrino.sclient.activity.ExaJinduActivity;
import com.solrino.sclient.activity.ExaJinduListActivity;
import com.solrino.sclient.activity.JinduTypeActivity;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.SchoolStateActivity;
import com.solrino.sclient.activity.SignupRecordActivity;
import com.solrino.sclient.activity.StudentNumActivity;

import org.junit.Test;

import java.util.Map;

import schoolserver.Data;

/** Home → 学车进度: the progress menu, exams, certificate and student numbers. */
public class ProgressTest extends AppTest {

	/** Logs in and opens the progress menu from the home page. */
	private static JinduTypeActivity openMenu() {
		login();
		MainHomeActivity home = open(MainHomeActivity.class);
		// The home layout may not be built yet, so clicking before this view exists would have
		// nothing to hit.
		waitFor(() -> home.findViewById(R.id.main_home_jindu) != null);
		click(home, R.id.main_home_jindu);
		return follow(home, JinduTypeActivity.class);
	}

	@Test
	public void menuOpensEachProgressScreen() {
		// The same menu instance launches all five screens in turn, each check naming the activity
		// its click should start.
		JinduTypeActivity menu = openMenu();
		click(menu, R.id.jindu_type_signupLayout);
		started(menu, SignupRecordActivity.class);
		click(menu, R.id.jindu_type_trainLayout);
		started(menu, SchoolStateActivity.class);
		click(menu, R.id.jindu_type_examinationLayout);
		started(menu, ExaJinduListActivity.class);
		click(menu, R.id.jindu_type_czLayout);
		started(menu, CertificateStateActivity.class);
		click(menu, R.id.jindu_type_studentNumLayout);
		started(menu, StudentNumActivity.class);
	}

	@Test
	public void loggedOutEachProgressScreenOpensWithoutAStoredStudent() throws Exception {
		// Unlike openMenu, this test never calls login(), so every screen below opens with no
		// student stored.
		MainHomeActivity home = open(MainHomeActivity.class);
		waitFor(() -> home.findViewById(R.id.main_home_jindu) != null);
		click(home, R.id.main_home_jindu);
		JinduTypeActivity menu = follow(home, JinduTypeActivity.class);
		// The whole click-and-follow chain for all five screens runs inside one noWorkerFails
		// call.
		noWorkerFails(() -> {
			click(menu, R.id.jindu_type_signupLayout);
			follow(menu, SignupRecordActivity.class);
			click(menu, R.id.jindu_type_trainLayout);
			follow(menu, SchoolStateActivity.class);
			click(menu, R.id.jindu_type_examinationLayout);
			follow(menu, ExaJinduListActivity.class);
			click(menu, R.id.jindu_type_czLayout);
			follow(menu, CertificateStateActivity.class);
			click(menu, R.id.jindu_type_studentNumLayout);
			follow(menu, StudentNumActivity.class);
		});
	}

	@Test
	public void examListShowsTheStudentsExamsAndAnExamItsDetails() {
		JinduTypeActivity menu = openMenu();
		click(menu, R.id.jindu_type_examinationLayout);
		ExaJinduListActivity list = follow(menu, ExaJinduListActivity.class);
		ListView rows = list.findViewById(R.id.exa_jindu_list_mListView);
		// The list gets its adapter only once the exam data is in, so counting earlier could fail.
		waitFor(() -> rows.getAdapter() != null);
		assertEquals(2, rows.getAdapter().getCount());
		// Row 1 is the second of the two exams; getView is called with no recycled view, so it
		// builds a fresh row view.
		android.view.View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("科目二", ((TextView) second.findViewById(R.id.exa_jindu_list_item_tvCourseType)).getText().toString());
		assertEquals("未过", ((TextView) second.findViewById(R.id.exa_jindu_list_item_tvExamResult)).getText().toString());

		// The school enters the score after the list was loaded: the details screen asks again.
		Data.find("exams", "examId", "2").put("examScore", 75.0);
		// Position 1 and id 1 select that same second row, the exam whose row was just changed in
		// Data.
		rows.performItemClick(second, 1, 1);
		ExaJinduActivity exam = follow(list, ExaJinduActivity.class);
		// Waiting on the score shows the details query has answered; the double 75.0 is shown as
		// the text "75.0".
		waitFor(() -> text(exam, R.id.exa_jindu_activity_exaResults).equals("75.0"));
		assertEquals("驾驶证", text(exam, R.id.exa_jindu_activity_documentType));
		assertEquals("C1", text(exam, R.id.exa_jindu_activity_licenseType));
		assertEquals("2026-11-25 14:00", text(exam, R.id.exa_jindu_activity_exaTime));
	}

	@Test
	public void certificateStateShowsTheStudentsCertificate() {
		JinduTypeActivity menu = openMenu();
		click(menu, R.id.jindu_type_czLayout);
		CertificateStateActivity cert = follow(menu, CertificateStateActivity.class);
		// The remaining fields are asserted only after this one appears, so they are read from a
		// screen that has already been filled.
		waitFor(() -> text(cert, R.id.certificate_activity_tvCerCreateState).equals("已出证"));
		assertEquals("未领取", text(cert, R.id.certificate_activity_tvCerState));
		assertEquals("驾驶证", text(cert, R.id.certificate_activity_tvCertificateType));
		assertEquals("C1", text(cert, R.id.certificate_activity_tvLicenseType));
	}

	@Test
	public void studentInfoShowsTheServersStudentNumbers() {
		JinduTypeActivity menu = openMenu();
		// Given after login, so only the screen's own student query can bring it.
		Map<String, Object> student = Data.find("students", "studentId", "1");
		student.put("studentNumber", "XY2026777");
		click(menu, R.id.jindu_type_studentNumLayout);
		StudentNumActivity info = follow(menu, StudentNumActivity.class);
		// The number was set after login, so it can only arrive through this screen's own query.
		waitFor(() -> text(info, R.id.student_num_tvStudentNumber).equals("XY2026777"));
		assertEquals("2026", text(info, R.id.student_num_tvStudentYear));
		assertEquals("KS2026001", text(info, R.id.student_num_tvExaminationCode));
		assertEquals("DA2026001", text(info, R.id.student_num_tvStudentArchives));
	}
}
