/*
 * Runs a feed download off the UI thread via AsyncTask and hands the result to a listener.
 * doInBackground calls FeedLoader.downloadFeed and keeps the returned holder in loadResult, so
 * that onPostExecute, which runs afterwards on the UI thread, can pass the holder's flags to the
 * listener's onItem along with the feed.
 */
package com.cyvotia.app203950.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.feed.loader.FeedHolder;

final class FeedLoadTask extends AsyncTask {
    private FeedHolder loadResult;

    public FeedLoadTask(final FeedLoader feedLoader, final Context context, final ResultListener resultListener) {
        super();
        loader = feedLoader;
        callback = resultListener;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(final Object[] urls) {
        final String[] urlArray = (String[]) urls;
        // Only the first URL is used; any further ones given to execute are ignored.
        final String url = urlArray[0];
        loadResult = FeedLoader.downloadFeed(context, url, callback);
        return loadResult.getFeed();
    }

    @Override
    protected final void onPostExecute(final Object feedObj) {
        final Feed feed = (Feed) feedObj;
        if (callback != null) {
            callback.onItem(feed, loadResult.getFlags());
        }
    }

    private Context context;
    final FeedLoader loader;
    private ResultListener callback;

}
