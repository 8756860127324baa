package com.cyvotia.app347272.login;

import android.content.Intent;

import com.cyvotia.app347272.StatusListener;
import com.cyvotia.app347272.activity.MainActivity;

/**
 * Passes the login outcome to LoginActivity's dialogs, or on success replaces the login screen
 * with MainActivity.
 */
final class LoginResultHandler implements StatusListener {

    private LoginSubmitListener activity;


    LoginResultHandler(final LoginSubmitListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onUpdate(final int errorCode) {
        // 1: invalid credentials
        if (errorCode == 1) {
            // After rejected credentials only the password is cleared, and the username stays.
            activity.activity.passwordField.setText("");
        }
        activity.activity.errorCode = errorCode;
        activity.activity.removeDialog(LoginActivity.DIALOG_PROGRESS);
        // The old outcome dialog is removed so that onCreateDialog builds it again with the new
        // errorCode instead of reusing the cached one.
        activity.activity.removeDialog(LoginActivity.DIALOG_OUTCOME);
        activity.activity.showDialog(LoginActivity.DIALOG_OUTCOME);
    }

    @Override
    public final void onUpdate() {
        Intent mainIntent = new Intent(activity.activity, MainActivity.class);
        mainIntent.addFlags(0x10000);
        activity.activity.startActivity(mainIntent);
        // Finishing the login screen keeps Back from returning to it. The pending transition is
        // then set to none.
        activity.activity.finish();
        activity.activity.overridePendingTransition(0, 0);
    }

}
