package com.cyvotia.app203950.activity;

import android.view.View;

/**
 * When clicked, hide the audio bar if it is shown
 */
final class WebViewReloadClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewReloadClickListener(WebViewActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        // Does nothing unless the audio bar is shown, and then only hides the bar.
        if(activity.audioBarShown) {
            activity.hideAudioBar();
        }
    }
}
