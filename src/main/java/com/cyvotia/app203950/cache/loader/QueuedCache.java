/*
 * Extends the cache so that load looks up a Loadable entry and either answers the listener at once
 * or hands the entry to a background TaskQueue. initialize must run before load, since it creates
 * and starts the queue; clearCache only cancels the task in progress. refresh makes sure an entry
 * exists before loading it.
 */
package com.cyvotia.app203950.cache.loader;

import android.content.Context;

import com.cyvotia.app203950.cache.Cache;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.tracking.ManagerModule;

public class QueuedCache extends Cache {

	/**
	 * The instance initializer below runs after this field initializer, so the starting value is
	 * 5; a value of zero or less turns the attempt limit off.
	 */
	private int maxAttempts = Integer.MIN_VALUE;
    private TaskQueue taskQueue;
    
    {
    	maxAttempts = 5;
    }

    public QueuedCache(Context context, int initialSize, int maxSize) {
        super(context, initialSize, maxSize);
    }
    
    @Override
    public void initialize(Context context) {
    	super.initialize(context);
    	taskQueue = new TaskQueue();
    	taskQueue.start();
    }

    public final void clearCache() {
    	if (taskQueue != null) {
    		taskQueue.cancelTask();
    	}
    }
    
    public final void load(Comparable key, ResultListener listener) {
        Loadable loadable = (Loadable) super.get(key);
        if (loadable != null) {
            int result = loadable.getResult();
            // Reload unless the subclass disables it or the stored result masks to 16777216;
            // otherwise reload only while attempts stay within the limit, e.g. with 5 allowed, 5
            // attempts reload but 6 report the stored result.
            boolean reload = isDisabled();
            if (!reload) {
    			reload = (loadable.getResult() & 0x11000000) == 16777216;
    			if (!reload) {
    				if (maxAttempts > 0 && loadable.getAttempts() > maxAttempts) {
    					ManagerModule.getManager().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
    				} else {
    					reload = true;
    				}
    			}
    		}
            if (reload) {
                if (loadable.isCached()) {
                    listener.onItemChanged(loadable, 16777232);
                    listener.onItem(loadable, 16777232);
                } else {
                	loadable.incrementAttempts();
                	// A queue thread that has left its loop is replaced before the request is
                	// queued.
                	if (taskQueue.isFinished()) {
            			ManagerModule.getManager().error("CacheableLoadDataTaskQueue is dead!  Restarting");
            			taskQueue.start();
            		}
                	taskQueue.enqueue(new LoadRequest(loadable, listener, this.context));
                }
            } else {
                listener.onItemChanged(loadable, result);
                listener.onItem(loadable, result);
            }
        } else {
        	listener.onItemChanged(null, 268435457);
            listener.onItem(null, 268435457);
        }
    }

    /**
     * Creates the key's entry from the request factory when the cache has none, then loads it as
     * load(key, listener) does.
     */
    public final void refresh(Comparable key, ResultListener listener) {
        synchronized (this) {
            if (get(key) == null) {
                put(key, requestFactory.createRequest(key));
            }
        }
        load(key, listener);
    }

    protected boolean isDisabled() {
    	return false;
    }
    

    public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
