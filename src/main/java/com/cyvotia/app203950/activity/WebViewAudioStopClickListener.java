package com.cyvotia.app203950.activity;

import android.view.View;

/**
 * When the stop button is clicked, stop playing
 */
final class WebViewAudioStopClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    WebViewAudioStopClickListener(WebViewActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        // Only stops the player while the audio bar is shown; otherwise the click does nothing.
        if(activity.audioBarShown) {
            // The controller's stop leaves a playing stream to the service (as when the screen
            // closes), so the player is paused first.
            activity.audioPlayer.pause();
            activity.audioPlayer.stop();
        }
    }
}
