/*
 * Builds the image pipeline. Size-limited HTTP and URL downloaders behind a FallbackDownloader
 * feed a BitmapDecoder, and an ImageCache uses that decoder together with an ImageCacheFactory and
 * a retry limit. After initialization the cache is filled from the AppCacheStore named
 * image.cache, and it is written back there on release. Activity pause and resume are forwarded to
 * the cache.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.cache.store.AppCacheStore;
import com.cyvotia.app203950.download.Downloader;
import com.cyvotia.app203950.download.FallbackDownloader;
import com.cyvotia.app203950.download.HttpDownloader;
import com.cyvotia.app203950.download.UrlDownloader;
import com.cyvotia.app203950.image.cache.ImageCache;
import com.cyvotia.app203950.image.cache.ImageCacheFactory;
import com.cyvotia.app203950.image.decode.BitmapDecoder;
import com.cyvotia.app203950.settings.AppProperties;

import java.io.IOException;

public final class ImageModule extends BaseModule {
	private Downloader dataProvider;
	private BitmapDecoder imageLoader;
	private ImageCache imageCache;
	private AppCacheStore cacheStore;

	@Override
	protected final synchronized boolean initModule(Context ctx) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader httpDownloader = new HttpDownloader(ctx);
		UrlDownloader urlDownloader = new UrlDownloader(ctx);
		
		// Defaults to 5242880 bytes when image.provider.maxDataSizeBytes is absent; the URL
		// downloader copies the same value.
		httpDownloader.setMaxSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L /* 5MB */));				
		urlDownloader.setMaxSize(httpDownloader.getMaxSize());

		dataProvider = new FallbackDownloader(httpDownloader, urlDownloader);
		dataProvider.init(ctx);

		imageLoader = new BitmapDecoder(dataProvider);
		imageCache = new ImageCache(ctx);
		imageCache.setDecoder(imageLoader);

		imageCache.setRequestFactory(new ImageCacheFactory(imageCache));
		// image.cache.maxAttempts defaults to 5.
		imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));

		imageCache.initialize(ctx);
		cacheStore = new AppCacheStore("image.cache");
		// Loaded after initialize, once the cache has been configured.
		cacheStore.load(ctx, imageCache);
		return true;
	}

	@Override
	protected final void releaseModule(Context ctx) throws IOException {
		// releaseModule runs only after a successful start, so cacheStore and dataProvider are set
		// here. The state is saved before the downloader is released.
		cacheStore.save(ctx, imageCache);
		dataProvider.release(ctx);
		super.releaseModule(ctx);
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.BaseModule#onResume(android.content.Context)
	 */
	@Override
	public final void onResume(Context ctx) {
		// The check lets this hook run before start has created the cache.
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(ctx);
	}
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.BaseModule#onPause(android.content.Context)
	 */
	@Override
	public final void onPause(Context ctx) {
		if (imageCache != null) {
			imageCache.pause();
		}
		super.onPause(ctx);
	}
	
	/**
	 * Getter for imageCache
	 */
	public final ImageCache getImageCache() {
		return imageCache;
	}
}
