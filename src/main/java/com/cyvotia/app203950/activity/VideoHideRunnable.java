package com.cyvotia.app203950.activity;

final class VideoHideRunnable implements Runnable {
    final VideoHideTimerTask task;

    VideoHideRunnable( VideoHideTimerTask task ) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the UI thread, posted by VideoHideTimerTask.
        VideoViewActivityNew.hideControls(task.videoActivity);
    }
}
