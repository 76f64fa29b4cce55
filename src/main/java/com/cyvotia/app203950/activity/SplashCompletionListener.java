package com.cyvotia.app203950.activity;

import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;

/**
 * Completion listener for the splash screen.  Notifies the handler and moves to main
 */
final class SplashCompletionListener implements ResultListener {
    final SplashActivity splashActivity;
    /**
     * Set, under this listener's lock, by the first of the result and the timer thread to move on.
     */
    boolean finished;

    SplashCompletionListener(SplashActivity activity) {
        splashActivity = activity;
        finished = false;
    }

    /**
     * Marks the move on as taken; true only for the first caller, the result or the timer thread.
     */
    synchronized boolean claim() {
        boolean first = !finished;
        finished = true;
        return first;
    }

    @Override
    public void onItem( Object result, Integer key ) {
        // Skipped after a timeout so that a late result does not notify the handler a second time.
        if(claim())
            splashActivity.getHandler().sendEmptyMessage(10001);
    }

    @Override
    public void onItemChanged( Object arg0, Integer arg1 ) {}

    @Override
    public void onMessage( String message ) {

    }

    @Override
    public void onError( Exception ex, Integer key ) {
        ErrorReporter.reportException(ex);
    }
}
