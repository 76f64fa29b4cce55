/*
 * Owns the app's AndroidLogger. It is created with the module, and its level is reset at each
 * start.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.log.AndroidLogger;
import com.cyvotia.app203950.log.Logger;

public final class ManagerModule extends BaseModule {
	private AndroidLogger manager;

	public ManagerModule() {
		this.manager = new AndroidLogger();
	}
	
	@Override
	protected final boolean initModule(Context ctx) {
		if (null != this.manager) {
			this.manager.resetLevel();
		}
		return true;
	}
	
	/**
	 * Looks up the module registered under SystemManager.loggerId. This needs that registration,
	 * and the cast fails if a different type is stored there.
	 */
	public static final Logger getManager() {
		return ((ManagerModule)SystemManager.getInstance().getService(SystemManager.loggerId)).manager;
	}
}
