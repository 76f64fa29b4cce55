package com.cyvotia.app203950.media;

import android.media.MediaPlayer;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

/**
 * Thread that polls for the current position of {@code MediaPlayer}, and
 * calls {@link #onProgress(float)} whenever the position changed.
 * 
 */
public abstract class PlaybackProgressThread extends Thread
{
	/**
	 * Running flag
	 */
	private boolean running = false;
	
	/**
	 * Polling interval
	 */
	private long pollInterval = 500;
	
	/**
	 * Read once at construction; a duration of 0 makes onProgress receive NaN or Infinity instead
	 * of a fraction.
	 */
	private int duration;
	/**
	 * -1 is never a real position, so the first poll while playing always reports progress.
	 */
	private int lastPosition = -1;
	
	private MediaPlayer player;
	
	private boolean paused = false;
	
	public PlaybackProgressThread(MediaPlayer player)
	{
		this.player = player;
		this.duration = player.getDuration();
		// Daemon, so this thread does not keep the JVM running.
		setDaemon(true);
	}
	
	@Override
	public void run()
	{
		running = true;
		int position;
		while (running) {
			try {
				if (player.isPlaying()) {
					position = player.getCurrentPosition();
					if (lastPosition != position) {
						ManagerModule.getManager().debug("MediaPlayer current position is " + position);
						onProgress(position / (float) duration);
						lastPosition = position;
					}
				}
			}
			catch (IllegalStateException e)
			{
				// The player can no longer be queried, for example after release, so polling stops
				// for good.
				ErrorReporter.reportException(e);
				running = false;
			}
			catch (Exception e)
			{
				// Other failures are only reported, and polling goes on at the next interval.
				ErrorReporter.reportException(e);
			}
			synchronized (this) {
				// Checked under the same lock that requestStop takes, so a stop between the poll
				// and the wait is not missed.
				if (running) {
					try {
						if (this.paused) {
							wait();
						}
						else {
							wait(pollInterval);
						}
					}
					catch (InterruptedException e) {}
				}
			}
		}
	}

	public final synchronized void requestStop() {
		running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return running;
	}
	
	/**
	 * Callback when progress changes
	 * 
	 * @param percent
	 * 		played position as a fraction of the duration
	 */
	public abstract void onProgress(float percent);
}
