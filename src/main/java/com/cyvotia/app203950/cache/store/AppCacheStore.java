/*
 * Places the cache store's file in the cache directory that the platform storage reports for the
 * given context.
 */
package com.cyvotia.app203950.cache.store;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;

import java.io.File;

public final class AppCacheStore extends CacheStore {
	public AppCacheStore(String fileName) {
		super(fileName);
	}

	@Override
	public final File getDirectory(Context context) {
		return SystemManager.getInstance().getStorage().getPlatform().getCacheDir(context);
	}
}
