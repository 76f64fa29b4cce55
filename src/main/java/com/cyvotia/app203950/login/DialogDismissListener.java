/*
 * Dismisses the dialog whose button it is attached to; LoginActivity sets it as the neutral button
 * of its error alert.
 */
package com.cyvotia.app203950.login;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    
    DialogDismissListener(LoginActivity activity) {
        this.activity = activity;
    }

    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    
}
