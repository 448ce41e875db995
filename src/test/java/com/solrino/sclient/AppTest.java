package com.solrino.sclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrino.sclient.activity.LoginActivity;
import com.solrino.sclient.activity.MainHomeActivity;
import com.solrino.sclient.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

/** Runs the app's screens against the replacement school server, in this JVM. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The seeded student's account. */
	protected static final String ACCOUNT = "13800138000";
	protected static final String PASSWORD = "123456";

	@Before
	public void startServer() throws Exception {
		SchoolServer.start();
		SchoolServer.reset();
		// The app's double-tap guard keeps its last tap in a static: no earlier test's tap counts.
		ReflectionHelpers.setStaticField(Utils.class, "lastClickTime", 0L);
	}

	/** Runs the main looper until the app's worker threads have made cond true. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** Runs the step and waits out the worker threads it starts: none may die of an exception. */
	public static void noWorkerFails(Runnable step) throws InterruptedException {
		List<Throwable> failures = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
		try {
			step.run();
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
		assertEquals(List.of(), failures);
	}


	/** Creates, starts and resumes the activity for this intent. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The next activity that from started, which must be of the given type. */
	public static Intent started(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the activity that from started last, which must be of the given type. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		return open(type, started(from, type));
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull("no view", v);
		v.performClick();
	}

	/** Clicks a view that the app's one-second double-tap guard (Utils.isFastClick) watches: waits the guard out first. */
	public static void tap(View view) {
		long wait = ReflectionHelpers.<Long>getStaticField(Utils.class, "lastClickTime") + 1001 - System.currentTimeMillis();
		try {
			Thread.sleep(Math.max(0, wait));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		view.performClick();
	}

	public static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static void clickItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Logs the seeded student in through LoginActivity, as the app does. */
	public static void login() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_activity_etAccount, ACCOUNT);
		type(login, R.id.login_activity_etPasswd, PASSWORD);
		click(login, R.id.login_activity_btLogin);
		waitFor(login::isFinishing);
		started(login, MainHomeActivity.class);
	}
}
