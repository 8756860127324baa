/*
 * Applies the login task's result to the login screen. A failure swaps the progress dialog for an
 * outcome dialog, and a success opens MainActivity and closes the login screen.
 */
package com.cyvotia.app347272.login;

import android.content.Intent;

import com.cyvotia.app347272.StatusListener;
import com.cyvotia.app347272.activity.MainActivity;

final class LoginResultHandler implements StatusListener {

    private LoginSubmitListener submitListener;


    LoginResultHandler(final LoginSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void onUpdate(final int errorCode) {
        // 1: invalid credentials
        if (errorCode == 1) {
            // Only the password is cleared, so the user can retype it while the username stays.
            submitListener.activity.passwordField.setText("");
        }
        submitListener.activity.errorCode = errorCode;
        submitListener.activity.removeDialog(LoginActivity.DIALOG_PROGRESS);
        // Dropping the cached outcome dialog makes onCreateDialog rebuild its message from the new
        // errorCode.
        submitListener.activity.removeDialog(LoginActivity.DIALOG_OUTCOME);
        submitListener.activity.showDialog(LoginActivity.DIALOG_OUTCOME);
    }

    @Override
    public final void onUpdate() {
        Intent mainIntent = new Intent(submitListener.activity, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        submitListener.activity.startActivity(mainIntent);
        submitListener.activity.finish();
        // Zero resources turn off the exit transition of the finishing login screen, matching the
        // no-animation flag used when starting MainActivity.
        submitListener.activity.overridePendingTransition(0, 0);
    }

}
