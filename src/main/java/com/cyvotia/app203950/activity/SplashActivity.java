/*
 * Splash screen that starts the managers in a fixed order and, when a splash URL is configured,
 * shows the splash while the feed for the last section or the default module refreshes. A daemon
 * timer holding the same completion listener limits the wait to "splash.max.ms" (default 5000).
 * Message 10001 enforces a minimum of "splash.min.ms" (default 3000), then openNextScreen goes to
 * the login screen when login is configured and to MainActivity otherwise. Without a splash URL,
 * or on any startup error, the next screen opens at once.
 */
package com.cyvotia.app203950.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.history.HistoryEntry;
import com.cyvotia.app203950.login.LoginActivity;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.StringUtil;

public class SplashActivity extends BaseActivity {
	long startTime;
	boolean splashDone=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashDone = false;
			
		try {
			// The managers are started in this order, and the config is read below only after its
			// start.
			SystemManager.getInstance().getLogger().start(this);
			SystemManager.getInstance().getConfig().start(this);
			SystemManager.getInstance().getAds().start(this);
			SystemManager.getInstance().getStorage().start(this);
			SystemManager.getInstance().getAnalytics().start(this);
			SystemManager.getInstance().getPhone().start(this);
			SystemManager.getInstance().getSensor().start(this);
					
			ManagerModule.getManager().info("Splash Activity Starting");
			
			//make sure splash screen stays consistent
			getWindow().setWindowAnimations(0);
			
			if (!StringUtil.isBlankOrNullString(SystemManager.getInstance().getConfig().getConfig().getSplashUrl())) {
				
				setContentView(R.layout.splash_screen);
				// startTime is taken only on the splash path, and handleMessage measures the
				// minimum display time from it.
				startTime = System.currentTimeMillis();
				
				int maxDisplayTime = SystemManager.getInstance().getConfig().getSettings().getInt("splash.max.ms", 5000);
				
				HistoryEntry lastSection = SystemManager.getInstance().getAds().getLastAction(); 
					
				String url;
				if (lastSection != null) {
					url = lastSection.key;
				} else {
					url = SystemManager.getInstance().getConfig().getConfig().getDefaultModule().getUrl();
				}
					
				SplashCompletionListener splashListener = new SplashCompletionListener(this);
				SystemManager.getInstance().getSensor().getFeedStore().refreshFeed(url, splashListener);
					
				SplashTimerThread timerThread = new SplashTimerThread(this, maxDisplayTime, splashListener);
					
				// As a daemon thread, the timer does not keep the process alive.
				timerThread.setDaemon(true);
				timerThread.start();
			} else {
				openNextScreen();
			}
		} catch (Exception e) {
			ErrorReporter.reportException(e);
			// A failed startup still moves on, so the user is not left on a blank screen.
			openNextScreen();
		}						
	}

	final void openNextScreen() {
		Intent intent;
		ManagerModule.getManager().info("Splash screen going to main...");
		if (SystemManager.getInstance().getConfig().getConfig().isLogin()) {
			String loginUrl = SystemManager.getInstance().getConfig().getConfig().getLoginUrl();
			
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra("com.cyvotia.app203950.UiExtra.URL", loginUrl);
			
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			// finish comes before overridePendingTransition so that the exit also runs without
			// animation.
			finish();
			
			overridePendingTransition(0,0);
		} else {
			intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			finish();
			
			//make sure loading screen stays consistent
			overridePendingTransition(0,0);
		}
	}

	@Override
	protected final void handleMessage(Message message) {
		// Handle message
		switch (message.what) {
		case 10001:
			try {
				splashDone = true;
				
				int minTime = SystemManager.getInstance().getConfig().getSettings().getInt("splash.min.ms", 3000);
				long endTime = System.currentTimeMillis();
				
				// Example: with a 3000 ms minimum and the feed done 1200 ms after startTime, the
				// thread sleeps for 1800 ms; done after 3500 ms, the result is negative and there
				// is no sleep.
				long leftOverTime = minTime - (endTime - startTime);
				if (leftOverTime > 0) {
					try {
						Thread.sleep(leftOverTime);	
					} catch (InterruptedException e) {	
						//do nothing...			
					}
				}
			}catch (Exception e) {
				ErrorReporter.reportException(e);
			}finally {
				 // Runs in finally, so even a failure while reading settings or sleeping still
				 // opens the next screen.
				 openNextScreen();
			}
			break;
		}
	}
	
}
