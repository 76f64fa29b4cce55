/*
 * Drives the entry page's audio bar and AudioController against a real AudioService created by
 * Robolectric, whose binder the shadow application hands to every bind of that component.
 * ShadowMediaPlayer gives each source a 60-second track, and every player it creates is collected
 * in players, so player() is the most recent one and the list's size shows whether a link reused
 * or replaced a player. The bar tests go through the open entry and its playaudio link; the last
 * two tests call the controller directly with a proxy listener that logs each event.
 */
package com.cyvotia.app203950.activity;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.media.audio.AudioController;
import com.cyvotia.app203950.media.audio.AudioListener;
import com.cyvotia.app203950.media.audio.AudioService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class AudioScreenTest extends EntryTestSupport {
	final Application app = RuntimeEnvironment.getApplication();
	final ComponentName service = new ComponentName(app, AudioService.class);
	final List<MediaPlayer> players = new ArrayList<>();
	final ServiceController<AudioService> audio = Robolectric.buildService(AudioService.class);

	/** The host's part: AudioService bound in the app's process, and a minute of media behind any url. */
	@Before
	public void hostAudio() {
		// onBind(null) yields the service's binder; registering it for the component means the
		// app's bindService connects to this one created instance.
		shadowOf(app).setComponentNameAndServiceForBindService(service, audio.create().get().onBind(null));
		// MediaInfo(60000, 0): every source lasts 60000 ms and prepares with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/** The host ends the service with the app, so no player of this test goes on playing in the next. */
	@After
	public void endAudio() {
		audio.destroy();
	}

	MediaPlayer player() {
		// Fails with IndexOutOfBoundsException before any player exists.
		return players.get(players.size() - 1);
	}

	boolean showsPosition(SeekBar bar) {
		// The bar is read as 1000 steps over the 60000 ms track, so each step is 60 ms: at 30000
		// ms the expected progress is 500, and one step of slack covers the player moving between
		// the two reads.
		return Math.abs(bar.getProgress() - player().getCurrentPosition() / 60) <= 1;
	}

	@Test
	public void playAudioLinkPlaysTheEntrysAudioInTheBarWithProgressBufferingSeekPauseStopAndNotification() {
		WebViewActivity entry = openEntry(0);
		tap(entry, "playaudio://audio");
		assertTrue(shows(entry, R.id.audio_player) && shows(entry, R.id.audiobar_spinner) && !shows(entry, R.id.audiobar_play));
		waitFor(() -> shows(entry, R.id.audiobar_pause));
		assertTrue(player().isPlaying());
		assertEquals("http://localhost:8089/media/interview.mp3", shadowOf(player()).getSourceUri().toString());

		SeekBar bar = entry.findViewById(R.id.audiobar_seek);
		// Moves the shadow clock 15 s; at 60 ms a step that is progress 250, the bound awaited
		// next.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor(() -> bar.getProgress() >= 250 && showsPosition(bar));
		// Calls the buffering listener the app set on the player, as the platform would at 40%
		// buffered; 40% of 1000 steps is 400.
		ReflectionHelpers.<MediaPlayer.OnBufferingUpdateListener>getField(player(), "mOnBufferingUpdateListener").onBufferingUpdate(player(), 40);
		assertEquals(400, bar.getSecondaryProgress());
		seek(bar);
		shadowOf(getMainLooper()).idle();
		assertTrue(player().getCurrentPosition() > 30000);
		waitFor(() -> showsPosition(bar));

		entry.findViewById(R.id.audiobar_pause).performClick();
		assertFalse(player().isPlaying());
		assertTrue(shows(entry, R.id.audiobar_play) && !shows(entry, R.id.audiobar_pause));
		entry.findViewById(R.id.audiobar_play).performClick();
		assertTrue(player().isPlaying() && shows(entry, R.id.audiobar_pause));

		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// The content intent is taken before stopping, since stopping removes the notification.
		Intent reopen = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		entry.findViewById(R.id.audiobar_stop).performClick();
		assertFalse(player().isPlaying());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertEquals(service, shadowOf(entry).getNextStoppedService().getComponent());

		// Opening the saved intent leads back to the entry that played the audio.
		WebViewActivity reopened = follow(Robolectric.buildActivity(FeedLaunchActivity.class, reopen).setup().get());
		assertTrue(page(reopened).contains("Harbour festival opens"));
	}

	@Test
	public void playAudioLinkKeepsTheEntrysPlayingAudioAndPlaysAfreshAfterStopAndCloseHidesTheBar() {
		WebViewActivity entry = openEntry(0);
		tap(entry, "playaudio://audio");
		waitFor(() -> shows(entry, R.id.audiobar_pause));
		tap(entry, "playaudio://audio");
		shadowOf(getMainLooper()).idle();
		// A second tap on the playing entry's link creates no new player.
		assertEquals(1, players.size());
		assertTrue(player().isPlaying() && shows(entry, R.id.audiobar_pause));

		entry.findViewById(R.id.audiobar_stop).performClick();
		// The stopped player is gone: the bar's play button starts nothing until the link prepares anew.
		entry.findViewById(R.id.audiobar_play).performClick();
		assertFalse(player().isPlaying());
		tap(entry, "playaudio://audio");
		waitFor(() -> players.size() == 2 && player().isPlaying() && shows(entry, R.id.audiobar_pause));
		entry.findViewById(R.id.audiobar_close).performClick();
		assertFalse(shows(entry, R.id.audio_player));
	}

	final List<String> heard = new ArrayList<>();
	/**
	 * Each call is logged as its name plus argument list, so onError with "x" becomes onError[x];
	 * both branches of the conditional give null, so every call returns null.
	 */
	final AudioListener listener = (AudioListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AudioListener.class},
			(proxy, method, args) -> heard.add(method.getName() + (args == null ? "" : asList(args))) ? null : null);
	final AudioController controller = new AudioController();

	@Test
	public void beforeTheServiceConnectsOnlyPrepareFailsToTheListenerAndTheUrlIsTheGivenOne() {
		controller.start(app, "http://host/feed.xml", "Title", "http://host/1", "http://host/1.mp3", listener);
		controller.play();
		controller.pause();
		controller.seekTo(1000);
		assertFalse(controller.isPlaying());
		assertEquals(0, controller.getDuration());
		assertEquals("http://host/1.mp3", controller.getUrl());
		// play, pause and seekTo before the connection report nothing to the listener.
		assertTrue(heard.isEmpty());
		controller.prepare();
		assertTrue(heard.size() == 1 && heard.get(0).startsWith("onError"));
		shadowOf(getMainLooper()).idle();
		// Idling the main looper delivers the service connection, which the listener hears as
		// onConnected after the prepare error.
		assertEquals("onConnected", heard.get(1));
	}

	@Test
	public void aFailedBindIsReportedToTheListener() {
		// Makes bindService fail for the audio component, so start itself reports the failure.
		shadowOf(app).declareComponentUnbindable(service);
		controller.start(app, "http://host/feed.xml", "Title", "http://host/1", "http://host/1.mp3", listener);
		assertEquals(asList("onError[Failed to bind to audio service]"), heard);
	}
}
