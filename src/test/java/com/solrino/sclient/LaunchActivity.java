/*
 * Runs the app from its launcher: it builds WelcomeActivity, then for ten simulated seconds
 * advances the main looper one second at a time. Whenever the current screen has started another,
 * that activity is built from the intent's component class and printed. print walks the visible
 * view tree and joins every non-empty text, so each OPENED line lists the labels shown on that
 * screen.
 */
package com.solrino.sclient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrino.sclient.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts the server and the launcher activity, lets the countdown run, and prints each screen that opens. */
public class LaunchActivity extends AppTest {
	@Test
	public void run() throws Exception {
		System.out.println("school server on 127.0.0.1:8888; seeded account " + ACCOUNT + " / " + PASSWORD);
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(screen);
		for (int second = 0; second < 10; second++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Only the screen opened most recently is asked for a next intent.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				waitFor(() -> true);
				print(screen);
			}
		}
	}

	private static void print(Activity screen) {
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("OPENED " + screen.getClass().getSimpleName() + ":" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not shown is skipped together with its whole subtree; Buttons are
		// TextViews, so their labels are collected too.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
