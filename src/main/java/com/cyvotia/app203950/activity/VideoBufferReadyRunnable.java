/*
 * Posted to the UI thread by VideoBufferCallback once enough video is buffered. It ends the
 * buffering dialog, starts playback and shows the controls with a scheduled hide.
 */
package com.cyvotia.app203950.activity;

import com.cyvotia.app203950.R;

final class VideoBufferReadyRunnable implements Runnable {
    final VideoBufferCallback callback;

    VideoBufferReadyRunnable( VideoBufferCallback callback ) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.preparedListener.dialog.dismiss();
        // Playback starts here and not in VideoPreparedListener, which only starts the buffer
        // callback.
        callback.preparedListener.videoActivity.videoView.start();
        callback.preparedListener.videoActivity.showControls();
        callback.preparedListener.videoActivity.scheduleHide();
        // The pause icon shows the action the next play/pause click will take.
        callback.preparedListener.videoActivity.playButton.setImageResource( R.drawable.pause_icon );
    }
}
