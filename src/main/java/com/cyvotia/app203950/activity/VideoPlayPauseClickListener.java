/*
 * Toggles playback when the play/pause button is clicked, and swaps the icon so that it shows the
 * action of the next click.
 */
package com.cyvotia.app203950.activity;

import android.view.View;

import com.cyvotia.app203950.R;

/**
 * When play/pause is clicked, make sure the video is either playing or paused (obviously)
 */
final class VideoPlayPauseClickListener implements View.OnClickListener {
    final VideoViewActivityNew videoActivity;

    VideoPlayPauseClickListener(VideoViewActivityNew activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored unless the controls are showing and isPrepared, the flag
        // VideoBufferCallback checks before starting playback, is set.
        if (videoActivity.controlsVisible && videoActivity.isPrepared) {
            if (videoActivity.videoView.isPlaying()) {
                // While playing, this pauses and shows the play icon; otherwise it starts and
                // shows the pause icon.
                videoActivity.videoView.pause();
                videoActivity.playButton.setImageResource(R.drawable.play_icon);
            }
            else {
                videoActivity.videoView.start();
                videoActivity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
}
