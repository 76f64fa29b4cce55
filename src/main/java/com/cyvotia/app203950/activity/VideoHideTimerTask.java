package com.cyvotia.app203950.activity;

import java.util.TimerTask;

/**
 * Hides the video controls when the hide timer fires
 */
final class VideoHideTimerTask extends TimerTask {
    final VideoViewActivityNew videoActivity;

    VideoHideTimerTask(VideoViewActivityNew activity) {
        super();
        this.videoActivity = activity;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's thread, so hiding the controls is posted to the UI
        // thread.
        videoActivity.runOnUiThread( new VideoHideRunnable( this ) );
    }
}
