package com.cyvotia.app347272.activity;

import android.widget.ImageView;

/**
 * Paused or completed state: the play button comes back and the pause button is hidden.
 */
final class ShowPlayButtonRunnable implements Runnable {
    private AudioViewListener owner;

    ShowPlayButtonRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playButton.setVisibility(ImageView.VISIBLE);
        owner.pauseButton.setVisibility(ImageView.GONE);
    }
}
