/*
 * Lifecycle contract for app modules. start and stop bracket a module's use, and the other hooks
 * notify it of foreground, background, resume and pause events.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface ModuleLifecycle {
	void start(Context ctx) throws IOException, ClassNotFoundException,
			IllegalAccessException, InstantiationException, JSONException;

	void stop(Context ctx) throws IOException;

	/**
	 * BaseModule returns true by default; DatabaseModule returns false.
	 */
	boolean isAvailable();

	void onForeground(Context ctx) throws IOException;

	void onBackground(Context ctx);

	void onResume(Context ctx);

	void onPause(Context ctx);

}
