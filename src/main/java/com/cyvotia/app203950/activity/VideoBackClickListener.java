package com.cyvotia.app203950.activity;

import android.view.View;

/**
 * Go back when clicked while the controls are visible
 */
final class VideoBackClickListener implements View.OnClickListener {
    final VideoViewActivityNew videoActivity;

    VideoBackClickListener(VideoViewActivityNew activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks on the hidden back control do nothing; only visible controls go back.
        if (videoActivity.controlsVisible)
            videoActivity.onBackPressed();
    }
}
