/*
 * Checks session analytics. A first start sends one download and one open request and later starts
 * only opens, and a return within 10 s of the last open records nothing. Sessions wait as files in
 * the app's files directory while the server is down, and none go out when sessions are disabled.
 * Each test starts the app through the splash screen, waits until the thread named Session Sender
 * is idle, then compares the stub server's hit counts and the stored file names.
 */
package com.cyvotia.app203950.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.MainActivity;
import com.cyvotia.app203950.activity.SplashActivity;
import com.cyvotia.app203950.tracking.SessionTracker;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

public class SessionsTest extends AppTestSupport {
	private static final String DOWNLOAD = "/analytics/log_application_new_user";
	private static final String OPEN = "/analytics/log_application_session";

	@Test
	public void firstStartSendsTheDownloadAndAnOpenAndALaterStartOnlyAnOpen() {
		start(false);
		waitFor(() -> server.hits(DOWNLOAD) == 1 && server.hits(OPEN) == 1 && senderIdle());
		// The download request carries udid, app and build parameters and a k of 32 uppercase hex
		// digits.
		assertTrue(server.requests().stream().anyMatch(r -> r.matches("GET " + DOWNLOAD + "\\?udid=[^&]*&app=1&build=1&k=[0-9A-F]{32}")));
		// After sending, only session_download is left in the files directory.
		assertEquals(Arrays.asList("session_download"), stored());

		restartApp();
		start(false);
		waitFor(() -> server.hits(OPEN) >= 2 && senderIdle());
		assertEquals(1, server.hits(DOWNLOAD));
	}

	@Test
	public void anOpenIsRecordedOnlyMoreThan10sAfterTheLast() throws Exception {
		ActivityController<MainActivity> main = start(false);
		waitFor(() -> server.hits(OPEN) == 1 && senderIdle());
		// This first return falls within 10 s of the open, so it adds nothing.
		main.pause().stop().restart().resume();
		// 10001 ms puts the last open just over 10 s back, so the next return counts as a new
		// open.
		lastOpenEarlierBy(10001);
		main.pause().stop().restart().resume();
		waitFor(() -> server.hits(OPEN) >= 2 && senderIdle());
		// the return within 10 s queued nothing
		assertEquals(2, server.hits(OPEN));
	}

	@Test
	public void sessionsStayStoredWhileTheServerIsDownAndGoOutOnceItIsBack() throws Exception {
		start(true);
		waitFor(SessionsTest::senderIdle);
		List<String> stored = stored();
		// The server stopped before the main screen, so the download and the open both stay
		// stored, the download first after sorting.
		assertEquals(2, stored.size());
		assertTrue(stored.get(0).equals("session_download") && stored.get(1).startsWith("session_open"));

		restartApp();
		// A new server on the same port and data directory replaces the stopped one.
		server = new StubServer(8089, data, new File(data, "messages"));
		server.start();
		start(false);
		// the stored open and this start's open, each once, and the download that was refused
		waitFor(() -> server.hits(DOWNLOAD) == 1 && server.hits(OPEN) >= 2 && senderIdle());
		assertEquals(2, server.hits(OPEN));
		assertEquals(Arrays.asList("session_download"), stored());
	}

	@Test
	public void noSessionIsSentWhenSessionsAreDisabled() throws Exception {
		setting("session.enabled", "false");
		start(false);
		// the sender takes every session as done without a request
		waitFor(() -> stored().equals(Arrays.asList("session_download")) && senderIdle());
		assertEquals(0, server.hits("/analytics/"));
	}

	/** Starts the app up to its main screen; with serverDown the server stops before the main screen starts. */
	private ActivityController<MainActivity> start(boolean serverDown) {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The splash screen starts the main screen on its own; the one-element array lets the
		// lambda hand that intent out.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		if (serverDown) {
			server.stop();
		}
		// Builds MainActivity with that intent, doing by hand what the splash screen started.
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
	}

	private static void restartApp() {
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
	}

	/** Moves the last open back on the clock the tracker reads (System.currentTimeMillis). */
	private static void lastOpenEarlierBy(long ms) throws Exception {
		Field last = SessionTracker.class.getDeclaredField("lastOpenTime");
		last.setAccessible(true);
		Object tracker = SystemManager.getInstance().getService(SystemManager.cacheId);
		// Reflection reaches the private field of the tracker SystemManager holds under cacheId,
		// and moves it back by ms.
		last.setLong(tracker, last.getLong(tracker) - ms);
	}

	private static List<String> stored() {
		String[] files = RuntimeEnvironment.getApplication().getFilesDir().list();
		// Sorted because File.list gives its names in no set order.
		Arrays.sort(files);
		return Arrays.asList(files);
	}

	/** The session sender waits for work once it has tried every queued session. */
	private static boolean senderIdle() {
		// Also true when no sender thread exists, since allMatch on an empty stream is true.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Session Sender"))
				.allMatch(t -> t.getState() == Thread.State.WAITING);
	}
}
