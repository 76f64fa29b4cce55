/*
 * Serves feeds and entities from the local store through the feed package's FeedLoader, and
 * refreshes a feed with a FeedFetchTask. Only the latest task is held; starting a refresh cancels
 * the previous task.
 */
package com.cyvotia.app203950.feedcache;

import android.content.Context;

import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.FeedRepository;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;

import java.sql.SQLException;

public final class FeedLoader implements FeedRepository {
	
	private Context context;
	private FeedFetchTask task;

	public FeedLoader(Context context) {
		this.context = context;
	}
	
	@Override
	public Feed getFeed(String id) {
		Feed result = null;
		try {
			result = queryFeed(id, false);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		return result;
	}
	
	@Override
	public Feed getCachedFeed(String id) {
		Feed result = null;
		try {
			result = queryFeed(id, true);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		return result;
	}
	
	/**
	 * With skipEntries true, the feed comes back without its entries loaded; getCachedFeed uses
	 * this, and getFeed does not.
	 */
	static Feed queryFeed(String id, boolean skipEntries) throws SQLException {
		Feed result = com.cyvotia.app203950.feed.FeedLoader.getInstance().getFeedByUrl(id);
		if (result != null && !skipEntries) {
			result.setEntries(com.cyvotia.app203950.feed.FeedLoader.getInstance().getFeedEntries(result));
		}
		return result;
	}
	
	@Override
	public Entity getEntity(String feedUrl, String url) {
		Entity result = null;
		
		try {
			result = com.cyvotia.app203950.feed.FeedLoader.getInstance().getEntityByUrl(url);
		} catch (SQLException e) {
			ErrorReporter.reportException(e);
		}
		
		return result;
	}
	
	@Override
	public void refreshFeed(String id, ResultListener listener) {
		// Cancelling with true may interrupt the old task's background thread.
		if (task != null) {
			clearCache();
		}
		
		task = new FeedFetchTask(this, context, listener);
		// AsyncTask.execute has to be called from the UI thread.
		task.execute(new String[] {id});
	}
	
	@Override
	public void clearCache() {
		// This only cancels and drops the running task.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}
	
}
