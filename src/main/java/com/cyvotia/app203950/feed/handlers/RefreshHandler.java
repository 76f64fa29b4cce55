/*
 * Redraws the shared adapter when a refresh message arrives, unless scrolling has disabled it;
 * then the adapter is only paused, and FeedScrollListener resumes and redraws it once scrolling
 * stops.
 */
package com.cyvotia.app203950.feed.handlers;

import android.os.Message;

import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;
import com.cyvotia.app203950.feed.FeedAdapter;

public final class RefreshHandler implements ActivityMessageListener {
    private FeedAdapter adapter;

    public RefreshHandler(final FeedAdapter feedAdapter) {
        adapter = feedAdapter;
    }

    @Override
    public final void handleMessage(final BaseActivity baseActivity, final Message message) {
        if (adapter.isEnabled()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.pause();
        }
    }
}
