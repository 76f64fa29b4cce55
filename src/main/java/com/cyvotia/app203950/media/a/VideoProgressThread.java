package com.cyvotia.app203950.media.a;

import android.widget.VideoView;

/**
 * Thread that polls for the current position and buffer percentage of a
 * {@code VideoView}, and calls {@link #onProgress(float)} and
 * {@link #onBufferUpdate(float)} whenever they changed.
 * 
 */
public abstract class VideoProgressThread extends Thread
{
	/**
	 * Running flag
	 */
	private boolean running = false;
	
	/**
	 * Polling interval
	 */
	private long pollInterval = 500;
	
	private int duration;
	/**
	 * -1 forces the first reading of position and of buffer to be reported.
	 */
	private int lastPosition = -1;
	private int lastBuffer = -1;
	
	private VideoView videoView;
	
	private boolean paused = false;
	
	public VideoProgressThread(VideoView view)
	{
		this.videoView = view;
		this.duration = videoView.getDuration();
		setDaemon(true);
	}
	
	@Override
	public void run()
	{
		running = true;
		int position;
		// Nothing in this loop catches exceptions; one thrown by the view or by a callback ends
		// the thread.
		while (running) {
			    if (videoView.isPlaying()) {
				    position = videoView.getCurrentPosition();
				    if (lastPosition != position) {
					    onProgress(position / (float) duration);
					    lastPosition = position;
				    }
			    }
			    // check buffer update
			    int bufferUpdate = videoView.getBufferPercentage();
			    if (lastBuffer != bufferUpdate) {
				    // Passes the view's percentage unchanged, for example 40 for 40%, while
				    // onProgress receives a fraction.
				    onBufferUpdate(bufferUpdate);
				    lastBuffer = bufferUpdate;
			    }
			synchronized (this) {
				// Checked under the same lock that requestStop and resumePolling take, so their
				// notifyAll is not lost.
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

	/**
	 * Takes effect only after the current timed wait ends and one more poll runs; the thread then
	 * waits until resumePolling or requestStop.
	 */
	public final synchronized void pausePolling()
	{
		this.paused = true;
	}
	
	public final synchronized void resumePolling()
	{
		this.paused = false;
		// Wakes the untimed wait, so polling restarts at once.
		notifyAll();
	}
	
	public final synchronized void requestStop() {
		running = false;
		notifyAll();
	}
	
	/**
	 * Callback when progress changes
	 * 
	 * @param percent
	 * 		played position as a fraction of the duration
	 */
	public abstract void onProgress(float percent);
	
	/**
	 * Callback when buffer percentage changes
	 */
	public abstract void onBufferUpdate(float percent);
}
