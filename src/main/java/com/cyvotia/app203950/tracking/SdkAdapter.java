/*
 * Chooses a cache directory provider once per module start, based on platform level, and hands it
 * out until release clears it.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app203950.cachedir.CacheDirProvider;
import com.cyvotia.app203950.cachedir.ExternalCache;
import com.cyvotia.app203950.cachedir.SdCardCache;

public final class SdkAdapter extends BaseModule {

	private CacheDirProvider platform;
	
	@Override
	protected final boolean initModule(Context context) {
		if (platform == null) {
			// Levels above ECLAIR_MR1 get ExternalCache; that level and older get SdCardCache.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				platform = new ExternalCache();
			} else {
				platform = new SdCardCache();
			}
		}
		
		return true;
	}

	@Override
	protected final void releaseModule(Context context) {
		platform = null;
	}

	/**
	 * Returns null before initModule has run and after releaseModule.
	 */
	public final CacheDirProvider getPlatform() {
		return platform;
	}

}
