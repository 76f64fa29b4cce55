/*
 * Shows the no-connection state: fixed text in the error area and slider label, the refresh button
 * in place of the spinner, and the error view shown through tracking with the view id and section
 * from the message. It differs from ErrorHandler in that the text is fixed and the result code is
 * never read.
 */
package com.cyvotia.app203950.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;

public final class NoConnectionHandler implements ActivityMessageListener {
      @Override
      public final void handleMessage(final BaseActivity baseActivity, final Message message) {
        TextView sectionLabel = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) baseActivity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        errorText.setText("No Internet Connection");
        sectionLabel.setText("No Internet Connection");

        View refresh = baseActivity.findViewById(R.id.slider_refresh);
        View progress = baseActivity.findViewById(R.id.slider_progress);

        progress.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getTracking().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
