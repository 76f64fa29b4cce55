/*
 * Holds sessions waiting to be recorded in FIFO order and can refill itself from session files in
 * the app's internal files directory. Enqueue, dequeue and restore share one lock.
 */
package com.cyvotia.app203950.session;

import android.content.Context;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue 
{
	private Queue queue = new ConcurrentLinkedQueue();

	public SessionQueue() 
	{
	}

	public final synchronized void enqueue(Session inSession)
	{
		queue.add(inSession);
	}

	public final synchronized Session dequeue()
	{
		return (Session)queue.poll();
	}

	public final synchronized void restore(Context inContext)
	{
		File[] files = inContext.getFilesDir().listFiles(new SessionFileFilter());
		
		if (files != null)
		{
			for (File file : files)
			{
				try 
				{
					// Each file is read through a base Session named after the full file name. A
					// file that fails to load is reported and skipped while the rest are still
					// restored.
					Session session = new Session(file.getName());
					ManagerModule.getManager().info("Restoring session from file [" + file.getName() + "]");
					session.load(inContext);
					queue.add(session);
				}
				catch (Exception e)
				{
					ErrorReporter.reportException(e);
				}
			}
		}
	}

	public final boolean isEmpty() 
	{
		return queue.isEmpty();
	}
}
