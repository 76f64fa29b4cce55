/*
 * Runs on the UI thread, posted by VideoBufferCallback, to write the buffering percentage into the
 * progress dialog using the activity's percentFormat.
 */
package com.cyvotia.app203950.activity;

final class VideoBufferMessageRunnable implements Runnable {
    final VideoBufferCallback callback;
    final float percent;

    VideoBufferMessageRunnable( VideoBufferCallback callback, float percent ) {
        this.callback = callback;
        this.percent = percent;
    }

    @Override
    public void run() {
        // percent is already scaled by the caller as buffer / 10 * 100, so a buffer of 5 arrives
        // here as 50.
        callback.preparedListener.dialog.setMessage("Buffering... " + callback.preparedListener.videoActivity.percentFormat.format(percent) + "%");
    }
}
