/*
 * Starts or resumes playback through the activity's audio client when the play icon is clicked,
 * ignoring clicks while the audio bar is hidden.
 */
package com.cyvotia.app347272.activity;

import android.view.View;

/**
 * Listens for clicks on the play icon in the audiobar and responds by starting / resuming playback
 */
final class AudioPlayListener implements View.OnClickListener {
	private WebViewActivity activity;
	AudioPlayListener(WebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.audioBarShown) {
			activity.audioPlayer.startPlayback();
		}
	}
}
