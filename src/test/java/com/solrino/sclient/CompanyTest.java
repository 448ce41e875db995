/*
 * Drives the company-profile screens and the home news lists in Robolectric. For each entry it
 * checks which screen opens, that screen's header title and the URL its WebView was asked to load,
 * and, for web pages, that the page fetched from that URL holds the expected text. EnrollTest
 * reuses the static helpers company, rowText and loadedUrl. Each test starts by opening a fresh
 * home screen, and every list is read only after waitFor sees that it has an adapter.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.sclient.activity.ComProblemActivity;
import com.solrino.sclient.activity.CompanyProfileActivity;
import com.solrino.sclient.activity.ContactUsActivity;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.NewsContentActivity;
import com.solrino.sclient.activity.NewsMoreActivity;
import com.solrino.sclient.activity.RecruitActivity;
import com.solrino.sclient.activity.SignUpNoticeActivity;
import com.solrino.sclient.activity.SignUpTypeActivity;
import com.solrino.sclient.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Home → 企业简介/报名 (CompanyProfileActivity) and the news, against the replacement server. */
public class CompanyTest extends AppTest {

	/** Home, tab 0 → 企业简介/报名. */
	static CompanyProfileActivity company() {
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_home_company);
		return follow(home, CompanyProfileActivity.class);
	}

	/** The text of view id in the list's row at position. */
	static String rowText(ListView list, int position, int id) {
		// A null convertView makes the adapter build a new row, so the text comes from the
		// adapter's data alone, whatever rows the ListView has laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String loadedUrl(Activity a, int webViewId) {
		// Under Robolectric the shadow records the URL passed to the WebView without fetching it.
		// The tests therefore use get() to fetch the same URL and check the page content.
		return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	/** The page at url, as a WebView would get it. */
	static String get(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Any status other than 200 fails the test here, before the body is read.
		assertEquals(200, c.getResponseCode());
		// getContentType can return null when the server sends no Content-Type, and that case
		// fails with an exception rather than an assertion.
		assertTrue(c.getContentType().startsWith("text/html"));
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// transferTo copies the whole body, so the page is held in memory in full.
			in.transferTo(out);
			// The bytes are always decoded as UTF-8, whatever charset the Content-Type names. The
			// Chinese texts searched for depend on that.
			return out.toString(StandardCharsets.UTF_8.name());
		}
	}

	@Test
	public void companyProfileAndCultureOpenTheirPages() throws Exception {
		CompanyProfileActivity company = company();

		// Both pages are opened from the same CompanyProfileActivity, one after the other, each
		// followed to its own WebViewActivity.
		click(company, R.id.company_profile_activity1);
		WebViewActivity profile = follow(company, WebViewActivity.class);
		assertEquals("企业简介", text(profile, R.id.header_title));
		String url = loadedUrl(profile, R.id.webView_activity_mWebView);
		assertTrue(url, url.endsWith("/drivers-app-main/news/appWeb/initGsjj.do"));
		// The WebView's URL is checked first by its path suffix and then by fetching it, so both
		// the link the app builds and the server page it points to are tested.
		assertTrue(get(url).contains("一级驾驶员培训学校"));

		click(company, R.id.company_profile_activity3);
		WebViewActivity culture = follow(company, WebViewActivity.class);
		assertEquals("企业文化", text(culture, R.id.header_title));
		url = loadedUrl(culture, R.id.webView_activity_mWebView);
		assertTrue(url, url.endsWith("/drivers-app-main/news/appWeb/initGswh.do"));
		assertTrue(get(url).contains("安全第一，学员至上。"));
	}

	@Test
	public void noticeAndOnlineSignUpRowsOpenTheirScreens() {
		CompanyProfileActivity company = company();

		click(company, R.id.company_profile_activity2);
		SignUpNoticeActivity notice = follow(company, SignUpNoticeActivity.class);
		// The 确认 label is what this screen shows when it is opened from the company profile.
		// Opened from a package list, the same button reads differently (see EnrollTest).
		assertEquals("确认", text(notice, R.id.signup_notice_activity_tvOK));
		click(notice, R.id.signup_notice_activity_tvOK);
		// Tapping 确认 here only closes the notice screen; the test expects no next screen to
		// follow.
		assertTrue(notice.isFinishing());

		click(company, R.id.company_profile_activity4);
		SignUpTypeActivity type = follow(company, SignUpTypeActivity.class);
		assertEquals("在线报名", text(type, R.id.header_title));
	}

	@Test
	public void comProblemListsQuestionsAndOpensOne() throws Exception {
		CompanyProfileActivity company = company();
		click(company, R.id.company_profile_activity5);
		ComProblemActivity problems = follow(company, ComProblemActivity.class);
		ListView list = (ListView) problems.findViewById(R.id.com_problem_listView);
		waitFor(() -> list.getAdapter() != null);
		// The server's data holds two questions, so the list must show exactly two rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("报名需要带哪些材料？", rowText(list, 0, R.id.com_problem_item_textView));

		clickItem(list, 0);
		WebViewActivity page = follow(problems, WebViewActivity.class);
		assertEquals("常见问题", text(page, R.id.header_title));
		String url = loadedUrl(page, R.id.webView_activity_mWebView);
		// Row 0 opens the news item whose id is 5, so each question row maps to a newsContent.do
		// page by id.
		assertTrue(url, url.endsWith("/drivers-app-main/news/appWeb/newsContent.do?newId=5"));
		assertTrue(get(url).contains("体检表"));
	}

	@Test
	public void recruitListsJobsAndOpensOne() throws Exception {
		CompanyProfileActivity company = company();
		click(company, R.id.company_profile_activity6);
		RecruitActivity recruit = follow(company, RecruitActivity.class);
		// The recruit screen uses the same list and row ids as the common-problems screen.
		ListView list = (ListView) recruit.findViewById(R.id.com_problem_listView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("招聘前台接待", rowText(list, 1, R.id.com_problem_item_textView));

		clickItem(list, 1);
		WebViewActivity page = follow(recruit, WebViewActivity.class);
		assertEquals("招贤纳士", text(page, R.id.header_title));
		String url = loadedUrl(page, R.id.webView_activity_mWebView);
		// Row 1, the front-desk job, maps to newId 4.
		assertTrue(url, url.endsWith("/drivers-app-main/news/appWeb/newsContent.do?newId=4"));
		assertTrue(get(url).contains("负责学员报名咨询"));
	}

	@Test
	public void contactUsShowsPhoneAndAddressAndRoutes() {
		CompanyProfileActivity company = company();
		click(company, R.id.company_profile_activity7);
		ContactUsActivity contact = follow(company, ContactUsActivity.class);
		// Phone and address arrive after a load, so the test waits until the phone text is
		// non-empty before comparing.
		waitFor(() -> !text(contact, R.id.contact_us_phone).isEmpty());
		assertEquals("010-65550000", text(contact, R.id.contact_us_phone));
		assertEquals("北京市东城区示例大道88号", text(contact, R.id.contact_us_address));

		click(contact, R.id.contact_us_layoutNavigation);
		// Navigation is checked through the log that the navigation page writes under this tag. It
		// must name the destination label with its latitude and longitude.
		assertTrue(ShadowLog.getLogsForTag("AmapNaviPage").stream()
				.anyMatch(log -> log.msg.contains("示例大道 (34.974303,111.031782)")));
	}

	@Test
	public void homeNewsOpensNewsContent() {
		MainHomeActivity home = open(MainHomeActivity.class);
		ListView list = (ListView) home.findViewById(R.id.main_home_newsListView);
		waitFor(() -> list.getAdapter() != null);
		// The home list shows two news items, and row 1 carries both a title and a date.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("科目二考场开放练习", rowText(list, 1, R.id.main_activity_home_news_item_tvTitle));
		assertEquals("2026-12-05", rowText(list, 1, R.id.main_activity_home_news_item_tvTime));

		clickItem(list, 1);
		NewsContentActivity content = follow(home, NewsContentActivity.class);
		// Only the path suffix is checked here. Row 1 maps to newId 2.
		assertTrue(loadedUrl(content, R.id.news_content_webView).endsWith("/news/appWeb/newsContent.do?newId=2"));
		// The news content WebView must keep JavaScript off.
		assertFalse(((WebView) content.findViewById(R.id.news_content_webView)).getSettings().getJavaScriptEnabled());
	}

	@Test
	public void newsMoreListsNewsAndOpensOne() throws Exception {
		MainHomeActivity home = open(MainHomeActivity.class);
		click(home, R.id.main_home_newsMore);
		NewsMoreActivity more = follow(home, NewsMoreActivity.class);
		ListView list = (ListView) more.findViewById(R.id.news_more_listView);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("春季班开始报名", rowText(list, 0, R.id.main_activity_home_news_item_tvTitle));
		assertEquals("春季学车班即日起接受报名。", rowText(list, 0, R.id.main_activity_home_news_item_tvContent));

		clickItem(list, 0);
		// Unlike follow, started returns the Intent without opening the screen, so the newId extra
		// can be checked before NewsContentActivity is built from it.
		Intent next = started(more, NewsContentActivity.class);
		assertEquals("1", next.getStringExtra("newId"));
		NewsContentActivity content = open(NewsContentActivity.class, next);
		String url = loadedUrl(content, R.id.news_content_webView);
		assertTrue(url, url.endsWith("/drivers-app-main/news/appWeb/newsContent.do?newId=1"));
		// The fetched page for newId 1 must hold text from the spring-class news body.
		assertTrue(get(url).contains("名额有限"));
	}
}
