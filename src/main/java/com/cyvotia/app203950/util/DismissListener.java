/*
 * Click listener that only dismisses its dialog, whichever button was pressed.
 */
package com.cyvotia.app203950.util;

import android.content.DialogInterface;

/**
 * Listener for dismissing a dialog.
 */
final class DismissListener implements android.content.DialogInterface.OnClickListener {

	final Callback callback = null;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
