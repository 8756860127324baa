package com.cyvotia.app347272.activity;

import java.util.TimerTask;

/**
 * Runs on the timer thread and only posts the hiding of the controls to the UI thread.
 */
final class VideoTimerTask extends TimerTask {
    final VideoViewActivityNew activity;

    VideoTimerTask(VideoViewActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new HideControlsRunnable(this));
    }
}
