package com.cyvotia.app203950.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.activitymessage.ActivityMessageListener;

/**
 * Shows the no-connection text in both labels, swaps the spinner for the refresh button, then
 * opens the error view keyed by the failed view and section.
 */
public final class NoConnectionHandler implements ActivityMessageListener {
      @Override
      public final void handleMessage(final BaseActivity baseActivity, final Message message) {
        TextView tv = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView tv2 = (TextView) baseActivity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        tv2.setText("No Internet Connection");
        tv.setText("No Internet Connection");

        View ref = baseActivity.findViewById(R.id.slider_refresh);
        View pro = baseActivity.findViewById(R.id.slider_progress);

        // Hides the spinner and shows refresh, the reverse of what loadFeed sets.
        pro.setVisibility(View.GONE);
        ref.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getTracking().showView(R.id.errorview, Integer.valueOf(viewId), section);
    }
}
