/*
 * Handles a tap in the attachment-choice dialog by starting either the system picture picker or
 * the camera. Each gets its own request code, so the activity's onActivityResult can tell which
 * result came back.
 */
package com.cyvotia.app203950.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachChoiceListener implements DialogInterface.OnClickListener {
  final MessagePostageActivity activity;
  final CharSequence[] items;
  final String galleryItemName;

  AttachChoiceListener(MessagePostageActivity activity, CharSequence[] items, String galleryItemName) {
    this.activity = activity;
    this.items = items;
    this.galleryItemName = galleryItemName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id) {
    // The tapped item is matched by its caption rather than its position, so any item other than
    // the gallery caption starts the camera.
    if (items[id].equals(galleryItemName)) {
      Intent pickPictureIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
      activity.startActivityForResult(pickPictureIntent, MessagePostageActivity.ACTIVITY_ATTACHMENT_GALLERY);
    } else {
      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // The camera writes into the activity's fixed cameraPictureFile, and onActivityResult then
      // adopts that file as the attachment.
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraPictureFile));
      activity.startActivityForResult(takePictureIntent, MessagePostageActivity.ACTIVITY_ATTACHMENT_CAMERA);
    }
  }
}
