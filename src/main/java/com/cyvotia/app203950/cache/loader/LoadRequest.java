/*
 * Holds the loadable, result listener and context for one queued load; the no-argument constructor
 * leaves all three null, and nothing here sets them afterwards.
 */
package com.cyvotia.app203950.cache.loader;

import android.content.Context;

import com.cyvotia.app203950.callback.ResultListener;

public final class LoadRequest {

    private ResultListener listener;
	private Loadable loadable;
	private Context context;
    
	public LoadRequest() {
    }
    
    public LoadRequest(Loadable loadable, ResultListener resultListener, Context context) {
    	this();
        this.listener = resultListener;
        this.loadable = loadable;
        this.context = context;
    }

    public final ResultListener getListener() {
        return listener;
    }

    public final Loadable getLoadable() {
        return loadable;
    }

    public final Context getContext() {
        return context;
    }
}
