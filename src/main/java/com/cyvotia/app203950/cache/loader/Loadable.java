package com.cyvotia.app203950.cache.loader;

import android.content.Context;

import com.cyvotia.app203950.cache.CacheRequest;
import com.cyvotia.app203950.callback.ResultListener;

/**
 * A system wide interface that provides mechanisms for loading data from some source
 */
public interface Loadable extends CacheRequest {

    /**
     * Loads the data represented by this object.
     *
     * @return the result
     */
    int load(Context context, ResultListener resultListener);

    /**
     * Set a result on this loadable object
     */
    void setResult(int result);
    
    /**
     * @return if this object is available to be used
     */
    boolean isCached();

    /**
     * @return the latest result for this object
     */
    int getResult();

    /**
     * QueuedCache increments the count before each queued load and stops reloading once the count
     * exceeds its maximum.
     */
    int getAttempts();
    void incrementAttempts();
}
