/*
 * Runs on the UI thread after the audio player connects: if the player reports playing, it calls
 * play() again and switches to the pause-button state with the spinner hidden; otherwise nothing
 * changes.
 */
package com.cyvotia.app347272.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class CheckAndShowRunnable implements Runnable {
    private AudioViewListener owner;

    CheckAndShowRunnable(final AudioViewListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.audioPlayer.isPlaying()) {
            owner.activity.audioPlayer.play();
            owner.playButton.setVisibility(ImageView.GONE);
            owner.progressBar.setVisibility(ProgressBar.GONE);
            owner.pauseButton.setVisibility(ImageView.VISIBLE);
        }
    }
}
