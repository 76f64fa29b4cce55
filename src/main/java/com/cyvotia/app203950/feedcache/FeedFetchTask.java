/*
 * Loads one feed off the UI thread. It first looks in the local store; if nothing is there and a
 * network is available, it fetches through the feed package's FeedLoader. onItemChanged is called
 * from the background thread, and onPostExecute later calls onItem or onError on the UI thread.
 * FeedFetchListener writes error from the fetch.
 */
package com.cyvotia.app203950.feedcache;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.feed.loader.FeedHolder;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.util.NetworkUtil;

final class FeedFetchTask extends AsyncTask<String, String, Integer> {
	
	private Feed feed;
	
	private Context context;
	
	ResultListener listener;
	Exception error;
	
	final FeedLoader owner;
	
	public FeedFetchTask(FeedLoader owner, Context context, ResultListener listener) {
		this.owner = owner;
		this.listener = listener;
		this.context = context;
	}
	
	@Override
	protected Integer doInBackground(String... args) {
		return fetch(args);
	}
	
	private Integer fetch(String... args) {
		FeedHolder holder = null;
		// This default is returned when the remote fetch yields no holder.
		int result = 268435457;
		
		try {
			feed = owner.queryFeed(args[0], false);
			
			if (feed == null) {
				
				if (NetworkUtil.isNetworkAvailable(context)) {
					FeedFetchListener fetchListener = null;
					
					if (listener != null) {
						fetchListener = new FeedFetchListener(this);
					}
					
					holder = com.cyvotia.app203950.feed.FeedLoader.getInstance().fetchFeed(context, args[0], fetchListener);
					
					if (holder != null) {
						result = holder.getFlags();
					}
					
				} else {
					// With no network, nothing is fetched and this code goes back to the listener.
					result = 268439824;
				}
			} else {
				// A stored feed is a success from the cache (RESULT_SUCCESS_CACHE).
				result = 16777232;
			}
			
			if (listener != null) {
				if (feed != null) {
					listener.onItemChanged(feed, 16777216);
				} else if (holder != null) {
					feed = holder.getFeed();
					
					if (feed != null) {
						listener.onItemChanged(feed, 16777216);
					} else if (error == null) {
						listener.onItemChanged(null, holder.getFlags());
					}
				} else {
					listener.onItemChanged(null, result);
				}
			}
			
		} catch (Exception e) {
			error = e;
		}
		
		return Integer.valueOf(result);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// A cache hit, 16777232 (0x01000010), masks to 0x01000000 and leads to onItem. A failing
		// status leads to onError only when an exception was recorded; otherwise no callback is
		// made.
		if ((result & 0x11000000) == 16777216) {
			if (listener != null) {
				if (feed != null) {
					listener.onItem(feed, 16777216);
				} else {
					listener.onItem(null, 268435457);
				}
			}
		} else if (error != null) {
			if (listener != null) {
				listener.onError(error, result);
			}
		}
	}
	
}
