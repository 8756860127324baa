/*
 * Keeps the video seek bar, the progress updater and the control auto-hide in step while the user
 * drags. A touch cancels the hide timer and, during playback, suspends progress updates. Releasing
 * the bar seeks, resumes updates if the video is playing, and schedules the hide again.
 */
package com.cyvotia.app347272.activity;

import android.widget.SeekBar;

/**
 * Listens for seekbar touch events, suspends the progress updates and resets the autohide
 * event cycles.
 */
final class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
	private VideoViewActivityNew activity;

	VideoSeekListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		//Only allow seeking if the controls are visible

		if (activity.controlsVisible) {
			float seekPercent = (float)seekBar.getProgress() / (float)seekBar.getMax();
			// Example: progress 250 of max 1000 on a 120000 ms video gives 0.25 × 120000 = 30000.
			int loc = (int) (seekPercent * activity.videoView.getDuration());

			activity.videoView.seekTo(loc);
            if (activity.videoView.isPlaying()) {
                activity.videoHelper.resumeUpdates();
            }
			activity.scheduleHide();
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		//cancel the hide task while tracking touch
		activity.cancelHideTask();

		//if we're playing, suspend the progress read
        if (activity.controlsVisible && activity.videoView.isPlaying()) {
            activity.videoHelper.suspendUpdates();
        }
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}
}
