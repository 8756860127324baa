/*
 * Closes a message dialog when its single button is tapped; the success and failure dialogs cannot
 * be cancelled, so this button is their only exit.
 */
package com.cyvotia.app347272.messagepostage;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	
	private MessagePostageActivity activity;
	
	DismissClickListener(MessagePostageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
