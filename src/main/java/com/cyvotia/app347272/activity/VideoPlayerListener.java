/*
 * Receives audio playback callbacks for the video screen, where only onConnected does anything.
 * When the connection is made, it releases the activity's audio client if that client is still
 * playing, so audio does not keep running under the video. Every other callback is left empty.
 */
package com.cyvotia.app347272.activity;

import com.cyvotia.app347272.media.audio.AudioPlaybackListener;

final class VideoPlayerListener implements AudioPlaybackListener {
	private VideoViewActivityNew activity;
	
	VideoPlayerListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onStarted() {
	}

	@Override
	public final void onPaused() {
	}

	@Override
	public final void onBufferUpdate(float bufferedPercent) {
	}

	@Override
	public final void onProgress(float percentComplete) {
	}

	@Override
	public final void onResumed() {
	}

	@Override
	public final void onError(String errorMessage) {
	}

	@Override
	public final void onConnected() {
		//stop any audio that is still playing
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.release();
		}
	}

	@Override
	public final void onCompleted() {
	}

	@Override
	public final void onPrepared() {
	}
}
