package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.session.NewDownload;
import com.cyvotia.app203950.session.Session;
import com.cyvotia.app203950.session.SessionRecorder;
import com.cyvotia.app203950.session.SessionQueue;
import com.cyvotia.app203950.session.SessionType;
import com.cyvotia.app203950.session.http.HttpSessionSender;

import java.io.IOException;

/**
 * This creates and launches session management
 */
public final class SessionTracker extends BaseModule {

	SessionQueue sessionStore;
	SessionRecorder sessionRecorder;
	private SessionSender sender = null;
	private long lastOpenTime = -1l;
	
	/**
	 * Synchronized, so two overlapping init calls cannot each start a sender thread.
	 */
	@Override
	protected final synchronized boolean initModule(Context context) throws IOException {
		
		// Sessions stored earlier are queued by onForeground, which follows every start; restoring
		// them here too would queue and send them twice.
		sessionStore = new SessionQueue();
		
		final HttpSessionSender recorder = new HttpSessionSender();
		recorder.buildUrls();
		// Assigned only after buildUrls has run.
		sessionRecorder = recorder;
		
		// restart session sender/recorder
		if (sender != null) {
			sender.stopSending();
		}
		sender = new SessionSender(this, context);
		// A daemon thread blocked in wait does not keep the process alive.
		sender.setDaemon(true);
		sender.start();
		
		final NewDownload newDownload = new NewDownload();
		// The download event is stored once and queued on each start until it is marked sent.
		if (!newDownload.exists(context)) {
			newDownload.save(context);
		} else {
			newDownload.load(context);
		}
		if (newDownload.isPending()) {
			sessionStore.enqueue(newDownload);
			sender.wakeUp();
		}
		
		return true;
	}

	@Override
	public final void onForeground(Context context) throws IOException {

		super.onForeground(context);

		// retrieve any serialized session objects
		sessionStore.restore(context);
		
		final long now = System.currentTimeMillis();
		// A return to the foreground within 10000 ms of the last recorded open is not a new open.
		// lastOpenTime starts at -1, so the first call always records one.
		if (now - lastOpenTime > 10000L) {
			lastOpenTime = now;

			final Session bgOpen = new Session(SessionType.OPEN);
			bgOpen.start();
			bgOpen.save(context);
			sessionStore.enqueue(bgOpen);
		}
		
		// Wakes the sender even when no open was queued, so restored sessions still go out.
		sender.wakeUp();
	}

	@Override
	protected final void releaseModule(Context context) {
		// Null after release, so a second release does nothing.
		if (sender != null) {
			sender.stopSending();
			sender = null;
		}
	}
	
}
