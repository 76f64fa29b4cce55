package com.cyvotia.app203950.cache.loader;

import com.cyvotia.app203950.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Single worker that drains TaskQueue until running is cleared.
 */
final class QueueThread extends Thread {

    final TaskQueue queue;

    public QueueThread(TaskQueue taskQueue) {
        super("CacheableLoadDataTaskQueue");
        queue = taskQueue;
    }

    @Override
    public final void run() {
        queue.running = true;
        queue.finished = false;
        while (queue.running) {
            // take a request off the queue if we're still running
            while (!queue.requests.isEmpty()) {

                // pop the top task off the top
                LoadRequest request = queue.requests.poll();

                // execute it
                queue.task = new CacheLoadTask();
                queue.task.execute(request);

                // wait for it to finish
                try {
                    // Blocking on the result keeps loads strictly one at a time, in queue order.
                    queue.task.get();
                } catch (InterruptedException e) {
                    // it might be that the thread is being interrupted to stop running
                } catch (CancellationException cancel) {
                	// ignore any task cancellations that have occured
                } catch (ExecutionException executeException) {
                	// this means that a request died out before it was completed
                	ErrorReporter.reportException(executeException);
                } catch (Exception e) {
                    ErrorReporter.reportException(e);
                }
            }

            // when no more tasks, wait for another one being set
            if (queue.running) {
                synchronized (this) {
                    // running and the queue are checked again under the lock that start() and
                    // enqueue() hold, so a stop or a request signalled before this point is not
                    // slept through.
                    if (queue.running && queue.requests.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // it might be that the thread is being interrupted to stop running
                        }
                    }
                }
            }
        }
        // QueuedCache restarts the queue once this is set.
        queue.finished = true;
    }
}
