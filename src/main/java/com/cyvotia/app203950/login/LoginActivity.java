package com.cyvotia.app203950.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;

import java.security.InvalidParameterException;

/**
 * This is the login activity, which is responsible to accept and send back the login credentials that the user types.
 *
 */
public class LoginActivity extends BaseActivity {

    /**
     * The end-point of the server to send the credentials.
     */
    String url;

    /**
     * Whether SSL/TLS needs to be enabled for the network operation.
     */
    boolean secureConnection;

    /**
     * A widget that accepts the user name.
     */
    EditText usernameField;
    /**
     * A widget that accepts the password.
     */
    EditText passwordField;
    /**
     * The button which submits the credentials.
     */
    Button submitButton;
    /**
     * The error code received as a result of the previous execution.
     */
    int errorCode;


    /**
     * Needs the endpoint URL, from the launching intent on first start or from saved state on
     * recreation. A missing or blank URL makes onCreate throw InvalidParameterException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A fresh start must carry the URL extra. A recreated activity reads the bundle written in
        // onSaveInstanceState instead.
        if (savedInstanceState == null) {
            Intent intent = getIntent();

            if (intent.hasExtra("com.cyvotia.app203950.UiExtra.URL")) {
                url = intent.getStringExtra("com.cyvotia.app203950.UiExtra.URL");
            } else {
                throw new InvalidParameterException();
            }
        } else {
            url = savedInstanceState.getString("com.cyvotia.app203950.UiExtra.URL");
        }
        
        // Also rejects a whitespace-only URL and a null one restored from the bundle.
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }
        
        // Read once per creation, so the click listener uses the value in effect when this
        // instance was built.
        secureConnection = SystemManager.getInstance().getConfig().getConfig().isAllowUntrustedSsl();
        
        setContentView(R.layout.login_activity);
        
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);

        /*
         * a TextWatcher instance can be assigned to multiple EditText instances. we will take advantage of this
         * fact to assign one listener for two different views.
         */
        LoginTextWatcher textWatcher = new LoginTextWatcher(this);
        // Both fields share one watcher, which re-checks both fields after an edit in either one.
        usernameField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);

        submitButton.setOnClickListener(new LoginClickListener(this));
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Keeps the URL across recreation, since the bundle branch of onCreate never consults the
        // intent.
        outState.putString("com.cyvotia.app203950.UiExtra.URL", url);
    }



    /**
     * Id 0 is the modal progress dialog shown while the request runs, and id 1 is the error
     * dialog. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch (id) {
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(true);
                
                dialog = progressDialog;
                break;
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the neutral button is the only way to close it.
                builder.setCancelable(false);
                
                String message = null;
                // errorCode must be set before showDialog(1). Codes without a message of their own
                // fall through to the general one.
                switch (errorCode) {
                    case LoginTask.ERROR_INVALID_CREDENTIALS:
                        message = getString(R.string.login_activity_invalid_credentials_error_notification);
                        break;
                    case LoginTask.ERROR_SERVER_FAILURE:
                        message = getString(R.string.login_activity_server_error_notification);
                        break;
                    case LoginTask.ERROR_SSL_FAILURE:
                        message = getString(R.string.login_activity_secure_connection_error_notification);
                        break;
                    case LoginTask.ERROR_NETWORK_UNAVAILABLE:
                        message = getString(R.string.login_activity_network_error_notification);
                        break;
                    default:
                        message = getString(R.string.login_activity_general_error_notification);
                        break;
                }
                
                builder.setMessage(message);
                builder.setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this));
                
                dialog = builder.create();
                break;
        }

        return dialog;
    }

}
