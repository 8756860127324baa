/*
 * Starts the progress updater once the video is prepared, building a VideoProgressListener from
 * this listener and the video view and storing it as the activity's videoHelper. The final fields
 * let that updater reach the activity, seek bar and dialog through this listener.
 */
package com.cyvotia.app347272.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog progressDialog;
	
	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
	    activity.videoHelper = new VideoProgressListener(this, activity.videoView);
	    activity.videoHelper.start(); 
	}
	
}
