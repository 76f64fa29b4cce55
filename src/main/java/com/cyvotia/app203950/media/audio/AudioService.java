/*
 * Runs a MediaPlayer inside a started, bound service and reports its events to one registered
 * remote callback. Clients reach it through the binder returned by onBind. That binder's methods
 * create, play, pause and release the player held in the package-visible fields here. The same
 * fields carry the urls, the buffer level and the progress thread that the binder and the progress
 * forwarder read. The service itself listens for prepare, buffering, seek and completion events,
 * and each handler does nothing when no callback is registered.
 */
package com.cyvotia.app203950.media.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.activity.FeedLaunchActivity;
import com.cyvotia.app203950.activity.MainActivity;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.media.PlaybackProgressThread;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.StringUtil;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioCallback;

/** Service that plays audio streams with a {@code MediaPlayer} and reports
 playback events to a registered callback.
 */
public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnPreparedListener,
	MediaPlayer.OnSeekCompleteListener
{
	NotificationManager notificationManager;
	MediaPlayer mediaPlayer;
	IAudioCallback callback;
	PlaybackProgressThread progressThread;
	
	String mediaUrl;
	String feedUrl;
	String entryUrl;
	String title;
	/**
	 * Holds the url last started by play, or the previous media url kept by init; getUrl prefers
	 * it over mediaUrl.
	 */
	String playedUrl;
	/**
	 * The string resource id doubles as the notification id, so cancelNotification removes exactly
	 * what showNotification posted.
	 */
	int notificationId = R.string.audio_service_started;
	/**
	 * Highest buffer level seen for the current player, in percent from 0 to 100; prepare and
	 * release reset it to 0.
	 */
	float bufferPercent = 0;
	
	private final AudioServiceStub binder =
		new ServiceBinder(this);
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		ManagerModule.getManager().info("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed; a recreated
		// instance starts with no player.
		return START_STICKY;
	}
	
	@Override
	public void onCreate()
	{
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	@Override
	public void onDestroy()
	{
		ManagerModule.getManager().info("MediaPlayerService onDestroy");
		
		// Releases the player directly, not through ServiceBinder.release, so no onReleased is
		// sent from here; the progress thread stops with it.
		if (progressThread != null) {
			progressThread.requestStop();
			progressThread = null;
		}
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			}
			catch (Exception e) {
				reportError(e);
			}
		}
		cancelNotification();
	}
	
	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Every client gets this same binder, so all bound clients share the one player and the
		// one callback slot.
		return binder;
	}
	
	
	@Override
	public void onPrepared(MediaPlayer mp)
	{
		if (callback != null) {
			try {
				callback.onPrepared();
			}
			catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent)
	{
		if (callback == null) return;
		// Only increases are forwarded: with 40 already seen, a report of 30 or 40 is dropped,
		// while 55 is stored and sent as 0.55.
		if (bufferPercent >= percent) return;
		
		try {
			bufferPercent = percent;
			callback.onBufferUpdate(percent/100f);
		}
		catch (RemoteException e) {
			reportError(e);
		}
	}
	
	@Override
	public void onSeekComplete(MediaPlayer mp)
	{
		if (callback != null) {
			try {
				callback.onSeekComplete();
			}
			catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp)
	{
		if (callback != null) {
			try {
				callback.onCompleted();
			}
			catch (RemoteException e) {
				reportError(e);
			}
		}
	}
	
	/**
	 * Logs the error and passes its message on when a callback is registered; a failure of that
	 * remote call is only logged, so reporting never throws a RemoteException.
	 */
	final void reportError(Exception e) {
		ErrorReporter.reportException(e);
		if (callback != null) {
			try {
				callback.onError(
					e.getMessage());
			}
			catch (RemoteException e1) {
				ErrorReporter.reportException(e1);
			}
		}
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}
	
	/**
	 * Shows the "playing" notification, which opens the entry if one is known
	 * and the main screen otherwise.
	 */
	final void showNotification()
	{
		// Cancelling first means each play or resume posts a fresh notification with the current
		// title and target.
		cancelNotification();
		CharSequence text = getText(R.string.audio_service_started);
		
		Intent notificationIntent;
		// A blank entry url falls back to the main screen; otherwise the feed and entry urls
		// travel as the url and entry_url extras.
		if (!StringUtil.isBlank(entryUrl)) {
			notificationIntent = new Intent(this, FeedLaunchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", feedUrl);
			bundle.putString("entry_url", entryUrl);
			ManagerModule.getManager().info(
				"Audio Service setting notification for entry [" + bundle.toString() + "]");
			notificationIntent.putExtras(bundle);
		}
		else {
			notificationIntent = new Intent(this, MainActivity.class);
		}
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
			notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | PendingIntent.FLAG_IMMUTABLE);
		// setLatestEventInfo is gone from the SDK: the builder sets the same icon, scrolling
		// text, timestamp, title, hint and intent, on a channel as SDK 26+ needs
		notificationManager.createNotificationChannel(new NotificationChannel("audio", text, NotificationManager.IMPORTANCE_LOW));
		Notification notification = new Notification.Builder(this, "audio").setSmallIcon(android.R.drawable.ic_media_play)
			.setTicker(text).setWhen(System.currentTimeMillis()).setContentTitle(title)
			.setContentText(getText(R.string.audio_service_hint)).setContentIntent(contentIntent).build();
		notificationManager.notify(notificationId, notification);
	}
}
