/*
 * On a media player error, closes the progress dialog given at construction and shows the
 * activity's video error message through Dialogs.showError.
 */
package com.cyvotia.app203950.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.util.Dialogs;

/**
 * If an error occurs, display a dialog
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final VideoViewActivityNew videoActivity;
    final ProgressDialog dialog;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
        this.videoActivity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The dialog is dismissed first, so the error dialog is not shown on top of a buffering
        // message.
        dialog.dismiss();
        Dialogs.showError(videoActivity, videoActivity.getText(R.string.video_error_message));
        // Returning true tells MediaPlayer the error was handled, so the completion listener is
        // not called as well.
        return true;
    }
}
