/*
 * Turns a SubmitTask outcome into activity state on the UI thread. Both paths first remove the
 * progress dialog. Success then shows its dialog and resets the form; failure stores the code and
 * shows the error dialog.
 */
package com.cyvotia.app203950.messagepostage;

import android.view.View;

import com.cyvotia.app203950.StateListener;

final class SubmitCallback implements StateListener {
  final SubmitClickListener clickListener;

  SubmitCallback(SubmitClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public final void onChanged() {
    clickListener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
    clickListener.activity.showDialog(MessagePostageActivity.DIALOG_SUCCESS);
    // Clearing the text also fires MessageTextWatcher, which disables the submit button.
    clickListener.activity.textEditor.setText("");
    clickListener.activity.attachmentFile = null;
    clickListener.activity.attachmentIndicator.setVisibility(View.GONE);
  }

  @Override
  public final void onChanged(int errorCode) {
    // This is set before showDialog because onCreateDialog reads it to pick the error message.
    clickListener.activity.errorCode = errorCode;
    clickListener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS);
    // A kept error dialog would show the previous error's message.
    clickListener.activity.removeDialog(MessagePostageActivity.DIALOG_ERROR);
    clickListener.activity.showDialog(MessagePostageActivity.DIALOG_ERROR);
  }
}
