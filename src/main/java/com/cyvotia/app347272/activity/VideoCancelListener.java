/*
 * Finishes the video activity when the dialog this listener is attached to is cancelled.
 */
package com.cyvotia.app347272.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	private VideoViewActivityNew activity;
	VideoCancelListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
