/*
 * Listener that reports errors and tells an activity's handler when an item changed; item and
 * message events are ignored.
 */
package com.cyvotia.app203950.image.listener;

import android.content.Context;

import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;

public final class ImageLoadCallback implements ResultListener {
    private Context context;

    @Override
    public final void onItem(Object param, Integer tag) {
    }

    @Override
    public final void onItemChanged(Object result, Integer tag) {
        // Only a BaseActivity context is notified; other contexts get nothing.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            // The handler gets an empty message with code 10004, so it must handle that code to
            // react.
            baseActivity.getHandler().sendEmptyMessage(10004);
        }
    }

    @Override
    public final void onMessage(String msg) {
    }

    @Override
    public final void onError(Exception error, Integer tag) {
        // Errors are only reported, not passed to the context.
        ErrorReporter.reportException(error);
    }

    public ImageLoadCallback(Context context) {
        this.context = context;
    }
}
