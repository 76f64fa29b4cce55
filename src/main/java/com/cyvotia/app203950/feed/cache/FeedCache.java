/*
 * Keeps feeds in a queued cache keyed by feed URL, each wrapped in a CacheFeedRef. load gives each
 * request a back-reference to this cache so the ref can reach the loader. initialize must run
 * before loads that use the loader, since it fetches the loader and reads the TTL, capacity and
 * reap settings. Lookups unwrap the ref to its Feed, and refreshFeed wraps the caller's listener
 * so results arrive as Feeds.
 */
package com.cyvotia.app203950.feed.cache;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.cache.CacheRequest;
import com.cyvotia.app203950.cache.loader.QueuedCache;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.feed.FeedRepository;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.feed.loader.AbstractFeedLoader;
import com.cyvotia.app203950.settings.AppProperties;
import com.cyvotia.app203950.util.StorageUtil;

/**
 * Manages caching the News Feeds...
 */
public final class FeedCache extends QueuedCache implements FeedRepository {

    /**
     * Null until initialize runs; CacheFeedRef.loadFromProvider reports a distinct status when it
     * finds this null.
     */
    private AbstractFeedLoader loader;
    
    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    protected final boolean isDisabled() {
        return true;
    }

    @Override
    public final boolean load(Comparable id, CacheRequest request) {
        // Both casts throw ClassCastException if id is not a String or the request is not a
        // CacheFeedRef.
        String url = (String) id;
        CacheFeedRef cacheRef = (CacheFeedRef) request;
        cacheRef.setCache(this);
        return (super.load(url, cacheRef));
    }

    public final AbstractFeedLoader getLoader() {
        return this.loader;
    }

    /**
     * Get a cached feed by URL
     * @param url the source for the feed, ie the URL
     * @return The feed or Null
     */
    @Override
    public final Feed getFeed(String url) {
        // Returns null both for a URL with no entry and for an entry whose feed field is empty.
        CacheFeedRef ref = (CacheFeedRef) super.get(url);
        return (ref != null ? ref.getFeed() : null);
    }

    @Override
    public final Feed getCachedFeed(String feedSource) {
        return (getFeed(feedSource));
    }

    @Override
    public final Entity getEntity(String feedSource, String entityUrl) {
        Feed cachedFeed = getFeed(feedSource);
        return cachedFeed.findByUrl(entityUrl);
    }

    @Override
    public final void refreshFeed(String feedSource, ResultListener callback) {
        // The wrapper turns each CacheFeedRef the refresh reports into its Feed before the caller
        // sees it.
        FeedCallbackWrapper cb = new FeedCallbackWrapper(this, callback);
        super.refresh(feedSource, cb);
    }

    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        // The feed module's loader, which has the parser and downloader that CacheFeedRef needs.
        loader = SystemManager.getInstance().getSensor().getFeedManager();
        setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1L));

        // The capacity setting used depends on whether external storage is mounted; both fall back
        // to 5 * 1024 * 1024 = 5242880 bytes.
        if (StorageUtil.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong(
                    "feed.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        }
        else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong(
                    "feed.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }

        setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1L));

    }

}
