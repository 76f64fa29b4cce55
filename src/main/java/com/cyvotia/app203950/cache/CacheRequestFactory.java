package com.cyvotia.app203950.cache;

/**
 * Turns a Comparable id into the request that loads it.
 */
public interface CacheRequestFactory {
    /**
     * Creates a cache request for Cache Item
     */
    public CacheRequest createRequest(Comparable id);

}
