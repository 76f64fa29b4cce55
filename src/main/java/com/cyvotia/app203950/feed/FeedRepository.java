/*
 * Declares the feed store that FeedLoader and the handlers use: a refresh that reports to a
 * ResultListener, lookups of feeds and entities by URL, and a cache reset.
 */
package com.cyvotia.app203950.feed;

import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;

public interface FeedRepository {

    void refreshFeed(final String url, final ResultListener resultListener);

    Feed getFeed(final String url);

    Feed getCachedFeed(final String url);

    Entity getEntity(final String feedUrl, final String url);

    void clearCache();

}
