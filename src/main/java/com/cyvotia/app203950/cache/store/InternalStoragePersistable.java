/*
 * Keeps a persistable's file as a private file in the app's internal storage, named by the prefix
 * followed by the name; the stream methods and the exists and delete helpers all address that same
 * file.
 */
package com.cyvotia.app203950.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

	/**
	 * Empty unless given, so the single-argument constructor names the file by name alone.
	 */
	private String prefix = "";

	private String name;

	private File file;

	public InternalStoragePersistable(String name) {
		this.name = name;
	}

	public InternalStoragePersistable(String name, String prefix) {
		this.prefix = prefix;
		this.name = name;
	}

	@Override
	protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing content and keeps the file readable only by this app.
		return context.openFileOutput(prefix + name, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInputStream(Context context) throws FileNotFoundException {
		return context.openFileInput(prefix + name);
	}

	public boolean delete(Context context) throws IOException {
		// A file that is absent is reported as false, like a failed delete.
		boolean result = false;
		File toRemove = getFile(context);
		if (toRemove.exists()) {
			result = toRemove.delete();
		}
		return result;
	}

	private File getFile(Context context) {
		if (file == null) {
			// getFilesDir is where openFileOutput writes, so delete and exists see the same file.
			// The path is cached after the first call.
			file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + prefix + name);
		}
		return file;
	}

	public final boolean exists(Context context) {
		return getFile(context).exists();
	}
}
