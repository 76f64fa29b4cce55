/*
 * Builds the feed loading stack. HTTP and URL downloaders with one shared size limit are wrapped
 * in a FallbackDownloader, which feeds a SimpleFeedLoader together with a FeedParser. A feedcache
 * FeedLoader serves as the feed store. Release releases the downloader.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.download.Downloader;
import com.cyvotia.app203950.download.FallbackDownloader;
import com.cyvotia.app203950.download.HttpDownloader;
import com.cyvotia.app203950.download.UrlDownloader;
import com.cyvotia.app203950.feed.FeedRepository;
import com.cyvotia.app203950.feed.loader.SimpleFeedLoader;
import com.cyvotia.app203950.feed.parser.FeedParser;
import com.cyvotia.app203950.feedcache.FeedLoader;
import com.cyvotia.app203950.settings.AppProperties;

import java.io.IOException;

public final class FeedModule extends BaseModule {
	private Downloader provider;
	private SimpleFeedLoader feedManager;
	private FeedRepository feedStore;
	
	@Override
	protected final boolean initModule(Context ctx) {
		HttpDownloader httpDownloader = new HttpDownloader(ctx);
		UrlDownloader urlDownloader = new UrlDownloader(ctx);
		
		// The limit comes from feed.provider.maxDataSizeBytes and defaults to 5242880 bytes, which
		// is 5 x 1024 x 1024.
		httpDownloader.setMaxSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L /* 5MB */));				
		// Copied from the HTTP downloader so that both downloaders cap at the same size.
		urlDownloader.setMaxSize(httpDownloader.getMaxSize());

		provider = new FallbackDownloader(httpDownloader, urlDownloader);
		provider.init(ctx);

		feedManager = new SimpleFeedLoader(new FeedParser(), provider);
		
		// This FeedLoader is the feedcache one, not the feed.FeedLoader that ActionModule calls.
		feedStore = new FeedLoader(ctx);
		return true;
	}
	
	public final FeedRepository getFeedStore() {
		return feedStore;
	}
	
	public final SimpleFeedLoader getFeedManager() {
		return feedManager;
	}
	
	@Override
	protected final void releaseModule(Context ctx) throws IOException {
		if (null != provider) {
			provider.release(ctx);
		}
		super.releaseModule(ctx);
	}
}
