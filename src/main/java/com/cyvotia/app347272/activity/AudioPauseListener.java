/*
 * Pauses the activity's audio client when the audiobar's pause icon is clicked, but only while the
 * bar is flagged as shown.
 */
package com.cyvotia.app347272.activity;

import android.view.View;

/**
 * Listens for clicks on the pause icon in the audiobar and responds by pausing playback
 */
final class AudioPauseListener implements View.OnClickListener {
	private WebViewActivity activity;

	AudioPauseListener(WebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.audioBarShown) {
			activity.audioPlayer.pause();
		}
	}
}
