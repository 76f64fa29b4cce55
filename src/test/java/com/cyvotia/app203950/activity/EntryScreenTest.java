/*
 * Checks the entry page built from the news feed's first two entries and the screens its links
 * open: the page's snippets, title colour and media links, link routing to the video screen,
 * another app or an error dialog, the map with its marker and address lookup, and the video
 * screen's buffering, controls and errors. Two nested shadows take the place of VideoView's buffer
 * percentage and Geocoder's lookup, each active only in the test that names it in @Config, and
 * their static fields let a test set the answer before the app asks.
 */
package com.cyvotia.app203950.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.settings.ModuleConfig;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class EntryScreenTest extends EntryTestSupport {
	/** The host's part: how much of the stream the VideoView has buffered. */
	@Implements(VideoView.class)
	public static class BufferingVideoView extends ShadowVideoView {
		/**
		 * Static so the test can set it from outside the shadow instance; volatile makes each
		 * write visible to any thread that reads the percentage.
		 */
		static volatile int percent;

		@Implementation
		protected int getBufferPercentage() {
			return percent;
		}
	}

	/** The host's part: the Geocoder's answer, and the point it was asked about. */
	@Implements(Geocoder.class)
	public static class AnsweringGeocoder {
		static List<Address> answer;
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// Records the point as latitude and longitude joined by a comma in Java's double
			// format, so 53.5461 and 9.9661 give 53.5461,9.9661; maxResults is not used.
			asked = latitude + "," + longitude;
			return answer;
		}
	}

	@Test
	public void entryPageShowsThemedTitleSummarySnippetsAndOnlyTheLinksOfWhatTheEntryHas() {
		main = launch();
		// The module's config is keyed by its feed url; the snippets set here appear in the page
		// opened next, so the page reads them when it is built.
		ModuleConfig news = (ModuleConfig) SystemManager.getInstance().getConfig().getConfig().getModules().get("http://localhost:8089/feeds/news.xml");
		news.setCssSnippet("h3{margin:0}");
		news.setJsSnippet("var x=1;");
		String page = page(openEntry(0));
		assertTrue(page, page.contains("<style type=\"text/css\">h3{margin:0}</style><script type=\"text/javascript\">var x=1;</script>"));
		assertTrue(page, page.contains("<h3 style=\"color:rgb(20,20,20)\">Harbour festival opens</h3><div>The harbour festival opened today"));
		assertTrue(page, page.contains("href=\"playaudio://") && page.contains("href=\"playvideo://") && page.contains("href=\"showmap://"));
		String plain = page(openEntry(1));
		// The second entry gets none of the audio, video or map links, as it has nothing for them.
		assertTrue(plain, plain.contains("New library hours") && !plain.contains("playaudio") && !plain.contains("playvideo") && !plain.contains("showmap"));
	}

	@Test
	public void linksOpenTheirScreenByAnyCaseOfSchemeElseTheAppThatHandlesThemElseTheErrorDialog() throws Exception {
		WebViewActivity entry = openEntry(0);
		// A leading space and a mixed-case scheme still open the video screen.
		tap(entry, " PlayVideo://video");
		assertEquals(VideoViewActivityNew.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());

		tap(entry, "http://example.com/page");
		// With no app resolving an http view, nothing starts and the link error dialog shows
		// instead.
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertEquals(entry.getString(R.string.url_link_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		ComponentName browser = new ComponentName("com.example", "com.example.Browser");
		ShadowPackageManager packages = shadowOf(entry.getPackageManager());
		// Adds a browser activity whose filter accepts VIEW with the DEFAULT category on http, so
		// the same tap now resolves to it.
		packages.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		packages.addIntentFilterForActivity(browser, filter);
		tap(entry, "http://example.com/page");
		Intent link = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://example.com/page", link.getAction() + " " + link.getDataString());
	}

	@Test
	@Config(shadows = AnsweringGeocoder.class)
	public void showMapCentresOnTheEntrysPointWithItsMarkerAndFindAddressOpensTheAddressFound() {
		WebViewActivity entry = openEntry(0);
		tap(entry, "showmap://map");
		MapViewActivity map = follow(entry);
		MapView view = map.findViewById(R.id.feed_map_view);
		GeoPoint centre = view.getController().getCenter();
		// Centre in microdegrees: 53.5461 × 1,000,000 = 53546100 and 9.9661 × 1,000,000 = 9966100.
		assertEquals("53546100,9966100", centre.getLatitudeE6() + "," + centre.getLongitudeE6());
		assertEquals(1, view.getOverlays().size());
		OverlayItem marker = ((ItemizedOverlay<?>) view.getOverlays().get(0)).getItem(0);
		// The marker carries the very GeoPoint the map centred on, titled with the entry's title.
		assertSame(centre, marker.getPoint());
		assertEquals("Harbour festival opens", marker.getTitle());

		AnsweringGeocoder.answer = Collections.emptyList();
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		assertEquals("53.5461,9.9661", AnsweringGeocoder.asked);
		// An empty geocoder answer starts no activity.
		assertNull(shadowOf(map).getNextStartedActivity());
		Address address = new Address(Locale.US);
		address.setFeatureName("Landungsbruecken");
		address.setAddressLine(0, "St. Pauli");
		address.setLocality("Hamburg");
		address.setCountryName("Germany");
		AnsweringGeocoder.answer = Collections.singletonList(address);
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		Intent geo = shadowOf(map).getNextStartedActivity();
		// Feature name, first address line, locality and country are joined by spaces into the geo
		// query.
		assertEquals(Intent.ACTION_VIEW + " geo:0,0?q=Landungsbruecken St. Pauli Hamburg Germany", geo.getAction() + " " + geo.getDataString());
	}

	VideoViewActivityNew openVideo(WebViewActivity entry) {
		tap(entry, "playvideo://video");
		VideoViewActivityNew screen = follow(entry);
		// A 60000 ms duration makes each of the seek bar's 1000 steps worth 60 ms, the scale
		// checked later.
		shadowOf((VideoView) screen.findViewById(R.id.video_view)).setDuration(60000);
		return screen;
	}

	@Test
	@Config(shadows = BufferingVideoView.class)
	public void videoStartsOnceMoreThanTenPercentIsBufferedAndItsControlsPlayPauseSeekHideShowAndGoBack() {
		// 5% is under the ten percent the test name sets for starting, so the video waits with the
		// dialog showing.
		BufferingVideoView.percent = 5;
		VideoViewActivityNew screen = openVideo(openEntry(0));
		VideoView video = screen.findViewById(R.id.video_view);
		ShadowVideoView host = shadowOf(video);
		ProgressDialog buffering = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("http://localhost:8089/media/parade.mp4", host.getVideoURIString());
		assertTrue(buffering.isShowing());
		// The test fires the prepared callback itself; only after that is the dialog's message
		// awaited.
		host.getOnPreparedListener().onPrepared(null);
		TextView message = ReflectionHelpers.getField(buffering, "mMessageView");
		waitFor(() -> "Buffering... 50%".contentEquals(message.getText()));
		assertNotEquals(ShadowVideoView.START, host.getCurrentVideoState());

		// At 40% the dialog closes, the video starts with its controls shown, and the bar's
		// secondary progress is 40% of 1000, that is 400.
		BufferingVideoView.percent = 40;
		waitFor(() -> !buffering.isShowing() && shows(screen, R.id.video_controls));
		assertEquals(ShadowVideoView.START, host.getCurrentVideoState());
		ImageView play = screen.findViewById(R.id.video_play);
		assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
		SeekBar bar = screen.findViewById(R.id.video_seek);
		assertEquals(400, bar.getSecondaryProgress());

		// Once the controls hide on their own, a tap on play leaves the video playing; a touch on
		// the video brings them back first.
		waitFor(() -> !shows(screen, R.id.video_controls));
		play.performClick();
		assertEquals(ShadowVideoView.START, host.getCurrentVideoState());
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		waitFor(() -> shows(screen, R.id.video_controls));
		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, host.getCurrentVideoState());
		assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
		seek(bar);
		assertTrue(bar.getProgress() > 500);
		// Position must match progress × 60 ms within 60 ms, one step.
		assertEquals(bar.getProgress() * 60, video.getCurrentPosition(), 60);
		screen.findViewById(R.id.video_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aVideoErrorShowsTheErrorDialogAndCancellingTheBufferingDialogClosesTheVideoScreen() {
		WebViewActivity entry = openEntry(0);
		VideoViewActivityNew screen = openVideo(entry);
		Dialog buffering = ShadowDialog.getLatestDialog();
		// An error code of 1 closes the buffering dialog and shows the error message, yet the
		// screen stays open.
		shadowOf((VideoView) screen.findViewById(R.id.video_view)).getOnErrorListener().onError(null, 1, 0);
		assertFalse(buffering.isShowing());
		assertEquals(screen.getText(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(screen.isFinishing());

		VideoViewActivityNew other = openVideo(entry);
		// Backing out of the buffering dialog finishes the video screen.
		ShadowDialog.getLatestDialog().onBackPressed();
		waitFor(other::isFinishing);
	}
}
