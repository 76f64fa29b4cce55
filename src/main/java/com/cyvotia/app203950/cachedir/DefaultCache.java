package com.cyvotia.app203950.cachedir;

import android.content.Context;

import java.io.File;

/**
 * The app's own cache directory; the base the other providers fall back to.
 */
public class DefaultCache implements CacheDirProvider {
	@Override
	public File getCacheDir(Context ctx) {
		return ctx.getCacheDir();
	}
}
