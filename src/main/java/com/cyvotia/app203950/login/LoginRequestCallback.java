/*
 * Receives the outcome of a LoginTask started by LoginClickListener, and reaches LoginActivity
 * through that listener's activity field. On success it replaces the login screen with
 * MainActivity. On failure it stores the error code, then rebuilds and shows the error dialog.
 */
package com.cyvotia.app203950.login;

import android.content.Intent;

import com.cyvotia.app203950.StateListener;
import com.cyvotia.app203950.activity.MainActivity;

final class LoginRequestCallback implements StateListener {
    final LoginClickListener clickListener;
    
    LoginRequestCallback(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    
    @Override
    public final void onChanged() {
        Intent intent = new Intent(clickListener.activity, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        clickListener.activity.startActivity(intent);
        clickListener.activity.finish();
        // Called after finish with zero resource ids so the closing screen also has no transition,
        // matching the no-animation flag on the start.
        clickListener.activity.overridePendingTransition(0, 0);
    }
    
    
    @Override
    public final void onChanged(int errorCode) {
        if (errorCode == LoginTask.ERROR_INVALID_CREDENTIALS) {
            // Clearing the password also triggers LoginTextWatcher, which disables submit until a
            // new password is typed.
            clickListener.activity.passwordField.setText("");
        }
        
        // Must be set before showDialog(1), because onCreateDialog picks the message from this
        // code.
        clickListener.activity.errorCode = errorCode;
        // Removing the progress dialog dismisses it, and it is rebuilt on the next attempt; the
        // error dialog too, so it shows this error's message.
        clickListener.activity.removeDialog(0);
        clickListener.activity.removeDialog(1);
        clickListener.activity.showDialog(1);
    }
}
