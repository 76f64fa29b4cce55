/*
 * Resolves the cache directory from Context.getExternalCacheDir when external storage is mounted,
 * and falls back to the SdCardCache lookup otherwise. The result is kept in the inherited dir
 * field, so later calls return it without checking again.
 */
package com.cyvotia.app203950.cachedir;

import android.content.Context;

import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.StorageUtil;

import java.io.File;

final public class ExternalCache extends SdCardCache {
	@Override
	public final File getCacheDir(Context ctx) {
		if (dir == null) {
			if (StorageUtil.isExternalStorageMounted()) {
				dir = ctx.getExternalCacheDir();
				if (dir != null && !dir.exists()) {
					boolean created = dir.mkdirs();
					if (!created) {
						ManagerModule.getManager().warn("Failed to create cache path [" + dir + "]");
						// Cleared first, so the parent builds the SD card path or falls back.
						dir = null;
						dir = super.getCacheDir(ctx);
					}	
				} else if (dir == null) {
					// getExternalCacheDir can return null, for example when the storage is not
					// available.
					dir = super.getCacheDir(ctx);
				}
			} else {
				dir = super.getCacheDir(ctx);
			}
		}
		return dir;
	}
}
