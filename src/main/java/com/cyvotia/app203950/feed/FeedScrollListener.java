/*
 * Turns the adapter's enabled flag off while the list scrolls and back on when it stops. If the
 * adapter was paused in the meantime, it is resumed and redrawn once on idle; together with
 * RefreshHandler, this holds back redraws during scrolling.
 */
package com.cyvotia.app203950.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private FeedAdapter adapter;

    public FeedScrollListener(final FeedAdapter feedAdapter) {
        adapter = feedAdapter;
    }

    @Override
    public final void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) { }

    @Override
    public final void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            adapter.setEnabled(false);
        } else {
            adapter.setEnabled(true);
            if (adapter.isPaused()) {
                adapter.resume();
                adapter.notifyDataSetChanged();
            }
        }
    }
}
