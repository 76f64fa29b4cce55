/*
 * Shows a modal error alert whose OK button dismisses it. Any failure while building or showing it
 * is reported instead of thrown to the caller.
 */
package com.cyvotia.app203950.util;

import android.app.AlertDialog;
import android.content.Context;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.error.ErrorReporter;

/**
 * Utility for showing various types of dialogs
 */
public final class Dialogs {

	public static final void showError(Context context, CharSequence message) {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			// Not cancelable, so only OK closes it.
			builder.setMessage(message).setTitle("Error").setIcon(R.drawable.error).setCancelable(false).setPositiveButton("OK",
					new DismissListener());
			builder.create().show();
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
	}

}
