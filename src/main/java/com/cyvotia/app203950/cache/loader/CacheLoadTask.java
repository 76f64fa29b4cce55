/*
 * Runs one load request on an AsyncTask: the background step calls the loadable's load, stores the
 * status on it and sends onItemChanged, and the main-thread step sends the same status to onItem.
 */
package com.cyvotia.app203950.cache.loader;

import android.os.AsyncTask;

import com.cyvotia.app203950.error.ErrorReporter;

public final class CacheLoadTask extends AsyncTask<LoadRequest, Void, Integer> {
    
	/**
	 * Set in the background step for onPostExecute to read; it stays null when params is empty, so
	 * no onItem call follows.
	 */
	private LoadRequest request;
	
	@Override
	protected final Integer doInBackground(LoadRequest... params) {
		return load(params);
	}
	
	@Override
	protected final void onPostExecute(Integer result) {
	    if (request != null && request.getListener() != null) {
            request.getListener().onItem(request.getLoadable(), result);
        }
    }

    private Integer load(LoadRequest... requests) {
	    Integer result;
        try {
			request = requests[0];
			int status = request.getLoadable().load(request.getContext(), request.getListener());
			request.getLoadable().setResult(status);
			if (request.getListener() != null) {
	            request.getListener().onItemChanged(request.getLoadable(), status);
	        }
			result = status;
		} catch (Exception e) {
			ErrorReporter.reportException(e);
			result = 268435712;
		}
		return result;
	}
}
