/*
 * Handles results like the activity-bound callback but holds a plain Context. A changed item posts
 * code 10005 only when the context is a BaseActivity and is otherwise dropped without notice.
 * Errors are reported, and other events are ignored.
 */
package com.cyvotia.app203950.album.callback;

import android.content.Context;

import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.callback.ResultListener;

public final class ContextMessageCallback implements ResultListener {
    private Context context;

    public ContextMessageCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onItem(Object item, Integer requestId) {
    }

    @Override
    public void onItemChanged(Object item, Integer requestId) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public void onError(Exception ex, Integer requestId) {
        ErrorReporter.reportException(ex);
    }
}
