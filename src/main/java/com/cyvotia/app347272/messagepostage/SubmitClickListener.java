/*
 * Starts a submission: shows the blocking progress dialog, then runs MessageSubmitTask with the
 * current text and attachment and reports through SubmitCallback.
 */
package com.cyvotia.app347272.messagepostage;

import android.view.View;

import com.cyvotia.app347272.util.LoginSecurity;

final class SubmitClickListener implements View.OnClickListener {
	
	final MessagePostageActivity activity;

	SubmitClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SubmitCallback submitCallback = new SubmitCallback(this);
		activity.showDialog(MessagePostageActivity.DIALOG_PROGRESS_ID);
		String message = activity.messageEditor.getText().toString();
		MessageSubmitTask submitTask = new MessageSubmitTask(activity.url, message, 
								activity.attachmentFile, submitCallback);
		// When the config flag read in onCreate is set, the task uses the client from
		// LoginSecurity.createHttpClient instead of its default.
		if (activity.allowUntrustedSsl) {
			submitTask.setHttpClient(LoginSecurity.createHttpClient());
		}
		submitTask.execute();
	}

}
