/*
 * True only when external storage is mounted; read-only media counts as unmounted.
 */
package com.cyvotia.app203950.util;

import android.os.Environment;

public final class StorageUtil {
	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
