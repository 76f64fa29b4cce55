package com.cyvotia.app203950.login;

import android.view.View;

import com.cyvotia.app203950.StateListener;
import com.cyvotia.app203950.util.NetworkUtil;

final class LoginClickListener implements View.OnClickListener {
    final LoginActivity activity;
    
    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    
    /**
     * Shows the progress dialog before starting the request, and the failure callback removes it.
     * Field values are read at click time, so blank ones make the LoginTask constructor throw.
     */
    public final void onClick(View v) {
        StateListener callback = new LoginRequestCallback(this);
        
        activity.showDialog(0);
        
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        
        LoginTask loginTask = new LoginTask(activity.url, username, password, callback);
        
        /*
         * Since the concerned end-point is going to be supplied with the user's password, it must be assured the
         * transmission is not exposed to third-parties. Therefore, it might be imposed to the user to set a TLS
         * enabled connection with the end-point.
         */
        if (activity.secureConnection) {
            // Must happen before execute, because the background request reads the client.
            loginTask.setHttpClient(NetworkUtil.createSecureHttpClient());
        }
        
        loginTask.execute();
    }

}
