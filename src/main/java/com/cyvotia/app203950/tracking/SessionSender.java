package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.session.Session;
import com.cyvotia.app203950.session.SessionRecorder;

/**
 * Thread for sending queued session info to server
 */
final class SessionSender extends Thread {
	
	/**
	 * Passed to deliver for each session record.
	 */
	private Context appContext;

	final SessionTracker owner;
	
	/**
	 * Set from construction and cleared by stopSending, so a stop before run begins still holds.
	 * Draining stops once it is false.
	 */
	private boolean running = true;

	public SessionSender(SessionTracker tracker, Context context) {
		super("Session Sender");
		owner = tracker;
		this.appContext = context;
	}

	@Override
	public final void run() {
		while (true) {
			// Drains the queue before the first wait, so sessions queued before start are sent.
			while (!owner.sessionStore.isEmpty() && running) {
				final Session session = owner.sessionStore.dequeue();
				// A session that is not pending is dequeued and only logged.
				if (owner.sessionRecorder != null && session.isPending()) {
					try {
						ManagerModule.getManager().info("Recording session of type [" + session.getType() + "] " + session.getStartTimeMs());
						final SessionRecorder recorder = owner.sessionRecorder;
						
						// only delete the session record if successful
						if (recorder.record(session) && session.deliver(appContext)) {
							ManagerModule.getManager().info("Destroyed local session record " + session.getStartTimeMs());
						}
					} catch (Exception e) {
						// The exception is logged and the loop moves on to the next session.
						ErrorReporter.logDetail("Failed to record session", e);
					}
					
				} else {
					ManagerModule.getManager().warn("No transport for session recording");
				}
			}

			// wait for a wakeup call
			synchronized (this) {
				// running is read under the lock that stopSending takes. A stop issued while
				// draining is seen here, and the thread exits instead of waiting.
				if (running) {
					try {
						// A session queued since the drain above was signalled before this wait, so it
						// is sent now rather than left for the next wakeup.
						if (owner.sessionStore.isEmpty()) {
							wait();
						}
					} catch (InterruptedException e) {
						// An interrupt returns to draining rather than ending the thread.
						continue;
					}
				} else {
					break;
				}
			}
		}
	}

	public final synchronized void stopSending() {
		running = false;
		notifyAll();
	}

	/**
	 * Only wakes a thread that is already waiting. It does not stop it.
	 */
	public final synchronized void wakeUp() {
		notifyAll();
	}

}
