/*
 * Starts an asynchronous post of the current text and attachment behind a non-cancelable progress
 * dialog, which SubmitCallback removes.
 */
package com.cyvotia.app203950.messagepostage;

import android.view.View;

import com.cyvotia.app203950.util.NetworkUtil;

final class SubmitClickListener implements View.OnClickListener {
  final MessagePostageActivity activity;

  SubmitClickListener(MessagePostageActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    SubmitCallback callback = new SubmitCallback(this);
    activity.showDialog(MessagePostageActivity.DIALOG_PROGRESS);
    String text = activity.textEditor.getText().toString();
    SubmitTask submitTask = new SubmitTask(activity.postUrl, text, activity.attachmentFile, callback);
    // Without the flag, the task keeps its own DefaultHttpClient. With it, NetworkUtil's client
    // replaces that client, which must happen before execute.
    if (activity.allowUntrustedSsl) {
      submitTask.setHttpClient(NetworkUtil.createHttpClient());
    }
    submitTask.execute();
  }
}
