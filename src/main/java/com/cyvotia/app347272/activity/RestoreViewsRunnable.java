package com.cyvotia.app347272.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Runs once the player is prepared: hides spinner and play button, shows the pause button, then
 * starts playback.
 */
final class RestoreViewsRunnable implements Runnable {
    private AudioViewListener owner;

    RestoreViewsRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setVisibility(ProgressBar.GONE);
        owner.playButton.setVisibility(ImageView.GONE);
        owner.pauseButton.setVisibility(ImageView.VISIBLE);
        owner.activity.audioPlayer.startPlayback();
    }
}
