package com.cyvotia.app203950.cachedir;

import android.content.Context;

import java.io.File;

/**
 * Cache base dir provider  
 */
public interface CacheDirProvider {
	/**
	 * Retrieves cache base dir for application
	 */
	File getCacheDir(Context ctx);
}
