package com.cyvotia.app203950.activity;

final class VideoProgressRunnable implements Runnable {
    final VideoProgressTimerTask task;

    VideoProgressRunnable( VideoProgressTimerTask task ) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the UI thread, posted by VideoProgressTimerTask.
        VideoViewActivityNew.updateProgress(task.videoActivity);
    }
}
