/*
 * Fetch result that adds the parsed Feed to the flags kept by BaseFlagHolder; CacheFeedRef reads
 * both after a fetch.
 */
package com.cyvotia.app203950.feed.loader;

import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.m.BaseFlagHolder;

public final class FeedHolder extends BaseFlagHolder {
    
    private Feed feed;

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

}
