package com.cyvotia.app203950.activity;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.feed.FeedRepository;
import com.cyvotia.app203950.tracking.FeedModule;

/**
 * Waits until the splash has shown for the given timeout or is done.
 * If it isn't done by then, clears the feed store's cache and opens the next screen.
 */
final class SplashTimerThread extends Thread {
    final SplashActivity splashActivity;
    int timeout;
    SplashCompletionListener listener;

    public SplashTimerThread( SplashActivity splashActivity, int timeout, SplashCompletionListener listener ) {
        super();
        this.splashActivity = splashActivity;
        this.timeout = timeout;
        this.listener = listener;
    }

    @Override
    public void run() {
        long time = System.currentTimeMillis();
        // Polls every 100 ms until timeout ms have passed since startTime or splashDone is set;
        // timeout 3000 gives about 30 checks.
        while ( (time - splashActivity.startTime < timeout) && splashActivity.splashDone == false ) {
            try {
                // An interruption does not end the wait; polling goes on until one of the loop
                // conditions holds.
                Thread.sleep(100);
                time = System.currentTimeMillis();
            } catch (InterruptedException e) {
                //Ignore
            }
        }

        // Only a timeout before any result clears the cache and moves on.
        if (listener.claim()) {
            /*
             * Clear the feed store's cache
             */
            FeedModule feed = SystemManager.getInstance().getSensor();

            if ( feed != null ) {
                FeedRepository store = feed.getFeedStore();

                if ( store != null )
                    store.clearCache();
            }

            // Claimed above, before opening the next screen, so a result arriving now sends no
            // message.
            splashActivity.openNextScreen();
        }
    }
}
