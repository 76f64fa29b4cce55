/*
 * Shows the error state after a failed load. It writes the message for the result code into the
 * error text, sets the slider label, swaps the spinner for the refresh button and switches
 * tracking to the error view. The view id and section from the message are passed along.
 */
package com.cyvotia.app203950.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;
import com.cyvotia.app203950.cache.ResultMessages;

public final class ErrorHandler implements ActivityMessageListener {
    @Override
    public final void handleMessage(final BaseActivity activity, final Message message) {
        TextView sectionLabel = (TextView) activity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) activity.findViewById(R.id.error_text);
        // Keys that are missing from the Bundle read as 0 or null.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        errorText.setText(ResultMessages.getResultMessage(activity, result));
        sectionLabel.setText("Aw Snap!");

        View refresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);

        progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getTracking().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
