package com.cyvotia.app203950.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each message on to the activity's handleMessage, on the main thread.
 */
final class ActivityMessageHandler extends Handler {
	private final BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
