/*
 * Runs on the UI thread once enough video has buffered: dismisses the progress dialog, starts the
 * video, shows the controls, schedules them to hide, and sets the play button to the pause icon.
 */
package com.cyvotia.app347272.activity;

import com.cyvotia.app347272.R;

final class PlaybackStartRunnable implements Runnable {
    private VideoProgressListener owner;

    PlaybackStartRunnable(final VideoProgressListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.progressDialog.dismiss();
        owner.owner.activity.videoView.start();
        owner.owner.activity.showControls();
        owner.owner.activity.scheduleHide();
        owner.owner.activity.playButton.setImageResource(R.drawable.pause_icon);
    }
}
