/*
 * Checks the messages tab of MainHomeActivity under Robolectric against the rows of Data's
 * "messages" table. messagesTab opens the home screen and switches to the tab. tab, list and rows
 * then look up the MainMessageFragment's view again on each call, and rows waits until the adapter
 * holds an expected count and has laid out rows. badge reads MainHomeActivity's static unread
 * counter. The logged-in tests expect three listed messages, a counter of 2, and message 2 as the
 * first row, so deleting or opening that row changes the server data, the list and the counter.
 */
package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.activity.MessageDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import om.driving.sclient.fragment.MainMessageFragment;
import schoolserver.Data;

/** The messages tab: its list, the unread badge, delete mode and reading a message. */
public class MessageTest extends AppTest {

	/** MainHomeActivity switched to its messages tab. */
	private static ActivityController<MainHomeActivity> messagesTab() {
		// setup() runs the activity through create, start and resume, so the tab bar can be
		// clicked at once.
		ActivityController<MainHomeActivity> home = Robolectric.buildActivity(MainHomeActivity.class).setup();
		click(home.get(), R.id.main_tab_msgLayout);
		// The fragment's view may not exist right after the click, so this waits until tab stops
		// returning null.
		waitFor(() -> tab(home.get()) != null);
		return home;
	}

	/** The messages tab's view, once it exists. */
	private static View tab(MainHomeActivity home) {
		// Returns the first MainMessageFragment that has a view; before the tab is built this
		// gives null, which messagesTab's wait relies on.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (f instanceof MainMessageFragment && f.getView() != null) {
				return f.getView();
			}
		}
		return null;
	}

	private static ListView list(MainHomeActivity home) {
		return tab(home).findViewById(R.id.msg_frgment_listView);
	}

	/** The list, once it holds this many messages and shows its first rows. */
	private static ListView rows(MainHomeActivity home, int count) {
		// All three checks are needed: an adapter, the expected count, and laid-out child rows, so
		// getChildAt(0) is not null for the callers.
		waitFor(() -> list(home).getAdapter() != null && list(home).getAdapter().getCount() == count
				&& list(home).getChildCount() > 0);
		return list(home);
	}

	private static String badge() {
		// A hidden counter reads as an empty string, so a check such as badge().equals("2") keeps
		// failing until the counter is shown with that text.
		return MainHomeActivity.msgNumText.getVisibility() == View.VISIBLE ? MainHomeActivity.msgNumText.getText().toString() : "";
	}

	@Test
	public void loggedOutTheTabAsksToLogIn() {
		MainHomeActivity home = messagesTab().get();
		// Without login, the tab shows the log-in prompt in its empty-list layout.
		assertEquals("请先登录...", text(tab(home), R.id.noMsgListText));
		assertEquals(View.VISIBLE, tab(home).findViewById(R.id.noMsgListLayout).getVisibility());
	}

	@Test
	public void theTabListsTheUsersMessagesAndTheBadgeCountsUnread() {
		login();
		MainHomeActivity home = messagesTab().get();
		ListView rows = rows(home, 3);
		assertEquals("您已预约12月12日科目二练车，请准时到场。", text(rows.getChildAt(0), R.id.msg_fragment_item_tvMsg));
		assertEquals("2026-12-11", text(rows.getChildAt(0), R.id.msg_fragment_item_tvMsgTime));
		// The counter is checked in its own wait because it may be set after the list has loaded.
		waitFor(() -> badge().equals("2"));
	}

	@Test
	public void deleteModeRemovesTheCheckedMessages() {
		login();
		MainHomeActivity home = messagesTab().get();
		ListView rows = rows(home, 3);
		View tab = tab(home);
		assertEquals(View.GONE, tab.findViewById(R.id.msg_frgment_layoutDelete).getVisibility());
		// The header button toggles delete mode; its label switches to the cancel text and the
		// delete bar appears.
		tab.findViewById(R.id.header_delete).performClick();
		assertEquals("取消", text(tab, R.id.header_delete));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.msg_frgment_layoutDelete).getVisibility());

		tab.findViewById(R.id.msg_frgment_layoutDelete).performClick();
		// Deleting with nothing checked only shows this toast.
		assertEquals("请先选中要删除的消息！", ShadowToast.getTextOfLatestToast());

		waitFor(() -> list(home).getChildCount() > 0);
		CheckBox first = list(home).getChildAt(0).findViewById(R.id.msg_fragment_item_tvCheckBox);
		assertEquals(View.VISIBLE, first.getVisibility());
		first.performClick();
		// Runs the main-looper tasks that the checkbox click posted before the row view is reused.
		shadowOf(Looper.getMainLooper()).idle();
		// The checked row's view, reused for the next message, leaves that message unchosen.
		list(home).getAdapter().getView(1, list(home).getChildAt(0), list(home));
		tab.findViewById(R.id.msg_frgment_layoutDelete).performClick();
		// Message 2 is the first row, so its removal from the server table shows the delete went
		// through.
		waitFor(() -> Data.find("messages", "messageId", "2") == null);
		ListView left = rows(home, 2);
		assertEquals("删除", text(tab, R.id.header_delete));
		assertEquals("您的考场适应费订单已提交，请尽快付款。", text(left.getChildAt(0), R.id.msg_fragment_item_tvMsg));
		// Three rows stay in the server table while the list shows two, so the table also holds a
		// message that this user's list does not show.
		assertEquals(3, Data.table("messages").size());
	}

	@Test
	public void openingAnUnreadMessageMarksItReadAndTheBadgeDrops() {
		login();
		ActivityController<MainHomeActivity> controller = messagesTab();
		MainHomeActivity home = controller.get();
		ListView rows = rows(home, 3);
		waitFor(() -> badge().equals("2"));

		// Row 0 is message 2, one of the unread ones.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		MessageDetailsActivity details = follow(home, MessageDetailsActivity.class);
		assertEquals("您已预约12月12日科目二练车，请准时到场。", text(details, R.id.message_details_activity_tvMsg));
		assertEquals("2026-12-11", text(details, R.id.message_details_activity_tvMsgTime));
		// Opening the details sets message 2's messageState to "1" on the server.
		waitFor(() -> "1".equals(Data.find("messages", "messageId", "2").get("messageState")));

		// Back on the tab, it asks again.
		controller.pause().resume();
		waitFor(() -> badge().equals("1"));
	}

	@Test
	public void anAnswerAfterTheAppIsClosedIsDropped() throws InterruptedException {
		login();
		ActivityController<MainHomeActivity> controller = messagesTab();
		rows(controller.get(), 3);
		// Back on the tab it asks again, and the user closes the app before the answer comes.
		controller.pause().resume().pause().stop().destroy();
		// Joins each thread whose class name starts with MainMessageFragment's class name, that is
		// its nested thread classes, for up to 10 s each, so their answers arrive after destroy;
		// the idle then runs whatever they posted, and the test fails only if that throws.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith(MainMessageFragment.class.getName())) {
				t.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
