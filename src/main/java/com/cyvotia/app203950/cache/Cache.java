package com.cyvotia.app203950.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Keyed store of CacheRequests. An entry expires the default TTL after it is put; expired entries
 * are removed on every put and every reap cycle, and while the entry count or the bytes of the
 * entries' files exceed their caps the entry that expires first is removed. A removed entry's files
 * are deleted through CacheRequest.onRemove(context, true).
 */
public class Cache {

    protected Context context;
    protected CacheRequestFactory requestFactory;
    private final int maxSize;
    private final Map<Comparable, CacheEntry> entries;
    // the keys ordered by expiry time, earliest first
    private final TreeSet<TimedKey> expiry = new TreeSet<TimedKey>();
    private long defaultTtl;
    private long maxCapacityBytes;
    private long reapCycle;
    private Timer reaper;

    /**
     * A maxSize of zero or less leaves the entry count unbounded.
     */
    public Cache(Context context, int initialSize, int maxSize) {
        this.context = context;
        this.maxSize = maxSize;
        this.entries = new HashMap<Comparable, CacheEntry>(initialSize);
    }

    public void initialize(Context context) {
        this.context = context;
    }

    public final synchronized CacheRequest get(Comparable key) {
        CacheEntry entry = entries.get(key);
        return entry != null ? entry.getValue() : null;
    }

    public final void put(Comparable key, CacheRequest request) {
        load(key, request);
    }

    /**
     * Adds the request, replacing the key's earlier entry without deleting its files (they are the
     * same files). Subclasses override this to prepare the request before it is added.
     */
    public synchronized boolean load(Comparable key, CacheRequest request) {
        CacheEntry old = entries.remove(key);
        if (old != null) {
            expiry.remove(new TimedKey(this, key, old.getExpiresAt(), (byte) 0));
        }
        // a TTL of zero or less means the entry never expires
        CacheEntry entry = new CacheEntry(this, request, key, defaultTtl > 0 ? defaultTtl : Long.MAX_VALUE);
        entries.put(key, entry);
        expiry.add(new TimedKey(this, key, entry.getExpiresAt(), (byte) 0));
        trim();
        return true;
    }

    /**
     * Drops every entry; their files stay on disk.
     */
    public final synchronized void clear() {
        entries.clear();
        expiry.clear();
    }

    /**
     * A copy, so callers may iterate it while the cache changes.
     */
    public final synchronized Set getKeys() {
        return new HashSet(entries.keySet());
    }

    private synchronized void trim() {
        long now = System.currentTimeMillis();
        long bytes = 0;
        if (maxCapacityBytes > 0) {
            for (CacheEntry entry : entries.values()) {
                bytes += entry.getValue().getSizeInBytes(context);
            }
        }
        while (!expiry.isEmpty()) {
            CacheEntry first = entries.get(expiry.first().key);
            if (first.getExpiresAt() > now && (maxSize <= 0 || entries.size() <= maxSize)
                    && (maxCapacityBytes <= 0 || bytes <= maxCapacityBytes)) {
                break;
            }
            bytes -= first.getValue().getSizeInBytes(context);
            expiry.pollFirst();
            entries.remove(first.getKey());
            first.setExpired(true);
            first.getValue().onRemove(context, true);
        }
    }

    public final synchronized void setDefaultTtl(long defaultTtl) {
        this.defaultTtl = defaultTtl;
    }

    /**
     * Zero or less leaves the byte total unbounded.
     */
    public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    /**
     * Zero or less turns reaping off.
     */
    public final synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        pause();
        resume();
    }

    public final synchronized void setRequestFactory(CacheRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    /**
     * Stops reaping until resume.
     */
    public final synchronized void pause() {
        if (reaper != null) {
            reaper.cancel();
            reaper = null;
        }
    }

    public final synchronized void resume() {
        if (reaper == null && reapCycle > 0) {
            reaper = new Timer("CacheReaper", true);
            reaper.schedule(new TimerTask() {
                @Override
                public void run() {
                    trim();
                }
            }, reapCycle, reapCycle);
        }
    }
}
