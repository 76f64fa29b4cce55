/*
 * Adapts a caller's ResultListener so item callbacks from the cache deliver the Feed inside each
 * CacheFeedRef rather than the ref itself; messages and errors pass through unchanged.
 */
package com.cyvotia.app203950.feed.cache;

import com.cyvotia.app203950.callback.ResultListener;

final class FeedCallbackWrapper implements ResultListener {
    final FeedCache cache;
    final ResultListener callback;

    FeedCallbackWrapper(FeedCache cache, ResultListener callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    public final void onItem(Object item, Integer status) {
        // The cast expects the cache to report CacheFeedRef items; the feed handed on is null if
        // the ref was never loaded or was removed.
        CacheFeedRef feedRef = (CacheFeedRef) item;
        callback.onItem(feedRef.getFeed(), status);
    }

    @Override
    public final void onItemChanged(Object item, Integer status) {
        CacheFeedRef ref = (CacheFeedRef) item;
        this.callback.onItemChanged(ref.getFeed(), status);
    }

    @Override
    public final void onMessage(String msg) {
        this.callback.onMessage(msg);
    }

    @Override
    public final void onError(Exception e, Integer status) {
        this.callback.onError(e, status);
    }
}
