/*
 * Lets the user drag the seek bar to a new position. Touching the bar cancels the pending hide of
 * the controls and pauses polling while playing. Releasing it seeks, resumes polling and
 * reschedules the hide.
 */
package com.cyvotia.app203950.activity;

import android.widget.SeekBar;

/**
 * Keep track of where we are in the video playback when the user drags around the seek bar
 */
final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoViewActivityNew videoActivity;

    VideoSeekBarListener(VideoViewActivityNew activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoActivity.cancelHideTask();

        // Pausing polling keeps VideoBufferCallback.onProgress from moving the bar under the
        // user's finger.
        if (videoActivity.controlsVisible && videoActivity.videoView.isPlaying())
            videoActivity.mediaHelper.pausePolling();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (videoActivity.controlsVisible) {
            // The float casts avoid integer division going to 0. For example, progress 250 of max
            // 1000 on a 120000 ms video gives 0.25 × 120000 = 30000 ms.
            int pos = (int)(((float) seekBar.getProgress() / ((float) seekBar.getMax())) * (float) videoActivity.videoView.getDuration());
            videoActivity.videoView.seekTo(pos);

            // Polling is resumed only while playing, mirroring the condition under which it was
            // paused.
            if (videoActivity.videoView.isPlaying())
                videoActivity.mediaHelper.resumePolling();

            // The hide timer cancelled at touch start is set again once the drag ends.
            videoActivity.scheduleHide();
        }
    }
}
