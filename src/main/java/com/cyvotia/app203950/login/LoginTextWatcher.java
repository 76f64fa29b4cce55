/*
 * Enables the submit button only while both username and password hold non-whitespace text.
 * LoginActivity registers one instance on both fields, so an edit to either field re-checks both.
 */
package com.cyvotia.app203950.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;
    
    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    
    public final void afterTextChanged(Editable s) {
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        
        // Whitespace-only input counts as empty, matching LoginTask, whose constructor throws on a
        // blank username or password.
        if (username == null || username.trim().length() == 0 || password == null || password.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }
    
    
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

}
