package com.cyvotia.app347272.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Started or resumed state: spinner and play button hidden, pause button shown.
 */
final class ShowReadyRunnable implements Runnable {
    private AudioViewListener owner;

    ShowReadyRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.progressBar.setVisibility(ProgressBar.GONE);
        owner.playButton.setVisibility(ImageView.GONE);
        owner.pauseButton.setVisibility(ImageView.VISIBLE);
    }
}
