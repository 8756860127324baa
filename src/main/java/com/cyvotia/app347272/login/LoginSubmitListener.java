/*
 * Starts a login attempt when the submit button is pressed. It shows the progress dialog, builds a
 * LoginTask from the current field text and the activity's URL, and runs it with a
 * LoginResultHandler that reports back to the same activity.
 */
package com.cyvotia.app347272.login;

import android.view.View;

import com.cyvotia.app347272.util.LoginSecurity;

import org.apache.http.client.HttpClient;

final class LoginSubmitListener implements View.OnClickListener {

    final LoginActivity activity;


    LoginSubmitListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        LoginResultHandler handler = new LoginResultHandler(LoginSubmitListener.this);
        activity.showDialog(LoginActivity.DIALOG_PROGRESS);
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        // The LoginTask constructor throws for a blank username or password; LoginTextWatcher
        // disables the button in that case.
        LoginTask task = new LoginTask(activity.url, username, password, handler);
        // With untrusted SSL allowed, LoginSecurity's client replaces the task's default one before
        // execute().
        if (activity.allowUntrustedSsl) {
            HttpClient httpClient = LoginSecurity.createHttpClient();
            task.setHttpClient(httpClient);
        }
        task.execute();
    }

}
