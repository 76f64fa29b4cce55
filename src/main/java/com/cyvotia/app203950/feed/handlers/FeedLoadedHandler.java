/*
 * Binds a freshly loaded feed to a list view when the load message arrives. It takes the url and
 * view ids from the message, shows the refresh button in the section view and reads the feed back
 * from the feed store rather than from the message. The feed goes to the shared adapter, with a
 * new scroll listener on the list. The loader id given at construction decides which tracking view
 * is shown next; a negative id leaves the current view.
 */
package com.cyvotia.app203950.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;
import com.cyvotia.app203950.feed.FeedAdapter;
import com.cyvotia.app203950.feed.FeedScrollListener;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.util.List;

public final class FeedLoadedHandler implements ActivityMessageListener {
    private FeedScrollListener scrollListener;
    private FeedAdapter adapter;
    private int loaderId;

    public FeedLoadedHandler(final FeedAdapter feedAdapter, final int loaderId) {
        adapter = feedAdapter;
        this.loaderId = loaderId;
    }

    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        Bundle data = message.getData();
        String url = data.getString("url");
        int viewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");
        ManagerModule.getManager().info("Feed [" + url + "] loaded");

        AbsListView feedView = (AbsListView) activity.findViewById(viewId);
        View secView = activity.findViewById(sectionViewId);

        // Looked up inside the section view and null-checked, whereas the error handlers search
        // the whole activity.
        View refreshBtn = secView.findViewById(R.id.slider_refresh);
        if (refreshBtn != null) {
            refreshBtn.setVisibility(View.VISIBLE);
        }

        View progress = secView.findViewById(R.id.slider_progress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        Feed feed = SystemManager.getInstance().getSensor().getFeedStore().getFeed(url);
        // A new listener replaces the previous one on every load, and it is attached even when the
        // feed is missing.
        scrollListener = new FeedScrollListener(adapter);
        feedView.setOnScrollListener(scrollListener);

        if (feed != null) {
            adapter.setFeed(feed);
            adapter.setQuery(url);

            List entries = feed.getEntries();
            // A null or empty entry list is only logged; it is still handed to the adapter.
            if (entries == null || entries.size() == 0) {
                ManagerModule.getManager().warn("No entries for feed [" + url + "]");
            }
            adapter.setEntries(entries);

            adapter.reset();
            adapter.notifyDataSetChanged();

            feedView.setAdapter(adapter);

            if (loaderId >= 0) {
                SystemManager.getInstance().getTracking().showView(loaderId);
            }
        } else {
            // With no stored feed the error view is shown, again only when loaderId is
            // non-negative.
            ManagerModule.getManager().error("No reference for feed [" + url + "]");
            if (loaderId >= 0) {
                SystemManager.getInstance().getTracking().showView(R.id.errorview);
            }
        }
    }

}
