package com.cyvotia.app347272.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Runs once the player is prepared: hides spinner and poster, shows the icon, then starts
 * playback.
 */
final class RestoreViewsRunnable implements Runnable {
    private AudioViewListener owner;

    RestoreViewsRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setVisibility(ProgressBar.GONE);
        owner.posterView.setVisibility(ImageView.GONE);
        owner.iconView.setVisibility(ImageView.VISIBLE);
        owner.activity.audioPlayer.startPlayback();
    }
}
