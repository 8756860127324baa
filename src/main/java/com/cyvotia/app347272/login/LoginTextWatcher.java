/*
 * Keeps the login submit button enabled only while both the username and password fields hold
 * non-whitespace text. One instance is attached to both fields, so both are re-checked after any
 * edit to either.
 */
package com.cyvotia.app347272.login;

import android.text.Editable;
import android.text.TextWatcher;

final class LoginTextWatcher implements TextWatcher {

    private LoginActivity activity;


    LoginTextWatcher(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        String username = activity.usernameField.getText().toString();
        String password = activity.passwordField.getText().toString();
        // Trimming makes input of only spaces count as empty, the same rule the LoginTask
        // constructor enforces.
        if (username == null || username.trim().length() == 0 || password == null
                || password.trim().length() == 0) {
            activity.submitButton.setEnabled(false);
        } else {
            activity.submitButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // nothing to do
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // nothing to do
    }

}
