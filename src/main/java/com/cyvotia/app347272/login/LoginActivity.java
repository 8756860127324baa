/*
 * Shows a username and password form that posts to a URL given by the starting intent, and reports
 * the outcome through dialogs. onCreate reads the URL: from the intent on a fresh start, or from
 * the saved bundle after recreation. It wires LoginTextWatcher to gate the submit button and
 * passes button clicks to LoginSubmitListener. That listener and LoginResultHandler work directly
 * on this activity's package-private fields: they show DIALOG_PROGRESS, set errorCode, then show
 * DIALOG_OUTCOME, whose message onCreateDialog picks from errorCode.
 */
package com.cyvotia.app347272.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {

    /**
     * Dialog id for the spinner shown while a login request runs; the user cannot cancel it.
     */
    static final int DIALOG_PROGRESS = 0;

    static final int DIALOG_OUTCOME = 1;

    /**
     * Login endpoint; once onCreate returns it is never null or blank, because either case throws.
     */
    String url;

    boolean allowUntrustedSsl;

    /**
     * Failure code written by LoginResultHandler before DIALOG_OUTCOME is shown: 1 invalid
     * credentials, 2 server or response error, 3 SSL error, 4 other network error; any other value
     * gets the general message.
     */
    int errorCode;

    EditText usernameField;

    EditText passwordField;

    Button submitButton;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null bundle means a fresh start, so the URL must come from the intent, and a missing
        // extra throws InvalidParameterException.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            if (intent.hasExtra("com.cyvotia.app347272.UiExtra.URL")) {
                this.url = intent.getStringExtra("com.cyvotia.app347272.UiExtra.URL");
            } else {
                throw new InvalidParameterException();
            }
        } else {
            // After recreation, the URL saved by onSaveInstanceState is used instead of the
            // intent.
            url = savedInstanceState.getString("com.cyvotia.app347272.UiExtra.URL");
        }
        if (url == null || url.trim().length() == 0) {
            throw new InvalidParameterException();
        }

        // When allowUntrustedSsl is true, submissions use the HttpClient from LoginSecurity instead
        // of the task's default client.
        allowUntrustedSsl = AppComponentManager.getInstance().getConfigModule().getConfig().isAllowUntrustedSsl();

        setContentView(R.layout.login_activity);
        usernameField = (EditText) findViewById(R.id.login_activity_username_field);
        passwordField = (EditText) findViewById(R.id.login_activity_password_field);
        submitButton = (Button) findViewById(R.id.login_activity_submission_button);

        LoginTextWatcher watcher = new LoginTextWatcher(this);
        usernameField.addTextChangedListener(watcher);
        passwordField.addTextChangedListener(watcher);

        submitButton.setOnClickListener(new LoginSubmitListener(LoginActivity.this));
    }

    @Override
    protected void onSaveInstanceState(final Bundle state) {
        super.onSaveInstanceState(state);
        state.putString("com.cyvotia.app347272.UiExtra.URL", url);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        AlertDialog dialog = null;
        switch (id) {
        case DIALOG_PROGRESS:
            ProgressDialog progDialog = new ProgressDialog(LoginActivity.this);
            dialog = progDialog;
            progDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
            progDialog.setCancelable(false);
            progDialog.setIndeterminate(true);
            break;
        case DIALOG_OUTCOME:
            AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
            String message;
            // showDialog reuses a dialog already created for an id, so LoginResultHandler removes
            // DIALOG_OUTCOME first; this switch then runs again with the current errorCode, e.g.
            // errorCode 3 picks the secure connection message.
            switch (errorCode) {
            case 1:
                message = getString(R.string.login_activity_invalid_credentials_error_notification);
                break;
            case 2:
                message = getString(R.string.login_activity_server_error_notification);
                break;
            case 3:
                message = getString(R.string.login_activity_secure_connection_error_notification);
                break;
            case 4:
                message = getString(R.string.login_activity_network_error_notification);
                break;
            default:
                message = getString(R.string.login_activity_general_error_notification);
                break;
            }
            builder.setCancelable(false).setMessage(message).setNeutralButton(
                    getString(R.string.outcome_dialog_single_button_caption), new LoginDismissListener(this));
            dialog = builder.create();
            break;
        }
        return dialog;
    }

}
