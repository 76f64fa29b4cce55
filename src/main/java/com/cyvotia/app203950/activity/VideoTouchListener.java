/*
 * On each touch-down on the video, shows the controls and schedules them to hide again.
 */
package com.cyvotia.app203950.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Show the controls when the video is touched
 */
final class VideoTouchListener implements View.OnTouchListener {
    final VideoViewActivityNew videoActivity;

    VideoTouchListener(VideoViewActivityNew activity) {
        this.videoActivity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            videoActivity.showControls();
            // Rescheduling on every touch restarts the hide delay, so the controls stay up while
            // the user keeps touching.
            videoActivity.scheduleHide();
        }

        // Returning false leaves the event unconsumed, so the view's own handling, such as click
        // listeners, still gets it.
        return false;
    }
}
