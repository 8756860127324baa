/*
 * Receives MessageSubmitTask's outcome on the UI thread and updates the activity through the click
 * listener's reference. Both paths first remove the progress dialog. Success clears the text and
 * the attachment, while failure keeps them so the user can retry.
 */
package com.cyvotia.app347272.messagepostage;

import android.view.View;

import com.cyvotia.app347272.StatusListener;

final class SubmitCallback implements StatusListener {
		
	private SubmitClickListener submitClickListener;

	SubmitCallback(SubmitClickListener clickListener) {
		this.submitClickListener = clickListener;
	}

	@Override
	public final void onUpdate() {
		submitClickListener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS_ID);
		submitClickListener.activity.showDialog(MessagePostageActivity.DIALOG_SUCCESS_ID);
		submitClickListener.activity.messageEditor.setText("");
		submitClickListener.activity.attachmentFile = null;
		submitClickListener.activity.attachmentIndicator.setVisibility(View.GONE);
	}

	@Override
	public final void onUpdate(int errorCode) {
		// Must be set before showDialog, since onCreateDialog reads it to choose the message.
		submitClickListener.activity.errorCode = errorCode;
		submitClickListener.activity.removeDialog(MessagePostageActivity.DIALOG_PROGRESS_ID);
		submitClickListener.activity.showDialog(MessagePostageActivity.DIALOG_FAILURE_ID);
	}
}
