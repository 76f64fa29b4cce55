/*
 * Opens the attachment-choice dialog when the attach button is tapped. The activity builds that
 * dialog on first use in onCreateDialog.
 */
package com.cyvotia.app203950.messagepostage;

import android.view.View;

final class AttachButtonClickListener implements View.OnClickListener {
  final MessagePostageActivity activity;

  AttachButtonClickListener(MessagePostageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.showDialog(MessagePostageActivity.DIALOG_ATTACHMENT_CHOICE);
  }
}
