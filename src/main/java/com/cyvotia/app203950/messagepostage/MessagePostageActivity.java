/*
 * Screen for writing a text message with an optional picture and posting it to a URL taken from
 * the launching intent. onCreate resolves the URL and the camera file path, then wires up the
 * listener classes, which work through the activity's package-visible fields. Attach opens a
 * chooser dialog, the chooser starts the gallery or the camera, and onActivityResult records the
 * picked file. Submit runs a SubmitTask whose callback drives the progress, success and error
 * dialogs built in onCreateDialog. The URL and the attachment path survive recreation through the
 * saved-instance bundle.
 */
package com.cyvotia.app203950.messagepostage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.cachedir.ExternalStorage;

import java.io.File;
import java.security.InvalidParameterException;

public class MessagePostageActivity extends BaseActivity {
  static {
    // Runs once when the class is first loaded, so it comes before every onCreate call to
    // ExternalStorage.isExternalFilesSupported.
    ExternalStorage.init();
  }

  /**
   * Dialog ids shared by showDialog and onCreateDialog; they must stay distinct, and any other id
   * makes onCreateDialog return null.
   */
  static final int DIALOG_ATTACHMENT_CHOICE = 2;
  static final int DIALOG_PROGRESS = 3;
  static final int DIALOG_SUCCESS = 4;
  static final int DIALOG_ERROR = 5;

  /**
   * Request codes passed to startActivityForResult and matched in onActivityResult.
   */
  static final int ACTIVITY_ATTACHMENT_GALLERY = 1;
  static final int ACTIVITY_ATTACHMENT_CAMERA = 0;

  /**
   * Fixed file the camera writes to. It is recomputed in every onCreate and deleted in onDestroy
   * unless the configuration is changing.
   */
  File cameraPictureFile;
  /**
   * Null means the message is text only; SubmitCallback resets it after a successful post.
   */
  File attachmentFile;

  EditText textEditor;
  private Button attachmentButton;
  ImageView attachmentIndicator;
  Button submitButton;
  boolean allowUntrustedSsl;
  String postUrl;
  /**
   * Set by SubmitCallback just before the error dialog is shown, and read only in onCreateDialog.
   */
  int errorCode;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A fresh launch must carry the URL extra. After recreation the bundle is used instead, and
    // the attachment is restored only if a path was saved.
    if (savedInstanceState == null) {
      Intent intent = getIntent();
      if (intent.hasExtra("com.cyvotia.app203950.UiExtra.URL")) {
        postUrl = intent.getStringExtra("com.cyvotia.app203950.UiExtra.URL");
      } else {
        throw new InvalidParameterException();
      }
    } else {
      postUrl = savedInstanceState.getString("com.cyvotia.app203950.UiExtra.URL");
      String attachmentFilePath = savedInstanceState.getString("attachment_picture_file_path");
      if (attachmentFilePath != null) {
        attachmentFile = new File(attachmentFilePath);
      }
    }

    // This covers a blank URL from either source; for example, an extra of "  " throws here.
    if (postUrl == null || postUrl.trim().length() == 0) {
      throw new InvalidParameterException();
    }

    allowUntrustedSsl = SystemManager.getInstance().getConfig().getConfig().isAllowUntrustedSsl();

    // Without external-files support, the same path is built by hand under the external storage
    // root from the package name.
    if (ExternalStorage.isExternalFilesSupported()) {
      cameraPictureFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "camera_picture.jpg");
    } else {
      cameraPictureFile = new File(new File(Environment.getExternalStorageDirectory(),
          String.format("/Android/data/%s/files/", getPackageName())), "camera_picture.jpg");
    }

    setContentView(R.layout.message_postage_activity);

    textEditor = (EditText) findViewById(R.id.message_postage_activity_text_editor);
    attachmentButton = (Button) findViewById(R.id.message_postage_activity_attachment_button);
    attachmentIndicator = (ImageView) findViewById(R.id.message_postage_activity_attachment_indicator);
    submitButton = (Button) findViewById(R.id.message_postage_activity_submission_button);

    textEditor.addTextChangedListener(new MessageTextWatcher(this));
    attachmentButton.setOnClickListener(new AttachButtonClickListener(this));
    submitButton.setOnClickListener(new SubmitClickListener(this));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The keys match the ones onCreate reads back. The camera file is not saved because onCreate
    // recomputes it.
    outState.putString("com.cyvotia.app203950.UiExtra.URL", postUrl);
    if (attachmentFile != null) {
      outState.putString("attachment_picture_file_path", attachmentFile.getPath());
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Passing zero for both animations turns off the exit transition.
    overridePendingTransition(0, 0);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // The activity reuses the dialog built for an id until removeDialog discards it.
    AlertDialog dialog = null;
    switch (id) {
      case DIALOG_PROGRESS:
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.message_postage_activity_progress_dialog_notification));
        // Back cannot dismiss it, so only SubmitCallback's removeDialog closes it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        dialog = progressDialog;
        break;
      case DIALOG_SUCCESS:
        dialog = showMessageDialog(getString(R.string.message_postage_activity_success_notification));
        break;
      case DIALOG_ERROR:
        String errorMessage;

        // error codes as reported by SubmitTask
        switch (errorCode) {
          case 1:
            errorMessage = getString(R.string.message_postage_activity_server_error_notification);
            break;
          case 2:
            errorMessage = getString(R.string.message_postage_activity_secure_connection_error_notification);
            break;
          case 3:
            errorMessage = getString(R.string.message_postage_activity_network_error_notification);
            break;
          case 4:
            errorMessage = getString(R.string.message_postage_activity_attachment_picture_absense_error_notification);
            break;
          default:
            errorMessage = getString(R.string.message_postage_activity_general_error_notification);
            break;
        }

        dialog = showMessageDialog(errorMessage);
        break;
      case DIALOG_ATTACHMENT_CHOICE:
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String galleryCaption = getString(R.string.message_postage_activity_attachment_dialog_gallery_item_name);
        String cameraCaption = getString(R.string.message_postage_activity_attachment_dialog_camera_item_name);
        // The gallery caption also goes to AttachChoiceListener, which compares the tapped item
        // against it.
        final CharSequence[] items = {galleryCaption, cameraCaption};

        builder.setCancelable(true)
               .setTitle(getString(R.string.message_postage_activity_attachment_dialog_title))
               .setItems(items, new AttachChoiceListener(this, items, galleryCaption));
        dialog = builder.create();
        break;
    }
    return dialog;
  }

  private AlertDialog showMessageDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // Only the neutral button, through DismissListener, closes these dialogs.
    builder.setCancelable(false)
           .setMessage(message)
           .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DismissListener(this));
    return builder.create();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A cancelled pick leaves the previous attachment and the indicator unchanged.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case ACTIVITY_ATTACHMENT_CAMERA:
          attachmentFile = cameraPictureFile;
          break;
        case ACTIVITY_ATTACHMENT_GALLERY:
          // The content URI is resolved to a file path through its MediaStore DATA column, using
          // the first row; managedQuery ties the cursor to this activity.
          Uri uri = data.getData();
          String[] projection = {MediaStore.Images.Media.DATA};
          Cursor cursor = managedQuery(uri, projection, null, null, null);
          cursor.moveToFirst();
          String pictureFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
          attachmentFile = new File(pictureFilePath);
          break;
      }
      // SubmitCallback hides the indicator again after a successful post.
      attachmentIndicator.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onDestroy() {
    // A turned screen keeps its attachment, so the camera picture stays for the next instance.
    if (!isChangingConfigurations()) {
      // Only the camera file is removed, so a gallery pick stays in place; delete just returns
      // false if no picture was taken.
      cameraPictureFile.delete();
    }
    super.onDestroy();
  }
}
