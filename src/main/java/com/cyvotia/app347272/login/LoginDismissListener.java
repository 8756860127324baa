/*
 * Handles the single button of the login outcome dialog by dismissing the dialog, which leaves the
 * login form open for another try.
 */
package com.cyvotia.app347272.login;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {


    private LoginActivity activity;


    LoginDismissListener(final LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}
