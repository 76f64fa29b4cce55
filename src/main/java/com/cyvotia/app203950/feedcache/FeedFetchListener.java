/*
 * Forwards a fetch's progress text to the task's listener and stores any error on the task.
 */
package com.cyvotia.app203950.feedcache;

import com.cyvotia.app203950.callback.ResultListener;

final class FeedFetchListener implements ResultListener {

	final FeedFetchTask task;
	
	FeedFetchListener(FeedFetchTask task) {
		this.task = task;
	}
	
	@Override
	public void onError(Exception e, Integer errorCode) {
		// A stored error stops FeedFetchTask from reporting a null feed with flags, and lets
		// onPostExecute pass the error on.
		task.error = e;
	}
	
	@Override
	public void onItem(Object result, Integer errorCode) {
	}
	
	@Override
	public void onItemChanged(Object result, Integer errorCode) {
	}
	
	@Override
	public void onMessage(String message) {
		task.listener.onMessage(message);
	}
	
}
