/*
 * Callback through which an implementer handles an Android Message on behalf of a given
 * BaseActivity.
 */
package com.cyvotia.app203950.activitymessage;

import android.os.Message;

import com.cyvotia.app203950.activity.BaseActivity;

public interface ActivityMessageListener {
	public void handleMessage(BaseActivity activity, Message msg);
}
