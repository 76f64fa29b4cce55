/*
 * Implements the remote audio interface on top of one AudioService, keeping all player state in
 * that service's fields. A client calls init with the urls, then prepare to build a new player
 * that loads asynchronously, then play once onPrepared arrives. Pause, resume, seekTo and release
 * act on the current player and do nothing when there is none. Several methods rebuild the player
 * through prepare when the old one throws.
 */
package com.cyvotia.app203950.media.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.RemoteException;

import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.StringUtil;
import com.cyvotia.remote.AudioServiceStub;
import com.cyvotia.remote.IAudioCallback;

final class ServiceBinder extends AudioServiceStub
{
	final AudioService service;
	
	ServiceBinder(AudioService service) {
		this.service = service;
	}
	
	@Override
	public final void init(String feedUrl, String mediaUrl, String title, String entryUrl)
	{
		try {
			ManagerModule.getManager().info("MediaPlayerService init for " + entryUrl);
			/* remember the previous media url, if one was set */
			if (!StringUtil.isBlank(service.mediaUrl)) {
				service.playedUrl = service.mediaUrl;
			}
			service.mediaUrl = mediaUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.title = title;
		}
		catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final String getUrl()
	{
		if (!StringUtil.isBlank(service.playedUrl)) return service.playedUrl;
		else return service.mediaUrl;
	}
	
	@Override
	public final void seekTo(int time)
	{
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(time);
			}
		}
		catch (Exception e) {
			// A failed seek rebuilds the player from mediaUrl, which drops the position and needs
			// a new onPrepared.
			prepare();
			service.reportError(e);
		}
	}
	
	@Override
	public final int getDuration()
	{
		if (service.mediaPlayer != null) {
			try {
				return service.mediaPlayer.getDuration();
			}
			catch (IllegalStateException e) {
				// On an illegal state the player is rebuilt and the duration reads as 0.
				prepare();
			}
		}
		return 0;
	}
	
	@Override
	public final float getBufferPercent()
	{
		return service.bufferPercent;
	}
	
	@Override
	public final boolean isPlaying()
	{
		try {
			return service.mediaPlayer != null && service.mediaPlayer.isPlaying();
		}
		catch (IllegalStateException e) {
			prepare();
			return false;
		}
	}
	
	@Override
	public final void prepare()
	{
		try {
			// Releasing first stops the progress thread and sends onReleased for the old player,
			// so nothing keeps polling a released player.
			if (service.mediaPlayer != null) release();
			service.bufferPercent = 0f;
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);
			
			Uri uri = Uri.parse(service.mediaUrl);
			service.mediaPlayer.setDataSource(service, uri);
			// Returns at once; the service's onPrepared later tells the callback the player is
			// ready to start.
			service.mediaPlayer.prepareAsync();
		}
		catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void startMonitoring()
	{
		startProgressThread();
	}
	
	@Override
	public final void stopMonitoring()
	{
		if (service.progressThread != null) {
			service.progressThread.requestStop();
			service.progressThread = null;
		}
	}
	
	@Override
	public final void play()
	{
		try {
			if (service.mediaPlayer == null) return;
			service.mediaPlayer.start();
			service.showNotification();
			if (service.callback != null) {
				service.callback.onStarted();
			}
			// remember the url that is now playing
			service.playedUrl = service.mediaUrl;
			// start polling for the current playing position
			startProgressThread();
		}
		catch (Exception e) {
			service.reportError(e);
			// Any failure from start or the callback reports the error and then rebuilds the
			// player from mediaUrl.
			prepare();
		}
	}
	
	private void startProgressThread()
	{
		// A running thread is kept as is, so repeated play or startMonitoring calls do not stack
		// pollers; a new thread is tied to the player present now, and release stops it.
		if (service.progressThread != null && service.progressThread.isRunning())
			return;
		if (service.mediaPlayer == null) return;
		service.progressThread =
			new ProgressForwarder(this, service.mediaPlayer);
		service.progressThread.start();
	}
	
	@Override
	public final void pause()
	{
		try {
			if (service.mediaPlayer == null) return;
			service.mediaPlayer.pause();
			service.cancelNotification();
			if (service.callback != null) {
				service.callback.onPaused();
			}
		}
		catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void resume() throws RemoteException
	{
		// Unlike pause, nothing is caught here, so a player or callback exception reaches the
		// remote caller.
		if (service.mediaPlayer == null) return;
		service.mediaPlayer.start();
		service.showNotification();
		if (service.callback != null) 
			service.callback.onResumed();	
	}
	
	@Override
	public final void release()
	{
		try {
			// Only a live player triggers onReleased and stops the thread; bufferPercent is reset
			// either way. The released player is dropped, so later calls find no player.
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				service.mediaPlayer = null;
				service.cancelNotification();
				if (service.callback != null) {
					service.callback.onReleased();
				}
				if (service.progressThread != null) {
					service.progressThread.requestStop();
					service.progressThread = null;
				}
			}
			service.bufferPercent = 0f;
		}
		catch (Exception e) {
			service.reportError(e);
		}
	}
	
	@Override
	public final void registerCallback(IAudioCallback callback)
	{
		// There is one callback slot: registering replaces any earlier callback, and while it is
		// null every service event is dropped.
		service.callback = callback;
	}
	
	@Override
	public final void unregisterCallback()
	{
		service.callback = null;
	}
}
