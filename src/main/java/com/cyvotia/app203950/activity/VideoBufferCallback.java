package com.cyvotia.app203950.activity;

import android.widget.VideoView;

import com.cyvotia.app203950.media.a.VideoProgressThread;
import com.cyvotia.app203950.tracking.ManagerModule;

/**
 * Maps playback and buffer levels onto the seek bar and starts the video once enough is buffered.
 */
final class VideoBufferCallback extends VideoProgressThread {
    final VideoPreparedListener preparedListener;

    VideoBufferCallback( VideoPreparedListener preparedListener, VideoView video ) {
        super( video );
        this.preparedListener = preparedListener;
    }

    @Override
    public void onProgress(float progress) {
        // progress is a fraction: with max 1000, 0.25 gives 250.
        preparedListener.seekBar.setProgress((int)(preparedListener.seekBar.getMax() * progress));
    }

    /**
     * When the buffer updates, call the buffer ready runnable if it's time to start the video.
     * Otherwise, update the progress message based on how much buffer there is.
     */
    @Override
    public void onBufferUpdate(float buffer) {
        ManagerModule.getManager().debug("Video buffer at " + buffer);

        /*
         * The video is not prepared yet and enough has been buffered.
         * Show the video!
         *
         */
        if ( !preparedListener.videoActivity.isPrepared
                && (preparedListener.videoActivity.bufferPercent <= 0 || buffer > 10) ) {
            // Starts at once when bufferPercent is zero or less; otherwise waits until buffer
            // exceeds 10.
            VideoViewActivityNew.onBufferReady( preparedListener.videoActivity );
            preparedListener.videoActivity.runOnUiThread( new VideoBufferReadyRunnable( this ) );
        }
        else {
            /*
             * Update the buffer message.  Convert buffer back to percentage.  Just display on dialog.
             */
            float percentage = buffer / 10 * 100;

            // buffer / 10 * 100: buffer 5 reads as 50%, so 100% matches the start threshold of 10.
            preparedListener.videoActivity.runOnUiThread( new VideoBufferMessageRunnable( this, percentage ) );
        }

        // Here buffer is divided by 100: with max 1000, buffer 40 gives 400.
        preparedListener.seekBar.setSecondaryProgress((int)(preparedListener.seekBar.getMax() * (buffer / 100)));
    }
}
