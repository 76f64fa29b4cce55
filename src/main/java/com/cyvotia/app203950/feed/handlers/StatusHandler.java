/*
 * Ends the busy state and reports a message: it hides the spinner, shows the refresh button and
 * displays the Bundle's text value through Dialogs.showError.
 */
package com.cyvotia.app203950.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;
import com.cyvotia.app203950.util.Dialogs;

public final class StatusHandler implements ActivityMessageListener {
    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        View refresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);

        progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        Dialogs.showError(activity, message.getData().getString("text"));
    }
}
