/*
 * When the media player reports it is prepared, builds a VideoBufferCallback around this
 * listener's seek bar and dialog, then starts it. That callback then drives progress, buffering
 * and the start of playback.
 */
package com.cyvotia.app203950.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

/**
 * Once the video is prepared, start a callback which tracks playback and buffering
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoViewActivityNew videoActivity;
    final SeekBar seekBar;
    final ProgressDialog dialog;

    VideoPreparedListener(VideoViewActivityNew activity, SeekBar seek, ProgressDialog dialog) {
        this.videoActivity = activity;
        this.seekBar = seek;
        this.dialog = dialog;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The callback is kept as the activity's mediaHelper so VideoSeekBarListener can pause and
        // resume its polling.
        videoActivity.mediaHelper = new VideoBufferCallback(this, videoActivity.videoView);
        // Its UI changes are posted through runOnUiThread, as VideoBufferCallback shows.
        videoActivity.mediaHelper.start();
    }
}
