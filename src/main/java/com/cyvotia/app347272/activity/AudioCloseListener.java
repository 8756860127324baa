/*
 * Hides the audio bar when its close icon is clicked; clicks while the activity's audioBarShown
 * flag is false are ignored.
 */
package com.cyvotia.app347272.activity;

import android.view.View;

/**
 * Listens for clicks on the close icon in the audiobar and responds by closing the bar
 */
final class AudioCloseListener implements View.OnClickListener {

	private WebViewActivity activity;

	AudioCloseListener(WebViewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.audioBarShown) {
			activity.hideAudioBar();
		}
	}
}
