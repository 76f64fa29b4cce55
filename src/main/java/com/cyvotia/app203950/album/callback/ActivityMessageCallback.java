/*
 * Forwards results of an asynchronous operation to a BaseActivity. A changed item posts an empty
 * message with code 10002 to the activity's handler, errors go to ErrorReporter, and plain
 * messages and single items are ignored.
 */
package com.cyvotia.app203950.album.callback;

import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.callback.ResultListener;

public final class ActivityMessageCallback implements ResultListener {
    private BaseActivity activity;

    public ActivityMessageCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onItem(Object item, Integer requestId) {
    }

    @Override
    public void onItemChanged(Object item, Integer requestId) {
        activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public void onError(Exception ex, Integer requestId) {
        ErrorReporter.reportException(ex);
    }
}
