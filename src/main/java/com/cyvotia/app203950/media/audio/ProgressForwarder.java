/*
 * Sends each position change of the polled player, as a fraction of its duration, to whichever
 * callback the service holds at that moment; a failing call goes through the service's error
 * report.
 */
package com.cyvotia.app203950.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app203950.media.PlaybackProgressThread;

final class ProgressForwarder extends PlaybackProgressThread {
	
	final ServiceBinder binder;
	
	ProgressForwarder(ServiceBinder binder, MediaPlayer player) {
		super(player);
		this.binder = binder;
	}
	@Override
	public final void onProgress(float percent)
	{
		if (binder.service.callback != null) {
			try {
				binder.service.callback.onProgress(percent);
			}
			catch (Exception e) {
				binder.service.reportError(e);
			}
		}
	}
}
