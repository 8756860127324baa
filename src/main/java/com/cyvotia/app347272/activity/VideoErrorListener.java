/*
 * Handles a media player error during video playback by dismissing the loading dialog and showing
 * the video error message over the activity.
 */
package com.cyvotia.app347272.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.util.DialogUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {
	private VideoViewActivityNew activity;
	private ProgressDialog progressDialog;
	
	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		progressDialog.dismiss();
		DialogUtils.showError(activity, activity.getText(R.string.video_error_message));
		// Returning true marks the error as handled, so the MediaPlayer does not then call its
		// completion listener.
		return true;
	}

}
