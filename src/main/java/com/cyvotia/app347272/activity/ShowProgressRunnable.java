package com.cyvotia.app347272.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Resumed state: spinner and play button hidden, pause button shown. The view state is identical
 * to ShowReadyRunnable.
 */
final class ShowProgressRunnable implements Runnable {
    private AudioViewListener owner;

    ShowProgressRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setVisibility(ProgressBar.GONE);
        owner.playButton.setVisibility(ImageView.GONE);
        owner.pauseButton.setVisibility(ImageView.VISIBLE);
    }
}
