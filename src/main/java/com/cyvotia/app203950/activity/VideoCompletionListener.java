/*
 * Called by the media player when playback ends. Because the video is no longer playing, the next
 * play/pause click starts it again from the beginning.
 */
package com.cyvotia.app203950.activity;

import android.media.MediaPlayer;

import com.cyvotia.app203950.R;

/**
 * Rewind the video and show the play icon
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoViewActivityNew videoActivity;

    VideoCompletionListener(VideoViewActivityNew activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        videoActivity.videoView.seekTo(0);
        // The play icon matches what the play/pause listener will do next.
        videoActivity.playButton.setImageResource(R.drawable.play_icon);
    }
}
