/*
 * Sends a back press to the video activity when its back control is clicked, but only while the
 * playback controls are visible.
 */
package com.cyvotia.app347272.activity;

import android.view.View;

final class VideoBackListener implements View.OnClickListener {
	private VideoViewActivityNew activity;
	
	VideoBackListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		//if the controls aren't visible, don't do anything
		if (activity.controlsVisible) {
			activity.onBackPressed();
		}
	}
}
