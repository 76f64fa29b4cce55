/*
 * Shares its request queue, running flag and current task with a QueueThread worker that drains
 * them; start must run before enqueue, since enqueue locks on that thread.
 */
package com.cyvotia.app203950.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskQueue {

	private QueueThread thread;
	
	boolean running = false;
	
	boolean finished = false;
	
	ConcurrentLinkedQueue<LoadRequest> requests = new ConcurrentLinkedQueue<LoadRequest>();
	
	CacheLoadTask task;

	public final boolean enqueue(LoadRequest data) {
		boolean result = false;
		synchronized (thread) {
			result = requests.add(data);
			thread.notifyAll();
		}
		return result;
	}

	public final void start() {
		// A running queue is stopped first: its pending requests are dropped, its task cancelled
		// and its worker woken so it leaves its loop.
		if (running) {
			synchronized (thread) {
				running = false;
				requests.clear();
				cancelTask();
				thread.notifyAll();
			}
		}
		thread = new QueueThread(this);
		thread.setDaemon(true);
		thread.start();
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void cancelTask() {
		if (task != null) {
			task.cancel(true);
		}
	}
}
