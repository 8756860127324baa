/*
 * Shows the video controls and restarts their hide timer on every touch-down; returning false
 * leaves the event unconsumed for other handlers.
 */
package com.cyvotia.app347272.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
	private VideoViewActivityNew activity;
	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showControls();
			activity.scheduleHide();
		}

		return false;
	}
}
