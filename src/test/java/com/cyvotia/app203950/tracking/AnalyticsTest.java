/*
 * Checks what startup hands to Crittercism and e, and that a failed section load is logged and
 * passed to e as an error. It also checks that an error reported after the activity has stopped is
 * not passed on, and that a SessionSender stopped before it starts ends. start follows the
 * splash's started intent into a fully set-up MainActivity.
 */
package com.cyvotia.app203950.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.ListView;

import com.crittercism.app.Crittercism;
import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.activity.MainActivity;
import com.cyvotia.app203950.activity.SplashActivity;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.session.SessionQueue;
import com.flurry.android.e;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsTest extends AppTestSupport {

	@Test
	public void crittercismGetsTheMetadataAndFlurryLogsErrorsWhileTheAppIsInTheForeground() throws Exception {
		JSONObject before = Crittercism.getMetadata();
		ActivityController<MainActivity> main = start();
		assertEquals("debug-crittercism-id", Crittercism.getAppId());
		// Start replaces the metadata object held before with a new one that carries the app,
		// build and user ids, the display name and the revision.
		assertNotSame(before, Crittercism.getMetadata());
		assertEquals("{\"APP_ID\":\"1\",\"BUILD_ID\":\"1\",\"USER_ID\":\"cyvotia\",\"Display name\":\"Cyvotia\",\"Revision\":\"1.0\"}",
				Crittercism.getMetadata().toString());
		assertTrue(e.isSessionOpen());
		assertEquals("debug-flurry-key", e.getApiKey());
		assertEquals("SESSION", e.getLastEvent());

		// a section whose feed is gone fails to load: the error goes to the log and to Flurry
		new File(data, "feeds/world.xml").delete();
		ListView sections = main.get().findViewById(R.id.section_list);
		// e stores a new array for each error, so waiting for the reference to change detects the
		// next one.
		String[] none = e.getLastError();
		// Item 1 is World, whose feed was just deleted.
		sections.performItemClick(sections.getChildAt(1), 1, 1);
		waitFor(() -> e.getLastError() != none);
		String failure = "Feed download failed with result [RESULT_FAIL_NOT_FOUND]";
		// Element 0 holds the failure text and element 2 holds the error class "Exception".
		assertEquals(failure, e.getLastError()[0]);
		assertEquals("Exception", e.getLastError()[2]);
		assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.type == Log.ERROR && failure.equals(l.msg)));

		main.pause().stop();
		assertFalse(e.isSessionOpen());
		String[] logged = e.getLastError();
		ErrorReporter.reportException(new IllegalStateException("while in the background"));
		// Once stopped, e's session is closed and the report leaves the last error untouched: it
		// is the same array as before.
		assertSame(logged, e.getLastError());
		main.restart().resume();
		assertTrue(e.isSessionOpen());
	}

	@Test
	public void aSessionSenderStoppedBeforeItRunsEnds() throws Exception {
		SessionTracker tracker = new SessionTracker();
		tracker.sessionStore = new SessionQueue();
		SessionSender sender = new SessionSender(tracker, RuntimeEnvironment.getApplication());
		// With stopSending called before start, the thread must finish on its own; join waits up
		// to 5 s, so a sender that never ends fails the test instead of hanging.
		sender.stopSending();
		sender.start();
		sender.join(5000);
		assertFalse(sender.isAlive());
	}

	private ActivityController<MainActivity> start() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// A one-element array carries the intent out of the lambda, which can only capture
		// effectively final locals; getNextStartedActivity also consumes the intent.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}
}
