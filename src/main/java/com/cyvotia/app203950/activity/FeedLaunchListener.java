package com.cyvotia.app203950.activity;

import android.content.Intent;

import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;

/**
 * Listener for launching an entry from the feed: starts the intent and finishes the activity once a result arrives
 */
final class FeedLaunchListener implements ResultListener {
    final FeedLaunchActivity feedActivity;
    final Intent intent;

    FeedLaunchListener( FeedLaunchActivity activity, Intent intent ) {
        this.feedActivity = activity;
        this.intent = intent;
    }

    @Override
    public void onItem(Object result, Integer key) {
        // Any result launches; result and key are ignored. The zero transition right after finish
        // turns off both screen animations.
        feedActivity.startActivity(intent);
        feedActivity.finish();
        feedActivity.overridePendingTransition( 0, 0 );
    }

    @Override
    public void onItemChanged(Object arg0, Integer arg1) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onError(Exception ex, Integer key) {
        // Errors are only reported; nothing is launched and this activity stays open.
        ErrorReporter.reportException(ex);
    }
}
