/*
 * Holds one cached request together with its key, owning cache, lifetime and expiry state. The
 * constructor turns a lifetime in milliseconds into an absolute expiry time, and setExpired can
 * change the expired flag later.
 */
package com.cyvotia.app203950.cache;

/**
 * Contains the metadata of cache entries.
 */
final class CacheEntry {
    final Cache owner;
    private boolean expired;
    private CacheRequest value;
    private Comparable key;
    long duration;
    /**
     * Absolute wall-clock time in milliseconds; it stays at zero when the entry starts out
     * expired.
     */
    long expiresAt;

    public CacheEntry(Cache owner, CacheRequest value, Comparable key, long duration) {
        this.owner = owner;
        this.expired = false;
        this.value = value;
        this.key = key;
        this.duration = duration;
        // a non-positive duration marks the entry as expired
        if (duration > 0) {
            // compute the expiry time, avoiding overflow when adding the duration
            long now = System.currentTimeMillis();
            if (duration < Long.MAX_VALUE - now) {
                this.expiresAt = now + duration;
            } else {
                // When now plus duration would pass Long.MAX_VALUE, the duration itself is stored
                // as the expiry, so a duration of Long.MAX_VALUE gives expiresAt equal to
                // Long.MAX_VALUE.
                this.expiresAt = duration;
            }
        } else {
            this.expired = true;
        }
    }

    public final long getExpiresAt() {
        return this.expiresAt;
    }

    public final long getDuration() {
        return duration;
    }

    public final CacheRequest getValue() {
        return value;
    }

    public final Comparable getKey() {
        return key;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality, hashing and text all come from the wrapped request, not from the key or the
        // expiry fields.
        return value.equals(obj);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return value.toString();
    }

    public final boolean isExpired() {
        return expired;
    }

    public final void setExpired(boolean expired) {
        this.expired = expired;
    }
}
