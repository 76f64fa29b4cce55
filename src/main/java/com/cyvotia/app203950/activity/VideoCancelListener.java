package com.cyvotia.app203950.activity;

import android.content.DialogInterface;

/**
 * If the user cancels out of the dialog, stop the activity
 */
final class VideoCancelListener implements DialogInterface.OnCancelListener {
    final VideoViewActivityNew videoActivity;

    VideoCancelListener(VideoViewActivityNew activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the dialog, for example with the back key, closes the whole video screen.
        videoActivity.finish();
    }
}
