/*
 * Drives the app from SplashActivity into MainActivity or LoginActivity under different configs
 * and settings, and checks the push service and SystemManager's per-module lifecycle. Tests either
 * change the shared AppConfig through its package setters, or change settings and call
 * restartConfig, which stops and starts the ConfigModule so it reads them again. Activities are
 * then built with Robolectric and inspected through their views, started intents, server hits and
 * ShadowLog messages.
 */
package com.cyvotia.app203950.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.MainActivity;
import com.cyvotia.app203950.activity.SplashActivity;
import com.cyvotia.app203950.cache.Cache;
import com.cyvotia.app203950.login.LoginActivity;
import com.cyvotia.app203950.tracking.ConfigModule;
import com.cyvotia.app203950.urbanairship.SafePushService;
import com.urbanairship.UAirship;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start from its launcher. In this package for AppConfig's setters.
 */
public class StartupTest extends AppTestSupport {
	private static AppConfig config() {
		// The AppConfig is reached through the SystemManager singleton, so a setter called here
		// changes what the next activity built in the same test reads.
		return SystemManager.getInstance().getConfig().getConfig();
	}

	private static void restartConfig() throws Exception {
		ConfigModule module = SystemManager.getInstance().getConfig();
		// stop comes before start so the module rebuilds its config from the settings just
		// changed.
		module.stop(RuntimeEnvironment.getApplication());
		module.start(RuntimeEnvironment.getApplication());
	}

	private static List<String> sections(Activity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.section_list)).getAdapter();
		// Each list item is a ModuleConfig, and its name is the section title checked by the
		// tests.
		return IntStream.range(0, adapter.getCount())
				.mapToObj(i -> ((ModuleConfig) adapter.getItem(i)).getName()).collect(Collectors.toList());
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void splashShowsWhileDefaultFeedLoadsThenMainShowsIt() {
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ViewGroup screen = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
		// Child 2 of the splash layout's root must be a ProgressBar while the default feed loads.
		assertTrue(screen.getChildAt(2) instanceof ProgressBar);

		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// Main may start only after at least 500 ms, and by then the default feed must have been
		// requested exactly once.
		assertTrue(System.currentTimeMillis() - start >= 500);
		assertEquals(1, server.hits("/feeds/news.xml"));
		Activity main = follow(splash);
		ListView feed = main.findViewById(R.id.feedview);
		// The feed list fills asynchronously, so the test waits for three items before checking
		// that the handle shows the default section, News.
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 3);
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}

	@Test
	public void withoutSplashUrlMainOpensAtOnce() {
		config().setSplashUrl("");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With an empty splash URL, MainActivity is already started during setup, no content view
		// is added and nothing under /feeds/ is requested.
		Intent next = shadowOf(splash).peekNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		assertEquals(0, server.hits("/feeds/"));
	}

	@Test
	public void loginConfigOpensLoginWithTheLoginUrl() {
		config().setLogin(true);
		Activity login = launch();
		assertTrue(login instanceof LoginActivity);
		// The login URL is the served base plus /login, handed over in the UiExtra URL extra.
		assertEquals("http://localhost:8089/login", login.getIntent().getStringExtra("com.cyvotia.app203950.UiExtra.URL"));
	}

	@Test
	public void liveConfigShowsTheServedSections() throws Exception {
		setting("config.live.enabled", "true");
		restartConfig();
		Activity main = launch();
		// After the restart, the live config is fetched once and its five sections replace the
		// asset's.
		assertEquals(1, server.hits("/app_manager/edit_app/mashup/get_app_config/?build=1"));
		assertEquals(Arrays.asList("Headlines", "Global", "Gallery", "Contact", "Info"), sections(main));
		// The handle title is set asynchronously, hence the wait for the first live section.
		waitFor(() -> "Headlines".equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString()));
	}

	@Test
	public void withServerDownLiveConfigFallsBackToAssetAndSplashEndsAtMaxTime() throws Exception {
		// With the server stopped, the live fetch fails and the config falls back to the asset,
		// whose display name is Cyvotia.
		server.stop();
		setting("config.live.enabled", "true");
		setting("splash.max.ms", "300");
		restartConfig();
		assertEquals("Cyvotia", config().getDisplayName());
		long start = System.currentTimeMillis();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		long elapsed = System.currentTimeMillis() - start;
		// A splash.max.ms of 300 caps the splash even though no feed can load: it must end no
		// sooner than 300 ms and before the 5000 ms bound.
		assertTrue("splash took " + elapsed + " ms", elapsed >= 300 && elapsed < 5000);
		Activity main = follow(splash);
		// These are the asset's five sections, World included.
		assertEquals(Arrays.asList("News", "World", "Photos", "Messages", "About"), sections(main));
	}

	@Test
	public void pushRegistersOnlyWhenBothKeysAreSet() {
		// Logs are cleared before each round so that each round's assertions see only that round's
		// messages.
		ShadowLog.clear();
		config().setUrbanAirshipAppKey("app-key");
		// onCreate runs the application's setup again so that it reads the changed key.
		RuntimeEnvironment.getApplication().onCreate();
		Robolectric.buildService(SafePushService.class).create().startCommand(0, 1);
		// With only the app key set, setup logs that a key or secret is missing, and the service
		// skips starting.
		assertTrue(logs("Hatchery").contains("No key or secret found to Urban Airship config"));
		assertTrue(logs("Wavelet").contains("Skipping UrbanAirship Service start"));

		ShadowLog.clear();
		config().setUrbanAirshipAppSecret("app-secret");
		RuntimeEnvironment.getApplication().onCreate();
		Robolectric.buildService(SafePushService.class).create().startCommand(0, 1);
		// With both keys set, the secret reaches the shared airship options, the first log line is
		// an app id of 36 hex digits and hyphens, and the service logs no skip.
		assertEquals("app-secret", UAirship.shared().getAirshipConfigOptions().productionAppSecret);
		assertTrue(logs("Hatchery").get(0).matches("UA App ID: [0-9a-f-]{36}"));
		assertTrue(logs("Wavelet").isEmpty());
	}

	@Test
	public void systemManagerRunsModulesThroughTheActivityLifecycle() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		ActivityController<MainActivity> main =
				Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		SystemManager modules = SystemManager.getInstance();
		assertNotNull(modules.getDisplay().getMetrics());
		assertTrue(com.flurry.android.e.isSessionOpen());

		// reaper is private, so it is read by reflection; it must be set while MainActivity is
		// resumed and null while it is paused.
		Field reaper = Cache.class.getDeclaredField("reaper");
		reaper.setAccessible(true);
		Cache images = modules.getAnalytics().getImageCache();
		assertNotNull(reaper.get(images));
		main.pause();
		assertNull(reaper.get(images));
		main.resume();
		assertNotNull(reaper.get(images));

		main.pause().stop();
		// Stopping the activity closes the session that opened at start.
		assertTrue(!com.flurry.android.e.isSessionOpen());
		ConfigModule config = modules.getConfig();
		LocationManager locations = main.get().getSystemService(LocationManager.class);
		// One location listener is registered while the activity lives, and destroy removes it.
		assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
		main.destroy();
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		// Destroy also drops the config held by the module captured before it, and SystemManager
		// hands out a different ConfigModule afterwards.
		assertNull(config.getConfig());
		assertNotSame(config, SystemManager.getInstance().getConfig());
	}
}
