/*
 * Common base for the app's activities: it removes the title bar and holds one Handler built
 * around the activity, returned by getHandler. Subclasses override the empty handleMessage hook to
 * react to numbered messages.
 */
package com.cyvotia.app203950.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BaseActivity extends Activity {
	protected final Handler handler = new ActivityMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any content is set; this holds because subclasses
		// call super.onCreate before setContentView.
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
	}
	
	protected void handleMessage(Message message) {
		
	}
	
	public final Handler getHandler() {
		return handler;
	}
	
}
