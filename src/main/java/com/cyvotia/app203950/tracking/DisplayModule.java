package com.cyvotia.app203950.tracking;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Holds the display metrics and resources of the context it starts with.
 */
public final class DisplayModule extends BaseModule {
	private DisplayMetrics metrics;
	private Resources resources;

	@Override
	protected final boolean initModule(Context ctx) {
		resources = ctx.getResources();
		metrics = resources.getDisplayMetrics();
		return true;
	}

	public final DisplayMetrics getMetrics() {
		return metrics;
	}

	public final Resources getResources() {
		return resources;
	}
}
