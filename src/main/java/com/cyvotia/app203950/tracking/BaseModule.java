/*
 * Gives every module a run-once start and stop around initModule and releaseModule, with empty
 * lifecycle hooks for subclasses to override. started holds the result of initModule, so a module
 * whose init returns false counts as not started, and the next start calls initModule again.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

/**
 * Base class for modules
 * 
 */
public abstract class BaseModule implements ModuleLifecycle {
	boolean started = false;
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.ModuleLifecycle#start()
	 */
	@Override
	public final void start(Context ctx) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!started) {
			// An exception from initModule leaves started false, so start can be retried.
			started = initModule(ctx);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cyvotia.app203950.tracking.ModuleLifecycle#stop()
	 */
	@Override
	public final void stop(Context ctx) throws IOException {
		if (started) {
			// Cleared before releaseModule runs, so if the release throws, the module still counts
			// as stopped and a repeated stop does nothing.
			started = false;
			releaseModule(ctx);
		}
	}


	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.ModuleLifecycle#onForeground(android.content.Context)
	 */
	@Override
	public void onForeground(Context ctx) throws IOException {}


	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.ModuleLifecycle#onBackground(android.content.Context)
	 */
	@Override
	public void onBackground(Context ctx) {}


	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.ModuleLifecycle#onResume(android.content.Context)
	 */
	@Override
	public void onResume(Context ctx) {}


	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.ModuleLifecycle#onPause(android.content.Context)
	 */
	@Override
	public void onPause(Context ctx) {}
	
	/**
	 * Runs only after a successful start; the default does nothing.
	 */
	protected void releaseModule(Context ctx) throws IOException {}
	
	protected abstract boolean initModule(Context ctx) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	
	/* (non-Javadoc)
	 * @see com.cyvotia.app203950.tracking.ModuleLifecycle#isAvailable()
	 */
	@Override
	public boolean isAvailable() {
		return true;
	}
	
}
