/*
 * Turns a released drag on the audio seek bar into a seek on the activity's audio client, capped
 * at what has buffered so far. onStartTrackingTouch raises the activity's seeking flag and
 * onStopTrackingTouch lowers it after seeking; both do nothing while the bar is hidden.
 */
package com.cyvotia.app347272.activity;

import android.widget.SeekBar;

import com.cyvotia.app347272.module.StatsModule;

/**
 * Listens for seekbar change messages and performs seek-to commands when tracking stops.
 * We also validate that the user isn't trying to seek past what has been downloaded
 */
final class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {
	private WebViewActivity activity;
	AudioSeekListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

		if (activity.audioBarShown) {

			StatsModule.getLogger().info("Seek bar is at "  + seekBar.getProgress());
			float seekPercent = (float)seekBar.getProgress() / (float)seekBar.getMax();
			// Truncated to a whole percent so it can be compared with getBufferedPercent(), which
			// is read on a 0 to 100 scale.
			int percentcomp = (int) (seekPercent * 100);
			
			//can only seek if percent comp < buffered percent
			//seek to location is based off of buffer percentage
			int seekTo = 0;
			if (percentcomp <= activity.audioPlayer.getBufferedPercent()) {
				seekTo = (int) (seekPercent * activity.audioPlayer.getDuration());
			} else {
				//convert the bufferedPercent to a float that is less than 1
				float buffPerc = activity.audioPlayer.getBufferedPercent() / 100f;
				// Past the buffer, the seek lands at the buffered end: max 1000, progress 600,
				// buffered 40 and duration 200000 give 0.4 × 200000 = 80000 instead of 120000.
				int newGoodSeekEnd = (int) (buffPerc * activity.audioPlayer.getDuration());
				//save this position as the good place to seek
				seekTo = newGoodSeekEnd;
			}
			
			//actually do the seek
			StatsModule.getLogger().info("MediaPlayer seeking to " + seekTo);
			activity.audioPlayer.seekTo(seekTo);

			activity.seeking = false;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

		if (activity.audioBarShown) {
			activity.seeking = true;
		}
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}
}
