/*
 * Toggles the video between playing and paused on a click, keeping the button's icon in step with
 * the new state.
 */
package com.cyvotia.app347272.activity;

import android.view.View;

import com.cyvotia.app347272.R;

final class VideoPlayPauseListener implements View.OnClickListener {
	private VideoViewActivityNew activity;
	VideoPlayPauseListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {

		//if the controls aren't visible, don't do anything
		if (activity.controlsVisible && activity.prepared) {

			if (activity.videoView.isPlaying()) {
				activity.videoView.pause();
				activity.playButton.setImageResource(R.drawable.play_icon);
			} else {

				activity.videoView.start();
				activity.playButton.setImageResource(R.drawable.pause_icon);
			}   
		}
	}
}
