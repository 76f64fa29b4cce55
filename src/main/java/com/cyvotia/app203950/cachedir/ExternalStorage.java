package com.cyvotia.app203950.cachedir;

import java.lang.reflect.Method;

/**
 * Provides access to new android API methods
 */
public final class ExternalStorage {
	/**
	 * Set once in the static block and never changed afterwards.
	 */
	private static boolean externalFilesSupported;

	/**
	 * Calling this forces class loading, which runs the static probe below.
	 */
	public static void init() {}

	static {
		// Probes Context by reflection so the class loads on API levels that lack
		// getExternalFilesDir.
		try {
			Class<?> ctxClass = Class.
					forName("android.content.Context");
			Method extFilesDir = 
					ctxClass.getDeclaredMethod("getExternalFilesDir", String.class);
			if (null != extFilesDir) {
				externalFilesSupported = true;
			}
		} catch (ClassNotFoundException e) {
			// Context always exists on Android, so this branch is treated as fatal.
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			//API level is below required
			//expected behavior
		}
	}

	/**
	 * Is method getExternalFilesDir supported
	 */
	public static boolean isExternalFilesSupported() {
		return externalFilesSupported;
	}
	
	
}
