/*
 * Drives the launched main activity under Robolectric and checks the feed list, the section
 * drawer, the refresh paths and the error views against feed files served by the test server. Each
 * test starts from openMain, which keeps the feed list, section list and content flipper and waits
 * until the first served title is listed, so every test begins in a loaded News section. Feed
 * content is changed by rewriting files under the support class's data directory, and server.hits
 * counts requests per path, which tells a refetch from a stored answer. The network tests change
 * the connectivity shadow or send system broadcasts and read the resulting state from the
 * SystemManager singleton.
 */
package com.cyvotia.app203950.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.settings.ModuleConfig;
import com.cyvotia.app203950.tracking.ConnectionState;
import com.cyvotia.app203950.util.DateParser;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The main screen from the app's start: the feed list, sections, refresh and the error views. */
public class MainScreenTest extends AppTestSupport {
	/**
	 * These are looked up once per test, because later assertions compare the flipper's current
	 * view against these same instances.
	 */
	private Activity main;
	private ListView list;
	private ListView sections;
	private ViewFlipper flipper;

	@Before
	public void openMain() {
		main = launch();
		list = main.findViewById(R.id.feedview);
		sections = main.findViewById(R.id.section_list);
		flipper = main.findViewById(R.id.main_content_flipper);
		// Waiting only for a prefix lets tests that rewrite news.xml start from the same loaded
		// state. Without this wait, the first assertions could run against an unset or empty
		// adapter.
		waitFor(() -> titles().startsWith("Harbour festival opens|"));
	}

	/**
	 * Appends every adapter item's title followed by a bar, so three entries give "A|B|C|". While
	 * the adapter is null the loop never runs and the result is an empty string, which lets the
	 * waits poll before the list is filled.
	 */
	private String titles() {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.append(((Entity) list.getAdapter().getItem(i)).getTitle()).append('|');
		}
		return titles.toString();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Passes the row view as well as the position and id, so the section list's item click
	 * listener receives the row the drawer shows.
	 */
	private void tapSection(int position) {
		sections.performItemClick(sections.getChildAt(position), position, position);
	}

	/**
	 * Replaces every occurrence of from in the served file. A missing file makes readString throw,
	 * which fails the test.
	 */
	private void editFeed(String name, String from, String to) throws Exception {
		File file = new File(data, "feeds/" + name);
		Files.writeString(file.toPath(), Files.readString(file.toPath()).replace(from, to));
	}

	/**
	 * The broadcast carries no extras, so anything reacting to it has to read the setting written
	 * just before it. Here 1 means on and 0 means off.
	 */
	private void setAirplaneMode(int on) {
		Settings.Global.putInt(main.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
		main.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
	}

	@Test
	public void defaultSectionShowsServedEntriesInThemedRows() {
		// The three served entries appear in feed order. The header is the title text and the
		// slider text joined by one space.
		assertEquals("Harbour festival opens|New library hours|Snow expected this weekend|", titles());
		assertEquals("Cyvotia News", text(R.id.titletext) + " " + text(R.id.slider_text));
		View first = list.getChildAt(0);
		assertEquals(Color.rgb(20, 20, 20), ((TextView) first.findViewById(R.id.entryTitle)).getCurrentTextColor());
		assertEquals("editor@example.com (Ada Reporter)", ((TextView) first.findViewById(R.id.authorName)).getText().toString());
		assertEquals(DateParser.LOCAL_DATE_TIME.format(Date.from(Instant.parse("2025-12-15T09:00:00Z"))), ((TextView) first.findViewById(R.id.pubDate)).getText().toString());
		// Each media icon is visible on the first row and gone on the second, so rows without
		// media hide the icons rather than keeping them.
		for (int icon : new int[] {R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon}) {
			assertEquals(View.VISIBLE, first.findViewById(icon).getVisibility());
			assertEquals(View.GONE, list.getChildAt(1).findViewById(icon).getVisibility());
		}
	}

	@Test
	public void refreshByMenuOrRefreshIconShowsTheChangedFeed() throws Exception {
		// The third entry's link path changes along with its title before the menu refresh.
		editFeed("news.xml", "news/3", "news/4");
		editFeed("news.xml", "Snow expected this weekend", "Bridge reopens");
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitFor(() -> titles().equals("Harbour festival opens|New library hours|Bridge reopens|"));

		editFeed("news.xml", "New library hours", "Library hours extended");
		// The refresh icon is hit by sending a touch down at the centre of its on-screen rectangle
		// to the decor view. The touch therefore goes through normal hit testing; no direct click
		// call is made and no ACTION_UP is sent.
		Rect icon = new Rect();
		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, icon.centerX(), icon.centerY(), 0));
		waitFor(() -> titles().equals("Harbour festival opens|Library hours extended|Bridge reopens|"));
		// Three hits: the load at launch and the two refreshes. So each refresh fetches the feed
		// again rather than reusing the stored copy.
		assertEquals(3, server.hits("/feeds/news.xml"));
	}

	@Test
	public void offlineRefreshShowsDialogAndUnstoredSectionShowsNoConnectionView() {
		// A null active network makes the connectivity manager report no connection.
		shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// The dialog is read right after the menu click, with no wait in between.
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		tapSection(1);
		waitFor(() -> flipper.getCurrentView().getId() == R.id.errorview);
		assertEquals("No Internet Connection", text(R.id.error_text));
		assertEquals(1, server.hits("/feeds/"));
	}

	@Test
	public void sectionTapsOpenSectionsAndBackReturnsThenExits() {
		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		// Runs the main-looper work due within one second, so any delayed drawer work has run
		// before isOpened is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		// There are five sections, at indices 0 to 4. Positions 1 and 2 are feed sections shown in
		// place; 3 and 4 open other activities.
		assertEquals(5, sections.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			assertNotNull(((ImageView) sections.getChildAt(i).findViewById(R.id.sectionIcon)).getDrawable());
		}
		// message and html open their screens and stay out of the history
		tapSection(3);
		// Position 3 uses startActivity and position 4 uses startActivityForResult, so each intent
		// is read from its own queue on the shadow.
		Intent message = shadowOf(main).getNextStartedActivity();
		assertEquals(".messagepostage.MessagePostageActivity", message.getComponent().getShortClassName());
		assertEquals("http://localhost:8089/message", message.getStringExtra("com.cyvotia.app203950.UiExtra.URL"));
		tapSection(4);
		Intent html = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(".phonegap.PhoneGapTabActivity", html.getComponent().getShortClassName());
		assertEquals("http://localhost:8089/html/about.html", html.getStringExtra("url"));

		// Section 1 refills the same list view. Section 2 switches the flipper to the album grid.
		tapSection(1);
		waitFor(() -> titles().equals("Summit agrees on ocean plan|Rail link opens across the Alps|"));
		assertEquals("World", text(R.id.slider_text));
		tapSection(2);
		GridView album = main.findViewById(R.id.albumview);
		waitFor(() -> album.getAdapter() != null && album.getAdapter().getCount() == 3 && flipper.getCurrentView() == album);

		// Back walks the section history in reverse: from the grid to World, then from World to
		// News. A third back, with no history left, finishes the activity.
		main.onBackPressed();
		waitFor(() -> titles().startsWith("Summit") && flipper.getCurrentView() == list);
		main.onBackPressed();
		waitFor(() -> titles().startsWith("Harbour") && "News".equals(text(R.id.slider_text)));
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRecycledSectionRowOfAModuleWithoutIconShowsNoIcon() {
		ListAdapter adapter = sections.getAdapter();
		((ModuleConfig) adapter.getItem(4)).setIcon(null);
		// Row 0's view is passed in as the convertView for row 4. The adapter therefore has to
		// clear an icon it would otherwise keep from the recycled row.
		View row = adapter.getView(4, adapter.getView(0, null, sections), sections);
		assertNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
	}

	@Test
	public void failedLoadsShowTheErrorViewWithTheResultMessage() throws Exception {
		// The broken closing tag makes world.xml malformed, which leads to the read error.
		// Deleting album.xml below leads to the not-found message instead.
		editFeed("world.xml", "</entry>", "</entr>");
		tapSection(1);
		// On a failed load, the slider text switches to the error title.
		waitFor(() -> "Aw Snap!".equals(text(R.id.slider_text)));
		assertEquals(R.id.errorview, flipper.getCurrentView().getId());
		assertEquals("The feed could not be read.", text(R.id.error_text));

		new File(data, "feeds/album.xml").delete();
		tapSection(2);
		waitFor(() -> "The feed could not be found.".equals(text(R.id.error_text)));

		// With the server stopped, the News section still shows its list. The refresh that follows
		// fails and reports through an alert dialog, not the error view.
		server.stop();
		tapSection(0);
		waitFor(() -> flipper.getCurrentView() == list);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("The content could not be read or stored.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void airplaneModeBroadcastStopsImageFetches() {
		// In airplane mode the grid still lays out its three cells, yet no photo request reaches
		// the server.
		setAirplaneMode(1);
		waitFor(() -> SystemManager.getInstance().getIo().getState() == ConnectionState.AIRPLANE_MODE);
		tapSection(2);
		GridView album = main.findViewById(R.id.albumview);
		waitFor(() -> album.getAdapter() != null && album.getChildCount() == 3);
		assertEquals(0, server.hits("/images/photo"));

		// Once the state is CONNECTED again, a refresh leads to photo requests.
		setAirplaneMode(0);
		waitFor(() -> SystemManager.getInstance().getIo().getState() == ConnectionState.CONNECTED);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitFor(() -> server.hits("/images/photo") > 0);
	}

	@Test
	public void lostNetworkBroadcastLeavesTheConnectedState() {
		// EXTRA_NO_CONNECTIVITY set to true moves the state to DISCONNECTED. A bare connectivity
		// broadcast without the extra moves it back to CONNECTED. Each idle runs the queued
		// receiver work before the check.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConnectionState.DISCONNECTED, SystemManager.getInstance().getIo().getState());
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getIo().getState());
	}
}
