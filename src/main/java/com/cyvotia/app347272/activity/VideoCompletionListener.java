/*
 * When video playback completes, rewinds the video view to the start and switches the button back
 * to the play icon, so the next tap plays from the beginning.
 */
package com.cyvotia.app347272.activity;

import android.media.MediaPlayer;

import com.cyvotia.app347272.R;

final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
	private VideoViewActivityNew activity;
	
	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		//rewind to the start and show the play icon
		activity.videoView.seekTo(0);
		activity.playButton.setImageResource(R.drawable.play_icon);
	}
}
