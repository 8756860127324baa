/*
 * Opens the attachment choice dialog when the attachment button is tapped; onCreateDialog builds
 * that dialog the first time it is shown.
 */
package com.cyvotia.app347272.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {
	
	private MessagePostageActivity activity;

	AttachmentClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showDialog(MessagePostageActivity.DIALOG_ATTACHMENT_CHOICE_ID);
	}
	
}
