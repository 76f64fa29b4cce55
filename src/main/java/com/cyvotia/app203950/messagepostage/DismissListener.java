/*
 * Closes whichever dialog owns the tapped button; it is used as the single button of the success
 * and error message dialogs.
 */
package com.cyvotia.app203950.messagepostage;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
  final MessagePostageActivity activity;

  DismissListener(MessagePostageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int arg1) {
    dialog.dismiss();
  }
}
