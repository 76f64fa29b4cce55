package com.cyvotia.app203950.activity;

import java.util.TimerTask;

/**
 * Update the seek bar as the video progresses
 */
final class VideoProgressTimerTask extends TimerTask {
    final VideoViewActivityNew videoActivity;

    VideoProgressTimerTask(VideoViewActivityNew activity) {
        super();
        this.videoActivity = activity;
    }

    @Override
    public void run() {
        // A TimerTask runs on the timer's thread, so the seek bar update is posted to the UI
        // thread.
        videoActivity.runOnUiThread( new VideoProgressRunnable( this ) );
    }
}
