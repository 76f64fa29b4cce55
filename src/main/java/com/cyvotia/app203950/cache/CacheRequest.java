package com.cyvotia.app203950.cache;

import android.content.Context;

/**
 * One cacheable item, identified by a Comparable key, that reports its own cache and expiry state
 * and loads itself with or without a network connection.
 */
public interface CacheRequest {

    /**
     * Returns the unique key for this request
     */
    public Comparable getKey();

    /**
     * Determines whether the request has already been loaded and cached.
     * 
     * @param context The context of the calling activity
     * @return True if the object is in the cache and requires no loading, otherwise false. 
     */
    public boolean isCached(Context context);
    
    /** 
     * Determines whether the request has expired.
     * 
     * @param context The context of the calling activity.
     * @return True if the object is expired and needs to be re-loaded otherwise False.
     */
    public boolean isExpired(Context context);
    
    public long getSizeInBytes(Context context);
    
    /**
     * Called when the cache removes this request.
     * 
     * @param context The context of the calling activity.
     * @param deleteFiles Whether the request's files are deleted too.
     * @return False if a file could not be deleted. Otherwise true.
     */
    public boolean onRemove(Context context, boolean deleteFiles);
}
