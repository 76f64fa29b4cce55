/*
 * Builds the cache directory as the external storage root plus /Android/data/, the package name
 * and /cache/, creating it if it is missing. It falls back to DefaultCache when storage is not
 * mounted or the directory cannot be created.
 */
package com.cyvotia.app203950.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.StorageUtil;

import java.io.File;

public class SdCardCache extends DefaultCache {
	/**
	 * Null until the first lookup. ExternalCache shares it, and once it is set it is never
	 * resolved again.
	 */
	protected File dir = null;
	/**
	 * Retrieves cache base dir
	 */
	@Override
	public File getCacheDir(Context ctx) {	
		if (dir == null) {
			if (StorageUtil.isExternalStorageMounted()) {
				dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + 
						ctx.getPackageName() + "/cache/");
				if (!dir.exists()) {
					boolean created = dir.mkdirs();
					if (!created) {	
						ManagerModule.getManager().warn("Failed to create cache path [" + dir + "]");
						dir = super.getCacheDir(ctx);
					}
				}
			} else {
				dir = super.getCacheDir(ctx);
			}
		}
		
		return dir;
	}
}
